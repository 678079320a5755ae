/*
 * One outlet's threshold settings, identified by the required id attribute, with an optional off
 * capacity and optional off and on times bound as child elements.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets the three child elements come in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletThreshold", propOrder = {

})
public class OutletThreshold {

    protected Integer offCapacity;
    protected Long offTime;
    protected Long onTime;
    // A primitive, so it reads 0 rather than null when the attribute was never set.
    @XmlAttribute(required = true)
    protected int id;


    public Integer getOffCapacity() {
        return offCapacity;
    }
    public void setOffCapacity(Integer offCapacity) {
        this.offCapacity = offCapacity;
    }

    public Long getOffTime() {
        return offTime;
    }
    public void setOffTime(Long offTime) {
        this.offTime = offTime;
    }

    public Long getOnTime() {
        return onTime;
    }
    public void setOnTime(Long onTime) {
        this.onTime = onTime;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

}
