package com.alroza.utility;

import java.util.List;

/**
 * Checks of input that is put into text which cannot take parameters, such as table and column
 * names in SQL.
 */
public class VailidationUtil {

	/**
	 * True only when the white list holds exactly this parameter (case-sensitive); a null
	 * parameter or a null white list is never accepted.
	 */
	public static boolean checkInputParameterInWhiteList(String parameter, List<String> whiteList) {
		if (parameter == null || whiteList == null) {
			return false;
		}
		return whiteList.contains(parameter);
	}
}
