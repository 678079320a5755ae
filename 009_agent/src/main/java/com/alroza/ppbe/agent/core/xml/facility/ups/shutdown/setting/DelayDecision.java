/*
 * JAXB binding for an element with two attributes: whether an action is invoked, and an optional
 * delay before it. Both map directly to fields.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DelayDecision")
public class DelayDecision {

    /**
     * This is a boxed Long, so an absent delayTime attribute unmarshals to null rather than zero.
     */
    @XmlAttribute
    protected Long delayTime;
    @XmlAttribute(required = true)
    protected boolean invoke;

    public Long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(Long value) {
        this.delayTime = value;
    }

    public boolean isInvoke() {
        return invoke;
    }

    public void setInvoke(boolean value) {
        this.invoke = value;
    }

}
