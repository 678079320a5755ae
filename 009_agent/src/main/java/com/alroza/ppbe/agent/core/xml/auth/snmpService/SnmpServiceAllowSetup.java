/*
 * JAXB bean holding two optional flags, written in the order snmpv1ServiceAllow then
 * snmpv3ServiceAllow under a snmpServiceAllowSetup root element.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SnmpServiceAllowSetup", propOrder = {
    "snmpv1ServiceAllow",
    "snmpv3ServiceAllow"
})
@XmlRootElement(name = "snmpServiceAllowSetup")
public class SnmpServiceAllowSetup {

    // These are boxed Boolean values, so a missing element stays null rather than false, and
    // callers must check for null before unboxing a getter result.
    protected Boolean snmpv1ServiceAllow;
    protected Boolean snmpv3ServiceAllow;

    public Boolean isSnmpv1ServiceAllow() {
        return snmpv1ServiceAllow;
    }

    public void setSnmpv1ServiceAllow(Boolean value) {
        this.snmpv1ServiceAllow = value;
    }

    public Boolean isSnmpv3ServiceAllow() {
        return snmpv3ServiceAllow;
    }

    public void setSnmpv3ServiceAllow(Boolean value) {
        this.snmpv3ServiceAllow = value;
    }

}
