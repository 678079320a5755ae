package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Keepalive complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Keepalive">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="boot" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="uptime" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Keepalive", propOrder = { "boot", "uptime" })
public class Keepalive {

	// These are plain primitives, not Facility wrappers, so changes here reach no NodeListener. An
	// element missing from the XML leaves its field at 0. propOrder writes boot before uptime.
	protected int boot;
	protected long uptime;

	/**
	 * Gets the value of the boot property.
	 * 
	 */
	public int getBoot() {
		return boot;
	}

	/**
	 * Sets the value of the boot property.
	 * 
	 */
	public void setBoot(int value) {
		this.boot = value;
	}

	/**
	 * Gets the value of the uptime property.
	 * 
	 */
	public long getUptime() {
		return uptime;
	}

	/**
	 * Sets the value of the uptime property.
	 * 
	 */
	public void setUptime(long value) {
		this.uptime = value;
	}

}
