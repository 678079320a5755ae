package com.alroza.ppbe.core.text;

import java.util.List;

/**
 * Writes the parameters of a logged i18n message into the one text column that keeps them, in the
 * form the log records read back: each parameter a param element inside a data element, an empty
 * list stored as the single parameter NA.
 */
public class ParamSerializer {

	public static String serialize(List<?> params) {
		StringBuilder xml = new StringBuilder("<data>");
		for (Object param : params) {
			xml.append("<param>").append(param).append("</param>");
		}
		if (params.isEmpty()) {
			xml.append("<param>NA</param>");
		}
		return xml.append("</data>").toString();
	}
}
