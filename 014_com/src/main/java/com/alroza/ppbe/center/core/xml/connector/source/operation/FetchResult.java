package com.alroza.ppbe.center.core.xml.connector.source.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FetchResult complex type
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FetchResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="deviceId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="deviceName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outletId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="allowOutletEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="useCustomActionSettings" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="candidates" type="{}Candidates"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FetchResult", propOrder = { "deviceId", "deviceName", "outletId", "allowOutletEnabled",
		"useCustomActionSettings", "candidates" })
@XmlRootElement(name = "fetchResult")
public class FetchResult {

	// Primitive ints and booleans: a missing deviceId or outletId reads as 0, and a missing
	// allowOutletEnabled or useCustomActionSettings reads as false. Absent and given values look
	// the same.
	protected int deviceId;
	// Optional; null when the element is absent.
	protected String deviceName;
	protected int outletId;
	protected boolean allowOutletEnabled;
	protected boolean useCustomActionSettings;
	// Required only in the schema; without validation, a missing candidates element leaves this
	// null.
	@XmlElement(required = true)
	protected Candidates candidates;

	/**
	 * Gets the value of the deviceId property.
	 * 
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * Sets the value of the deviceId property.
	 * 
	 */
	public void setDeviceId(int value) {
		this.deviceId = value;
	}

	/**
	 * Gets the value of the deviceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Sets the value of the deviceName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeviceName(String value) {
		this.deviceName = value;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 */
	public int getOutletId() {
		return outletId;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 */
	public void setOutletId(int value) {
		this.outletId = value;
	}

	/**
	 * Gets the value of the allowOutletEnabled property.
	 * 
	 */
	public boolean isAllowOutletEnabled() {
		return allowOutletEnabled;
	}

	/**
	 * Sets the value of the allowOutletEnabled property.
	 * 
	 */
	public void setAllowOutletEnabled(boolean value) {
		this.allowOutletEnabled = value;
	}

	/**
	 * Gets the value of the useCustomActionSettings property.
	 * 
	 */
	public boolean isUseCustomActionSettings() {
		return useCustomActionSettings;
	}

	/**
	 * Sets the value of the useCustomActionSettings property.
	 * 
	 */
	public void setUseCustomActionSettings(boolean value) {
		this.useCustomActionSettings = value;
	}

	/**
	 * Gets the value of the candidates property.
	 * 
	 * @return possible object is {@link Candidates }
	 * 
	 */
	public Candidates getCandidates() {
		// Unlike the list getters, this can return null, so check it before calling
		// getCandidate().
		return candidates;
	}

	/**
	 * Sets the value of the candidates property.
	 * 
	 * @param value
	 *            allowed object is {@link Candidates }
	 * 
	 */
	public void setCandidates(Candidates value) {
		// Stores the reference without copying, so later edits to the passed Candidates show up
		// here.
		this.candidates = value;
	}

}
