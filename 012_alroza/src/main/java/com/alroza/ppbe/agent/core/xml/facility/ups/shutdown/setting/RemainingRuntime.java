/*
 * Maps an XML element like RemainingCapacity's, but with a Long thresholdValue: invoke is required
 * and reads false when never set, while a missing thresholdValue attribute leaves the field null.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingRuntime")
public class RemainingRuntime {
	@XmlAttribute(required = true)
	protected boolean invoke;
	@XmlAttribute
	protected Long thresholdValue;

	public boolean isInvoke() {
		return this.invoke;
	}

	public void setInvoke(boolean invoke) {
		this.invoke = invoke;
	}

	public Long getThresholdValue() {
		return this.thresholdValue;
	}

	public void setThresholdValue(Long thresholdValue) {
		this.thresholdValue = thresholdValue;
	}
}
