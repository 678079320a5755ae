package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * UPS system configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System", propOrder = {
})
public class System {

    // This class shares its simple name with java.lang.System. Inside this package the unqualified
    // name System means this class, so calls such as System.currentTimeMillis() there will not
    // compile.
    protected Boolean enableAlarm;
    /**
     * the overload value.
     */
    protected Integer overload;
    // Each of these fields stays null when its element is absent, and unboxing it without a null
    // check throws NullPointerException.
    protected Integer powerSystemId;

    /**
     * Gets the value of the enableAlarm property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isEnableAlarm() {
        return enableAlarm;
    }

    /**
     * Sets the value of the enableAlarm property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setEnableAlarm(Boolean value) {
        this.enableAlarm = value;
    }

    /**
     * Gets the value of the overload property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getOverload() {
        return overload;
    }

    /**
     * Sets the value of the overload property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setOverload(Integer value) {
        this.overload = value;
    }

    /**
     * Gets the value of the powerSystemId property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getPowerSystemId() {
        return powerSystemId;
    }

    /**
     * Sets the value of the powerSystemId property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setPowerSystemId(Integer value) {
        this.powerSystemId = value;
    }

}
