package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for Properties complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Properties">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="alarm" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="outletNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="modelName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="firmware" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="serialNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="upsArch" type="{}UpsArch" minOccurs="0"/>
 *         &lt;element name="va" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ratingVolt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ratingFreq" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ratingPower" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="mac" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="pduArch" type="{}PduArch" minOccurs="0"/>
 *         &lt;element name="maxCurrent" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lcdFirmware" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="usbFirmware" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="environmentInstall" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="environmentSupport" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Properties", propOrder = {
		"alarm",
		"outletNumber",
		"modelName",
		"firmware",
		"serialNumber",
		"upsArch",
		"va",
		"ratingVolt",
		"ratingFreq",
		"ratingPower",
		"mac",
		"pduArch",
		"maxCurrent",
		"lcdFirmware",
		"usbFirmware",
		"environmentInstall",
		"environmentSupport" })
public class Properties {

	// The alarm value is held in a FacilityBoolValue so setAwarer can attach a listener. The
	// constructor always creates the wrapper.
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue alarm;
	// The default is 8. JAXB leaves the field alone when the element is missing, so this default
	// remains.
	protected Integer outletNumber = 8;
	// modelName, firmware and mac have no default and stay null until set or unmarshalled.
	@XmlElement(required = true)
	protected String modelName;
	@XmlElement(required = true)
	protected String firmware;
	protected String serialNumber;
	protected UpsArch upsArch;
	protected Integer va;
	protected String ratingVolt;
	protected String ratingFreq;
	protected Integer ratingPower;
	@XmlElement(required = true)
	protected String mac;
	protected PduArch pduArch;
	protected String maxCurrent;
	protected String lcdFirmware;
	protected String usbFirmware;
	protected Boolean environmentInstall;
	protected Boolean environmentSupport;
	
	// propertSupport is excluded from XML and is package-private. Each instance gets its own
	// object from the constructor.
	@XmlTransient
	DevicePropertySupport propertSupport;
	
	public DevicePropertySupport getPropertSupport() {
		return propertSupport;
	}

	/**
	 * Gets the value of the alarm property.
	 * 
	 */
	public Boolean isAlarm() {
		// The return type is Boolean, not boolean, so JavaBeans introspection does not treat this
		// as the alarm getter. JAXB reads the field directly because access is FIELD.
		return alarm.value();
	}

	/**
	 * Gets the value of the outletNumber property.
	 * 
	 */
	public Integer getOutletNumber() {
		return outletNumber;
	}

	/**
	 * Gets the value of the modelName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * Gets the value of the firmware property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirmware() {
		return firmware;
	}

	/**
	 * Gets the value of the serialNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Gets the value of the upsArch property.
	 * 
	 * @return possible object is {@link UpsArch }
	 * 
	 */
	public UpsArch getUpsArch() {
		return upsArch;
	}

	/**
	 * Gets the value of the va property.
	 * 
	 */
	public Integer getVa() {
		return va;
	}

	/**
	 * Gets the value of the ratingVolt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRatingVolt() {
		return ratingVolt;
	}

	/**
	 * Gets the value of the ratingFreq property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRatingFreq() {
		return ratingFreq;
	}

	/**
	 * Gets the value of the ratingPower property.
	 * 
	 */
	public Integer getRatingPower() {
		return ratingPower;
	}

	/**
	 * Gets the value of the mac property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * Gets the value of the pduArch property.
	 * 
	 * @return possible object is {@link PduArch }
	 * 
	 */
	public PduArch getPduArch() {
		return pduArch;
	}

	/**
	 * Gets the value of the maxCurrent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMaxCurrent() {
		return maxCurrent;
	}

	/**
	 * Gets the value of the lcdFirmware property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLcdFirmware() {
		return lcdFirmware;
	}

	/**
	 * Gets the value of the usbFirmware property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUsbFirmware() {
		return usbFirmware;
	}

	/**
	 * Gets the value of the environmentInstall property.
	 * 
	 */
	public Boolean getEnvironmentInstall() {
		// The constructor sets both environment flags to false. They read false, not null, unless
		// a later set or unmarshal changes them.
		return environmentInstall;
	}

	/**
	 * Gets the value of the environmentSupport property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean getEnvironmentSupport() {
		return environmentSupport;
	}

	// This writes into the existing wrapper rather than replacing it, so the listener attached by
	// setAwarer survives.
	public void setAlarm(Boolean value) {
		alarm.setValue(value);
	}

	public void setPropertSupport(DevicePropertySupport propertSupport) {
		this.propertSupport = propertSupport;
	}

	public void setOutletNumber(Integer outletNumber) {
		this.outletNumber = outletNumber;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setUpsArch(UpsArch upsArch) {
		this.upsArch = upsArch;
	}

	public void setVa(Integer va) {
		this.va = va;
	}

	public void setRatingVolt(String ratingVolt) {
		this.ratingVolt = ratingVolt;
	}

	public void setRatingFreq(String ratingFreq) {
		this.ratingFreq = ratingFreq;
	}

	public void setRatingPower(Integer ratingPower) {
		this.ratingPower = ratingPower;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPduArch(PduArch pduArch) {
		this.pduArch = pduArch;
	}

	public void setMaxCurrent(String maxCurrent) {
		this.maxCurrent = maxCurrent;
	}

	public void setLcdFirmware(String lcdFirmware) {
		this.lcdFirmware = lcdFirmware;
	}

	public void setUsbFirmware(String usbFirmware) {
		this.usbFirmware = usbFirmware;
	}

	public void setEnvironmentInstall(Boolean environmentInstall) {
		this.environmentInstall = environmentInstall;
	}

	public void setEnvironmentSupport(Boolean environmentSupport) {
		this.environmentSupport = environmentSupport;
	}

	// Fields not set here keep their declared defaults. outletNumber is 8 and the rest are null.
	public Properties() {
		alarm = new FacilityBoolValue();
		this.environmentInstall = false;
		this.environmentSupport = false;
		propertSupport = new DevicePropertySupport();
	}

	// Only alarm is wired to the listener. Changes to any other property go unreported through
	// this path.
	public void setAwarer(NodeListener awarer, FacilityIntValue id) {
		alarm.setAwarer(awarer);
		alarm.id = id;
	}

}
