package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DeviceSummary complex type. The summary tab of a device node: its identity and
 * status, environment sensor, loads and outlets, power source, battery and the warning message
 * shown above the tabs.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceSummary", propOrder = {"name", "location", "contact", "ip", "type", "status", "waringMsg", "environmentSensor", "sensorState", "loadNumber", "outletNumber", "outletOffNumber", "offOutlets", "onOutlets", "currentSource", "sourcePreferred", "capacity", "runtime", "powerType"})
public class DeviceSummary {

	protected String name;
	protected String location;
	protected String contact;
	protected String ip;
	protected NodeType type;
	protected Status status;
	protected WaringMsg waringMsg;
	protected String environmentSensor;
	protected int sensorState;
	protected int loadNumber;
	protected Integer outletNumber;
	protected int outletOffNumber;
	protected String offOutlets;
	protected String onOutlets;
	protected String currentSource;
	protected boolean sourcePreferred;
	protected int capacity;
	protected Integer runtime;
	protected PowerType powerType;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String value) {
		this.location = value;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String value) {
		this.contact = value;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType value) {
		this.type = value;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status value) {
		this.status = value;
	}

	public WaringMsg getWaringMsg() {
		return waringMsg;
	}

	public void setWaringMsg(WaringMsg value) {
		this.waringMsg = value;
	}

	public String getEnvironmentSensor() {
		return environmentSensor;
	}

	public void setEnvironmentSensor(String value) {
		this.environmentSensor = value;
	}

	public int getSensorState() {
		return sensorState;
	}

	public void setSensorState(int value) {
		this.sensorState = value;
	}

	public int getLoadNumber() {
		return loadNumber;
	}

	public void setLoadNumber(int value) {
		this.loadNumber = value;
	}

	public Integer getOutletNumber() {
		return outletNumber;
	}

	public void setOutletNumber(Integer value) {
		this.outletNumber = value;
	}

	public int getOutletOffNumber() {
		return outletOffNumber;
	}

	public void setOutletOffNumber(int value) {
		this.outletOffNumber = value;
	}

	public String getOffOutlets() {
		return offOutlets;
	}

	public void setOffOutlets(String value) {
		this.offOutlets = value;
	}

	public String getOnOutlets() {
		return onOutlets;
	}

	public void setOnOutlets(String value) {
		this.onOutlets = value;
	}

	public String getCurrentSource() {
		return currentSource;
	}

	public void setCurrentSource(String value) {
		this.currentSource = value;
	}

	public boolean isSourcePreferred() {
		return sourcePreferred;
	}

	public void setSourcePreferred(boolean value) {
		this.sourcePreferred = value;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int value) {
		this.capacity = value;
	}

	public Integer getRuntime() {
		return runtime;
	}

	public void setRuntime(Integer value) {
		this.runtime = value;
	}

	public PowerType getPowerType() {
		return powerType;
	}

	public void setPowerType(PowerType value) {
		this.powerType = value;
	}
}
