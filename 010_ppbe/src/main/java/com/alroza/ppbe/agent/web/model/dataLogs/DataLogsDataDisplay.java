/*
 * Carries three boolean flags, one each for hiding bypass voltage, bypass frequency and input
 * frequency; all default to false until set.
 */
package com.alroza.ppbe.agent.web.model.dataLogs;

public class DataLogsDataDisplay {
	private boolean hideBypassVolt;
	private boolean hideBypassFreq;
	private boolean hideInputFreq;
	
	public boolean isHideBypassVolt() {
		return hideBypassVolt;
	}
	public void setHideBypassVolt(boolean hideBypassVolt) {
		this.hideBypassVolt = hideBypassVolt;
	}
	public boolean isHideBypassFreq() {
		return hideBypassFreq;
	}
	public void setHideBypassFreq(boolean hideBypassFreq) {
		this.hideBypassFreq = hideBypassFreq;
	}
	public boolean isHideInputFreq() {
		return hideInputFreq;
	}
	public void setHideInputFreq(boolean hideInputFreq) {
		this.hideInputFreq = hideInputFreq;
	}	
}
