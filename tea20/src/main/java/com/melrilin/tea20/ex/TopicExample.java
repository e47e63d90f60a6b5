package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TopicInfo;

import java.util.Iterator;

public class TopicExample {
	
	public static void main(String[] args) {
		
		String ip			= "203.0.113.12";		//Listener IP
		int port 			= 11999;				//Listener port
		String collectionId = "WISERO-TEA";			//target collection
		int checkInterval	= 1000;					//status check interval
		
		//-ip and -port replace the listener's address
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		
		//class to communication with Listener
		TeaClient client = new TeaClient(ip, port);
		
		// start is taken before the request, so the printed time covers both the request and the
		// wait for the task to end.
		long start = System.currentTimeMillis();		//check start time of Topic Analyzer 
		
		//show target collection
		System.out.println("Target Collection: " + collectionId); 
		
		//start topic analysis
		System.out.println("\n[Topic Analysis]"); 
		boolean reload = false;
		String tid = client.requestTopicAnalysis(collectionId, reload);
		if(client.hasError()) {
			System.err.println("[error!] Request for 'Topic Analysis' wasn't successful: \n\t" + client.getErrorMessage());
			System.exit(1);
		}
		System.out.println("- Analyzer started. Task ID: " + tid);
		
		//wait until Topic Analyzer ends
		client.waitUntilEnd(tid, checkInterval);
		// The error state is checked after waiting as well as after the request, so a task that
		// fails while running also exits with status 1.
		if(client.hasError()) {
			System.err.println("[error!] Analyzer finished with error:  \n\t" + client.getErrorMessage());
			System.exit(1);
		}
		System.out.println("- Analyzer finished. ("+(System.currentTimeMillis()-start)+" ms)");
		
		//get topic list of target colletion
		System.out.println("\n[Topic List]");
		int numTopics = client.getTopicCount(collectionId);	//number of total topics
		int pageSize = 15;			//num of topics to retrieve at once (paging)
		int numKeywords	= 5;		//number of keywords to get from each topic
		int numPage = 1;
		
		System.out.println("- Number of topics: " + numTopics);
		// Offsets step by pageSize: with 32 topics and pageSize 15, requests start at 0, 15 and
		// 30, and the last page holds 2 topics.
		for(int i=0; i<numTopics; i+=pageSize) {
			TopicInfo[] topics = client.getTopicList(collectionId, 		//collection ID
					i, 					//start index (offset)
					pageSize, 			//size of topics to get
					numKeywords, 		//number of keywords for each topic
					"DOC_COUNT", 		//sort by numbers of docs
					true);				//descending order for result 
			// An empty page is skipped without using up a page number, so the printed page numbers
			// stay consecutive.
			if(topics.length == 0) continue;
			System.out.println("- page " + (numPage++));
			
			for(int x=0; x<topics.length; x++) {
				TopicInfo info = topics[x];
				// The printed rank is 1-based across pages, e.g. the third topic of the second
				// page (i=15, x=2) prints as [18].
				System.out.println(
						"\t[" + (i+x+1) + "] " + info.getLabel() + 
						" (id: " + info.getId() + ")" +
						" (docs: " + info.getDocCount() + ")"
						);
				System.out.print("\t- keywords:");
				Iterator<Pair<Integer>> itr = info.getKeywords().iterator();
				while(itr.hasNext()) {
					Pair<Integer> keyword = itr.next();
					// Each keyword prints as key^value, preceded by a single space.
					System.out.print(' ');
					System.out.print(keyword.key());
					System.out.print('^');
					System.out.print(keyword.value());
				}
				System.out.println();
			}
		}
	}
}
