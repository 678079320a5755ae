package com.alroza.utility;

public class CompareUtil {

	/**
	 * Compares two version strings such as "1.2.10" and "1.2.9" part by part (parts split at
	 * '.'): parts that are both numbers compare as numbers, others as text; a missing part counts
	 * as 0. Surrounding spaces are ignored and null comes before any version.
	 * @return negative, zero or positive as version1 is lower than, equal to or higher than version2
	 */
	public static int compareVersion(String version1, String version2) {
		if (version1 == null || version2 == null) {
			return version1 == null ? (version2 == null ? 0 : -1) : 1;
		}
		String[] parts1 = version1.trim().split("\\.");
		String[] parts2 = version2.trim().split("\\.");
		int length = Math.max(parts1.length, parts2.length);
		for (int i = 0; i < length; i++) {
			String part1 = i < parts1.length ? parts1[i].trim() : "0";
			String part2 = i < parts2.length ? parts2[i].trim() : "0";
			int result;
			try {
				result = Long.compare(Long.parseLong(part1), Long.parseLong(part2));
			} catch (NumberFormatException e) {
				result = part1.compareTo(part2);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	/**
	 * Compares two firmware versions by their major number (the part before the first '.'); when
	 * the majors are equal or either is not a number, the whole texts are compared as text.
	 * @return negative, zero or positive as a is lower than, equal to or higher than b
	 */
	public static int compareFirmware(String a, String b) {
		String[] x = a.split("\\.", 2);
		String[] y = b.split("\\.", 2);
		try {
			int majorA = Integer.parseInt(x[0].trim());
			int majorB = Integer.parseInt(y[0].trim());
			if (majorA != majorB) {
				return Integer.compare(majorA, majorB);
			}
		} catch (NumberFormatException e) {
			// compared as text below
		}
		return a.compareTo(b);
	}
}
