package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

/**
 * What the power information page shows of a UPS; ratings carry their unit (VA / W, Amp, V,
 * Hz) and thresholds theirs (%, min).
 */
public class UpsInfoData {
	private String name;
	private String location;
	private String contact;
	private String model;
	private String firmwareVersion;
	private String serialNumber;
	private String upsType;
	private String powerRating;
	private String currentRating;
	private String voltageRating;
	private String frequencyRating;
	private String batteryReplacementDate;
	private String nclBank;
	private String extendedBatteryPack;
	private String macAddress;
	private String ipAddress;
	private String lowBatteryThresholdInPercentage;
	private String lowBatteryThresholdInMinute;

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

	public String getUpsType() {
		return upsType;
	}

	public void setUpsType(String upsType) {
		this.upsType = upsType;
	}

	public String getPowerRating() {
		return powerRating;
	}

	public void setPowerRating(String powerRating) {
		this.powerRating = powerRating;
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

	public String getBatteryReplacementDate() {
		return batteryReplacementDate;
	}

	public void setBatteryReplacementDate(String batteryReplacementDate) {
		this.batteryReplacementDate = batteryReplacementDate;
	}

	public String getNclBank() {
		return nclBank;
	}

	public void setNclBank(String nclBank) {
		this.nclBank = nclBank;
	}

	public String getExtendedBatteryPack() {
		return extendedBatteryPack;
	}

	public void setExtendedBatteryPack(String extendedBatteryPack) {
		this.extendedBatteryPack = extendedBatteryPack;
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

	public String getLowBatteryThresholdInPercentage() {
		return lowBatteryThresholdInPercentage;
	}

	public void setLowBatteryThresholdInPercentage(String lowBatteryThresholdInPercentage) {
		this.lowBatteryThresholdInPercentage = lowBatteryThresholdInPercentage;
	}

	public String getLowBatteryThresholdInMinute() {
		return lowBatteryThresholdInMinute;
	}

	public void setLowBatteryThresholdInMinute(String lowBatteryThresholdInMinute) {
		this.lowBatteryThresholdInMinute = lowBatteryThresholdInMinute;
	}
}
