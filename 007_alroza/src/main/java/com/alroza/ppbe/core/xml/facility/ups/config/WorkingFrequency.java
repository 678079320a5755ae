/*
 * Nominal frequency and tolerance as child elements in that fixed order, plus an optional mode
 * attribute holding a FrequencyMode constant name.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingFrequency", propOrder = {
    "frequency",
    "tolerance"
})
public class WorkingFrequency {

    protected Integer frequency;
    protected Integer tolerance;
    // Bound by the enum's constant names, so the attribute text must be FIXED or FOLLOW_UP, and
    // the field is null when the attribute is absent.
    @XmlAttribute
    protected FrequencyMode mode;

    public Integer getFrequency() {
        return frequency;
    }
    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Integer getTolerance() {
        return tolerance;
    }
    public void setTolerance(Integer tolerance) {
        this.tolerance = tolerance;
    }

    public FrequencyMode getMode() {
        return mode;
    }
    public void setMode(FrequencyMode mode) {
        this.mode = mode;
    }
}
