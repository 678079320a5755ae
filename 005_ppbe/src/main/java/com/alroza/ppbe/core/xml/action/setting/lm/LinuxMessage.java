/*
 * Binds a linuxMessage root element that holds a single activate flag. With field access, JAXB
 * reads and writes the field directly, and an absent element leaves the flag false.
 */
package com.alroza.ppbe.core.xml.action.setting.lm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinuxMessage", propOrder = {

})
@XmlRootElement(name = "linuxMessage")
public class LinuxMessage {

    protected boolean activate;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean value) {
        this.activate = value;
    }

}
