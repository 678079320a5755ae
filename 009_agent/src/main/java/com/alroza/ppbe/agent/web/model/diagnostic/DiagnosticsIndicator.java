package com.alroza.ppbe.agent.web.model.diagnostic;

/**
 * The result of the last indicator test: its day as yyyy/MM/dd, or null when none ran.
 */
public class DiagnosticsIndicator {
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
