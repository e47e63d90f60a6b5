/*
 * Sends one chosen listener request in an endless loop to load the connection, building a new
 * client with file logging into ./log for every call. Command-line options set the address, the
 * interval and retries values passed to each client, the request type, and an optional 100 ms
 * pause between calls.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;

public class InfiniteTest {

	void getCollectionList(TeaClient client) {
		client.getCollectionIds();
	}
	
	void getCollectionInfo(TeaClient client) {
		client.getCollectionInfo("sample_terms");
	}
	
	void ping(TeaClient client) {
		client.testConnection();
	}
	
	void getServerStatus(TeaClient client) {
		client.getServerStatus();
	}
	
	public static void main(String[] args) {
		
	       String ip = "203.0.113.76";
	        int port = 11101;
	        int interval = 200;
	        int retries = 50;
	        
			int type = 0;
			boolean generous = false;
			
			//get command arguments
			ArgReader argReader = new ArgReader(args);
			if(argReader.isSet("ip")) ip = argReader.getValue("ip");
			if(argReader.isSet("port")) port = argReader.getValueInt("port");
			if(argReader.isSet("interval")) interval = argReader.getValueInt("interval");
			if(argReader.isSet("retries")) retries = argReader.getValueInt("retries");
			if(argReader.isSet("type")) type = argReader.getValueInt("type");
			if(argReader.isSet("pause")) generous = true;
			
			InfiniteTest test = new InfiniteTest();
			int count = 0;
			long tm = System.currentTimeMillis();
			
			while(true) {

				TeaClient client = new TeaClient(ip, port, interval, retries);
				client.setFileLog(true, "./log");
				
				// Type 0 pings, 1 asks for server status, 2 lists collection IDs and 3 fetches one
				// collection's info. Any other value sends nothing but is still counted.
				if(type == 0)
					test.ping(client);
				else if(1 == type)
					test.getServerStatus(client);
				else if(2 == type)
					test.getCollectionList(client);
				else if(3 == type)
					test.getCollectionInfo(client);
				
				count++;
				
				// Elapsed milliseconds over the last 100 calls divided by 100 gives the average
				// time per call; for example, 2500 ms prints 25.0.
				if(count % 100 == 0) {
					System.out.println(count + ": elapsed: " + (System.currentTimeMillis() - tm) / 100.0d);
					tm = System.currentTimeMillis();
				}
				
				if(generous) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
	
	
}
