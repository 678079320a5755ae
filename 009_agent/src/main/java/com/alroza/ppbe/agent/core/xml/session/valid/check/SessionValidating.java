package com.alroza.ppbe.agent.core.xml.session.valid.check;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}isTimeout"/>
 *         &lt;element ref="{}isLogout"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"isTimeout",
	"isLogout"
})
@XmlRootElement(name = "sessionValidating")
public class SessionValidating {

	// Primitive booleans default to false, so an absent element cannot be told apart from an
	// explicit false. propOrder writes isTimeout before isLogout, matching the schema sequence.
	protected boolean isTimeout;
	protected boolean isLogout;

	/**
	 * Gets the value of the isTimeout property.
	 * 
     */
	public boolean isIsTimeout() {
		// The getter name is "is" plus the property name IsTimeout. With FIELD access JAXB binds
		// the field, not this method, so renaming the method leaves the XML unchanged.
		return isTimeout;
	}

	/**
	 * Sets the value of the isTimeout property.
	 * 
     */
	public void setIsTimeout(boolean value) {
		this.isTimeout = value;
	}

	/**
	 * Gets the value of the isLogout property.
	 * 
     */
	public boolean isIsLogout() {
		return isLogout;
	}

	/**
	 * Sets the value of the isLogout property.
	 * 
     */
	public void setIsLogout(boolean value) {
		this.isLogout = value;
	}

}
