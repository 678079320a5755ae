/*
 * Holds an address, a username and a password, plus two durations and a flag for shutting down a
 * host and its virtual machines. It has no root element annotation, so it is only read or written
 * nested inside another element, such as the authOffVmHostSettings child of shutdown. The empty
 * propOrder lets its children appear in any order.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthOffVmHostSettings", propOrder = {

})
public class AuthOffVmHostSettings {

    protected String address;
    protected String username;
    protected String password;
    // An absent element leaves both durations at 0 and vmShutdownEnable false, while the three
    // strings stay null.
    protected int hostShutdownDuration;
    protected int vmShutdownDuration;
    protected boolean vmShutdownEnable;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public int getHostShutdownDuration() {
        return hostShutdownDuration;
    }

    public void setHostShutdownDuration(int hostShutdownDuration) {
        this.hostShutdownDuration = hostShutdownDuration;
    }

    public int getVmShutdownDuration() {
        return vmShutdownDuration;
    }

    public void setVmShutdownDuration(int vmShutdownDuration) {
        this.vmShutdownDuration = vmShutdownDuration;
    }

    public boolean isVmShutdownEnable() {
        return vmShutdownEnable;
    }

    public void setVmShutdownEnable(boolean vmShutdownEnable) {
        this.vmShutdownEnable = vmShutdownEnable;
    }
}
