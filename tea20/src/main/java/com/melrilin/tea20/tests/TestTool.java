/*
 * Helpers that find a topic ID in a collection in three ways: by exact label, by keyword search,
 * or by how many of a topic's documents carry a given custom field value. Each helper returns an
 * empty string on null or empty input, on a collection with no topics, or on no match, so callers
 * test for "" rather than null.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.types.DocumentInfo;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TopicInfo;

import java.util.List;

public class TestTool {
	
	static String getTopicId(TeaClient client, String collId, String label) {
		String toReturn = "";
		if(null == label || label.length() == 0) return toReturn;
		
		int topicCount = client.getTopicCount(collId );
		
		if(topicCount == 0) return toReturn;
		
		// Using the topic count as the page size fetches every topic in one call. One keyword each
		// keeps the reply small, and with ID order the first match is the lowest ID.
		TopicInfo[] topics = client.getTopicList(collId, 0, topicCount, 1, "ID", false);
				
		//get first topic_id whose label matches
		for(int i=0; i<topics.length; i++) {
			if(label.equals(topics[i].getLabel())) {
				toReturn = topics[i].getId();
				break;
			}
		}
		return toReturn;
	}
	
	static String getTopicIdWithKeyword(TeaClient client, String collId, String keyword) {
		String toReturn = "";
		if(null == keyword || keyword.length() == 0) return toReturn;
		
		int topicCount = client.getTopicCount(collId);
		
		if(topicCount == 0) return toReturn;
		
		// Page size 1 with DOC_COUNT descending returns only the matching topic with the most
		// documents.
		TopicInfo[] topics = client.searchTopicList(collId, keyword, 0, 1, 10, "DOC_COUNT", true);
				
		//get topic_id of the first search result
		if(topics.length == 0) return toReturn;
		else toReturn = topics[0].getId();
		return toReturn;
	}
	
	static String getTopicIdWithCustomFieldValue(TeaClient client, String collId, String field, String value, int threshold) {
		String toReturn = "";
		
		if(null == field || field.length() == 0 || null == value || value.length() == 0  ) return toReturn;
		
		int topicCount =client.getTopicCount(collId);
		System.out.println("[i] num_topics: " + topicCount);
		
		if(topicCount == 0) return toReturn;
		
		TopicInfo[] topics = client.getTopicList(collId, 0, topicCount, 1, "ID", false);
		
		//get first topic_id with more than threshold docs having the custom field value
		for(int i=0; i<topics.length; i++) {
			int count = 0;
			
			String topicId = topics[i].getId();
			int numDocs = client.getDocumentCountWithTopic(collId, topicId);
			System.out.println("- " + topicId + ": num_doc: " + numDocs);
			
			List<Pair<String>> docs = client.getDocumentsWithTopic(collId, topicId, 0, numDocs, false);

			// Costs one analyzed-document request per document of each topic. The inner break
			// counts a document once, even when several pairs match.
			for(int j=0; j<docs.size(); j++) {
						DocumentInfo doc = client.getAnalyzedDocument(collId, docs.get(j).key());
						List<Pair<String>> fieldInfos = doc.getCustomFieldValues();
						
						for(int x=0; x<fieldInfos.size(); x++) {
							if(field.equals(fieldInfos.get(x).key()) && value.equals(fieldInfos.get(x).value()) ) {
								count++;
								break;
							}
						}
			}
			
			// The test is strictly greater: with threshold 600 a topic needs 601 matching
			// documents. Topics are tried in ID order, and the first one to pass wins.
			if(count > threshold) {
				toReturn = topicId;
				break;
			}
		}
		
		return toReturn;		
	}

	
	public static void main(String[] args) {
		
		ConstTest.readConfig();
		TeaClient client = new TeaClient(ConstTest.IP, ConstTest.PORT, 200, 50); 
		
		System.out.println(getTopicIdWithKeyword(client, "WISERO-TEA", "콘도"));
		System.out.println(getTopicIdWithCustomFieldValue(client, "WISERO-TEA", "AUTHOR", "홍길동", 600));
	}
}
