package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Update complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Update">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="best" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="mac" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="uptime" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Update", propOrder = {})
public class Update {

	// Primitive, so a missing best element reads as false. The schema requires best, yet only mac
	// carries a required flag.
	protected boolean best;
	// Required in the schema's all group. Children may appear in any order there, which is why
	// propOrder is empty.
	@XmlElement(required = true)
	protected String mac;
	// Boxed because uptime is optional: null means the element was absent, and it is then left out
	// when marshalling.
	protected Long uptime;

	/**
	 * Gets the value of the best property.
	 * 
	 * @return legal values range: true or false
	 */
	public boolean isBest() {
		return best;
	}

	/**
	 * Sets the value of the best property.
	 * 
	 * @param value
	 *            allowed to true or false
	 */
	public void setBest(boolean value) {
		this.best = value;
	}

	/**
	 * Gets the value of the mac property.
	 * 
	 * @return value is the MAC address
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * Sets the value of the mac property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMac(String value) {
		this.mac = value;
	}

	/**
	 * Gets the value of the uptime property.
	 * 
	 * @return possible object is {@link Long }
	 */
	public Long getUptime() {
		// May return null, so check it before unboxing.
		return uptime;
	}

	/**
	 * Sets the value of the uptime property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 */
	public void setUptime(Long value) {
		this.uptime = value;
	}

}
