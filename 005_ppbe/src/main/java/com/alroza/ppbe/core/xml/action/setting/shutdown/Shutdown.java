/*
 * Binds the shutdown root element, which holds a time, a required type string, an optional
 * allowOffDevice flag, a nested AuthOffVmHostSettings and two boolean options. With an empty
 * propOrder the children may come in any order, and JAXB reads and writes the fields rather than
 * the accessors.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Shutdown", propOrder = {

})
@XmlRootElement(name = "shutdown")
public class Shutdown {

    // time is a primitive int, so a missing element leaves it at 0, which cannot be told apart
    // from an explicit 0.
    protected int time;
    @XmlElement(required = true)
    protected String type;
    // The Boolean and object fields stay null when absent. So isAllowOffDevice can return null,
    // and getAuthOffVmHostSettings returns null when no nested settings were sent.
    protected Boolean allowOffDevice;
    protected AuthOffVmHostSettings authOffVmHostSettings;
    protected boolean saveFileOnShutdown;
    protected boolean hibernateEnable;

    public int getTime() {
        return time;
    }

    public void setTime(int value) {
        this.time = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public Boolean isAllowOffDevice() {
        return allowOffDevice;
    }

    public void setAllowOffDevice(Boolean value) {
        this.allowOffDevice = value;
    }

    public AuthOffVmHostSettings getAuthOffVmHostSettings() {
        return authOffVmHostSettings;
    }

    public void setAuthOffVmHostSettings(AuthOffVmHostSettings value) {
        this.authOffVmHostSettings = value;
    }

    public boolean isSaveFileOnShutdown() {
        return saveFileOnShutdown;
    }

    public void setSaveFileOnShutdown(boolean value) {
        this.saveFileOnShutdown = value;
    }

    public boolean isHibernateEnable() {
        return hibernateEnable;
    }

    public void setHibernateEnable(boolean value) {
        this.hibernateEnable = value;
    }
}
