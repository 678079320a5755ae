/*
 * Holds two lists of message strings for the UPS summary view, one for normal messages and one for
 * warnings, read and replaced through plain getters and setters.
 */
package com.alroza.ppbe.agent.web.model.ups.summary;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to fetch data for UPS summary view.
 */
public class UpsSummaryData {
	private List<String> summaryNormalMsg;
	private List<String> summaryWarningMsg;

	/**
	 * Both lists start empty rather than null, so callers can read or append without a null check
	 * unless a setter later stores null.
	 */
	public UpsSummaryData() {
		summaryNormalMsg = new ArrayList<>();
		summaryWarningMsg = new ArrayList<>();
	}

	public List<String> getSummaryNormalMsg() {
		return summaryNormalMsg;
	}

	public void setSummaryNormalMsg(List<String> summaryNormalMsg) {
		this.summaryNormalMsg = summaryNormalMsg;
	}

	public List<String> getSummaryWarningMsg() {
		return summaryWarningMsg;
	}

	public void setSummaryWarningMsg(List<String> summaryWarningMsg) {
		this.summaryWarningMsg = summaryWarningMsg;
	}

}
