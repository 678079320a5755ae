/*
 * JAXB bean for the snmpUserPresent element. It groups an init-failure flag, the base setting, and
 * a per-version allow flag, each flag followed by its list of v1 communities or v3 users. The
 * lists have no setters: the getters create them lazily and hand back the live list, which JAXB
 * fills on unmarshal and callers add to directly.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SnmpUserPresent", propOrder = {
    "snmpInitFailed",
    "snmpServiceBaseSetting",
    "snmpv1ServiceAllow",
    "snmpv1Users",
    "snmpv3ServiceAllow",
    "snmpv3Users"
})
@XmlRootElement(name = "snmpUserPresent")
public class SnmpUserPresent {

    // Primitive booleans read as false when their element is absent, unlike the nullable flags in
    // SnmpServiceAllowSetup.
    protected boolean snmpInitFailed;
    protected SnmpServiceBaseSetting snmpServiceBaseSetting;
    protected boolean snmpv1ServiceAllow;
    protected List<Snmpv1Community> snmpv1Users;
    protected boolean snmpv3ServiceAllow;
    protected List<Snmpv3User> snmpv3Users;

    public boolean isSnmpInitFailed() {
        return snmpInitFailed;
    }

    public void setSnmpInitFailed(boolean value) {
        this.snmpInitFailed = value;
    }

    public SnmpServiceBaseSetting getSnmpServiceBaseSetting() {
        return snmpServiceBaseSetting;
    }

    public void setSnmpServiceBaseSetting(SnmpServiceBaseSetting value) {
        this.snmpServiceBaseSetting = value;
    }

    public boolean isSnmpv1ServiceAllow() {
        return snmpv1ServiceAllow;
    }

    public void setSnmpv1ServiceAllow(boolean value) {
        this.snmpv1ServiceAllow = value;
    }

    // Never returns null, because the first call replaces a null field with an empty ArrayList, so
    // changes to the returned list are stored in this object.
    public List<Snmpv1Community> getSnmpv1Users() {
        if (snmpv1Users == null) {
            snmpv1Users = new ArrayList<Snmpv1Community>();
        }
        return this.snmpv1Users;
    }

    public boolean isSnmpv3ServiceAllow() {
        return snmpv3ServiceAllow;
    }

    public void setSnmpv3ServiceAllow(boolean value) {
        this.snmpv3ServiceAllow = value;
    }

    // Uses the same lazy creation as getSnmpv1Users, and an empty list marshals to no snmpv3Users
    // elements.
    public List<Snmpv3User> getSnmpv3Users() {
        if (snmpv3Users == null) {
            snmpv3Users = new ArrayList<Snmpv3User>();
        }
        return this.snmpv3Users;
    }

}
