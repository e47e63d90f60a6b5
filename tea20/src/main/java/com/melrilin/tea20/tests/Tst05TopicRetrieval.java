/*
 * Drives a TeaClient against a running server and checks its collection and topic queries on the
 * ConstTest.SAMPLE_COLL_TOPIC collection. It lists collections and their metadata, pages through
 * the topic list under several sort orders, fetches topics by ID, and searches topics by keyword.
 * Each client call is followed directly by a check of the client's error state (hasError or
 * getErrorCode). The paged tests first ask for the total count and then require the page sizes to
 * add up to it, printing each topic and its keywords along the way.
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
public class Tst05TopicRetrieval {
    
    /**
     * setUp replaces this with a fresh client before every test, so one test's client object is
     * never reused by another.
     */
    private TeaClient client_ = null;
    /**
     * Collection used by all topic tests; testGetCollection walks every collection instead.
     */
    private String collectionId_ = ConstTest.SAMPLE_COLL_TOPIC;
    
    static {
        // Runs once when the class is loaded, so the title appears a single time ahead of all
        // tests rather than before each one.
        ConstTest.showTitle("TEST: Topic Retrieval");
    }
    
    /**
     * The client is built from ConstTest.IP and ConstTest.PORT only after readConfig has run.
     */
    @Before
    public void setUp() throws Exception {
        ConstTest.readConfig();
        client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
    }

    /**
     * Lists every collection ID, loads and prints each collection's info, then asks for an unknown
     * collection and expects the error flag to be set.
     */
    @Test
    public void testGetCollection() { 
        System.out.println("[i] Test: getCollectionIds()");
        String[] collIds = client_.getCollectionIds();
        
        // Fails on both a null and an empty array, so the server must hold at least one
        // collection.
        Assert.assertTrue("testGetCollectionIds_01", collIds != null && collIds.length != 0);
        System.out.println("- collections: " + collIds.length);
        
        for (int i=0; i<collIds.length; i++) {
            CollectionInfo info = client_.getCollectionInfo(collIds[i]);
            
            Assert.assertTrue("testGetCollectonInfo_01", !client_.hasError());
            
            System.out.println("- id: " + info.getId());
            System.out.println("\t- status: " + info.getStatusString());
            System.out.println("\t- te_coll: " + (info.isTeCollection() ? "y" : "n"));
            System.out.println("\t- rst_coll: " + (info.isRoasterCollection() ? "y" : "n"));
            // A stored time of zero prints as "(not yet)"; any other value goes through
            // Tools.getTimeString.
            System.out.println("\t- time_te_finished: " + ((info.getTimeTeExtracted() == 0) ? "(not yet)" : Tools.getTimeString(info.getTimeTeExtracted())));
            System.out.println("\t- time_rst_finished: " + ((info.getTimeRoasterAnalyzed() == 0) ? "(not yet)" : Tools.getTimeString(info.getTimeRoasterAnalyzed())));
        }
        
        System.out.println("\n[i] Negative Test: getCollectionIds()");
        // The returned info is ignored; only the error flag set by this call is checked.
        client_.getCollectionInfo("NO_COLL");
        Assert.assertTrue("testGetCollectonInfo_NEG_01", client_.hasError());
    }
    
    /**
     * Pages through all topics by label, descending, ten per request with at most five keywords
     * each, and fetches feedback keywords for topics flagged by needsAnalysis.
     */
    @Test
    public void testGetTopicList() {
        int segment = 10;
        int maxKeywords = 5;
        int numTopics = client_.getTopicCount(collectionId_);
        
        System.out.println("\n[i] Test: getTopicList(): 1ST (LABEL: descending)");
        System.out.println("- Topics: " + numTopics);
                
        Assert.assertTrue("testGetTopicCount_01", (numTopics != 0) && "".equals(client_.getErrorCode()));
        
        int numRetrieved = 0;
        // Offsets grow by the page size while below the total: with 23 topics and a segment of 10,
        // requests start at 0, 10 and 20, and the last page should hold 3 topics.
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.getTopicList(collectionId_, i, segment, maxKeywords, "LABEL", true);
            
            Assert.assertTrue("testGetTopicList_01", "".equals(client_.getErrorCode()));
            System.out.println("(topics retrieved: " + topics.length + ")");
                        
            for (int x=0; x<topics.length; x++) {
                TopicInfo topic = topics[x];
                // Adding numRetrieved turns the page-local index into a position across all pages,
                // so the first topic of the second page prints as 10.
                System.out.println("- " + (numRetrieved + x) 
                                    + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
                
                List<Pair<Integer>> keywords = topic.getKeywords();
                // The keyword limit is only an upper bound; a topic may come back with fewer
                // keywords.
                Assert.assertTrue("testGetTopicList_02", keywords.size() <= maxKeywords);
                System.out.println("\t- keywords: "
                                    + Tools.getSerializedString(keywords, ",", "^") 
                                    + (topic.needsAnalysis() ? "(with feedback)" : ""));
                
                //print feedback keywords if needed
                if (topic.needsAnalysis()) {
                    // Extra server request made only for topics where needsAnalysis is true.
                    String[] feedbacks = client_.getFeedbackKeywords(collectionId_, topic.getId(), true);
                    System.out.println("\t- feedbacks: " + StringTool.arrayToString(feedbacks, ","));
                }
            }
            
            numRetrieved += topics.length;
        }
        
        System.out.println("- Topics Retrieved: " + numRetrieved);
        // A page returning more or fewer topics than expected makes this sum differ from
        // getTopicCount.
        Assert.assertTrue("testGetTopicList_03", numRetrieved == numTopics);
        
        System.out.println("\n[i] Negative Test: getTopicList()");
        client_.getTopicList("NO_COLL", 0, segment, maxKeywords, "ID", false);
        // Asserting false on the negated flag passes only when hasError is true.
        Assert.assertFalse("testGetCollectonInfo_NEG_01", !client_.hasError());
    }
    
    /**
     * Runs the paging check twice with pages of 15 and up to seven keywords: by ID ascending, then
     * by document count descending. Both passes reuse the count fetched at the start.
     */
    @Test
    public void testGetTopicListAlt() {     
        int segment = 15;
        int maxKeywords = 7;
        int numTopics = client_.getTopicCount(collectionId_);
        
        System.out.println("\n[i] Test: getTopicList(): 2ND (ID: ascending)");
                                
        Assert.assertTrue("testGetTopicCount_02", (numTopics != 0) && !client_.hasError());
        
        int numRetrieved = 0;
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.getTopicList(collectionId_, i, segment, maxKeywords, "ID", false);
            
            Assert.assertTrue("testGetTopicList_04", "".equals(client_.getErrorCode()));
            System.out.println("(topics retrieved: " + topics.length + ")");
                        
            for (int x=0; x<topics.length; x++) {
                TopicInfo topic = topics[x];
                // Unlike testGetTopicList, the printed index restarts at 0 on each page.
                System.out.println("- " + x + ": " + topic.getId() + ";" + topic.getLabel() + " (" + topic.getDocCount() + ")");
                
                List<Pair<Integer>> keywords = topic.getKeywords();
                Assert.assertTrue("testGetTopicList_05", keywords.size() <= maxKeywords);
                System.out.println("\t- keywords: "
                                    + Tools.getSerializedString(keywords, ",", "^") 
                                    + (topic.needsAnalysis() ? "(with feedback)" : ""));
            }
            
            numRetrieved += topics.length;
        }
        
        System.out.println("- Topics Retrieved: " + numRetrieved);
        Assert.assertTrue("testGetTopicList_06", numRetrieved == numTopics);

        
        System.out.println("\n[i] Test: getTopicList(): 3RD (DOC_COUNT: descending)");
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
                                    + Tools.getSerializedString(keywords, ",", "^") 
                                    + (topic.needsAnalysis() ? "(with feedback)" : ""));
            }
            
            numRetrieved += topics.length;
        }
        
        System.out.println("- Topics Retrieved: " + numRetrieved);
        Assert.assertTrue("testGetTopicList_09", numRetrieved == numTopics);
    }

    /**
     * Takes the first ten topics by ascending ID, picks five of their IDs at random and fetches
     * those topics by ID with up to ten keywords each.
     */
    @Test
    public void testGetTopicListId() {
        int listSize = 5;
        int maxKeywords = 10;
        
        System.out.println("\n[i] Test: getTopicList(): with topic ID list");
        
        //get list of topic IDs
        TopicInfo[] topicsAll = client_.getTopicList(collectionId_, 0, 10, maxKeywords, "ID", false);
        String[] topicIds = new String[topicsAll.length];
        for (int i=0; i<topicIds.length; i++) {
            topicIds[i] = topicsAll[i].getId();
        }

        //let's take some random IDs
        String[] ids = new String[listSize];
        for (int i=0; i<listSize; i++) {
            // Math.random is in [0, 1), so with 10 IDs the index falls in 0..9; picks can repeat,
            // so the request may name one ID several times.
            int idx = (int)(Math.random() * topicIds.length);
            // Skips the assignment when no IDs came back, so an empty array is never indexed; the
            // slots then keep their default value.
            if (topicIds.length != 0) {
                ids[i] = topicIds[idx];
            }
        }
        
        System.out.println("- target topic IDs: " + StringTool.arrayToString(ids, "/"));
        TopicInfo[] topics = client_.getTopicList(collectionId_, ids, maxKeywords);
        System.out.println("- message: " + client_.getResponseXml());
        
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
     * Checks four invalid searchTopicCount inputs, then counts and pages through topics matching a
     * fixed keyword, sorted by label ascending, and requires the pages to add up to the count.
     */
    @Test
    public void testSearchTopicList() {
        int segment = 10;
        int maxKeywords = 5;
        
        String keyword = "인사";
        
        System.out.println("\n[i] Negative Test: searchTopicCount()");
        
        // An unknown collection, an empty keyword and an empty collection ID must each set the
        // error flag; the counts they return are overwritten unchecked.
        int numTopics = client_.searchTopicCount("NO_COLLECTION", keyword);
        Assert.assertTrue("testSearchTopicCount_NEG_01", client_.hasError());
        
        numTopics = client_.searchTopicCount(collectionId_, "");
        Assert.assertTrue("testSearchTopicCount_NEG_02", client_.hasError());
        
        numTopics = client_.searchTopicCount("", keyword);
        Assert.assertTrue("testSearchTopicCount_NEG_03", client_.hasError());
        
        // An unknown term is only required to yield a count of zero; the error flag is not
        // checked.
        numTopics = client_.searchTopicCount(collectionId_, "NO_SEARCH_TERM");
        Assert.assertTrue("testSearchTopicCount_NEG_04", numTopics == 0);
        
        
        System.out.println("\n[i] Test: searchTopicCount()");
        numTopics = client_.searchTopicCount(collectionId_, keyword);
        
        System.out.println("- topics searched: " + numTopics + "(about '" + keyword + "')");
        Assert.assertTrue("testSearchTopicCount_01", (numTopics != 0) && !client_.hasError());
        
        
        System.out.println("\n[i] Test: searchTopicList()");
        
        int numRetrieved = 0;
        // Same paging scheme as getTopicList, with the keyword passed before the offset.
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.searchTopicList(collectionId_, keyword, i, segment, maxKeywords, "LABEL", false);
            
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
        
        Assert.assertTrue("testSearchTopicList_03_total", numRetrieved == numTopics);
    }
    
    /**
     * Searches for the label of every topic in the collection and expects each search to return at
     * least one hit, because each label is taken from an existing topic.
     */
    @Test
    public void testSearchTopicListExhaustive() {
        int segment = 10;
        int maxKeywords = 5;
        
        int numTopics = client_.getTopicCount(collectionId_);
        Assert.assertTrue("testGetTopicCount_03", (numTopics != 0) && !client_.hasError());
        int errors = 0;
        
        System.out.println("\n[i] Test: searchTopicList(): exhaustive test with entire topic labels");
        for (int i=0; i<numTopics; i+=segment) {
            TopicInfo[] topics = client_.getTopicList(collectionId_, i, segment, maxKeywords, "LABEL", false);
            for (int x=0; x<topics.length; x++) {
                String label = topics[x].getLabel();
                
                int numSearched = client_.searchTopicCount(collectionId_, label);
                // Only the first ten matches are requested, since the check needs just a non-empty
                // result.
                TopicInfo[] found = client_.searchTopicList(collectionId_, label, 0, 10, maxKeywords, "LABEL", false);
                
                System.out.println("- label: '" + label + "'");
                
                //check errors
                if (numSearched <= 0) {
                    // Failures are counted rather than asserted at once, so every label is tried
                    // and printed before the single assertion at the end.
                    errors++;
                    System.out.println("- falied in getting count for " + label);
                }
                
                if (found.length == 0) {
                    errors++;
                    System.out.println("- falied in getting list for " + label);
                }
            }
        }
        
        Assert.assertTrue("testSearchTopicList_04", errors == 0);
    }
}
