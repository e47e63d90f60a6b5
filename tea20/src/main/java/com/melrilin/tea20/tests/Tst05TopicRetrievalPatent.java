/*
 * Repeats the retrieval checks of Tst05TopicRetrieval against the fixed collection "PATENT", with
 * larger keyword limits, a different search keyword and no title banner. It inspects all
 * collections, pages through the topic list by label, ID and document count, and checks each page
 * sum against the total. It also fetches a random handful of topics by ID and searches topics by
 * keyword. A last test fetches one topic by ID and prints its keywords and the raw response
 * without asserting anything.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.CollectionInfo;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TopicInfo;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
* Test: topic retrieval, including ...
* <br>- getCollectionIds()
* <br>- getCollectionInfo()
* <br>- getTopicCount()
* <br>- getTopicList()
* <br>- searchTopicCount()
* <br>- searchTopicList()
*/
public class Tst05TopicRetrievalPatent {
    
    /**
     * setUp rebuilds this before each test.
     */
    private TeaClient client_ = null;
    /**
     * The topic tests pass only if the server holds a collection with this ID.
     */
    private String collectionId_ = "PATENT";
    
    @Before
    public void setUp() throws Exception {
        ConstTest.readConfig();
        client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
    }

    /**
     * Every listed collection must load without an error, and the unknown ID "NO_COLL" must set
     * the error flag.
     */
    @Test
    public void testGetCollection() { 
        String[] collIds = client_.getCollectionIds();
        
        Assert.assertTrue("testGetCollectionIds_01", collIds != null && collIds.length != 0);
        System.out.println("[i] collections: " + collIds.length);
        
        for (int i=0; i<collIds.length; i++) {
            CollectionInfo info = client_.getCollectionInfo(collIds[i]);
            
            Assert.assertTrue("testGetCollectonInfo_01", !client_.hasError());
            
            System.out.println("- id: " + info.getId());
            System.out.println("\t- status: " + info.getStatusString());
            System.out.println("\t- te_coll: " + (info.isTeCollection() ? "y" : "n"));
            System.out.println("\t- rst_coll: " + (info.isRoasterCollection() ? "y" : "n"));
            System.out.println("\t- time_te_finished: " + ((info.getTimeTeExtracted() == 0) ? "(not yet)" : Tools.getTimeString(info.getTimeTeExtracted())));
            // Zero means the step has no recorded time and prints as "(not yet)".
            System.out.println("\t- time_rst_finished: " + ((info.getTimeRoasterAnalyzed() == 0) ? "(not yet)" : Tools.getTimeString(info.getTimeRoasterAnalyzed())));
        }
        
        client_.getCollectionInfo("NO_COLL");
        Assert.assertTrue("testGetCollectonInfo_NEG_01", client_.hasError());
    }
    
    /**
     * Pages in tens by label, descending, with up to 20 keywords per topic; no feedback keywords
     * are fetched here.
     */
    @Test
    public void testGetTopicList() {
        int segment = 10;
        int maxKeywords = 20;
        int numTopics = client_.getTopicCount(collectionId_);
        
        System.out.println("[i] GetTopicList: 1ST (LABEL: descending)");
        System.out.println("[i] Topics: " + numTopics);
                
        Assert.assertTrue("testGetTopicCount_01", (numTopics != 0) && "".equals(client_.getErrorCode()));
        
        int numRetrieved = 0;
        // With 45 topics, offsets 0, 10, 20, 30 and 40 give five requests, and the last should
        // return 5 topics.
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.getTopicList(collectionId_, i, segment, maxKeywords, "LABEL", true);
            
            Assert.assertTrue("testGetTopicList_01", "".equals(client_.getErrorCode()));
            System.out.println("(topics retrieved: " + topics.length + ")");
                        
            for (int x=0; x<topics.length; x++) {
                TopicInfo topic = topics[x];
                // The printed index is page-local and restarts at 0 on each page.
                System.out.println("- " + x + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
                
                List<Pair<Integer>> keywords = topic.getKeywords();
                Assert.assertTrue("testGetTopicList_02", keywords.size() <= maxKeywords);
                System.out.println("\t- keywords: "
                                    + Tools.getSerializedString(keywords, ",", "^"));
            }
            
            numRetrieved += topics.length;
        }
        
        System.out.println("[i] Topics Retrieved: " + numRetrieved);
        // A short or oversized page makes this sum differ from getTopicCount.
        Assert.assertTrue("testGetTopicList_03", numRetrieved == numTopics);
        
        client_.getTopicList("NO_COLL", 0, segment, maxKeywords, "ID", false);
        // Passes only when hasError is true after the request on an unknown collection.
        Assert.assertFalse("testGetCollectonInfo_NEG_01", !client_.hasError());
    }
    
