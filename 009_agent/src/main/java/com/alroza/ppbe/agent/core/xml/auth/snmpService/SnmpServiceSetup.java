/*
 * JAXB bean for the snmpServiceSetup root element. It holds the chosen SNMP version, followed by
 * one v1 community and one v3 user, each of which may be null and all written in that order.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SnmpServiceSetup", propOrder = {
    "snmpType",  
    "snmpv1Community",
    "snmpv3User"
})
@XmlRootElement(name = "snmpServiceSetup")
public class SnmpServiceSetup {

    // FIELD access binds these fields directly, so the marshalled output does not depend on setter
    // names, and setSnmpv1User fills snmpv1Community.
    protected SnmpType snmpType;
    protected Snmpv1Community snmpv1Community;
    protected Snmpv3User snmpv3User;

    public SnmpType getSnmpType() {
        return snmpType;
    }

    public void setSnmpType(SnmpType value) {
        this.snmpType = value;
    }

    public Snmpv1Community getSnmpv1Community() {
        return snmpv1Community;
    }

    public void setSnmpv1User(Snmpv1Community value) {
        this.snmpv1Community = value;
    }

    public Snmpv3User getSnmpv3User() {
        return snmpv3User;
    }

    public void setSnmpv3User(Snmpv3User value) {
        this.snmpv3User = value;
    }

}
