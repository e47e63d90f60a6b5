package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;

/**
 * execute custom-indexing
 *
 * There are 5 options; coll, analysis, debug, ip, port.
 * -coll: target collection ID (required)
 * -analysis: custom field analysis setting-id (required)
 * -debug: turn on the client's console log
 * -ip: TEA's IP. 
 * -port: TEA's port. 
 * Default values for options are; debug=off, ip=127.0.0.1, port=49554
 */
public class CustomRunner {

	public static void main(String[] args) {
		/* Init Vars */
		String ip = "127.0.0.1";
		int port = 49554; 
		String collection_id = "";
		String analysis_id = "";
		boolean bSilentClient = true;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("debug")) bSilentClient = false;
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collection_id = argReader.getValue("coll");
		else { System.err.println("[e!] Collection ID wasn't set."); System.exit(1); }
		// The setting ID is required just like -coll, and an empty value also exits with status 1.
		// It goes in the slot where CustomGroupRunner passes a field ID.
		if (argReader.isSet("analysis") && !("".equals(argReader.getValue("analysis")))) analysis_id = argReader.getValue("analysis");
		else { System.err.println("[e!] Custom Field Analysis ID wasn't set."); System.exit(1); }
		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!bSilentClient);
		
		/* target collection and analysis setting */
		System.out.println("[i] target collection ID: " + collection_id);
		System.out.println("[i] custom field setting to analyze: " + analysis_id);

		// The timer starts after argument parsing and client setup, so the elapsed time covers
		// only the request and the wait.
		long lStart = System.currentTimeMillis();
		
		/* request and wait until end */
		System.out.println("- analyzing field ...");
		String tid = client.requestCustomFieldAnalysis(collection_id, analysis_id);			
		// A rejected request exits with status 1 without waiting for anything.
		if(client.hasError()) { System.err.println("[e!] request for analysis failed: " + analysis_id); System.exit(1); }
		// The program ends after this wait; no error check follows it.
		client.waitUntilEnd(tid, 5120L);
		System.out.println("- analyzing field ... finished! (" + (System.currentTimeMillis()-lStart) + " ms)");
		
	}
}
