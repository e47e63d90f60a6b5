/*
 * Replays HTTP requests, read line by line from a scenario file, against a host and port and
 * prints each outcome and raw response. main sets the static request list, host and port from the
 * options before calling test, which reads all three. A TeaClient is built with the same host and
 * port, but the requests themselves go through GraphRunner.
 */
package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.tools.FileTool;
import com.melrilin.tea20.tools.GraphRunner;
import com.melrilin.tea20.types.GraphResponse;

import java.util.Random;

public class GraphTester {
	private static String[] requests_ = {};
	private static String ip_ = "127.0.0.1";
	private static int port_ = 9000;
	
	private static boolean test(int count, boolean useRandomIndex) {
		// An empty scenario gives no requests, so test reports failure without sending anything.
		if(requests_.length == 0) return false;
		
		for(int i = 0; i < count; i++) {
			// Without -random the lines are used in turn and wrap around: count 5 over 2 lines
			// uses indexes 0, 1, 0, 1, 0.
			int index = i % requests_.length;
			if(useRandomIndex) {
				Random randGen = new Random();
				index = randGen.nextInt(requests_.length);
			}
			
			GraphRunner runner = new GraphRunner();			
			String fullRequestString = "http://" + ip_ + ":" + port_ + "/" + requests_[index];
			System.out.println("- request: " + requests_[index]);
			GraphResponse response = runner.getParsedResponse(fullRequestString); 
			// A failed response is only printed; the loop goes on and test still returns true.
			if(response.isSuccessful()) System.out.println("==> successful"); 
			else System.out.println("==> failed: [" + response.getCode() + "] " + response.getMessage());
			System.out.println(response.getResponseString());
		}
		return true;
	}
	
	public static void main(String[] args) {
		String scenario = "./data/test/input/graph_scenario.txt";
		boolean silent = true;
		int count = 100;
		boolean useRandomIndex = false;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip_ = argReader.getValue("ip");
		if (argReader.isSet("port")) port_ = argReader.getValueInt("port");
		if (argReader.isSet("count")) count = argReader.getValueInt("count");
		if (argReader.isSet("scenario")) scenario = argReader.getValue("scenario");		
		if (argReader.isSet("debug")) silent = false;
		if (argReader.isSet("random")) useRandomIndex = true;
		
		/* load scenario file */
		requests_ = FileTool.getLines(scenario, "UTF-8");
		
		TeaClient client = new TeaClient(ip_, port_);
		client.setConsoleLog(!silent);

		/* test */		
		if(test(count, useRandomIndex)) System.out.println("[i] Test finished successfully."); 
		else System.err.println("[E!] Test failed.");
	}
}
