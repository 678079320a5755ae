/*
 * JAXB binding for an uninstallEnvironment element holding one deviceAddress text child; nested in
 * Successful the same element is renamed UninstallEnvironment.
 */
package com.alroza.ppbe.core.xml.client.environment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UninstallEnvironment", propOrder = {
        "deviceAddress"
})
@XmlRootElement(name = "uninstallEnvironment")
public class UninstallEnvironment {

    // A null value leaves the deviceAddress child out.
    protected String deviceAddress;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String value) {
        this.deviceAddress = value;
    }

}
