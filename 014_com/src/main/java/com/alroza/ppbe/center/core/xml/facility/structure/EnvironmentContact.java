package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EnvironmentContact complex type: one dry contact of a device's environment
 * sensor, with the name and the status that the device last published for it.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvironmentContact", propOrder = {
		"name", "status"
})
public class EnvironmentContact {

	protected String name;
	protected Integer status;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}
}
