/*
 * Maps the root element energySetting, four threshold values held as plain strings and written in
 * the propOrder sequence: all-high, all-low, default-high, default-low. The getters and setters
 * only read and store, so no number parsing or range check happens here. A threshold never set
 * stays null, and JAXB leaves that element out when marshalling.
 */
package com.alroza.ppbe.center.core.xml.energy.settings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceId", propOrder = {
    "allHighThreshold",
    "allLowThreshold",
    "defaultHighThreshold",
    "defaultLowThreshold"
})
@XmlRootElement(name = "energySetting")
public class EnergySetting {

    // Kept as text, not a number, so any string, empty included, round-trips unchanged.
    protected String allHighThreshold;

    protected String allLowThreshold;
   
    // Unmarshalling a document that lacks this element leaves the field null, so readers must
    // check before parsing.
    protected String defaultHighThreshold;
    
    protected String defaultLowThreshold;

    public String getAllHighThreshold() {
        return allHighThreshold;
    }

    public void setAllHighThreshold(String value) {
        this.allHighThreshold = value;
    }

    public String getAllLowThreshold() {
        return allLowThreshold;
    }

    public void setAllLowThreshold(String value) {
        this.allLowThreshold = value;
    }

    public String getDefaultHighThreshold() {
        return defaultHighThreshold;
    }

    public void setDefaultHighThreshold(String value) {
        this.defaultHighThreshold = value;
    }

    public String getDefaultLowThreshold() {
        return defaultLowThreshold;
    }

    public void setDefaultLowThreshold(String value) {
        this.defaultLowThreshold = value;
    }
}
