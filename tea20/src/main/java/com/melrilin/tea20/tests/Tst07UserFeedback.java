package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.TopicInfo;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 
 * This class includes whole test cases related user feedback. <br>
 * <ul>
 * <li> Try to modify label() for a given topic.
 * <li> Try to manually register keywords. Here also "unregistering keywords" after "registering keywords" 
 * </ul>
 */
public class Tst07UserFeedback {
	/** Handler to send user feedback */
	private TeaClient client_= null;
	
	/** Collection ID for script execution */
	private String collectionId_= "";
	/** Topic ID */
	private String topicId_ = "";
	/** Topic Label */
	private String topicLabelToBe_= "야구 동호회 활동";
	
	/** Keywords list to register */
	private String[] keywords_= null;
	/** Keywords list to remove */
	private String[] keywordsToRemove_= null;	
	/** Incorrect keywords list to remove on purpose */
	private String[] keywordsToRemoveError_= null;
	
	
	/*
	 * Once executed, this class shows nice title of test units
	 */
	static {
		ConstTest.showTitle("TEST: User Feedbacks");
	}
	
	/** Init the testing context. Show fundamental vars set for testing. */
	@Before
	public void setUp() throws Exception {
		/* Read the test configuration */
		ConstTest.readConfig();

		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL_TOPIC;
		// Every test in this class works on the topic found by this keyword, so the sample
		// collection must contain such a topic.
		topicId_ = TestTool.getTopicIdWithKeyword(client_, collectionId_, "야구");
		
		/* Important note. those words are not topic label at all */
		String[] keywords = {"야구", "타자", "투수", "타격", "외야", "내야"};
		/* Testing 'removing', not all contained may be the topic */
		String[] keywordsRemove = {"전투", "축구", "영화", "서비스"};
		/* Testing 'removing' error */
		String[] keywordsRemoveError = {"DM팀만세", "축구", "타자"};
		
		// The arrays are rebuilt in setUp, so a test that changes one cannot affect the next test.
		keywords_ = keywords;
		keywordsToRemove_ = keywordsRemove;	
		keywordsToRemoveError_ = keywordsRemoveError;
	}	

	/** Actions after testing */
	@After
	public void tearDown() throws Exception {
		
	}

	/**
	 * Test whether "modifyTopicLabel()" changes the label for a given topic exactly.
	 */
	@Test
	public final void testModifyTopicLabel() {
		System.out.println("\n[i] Negative Test: modifyTopicLabel()");
		client_.modifyTopicLabel("", "", "");
		Assert.assertTrue("testModifyTopicLabel_NEG_01", client_.hasError());

		client_.modifyTopicLabel("NO_COLL_ID", "NO_TOPIC", "not-exist");
		Assert.assertTrue("testModifyTopicLabel_NEG_02", client_.hasError());
		client_.modifyTopicLabel(collectionId_, "NO_TOPIC", "not-exist");
		Assert.assertTrue("testModifyTopicLabel_NEG_03", client_.hasError());
		System.out.println("- error code: "+ client_.getErrorCode());	
		
		// not-exist topic id
		client_.modifyTopicLabel(collectionId_, "999999", "not-exist");
		Assert.assertTrue("testModifyTopicLabel_NEG_04", client_.hasError());
		// normal topic id
		client_.modifyTopicLabel(collectionId_, "50", "not-exist");
		Assert.assertTrue("testModifyTopicLabel_NEG_05", client_.hasError());
		System.out.println("- error code: "+ client_.getErrorCode());		
		
		// This label is 160 characters long, built from "1234567890" repeated 16 times. The
		// expected length error APIL_0532 is reported even for the nonexistent topic 999999, so
		// the label must be validated before the topic is looked up.
		String xxx = "1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
		client_.modifyTopicLabel(collectionId_, "999999", xxx);
		Assert.assertTrue("testModifyTopicLabel_NEG_06", "APIL_0532".equals(client_.getErrorCode()));
		
		// A '|' in the label is rejected with APIL_0533.
		String yyy = "paris|texas";
		client_.modifyTopicLabel(collectionId_, "999999", yyy);
		Assert.assertTrue("testModifyTopicLabel_NEG_07", "APIL_0533".equals(client_.getErrorCode()));

		// Angle brackets are rejected with the same code, APIL_0533.
		String zzz = "<label>";
		client_.modifyTopicLabel(collectionId_, "999999", zzz);
		Assert.assertTrue("testModifyTopicLabel_NEG_08", "APIL_0533".equals(client_.getErrorCode()));
		
		System.out.println("\n[i] Test: modifyTopicLabel()");
		client_.modifyTopicLabel(collectionId_, topicId_, topicLabelToBe_);	
		Assert.assertTrue("testModifyTopicLabel_01", !client_.hasError());

		/* Check whether the topic label is changed exactly */
		String[] topicIds={topicId_};
		// Only this one topic is requested, so infos[0] is the topic whose label was just changed.
		TopicInfo[] infos = client_.getTopicList(collectionId_, topicIds, 5);
		Assert.assertTrue("testModifyTopicLabel_02", topicLabelToBe_.equals(infos[0].getLabel()));				
	}

