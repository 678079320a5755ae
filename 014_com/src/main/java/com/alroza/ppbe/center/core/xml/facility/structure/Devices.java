package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Devices complex type: the root element "devices" of the file the facility store saves its
 * devices to.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Devices", propOrder = {
		"devices"
})
@XmlRootElement(name = "devices")
public class Devices {

	protected List<Device> devices;

	// Creates the list on first access and returns the live reference, so callers add devices
	// through it.
	public List<Device> getDevices() {
		if (devices == null) {
			devices = new ArrayList<Device>();
		}
		return this.devices;
	}
}
