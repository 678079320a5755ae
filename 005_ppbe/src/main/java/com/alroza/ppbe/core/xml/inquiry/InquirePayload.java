package com.alroza.ppbe.core.xml.inquiry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Ppbe complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Ppbe">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}target"/>
 *         &lt;element ref="{}inquire"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Ppbe", propOrder = { "target", "inquire" })
@XmlRootElement(name = "ppbe")
public class InquirePayload {

	// propOrder fixes the output order as target then inquire. required only shapes generated
	// schema; when no schema is set on the unmarshaller, a missing target leaves this null.
	@XmlElement(required = true)
	protected Target target;
	// Same rule as target: inquire may be null after reading, so check it before use.
	@XmlElement(required = true)
	protected Inquire inquire;

	/**
	 * Gets the value of the target property.
	 * 
	 * @return possible object is {@link Target }
	 * 
	 */
	public Target getTarget() {
		return target;
	}

	/**
	 * Sets the value of the target property.
	 * 
	 * @param value
	 *            allowed object is {@link Target }
	 * 
	 */
	public void setTarget(Target value) {
		this.target = value;
	}

	/**
	 * Gets the value of the inquire property.
	 * 
	 * @return possible object is {@link Inquire }
	 * 
	 */
	public Inquire getInquire() {
		return inquire;
	}

	/**
	 * Sets the value of the inquire property.
	 * 
	 * @param value
	 *            allowed object is {@link Inquire }
	 * 
	 */
	public void setInquire(Inquire value) {
		this.inquire = value;
	}

}
