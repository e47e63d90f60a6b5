/*
 * Sends one text file to a TEA server for analysis and prints the topics, keywords and
 * keyword-to-topic assignments that come back. Options override built-in defaults, and a missing
 * or empty -coll keeps the default collection instead of exiting. One analyzeTotally call returns
 * the topic pairs and fills two lists made here, and a second call, getTopicList, turns the topic
 * IDs into labels that then name the topic of each keyword.
 */
package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.tools.FileTool;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TopicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentAnalyzer {
	public static void main(String[] args) {
		String ip = "203.0.113.10";
		int port = 11999;
		String collectionId = "WISERO-TEA";
		String sourceFile = "./data/test/input/sample_04.txt";
		String encoding = "UTF-8";
		boolean silent = true;
		int numKeywords = 100;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("keywords")) numKeywords = argReader.getValueInt("keywords");
		if (argReader.isSet("source")) sourceFile = argReader.getValue("source");
		if (argReader.isSet("encoding")) encoding = argReader.getValue("encoding");
		if (argReader.isSet("debug")) silent = false;
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collectionId = argReader.getValue("coll");
		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!silent);
		
		System.out.println("[i] Target Collection: " + collectionId);
		
		/* read source file */
		String content = FileTool.getContent(sourceFile, encoding);
		// Both a missing file (null) and an empty one stop the program with status -1 before any
		// server call.
		if(content == null || content.length() == 0) { System.err.println("[e!] empty content: " + sourceFile); System.exit(-1); }
		
		/* analyze */
		List<String>  resultKeywords = new ArrayList<String>();
		List<Pair<String>> resultKeywordTopicPairs = new ArrayList<Pair<String>>();
		// The keyword and keyword-topic lists start empty and are only read after this call, so
		// they carry results back from analyzeTotally.
		List<Pair<Integer>> resultTopicPairs = client.analyzeTotally(collectionId, content, resultKeywords, resultKeywordTopicPairs);
		
		/* topic ID extraction */
		int size = resultTopicPairs.size();
		String[] topicIds = new String[size];
		for(int i = 0; i < size; i++) topicIds[i] = resultTopicPairs.get(i).key();
		
		/* topic ID & label : mapping */
		Map<String, String> topicMapping = new HashMap<String, String>();		
		// The IDs go in the order of resultTopicPairs, and the loop below pairs topics[i] with
		// resultTopicPairs.get(i) for each i below size.
		TopicInfo[] topics = client.getTopicList(collectionId, topicIds, numKeywords);
		
		/* display topics */
		System.out.println("- topics:");
		for(int i = 0; i < size; i++) {
			topicMapping.put(topics[i].getId(), topics[i].getLabel());
			// The score is divided by 10000.0, so a stored value of 2500 prints as 0.25.
			System.out.println("\t[" + topics[i].getId() + "] " + topics[i].getLabel() + "(" + (resultTopicPairs.get(i).value() / 10000.0d )+ ")");
		}
				
		/* display keywords */
		System.out.println("- keywords:");
		System.out.println("\t" + StringTool.arrayToString(resultKeywords.toArray(new String[0]), ","));
		
		/* display keyword-topic pairs */
		System.out.println("- keyword-topic assignments:");
		for(int i = 0; i < resultKeywordTopicPairs.size(); i++) {
			String keyword = resultKeywordTopicPairs.get(i).key();
			String topicId = resultKeywordTopicPairs.get(i).value();
			// topicMapping is complete here because the topic loop above fills it; an ID that loop
			// never saw gets the label ETC.
			String topicLabel = topicMapping.get(topicId);
			if(topicLabel == null) topicLabel = "ETC"; // exceptional case
			System.out.println("\t" + keyword + ": " + topicLabel + "[" + topicId + "]");
		}
	}
}
