package com.alroza.ppbe.center.core.xml.help;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BuildInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BuildInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}moduleVersion"/>
 *         &lt;element ref="{}revision"/>
 *         &lt;element ref="{}builder"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildInfo", propOrder = { "moduleVersion", "revision", "builder" })
@XmlRootElement(name = "buildInfo")
public class BuildInfo {

	// Field access makes JAXB read and write these fields directly, bypassing the setters, and
	// propOrder fixes the output order. The required flag shapes the schema only: unmarshalling
	// without validation leaves a field null when its element is absent, so every getter can
	// return null.
	@XmlElement(required = true)
	protected String moduleVersion;
	@XmlElement(required = true)
	protected String revision;
	@XmlElement(required = true)
	protected String builder;

	/**
	 * Gets the value of the moduleVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModuleVersion() {
		return moduleVersion;
	}

	/**
	 * Sets the value of the moduleVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setModuleVersion(String value) {
		this.moduleVersion = value;
	}

	/**
	 * Gets the value of the revision property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRevision() {
		return revision;
	}

	/**
	 * Sets the value of the revision property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRevision(String value) {
		this.revision = value;
	}

	/**
	 * Gets the value of the builder property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBuilder() {
		return builder;
	}

	/**
	 * Sets the value of the builder property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBuilder(String value) {
		this.builder = value;
	}

}
