/*
 * Renders an exception's full printed stack trace into a String, or returns an empty string if
 * printing fails.
 */
package com.alroza.ppbe.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

	public static String stackTraceToString (Exception e) {
		
		String stackTrace = "";
		
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			stackTrace = sw.toString();
		}
		catch (Exception ignored) {
		}
		
		return stackTrace;
	}
}
