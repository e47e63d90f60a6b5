package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;

public class TotalRunner {

	public static void main(String[] args) {
		String ip           = "127.0.0.1";
		int    port         = 11000;
		boolean reload      = false;
		boolean silent      = true; 
		String collectionId = "";

		//get command line arguments
		ArgReader argReader = new ArgReader(args);
		
		//attach arguments
		if(argReader.isSet("ip")) 	 ip = argReader.getValue("ip");
		if(argReader.isSet("port")) port = argReader.getValueInt("port");
		if(argReader.isSet("reload"))reload = true;
		if(argReader.isSet("debug")) silent = false;
		// A missing or empty coll argument ends the run with exit status 1 before any client is
		// created.
		if(!argReader.isSet("coll") || "".equals(argReader.getValue("coll"))) {
			System.err.println("[e!] Collection ID wasn't set.");
			System.exit(1);
		} else {
			collectionId = argReader.getValue("coll");
		}

		//class to communication with Listener
		TeaClient client = new TeaClient(ip, port);
		
		//let slient parameter
		client.setConsoleLog(!silent);
		
		//record start time of Total Runner
		long start = System.currentTimeMillis();
		
		//show target collection
		System.out.println("[i] Target Collection: " + collectionId); 
		
		//start total analysis: TA + Roaster
		String tid = client.requestTotalAnalysis(collectionId, reload);
		if(client.hasError()) {
			System.err.println("[e!] Request for Total Analyzer (TE+Roaster) wasn't successful.");
			System.exit(1);
		}
		System.out.println("[i] Analyzer started. Task ID: " + tid);
		
		//wait until Total Analyzer ends
		client.waitUntilEnd(tid, 3000L);	//check status every 3000 ms
		// Checked again after waiting, so a failure during the run also exits with status 1.
		if(client.hasError()) {
			System.err.println("[e!] Analyzer finished with error: " + client.getErrorMessage());
			System.exit(1);
		}
		// The elapsed time covers the request and the whole wait, polled every 3000 ms.
		System.out.println("[i] Analyzer finished. ("+(System.currentTimeMillis()-start)+" ms)");
	}

}
