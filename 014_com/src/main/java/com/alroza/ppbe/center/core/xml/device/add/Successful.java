package com.alroza.ppbe.center.core.xml.device.add;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Successful complex type. The devices that were registered.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {"devices"})
public class Successful {

	@XmlElement(name = "device")
	protected List<Device> devices;

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<Device> getDevices() {
		if (devices == null) {
			devices = new ArrayList<Device>();
		}
		return this.devices;
	}
}
