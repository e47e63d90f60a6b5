/*
 * Turns a command line into an option map. A "-name" token starts an option, and the last plain
 * token before the next option becomes its value, so "-ip h -port 80" gives ip=h and port=80, and
 * a bare "-v" gives v="".
 */
package com.melrilin.tea20.tools;

import java.util.HashMap;
import java.util.Map;

public class ArgReader {
	private Map<String, String> argMap_ = null;
	
	public ArgReader(String[] args) {
		argMap_ = new HashMap<String, String>();
		if(args == null || args.length == 0)
			return;
		
		String key = "";
		String value = "";
		String term = "";
		
		for(int i=0; i < args.length; i++) {
			term = args[i];
			// is option?
			if(term.startsWith("-")) {
				// put previous term in dictionary
				if(!"".equals(key))
					argMap_.put(key, value);
				key = term.substring(1);
				value = "";
			}
			else {
				value = term; 
			}
		}
		// The final option is stored only if its key is absent, so "-a 1 -a 2" keeps 1.
		if(key.length() != 0) {
			if(!argMap_.containsKey(key))
				argMap_.put(key, value);
		}
	}
	
	public String getValue(String key) {
		return argMap_.get(key);
	}
	
	public int getValueInt(String key) {
		int toReturn = 0;
		
		try {
			// A missing key passes null to parseInt, which throws, and so does non-numeric text;
			// either way the result is 0.
			toReturn = Integer.parseInt(argMap_.get(key));
		} catch(Exception e) { /*ignore, if not exist or not a number*/ }
		
		return toReturn;
		
	}
	
	public boolean isSet(String key) {
		return argMap_.get(key) != null;
	}

}
