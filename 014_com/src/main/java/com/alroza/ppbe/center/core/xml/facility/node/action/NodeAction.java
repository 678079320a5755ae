package com.alroza.ppbe.center.core.xml.facility.node.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NodeAction complex type: the root element "nodeAction". A request to expand or
 * close a node of the facility tree in one view.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeAction", propOrder = {"facilityId", "facilityType", "type", "view"})
@XmlRootElement(name = "nodeAction")
public class NodeAction {

	protected int facilityId;
	protected String facilityType;
	protected ActionType type;
	protected ViewType view;

	public int getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(int value) {
		this.facilityId = value;
	}

	public String getFacilityType() {
		return facilityType;
	}

	public void setFacilityType(String value) {
		this.facilityType = value;
	}

	public ActionType getType() {
		return type;
	}

	public void setType(ActionType value) {
		this.type = value;
	}

	public ViewType getView() {
		return view;
	}

	public void setView(ViewType value) {
		this.view = value;
	}
}
