/*
 * Holds one entry of the output section's ncls list: a numeric id, a display text and a flag, with
 * plain getters and setters and no checks.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

public class NclStatus {

	private int presentId;
	
	private String stateText;
	
	/**
	 * Primitive field, so it reads false until set.
	 */
	private boolean individualBankControlUps;

	
	public int getPresentId() {
		return presentId;
	}

	public void setPresentId(int presendId) {
		this.presentId = presendId;
	}

	public String getStateText() {
		return stateText;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	public boolean isIndividualBankControlUps() {
		return individualBankControlUps;
	}

	public void setIndividualBankControlUps(boolean individualBankControlUps) {
		this.individualBankControlUps = individualBankControlUps;
	}
}
