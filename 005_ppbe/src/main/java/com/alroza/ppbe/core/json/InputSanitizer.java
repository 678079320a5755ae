/*
 * Static string filters that return null for null input and otherwise strip runs of characters: CR
 * and LF in ignoreCrLf and in both parts of each copied name/value pair, and the characters ; & |
 * and backtick in the command variants.
 */
package com.alroza.ppbe.core.json;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InputSanitizer {
	public static String ignoreCrLf(String str) {
		if (str != null)
			str = str.replaceAll("[\\r\\n]+", "");

		return str;
	}

	public static String vaildCommand(String str) {
		if (str != null)
			str = str.replaceAll("[;&|`]+", "");

		return str;
	}

	/**
	 * Like vaildCommand but keeps semicolons: "a;b&c" becomes "a;bc".
	 */
	public static String vaildCommandArgs(String str) {
		if (str != null)
			str = str.replaceAll("[&|`]+", "");

		return str;
	}
	
	public static List<NameValuePair> sanitizeNameValuePairs(List<NameValuePair> nvp){
		if(null != nvp){
			List<NameValuePair> sanitizedNvp = new ArrayList<NameValuePair>();
			
			for(NameValuePair n : nvp){
				sanitizedNvp.add(new BasicNameValuePair(InputSanitizer.ignoreCrLf(n.getName()), InputSanitizer.ignoreCrLf(n.getValue())));
			}
			
			return sanitizedNvp;
		}
		
		return nvp;
	}
}
