/*
 * Binds the successful root element, which holds a deleteShutdownTime flag and a
 * defaultShutdownTime string. Unlike the other beans, its fields are private and initialized in
 * their declarations.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {
    /**
     * The initializers run when JAXB creates the bean through its no-argument constructor. Absent
     * elements therefore leave false and an empty string rather than null.
     */
    private boolean deleteShutdownTime = false;
    private String defaultShutdownTime = "";

    public boolean isDeleteShutdownTime() {
        return deleteShutdownTime;
    }

    public void setDeleteShutdownTime(boolean deleteShutdownTime) {
        this.deleteShutdownTime = deleteShutdownTime;
    }

    public String getDefaultShutdownTime() {
        return defaultShutdownTime;
    }

    public void setDefaultShutdownTime(String defaultShutdownTime) {
        this.defaultShutdownTime = defaultShutdownTime;
    }
}
