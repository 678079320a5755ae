/*
 * Groups per-voltage status: boxed string and battery numbers, temperatures as text,
 * BatteryPerVolts voltage entries and EQStatus entries. Lists start empty, while the numbers start
 * null, unlike the int in StatusPerVolt.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import com.alroza.ppbe.agent.core.json.ebm.status.BatteryPerVolts;

import java.util.ArrayList;
import java.util.List;

public class StatusPerVoltFormat {
	private Integer stringNum;

	private Integer batteryNum;

	private List<String> batteryTemp = new ArrayList<String>();

	private List<BatteryPerVolts> batteryVolts = new ArrayList<BatteryPerVolts>();

	private List<EQStatus> eqStatusList = new ArrayList<EQStatus>();

	public StatusPerVoltFormat() {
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

	public List<BatteryPerVolts> getBatteryVolts() {
		return batteryVolts;
	}

	public void setBatteryVolts(List<BatteryPerVolts> batteryVolts) {
		this.batteryVolts = batteryVolts;
	}

	/**
	 * The list is reached through accessors named EQStatus rather than eqStatusList, so name-based
	 * bean tools see that name; the live list is returned.
	 */
	public List<EQStatus> getEQStatus() {
		return eqStatusList;
	}

	public void setEQStatus(List<EQStatus> eqStatusList) {
		this.eqStatusList = eqStatusList;
	}

}
