package com.alroza.ppbe.core.xml.pdu.info.query;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer to a pdu.info.query: the identity of the PDU asked for. When no PDU matches, id stays 0
 * and the other fields stay null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = {
    "id",
    "address",
    "modelName",
    "name",
    "location",
    "contact",
    "outletSize"
})
@XmlRootElement(name = "result")
public class Result {

    protected int id;
    protected String address;
    protected String modelName;
    protected String name;
    protected String location;
    protected String contact;
    protected int outletSize;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String value) {
        this.modelName = value;
    }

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

    public int getOutletSize() {
        return outletSize;
    }

    public void setOutletSize(int value) {
        this.outletSize = value;
    }
}
