package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Update complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Update", propOrder = {})
public class Update {

    // An empty propOrder allows any element order. best is a primitive, so an absent element reads
    // false, unlike Device.best, which stays null.
    protected boolean best;
    // Has no initializer, so the value is null when the element is absent; unbox with a null
    // check.
    @XmlElement(defaultValue = "0")
    protected Integer bestOrder;
    // mac is the only required element of an update.
    @XmlElement(required = true)
    protected String mac;
    // A Long wrapper, null when the uptime element is absent.
    protected Long uptime;

    /**
     * Gets the value of the best property.
     */
    public boolean isBest() {
        return best;
    }

    /**
     * Sets the value of the best property.
     */
    public void setBest(boolean value) {
        this.best = value;
    }

    /**
     * Gets the value of the bestOrder property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getBestOrder() {
        return bestOrder;
    }

    /**
     * Sets the value of the bestOrder property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setBestOrder(Integer value) {
        this.bestOrder = value;
    }

    /**
     * Gets the value of the mac property.
     *
     * @return possible object is {@link String }
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets the value of the mac property.
     *
     * @param value allowed object is {@link String }
     */
    public void setMac(String value) {
        this.mac = value;
    }

    /**
     * Gets the value of the uptime property.
     *
     * @return possible object is {@link Long }
     */
    public Long getUptime() {
        return uptime;
    }

    /**
     * Sets the value of the uptime property.
     *
     * @param value allowed object is {@link Long }
     */
    public void setUptime(Long value) {
        this.uptime = value;
    }

}
