/*
 * Starts a topic analysis task for one collection on a TEA server, waits for it to end and reports
 * the elapsed time. -coll is required, -reload is passed on to requestTopicAnalysis, and any
 * client error ends the program with status 1.
 */
package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;

public class RoasterRunner {
	public static void main(String[] args) {

		String ip = "127.0.0.1";
		int port = 49554;
		boolean reload = false;
		boolean silent = true;
		String collection_id = "";
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("reload")) reload = true;
		if (argReader.isSet("debug")) silent = false;
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collection_id = argReader.getValue("coll");
		else { System.err.println("[e!] Collection ID wasn't set."); System.exit(1); }
		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!silent);
		
		long lStart = System.currentTimeMillis();
		
		/* request to execute */
		System.out.println("[i] Target Collection: " + collection_id);
		String tid = client.requestTopicAnalysis(collection_id, reload);
		// The error flag is checked after the request and again after the wait, so a task that was
		// accepted but ended badly is still reported, with the client's message.
		if(client.hasError()) { System.err.println("[e!] Request for Roaster wasn't successful."); System.exit(1); }
		System.out.println("[i] Roaster started. Task ID: " + tid);
		
		/* wait until end */
		client.waitUntilEnd(tid, 10000L);
		if(client.hasError()) { System.err.println("[e!] Roaster finished with error: " + client.getErrorMessage()); System.exit(1); }
		else System.out.println("[i] Roaster finished. (" + (System.currentTimeMillis()-lStart) + " ms)");
	}
}
