/*
 * Exercises the topic-analysis requests of the client against the server named in the shared test
 * configuration, using the topic sample collection and the sample text loaded in setUp. Most
 * checks are negative: a call with an empty or unknown collection id must leave the client
 * reporting an error, read through hasError right after the call. The custom-field tests run
 * asynchronously: they get a task id, wait with waitUntilEnd and then look at the task status. The
 * per-document tests build keywords with extractKeywords, then compare results with and without a
 * keyword-topic assignment list.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.FileTool;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Perform test for topic analysis, total analysis,<br/>
 * topic analysis(doc only).
 *
 */

public class Tst03TopicAnalysis 
{
	static {
		ConstTest.showTitle("TEST: Topic Analysis");
	}
	
	// class members
	private TeaClient client_ = null;
	private String collectionId_ = "";
	private String analysisId_ = "";
	/**
	 * Holds the sample document read in setUp; testTopicAnalysisDoc turns it into keywords, and
	 * testTotalAnalysisDoc sends it as is.
	 */
	String text_ = "";
	
	
	public Tst03TopicAnalysis()
	{
	}


	@Before
	public void setUp() throws Exception
	{
		ConstTest.readConfig();
		 client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL_TOPIC;
		text_ = FileTool.getContent(ConstTest.INPUT_PATH+File.separator+ConstTest.SAMPLE_TEXT, "UTF-8");

	}

	@After
	public void tearDown() throws Exception
	{
	}


	@Test
	public void testTopicAnalysis()
	{		
		System.out.println("[i] Negative Test: requestTopicAnalysis()");
		// An empty id and the id "NO_COLL" must each make the client report an error.
		client_.requestTopicAnalysis("", false);
		Assert.assertTrue("testTopicAnalysis_NEG_01", client_.hasError());
		client_.requestTopicAnalysis("NO_COLL", false);
		Assert.assertTrue("testTopicAnalysis_NEG_02", client_.hasError());
	}
	
	@Test
	public void testCustomFieldAnalysisNegative()
	{		
		System.out.println("\n[i] Negative Test: requestCustomFieldAnalysis()");
		String taskId;
		client_.requestCustomFieldAnalysis("", "");
		Assert.assertTrue("testCustomFieldAnalysis_NEG_01", client_.hasError());
		
		client_.requestCustomFieldAnalysis("NO_COLL", "NO_ANAL_ID");
		Assert.assertTrue("testCustomFieldAnalysis_NEG_02", client_.hasError());
			
		// Here the request itself returns a task id, so the unknown analysis id only shows up once
		// the task has run. waitUntilEnd blocks first, and the failure is then read from the task
		// status rather than from the client.
		taskId = client_.requestCustomFieldAnalysis(collectionId_, "NO_ANAL_ID");
		client_.waitUntilEnd(taskId, 10*1024L, 360*1024L);
		TaskStatus stat = client_.getStatus(taskId);
		Assert.assertTrue("testCustomFieldAnalysis_NEG_03", stat.hasError());
	}
	
	@Test
	public void testCustom()
	{		
		System.out.println("\n[i] Test: requestCustomFieldAnalysis()");
		String taskId;
		long start;
		
		// get the anslysis ids from the target collection
		String[] ids = client_.getCustomFieldAnalysisIds(collectionId_);
		Assert.assertTrue("testGetCustomFieldAnalysisIds", !client_.hasError());
		System.out.println("- custom field analysis IDs: " + StringTool.arrayToString(ids, ","));
		
		// request custom field analysis
		taskId = client_.requestCustomFieldAnalysis(collectionId_, ids);
		Assert.assertTrue("testRequestCustomFieldAnalysis_01", !client_.hasError());
		System.out.println("- analyzing custom field analysis settings: started..." );
		start = System.currentTimeMillis();		
		// No task status is read after this wait; the assertions cover only the id lookup and the
		// request itself.
		client_.waitUntilEnd(taskId, 10*1024L, 360*1024L);
		System.out.println("- analyzing custom field analysis settings: finished! ("+
				(System.currentTimeMillis()-start)+" ms)");				
	}
	
	/**
	 * Test: requestTotalAnalysis()
	 */
	@Test
	public void testTotalAnalysis()
	{
		System.out.println("\n[i] Negative Test: requestTotalAnalysis()");
		
		// Total analysis must reject an unknown and an empty collection id alike.
		client_.requestTotalAnalysis("NO_COLL", false);
		Assert.assertTrue("testTotalAnalysis_NEG_01", client_.hasError());
		
		client_.requestTotalAnalysis("", false);
		Assert.assertTrue("testTotalAnalysis_NEG_02", client_.hasError());
	}
	
