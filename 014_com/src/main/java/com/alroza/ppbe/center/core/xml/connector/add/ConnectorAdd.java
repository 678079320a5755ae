package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectorAdd complex type: the root element "connectorAdd". A request to add a
 * VMware connector (vCenter or ESX/ESXi host), or to abort the adding.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorAdd", propOrder = {"action", "connector"})
@XmlRootElement(name = "connectorAdd")
public class ConnectorAdd {

	protected Action action;
	protected Connector connector;

	public Action getAction() {
		return action;
	}

	public void setAction(Action value) {
		this.action = value;
	}

	public Connector getConnector() {
		return connector;
	}

	public void setConnector(Connector value) {
		this.connector = value;
	}
}
