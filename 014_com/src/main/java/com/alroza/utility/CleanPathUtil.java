package com.alroza.utility;

/**
 * Makes a file name given by a client safe to join to a folder path.
 */
public class CleanPathUtil {

	/**
	 * Drops every path separator, drive colon, wildcard, quote, angle bracket, pipe and control
	 * character from the name; other characters, dots included, are kept in order. null gives
	 * null.
	 */
	public static String cleanString(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder cleaned = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isISOControl(c)) {
				continue;
			}
			switch (c) {
			case '/':
			case '\\':
			case ':':
			case '*':
			case '?':
			case '"':
			case '<':
			case '>':
			case '|':
				continue;
			default:
				cleaned.append(c);
			}
		}
		return cleaned.toString();
	}
}
