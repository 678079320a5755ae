package com.alroza.ppbe.center.core.xml.connector.source.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectorSourceSetup complex type: the root element "connectorSourceSetup". A
 * request to set the power source of a connector: the connector node, and the device and outlet
 * that power it.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorSourceSetup", propOrder = {"nodeId", "outletId", "deviceId"})
@XmlRootElement(name = "connectorSourceSetup")
public class ConnectorSourceSetup {

	protected int nodeId;
	protected int outletId;
	protected int deviceId;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int value) {
		this.nodeId = value;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int value) {
		this.outletId = value;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int value) {
		this.deviceId = value;
	}
}
