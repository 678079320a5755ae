/*
 * Strips selected characters from strings with regex replacement and tests strings against
 * character-class patterns. Each strip method returns null unchanged. sanitizeParams applies the
 * line-break stripping to every name and value in a parameter list.
 */
package com.alroza.ppbe.core.support;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InputSanitizer {
	//Variety of functions to check user input to avoid command injection
	//Must be defensive in nature
	
	public static String ignoreCrLf(final String input) {
		if(input != null) {
			// Removes every CR and LF run, so "a\r\nb" becomes "ab".
			return input.replaceAll("[\\r\\n]+", "");
		}
		
		return input;
	}
	
	public static String vaildCommand(final String input) {
		if(input != null) {
			// Removes semicolon, ampersand, pipe and backtick characters, so "ls;rm|x" becomes
			// "lsrmx".
			return input.replaceAll("[;&|`]+", "");
		}
		
		return input;
	}
	
	public static String vaildCommandArgs(final String input) {
		if(input != null) {
			// Works like vaildCommand but keeps semicolons, so "a;b|c" becomes "a;bc".
			return input.replaceAll("[&|`]+", "");
		}
		
		return input;
	}
	
	public static boolean isAlphanumeric(String data) {
		Pattern pattern;
		Matcher matcher;
		String NUMERIC_PATTERN = "^[a-zA-Z0-9]+$";

		pattern = Pattern.compile(NUMERIC_PATTERN);
		matcher = pattern.matcher(data);

		if (matcher.matches()) {
			return true;
		}

		return false;
	}
	
	public static boolean isNumeric(String data) {
		Pattern pattern;
		Matcher matcher;
		String NUMERIC_PATTERN = "^[0-9]+$";

		pattern = Pattern.compile(NUMERIC_PATTERN);
		matcher = pattern.matcher(data);

		if (matcher.matches()) {
			return true;
		}

		return false;
	}
	
	/**
	 * Builds a new list instead of editing the input list, and keeps the original order. A null
	 * list is returned as null, and null values stay null because ignoreCrLf passes them through.
	 */
	public static List<NameValuePair> sanitizeParams(List<NameValuePair> params) {
		if(params != null) {
			List<NameValuePair> clean = new ArrayList<NameValuePair>();
			for(NameValuePair param : params) {
				clean.add(new BasicNameValuePair(ignoreCrLf(param.getName()), ignoreCrLf(param.getValue())));
			}
			
			return clean;
		}
		
		return params;
	}
}
