package com.melrilin.tea20.api;

import com.melrilin.tea20.tools.FileLogger;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.types.CollectionInfo;
import com.melrilin.tea20.types.CustomFieldAnalysisInfo;
import com.melrilin.tea20.types.DictionaryInfo;
import com.melrilin.tea20.types.DocumentInfo;
import com.melrilin.tea20.types.EnumMessageType;
import com.melrilin.tea20.types.EnumTaskStatus;
import com.melrilin.tea20.types.MetadataGroup;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.ServerStatus;
import com.melrilin.tea20.types.TaskStatus;
import com.melrilin.tea20.types.TeaGlobal;
import com.melrilin.tea20.types.TopicInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TeaClient {

    //--------------------------------------------------------------------------
    public static final String DEFAULT_IP = "127.0.0.1";
    public static final int DEFAULT_PORT = 33333;
    /**
     * Every public method that has sample data checks this flag first, and while it is true answers
     * with that fixed data instead of asking the listener. It belongs to each client, is off unless
     * setDummy(true) turns it on, and methods without sample data always ask the listener.
     */
    private boolean dummy_ = false;

    /*
     * Wire format. Each call opens a socket to ip:port, writes one request as UTF-8 text and
     * shuts its output down; the listener answers with one XML document and closes.
     * Request: the first line is the name of an EnumMessageType constant, each further line is
     * name=value (a backslash written "\\", a newline "\n", a carriage return "\r"); a null value
     * is left out. Every request also names the four delimiters as item_delim, value_delim,
     * freq_delim and weight_delim, and list values on both sides are joined with them:
     * "a,b", "keyword:freq,...", "keyword^weight,...", "key:value,...".
     * Response: <response type=".." code=".." message=".."> holding <param name="..">value</param>
     * and <item field=".." .../> elements. SUCCESS_CODE means success, any other code an error.
     */
    private static final String SUCCESS_CODE = "TEAL_12400";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 600000;
    private static final int MAX_LABEL_LENGTH = 128;
    private static final int MAX_FEEDBACK_KEYWORDS = 50;
    private static final int MAX_KEYWORD_LENGTH = 50;

    //--------------------------------------------------------------------------
    private static String ITEM_DELIMITER = ",";
    private static String VALUE_DELIMITER = ":";
    private static String FREQ_DELIMITER = ":";
    private static String WEIGHT_DELIMITER = "^";
    private String ip_ = DEFAULT_IP;
    private int port_ = DEFAULT_PORT;
    private Map<String, Map<String, String>> collectionTopicIdMap_ = null;
    private int interval_ = 0;
    private int retries_ = 0;
    private boolean consoleLog_ = false;
    private boolean fileLog_ = false;
    private String errorCode_ = "";
    private String errorMessage_ = "";
    private String responseXml_ = "";

    /**
     * constructor
     *
     * @param ip
     * @param port
     */
    public TeaClient(String ip, int port) {
        ip_ = ip;
        port_ = port;
        // Each client gets its own empty map. ip and port are stored as given, without validation,
        // and replace DEFAULT_IP and DEFAULT_PORT.
        collectionTopicIdMap_ = new HashMap<String, Map<String, String>>();
    }

    /**
     * constructor; a connection that fails is tried again retries times, interval ms apart.
     *
     * @param ip
     * @param port
     * @param interval
     * @param retries
     */
    public TeaClient(String ip, int port, int interval, int retries) {
        this(ip, port);
        interval_ = interval;
        retries_ = retries;
    }

    /**
     * answer with sample data instead of asking the listener
     *
     * @param dummy
     */
    public void setDummy(boolean dummy) {
        dummy_ = dummy;
    }

    /**
     * print each request and response on the console
     *
     * @param on
     */
    public void setConsoleLog(boolean on) {
        consoleLog_ = on;
    }

    /**
     * log each request and response through FileLogger into the folder logPath
     *
     * @param on
     * @param logPath
     */
    public void setFileLog(boolean on, String logPath) {
        fileLog_ = on;
        if (on)
            new FileLogger(logPath, false);
    }

    /**
     * set delimiters
     *
     * @param item
     * @param value
     * @param freq
     * @param weight
     */
    public static void setDelimiters(String item, String value, String freq, String weight) {
        // These fields are static, so new delimiters apply to every TeaClient in the JVM, not only
        // the caller's instance. No argument is checked, so null or empty values are stored as
        // given.
        ITEM_DELIMITER = item;
        VALUE_DELIMITER = value;
        FREQ_DELIMITER = freq;
        WEIGHT_DELIMITER = weight;
    }

    /**
     * get error code
     *
     * @return
     */
    public String getErrorCode() {
        String toReturn = "";

        // An empty string means no error code is reported while dummy_ is set.
        if (dummy_) {
            return "";
        }

        // The latest call's code: the listener's, or the client's own APIL code.
        toReturn = errorCode_;
        return toReturn;
    }

    /**
     * get error message
     *
     * @return
     */
    public String getErrorMessage() {
        String toReturn = "";

        if (dummy_) {
            return "";
        }

        toReturn = errorMessage_;
        return toReturn;
    }

    /**
     * whether the latest call failed
     *
     * @return
     */
    public boolean hasError() {
        return getErrorCode().length() != 0;
    }

    /**
     * the latest response as received, "" when none came
     *
     * @return
     */
    public String getResponseXml() {
        return responseXml_;
    }

    /**
     * ping the listener
     *
     * @return
     */
    public boolean testConnection() {
        return request(EnumMessageType.SYS_PING) != null;
    }

    /**
     * get the port of the listener's HTTP API
     *
     * @return
     */
    public int getHttpdPort() {
        Response response = request(EnumMessageType.SYS_HTTPD_PORT);
        return response == null ? 0 : toInt(response.param("port"));
    }

    /**
     * get ids of collections.
     *
     * @return
     */
    public String[] getCollectionIds() {
        // On an error the result is an empty array, never null.
        String[] toReturn = new String[0];

        if (dummy_) {
            toReturn = new String[1];
            toReturn[0] = "TEST_COLLECTION";
            return toReturn;
        }

        Response response = request(EnumMessageType.TPC_COLL_LIST);
        if (response != null)
            toReturn = toArray(response.param("ids"));
        return toReturn;
    }

    /**
     * get host status
     *
     * @return
     */
    public ServerStatus[] getServerStatus() {
        ServerStatus[] toReturn = new ServerStatus[0];

        if (dummy_) {
            toReturn = new ServerStatus[2];
            toReturn[0] = new ServerStatus("127.0.0.1", 10100, 0L, true);
            // Two sample entries, both on port 10100.
            toReturn[1] = new ServerStatus("203.0.113.10", 10100, 0L, true);
            return toReturn;
        }

        Response response = request(EnumMessageType.SYS_SERVER_STATUS);
        if (response == null)
            return toReturn;
        toReturn = new ServerStatus[response.items_.size()];
        for (int i = 0; i < toReturn.length; i++) {
            Map<String, String> item = response.items_.get(i);
            toReturn[i] = new ServerStatus(item.get("ip"), toInt(item.get("port")),
                    toLong(item.get("start_time")), "true".equals(item.get("alive")));
        }
        return toReturn;
    }

    /**
     * get task status
     *
     * @param requestId
     * @return
     */
    public TaskStatus getStatus(String requestId) {
        TaskStatus toReturn = new TaskStatus();

        if (dummy_) {
            toReturn = new TaskStatus();
            toReturn.setRequestId(requestId);
            // Any requestId, known or not, is reported as RUNNING. A loop that polls until another
            // status appears will not end while dummy_ is set.
            toReturn.setStatus(EnumTaskStatus.RUNNING);
            toReturn.setTaskType(EnumMessageType.TPC_TOPIC_EXT);
            return toReturn;
        }

        Response response = request(EnumMessageType.SYS_STATUS, "request_id", requestId);
        if (response == null)
            return toReturn;
        toReturn.setRequestId(response.param("request_id"));
        toReturn.setTaskType(response.param("type"));
        toReturn.setStatus(response.param("status"));
        toReturn.setStartTime(toLong(response.param("start_time")));
        toReturn.setEndTime(toLong(response.param("end_time")));
        toReturn.setEstimatedTime(toLong(response.param("estimated_time")));
        try {
            toReturn.setPercent(Double.parseDouble(response.param("percent")));
        } catch (NumberFormatException e) { /* no percent given */ }
        toReturn.setErrorCode(response.param("error_code"));
        toReturn.setMessage(response.param("message"));
        return toReturn;
    }

    /**
     * get task ids
     *
     * @return
     */
    public String[] getRequestIds() {
        String[] toReturn = new String[0];

        if (dummy_) {
            toReturn = new String[4];
            toReturn[0] = "TASK_00";
            toReturn[1] = "TASK_01";
            toReturn[2] = "TASK_02";
            toReturn[3] = "TASK_03";
            return toReturn;
        }

        Response response = request(EnumMessageType.SYS_REQ_LIST);
        if (response != null)
            toReturn = toArray(response.param("ids"));
        return toReturn;
    }

    /**
     * stop tasks
     *
     * @param requestId
     * @return
     */
    public boolean stopTask(String requestId) {
        // The sample answer is always true; the listener answers false for an unknown task.
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        toReturn = changeTask(EnumMessageType.SYS_STOP, requestId);
        return toReturn;
    }

    /**
     * cancel tasks
     *
     * @param requestId
     * @return
     */
    public boolean cancelTask(String requestId) {
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        toReturn = changeTask(EnumMessageType.SYS_CANCEL, requestId);
        return toReturn;
    }

    /**
     * resume tasks
     *
     * @param requestId
     * @return
     */
    public boolean resumeTask(String requestId) {
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        toReturn = changeTask(EnumMessageType.SYS_RESUME, requestId);
        return toReturn;
    }

    /**
     * request keyword extraction.
     *
     * @param collectionId
     * @return requestId
     */
    public String requestKeywordExtraction(String collectionId) {
        String toReturn = "";

        if (dummy_) {
            // Every request method answers "TASK_00", which is also the first id listed by
            // getRequestIds, so sample callers can pass it on to getStatus.
            return "TASK_00";
        }

        toReturn = requestTask(EnumMessageType.KWD_BULK, "coll", collectionId);
        return toReturn;
    }

    /**
     * extract keywords
     *
     * @param collectionId
     * @param content
     * @return vector of <keyword:freq>
     */
    public Vector<Pair<Integer>> extractKeywords(String collectionId, String content) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            return toReturn;
        }

        Response response = request(EnumMessageType.KWD_REALTIME, "coll", collectionId, "content", content);
        if (response != null)
            toReturn = toIntPairs(response.param("keywords"), FREQ_DELIMITER);
        return toReturn;
    }

    /**
     * request to create a collection
     *
     * @param collectionId
     * @return
     */
    public String requestCreateCollection(String collectionId) {
        String toReturn = "";

        if (dummy_) {
            return "TASK_00";
        }

        toReturn = requestTask(EnumMessageType.TPC_COLL_CREATE, "coll", collectionId);
        return toReturn;
    }

    /**
     * request to load a collection
     *
     * @param collectionId
     * @return
     */
    public String requestLoadCollection(String collectionId) {
        String toReturn = "";

        if (dummy_) {
            return "TASK_00";
        }

        toReturn = requestTask(EnumMessageType.TPC_COLL_LOAD, "coll", collectionId);
        return toReturn;
    }

    /**
     * request topic analysis
     *
     * @param collectionId
     * @return
     */
    public String requestTopicAnalysis(String collectionId) {
        return requestTopicAnalysis(collectionId, false);
    }

    /**
     * request topic analysis, reading the collection's files again first when reload is set
     *
     * @param collectionId
     * @param reload
     * @return
     */
    public String requestTopicAnalysis(String collectionId, boolean reload) {
        String toReturn = "";

        if (dummy_) {
            return "TASK_00";
        }

        toReturn = requestTask(EnumMessageType.TPC_TOPIC_EXT, "coll", collectionId, "reload", String.valueOf(reload));
        return toReturn;
    }

    /**
     * request custom field analysis.
     *
     * @param collectionId
     * @param analysisId
     * @return
     */
    public String requestCustomFieldAnalysis(String collectionId, String analysisId) {
        return requestCustomFieldAnalysis(collectionId, new String[] { analysisId });
    }

    /**
     * request custom field analysis of several settings in one task.
     *
     * @param collectionId
     * @param analysisIds
     * @return
     */
    public String requestCustomFieldAnalysis(String collectionId, String[] analysisIds) {
        String toReturn = "";

        if (dummy_) {
            return "TASK_00";
        }

        toReturn = requestTask(EnumMessageType.TPC_CUSTOM, "coll", collectionId, "analyses", join(analysisIds));
        return toReturn;
    }

    /**
     * request total analysis
     *
     * @param collectionId
     * @return
     */
    public String requestTotalAnalysis(String collectionId) {
        return requestTotalAnalysis(collectionId, false);
    }

    /**
     * request total analysis, reading the collection's files again first when reload is set
     *
     * @param collectionId
     * @param reload
     * @return
     */
    public String requestTotalAnalysis(String collectionId, boolean reload) {
        String toReturn = "";

        if (dummy_) {
            return "TASK_00";
        }

        toReturn = requestTask(EnumMessageType.TPC_TOTAL_EXT, "coll", collectionId, "reload", String.valueOf(reload));
        return toReturn;
    }

    /**
     * analyze topic
     *
     * @param collectionId
     * @param keywords
     * @param keywordTopicPairs
     * @return
     */
    public Vector<Pair<Integer>> analyzeTopic(String collectionId,
            String[] keywords,
            List<Pair<String>> keywordTopicPairs) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            // keywordTopicPairs is an output parameter, which may be null. It is cleared and
            // refilled, so the caller loses whatever it held. The keywords argument is not read
            // here.
            if (keywordTopicPairs != null) {
                keywordTopicPairs.clear();
                keywordTopicPairs.add(new Pair<String>("key_01", "EX_TOPIC_03"));
                keywordTopicPairs.add(new Pair<String>("key_02", "EX_TOPIC_03"));
                keywordTopicPairs.add(new Pair<String>("key_03", "EX_TOPIC_05"));
                keywordTopicPairs.add(new Pair<String>("key_04", "EX_TOPIC_03"));
                keywordTopicPairs.add(new Pair<String>("key_05", "EX_TOPIC_05"));
            }

            toReturn.add(new Pair<Integer>("EX_TOPIC_03", new Integer(4000)));
            toReturn.add(new Pair<Integer>("EX_TOPIC_05", new Integer(1000)));

            return toReturn;
        }

        Response response = request(EnumMessageType.TPC_TOPIC_EXT_DOC, "coll", collectionId, "keywords", join(keywords));
        if (response != null) {
            toReturn = toIntPairs(response.param("topics"), WEIGHT_DELIMITER);
            setAll(keywordTopicPairs, toPairs(response.param("assignments"), VALUE_DELIMITER));
        }
        return toReturn;
    }

    /**
     * analyze documents topically
     *
     * @param collectionId
     * @param texts
     * @param keywords
     * @param keywordTopicPairs
     * @return
     */
    public Vector<Pair<Integer>> analyzeTotally(String collectionId, String texts,
            List<String> keywords,
            List<Pair<String>> keywordTopicPairs) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            // Both keywords and keywordTopicPairs are cleared and overwritten with sample data, so
            // any keywords the caller passed in are discarded; keywordTopicPairs may be null. The
            // texts argument is not read.
            keywords.clear();

            keywords.add("key_01");
            keywords.add("key_02");
            keywords.add("key_03");
            keywords.add("key_04");
            keywords.add("key_05");

            if (keywordTopicPairs != null) {
                keywordTopicPairs.clear();

                keywordTopicPairs.add(new Pair<String>("key_01", "EX_TOPIC_03"));
                keywordTopicPairs.add(new Pair<String>("key_02", "EX_TOPIC_03"));
                keywordTopicPairs.add(new Pair<String>("key_03", "EX_TOPIC_05"));
                keywordTopicPairs.add(new Pair<String>("key_04", "EX_TOPIC_03"));
                keywordTopicPairs.add(new Pair<String>("key_05", "EX_TOPIC_05"));
            }

            toReturn.add(new Pair<Integer>("EX_TOPIC_03", new Integer(4000)));
            toReturn.add(new Pair<Integer>("EX_TOPIC_05", new Integer(1000)));

            return toReturn;
        }

        Response response = request(EnumMessageType.TPC_TOTAL_EXT_DOC, "coll", collectionId, "content", texts);
        if (response != null) {
            toReturn = toIntPairs(response.param("topics"), WEIGHT_DELIMITER);
            setAll(keywordTopicPairs, toPairs(response.param("assignments"), VALUE_DELIMITER));
            keywords.clear();
            for (Pair<Integer> keyword : toIntPairs(response.param("keywords"), FREQ_DELIMITER))
                keywords.add(keyword.key());
        }
        return toReturn;
    }

    /**
     * get an analyzed document
     *
     * @param collectionId
     * @param docId
     * @return
     */
    public DocumentInfo getAnalyzedDocument(String collectionId, String docId) {
        return getAnalyzedDocument(collectionId, docId, 0);
    }

    /**
     * get an analyzed document with at most maxKeywords keywords, 0 for all of them
     *
     * @param collectionId
     * @param docId
     * @param maxKeywords
     * @return
     */
    public DocumentInfo getAnalyzedDocument(String collectionId, String docId, int maxKeywords) {
        DocumentInfo toReturn = new DocumentInfo();

        if (dummy_) {
            Vector<Pair<Integer>> keywords = new Vector<Pair<Integer>>();

            keywords.add(new Pair<Integer>("key_01", new Integer(4000)));
            keywords.add(new Pair<Integer>("key_02", new Integer(2000)));
            keywords.add(new Pair<Integer>("key_03", new Integer(2000)));
            keywords.add(new Pair<Integer>("key_04", new Integer(1000)));
            keywords.add(new Pair<Integer>("key_05", new Integer(1000)));

            Vector<Pair<Integer>> topics = new Vector<Pair<Integer>>();

            topics.add(new Pair<Integer>("EX_TOPIC_03", new Integer(4000)));
            topics.add(new Pair<Integer>("EX_TOPIC_05", new Integer(1000)));

            Vector<Pair<String>> keywordTopicPairs = new Vector<Pair<String>>();

            keywordTopicPairs.add(new Pair<String>("key_01", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_02", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_03", "EX_TOPIC_05"));
            keywordTopicPairs.add(new Pair<String>("key_04", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_05", "EX_TOPIC_05"));

            // docId is echoed back. The keyword, topic and pair vectors are built anew on each
            // call, so changes a caller makes to one result do not reach later calls.
            toReturn = new DocumentInfo(docId, "Test Document", "This is a test document",
                    keywords, topics, keywordTopicPairs);

            return toReturn;
        }

        Response response = request(EnumMessageType.RTR_DOC_INFO, "coll", collectionId, "doc", docId,
                "keywords", String.valueOf(maxKeywords));
        if (response != null)
            toReturn = new DocumentInfo(response.param("id"), response.param("title"), response.param("date"),
                    response.param("content"), toIntPairs(response.param("keywords"), FREQ_DELIMITER),
                    toIntPairs(response.param("topics"), WEIGHT_DELIMITER),
                    toPairs(response.param("assignments"), VALUE_DELIMITER),
                    toPairs(response.param("fields"), VALUE_DELIMITER));
        return toReturn;
    }

    /**
     * get ids of documents which belong to a specific topic
     *
     * @param collectionId
     * @param topicId
     * @param offset
     * @param numItems
     * @return
     */
    public Vector<String> getDocumentIdsWithTopic(String collectionId, String topicId, int offset, int numItems) {
        Vector<String> toReturn = new Vector<String>();

        if (dummy_) {
            // topicId, offset and numItems are not read; the same two ids come back for any topic.
            toReturn.add("EX_DOC_01");
            toReturn.add("EX_DOC_02");
            return toReturn;
        }

        for (Pair<String> document : getDocumentsWithTopic(collectionId, topicId, offset, numItems, false))
            toReturn.add(document.key());
        return toReturn;
    }

    /**
     * get ids and titles of documents which belong to a specific topic, newest first when
     * newestFirst is set
     *
     * @param collectionId
     * @param topicId
     * @param offset
     * @param numItems
     * @param newestFirst
     * @return
     */
    public Vector<Pair<String>> getDocumentsWithTopic(String collectionId, String topicId, int offset,
            int numItems, boolean newestFirst) {
        return getDocuments(collectionId, topicId, null, offset, numItems, newestFirst);
    }

    /**
     * get the number of collection_document which belong to a specific topic
     *
     * @param collectionId
     * @param topicId
     * @return the number of documents
     */
    public int getDocumentCountWithTopic(String collectionId, String topicId) {
        int toReturn = 0;

        if (dummy_) {
            // Agrees with the two ids from getDocumentIdsWithTopic, so paging against this count
            // stays consistent.
            return 2;
        }

        toReturn = getDocumentCount(collectionId, topicId, null);
        return toReturn;
    }

    /**
     * get ids of documents which belong to a specific topic and also have a
     * specific keyword
     *
     * @param collectionId
     * @param topicId
     * @param keyword
     * @param offset
     * @param numItems
     * @return
     */
    public Vector<String> getDocumentIdsWithTopicAndKeyword(String collectionId, String topicId,
            String keyword, int offset, int numItems) {

        Vector<String> toReturn = new Vector<String>();

        if (dummy_) {
            toReturn.add("EX_DOC_01");
            toReturn.add("EX_DOC_02");
            return toReturn;
        }

        for (Pair<String> document : getDocuments(collectionId, topicId, keyword, offset, numItems, false))
            toReturn.add(document.key());
        return toReturn;
    }

    /**
     * get the number of collection_document which belong to a specific topic and
     * also have a specific keyword
     *
     * @param collectionId
     * @param topicId
     * @param keyword
     * @return the number of documents
     */
    public int getDocumentCountWithTopicAndKeyword(String collectionId, String topicId,
            String keyword) {
        int toReturn = 0;

        if (dummy_) {
            // Agrees with the two ids from getDocumentIdsWithTopicAndKeyword.
            return 2;
        }

        toReturn = getDocumentCount(collectionId, topicId, keyword);
        return toReturn;
    }

    /**
     * get a list of custom field analysis information
     *
     * @param collectionId
     * @return
     */
    public CustomFieldAnalysisInfo[] getCustomFieldAnalysisInfos(String collectionId) {
        CustomFieldAnalysisInfo[] toReturn = new CustomFieldAnalysisInfo[0];
        if (dummy_) {
            toReturn = new CustomFieldAnalysisInfo[3];
            toReturn[0] = new CustomFieldAnalysisInfo("CUSTOM_ANALYSIS_01", "AUTHOR",
                    CustomFieldAnalysisInfo.EnumFrequencyFieldType.KEYWORD);
            toReturn[1] = new CustomFieldAnalysisInfo("CUSTOM_ANALYSIS_02", "DEPT",
                    CustomFieldAnalysisInfo.EnumFrequencyFieldType.KEYWORD);
            toReturn[2] = new CustomFieldAnalysisInfo("CUSTOM_ANALYSIS_03", "TEAM",
                    CustomFieldAnalysisInfo.EnumFrequencyFieldType.KEYWORD);
            return toReturn;
        }
        Response response = request(EnumMessageType.TPC_COLL_ANALYSIS_LIST, "coll", collectionId);
        if (response == null)
            return toReturn;
        toReturn = new CustomFieldAnalysisInfo[response.items_.size()];
        for (int i = 0; i < toReturn.length; i++) {
            Map<String, String> item = response.items_.get(i);
            toReturn[i] = new CustomFieldAnalysisInfo(item.get("id"), item.get("key_field"), item.get("freq_type"));
            // each interval is type, start date and end date joined with VALUE_DELIMITER
            for (String interval : toArray(item.get("intervals"))) {
                String[] parts = interval.split(Pattern.quote(VALUE_DELIMITER), 3);
                if (parts.length == 3)
                    toReturn[i].addInterval(parts[0], parts[1], parts[2]);
            }
        }
        return toReturn;
    }

    /**
     * get ids of the custom field analysis settings of a collection
     *
     * @param collectionId
     * @return
     */
    public String[] getCustomFieldAnalysisIds(String collectionId) {
        CustomFieldAnalysisInfo[] infos = getCustomFieldAnalysisInfos(collectionId);
        String[] toReturn = new String[infos.length];
        for (int i = 0; i < infos.length; i++)
            toReturn[i] = infos[i].getId();
        return toReturn;
    }

    /**
     * get a list of user custom fields
     *
     * @param collectionId
     * @return
     */
    public String[] getCustomFields(String collectionId) {
        String[] toReturn = new String[0];
        if (dummy_) {
            toReturn = new String[3];
            toReturn[0] = "CUSTOM_01";
            toReturn[1] = "CUSTOM_02";
            toReturn[2] = "CUSTOM_03";
            return toReturn;
        }
        Response response = request(EnumMessageType.RTR_CUSTOM_FIELD_LIST, "coll", collectionId);
        if (response != null)
            toReturn = toArray(response.param("fields"));
        return toReturn;
    }

    /**
     * get a list of user custom field's item
     *
     * @param collectionId
     * @param customField
     * @param offset
     * @param numItems
     * @return
     */
    public String[] getCustomFieldItems(String collectionId, String customField, int offset, int numItems) {
        String[] toReturn = new String[0];
        if (dummy_) {
            // offset and numItems do not narrow the five sample items.
            toReturn = new String[5];
            toReturn[0] = "item_01";
            toReturn[1] = "item_02";
            toReturn[2] = "item_03";
            toReturn[3] = "item_04";
            toReturn[4] = "item_05";
            return toReturn;
        }
        Response response = request(EnumMessageType.RTR_CUSTOM_FIELD_ITEM_LIST, "coll", collectionId,
                "field", customField, "offset", String.valueOf(offset), "size", String.valueOf(numItems));
        if (response != null)
            toReturn = toArray(response.param("items"));
        return toReturn;
    }

    /**
     * get the number of a list of user custom field's item
     *
     * @param collectionId
     * @param customField
     * @return
     */
    public int getCustomFieldItemsCount(String collectionId, String customField) {
        int toReturn = 0;
        if (dummy_) {
            // Matches the five items returned by getCustomFieldItems.
            return 5;
        }
        Response response = request(EnumMessageType.RTR_CUSTOM_FIELD_ITEM_LIST, "coll", collectionId,
                "field", customField, "offset", "0", "size", "0");
        if (response != null)
            toReturn = toInt(response.param("total"));
        return toReturn;
    }

    /**
     * get a topic list of a specific collection
     *
     * @param collectionId
     * @return
     */
    public Vector<Pair<String>> getTopicList(String collectionId) {
        Vector<Pair<String>> toReturn = new Vector<Pair<String>>();
        if (dummy_) {
            toReturn.add(new Pair<String>("EX_TOPIC_01", "EX_01"));
            toReturn.add(new Pair<String>("EX_TOPIC_02", "EX_02"));
            toReturn.add(new Pair<String>("EX_TOPIC_03", "EX_03"));
            toReturn.add(new Pair<String>("EX_TOPIC_04", "EX_04"));
            toReturn.add(new Pair<String>("EX_TOPIC_05", "EX_05"));

            toReturn.add(new Pair<String>("EX_TOPIC_06", "EX_06"));
            toReturn.add(new Pair<String>("EX_TOPIC_07", "EX_07"));
            toReturn.add(new Pair<String>("EX_TOPIC_08", "EX_08"));
            toReturn.add(new Pair<String>("EX_TOPIC_09", "EX_09"));
            toReturn.add(new Pair<String>("EX_TOPIC_10", "EX_10"));
            return toReturn;
        }
        for (TopicInfo topic : getTopicList(collectionId, 0, -1, 0, "ID", false))
            toReturn.add(new Pair<String>(topic.getId(), topic.getLabel()));
        return toReturn;
    }

    /**
     * get the number of a topic list of a specific collection
     *
     * @param collectionId
     * @return
     */
    public int getTopicCount(String collectionId) {
        int toReturn = 0;
        if (dummy_) {
            // Matches the ten entries returned by getTopicList.
            return 10;
        }
        Response response = request(EnumMessageType.RTR_TOPIC_LIST, "coll", collectionId, "offset", "0", "size", "0",
                "keywords", "0", "sort", "ID", "desc", "false");
        if (response != null)
            toReturn = toInt(response.param("total"));
        return toReturn;
    }

    /**
     * get a page of the topics of a collection, sorted by ID, LABEL or DOC_COUNT
     *
     * @param collectionId
     * @param offset
     * @param size         a size below 0 asks for all topics from offset on
     * @param maxKeywords  keywords per topic at most
     * @param sortField    ID, LABEL or DOC_COUNT
     * @param descending
     * @return
     */
    public TopicInfo[] getTopicList(String collectionId, int offset, int size, int maxKeywords,
            String sortField, boolean descending) {
        Response response = request(EnumMessageType.RTR_TOPIC_LIST, "coll", collectionId,
                "offset", String.valueOf(offset), "size", String.valueOf(size), "keywords", String.valueOf(maxKeywords),
                "sort", sortField, "desc", String.valueOf(descending));
        return toTopics(response);
    }

    /**
     * get the topics with the given ids, one for each id in the order asked
     *
     * @param collectionId
     * @param topicIds
     * @param maxKeywords
     * @return
     */
    public TopicInfo[] getTopicList(String collectionId, String[] topicIds, int maxKeywords) {
        Response response = request(EnumMessageType.RTR_TOPIC_LIST, "coll", collectionId, "ids", join(topicIds),
                "keywords", String.valueOf(maxKeywords));
        return toTopics(response);
    }

    /**
     * get the number of topics whose label holds the query or whose keywords include it
     *
     * @param collectionId
     * @param query
     * @return
     */
    public int searchTopicCount(String collectionId, String query) {
        Response response = request(EnumMessageType.RTR_TOPIC_SEARCH, "coll", collectionId, "query", query,
                "offset", "0", "size", "0", "keywords", "0", "sort", "ID", "desc", "false");
        return response == null ? 0 : toInt(response.param("total"));
    }

    /**
     * get a page of the topics whose label holds the query or whose keywords include it
     *
     * @param collectionId
     * @param query
     * @param offset
     * @param size
     * @param maxKeywords
     * @param sortField
     * @param descending
     * @return
     */
    public TopicInfo[] searchTopicList(String collectionId, String query, int offset, int size, int maxKeywords,
            String sortField, boolean descending) {
        Response response = request(EnumMessageType.RTR_TOPIC_SEARCH, "coll", collectionId, "query", query,
                "offset", String.valueOf(offset), "size", String.valueOf(size), "keywords", String.valueOf(maxKeywords),
                "sort", sortField, "desc", String.valueOf(descending));
        return toTopics(response);
    }

    /**
     * get keywords of a topic with frequencies
     *
     * @param collectionId
     * @param topicId
     * @param maxCount
     * @return
     */
    public Vector<Pair<Integer>> getTopicKeywords(String collectionId, String topicId, int maxCount) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();
        if (dummy_) {
            // A maxCount of zero or less yields an empty vector. Otherwise keys run from "key_0"
            // with no padding, and frequencies are 8000/(i+1): 8000, 4000, 2666, 2000.
            for (int i = 0; i < maxCount; i++)
                toReturn.add(new Pair<Integer>("key_" + i, new Integer(8000 / (i + 1))));
            return toReturn;
        }
        Response response = request(EnumMessageType.RTR_TOPIC_KEYWORD_LIST, "coll", collectionId, "topic", topicId,
                "max", String.valueOf(maxCount));
        if (response != null)
            toReturn = toIntPairs(response.param("keywords"), WEIGHT_DELIMITER);
        return toReturn;
    }

    /**
     * get a custom field's trend by time-series
     *
     * @param collectionId
     * @param analysisId
     * @param fieldValue
     * @param query
     * @param beginDate
     * @param endDate
     * @return
     */
    public Vector<Pair<Integer>> getCustomTrend(String collectionId,
            String analysisId, String fieldValue, String query, String beginDate, String endDate) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            // Builds twelve monthly points whatever beginDate and endDate say. The count for month
            // i is random between 1 and 1000*i, so the first month is always 1 and repeated calls
            // differ.
            for (int i = 0; i < 12; i++) {
                // Pads the month to two digits. For i+1 from 1 to 9 the floor of log10 is 0,
                // giving "0"; from 10 on it is 1, giving "". So i=0 yields "20110101" and i=9
                // yields "20111001". This holds only while i+1 stays below 100, where the end
                // index would turn negative and substring would throw. The fixed bound of 12 keeps
                // it in range.
                String headFill = "00".substring(0, 1 - (int) Math.log10(i + 1));
                toReturn.add(new Pair<Integer>("2011" + headFill + (i + 1) + "01",
                        new Integer((int) (Math.random() * 1000 * i) + 1)));
            }
            return toReturn;
        }

        // Counts per period of the analysis; on an error an empty vector, never null.
        Response response = request(EnumMessageType.RTR_CUSTOM_TIME_SERIES, "coll", collectionId, "analysis", analysisId,
                "value", fieldValue, "query", query, "begin", beginDate, "end", endDate);
        if (response != null)
            toReturn = toIntPairs(response.param("trend"), VALUE_DELIMITER);
        return toReturn;
    }

    /**
     * get a trend by time-series
     *
     * @param collectionId
     * @param analysisId
     * @param query
     * @param beginDate
     * @param endDate
     * @return
     */
    public Vector<Pair<Integer>> getTrend(String collectionId,
            String analysisId, String query, String beginDate, String endDate) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            for (int i = 0; i < 12; i++) {
                // Same two-digit month padding as getCustomTrend: i=0 gives "20110101", i=11 gives
                // "20111201".
                String headFill = "00".substring(0, 1 - (int) Math.log10(i + 1));
                toReturn.add(new Pair<Integer>("2011" + headFill + (i + 1) + "01",
                        new Integer((int) (Math.random() * 1000 * i) + 1)));
            }
            return toReturn;
        }

        // The custom trend without a field value counts every document.
        return getCustomTrend(collectionId, analysisId, null, query, beginDate, endDate);
    }

    /**
     * get a custom field's information
     *
     * @param collectionId
     * @param analysisId
     * @param fieldValue
     * @param maxCount
     * @return
     */
    public Vector<Pair<Integer>> getCustomFieldInfoWithCount(String collectionId,
            String analysisId, String fieldValue, int maxCount) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            for (int i = 0; i < maxCount; i++) {
                // Math.max holds the end index at zero once i+1 reaches 100, so a maxCount above
                // 99 cannot make substring throw. Labels run "key_01" through "key_99", then
                // "key_100" with no padding.
                String headFill = "00".substring(0, Math.max(0, 1 - (int) Math.log10(i + 1)));
                // Counts fall with rank: i=0 gives 9000/1+1 = 9001 and i=2 gives 9000/3+1 = 3001.
                // Integer division keeps them whole.
                toReturn.add(new Pair<Integer>("key_" + headFill + (i + 1), new Integer(9000 / (i + 1) + 1)));
            }
            return toReturn;
        }

        return getCustomCount(collectionId, analysisId, "value", fieldValue, maxCount);
    }

    /**
     * get items of a custom field
     *
     * @param collectionId
     * @param analysisId
     * @param query
     * @param maxCount
     * @return
     */
    public Vector<Pair<Integer>> getCustomFieldItemsWithCount(String collectionId,
            String analysisId, String query, int maxCount) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (dummy_) {
            for (int i = 0; i < maxCount; i++) {
                // Same guarded padding as getCustomFieldInfoWithCount, yielding "item_01",
                // "item_02" and so on, with counts 9001, 4501, 3001.
                String headFill = "00".substring(0, Math.max(0, 1 - (int) Math.log10(i + 1)));
                toReturn.add(new Pair<Integer>("item_" + headFill + (i + 1), new Integer(9000 / (i + 1) + 1)));
            }
            return toReturn;
        }

        return getCustomCount(collectionId, analysisId, "query", query, maxCount);
    }

    /**
     * get the authors most counted for a topic, through the AUTHOR_TOPIC analysis
     *
     * @param collectionId
     * @param topicId
     * @param maxCount
     * @return
     */
    public String[] getTopAuthors(String collectionId, String topicId, int maxCount) {
        Vector<Pair<Integer>> items = getCustomFieldItemsWithCount(collectionId, TeaGlobal.AUTHOR_TOPIC, topicId, maxCount);
        String[] toReturn = new String[items.size()];
        for (int i = 0; i < toReturn.length; i++)
            toReturn[i] = items.get(i).key();
        return toReturn;
    }

    /**
     * remove a topic
     *
     * @param collectionId
     * @param topicId
     * @return
     */
    public boolean removeTopic(String collectionId, String topicId) {
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        toReturn = request(EnumMessageType.FDB_REMOVE_TOPIC, "coll", collectionId, "topic", topicId) != null;
        return toReturn;
    }

    /**
     * modify topic label
     *
     * @param collectionId
     * @param topicId
     * @param newLabel
     * @return
     */
    public boolean modifyTopicLabel(String collectionId, String topicId, String newLabel) {
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        // The label is checked here, before anything is sent.
        if (newLabel != null && newLabel.length() > MAX_LABEL_LENGTH)
            return reject("APIL_0532", "topic label longer than " + MAX_LABEL_LENGTH + " characters");
        if (newLabel != null && (newLabel.indexOf('|') >= 0 || newLabel.indexOf('<') >= 0 || newLabel.indexOf('>') >= 0))
            return reject("APIL_0533", "topic label holds '|', '<' or '>'");

        toReturn = request(EnumMessageType.FDB_MODIFY_TOPIC_LABEL, "coll", collectionId, "topic", topicId,
                "label", newLabel) != null;
        return toReturn;
    }

    /**
     * modify a topic keyword
     *
     * @param collectionId
     * @param topicId
     * @param keyword
     * @param rank
     * @return
     */
    public boolean modifyTopicKeyword(String collectionId, String topicId,
            String keyword, int rank) {
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        toReturn = request(EnumMessageType.FDB_MODIFY_TOPIC_KEYWORD, "coll", collectionId, "topic", topicId,
                "keyword", keyword, "rank", String.valueOf(rank)) != null;
        return toReturn;
    }

    /**
     * remove a topic keyword
     *
     * @param collectionId
     * @param topicId
     * @param keyword
     * @return
     */
    public boolean removeTopicKeyword(String collectionId, String topicId, String keyword) {
        boolean toReturn = true;

        if (dummy_) {
            return toReturn;
        }

        toReturn = request(EnumMessageType.FDB_REMOVE_TOPIC_KEYWORD, "coll", collectionId, "topic", topicId,
                "keyword", keyword) != null;
        return toReturn;
    }

    /**
     * get the positive (or negative) feedback keywords of a topic
     *
     * @param collectionId
     * @param topicId
     * @param positive
     * @return
     */
    public String[] getFeedbackKeywords(String collectionId, String topicId, boolean positive) {
        Response response = request(EnumMessageType.FDB_GET_KEYWORDS, "coll", collectionId, "topic", topicId,
                "positive", String.valueOf(positive));
        return response == null ? new String[0] : toArray(response.param("keywords"));
    }

    /**
     * set the positive (or negative) feedback keywords of a topic; an empty array clears them.
     * The next topic analysis applies them.
     *
     * @param collectionId
     * @param topicId
     * @param keywords
     * @param positive
     * @return
     */
    public boolean setFeedbackKeywords(String collectionId, String topicId, String[] keywords, boolean positive) {
        // The keywords are checked here, before anything is sent; a null array is the listener's error.
        if (keywords != null && keywords.length > MAX_FEEDBACK_KEYWORDS)
            return reject("APIL_0572", "more than " + MAX_FEEDBACK_KEYWORDS + " feedback keywords");
        for (int i = 0; keywords != null && i < keywords.length; i++) {
            if (keywords[i] == null || keywords[i].length() > MAX_KEYWORD_LENGTH)
                return reject("APIL_0573", "feedback keyword #" + i + " is null or longer than " + MAX_KEYWORD_LENGTH);
        }
        return request(EnumMessageType.FDB_SET_KEYWORDS, "coll", collectionId, "topic", topicId,
                "keywords", join(keywords), "positive", String.valueOf(positive)) != null;
    }

    /**
     * get dictionary list
     *
     * @return
     */
    public DictionaryInfo[] getDictionaryList() {
        DictionaryInfo[] toReturn = new DictionaryInfo[0];
        if (dummy_) {
            toReturn = new DictionaryInfo[2];
            toReturn[0] = new DictionaryInfo("global_black", "blackwords.txt", true);
            toReturn[1] = new DictionaryInfo("global_white", "whitewords.txt", false);
            return toReturn;
        }
        Response response = request(EnumMessageType.DIC_LIST);
        if (response == null)
            return toReturn;
        toReturn = new DictionaryInfo[response.items_.size()];
        for (int i = 0; i < toReturn.length; i++) {
            Map<String, String> item = response.items_.get(i);
            toReturn[i] = new DictionaryInfo(item.get("id"), item.get("file"), "true".equals(item.get("black")));
        }
        return toReturn;
    }

    /**
     * request to distribute dictionary
     *
     * @param dicId
     * @param content
     * @return
     */
    public String requestDistributeDictionary(String dicId, String content) {
        String toReturn = "";

        if (dummy_) {
            return "TASK_00";
        }

        // content holds one word a line
        toReturn = requestDistributeDictionary(dicId, content == null ? null : content.split("\\r?\\n"));
        return toReturn;
    }

    /**
     * request to distribute a dictionary given as its lines (TeaGlobal.BLACKWORD_ID or
     * TeaGlobal.WHITEWORD_ID); the task replaces the dictionary's words.
     *
     * @param dicId
     * @param lines
     * @return
     */
    public String requestDistributeDictionary(String dicId, String[] lines) {
        return requestTask(EnumMessageType.DIC_DISTRIBUTE, "dic", dicId, "content", join(lines));
    }

    /**
     * get the words of a dictionary; empty for a null or unknown id
     *
     * @param dicId
     * @return
     */
    public String[] getDictionary(String dicId) {
        Response response = request(EnumMessageType.DIC_GET, "dic", dicId);
        return response == null ? new String[0] : toArray(response.param("words"));
    }

    /**
     * get a record of a metadata group
     *
     * @param collectionId
     * @param groupId
     * @param id
     * @return
     */
    public MetadataGroup getMetadataGroup(String collectionId, String groupId, String id) {
        Response response = request(EnumMessageType.RTR_METADATA_GROUP, "coll", collectionId, "group", groupId, "id", id);
        if (response == null)
            return new MetadataGroup();
        return new MetadataGroup(response.param("id"), response.param("date"),
                toPairs(response.param("fields"), VALUE_DELIMITER));
    }

    /**
     * get the state of a collection
     *
     * @param collectionId
     * @return
     */
    public CollectionInfo getCollectionInfo(String collectionId) {
        Response response = request(EnumMessageType.TPC_COLL_INFO, "coll", collectionId);
        if (response == null)
            return new CollectionInfo(collectionId, "", false, false, 0L, 0L);
        return new CollectionInfo(response.param("id"), response.param("status"), "true".equals(response.param("te")),
                "true".equals(response.param("roaster")), toLong(response.param("time_te")),
                toLong(response.param("time_roaster")));
    }

    /**
     * wait until a task has ended, asking for its status every interval ms
     *
     * @param requestId
     * @param interval
     */
    public void waitUntilEnd(String requestId, long interval) {
        waitUntilEnd(requestId, interval, 0L);
    }

    /**
     * wait until a task has ended, asking for its status every interval ms, for timeout ms at most
     * (0 for no limit). An unknown task ends the wait with its error; a FAILED task leaves its code
     * and message as this client's error.
     *
     * @param requestId
     * @param interval
     * @param timeout
     */
    public void waitUntilEnd(String requestId, long interval, long timeout) {
        long start = System.currentTimeMillis();
        while (true) {
            TaskStatus status = getStatus(requestId);
            if (hasError())
                return;
            EnumTaskStatus state = status.getStatus();
            if (state == EnumTaskStatus.FAILED) {
                fail(status.getErrorCode(), status.getMessage());
                return;
            }
            if (state == EnumTaskStatus.FINISHED || state == EnumTaskStatus.CANCELED
                    || state == EnumTaskStatus.NOT_EXIST)
                return;
            if (timeout > 0 && System.currentTimeMillis() - start + interval > timeout) {
                fail("APIL_0104", "task " + requestId + " has not ended within " + timeout + " ms");
                return;
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * A parsed response: its params by name and its items' fields.
     */
    private static class Response {
        Map<String, String> params_ = new HashMap<String, String>();
        List<Map<String, String>> items_ = new ArrayList<Map<String, String>>();

        String param(String name) {
            String toReturn = params_.get(name);
            return toReturn == null ? "" : toReturn;
        }
    }

    /**
     * Sends one request and reads its response. params are name and value in turn. Returns null on
     * an error, which is then this client's error.
     */
    private Response request(EnumMessageType type, String... params) {
        errorCode_ = "";
        errorMessage_ = "";
        responseXml_ = "";

        StringBuilder text = new StringBuilder(type.name()).append('\n');
        String[] delimiters = { "item_delim", ITEM_DELIMITER, "value_delim", VALUE_DELIMITER,
                "freq_delim", FREQ_DELIMITER, "weight_delim", WEIGHT_DELIMITER };
        String[][] all = { delimiters, params };
        for (String[] list : all) {
            for (int i = 0; i + 1 < list.length; i += 2) {
                if (list[i + 1] != null)
                    text.append(list[i]).append('=').append(list[i + 1].replace("\\", "\\\\")
                            .replace("\n", "\\n").replace("\r", "\\r")).append('\n');
            }
        }
        log("request: " + text.toString().trim());

        try (Socket socket = connect()) {
            if (socket == null)
                return null;
            socket.setSoTimeout(READ_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            socket.shutdownOutput();
            responseXml_ = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return fail("APIL_0102", "communication with the listener failed: " + e.getMessage());
        }
        log("response: " + responseXml_);

        Response toReturn = new Response();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(responseXml_))).getDocumentElement();
            if (!SUCCESS_CODE.equals(root.getAttribute("code")))
                return fail(root.getAttribute("code"), root.getAttribute("message"));
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element element = (Element) nodes.item(i);
                if ("param".equals(element.getTagName()))
                    toReturn.params_.put(element.getAttribute("name"), element.getTextContent());
                else if ("item".equals(element.getTagName())) {
                    Map<String, String> item = new HashMap<String, String>();
                    NamedNodeMap attributes = element.getAttributes();
                    for (int x = 0; x < attributes.getLength(); x++)
                        item.put(attributes.item(x).getNodeName(), attributes.item(x).getNodeValue());
                    toReturn.items_.add(item);
                }
            }
        } catch (Exception e) {
            return fail("APIL_0103", "invalid response from the listener: " + e.getMessage());
        }
        return toReturn;
    }

    /**
     * Connects to the listener, trying again retries_ times interval_ ms apart; null when it fails.
     */
    private Socket connect() {
        for (int attempt = 0; ; attempt++) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(ip_, port_), CONNECT_TIMEOUT);
                return socket;
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) { /* nothing to release */ }
                if (attempt >= retries_) {
                    fail("APIL_0101", "can't connect to the listener at " + ip_ + ":" + port_ + ": " + e.getMessage());
                    return null;
                }
            }
            try {
                Thread.sleep(interval_);
            } catch (InterruptedException e) {
                fail("APIL_0101", "interrupted while connecting to " + ip_ + ":" + port_);
                return null;
            }
        }
    }

    private Response fail(String code, String message) {
        errorCode_ = code;
        errorMessage_ = message;
        if (consoleLog_)
            System.err.println("[e!] " + code + ": " + message);
        if (fileLog_)
            FileLogger.error(code + ": " + message);
        return null;
    }

    /**
     * A client-side check failed: nothing is sent.
     */
    private boolean reject(String code, String message) {
        responseXml_ = "";
        fail(code, message);
        return false;
    }

    private void log(String message) {
        if (consoleLog_)
            System.out.println("[i] " + message);
        if (fileLog_)
            FileLogger.log(message);
    }

    private String requestTask(EnumMessageType type, String... params) {
        Response response = request(type, params);
        return response == null ? "" : response.param("request_id");
    }

    private boolean changeTask(EnumMessageType type, String requestId) {
        Response response = request(type, "request_id", requestId);
        return response != null && "true".equals(response.param("result"));
    }

    private Vector<Pair<String>> getDocuments(String collectionId, String topicId, String keyword, int offset,
            int numItems, boolean newestFirst) {
        Vector<Pair<String>> toReturn = new Vector<Pair<String>>();
        Response response = request(EnumMessageType.RTR_DOC_LIST, "coll", collectionId, "topic", topicId,
                "keyword", keyword, "offset", String.valueOf(offset), "size", String.valueOf(numItems),
                "newest", String.valueOf(newestFirst));
        if (response != null) {
            for (Map<String, String> item : response.items_)
                toReturn.add(new Pair<String>(item.get("id"), item.get("title")));
        }
        return toReturn;
    }

    private int getDocumentCount(String collectionId, String topicId, String keyword) {
        Response response = request(EnumMessageType.RTR_DOC_LIST, "coll", collectionId, "topic", topicId,
                "keyword", keyword, "offset", "0", "size", "0", "newest", "false");
        return response == null ? 0 : toInt(response.param("total"));
    }

    private Vector<Pair<Integer>> getCustomCount(String collectionId, String analysisId, String name, String value,
            int maxCount) {
        Response response = request(EnumMessageType.RTR_CUSTOM_COUNT, "coll", collectionId, "analysis", analysisId,
                name, value, "max", String.valueOf(maxCount));
        return response == null ? new Vector<Pair<Integer>>() : toIntPairs(response.param("counts"), VALUE_DELIMITER);
    }

    private static TopicInfo[] toTopics(Response response) {
        if (response == null)
            return new TopicInfo[0];
        TopicInfo[] toReturn = new TopicInfo[response.items_.size()];
        for (int i = 0; i < toReturn.length; i++) {
            Map<String, String> item = response.items_.get(i);
            toReturn[i] = new TopicInfo(item.get("id"), item.get("label"), toIntPairs(item.get("keywords"), WEIGHT_DELIMITER),
                    toInt(item.get("docs")), "true".equals(item.get("feedback")));
        }
        return toReturn;
    }

    private static String join(String[] items) {
        return items == null ? null : StringTool.arrayToString(items, ITEM_DELIMITER);
    }

    private static String[] toArray(String list) {
        return StringTool.stringToArray(list, ITEM_DELIMITER);
    }

    /**
     * "a:1,b:2" with delimiter ":" gives (a,"1"), (b,"2"); each item splits at its first delimiter.
     */
    private static Vector<Pair<String>> toPairs(String list, String delimiter) {
        Vector<Pair<String>> toReturn = new Vector<Pair<String>>();
        for (String item : toArray(list)) {
            int pos = item.indexOf(delimiter);
            if (pos < 0)
                toReturn.add(new Pair<String>(item, ""));
            else
                toReturn.add(new Pair<String>(item.substring(0, pos), item.substring(pos + delimiter.length())));
        }
        return toReturn;
    }

    private static Vector<Pair<Integer>> toIntPairs(String list, String delimiter) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();
        for (Pair<String> pair : toPairs(list, delimiter))
            toReturn.add(new Pair<Integer>(pair.key(), toInt(pair.value())));
        return toReturn;
    }

    private static <E> void setAll(List<E> target, List<E> values) {
        if (target == null)
            return;
        target.clear();
        target.addAll(values);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
