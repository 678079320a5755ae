/*
 * Maps an XML element carrying two attributes: an optional delayTime, left null when absent, and
 * invoke, marked required; as a primitive, invoke reads false whenever it was never set.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DelayDecision")
public class DelayDecision {
	@XmlAttribute
	protected Long delayTime;
	@XmlAttribute(required = true)
	protected boolean invoke;

	public Long getDelayTime() {
		return this.delayTime;
	}

	public void setDelayTime(Long delayTime) {
		this.delayTime = delayTime;
	}

	public boolean isInvoke() {
		return this.invoke;
	}

	public void setInvoke(boolean invoke) {
		this.invoke = invoke;
	}
}
