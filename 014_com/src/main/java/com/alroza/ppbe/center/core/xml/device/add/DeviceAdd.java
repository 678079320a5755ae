package com.alroza.ppbe.center.core.xml.device.add;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DeviceAdd complex type: the root element "deviceAdd". An add-device request: the
 * action, the group to add to (none for the top level) and the addresses.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceAdd", propOrder = {"action", "groupId", "ipList"})
@XmlRootElement(name = "deviceAdd")
public class DeviceAdd {

	protected Action action;
	protected Integer groupId;
	protected List<String> ipList;

	public Action getAction() {
		return action;
	}

	public void setAction(Action value) {
		this.action = value;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer value) {
		this.groupId = value;
	}

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<String> getIpList() {
		if (ipList == null) {
			ipList = new ArrayList<String>();
		}
		return this.ipList;
	}
}
