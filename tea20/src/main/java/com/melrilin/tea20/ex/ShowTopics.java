package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.TopicInfo;

/**
 * all topic information
 *
 * There are 6 options; coll, keywords, mesg, debug, ip, port.
 * -coll: target collection ID (required)
 * -keywords: number of keywords to show per topic
 * -mesg: print the response xml of the topic list request
 * -debug: turn on the client's console log
 * -ip: TEA's IP. 
 * -port: TEA's port. 
 * 
 * Default values for options are; debug=off, ip=127.0.0.1, port=49554, keywords=10
 */
public class ShowTopics {
	public static void main(String[] args) {
		/* Init Vars */
		String ip = "127.0.0.1";
		int port = 49554; 
		String collection_id = "";
		boolean bSilentClient = true;
		boolean bMessage = false;
		int nTopTerms = 10;

		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("keywords")) nTopTerms = argReader.getValueInt("keywords");
		if (argReader.isSet("debug")) bSilentClient = false;
		if (argReader.isSet("mesg")) bMessage = true;
		// An empty -coll value counts as missing, so the run exits with status 1.
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collection_id = argReader.getValue("coll");
		else { System.err.println("[e!] Collection ID wasn't set."); System.exit(1); }
		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!bSilentClient);
		
		/* target collection ID */
		System.out.println("[i] Target Collection: " + collection_id);
		
		/* show number of topics */
		int nTopics = client.getTopicCount(collection_id);
		// This count is passed below as the size of the list, so all topics are requested starting
		// from index 0.
		System.out.println("[i] Number of topics: " + nTopics);

		/* get topic Infos */
		TopicInfo[] topics = client.getTopicList(collection_id, 0, nTopics, nTopTerms, "DOC_COUNT", true);
		
		/* show message if the option exists */
		if(bMessage) System.out.println(client.getResponseXml());
		
		/* display */
		for(int i = 0; i < topics.length; i++) {
			TopicInfo aTopic = topics[i];
			// Topics are numbered from 1 in display order.
			System.out.println(" (" + (i+1) + ") " + aTopic.getLabel() + " (id: " + aTopic.getId() + ") (docs: " + aTopic.getDocCount() + ")");
			System.out.println("\t- keywords: " + Tools.getSerializedString(aTopic.getKeywords(), ", ", "^"));
		}
	}
}
