/*
 * Starts keyword extraction for one collection on a TEA server, waits for the task to end and
 * prints the elapsed time. The client's error flag is checked after the request and again after
 * the wait, and the program exits with status 1 when -coll is missing or either check fails.
 */
package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;

public class TeRunner {
	public static void main(String[] args) {

		String ip = "127.0.0.1";
		int port = 11000;
		String collection_id = "";
		boolean silent = true;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("debug")) silent = false;
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collection_id = argReader.getValue("coll");
		else { System.err.println("[e!] Collection ID wasn't set."); System.exit(1); }
		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!silent);
		
		// The timer starts before the request, so the reported time covers both sending it and
		// waiting for the task.
		long lStart = System.currentTimeMillis();
		
		/* request to execute */
		System.out.println("[i] Target Collection: " + collection_id);
		String tid = client.requestKeywordExtraction(collection_id);
		if(client.hasError()) { System.err.println("[e!] Request for TE wasn't successful."); System.exit(1); }
		System.out.println("[i] TE started. Task ID: " + tid);
		
		/* wait until end */
		client.waitUntilEnd(tid, 10000L);
		if(client.hasError()) { System.err.println("[e!] TE finished with error: " + client.getErrorMessage()); System.exit(1); }
		else System.out.println("[i] TE finished. (" + (System.currentTimeMillis()-lStart) + " ms)");
	}
}
