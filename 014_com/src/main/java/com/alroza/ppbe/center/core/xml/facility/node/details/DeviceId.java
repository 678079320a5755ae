/*
 * Root element deviceId wrapping a single integer id, so an id can be marshalled as its own
 * document.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceId", propOrder = {"deviceId"})
@XmlRootElement(name = "deviceId")
public class DeviceId {
    protected int deviceId;

    // Starts at 0, the same as Java's default for an int field.
    public DeviceId() {
        deviceId = 0;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int value) {
        this.deviceId = value;
    }
}
