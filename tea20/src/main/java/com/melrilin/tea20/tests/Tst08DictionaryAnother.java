/*
 * Loads the black and white dictionary files from the configured test directory, then asks the
 * server for the dictionaries "dic_black" and "dic_white" and prints their sizes and first and
 * last terms. A null or unknown dictionary id is expected to return an empty array.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.FileTool;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Tst08DictionaryAnother {
	private String[] blackContent_ = null;
	private String[] whiteContent_ = null;
	
	private TeaClient client = null;

	@Before
	public void setUp() throws Exception {
		ConstTest.readConfig();
		// Each file is read as UTF-8 lines. The counts are only printed and are never compared
		// with what the server returns.
		blackContent_ = FileTool.getLines(ConstTest.DIC_PATH + '/' + ConstTest.DIC_BLACK_FILE, "UTF-8");
		whiteContent_ = FileTool.getLines(ConstTest.DIC_PATH + '/' + ConstTest.DIC_WHITE_FILE, "UTF-8");
		System.out.println("[i] number of blackwords to send: " + blackContent_.length);
		System.out.println("[i] number of whitewords to send: " + whiteContent_.length);

		client = new TeaClient(ConstTest.IP, ConstTest.PORT);
	}

	@Test
	public void testGetDictionary() {
		String[] terms = client.getDictionary("dic_black");
		System.out.println("[i] number of blackwords: " + terms.length);
		// Indexing the first and last term assumes the server returned a non-empty array; an empty
		// one throws here.
		System.out.println("	- 1st term: " + terms[0]);
		System.out.println("	- last term: " + terms[terms.length-1]);

		terms = client.getDictionary("dic_white");
		System.out.println("[i] number of whitewords: " + terms.length);
		System.out.println("	- 1st term: " + terms[0]);
		System.out.println("	- last term: " + terms[terms.length-1]);
		
		terms = client.getDictionary(null);
		Assert.assertEquals("testGdtDic_negative_01",terms.length,0L);

		terms = client.getDictionary("NO_ID");
		Assert.assertEquals("testGdtDic_negative_02",terms.length,0L);

	}

	@After
	public void tearDown() throws Exception {
	}
}
