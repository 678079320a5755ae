/*
 * Supplies the choices for a maximum log count as two arrays that line up by index: raw values and
 * display labels, where the labels add thousands separators.
 */
package com.alroza.ppbe.agent.ui.web.models;

import java.io.Serializable;

public class LogOptionsBean implements Serializable {

	private static final long serialVersionUID = 617763715943777156L;

	public String[] getMaxLogsValue() {

		return new String[]{"100", "500", "1000", "5000", "10000"};
	}

	public String[] getMaxLogsLabel() {

		return new String[]{"100", "500", "1,000", "5,000", "10,000"};
	}


}
