/*
 * Maps an XML element with a required boolean invoke attribute and an optional Integer
 * thresholdValue attribute, which stays null when the attribute is absent; an invoke never set
 * reads false.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingCapacity")
public class RemainingCapacity {
	@XmlAttribute(required = true)
	protected boolean invoke;
	@XmlAttribute
	protected Integer thresholdValue;

	public boolean isInvoke() {
		return this.invoke;
	}

	public void setInvoke(boolean invoke) {
		this.invoke = invoke;
	}

	public Integer getThresholdValue() {
		return this.thresholdValue;
	}

	public void setThresholdValue(Integer thresholdValue) {
		this.thresholdValue = thresholdValue;
	}
}
