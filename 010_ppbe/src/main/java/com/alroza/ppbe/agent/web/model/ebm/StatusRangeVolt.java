/*
 * Carries one string's status in the range style: its number, a temperature, a single voltage
 * string and an eq status, all kept as text.
 */
package com.alroza.ppbe.agent.web.model.ebm;

public class StatusRangeVolt {
	private int stringNum;

	private String batteryTemp;

	/**
	 * Holds one string here, where StatusPerVolt keeps a list of voltages.
	 */
	private String batteryVolt;
	
	private String eqStatus;

	public StatusRangeVolt() {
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

	public String getBatteryVolt() {
		return batteryVolt;
	}

	public void setBatteryVolt(String batteryVolt) {
		this.batteryVolt = batteryVolt;
	}

	public String getEqStatus() {
		return eqStatus;
	}

	public void setEqStatus(String eqStatus) {
		this.eqStatus = eqStatus;
	}
	
}
