/*
 * Binds a sessionValidating element that carries two flags. JAXB reads the fields directly and
 * writes isTimeout before isLogout in the output.
 */
package com.alroza.ppbe.agent.core.xml.session.valid.check;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"isTimeout", "isLogout"})
@XmlRootElement(name = "sessionValidating")
public class SessionValidating {

    // Both flags are primitive booleans, so a missing element leaves them false rather than null.
    protected boolean isTimeout;

    protected boolean isLogout;

    public boolean isIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(boolean value) {
        this.isTimeout = value;
    }

    public boolean isIsLogout() {
        return isLogout;
    }

    public void setIsLogout(boolean value) {
        this.isLogout = value;
    }
}
