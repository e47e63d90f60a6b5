package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.FileTool;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 
 * This class includes test cases for dictionary management related APIs <BR>
 */
public class Tst08Dictionary {
	/** Black words to be registered */
	private String[] blackContent_ = null;
	/** White words to be registered */
	private String[] whiteContent_ = null;
	/** API handle to access the engine */
	private TeaClient client = null;
	
	/*
	 * Once executed, this class shows nice title of test units
	 */
	static {
		ConstTest.showTitle("TEST: Dictionaries");
	}
	
	/**
	 * Instance init with fundamental test config
	 */
	@Before
	public void setUp() throws Exception {
		/* Read the test configuration */
		ConstTest.readConfig();
		
		// Each dictionary file is read as UTF-8 lines; the same arrays are later compared in
		// length with what getDictionary() returns.
		blackContent_ = FileTool.getLines(ConstTest.DIC_PATH +'/'+ ConstTest.DIC_BLACK_FILE, "UTF-8");
		whiteContent_ = FileTool.getLines(ConstTest.DIC_PATH +'/'+ ConstTest.DIC_WHITE_FILE, "UTF-8");
		client = new TeaClient(ConstTest.IP, ConstTest.PORT);		
	}
	
	@Test
	public void testDistDictionary() {
		System.out.println("\n[i] Negative Test: requestDistributeDictionary()");
		String taskBlack;
		String taskWhite;	
		
		// invalid dictionary type
		taskBlack = client.requestDistributeDictionary("NO_ID", blackContent_);
		Assert.assertTrue("testDistDict_NEG_01", client.hasError());			
		
		System.out.println("\n[i] Test: requestDistributeDictionary()");
		taskBlack = client.requestDistributeDictionary("dic_black", blackContent_);
		// An empty task ID means the request was not accepted.
		Assert.assertFalse("testDistDictBlackWord", taskBlack.length() == 0);
		// The black distribution must end before the white one is requested.
		client.waitUntilEnd(taskBlack, 500);
		
		taskWhite = client.requestDistributeDictionary("dic_white", whiteContent_);
		Assert.assertFalse("testDistDictWhiteWord", taskWhite.length() == 0);
		client.waitUntilEnd(taskWhite, 500);		
	}
	
	@Test
	public void testGetDictionary() {
		System.out.println("\n[i] Negative Test: getDictionary()");
		String [] terms;
		
		// null dictionary type
		terms = client.getDictionary(null);
		Assert.assertEquals("testGdtDic_negative_01", terms.length, 0);
		
		// invalid dictionary type
		terms = client.getDictionary("NO_ID");
		Assert.assertEquals("testGdtDic_negative_02", terms.length, 0);		
		
		System.out.println("\n[i] Test: getDictionary()");
		
		// checking blackword dict
		terms = client.getDictionary("dic_black");
		System.out.println("- number of blackwords: "+terms.length);
		// This only matches if the black list from the file has already been distributed.
		Assert.assertEquals("testGetDicBlack", terms.length, blackContent_.length);
		// term check
		System.out.println("\t- 1st term: "+ terms[0]);
		System.out.println("\t- last term: "+ terms[terms.length-1]);
		
		// checking whiteword dict
		terms = client.getDictionary("dic_white");
		System.out.println("- number of whitewords: "+terms.length);
		Assert.assertEquals("testGetDicWhite", terms.length, whiteContent_.length);
	}

	@After
	public void tearDown() throws Exception {
		
	}
}
