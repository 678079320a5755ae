package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import java.util.List;

/**
 * What the power information page shows of a PDU: its identity and ratings, the outlet count,
 * the environment sensor state and the outlet delays.
 */
public class PduInfoData {
	private String name;
	private String location;
	private String contact;
	private String model;
	private String firmwareVersion;
	private String pduType;
	private String currentRating;
	private String voltageRating;
	private String outlet;
	private String macAddress;
	private String ipAddress;
	private String environmentSensor;
	private List<OutletInfoData> outletDelay;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getPduType() {
		return pduType;
	}

	public void setPduType(String pduType) {
		this.pduType = pduType;
	}

	public String getCurrentRating() {
		return currentRating;
	}

	public void setCurrentRating(String currentRating) {
		this.currentRating = currentRating;
	}

	public String getVoltageRating() {
		return voltageRating;
	}

	public void setVoltageRating(String voltageRating) {
		this.voltageRating = voltageRating;
	}

	public String getOutlet() {
		return outlet;
	}

	public void setOutlet(String outlet) {
		this.outlet = outlet;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getEnvironmentSensor() {
		return environmentSensor;
	}

	public void setEnvironmentSensor(String environmentSensor) {
		this.environmentSensor = environmentSensor;
	}

	public List<OutletInfoData> getOutletDelay() {
		return outletDelay;
	}

	public void setOutletDelay(List<OutletInfoData> outletDelay) {
		this.outletDelay = outletDelay;
	}
}
