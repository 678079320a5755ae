/*
 * Gives a device's position in a client request; Client declares MASTER_DEVICE as this element's
 * default value.
 */
package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for DeviceOrder.
 * 
 */
@XmlType(name = "DeviceOrder")
@XmlEnum
public enum DeviceOrder {

    MASTER_DEVICE, SLAVE_DEVICE, SLAVE_PARALLEL_DEVICE;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive, so "master_device" throws IllegalArgumentException.
     */
    public static DeviceOrder fromValue(String v) {
        return valueOf(v);
    }

}
