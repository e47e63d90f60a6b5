/*
 * Lists every task ID the TEA server reports and prints the status of each one. getRequestIds
 * supplies the IDs, then one getStatus call per ID fetches its type, state, times, progress and
 * error fields.
 */
package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.tools.StringTool;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.TaskStatus;

public class ShowTasks {
	public static void main(String[] args) {		
		String ip = "127.0.0.1";
		int port = 49554;
		boolean silent = true;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);		
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");		
		if (argReader.isSet("debug")) silent = false;
		
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!silent);
		
		/* get task IDs */
		String[] ids = client.getRequestIds();
		System.out.println("[i] Tasks running: " + ids.length + "(" + StringTool.arrayToString(ids, ",") + ")");
		
		for(int i = 0; i < ids.length; i++) {
			String id = ids[i];
			TaskStatus status = client.getStatus(id);
			
			System.out.println("- TASK ID: " + status.getRequestId());			
			System.out.println("\t- task type: " + status.getTaskType());
			System.out.println("\t- status: " + status.getStatusString());
			// A start or end time of 0 means the task has not reached that point yet, so it is
			// shown as (not yet) instead of being formatted.
			System.out.println("\t- started at: " + ((status.getStartTime() == 0) ? "(not yet)" : Tools.getTimeString(status.getStartTime())));
			System.out.println("\t- ended at: " + ((status.getEndTime() == 0) ? "(not yet)" : Tools.getTimeString(status.getEndTime())));			
			System.out.println("\t- percentage: " + status.getPercent());
			System.out.println("\t- error code: " + status.getErrorCode());
			System.out.println("\t- message: " + status.getMessage());
			// With -debug, the response XML is printed right after the getStatus call for this
			// task.
			if(!silent) System.out.println(client.getResponseXml());
		}
	}
}
