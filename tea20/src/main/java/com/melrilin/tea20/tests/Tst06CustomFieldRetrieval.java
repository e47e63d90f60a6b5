package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.CustomFieldAnalysisInfo;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TopicInfo;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 
 * This class includes whole test cases related custom field analysis retrieval.
 * Custom field analysis APIs are used to do <br>
 * 1. Get the list of registered custom fields: <b>getCustomFields()</b><br>
 * 2. Get the list of items of a given custom field: <b>getCustomFieldItems()</b><br>
 * 3. Get the <i>trend</i> graph with a given custom field: <b>getCustomTrend()</b><br>
 * 
 * Also this includes simple test for 
 * 4. Issuing a catenated query to the items of a given custom field: <b>getCustomFieldItemsWithCount()</b><br>
 * 5. Issuing a catenated query to the topics/keywords of a given custom field: <b>getCustomFieldInfoWithCount()</b><br>
 */
public class Tst06CustomFieldRetrieval {
	/** Handler to retrieve custom-field related information */
	private TeaClient client_= null;
	
	/** Collection ID for script execution */
	private String collectionId_= "";	
	/** Custom field ID */
	private String field_ = "AUTHOR";
	/*
	 * Once executed, this class shows nice title of test units
	 */
	static {
		ConstTest.showTitle("TEST: Custom Field Retrieval");
	}
	
	/** Init the testing context. Show fundamental vars set for testing. */
	@Before
	public void setUp() throws Exception {
		/* Read the test configuration */
		ConstTest.readConfig();
		
		// setUp runs before every test, so each test gets a fresh client and field_ is reset to
		// "AUTHOR" even if a test changed it.
		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL_TOPIC;
		field_ = "AUTHOR";		
	}

	/** Actions after testing */
	@After
	public void tearDown() throws Exception {

	}

	@Test
	public void testGetCustomFieldAnalysisInfos() {
		System.out.println("[i] Test: getCustomFieldAnalysisInfos()");
		CustomFieldAnalysisInfo[] infos = null;
		
		/* General testing */
		infos = client_.getCustomFieldAnalysisInfos(collectionId_);
		// The raw response is printed before the assertion so the server reply is visible even
		// when the check fails.
		System.out.println("message: \n" + client_.getResponseXml());
		// hasError() reflects only the most recent client call, so it must be checked right after
		// the call it belongs to.
		Assert.assertTrue("testGetCustomFieldAnalysisInfos_01", !client_.hasError());
		System.out.println("- # of custom field analysis info registered: "+infos.length);
		for(int i=0; i<infos.length; i++) {
			CustomFieldAnalysisInfo info = infos[i];
			System.out.println("- " +(i+1)+": "+ info.getId());
			System.out.println("\t- key_field: "+info.getKeyField());
			System.out.println("\t- frequency_type: "+ info.getFreqType());
			CustomFieldAnalysisInfo.Interval[] intervals = info.getIntervals();
			// A null or empty interval array is skipped, so no "intervals:" line is printed for
			// that entry.
			if (intervals != null && intervals.length>0) {
				System.out.print("\t- intervals: ");
				for(int x=0; x<intervals.length; x++) {
					// The separator goes before every entry except the first, giving "a,b,c" with
					// no trailing comma.
					if (x!=0) System.out.print(",");
					System.out.print(intervals[x].getType() +":"+ intervals[x].getStartDate() + "~" + intervals[x].getEndDate());
				}
				System.out.println();
			}
		}
		
		/* Error check */
		System.out.println("\n[i] Negative Test: getCustomFieldAnalysisInfos()");
		// Both an unknown collection ID and an empty one must set the error flag; the returned
		// array is not inspected.
		infos = client_.getCustomFieldAnalysisInfos("NO_COLL_ID");
		Assert.assertTrue("testGetCustomFieldAnalysisInfos_NEG_01", client_.hasError());
		
		infos = client_.getCustomFieldAnalysisInfos("");
		Assert.assertTrue("testGetCustomFieldAnalysisInfos_NEG_02", client_.hasError());		
	}
	
	/**
	 * Test whether "getCustomFields(String)" correctly retrieves the set of registered custom field IDs
	 */
	@Test
	public void testGetCustomFields() {
		System.out.println("\n[i] Test: getCustomFields()");
		
		/* General testing */
		String[] fields = client_.getCustomFields(collectionId_);
		Assert.assertTrue("testGetCustomFields_01", !client_.hasError());
		System.out.println("- IN "+collectionId_+", # of custom fields registered: "+fields.length);
		System.out.println("\t- fields: "+ StringTool.arrayToString(fields, ","));
		
		/* Error check */
		System.out.println("\n[i] Negative Test: getCustomFields()");
		fields = client_.getCustomFields("NO_COLL_ID");
		Assert.assertTrue("testGetCustomFields_NEG_01", client_.hasError());
		fields = client_.getCustomFields("");
		Assert.assertTrue("testGetCustomFields_NEG_02", client_.hasError());
	}
	
