package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UPS complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UPS", propOrder = {
    "state",
    "connected",
    "address"
})
public class UPS {

    protected Integer state;
    protected Boolean connected;
    protected String address;

    public static final int STATE_COMM_ESTABLISHED = 0; // normal
    public static final int STATE_LOCAL_COMM_LOST = 1; // warning
    public static final int STATE_NETWORK_COMM_LOST = 2; // warning
    public static final int STATE_NOT_ASSIGNED = 3; // disable


    /**
     * Gets the value of the state property.
     *
     * @return possible object is
     *         {@link Integer }
     *
     */
    public Integer getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value allowed object is
     *              {@link Integer }
     *
     */
    public void setState(Integer value) {
        this.state = value;
    }


    /**
     * Gets the value of the connected property.
     *
     * @return possible object is
     *         {@link Boolean }
     *
     */
    public Boolean isConnected() {
        return connected;
    }

    /**
     * Sets the value of the connected property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     *
     */
    public void setConnected(Boolean value) {
        this.connected = value;
    }

    /**
     * Gets the value of the address property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setAddress(String value) {
        this.address = value;
    }

}
