/*
 * Pings the listener in an endless loop, creating a new client for every ping from the address,
 * interval and retries values taken from the command line. Unlike InfiniteTest, it only ever sends
 * connection tests, with no pause, file logging or progress output.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;

public class InfiniteTestSelective {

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
	        
			//get command arguments
			ArgReader argReader = new ArgReader(args);
			if(argReader.isSet("ip")) ip = argReader.getValue("ip");
			if(argReader.isSet("port")) port = argReader.getValueInt("port");
			if(argReader.isSet("interval")) interval = argReader.getValueInt("interval");
			if(argReader.isSet("retries")) retries = argReader.getValueInt("retries");
			
			InfiniteTestSelective test = new InfiniteTestSelective();
			int count = 0;
			
			while(true) {

				TeaClient client = new TeaClient(ip, port, interval, retries);
				
				test.ping(client);
				count++;
			}
	}
	
	
}
