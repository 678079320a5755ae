/*
 * Root element result carrying one sensor-state string. Its schema type name is DeviceId, not the
 * class name.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceId", propOrder = { "sensorState" })
@XmlRootElement(name = "result")
public class Result {

	// Defaults to "", so a new Result marshals an empty sensorState element. The setter stores
	// null as given, and null drops the element.
	protected String sensorState = "";

	public String getSensorState() {
		return sensorState;
	}

	public void setSensorState(String value) {
		this.sensorState = value;
	}

}
