/*
 * JAXB binding for a device's identity and rating data, marshalled as the root element nodeInfo.
 * Four setters turn null into an empty string: modelName, firmware, mac and replacedDate. The
 * other setters store the value as given. Fields use boxed or String types, so null means the
 * element is left out of the XML.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.UpsArch;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the fields directly, so the null-to-empty rule in the
 * setters does not apply during unmarshalling. Element order follows propOrder, not field
 * declaration order; for example lcdFirmware is written before usbFirmware.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeInfo", propOrder = { "modelName", "firmware", "mac", "serialNumber", "upsType", "pduType", "va", "ratingVolt", "ratingPower",
		"ratingCurrent", "ratingFreq", "replacedDate", "extrBatteryNumber", "outletNumber", "lcdFirmware", "usbFirmware" })
@XmlRootElement(name = "nodeInfo")
public class NodeInfo {

	// required = true marks these three elements as mandatory in any schema generated from the
	// class; it does not stop a field from being null in memory.
	@XmlElement(required = true)
	protected String modelName;
	@XmlElement(required = true)
	protected String firmware;
	@XmlElement(required = true)
	protected String mac;
	protected String serialNumber;
	// upsType comes from the structure package. pduType uses the PduArch enum of this package,
	// which has different constant names from the structure package's PduArch.
	protected UpsArch upsType;
	protected PduArch pduType;
	// Boxed Integer rather than int so that an unknown value stays null and is omitted instead of
	// being written as 0.
	protected Integer va;
	protected String ratingVolt;
	protected Integer ratingPower;
	protected String ratingCurrent;
	protected String ratingFreq;
	protected String replacedDate;
	protected Integer extrBatteryNumber;
	protected Integer outletNumber;
	protected String usbFirmware;
	protected String lcdFirmware;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String value) {
		// A null argument is stored as "", so the element is marshalled as empty rather than
		// dropped.
		if (value == null)
			value = "";
		this.modelName = value;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String value) {
		if (value == null)
			value = "";
		this.firmware = value;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String value) {
		if (value == null)
			value = "";
		this.mac = value;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String value) {
		this.serialNumber = value;
	}

	public UpsArch getUpsType() {
		return upsType;
	}

	public void setUpsType(UpsArch value) {
		this.upsType = value;
	}

	public PduArch getPduType() {
		return pduType;
	}

	public void setPduType(PduArch value) {
		this.pduType = value;
	}

	public Integer getVa() {
		return va;
	}

	public void setVa(Integer value) {
		this.va = value;
	}

	public String getRatingVolt() {
		return ratingVolt;
	}

	public void setRatingVolt(String value) {
		this.ratingVolt = value;
	}

	public Integer getRatingPower() {
		return ratingPower;
	}

	public void setRatingPower(Integer value) {
		this.ratingPower = value;
	}

	public String getRatingCurrent() {
		return ratingCurrent;
	}

	public void setRatingCurrent(String value) {
		this.ratingCurrent = value;
	}

	public String getRatingFreq() {
		return ratingFreq;
	}

	public void setRatingFreq(String value) {
		this.ratingFreq = value;
	}

	public String getReplacedDate() {
		return replacedDate;
	}

	public void setReplacedDate(String value) {
		// replacedDate is not marked required, yet it gets the same null-to-empty handling as the
		// required fields.
		if (value == null)
			value = "";
		this.replacedDate = value;
	}

	public Integer getExtrBatteryNumber() {
		return extrBatteryNumber;
	}

	public void setExtrBatteryNumber(Integer value) {
		this.extrBatteryNumber = value;
	}

	public Integer getOutletNumber() {
		return outletNumber;
	}

	public void setOutletNumber(Integer value) {
		this.outletNumber = value;
	}

	public String getLcdFirmware() {
		return lcdFirmware;
	}

	public void setLcdFirmware(String value) {
		this.lcdFirmware = value;
	}

	public String getUsbFirmware() {
		return usbFirmware;
	}

	public void setUsbFirmware(String value) {
		this.usbFirmware = value;
	}

}
