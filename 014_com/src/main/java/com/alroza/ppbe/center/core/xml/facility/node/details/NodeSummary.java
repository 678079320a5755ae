/*
 * JAXB root element nodeSummary that holds up to four optional summary sections: group, device,
 * load and connector. Each section is a separate object. A null section is omitted from the XML.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeSummary", propOrder = { "groupSummary", "deviceSummary", "loadSummary", "connectorSummary" })
@XmlRootElement(name = "nodeSummary")
public class NodeSummary {

	// No section is marked required, and any combination of them may be set.
	protected GroupSummary groupSummary;
	protected DeviceSummary deviceSummary;
	protected LoadSummary loadSummary;
	protected ConnectorSummary connectorSummary;

	public GroupSummary getGroupSummary() {
		return groupSummary;
	}

	public void setGroupSummary(GroupSummary value) {
		this.groupSummary = value;
	}

	public DeviceSummary getDeviceSummary() {
		return deviceSummary;
	}

	public void setDeviceSummary(DeviceSummary value) {
		this.deviceSummary = value;
	}

	public LoadSummary getLoadSummary() {
		return loadSummary;
	}

	public void setLoadSummary(LoadSummary value) {
		this.loadSummary = value;
	}

	public ConnectorSummary getConnectorSummary() {
		return connectorSummary;
	}

	public void setConnectorSummary(ConnectorSummary value) {
		this.connectorSummary = value;
	}

}
