/*
 * Tests document retrieval on the topic sample collection: fetching one analyzed document and
 * printing its fields, and counting and paging through the documents assigned to a topic. The
 * paging test first gets the count with getDocumentCountWithTopic. It then fetches in blocks of
 * segment documents and requires the fetched sizes to add up to that count, and finally fetches
 * them all in one call.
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

/**
 * Perform test for document retrieval module.
 *
 */

public class Tst04DocRetrieval
{
	// class members
	private TeaClient client_ = null;
	private String collectionId_ = "";
	
	static {
		// Printed once when the class is loaded, not before each test.
		ConstTest.showTitle("TEST: Document Retrieval");
	}

	
	public Tst04DocRetrieval()
	{
	}

	
	@Before
	public void setUp() throws Exception 
	{
		ConstTest.readConfig();
		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL_TOPIC;
	}

	
	@After
	public void tearDown() throws Exception 
	{
	}
	
	
	/**
	 * Prints each field of one document, with keywords joined by "," and the pair lists serialized
	 * with "," between entries and ":" within each pair. It reads doc directly, so callers use it
	 * only after asserting the fetch had no error.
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
	
	
	// Description: test 'get analyzed document' function
	@Test
	public final void testGetAnalyzedDocument()
	{
		System.out.println("[i] Negative Test: getAnalyzedDocument()");		
		DocumentInfo doc;
		String docId = "";
		// An empty document id through the two-argument form must be rejected.
		doc = client_.getAnalyzedDocument(collectionId_, docId);
		Assert.assertTrue("testGetAnalyzedDocument_NEG_01", client_.hasError());
		
		System.out.println("\n[i] Test: getAnalyzedDocument()");
		docId = "B_26037";
		
		// The same document is then fetched twice through the three-argument form, with 0 and with
		// 10, and both fetches must succeed.
		doc = client_.getAnalyzedDocument(collectionId_, docId, 0);
		Assert.assertFalse("testGetAnalyzedDocument_01", client_.hasError());
		displayDocumentInfo(doc);
		
		docId = "B_26037";		
		doc = client_.getAnalyzedDocument(collectionId_, docId, 10);
		Assert.assertFalse("testGetAnalyzedDocument_02", client_.hasError());
		displayDocumentInfo(doc);
	}
	
	
	// Description: test 'get documents with topic' function
	@Test
	public final void testGetDocumentsWithTopic()
	{
		String topicId = "23";
		int segment 	 = 50;
		
		int numDocs;
		List<Pair<String>> docs;
		
		// negative case
		// -- test for 'get document count with topic' function
		System.out.println("\n[i] Negative Test: getDocumentCountWithTopic()");
		// An unknown topic id is not treated as an error here; the test only requires a count of
		// zero.
		numDocs = client_.getDocumentCountWithTopic(collectionId_, "NO_TOPIC_ID");
		System.out.println("count: " + numDocs);
		Assert.assertTrue("testGetDocumentCountWithTopic_NEG_01", numDocs==0);
		
		// A null topic id, or a null collection id, must instead make the client report an error.
		numDocs = client_.getDocumentCountWithTopic(collectionId_, null);
		Assert.assertTrue("testGetDocumentCountWithTopic_NEG_02", client_.hasError());
		
		numDocs = client_.getDocumentCountWithTopic(null, topicId);
		Assert.assertTrue("testGetDocumentCountWithTopic_NEG_03", client_.hasError());		
		
		// positive case
		// -- test for 'get document count with topic' function
		System.out.println("\n[i] Test: getDocumentCountWithTopic()");
		numDocs = client_.getDocumentCountWithTopic(collectionId_, topicId);
		Assert.assertTrue("testGetDocumentCountWithTopic_01", !client_.hasError());
		
		System.out.println("- number of documents: " + numDocs);
		
		// -- test for 'get documents with topic' function
		System.out.println("\n[i] Test: getDocumentsWithTopic()");
		int numCurrentDocs;
		int numRetrieved = 0;
		// Offsets step by segment; for example, a count of 120 gives requests at 0, 50 and 100,
		// the last returning 20, and the sizes must add up to 120. With a count of 0 the loop
		// never runs, and the check below holds with nothing fetched.
		for(int i=0; i<numDocs; i+=segment) {
			docs = client_.getDocumentsWithTopic(collectionId_, topicId, i, segment, false);
			Assert.assertTrue("testGetDocumentsWithTopic_01", !client_.hasError());
			
			numCurrentDocs = docs.size();
			System.out.println("\t(documents retrieved: " + numCurrentDocs + ")");
			numRetrieved += numCurrentDocs;
		}
		Assert.assertTrue("testGetDocumentsWithTopic_02", numDocs == numRetrieved);
		
		// One request sized to the full count must return as many documents as the paged requests
		// did together.
		docs = client_.getDocumentsWithTopic(collectionId_, topicId, 0, numDocs, false);
		numRetrieved = docs.size();
		Assert.assertTrue("testGetDocumentsWithTopic_03", numDocs == numRetrieved);
	}
	
}
