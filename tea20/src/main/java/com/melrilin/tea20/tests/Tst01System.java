/*
 * Runs JUnit 4 checks of the listener's system calls: connectivity, server status, the HTTPD port,
 * task status lookups, and rejection of stop, cancel and resume for an unknown task. Before each
 * test the settings file is read again and a new client is built, so the tests share no client.
 * The static block prints the banner once, when the class loads.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.ServerStatus;
import com.melrilin.tea20.types.TaskStatus;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Tst01System {
	TeaClient client = null;
	
	static {
		ConstTest.showTitle("TEST: System");
	}
	
	@Before
	public void setUp() throws Exception {
		ConstTest.readConfig();
		client = new TeaClient(ConstTest.IP, ConstTest.PORT, 1, 100);
	}

	@Test
	public void testConnection() {
		// One initial check plus 60 more at 100 ms intervals, so all 61 must succeed. Progress
		// prints at the 20th, 40th and 60th check.
		Assert.assertEquals("testTestConnection_01", client.testConnection(), true);
		System.out.println("[i] iteration of connection test");
		for(int i=0; i<60; i++) {
			if((i+1) % 20 == 0 ) System.out.println("\t- ping count: " + (i+1));
			Assert.assertEquals("testTestConnection_itr#" + (i), client.testConnection(), true);
			try { Thread.sleep(100); } catch(Exception e) { e.printStackTrace(); }
		}
	}

	@Test
	public void testGetServerStatus() {
		ServerStatus[] statusArray = client.getServerStatus();
		// Only non-null is asserted, so an empty array passes.
		Assert.assertFalse("testGetServerStatus_01", statusArray == null);

		System.out.println("[i] Servers: " + statusArray.length);
		
		for(int i=0; i<statusArray.length; i++) {
			ServerStatus serverStatus = statusArray[i];
			System.out.print(
					"\t- " + serverStatus.getIp()+ ":" + serverStatus.getPort() + " (" +
								(serverStatus.isAlive() ? "online" : "offline") + ")");
			
			System.out.println();
		}
		
	}	
	
	@Test
	public void testGetHttpdPort() {
		int port = client.getHttpdPort();
		System.out.println("[i] HTTPD Port: " + port);	
		Assert.assertTrue("testGetHttpdPort_01", port != 0);
	}
	
	@Test
	public void testTaskStatus() {
		String[] taskIds = client.getRequestIds();
		// An empty error code after a call counts as success here. It is checked after the listing
		// and after each status lookup.
		Assert.assertTrue("testGetTaskIds_01", "".equals(client.getErrorCode()));
		System.out.println("[i] Tasks running: " + taskIds.length);
		
		for(int i=0; i<taskIds.length; i++) {
			String id = taskIds[i];
			TaskStatus status = client.getStatus(id);
			Assert.assertTrue("testGetStatus_itr#" + i, "".equals(client.getErrorCode()));
			System.out.println("- id: " + status.getRequestId());
			System.out.println("- task type: " + status.getTaskType());
			System.out.println("- status: " + status.getStatusString());
			System.out.println("- started at: " + (status.getStartTime() == 0L ? "(not yet)" : Tools.getTimeString(status.getStartTime())));
			System.out.println("- ended at: " + (status.getEndTime() == 0L ? "(not yet)" : Tools.getTimeString(status.getEndTime())));	
		}
		
		//negative test
		TaskStatus status = client.getStatus("NO_TASK_ID");
		Assert.assertTrue("testGetStatus_NEG_01", client.hasError());
		status = client.getStatus("");
		Assert.assertTrue("testGetStatus_NEG_02", client.hasError());
	}

	
	@Test
	public void testModifyStatus() {
		String idNotExist = "NO_TASK_ID";
		// Each control call must return false for an ID that has no task.
		Assert.assertFalse("testStopTask_NEG_01", client.stopTask(idNotExist)); 
		Assert.assertFalse("testCancelTask_NEG_01", client.cancelTask(idNotExist)); 
		Assert.assertFalse("testResumeTask_NEG_01", client.resumeTask(idNotExist));  
	}

	
	
	@After
	public void tearDown() throws Exception {
	}
}