	/**
	 * Test whether "getCustomFieldItemsCount (String, String)" and "getCustomFieldItems (String, String, int, int)" 
	 * corretly retrieve the information of custom field items. 
	 */
	@Test
	public void testGetCustomFieldItems() {		
		// Negative cases run first, and each one's error flag is overwritten by the next call, so
		// every assertion must follow its own call directly.
		System.out.println("\n[i] Negative Test: getCustomFieldItems()");
		
		/* For bunch of items (#=numItems) to be retrieved, the APIs are expected to be called (#=numItems/segment) times. */
		final int segment = 10;
		
		/* How to get #? -> call getCustomFieldItemsCount() to get the total number of items that take the given "field_". */
		int numItems = client_.getCustomFieldItemsCount(collectionId_, "NO_CUSTOM_FIELD_ID");
		Assert.assertTrue("testGetCustomFieldItemsCount_NEG_01", client_.hasError());
		
		numItems = client_.getCustomFieldItemsCount("", field_);
		Assert.assertTrue("testGetCustomFieldItemsCount_NEG_02", client_.hasError());
		
		numItems = client_.getCustomFieldItemsCount("NO_COLL_ID", field_);
		Assert.assertTrue("testGetCustomFieldItemsCount_NEG_03", client_.hasError());
		
		numItems = client_.getCustomFieldItemsCount(collectionId_, "");
		Assert.assertTrue("testGetCustomFieldItemsCount_NEG_04", client_.hasError());
		
		/* General testing */
		System.out.println("\n[i] Test: getCustomFieldItemsCount() + getCustomFieldItems()");
		numItems = client_.getCustomFieldItemsCount(collectionId_, field_);
		System.out.println("- # of (unique) custom field items: "+numItems);
		Assert.assertTrue("testGetCustomFieldItemsCount_01", !client_.hasError());
		// Items are fetched in pages of segment items. For example, numItems=25 gives calls at
		// offsets 0, 10 and 20, and the last call returns at most 5 items. If numItems is 0, no
		// call is made.
		for(int i=0; i<numItems; i+=segment) {
			String[] items = client_.getCustomFieldItems(collectionId_, field_, i, segment);
			Assert.assertTrue("testGetCustomFieldItems_01", !client_.hasError());
			// The printed range is offset..offset+returned-1, so for 25 items the last page shows
			// [20...24].
			System.out.println("\t- ["+i+"..."+ (i+items.length-1) +"] " + StringTool.arrayToString(items, ","));
		}
	}

	/**
	 * Test whether "getCustomTrend(String, String, String, String, String, String)" corretly checks the <i>custom trend</i> information 
	 */
	@Test	
	public void testGetCustomTrend() {
		System.out.println("\n[i] Test: getCustomTrend()");
		
		// The analysis ID and field value must exist in the sample collection, or the no-error
		// assertion fails.
		String analysisId = "AuthorTopicTrend";
		String fieldValue = "홍길동";
		// The query is the ID of a topic found by keyword, not the keyword itself.
		String query = TestTool.getTopicIdWithKeyword(client_, collectionId_, "서버");
		// Dates are yyyyMMdd strings spanning the whole of 2010.
		String beginDate = "20100101";
		String endDate = "20101231";
				
		// get trend result
		List<Pair<Integer>> trends = client_.getCustomTrend(collectionId_, analysisId, fieldValue, query, beginDate, endDate);
		Assert.assertTrue("testGetCustomTrend_01", !client_.hasError());		

		// print trends
		System.out.println("- # of (custom) trend items: "+ trends.size());
		System.out.print("- trends: ");
		for(int i=0; i<trends.size(); i++) {
			if (i!=0) System.out.print(",");
			System.out.print(trends.get(i).key()+":"+trends.get(i).value());
		}
		System.out.println();
	}

