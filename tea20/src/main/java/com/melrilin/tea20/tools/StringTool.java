/*
 * Static string helpers with no shared state: two overloads join an array with a char or string
 * delimiter, one splits text into tokens, and one replaces each non-overlapping occurrence of a
 * substring.
 */
package com.melrilin.tea20.tools;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class StringTool 
{
	public static String arrayToString(String [] items, char delimiter)
	{
		if (items == null || items.length == 0)
			return "";
		
		StringBuffer toReturn = new StringBuffer();
		for (int i = 0; i < items.length; i++)
		{
			// The delimiter goes before every item except the first, so {"a","b"} with ',' gives
			// "a,b"; a null element is appended as "null".
			if (i != 0)
				toReturn.append(delimiter);
			
			toReturn.append(items[i]);
		}
		
		return toReturn.toString();
	}
	
	public static String arrayToString(String [] items, String delimiter)
	{
		if (items == null || items.length == 0)
			return "";
		
		StringBuffer toReturn = new StringBuffer();
		for (int i = 0; i < items.length; i++)
		{
			if (i != 0)
				toReturn.append(delimiter);
			
			toReturn.append(items[i]);
		}
		
		return toReturn.toString();		
	}
	
	public static String [] stringToArray(String input, String delimiters)
	{
		if (input == null || input.length() == 0)
			return new String [0];
		
		List<String> result = new LinkedList<String>();
		// StringTokenizer treats each character of delimiters as a separator and yields no empty
		// tokens, so "a,,b" split on "," gives ["a","b"].
		StringTokenizer tokenizer = new StringTokenizer(input,delimiters);
		String item = null;
    	while (tokenizer.hasMoreElements())
    	{
    		item = tokenizer.nextToken();
    		if (item == null || item.length() == 0)
    			result.add("");
    		else
    			result.add(item);
    	}
		
    	return result.toArray(new String [0]);			
	}
	
	
	public static String replace(String source, String before, String after)
	{   
		if (before == null || before.length() == 0)    
			return source;        
		
		StringBuffer toReturn = new StringBuffer();        
		int pos = 0, posBefore = 0;        
		// Scans left to right without overlap: "aXbXc" with X replaced by "-" copies "a","-", then
		// "b","-", then the tail "c", giving "a-b-c"; source must be non-null once before is
		// non-empty.
		while ((pos = source.indexOf(before, posBefore)) >= 0)      
		{        
			toReturn.append(source.substring(posBefore, pos));   
			toReturn.append(after);       
			posBefore = pos + before.length();       
		}        
		
		if (posBefore < source.length())            
			toReturn.append(source.substring(posBefore, source.length()));        
		
		return toReturn.toString();    
	}   	
	
	
}
