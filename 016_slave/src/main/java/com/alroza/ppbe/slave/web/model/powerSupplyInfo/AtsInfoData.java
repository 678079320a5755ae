package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import java.util.List;

/**
 * What the power information page shows of an ATS: its identity and ratings, the UPS on each
 * source, the environment sensor state and the outlet delays.
 */
public class AtsInfoData {
	private String name;
	private String location;
	private String contact;
	private String model;
	private String firmwareVersion;
	private String serialNumber;
	private String atsType;
	private String currentRating;
	private String voltageRating;
	private String frequencyRating;
	private String outlet;
	private String macAddress;
	private String ipAddress;
	private String upsOnSourceA;
	private String upsOnSourceB;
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

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getAtsType() {
		return atsType;
	}

	public void setAtsType(String atsType) {
		this.atsType = atsType;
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

	public String getFrequencyRating() {
		return frequencyRating;
	}

	public void setFrequencyRating(String frequencyRating) {
		this.frequencyRating = frequencyRating;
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

	public String getUpsOnSourceA() {
		return upsOnSourceA;
	}

	public void setUpsOnSourceA(String upsOnSourceA) {
		this.upsOnSourceA = upsOnSourceA;
	}

	public String getUpsOnSourceB() {
		return upsOnSourceB;
	}

	public void setUpsOnSourceB(String upsOnSourceB) {
		this.upsOnSourceB = upsOnSourceB;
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
