/*
 * Holds one environment sensor's readings, threshold flags and contacts as an XML-bound bean whose
 * fields are written in a fixed order. Loss is tracked by a saturating counter:
 * setEnvironmentLost() counts one missed response, setEnvironmentLost(false) clears it, and
 * isEnvironmentLost reports loss once the count reaches NO_RESPONSE_MAX_NUMBER. resetState clears
 * only the four threshold flags and leaves the readings, the counter and the contacts as they are.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 环境参数节点
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Environment", propOrder = { "environmentLost", "temperature",
		"humidity", "highTemperature", "lowTemperature", "highHumidity",
		"lowHumidity", "contacts", "showMessageTip" })
public class Environment {
	@XmlElement(required = true)
	protected Integer environmentLost;
	protected Integer temperature;
	protected Integer humidity;
	protected boolean highTemperature;
	protected boolean lowTemperature;
	protected boolean highHumidity;
	protected boolean lowHumidity;
	protected List<EnvironmentContact> contacts;
	protected boolean showMessageTip;

	// Number of consecutive missed responses before the environment counts as lost; the counter
	// never rises above this value.
	public final static int NO_RESPONSE_MAX_NUMBER = 3;

	public Environment() {
		this.environmentLost = 0;
		// Minus one marks temperature and humidity as not yet read.
		this.temperature = -1;
		this.humidity = -1;
		this.highTemperature = false;
		this.lowTemperature = false;
		this.highHumidity = false;
		this.lowHumidity = false;
		this.showMessageTip = true;
		this.contacts = new ArrayList<EnvironmentContact>();
	}

	public void resetState() {
		this.highTemperature = false;
		this.lowTemperature = false;
		this.highHumidity = false;
		this.lowHumidity = false;
	}

	/**
	 * 返回环境是否丢失，连续无响应次数达到上限即认为丢失
	 */
	public boolean isEnvironmentLost() {
		// With the limit at 3, counts 0, 1 and 2 report present and 3 reports lost.
		if (environmentLost >= NO_RESPONSE_MAX_NUMBER) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 无响应时递增记数
	 */
	public void setEnvironmentLost() {
		// Capping at the limit keeps the counter within 0 to 3, so a fourth or fifth missed
		// response leaves it at 3.
		if (this.environmentLost < NO_RESPONSE_MAX_NUMBER)
			this.environmentLost++;
	}

	/**
	 * 更新环境状态，若有响应则复位
	 */
	public void setEnvironmentLost(boolean lost) {
		// Passing true does nothing; only false resets the counter, so misses are counted solely
		// through the no-argument overload.
		if (!lost) {
			this.environmentLost = 0;
		}
	}

	public Integer getTemperature() {
		return temperature;
	}

	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}

	public Integer getHumidity() {
		return humidity;
	}

	public void setHumidity(Integer humidity) {
		this.humidity = humidity;
	}

	public boolean getHighTemperature() {
		return highTemperature;
	}

	public void setHighTemperature(boolean value) {
		this.highTemperature = value;
	}

	public boolean getLowTemperature() {
		return lowTemperature;
	}

	public void setLowTemperature(boolean value) {
		this.lowTemperature = value;
	}

	public boolean getHighHumidity() {
		return highHumidity;
	}

	public void setHighHumidity(boolean value) {
		this.highHumidity = value;
	}

	public boolean getLowHumidity() {
		return lowHumidity;
	}

	public void setLowHumidity(boolean value) {
		this.lowHumidity = value;
	}

	// Returns the held list itself, so a caller's edits change this object directly.
	public List<EnvironmentContact> getContacts() {
		return contacts;
	}

	public void setContacts(List<EnvironmentContact> contacts) {
		this.contacts = contacts;
	}

	public boolean getShowMessageTip() {
		return showMessageTip;
	}

	public void setShowMessageTip(boolean value) {
		this.showMessageTip = value;
	}
}
