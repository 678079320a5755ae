package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * UPS output outlet threshold.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletThreshold", propOrder = {
})
public class OutletThreshold {

    protected Integer offCapacity;
    protected Long offTime;
    protected Long onTime;

    @XmlAttribute(required = true)
    protected int id;

    /**
     * Gets the value of the offCapacity property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getOffCapacity() {
        return offCapacity;
    }

    /**
     * Sets the value of the offCapacity property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setOffCapacity(Integer value) {
        this.offCapacity = value;
    }

    /**
     * Gets the value of the offTime property.
     *
     * @returnpossible object is
     * {@link Long }
     */
    public Long getOffTime() {
        return offTime;
    }

    /**
     * Sets the value of the offTime property.
     * @param value
     * allowed object is
     * {@link Long }
     */
    public void setOffTime(Long value) {
        this.offTime = value;
    }

    /**
     * Gets the value of the onTime property.
     *
     * @returnpossible object is
     * {@link Long }
     */
    public Long getOnTime() {
        return onTime;
    }

    /**
     * Sets the value of the onTime property.
     * @param value
     * allowed object is
     * {@link Long }
     */
    public void setOnTime(Long value) {
        this.onTime = value;
    }

    /**
     * Gets the value of the id property.
     *
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     */
    public void setId(int value) {
        this.id = value;
    }

}
