package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.types.CustomFieldAnalysisInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * execute multiple custom-group-indexing
 *
 * All the custom-group will be indexed one by one from the first. There are 4 options; coll, debug, ip, port.
 * -coll: target collection ID (required)
 * -debug: turn on the client's console log
 * -ip: TEA's IP. 
 * -port: TEA's port.
 * Default values for options are; debug=off, ip=127.0.0.1, port=49554
 */
public class CustomGroupRunner {
	public static void main(String[] args) {
		/* Init Vars */
		String ip = "127.0.0.1";
		int port = 49554; 
		String collection_id = "";
		boolean bSilentClient = true;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("debug")) bSilentClient = false;
		// An empty -coll value counts as missing, so the run exits with status 1 before any client
		// is created.
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collection_id = argReader.getValue("coll");
		else { System.err.println("[e!] Collection ID wasn't set."); System.exit(1); }
		
		/* init */		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!bSilentClient);
		long lStart = System.currentTimeMillis();
		
		/* target collection ID */
		System.out.println("[i] Target Collection: " + collection_id);
		
		/* get analysis info */
		List<String> customFieldIds = new ArrayList<String>();
		// Field IDs are collected in the order the infos come back, and the fields are analyzed in
		// that order.
		CustomFieldAnalysisInfo[] infos = client.getCustomFieldAnalysisInfos(collection_id);
		/* make array of custom field IDs */
		for(int i = 0; i < infos.length; i++) customFieldIds.add(infos[i].getId());
		String[] fields = customFieldIds.toArray(new String[0]);
		if(fields.length > 0) System.out.println("[i] custom fields to analyze: " + StringTool.arrayToString(fields, ","));
		else System.out.println("[w!] no custom field to analyze.");		
		// Each field's task is awaited before the next is requested. With no fields the loop is
		// skipped and the finished line still prints.
		for(int i = 0; i < fields.length; i++) {
			System.out.println("- analyzing field: " + fields[i] + " ...");
			String tid = client.requestCustomFieldAnalysis(collection_id, fields[i]);			
			// The first rejected request exits with status 1. Fields already analyzed stay done,
			// and later fields are not requested.
			if(client.hasError()) { System.err.println("[e!] request for analysis failed: " + fields[i]); System.exit(1); }
			// After this wait the loop moves on without checking the task's outcome.
			client.waitUntilEnd(tid, 10240L);
			System.out.println("- analyzing field: " + fields[i] + ": finished!");
		}
		
		System.out.println("[i] analysis finished. (" + (System.currentTimeMillis()-lStart) + " ms)");
	}
}
