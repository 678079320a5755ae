/*
 * Holds one inquiry: a Target carrying a uri and a command, plus an inquiry string. Setters and
 * getters do no checking.
 */
package com.alroza.ppbe.core.json.inquiry;

public class InquirePayload {

	private Target target;
	private String inquire;

	public void setTarget(Target target) {
		this.target = target;
	}
	
	public void setInquire(String inquire) {
		this.inquire = inquire;
	}
	
	/**
	 * @return the target
	 */
	public Target getTarget() {
		return target;
	}
	
	/**
	 * @return the inquire
	 */	
	public String getInquire() {
		return inquire;
	}
}
