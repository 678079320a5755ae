/*
 * JAXB binding for an element with a required invoke flag and an optional integer threshold
 * attribute.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingCapacity")
public class RemainingCapacity {

    /**
     * This is a primitive, so input without the attribute leaves it false. The required flag
     * shapes the generated schema and does not reject such input.
     */
    @XmlAttribute(required = true)
    protected boolean invoke;
    /**
     * This is an Integer, not an int, so it is null when the attribute is absent.
     */
    @XmlAttribute
    protected Integer thresholdValue;

    public boolean isInvoke() {
        return invoke;
    }

    public void setInvoke(boolean value) {
        this.invoke = value;
    }

    public Integer getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(Integer value) {
        this.thresholdValue = value;
    }

}