	/**
	 * Test whether "getTrend(String, String, String, String, String)" corretly checks the <i>general trend</i> information
	 */
	@Test
	public void testGetTrend() {
		System.out.println("\n[i] Test: getTrend()");
		
		String analysisId = "TopicTrendByMonth";
		String query = TestTool.getTopicIdWithKeyword(client_, collectionId_, "인사");
		String beginDate = "20100101";
		String endDate = "20101231";
				
		// get trend result
		List<Pair<Integer>> trends = client_.getTrend(collectionId_, analysisId, query, beginDate, endDate);
		Assert.assertTrue("testGetTrend_01", !client_.hasError());		

		// print trends
		System.out.println("- # of (general) trend items: "+ trends.size());
		System.out.print("- trends: ");
		for(int i=0; i<trends.size(); i++) {
			if (i!=0) System.out.print(",");
			System.out.print(trends.get(i).key()+":"+trends.get(i).value());
		}
		System.out.println();		
	}

	/**
	 * Test whether "getCustomFieldInfoWithCount (String, String, String, int)" 
	 * corretly issues a catenated query to the topics/keywords of a given custom field. 
	 */
	@Test
	public void testGetCustomFieldInfoWithCount() {
		System.out.println("\n[i] Negative Test: getCustomFieldInfoWithCount()");
		
		// This ID is expected to be unregistered, so the first call must report an error.
		String analysisId = "AuthorTopic";
		String fieldValue = "홍길동";
		int maxCount = 10;
		
		// output results: details for topic/keyword vs #
		// each entry consists of topic_id(string)|keyword(string) , #(integer)
		List<Pair<Integer>> infos = null;
		
		// unknown analysis id is a wrong input
		infos = client_.getCustomFieldInfoWithCount(collectionId_, analysisId, fieldValue, maxCount);
		Assert.assertTrue("testGetCustomFieldInfoWithCount_NEG_01", client_.hasError());

		System.out.println("\n[i] Test: getCustomFieldInfoWithCount()");
		
		// The results are supposed to be a set of elements,
		// each of which has his own topic/keyword and the number of documents having fieldValue
		analysisId = "AUTHOR_TOPIC";
		// "AUTHOR_TOPIC" is the ID expected to be registered, so this call must succeed.
		infos = client_.getCustomFieldInfoWithCount(collectionId_, analysisId, fieldValue, maxCount);
		Assert.assertTrue("testGetCustomFieldInfoWithCount_01", !client_.hasError());

		// print out retrieved elements
		System.out.println("- # of (custom) infos (topic_id|keyword, #): " +infos.size());		
		System.out.println("- infos: "+ Tools.getSerializedString(infos, ",", ":"));	
	}
	
	/**
	 * Test whether "getCustomFieldItemsWithCount(String, String, String, int)" 
	 * corretly issues a catenated query to the items of a given custom field. 
	 */
	@Test
	public void testGetCustomFieldItemsWithCount() {
		System.out.println("\n[i] Negative Test: getCustomFieldItemsWithCount()");
		
		String analysisId = "AuthorTopic";
		// The query is passed as a topic number in string form, not as a keyword.
		String query = "3"; //topic number
		int maxCount = 10;
		
		// output results: each entry consists of custom_field_value , #(integer)
		List<Pair<Integer>> items = null;
		// unknown analysis id is a wrong input
		items = client_.getCustomFieldItemsWithCount(collectionId_, analysisId, query, maxCount);
		Assert.assertTrue("testGetCustomFieldItemsWithCount_NEG_01", client_.hasError());

		System.out.println("\n[i] Test: getCustomFieldItemsWithCount()");
		
		analysisId = "AUTHOR_TOPIC";
		items = client_.getCustomFieldItemsWithCount(collectionId_, analysisId, query, maxCount);		
		Assert.assertTrue("testGetCustomFieldItemsWithCount_01", !client_.hasError());
		
		// print out retrieved items
		System.out.println("- # of (custom) items (custom_field_value, #): " +items.size());		
		System.out.println("- infos: "+ Tools.getSerializedString(items, ",", ":"));
	}
	
	/**
	 * Get top authors from a given topic.
	 */
	@Test
	public void testGetTopAuthors() {
		System.out.println("\n[i] Test: getTopAuthors()");

		TopicInfo[] topics = client_.getTopicList(collectionId_, 0, 50, 10, "ID", false);
		System.out.println("- Top Authors in "+collectionId_);

		// get top-5 authors from each topic
		for(int i=0; i<topics.length; i++) {		
			// For each listed topic, ask for its top 5 authors.
			String[] authors = client_.getTopAuthors(collectionId_, topics[i].getId(), 5);
			System.out.println("\t- "+topics[i].getId()+"("+topics[i].getLabel()+"): "+ StringTool.arrayToString(authors, ", "));
		}
	}

}