    /**
     * Pages by ID ascending and then by document count descending, 15 per request; with 40 topics
     * each pass makes requests at 0, 15 and 30, expecting 15, 15 and 10.
     */
    @Test
    public void testGetTopicListAlt() {     
        int segment = 15;
        int maxKeywords = 7;
        int numTopics = client_.getTopicCount(collectionId_);
        
        System.out.println("[i] GetTopicList: 2ND (ID: ascending)");
                                
        Assert.assertTrue("testGetTopicCount_02", (numTopics != 0) && !client_.hasError());
        
        int numRetrieved = 0;
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.getTopicList(collectionId_, i, segment, maxKeywords, "ID", false);
            
            Assert.assertTrue("testGetTopicList_04", "".equals(client_.getErrorCode()));
            System.out.println("(topics retrieved: " + topics.length + ")");
                        
            for (int x=0; x<topics.length; x++) {
                TopicInfo topic = topics[x];
                System.out.println("- " + x + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
                
                List<Pair<Integer>> keywords = topic.getKeywords();
                Assert.assertTrue("testGetTopicList_05", keywords.size() <= maxKeywords);
                System.out.println("\t- keywords: "
                                    + Tools.getSerializedString(keywords, ",", "^"));
            }
            
            numRetrieved += topics.length;
        }
        
        System.out.println("[i] Topics Retrieved: " + numRetrieved);
        Assert.assertTrue("testGetTopicList_06", numRetrieved == numTopics);

        
        System.out.println("\n[i] GetTopicList: 3RD (DOC_COUNT: descending)");
        // Reset so the second pass is summed on its own against the same count.
        numRetrieved = 0;
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.getTopicList(collectionId_, i, segment, maxKeywords, "DOC_COUNT", true);
            
            Assert.assertTrue("testGetTopicList_07", "".equals(client_.getErrorCode()));
            System.out.println("(topics retrieved: " + topics.length + ")");
                        
            for (int x=0; x<topics.length; x++) {
                TopicInfo topic = topics[x];
                System.out.println("- " + x + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
                
                List<Pair<Integer>> keywords = topic.getKeywords();
                Assert.assertTrue("testGetTopicList_08", keywords.size() <= maxKeywords);
                System.out.println("\t- keywords: "
                                    + Tools.getSerializedString(keywords, ",", "^"));
            }
            
            numRetrieved += topics.length;
        }
        
        System.out.println("[i] Topics Retrieved: " + numRetrieved);
        Assert.assertTrue("testGetTopicList_09", numRetrieved == numTopics);
    }