	/**
	 * Test whether "setFeedbackKeywords()" successfully registers keywords.
	 */
	@Test
	public final void testSetFeedbackKeywords() {
		System.out.println("\n[i] Negative Test: setFeedbackKeywords()");
		
		// error check: invalid topic id
		client_.setFeedbackKeywords(collectionId_, "", keywords_, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_01", client_.hasError());
		// error check: invalid collection id
		client_.setFeedbackKeywords("", topicId_, keywords_, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_02", client_.hasError());
		// error check: not-exist collection id
		client_.setFeedbackKeywords("NO_COLL_ID", topicId_, keywords_, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_03", client_.hasError());
		// error check: not-exist topic id
		client_.setFeedbackKeywords(collectionId_, "NO_TOPIC_ID", keywords_, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_04", client_.hasError());
		// null array of keywords is a wrong input
		client_.setFeedbackKeywords(collectionId_, topicId_, null, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_05", client_.hasError());	
		
		// The first call carries two faults: a null entry and a 60-character entry. Both map to
		// APIL_0573.
		String[] keywords = new String[2];
		keywords[0] = null;
		// keyword list including a null keyword is a wrong input
		// see the error code "APIL_0573"
		keywords[1] = "123456789012345678901234567890123456789012345678901234567890";
		client_.setFeedbackKeywords(collectionId_, topicId_, keywords, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_06", "APIL_0573".equals(client_.getErrorCode()));

		// too long keyword is a wrong input
		// see the error code "APIL_0573"
		keywords[0] = "DUMMY";
		client_.setFeedbackKeywords(collectionId_, topicId_, keywords, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_07", "APIL_0573".equals(client_.getErrorCode()));
		
		// more keywords more than the valid ceiling is a wrong input
		// see the error code at "APIL_0572"
		final int TOO_MANY_EMOUGH = 100;
		// There are 100 copies of "DUMMY", which must exceed the keyword ceiling and yield
		// APIL_0572.
		keywords = new String[TOO_MANY_EMOUGH];
		for(int i=0; i<keywords.length; i++) keywords[i] = "DUMMY";
		client_.setFeedbackKeywords(collectionId_, topicId_, keywords, true);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_08", "APIL_0572".equals(client_.getErrorCode()));

		System.out.println("\n[i] Test: setFeedbackKeywords()");
		// Registering Keyword TEst
		client_.setFeedbackKeywords(collectionId_, topicId_, keywords_, true);
		Assert.assertTrue("testSetFeedbackKeywords_01", !client_.hasError());	
		
		// try to remove incorrect keywords list,that is in a incorrect topic also
		// Must fail since non-topic keywords is included several. 
		client_.setFeedbackKeywords(collectionId_, topicId_, keywordsToRemoveError_, false);
		Assert.assertTrue("testSetFeedbackKeywords_NEG_06", client_.hasError());
				
		// delete registered keywords for one later test
		client_.setFeedbackKeywords(collectionId_, topicId_, keywordsToRemove_, false);
		Assert.assertTrue("testSetFeedbackKeywords_02", !client_.hasError());			
	}
	
	
	
	/**
	 * Test whether "getFeedbackKeywords()" successfully returns a list of registered keywords.
	 */	
	@Test
	public final void testGetFeedbackKeywords() {	
		// The positive checks register keywords_ and keywordsToRemove_ first, since this class
		// declares no test order.
		System.out.println("\n[i] Negative Test: getFeedbackKeywords()");
		
		// error check: invalid topic id
		String[] keywords = client_.getFeedbackKeywords(collectionId_, "", true);
		Assert.assertTrue("testGetFeedbackKeywords_NEG_01", client_.hasError());
		// error check: invalid collection id
		keywords = client_.getFeedbackKeywords("", topicId_, true);
		Assert.assertTrue("testGetFeedbackKeywords_NEG_02", client_.hasError());
		// error check: not-exist collection id
		keywords = client_.getFeedbackKeywords("NO_COLL_ID", topicId_, true);
		Assert.assertTrue("testGetFeedbackKeywords_NEG_03", client_.hasError());
		// error check: not-exist topic id
		keywords = client_.getFeedbackKeywords(collectionId_, "NO_TOPIC_ID", true);
		Assert.assertTrue("testGetFeedbackKeywords_NEG_04", client_.hasError());
		
		System.out.println("\n[i] Test: getFeedbackKeywords() [POSITIVE]");
		client_.setFeedbackKeywords(collectionId_, topicId_, keywords_, true);
		client_.setFeedbackKeywords(collectionId_, topicId_, keywordsToRemove_, false);
		keywords = client_.getFeedbackKeywords(collectionId_, topicId_, true);
		Assert.assertTrue("testGetFeedbackKeywords_01", !client_.hasError());		

		System.out.println("- keywords expected: " + StringTool.arrayToString(keywords_, ","));
		System.out.println("- keywords got (from getFeedbackKeywords() ): " + StringTool.arrayToString(keywords, ","));
		Assert.assertTrue("testGetFeedbackKeywords_02", Tools.isEqualSet(keywords, keywords_));
		
		System.out.println("\n[i] Test: getFeedbackKeywords() [NEGATIVE]");		
		keywords = client_.getFeedbackKeywords(collectionId_, topicId_, false);
		Assert.assertTrue("testGetFeedbackKeywords_03", !client_.hasError());		
	
		System.out.println("- keywords expected: " + StringTool.arrayToString(keywordsToRemove_, ","));
		System.out.println("- keywords got (from getFeedbackKeywords() ): " + StringTool.arrayToString(keywords, ","));
		Assert.assertTrue("testGetFeedbackKeywords_04", Tools.isEqualSet(keywords, keywordsToRemove_));
		
		// setting an empty keyword list leaves no feedback keywords
		System.out.println("[i] Test: setFeedbackKeywords() for empty topic ID");
		// clear positive keywords and retrieve
		client_.setFeedbackKeywords(collectionId_, topicId_, new String[0], true);
		Assert.assertTrue("testSetFeedbackKeywords_03", !client_.hasError());
		keywords = client_.getFeedbackKeywords(collectionId_, topicId_, true);
		Assert.assertTrue("testGetFeedbackKeywords_05", !client_.hasError());
		Assert.assertTrue("testGetFeedbackKeywords_06", keywords.length==0);
				
		// clear negative keywords and retrieve
		client_.setFeedbackKeywords(collectionId_, topicId_, new String[0], false);
		Assert.assertTrue("testSetFeedbackKeywords_04", !client_.hasError());
		keywords = client_.getFeedbackKeywords(collectionId_, topicId_, false);
		Assert.assertTrue("testGetFeedbackKeywords_07", !client_.hasError());
		Assert.assertTrue("testGetFeedbackKeywords_08", keywords.length==0);
	}
	
	/**
	 * Registers the feedback keywords again (positive, then negative).
	 */	
	@Test
	public final void testSetFeedbackKeywordsAgain() {	
		System.out.println("\n[i] Test: setFeedbackKeywords() again for feedback setting");

		// register positive keywords
		client_.setFeedbackKeywords(collectionId_, topicId_, keywords_, true);
		Assert.assertTrue("testSetFeedbackKeywords_09", !client_.hasError());
		
		// register negative keywords
		client_.setFeedbackKeywords(collectionId_, topicId_, keywordsToRemove_, false);
		Assert.assertTrue("testSetFeedbackKeywords_10", !client_.hasError());
	}
}
