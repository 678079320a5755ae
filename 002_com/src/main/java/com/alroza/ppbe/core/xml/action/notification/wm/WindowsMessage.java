/*
 * Root windowsMessage element with two optional flags and an optional startup child, all read and
 * written through its fields.
 */
package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WindowsMessage", propOrder = {})
@XmlRootElement(name = "windowsMessage")
public class WindowsMessage {

    // Boolean wrappers keep an absent element as null, distinct from false, so callers must check
    // for null before unboxing.
    protected Boolean serviceStarted;
    protected Boolean serviceSupported;
    protected Startup startup;

    // The getter uses the is prefix even though it returns Boolean; binding goes by field, so the
    // prefix has no effect on the XML.
    public Boolean isServiceStarted() {
        return serviceStarted;
    }

    public void setServiceStarted(Boolean value) {
        this.serviceStarted = value;
    }

    public Boolean isServiceSupported() {
        return serviceSupported;
    }

    public void setServiceSupported(Boolean value) {
        this.serviceSupported = value;
    }

    public Startup getStartup() {
        return startup;
    }

    public void setStartup(Startup value) {
        this.startup = value;
    }
	
}
