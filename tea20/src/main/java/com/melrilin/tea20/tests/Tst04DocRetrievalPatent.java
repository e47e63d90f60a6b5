/*
 * Tests document retrieval on the patent sample collection, with a numeric document id and topic
 * "1". It fetches one analyzed document, prints the raw response XML and each field, and checks
 * that an empty id is rejected. It then checks topic counts and pages through a topic's documents,
 * printing every key and value returned.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.DocumentInfo;
import com.melrilin.tea20.types.Pair;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Tst04DocRetrievalPatent {
	
	// class members
	private TeaClient client_ = null;
	private String collectionId_ = "";
	
	public Tst04DocRetrievalPatent()
	{
	}

	
	@Before
	public void setUp() throws Exception {
		ConstTest.readConfig();
		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL_PATENT;
	}

	
	@After
	public void tearDown() throws Exception {
	}

	
	/**
	 * Reads doc directly, so it runs only after the assertion that the fetch succeeded; lists are
	 * serialized with "," between entries and ":" within pairs.
	 */
	public void displayDocumentInfo(DocumentInfo doc)
	{			
		System.out.println("[i] doc id: " + doc.getId());
		System.out.println("\t- title: " + doc.getTitle());
		System.out.println("\t- date: " + doc.getDate());
		System.out.println("\t- keywords: " + StringTool.arrayToString(doc.getKeywords(), ","));
		
		List<Pair<Integer>> topics = doc.getTopics();
		List<Pair<String>> kwdTopics = doc.getKeywordTopicPairs();
		List<Pair<String>> customFields = doc.getCustomFieldValues();
		
		System.out.println("\t- topics: " + Tools.getSerializedString(topics, ",", ":"));
		System.out.println("\t- keyword:topic pairs: " + Tools.getSerializedString(kwdTopics, ",", ":"));
		System.out.println("\t- custom fields: " + Tools.getSerializedString(customFields, ",", ":"));		
		System.out.println("\t- content: " + doc.getContent());
	}
	
	
	@Test
	public final void testGetAnalyzedDocument() {		
		String docId = "1019960009009";
		DocumentInfo doc = client_.getAnalyzedDocument(collectionId_, docId);
		// The raw response is printed before the assertion, so it is visible even when the fetch
		// fails and the assertion stops the test.
		System.out.println("response: \n" + client_.getResponseXml());
		Assert.assertFalse("testGetAnalyzedDocument_01", client_.hasError());
		displayDocumentInfo(doc);
		
		System.out.println(client_.getResponseXml());
		
		// The negative case runs after the positive one: an empty id must set the error flag.
		docId = "";	
		doc = client_.getAnalyzedDocument(collectionId_, docId);
		Assert.assertTrue("testGetAnalyzedDocument_NEG_01", client_.hasError());
	}
	
	
	// Description: test 'get documents with topic' function
	@Test
	public final void testGetDocumentsWithTopic() {
		String topicId = "1";
		int segment = 50;
		
		int numDocs;
		List<Pair<String>> docs;
		
		// negative case		
		numDocs = client_.getDocumentCountWithTopic(collectionId_, "NO_TOPIC_ID");
		System.out.println("count: " + numDocs);
		Assert.assertTrue("testGetDocumentCountWithTopic_NEG_01", numDocs==0);
		
		numDocs = client_.getDocumentCountWithTopic(collectionId_, null);
		Assert.assertTrue("testGetDocumentCountWithTopic_NEG_02", client_.hasError());
		
		numDocs = client_.getDocumentCountWithTopic(null, topicId);
		Assert.assertTrue("testGetDocumentCountWithTopic_NEG_03", client_.hasError());		
		
		// positive case
		numDocs = client_.getDocumentCountWithTopic(collectionId_, topicId);
		Assert.assertTrue("testGetDocumentCountWithTopic_01", !client_.hasError());
		
		System.out.println("[i] number of documents: " + numDocs);
		
		int numCurrentDocs;
		int numRetrieved = 0;
		// Each pass fetches up to segment documents from offset i and prints every returned key
		// and value. The sizes are summed, and the total must equal the count checked below; with
		// a count of 0 no page is requested.
		for(int i=0; i<numDocs; i+=segment) {
			docs = client_.getDocumentsWithTopic(collectionId_, topicId, i, segment, false);
			Assert.assertTrue("testGetDocumentsWithTopic_01", !client_.hasError());
			
			numCurrentDocs = docs.size();
			numRetrieved += numCurrentDocs;
			System.out.println("\t(documents retrieved: " + numCurrentDocs + ")");
			for(int x=0; x<numCurrentDocs; x++) {
				System.out.println("\t- " + docs.get(x).key() + ": " + docs.get(x).value());
			}
		}
		Assert.assertTrue("testGetDocumentsWithTopic_02", numDocs == numRetrieved);
	}
}
