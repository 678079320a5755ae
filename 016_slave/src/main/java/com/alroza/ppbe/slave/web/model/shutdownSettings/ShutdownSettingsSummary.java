package com.alroza.ppbe.slave.web.model.shutdownSettings;

import java.util.List;

public class ShutdownSettingsSummary {
	/** Whether there are summary warnings. */
    private Boolean Status;

    /** The summary warning messages. */
    private List<String> SummaryList;

	
	/**
	 * Gets the status.
	 * 
	 * @return the status
	 */
	public Boolean getStatus() {
		return Status;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            the status to set
	 */
	public void setStatus(Boolean status) {
		this.Status = status;
	}

	/**
	 * Gets the summary list.
	 * 
	 * @return the summary list
	 */
	public List<String> getSummaryList() {
		return SummaryList;
	}

	/**
	 * Sets the summary list.
	 * 
	 * @param summaryList
	 *            the summary list to set
	 */
	public void setSummaryList(List<String> summaryList) {
		this.SummaryList = summaryList;
	}

}