    /**
     * Picks five random IDs from the first ten topics by ID and fetches them with up to 30
     * keywords each.
     */
    @Test
    public void testGetTopicListId() {
        int listSize = 5;
        int maxKeywords = 30;
        
        //get list of topic IDs
        TopicInfo[] topicsAll = client_.getTopicList(collectionId_, 0, 10, maxKeywords, "ID", false);
        String[] topicIds = new String[topicsAll.length];
        for (int i=0; i<topicIds.length; i++) {
            topicIds[i] = topicsAll[i].getId();
        }

        //let's take some random IDs
        String[] ids = new String[listSize];
        for (int i=0; i<listSize; i++) {
            // The index falls in 0..length-1; picks can repeat, and when no IDs came back no slot
            // is assigned.
            int idx = (int)(Math.random() * topicIds.length);
            if (topicIds.length != 0) {
                ids[i] = topicIds[idx];
            }
        }
        
        System.out.println("[i] target topic IDs: " + StringTool.arrayToString(ids, "/"));
        TopicInfo[] topics = client_.getTopicList(collectionId_, ids, maxKeywords);
        
        Assert.assertTrue("testGetTopicListId_01", "".equals(client_.getErrorCode()));
        
        for (int x=0; x<topics.length; x++) {
            TopicInfo topic = topics[x];
            System.out.println("- " + x + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
            
            List<Pair<Integer>> keywords = topic.getKeywords();
            Assert.assertTrue("testGetTopicListId_02", keywords.size() <= maxKeywords);
            System.out.println("\t- keywords: "
                                + Tools.getSerializedString(keywords, ",", "^")); 
        }
    }
        
    /**
     * Checks invalid searchTopicCount inputs, then pages through topics matching a fixed keyword
     * sorted by ID ascending and compares the total with the count.
     */
    @Test
    public void testSearchTopicList() {
        int segment = 10;
        int maxKeywords = 5;
        
        String keyword = "온도";
        
        // An unknown collection, an empty keyword and an empty collection ID must each set the
        // error flag.
        int numTopics = client_.searchTopicCount("NO_COLLECTION", keyword);
        Assert.assertTrue("testSearchTopicCount_NEG_01", client_.hasError());
        
        numTopics = client_.searchTopicCount(collectionId_, "");
        Assert.assertTrue("testSearchTopicCount_NEG_02", client_.hasError());
        
        numTopics = client_.searchTopicCount("", keyword);
        Assert.assertTrue("testSearchTopicCount_NEG_03", client_.hasError());
        
        // An unknown term is only required to yield a count of zero.
        numTopics = client_.searchTopicCount(collectionId_, "NO_SEARCH_TERM");
        Assert.assertTrue("testSearchTopicCount_NEG_04", numTopics == 0);
        
    
        numTopics = client_.searchTopicCount(collectionId_, keyword);
        
        System.out.println("[i] topics searched: " + numTopics);
        Assert.assertTrue("testSearchTopicCount_01", (numTopics != 0) && !client_.hasError());
        
    
        int numRetrieved = 0;
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.searchTopicList(collectionId_, keyword, i, segment, maxKeywords, "ID", false);
            
            Assert.assertTrue("testSearchTopicList_01", "".equals(client_.getErrorCode()));
            System.out.println("(topics retrieved: " + topics.length + ")");
                        
            for (int x=0; x<topics.length; x++) {
                TopicInfo topic = topics[x];
                System.out.println("- " + x + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
                
                List<Pair<Integer>> keywords = topic.getKeywords();
                Assert.assertTrue("testSearchTopicList_02", keywords.size() <= maxKeywords);
                System.out.println("\t- keywords: "
                                    + Tools.getSerializedString(keywords, ",", "^"));
            }
            
            numRetrieved += topics.length;
        }
        
        // The pages must add up exactly to the count returned by searchTopicCount.
        Assert.assertTrue("testSearchTopicList_03_total", numRetrieved == numTopics);
    }
    
    /**
     * Fetches topic "26" with up to 50 keywords and prints its keywords and the raw response XML;
     * there is no assertion, and topics[0] requires the call to return at least one topic.
     */
    @Test
    public void testGetTopicIssues() {
        String[] topicIDs = new String[] {"26"};
        TopicInfo[] topics = client_.getTopicList(collectionId_, topicIDs, 50);
        System.out.println("keywords: " + Tools.getSerializedString(topics[0].getKeywords(), ",", "^"));
        
        System.out.println(client_.getResponseXml());
    }
}
