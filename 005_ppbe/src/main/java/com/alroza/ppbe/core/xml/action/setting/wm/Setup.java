package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Setup complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Setup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="osName" type="{}OsName" minOccurs="0"/>
 *         &lt;element name="startResult" type="{}Result"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Setup", propOrder = { "osName", "startResult" })
@XmlRootElement(name = "setup")
public class Setup {

	// Optional element, so the field stays null when it is absent. propOrder writes osName before
	// startResult, and reordering the names changes the output.
	protected OsName osName;
	// Required only in the schema. The setter accepts null, and JAXB checks this only when a
	// schema is attached to the unmarshaller.
	@XmlElement(required = true)
	protected Result startResult;

	/**
	 * Gets the value of the osName property.
	 * 
	 * @return possible object is {@link OsName }
	 * 
	 */
	public OsName getOsName() {
		return osName;
	}

	/**
	 * Sets the value of the osName property.
	 * 
	 * @param value
	 *            allowed object is {@link OsName }
	 * 
	 */
	public void setOsName(OsName value) {
		this.osName = value;
	}

	/**
	 * Gets the value of the startResult property.
	 * 
	 * @return possible object is {@link Result }
	 * 
	 */
	public Result getStartResult() {
		return startResult;
	}

	/**
	 * Sets the value of the startResult property.
	 * 
	 * @param value
	 *            allowed object is {@link Result }
	 * 
	 */
	public void setStartResult(Result value) {
		this.startResult = value;
	}

}
