/*
 * Mirrors StatusPerVoltFormat but keeps voltages as plain strings instead of BatteryPerVolts
 * entries. Numbers start null and all three lists start empty.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import java.util.ArrayList;
import java.util.List;

public class StatusRangeVoltFormat {
	/**
	 * This is an Integer, so null means not set, which is distinct from 0.
	 */
	private Integer stringNum;

	private Integer batteryNum;

	private List<String> batteryTemp = new ArrayList<String>();

	private List<String> batteryVolts = new ArrayList<String>();

	private List<EQStatus> eqStatusList = new ArrayList<EQStatus>();

	public StatusRangeVoltFormat() {
		super();
	}
	
	public Integer getStringNum() {
		return stringNum;
	}

	public void setStringNum(Integer stringNum) {
		this.stringNum = stringNum;
	}

	public Integer getBatteryNum() {
		return batteryNum;
	}

	public void setBatteryNum(Integer batteryNum) {
		this.batteryNum = batteryNum;
	}

	public List<String> getBatteryTemp() {
		return batteryTemp;
	}

	public void setBatteryTemp(List<String> batteryTemp) {
		this.batteryTemp = batteryTemp;
	}

	public List<String> getBatteryVolts() {
		return batteryVolts;
	}

	public void setBatteryVolts(List<String> batteryVolts) {
		this.batteryVolts = batteryVolts;
	}

	/**
	 * The accessors are named EQStatus while the field is eqStatusList; the getters return the
	 * live lists, so edits through them change this object.
	 */
	public List<EQStatus> getEQStatus() {
		return eqStatusList;
	}

	public void setEQStatus(List<EQStatus> eqStatusList) {
		this.eqStatusList = eqStatusList;
	}
}
