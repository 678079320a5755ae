/*
 * Carries one string's status in the per-voltage style: its number, a temperature, a list of
 * voltage strings and an eq status. Values stay text, so no parsing or units apply here.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import java.util.ArrayList;
import java.util.List;

public class StatusPerVolt {
	/**
	 * This is an int, so it reads 0 until set.
	 */
	private int stringNum;

	private String batteryTemp;

	private List<String> batteryVolts = new ArrayList<String>();

	private String eqStatus;

	public StatusPerVolt() {
		super();
	}

	public int getStringNum() {
		return stringNum;
	}

	public void setStringNum(int stringNum) {
		this.stringNum = stringNum;
	}

	public String getBatteryTemp() {
		return batteryTemp;
	}

	public void setBatteryTemp(String batteryTemp) {
		this.batteryTemp = batteryTemp;
	}

	public List<String> getBatteryVolts() {
		return batteryVolts;
	}

	public void setBatteryVolts(List<String> batteryVolts) {
		this.batteryVolts = batteryVolts;
	}

	public String getEqStatus() {
		return eqStatus;
	}

	public void setEqStatus(String eqStatus) {
		this.eqStatus = eqStatus;
	}
	
}
