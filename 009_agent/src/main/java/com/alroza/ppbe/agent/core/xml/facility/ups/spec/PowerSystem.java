/*
 * Optional addr and name string attributes describing a power system reference.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PowerSystem")
public class PowerSystem {

    /**
     * Both attributes are optional, so either may be null after unmarshalling. addr is a plain
     * string, not an IpAddress.
     */
    @XmlAttribute
    protected String addr;
    @XmlAttribute
    protected String name;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String value) {
        this.addr = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
