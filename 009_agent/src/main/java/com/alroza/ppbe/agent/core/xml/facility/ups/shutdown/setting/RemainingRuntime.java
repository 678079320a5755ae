/*
 * JAXB binding for an element with a required invoke flag and an optional long threshold
 * attribute.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingRuntime")
public class RemainingRuntime {

    /**
     * This is a primitive, so input without the attribute leaves it false. The required flag
     * shapes the generated schema and does not reject such input.
     */
    @XmlAttribute(required = true)
    protected boolean invoke;
    /**
     * This is a Long, not a long, so it is null when the attribute is absent.
     */
    @XmlAttribute
    protected Long thresholdValue;

    public boolean isInvoke() {
        return invoke;
    }

    public void setInvoke(boolean value) {
        this.invoke = value;
    }

    public Long getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(Long value) {
        this.thresholdValue = value;
    }

}
