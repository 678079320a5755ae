/*
 * Identification strings for a unit, bound as optional child elements in any order: model name,
 * serial number, hardware version, bks and ob.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Figure", propOrder = {

})
public class Figure {

    // Each of these is null when its element is absent. An empty element gives an empty string
    // instead, so callers may need to check for both.
    protected String modelName;
    protected String serialNumber;
    protected String hardwareVersion;
    // Bound to child elements named exactly bks and ob.
    protected String bks;
    protected String ob;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String value) {
        this.modelName = value;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String value) {
        this.hardwareVersion = value;
    }

    public String getBks() {
        return bks;
    }

    public void setBks(String value) {
        this.bks = value;
    }

    public String getOb() {
        return ob;
    }

    public void setOb(String value) {
        this.ob = value;
    }

}
