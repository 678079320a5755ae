/*
 * Host description with a ppbeVersion string, an os string and an optional powerSystem child, in
 * any order.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Host", propOrder = {

})
public class Host {

    // Required for the schema only; a missing element still leaves this null after unmarshalling.
    @XmlElement(required = true)
    protected String ppbeVersion;
    @XmlElement(required = true)
    protected String os;
    // Optional nested element with addr and name attributes; null when absent.
    protected PowerSystem powerSystem;

    public String getPpbeVersion() {
        return ppbeVersion;
    }

    public void setPpbeVersion(String value) {
        this.ppbeVersion = value;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String value) {
        this.os = value;
    }

    public PowerSystem getPowerSystem() {
        return powerSystem;
    }

    public void setPowerSystem(PowerSystem value) {
        this.powerSystem = value;
    }

}
