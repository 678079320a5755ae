package com.alroza.ppbe.core.xml.facility.misc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The misc element: the system name, location and contact. On setup a null value means "leave
 * unchanged".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Misc", propOrder = {
    "name",
    "location",
    "contact"
})
public class Misc {

    protected String name;
    protected String location;
    protected String contact;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String value) {
        this.contact = value;
    }
}
