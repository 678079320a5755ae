package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NodeEnergy complex type: the root element "nodeEnergy". The energy tab of a
 * device or group node: its high and low load thresholds in kW as text, empty when unset.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeEnergy", propOrder = {"highThreshold", "lowThreshold"})
@XmlRootElement(name = "nodeEnergy")
public class NodeEnergy {

	protected String highThreshold;
	protected String lowThreshold;

	public String getHighThreshold() {
		return highThreshold;
	}

	public void setHighThreshold(String value) {
		this.highThreshold = value;
	}

	public String getLowThreshold() {
		return lowThreshold;
	}

	public void setLowThreshold(String value) {
		this.lowThreshold = value;
	}
}
