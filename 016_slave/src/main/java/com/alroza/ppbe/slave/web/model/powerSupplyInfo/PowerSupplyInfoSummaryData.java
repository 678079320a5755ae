package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

/**
 * Summary of the power supplies: the messages to show and their overall state.
 */
public class PowerSupplyInfoSummaryData {
	private String[] summary;
	private SummaryPresentState summaryPresentState;

	public String[] getSummary() {
		return summary;
	}

	public void setSummary(String[] summary) {
		this.summary = summary;
	}

	public SummaryPresentState getSummaryPresentState() {
		return summaryPresentState;
	}

	public void setSummaryPresentState(SummaryPresentState summaryPresentState) {
		this.summaryPresentState = summaryPresentState;
	}
}
