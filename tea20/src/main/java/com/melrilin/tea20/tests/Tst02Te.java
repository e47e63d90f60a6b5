/*
 * Checks keyword extraction against a running server. Before each test, setUp reads the shared
 * test configuration, loads the sample text as UTF-8 and opens a client. The test then extracts
 * keywords from that text and expects a non-empty result with no error code. It also extracts from
 * empty text and expects an error code.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.FileTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.Pair;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Perform test for keyword extraction.
 *
 */

public class Tst02Te 
{
	static {
		ConstTest.showTitle("TEST: TE");
	}
	
	// class members
	private TeaClient client_ = null;
	private String text_ = "";
	private String collectionId_ = "";
	
	
	public Tst02Te()
	{
	}
	
	@Before
	public void setUp() throws Exception 
	{
		ConstTest.readConfig();
		text_      = FileTool.getContent(ConstTest.INPUT_PATH+File.separator+ConstTest.SAMPLE_TEXT, "UTF-8");
		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL;
	}

	@After
	public void tearDown() throws Exception 
	{
	}

	
	/**
	 * Test: TE
	 */
	@Test
	public void testExtractKeywords() 
	{
		System.out.println("[i] Test: extractKeywords()");
		
		// test for success
		List<Pair<Integer>> features;
		// Success needs both an empty error code and at least one feature, so an empty result with
		// no error still fails the check.
		features = client_.extractKeywords(collectionId_, text_);
		Assert.assertTrue("testExtractKeywords_01", "".equals(client_.getErrorCode()) && features.size() > 0);
		System.out.println("- features: " + Tools.getSerializedString(features, ",", "^"));
		
		// test for negative case
		System.out.println("[i] Negative Test: extractKeywords()");		
		// The error code is checked right after this call, and only a non-empty code counts as the
		// expected rejection of empty text.
		features = client_.extractKeywords(collectionId_, "");
		Assert.assertFalse("testExtracKeywords_NEG_01", "".equals(client_.getErrorCode()));
	}

}
