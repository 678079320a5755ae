/*
 * Binds an equipment XML element to a plain JAXB bean whose fields the JAXB runtime reads and
 * writes directly. Every field is a wrapper type, so a child element missing from the document
 * leaves its field null rather than zero or false. The getters and setters only copy values and
 * check no ranges.
 */
package com.alroza.ppbe.agent.core.xml.power.equip.setting;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB fills and reads the fields without calling the setters, so logic added
 * to a setter will not run during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "equipment")
public class Equipment {

    protected String settingType;

    // unsignedShort spans 0 to 65535, which is beyond Java short, so it maps to Integer; port and
    // length follow the same rule.
    @XmlSchemaType(name = "unsignedShort")
    protected Integer id;

    protected Boolean result;

    protected String name;

    protected String address;

    @XmlSchemaType(name = "unsignedShort")
    protected Integer port;

    // unsignedByte spans 0 to 255, which is beyond Java byte, so it maps to Short; outletId
    // follows the same rule.
    @XmlSchemaType(name = "unsignedByte")
    protected Short type;

    protected String location;

    protected String contact;

    protected String message;

    @XmlSchemaType(name = "unsignedShort")
    protected Integer length;

    @XmlSchemaType(name = "unsignedByte")
    protected Short outletId;

    public String getSettingType() {
        return settingType;
    }

    public void setSettingType(String value) {
        this.settingType = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    // Returns null, not false, when the result element was absent.
    public Boolean isResult() {
        return result;
    }

    public void setResult(Boolean value) {
        this.result = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short value) {
        this.type = value;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer value) {
        this.length = value;
    }

    public Short getOutletId() {
        return outletId;
    }

    public void setOutletId(Short value) {
        this.outletId = value;
    }
}