	/**
	 * Test: analyzeTopic(String, String[], List<Pair<String>>)
	 */
	@Test
	public void testTopicAnalysisDoc()
	{
		System.out.println("\n[i] Negative Test: analyzeTopic()");
		
		List<Pair<Integer>> topics;
		
		// negative case 
		// -- 1. invalid parameters
		topics = client_.analyzeTopic(collectionId_, null, null);
		Assert.assertTrue("testTopicAnalysisDoc_NEG_01", client_.hasError());
		
		// generate keywords for testing
		List<Pair<Integer>> keywordWeights = client_.extractKeywords(collectionId_, text_);
		// Keeps only the keys of the extracted pairs and drops their weights; for example, three
		// extracted pairs give a three-element array in the same order.
		String[] keywords = new String[keywordWeights.size()];
		for(int i=0; i<keywords.length; i++) {
			keywords[i] = keywordWeights.get(i).key();
		}
		
		// -- 2. invalid collection id
		topics = client_.analyzeTopic("", keywords, null);
		Assert.assertTrue("testTopicAnalysisDoc_NEG_02", client_.hasError());
		topics = client_.analyzeTopic("NO_COLL", keywords, null);
		Assert.assertTrue("testTopicAnalysisDoc_NEG_03", client_.hasError());
		
		// -- 3. null keyword array
		topics = client_.analyzeTopic(collectionId_, null, null);
		Assert.assertTrue("testTopicAnalysisDoc_NEG_04", client_.hasError());
		
		// positive test
		System.out.println("\n[i] Test: analyzeTopic()");
		
		// positive case
		// -- 1. without keyword-topic assignments
		topics = client_.analyzeTopic(collectionId_, keywords, null);
		Assert.assertTrue("testTopicAnalysisDoc_01", !client_.hasError());
		String resultA = Tools.getSerializedString(topics, ",", "^");		
		
		// -- 2. with keyword-topic assignments
		List<Pair<String>> topicAssignments = new ArrayList<Pair<String>>();
		topics = client_.analyzeTopic(collectionId_, keywords, topicAssignments);
		Assert.assertTrue("testTopicAnalysisDoc_02", !client_.hasError());
		String resultB = Tools.getSerializedString(topics, ",", "^");
		
		// print result		
		System.out.println("- result(w/o keyword-topic assignments): " + resultA);
		System.out.println("- result(keyword-topic assignments): " + resultB);
		System.out.println("- keyword-topic assignments: " + Tools.getSerializedString(topicAssignments, ",", ":"));		
	}

	
	/**
	 * Test: analyzeTotally(String, String, List<String>, List<Pair<String>>)
	 */
	@Test
	public void testTotalAnalysisDoc()
	{
		System.out.println("\n[i] Negative Test: analyzeTotally()");
		// keywords stays an empty list in every call here, so each analyzeTotally call works from
		// text_ alone. Null versus an empty assignment list is the only difference between the two
		// positive cases.
		List<String> keywords = new ArrayList<String>();		
		List<Pair<Integer>> topics;
		
		// negative case
		// -- 1. invalid collection id
		topics = client_.analyzeTotally("", text_, keywords, null);
		Assert.assertTrue("testTotalAnalysisDoc_NEG_02", client_.hasError());
		topics = client_.analyzeTotally("NO_COLL", text_, keywords, null);
		Assert.assertTrue("testTotalAnalysisDoc_NEG_03", client_.hasError());
		
		// -- 2. empty text data
		topics = client_.analyzeTotally(collectionId_, "", keywords, null);
		Assert.assertTrue("testTotalAnalysisDoc_NEG_04", client_.hasError());
		
		// test for success
		System.out.println("\n[i] Test: analyzeTotally()");
		
		// -- 1. without keyword-topic assignments
		topics = client_.analyzeTotally(collectionId_, text_, keywords, null);
		Assert.assertTrue("testTotalAnalysisDoc_01", !client_.hasError());
		String resultA = Tools.getSerializedString(topics, ",", "^");
		
		// -- 2. with keyword-topic assignments
		List<Pair<String>> topicAssignments = new ArrayList<Pair<String>>();
		topics = client_.analyzeTotally(collectionId_, text_, keywords, topicAssignments);
		Assert.assertTrue("testTotalAnalysisDoc_02", !client_.hasError());
		String resultB = Tools.getSerializedString(topics, ",", "^");
		
		// print result
		System.out.println("- result(w/o keyword-topic assignments): " + resultA);
		System.out.println("- result(keyword-topic assignments): " + resultB);
		System.out.println("- keyword-topic assignments: " + Tools.getSerializedString(topicAssignments, ",", ":"));
	}
		
}
