package com.melrilin.tea20.api;

import com.melrilin.tea20.types.CustomFieldAnalysisInfo;
import com.melrilin.tea20.types.DictionaryInfo;
import com.melrilin.tea20.types.DocumentInfo;
import com.melrilin.tea20.types.EnumMessageType;
import com.melrilin.tea20.types.EnumTaskStatus;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.ServerStatus;
import com.melrilin.tea20.types.TaskStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TeaClient {

    //--------------------------------------------------------------------------
    public static final String DEFAULT_IP = "127.0.0.1";
    public static final int DEFAULT_PORT = 33333;
    /**
     * Every public method checks this flag first, and while it is true each one answers with fixed
     * sample data. It is private and nothing in this class assigns it, so it stays true for the
     * life of the class.
     */
    private static boolean DUMMY = true;

    //--------------------------------------------------------------------------
    private static String ITEM_DELIMITER = ",";
    private static String VALUE_DELIMITER = ":";
    private static String FREQ_DELIMITER = ":";
    private static String WEIGHT_DELIMITER = "^";
    private String ip_ = DEFAULT_IP;
    private int port_ = DEFAULT_PORT;
    private Map<String, Map<String, String>> collectionTopicIdMap_ = null;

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

        // An empty string means no error code is reported while DUMMY is set.
        if (DUMMY) {
            return "";
        }

        return toReturn;
    }

    /**
     * get error message
     *
     * @return
     */
    public String getErrorMessage() {
        String toReturn = "";

        if (DUMMY) {
            return "";
        }

        return toReturn;
    }

    /**
     * get ids of collections.
     *
     * @return
     */
    public String[] getCollectionIds() {
        // Outside DUMMY mode the result is an empty array, never null.
        String[] toReturn = new String[0];

        if (DUMMY) {
            toReturn = new String[1];
            toReturn[0] = "TEST_COLLECTION";
            return toReturn;
        }

        return toReturn;
    }

    /**
     * get host status
     *
     * @return
     */
    public ServerStatus[] getServerStatus() {
        ServerStatus[] toReturn = new ServerStatus[0];

        if (DUMMY) {
            toReturn = new ServerStatus[2];
            toReturn[0] = new ServerStatus("127.0.0.1", 10100, 0L, true);
            // This branch does not return early; it falls through to the shared return with two
            // entries, both on port 10100.
            toReturn[1] = new ServerStatus("203.0.113.10", 10100, 0L, true);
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

        if (DUMMY) {
            toReturn = new TaskStatus();
            toReturn.setRequestId(requestId);
            // Any requestId, known or not, is reported as RUNNING. A loop that polls until another
            // status appears will not end while DUMMY is set.
            toReturn.setStatus(EnumTaskStatus.RUNNING);
            toReturn.setTaskType(EnumMessageType.TPC_TOPIC_EXT);
            return toReturn;
        }

        return toReturn;
    }

    /**
     * get task ids
     *
     * @return
     */
    public String[] getRequestIds() {
        String[] toReturn = new String[0];

        if (DUMMY) {
            toReturn = new String[4];
            toReturn[0] = "TASK_00";
            toReturn[1] = "TASK_01";
            toReturn[2] = "TASK_02";
            toReturn[3] = "TASK_03";
            return toReturn;
        }

        return toReturn;
    }

    /**
     * stop tasks
     *
     * @param requestId
     * @return
     */
    public boolean stopTask(String requestId) {
        // Both branches report true, so the result does not show whether the task existed.
        boolean toReturn = true;

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            // Every request method answers "TASK_00", which is also the first id listed by
            // getRequestIds, so sample callers can pass it on to getStatus.
            return "TASK_00";
        }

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

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            return "TASK_00";
        }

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

        if (DUMMY) {
            return "TASK_00";
        }

        return toReturn;
    }

    /**
     * request topic analysis
     *
     * @param collectionId
     * @return
     */
    public String requestTopicAnalysis(String collectionId) {
        String toReturn = "";

        if (DUMMY) {
            return "TASK_00";
        }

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
        String toReturn = "";

        if (DUMMY) {
            return "TASK_00";
        }

        return toReturn;
    }

    /**
     * request total analysis
     *
     * @param collectionId
     * @return
     */
    public String requestTotalAnalysis(String collectionId) {
        String toReturn = "";

        if (DUMMY) {
            return "TASK_00";
        }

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
            Vector<Pair<Integer>> keywords,
            Vector<Pair<String>> keywordTopicPairs) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (DUMMY) {
            // keywordTopicPairs is an output parameter. It is cleared and refilled, so the caller
            // must pass a non-null, modifiable vector and loses whatever it held. The keywords
            // argument is not read here.
            keywordTopicPairs.removeAllElements();
            keywordTopicPairs.add(new Pair<String>("key_01", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_02", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_03", "EX_TOPIC_05"));
            keywordTopicPairs.add(new Pair<String>("key_04", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_05", "EX_TOPIC_05"));

            toReturn.add(new Pair<Integer>("EX_TOPIC_03", new Integer(4000)));
            toReturn.add(new Pair<Integer>("EX_TOPIC_05", new Integer(1000)));

            return toReturn;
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
            Vector<Pair<Integer>> keywords,
            Vector<Pair<String>> keywordTopicPairs) {
        Vector<Pair<Integer>> toReturn = new Vector<Pair<Integer>>();

        if (DUMMY) {
            // Both keywords and keywordTopicPairs are cleared and overwritten with sample data, so
            // any keywords the caller passed in are discarded. The texts argument is not read.
            keywords.removeAllElements();

            keywords.add(new Pair<Integer>("key_01", new Integer(4000)));
            keywords.add(new Pair<Integer>("key_02", new Integer(2000)));
            keywords.add(new Pair<Integer>("key_03", new Integer(2000)));
            keywords.add(new Pair<Integer>("key_04", new Integer(1000)));
            keywords.add(new Pair<Integer>("key_05", new Integer(1000)));

            keywordTopicPairs.removeAllElements();

            keywordTopicPairs.add(new Pair<String>("key_01", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_02", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_03", "EX_TOPIC_05"));
            keywordTopicPairs.add(new Pair<String>("key_04", "EX_TOPIC_03"));
            keywordTopicPairs.add(new Pair<String>("key_05", "EX_TOPIC_05"));

            toReturn.add(new Pair<Integer>("EX_TOPIC_03", new Integer(4000)));
            toReturn.add(new Pair<Integer>("EX_TOPIC_05", new Integer(1000)));

            return toReturn;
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
        DocumentInfo toReturn = new DocumentInfo();

        if (DUMMY) {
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

        if (DUMMY) {
            // topicId, offset and numItems are not read; the same two ids come back for any topic.
            toReturn.add("EX_DOC_01");
            toReturn.add("EX_DOC_02");
            return toReturn;
        }

        return toReturn;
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

        if (DUMMY) {
            // Agrees with the two ids from getDocumentIdsWithTopic, so paging against this count
            // stays consistent.
            return 2;
        }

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

        if (DUMMY) {
            toReturn.add("EX_DOC_01");
            toReturn.add("EX_DOC_02");
            return toReturn;
        }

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

        if (DUMMY) {
            // Agrees with the two ids from getDocumentIdsWithTopicAndKeyword.
            return 2;
        }

        return toReturn;
    }

    /**
     * get a list of custom field analysis information
     *
     * @param collectionId
     * @return
     */
    public CustomFieldAnalysisInfo[] getCustomFieldAnalysisInfo(String collectionId) {
        CustomFieldAnalysisInfo[] toReturn = new CustomFieldAnalysisInfo[0];
        if (DUMMY) {
            toReturn = new CustomFieldAnalysisInfo[3];
            toReturn[0] = new CustomFieldAnalysisInfo("CUSTOM_ANALYSIS_01", "AUTHOR",
                    CustomFieldAnalysisInfo.EnumFrequencyFieldType.KEYWORD);
            toReturn[1] = new CustomFieldAnalysisInfo("CUSTOM_ANALYSIS_02", "DEPT",
                    CustomFieldAnalysisInfo.EnumFrequencyFieldType.KEYWORD);
            toReturn[2] = new CustomFieldAnalysisInfo("CUSTOM_ANALYSIS_03", "TEAM",
                    CustomFieldAnalysisInfo.EnumFrequencyFieldType.KEYWORD);
            return toReturn;
        }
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
        if (DUMMY) {
            toReturn = new String[3];
            toReturn[0] = "CUSTOM_01";
            toReturn[1] = "CUSTOM_02";
            toReturn[2] = "CUSTOM_03";
            return toReturn;
        }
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
        if (DUMMY) {
            // Falls through to the shared return. offset and numItems do not narrow the five
            // items.
            toReturn = new String[5];
            toReturn[0] = "item_01";
            toReturn[1] = "item_02";
            toReturn[2] = "item_03";
            toReturn[3] = "item_04";
            toReturn[4] = "item_05";
        }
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
        if (DUMMY) {
            // Matches the five items returned by getCustomFieldItems.
            return 5;
        }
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
        if (DUMMY) {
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
        if (DUMMY) {
            // Matches the ten entries returned by getTopicList.
            return 10;
        }
        return toReturn;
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
        if (DUMMY) {
            // A maxCount of zero or less yields an empty vector. Otherwise keys run from "key_0"
            // with no padding, and frequencies are 8000/(i+1): 8000, 4000, 2666, 2000.
            for (int i = 0; i < maxCount; i++)
                toReturn.add(new Pair<Integer>("key_" + i, new Integer(8000 / (i + 1))));
            return toReturn;
        }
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

        if (DUMMY) {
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

        // Outside DUMMY mode a fresh empty vector is returned, never null.
        return new Vector<Pair<Integer>>();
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

        if (DUMMY) {
            for (int i = 0; i < 12; i++) {
                // Same two-digit month padding as getCustomTrend: i=0 gives "20110101", i=11 gives
                // "20111201".
                String headFill = "00".substring(0, 1 - (int) Math.log10(i + 1));
                toReturn.add(new Pair<Integer>("2011" + headFill + (i + 1) + "01",
                        new Integer((int) (Math.random() * 1000 * i) + 1)));
            }
            return toReturn;
        }

        return new Vector<Pair<Integer>>();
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

        if (DUMMY) {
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

        return new Vector<Pair<Integer>>();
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

        if (DUMMY) {
            for (int i = 0; i < maxCount; i++) {
                // Same guarded padding as getCustomFieldInfoWithCount, yielding "item_01",
                // "item_02" and so on, with counts 9001, 4501, 3001.
                String headFill = "00".substring(0, Math.max(0, 1 - (int) Math.log10(i + 1)));
                toReturn.add(new Pair<Integer>("item_" + headFill + (i + 1), new Integer(9000 / (i + 1) + 1)));
            }
            return toReturn;
        }

        return new Vector<Pair<Integer>>();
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

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            return toReturn;
        }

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

        if (DUMMY) {
            return toReturn;
        }

        return toReturn;
    }

    /**
     * get dictionary list
     *
     * @return
     */
    public DictionaryInfo[] getDictionaryList() {
        DictionaryInfo[] toReturn = new DictionaryInfo[0];
        if (DUMMY) {
            toReturn = new DictionaryInfo[2];
            toReturn[0] = new DictionaryInfo("global_black", "blackwords.txt", true);
            toReturn[1] = new DictionaryInfo("global_white", "whitewords.txt", false);
            return toReturn;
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

        if (DUMMY) {
            return "TASK_00";
        }

        return toReturn;
    }
}
