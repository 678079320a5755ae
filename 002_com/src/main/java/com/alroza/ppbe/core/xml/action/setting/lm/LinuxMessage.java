/*
 * Root linuxMessage element carrying a single activate flag, bound by field.
 */
package com.alroza.ppbe.core.xml.action.setting.lm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinuxMessage", propOrder = {})
@XmlRootElement(name = "linuxMessage")
public class LinuxMessage {

    // The flag is a primitive boolean, so a missing activate element leaves it false rather than
    // null.
    protected boolean activate;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean value) {
        this.activate = value;
    }

}
