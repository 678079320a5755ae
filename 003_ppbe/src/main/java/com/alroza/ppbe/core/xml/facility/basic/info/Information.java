/*
 * Maps the information root element, whose single system child is the System class from this
 * package, not java.lang.System, which a same-package type shadows.
 */
package com.alroza.ppbe.core.xml.facility.basic.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * @use [ppbe info parent]
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Information", propOrder = { "system" })
@XmlRootElement(name = "information")
public class Information {

	@XmlElement(required = true)
	protected System system;

	// Returns null when the input had no system element, because required is not enforced without
	// schema validation.
	public System getSystem() {
		return system;
	}

	public void setSystem(System value) {
		this.system = value;
	}

}
