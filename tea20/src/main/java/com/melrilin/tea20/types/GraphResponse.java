package com.melrilin.tea20.types;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed answer of the listener's HTTP API (see GraphJsonParser).
 */
public class GraphResponse {

	private boolean successful_ = false;
	private String code_ = "";
	private String message_ = "";
	private String responseString_ = "";
	private Map<String, String> params_ = new HashMap<String, String>();

	public boolean isSuccessful() {
		return successful_;
	}

	public void setSuccessful(boolean successful) {
		successful_ = successful;
	}

	public String getCode() {
		return code_;
	}

	public void setCode(String code) {
		code_ = code;
	}

	public String getMessage() {
		return message_;
	}

	public void setMessage(String message) {
		message_ = message;
	}

	public String getResponseString() {
		return responseString_;
	}

	public void setResponseString(String responseString) {
		responseString_ = responseString;
	}

	public void setParam(String key, String value) {
		params_.put(key, value);
	}
}
