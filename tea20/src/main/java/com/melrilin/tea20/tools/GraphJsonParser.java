/*
 * Converts a server's JSON reply into a GraphResponse in three stages. It takes the first object
 * of the top-level "Response" array, reads the first "Status" entry, then copies the first
 * "Params" entry as string pairs. Only a failure in the first stage returns early. A later failure
 * marks the result unsuccessful and overwrites its message.
 */
package com.melrilin.tea20.tools;

import com.melrilin.tea20.types.GraphResponse;

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GraphJsonParser {

	private String content_ = "";
	private JSONObject response_ = null;

	public GraphJsonParser(String content) {
		content_ = content;
	}

	public GraphResponse parse() {
		GraphResponse toReturn = new GraphResponse();

		try {
			// Malformed text, a missing key or an element of the wrong type all surface here as a
			// parse, cast or null exception, which the catch below handles.
			JSONObject fullObj = (JSONObject) JSONValue.parseWithException(content_);

			JSONArray rspModel = (JSONArray) fullObj.get("Response");
			Iterator itrRsp = rspModel.iterator();
			response_ = (JSONObject) itrRsp.next();

			toReturn.setResponseString(response_.toJSONString());
		} catch (Exception e) {
			e.printStackTrace();
			toReturn.setSuccessful(false);
			toReturn.setMessage("Error in basic JSON message parsing.");
			return toReturn;
		}

		try {
			JSONArray statusArr = (JSONArray) response_.get("Status");
			Iterator itrStatus = statusArr.iterator();
			JSONObject statusObj = (JSONObject) itrStatus.next();
			toReturn.setMessage((String) statusObj.get("Message"));
			String code = (String) statusObj.get("Code");
			toReturn.setCode(code);
			// Only this exact code counts as success. Any other or missing code leaves the result
			// unsuccessful but still carries the server's message.
			if ("TEAL_12400".equals(code))
				toReturn.setSuccessful(true);
			else
				toReturn.setSuccessful(false);

		} catch (Exception e) {
			e.printStackTrace();
			toReturn.setSuccessful(false);
			toReturn.setMessage("Error in JSON message parsing (status).");
		}

		// Params are copied after the status block, whether or not it parsed. A non-string value
		// aborts the copy of the remaining keys.
		try {
			JSONArray paramArr = (JSONArray) response_.get("Params");
			Iterator itrParam = paramArr.iterator();
			JSONObject paramObj = (JSONObject) itrParam.next();
			itrParam = paramObj.keySet().iterator();
			while (itrParam.hasNext()) {
				String key = (String) itrParam.next();
				String value = (String) paramObj.get(key);
				toReturn.setParam(key, value);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			toReturn.setSuccessful(false);
			toReturn.setMessage("Error in JSON message parsing. (parameters)");
		}

		return toReturn;
	}

}
