/*
 * Flat description of one piece of equipment: outlet, PDU, bank membership and state flags. All of
 * it is stored as XML attributes through direct field access. Most fields are wrapper types, so an
 * absent attribute stays null. available starts as true, so a missing available attribute reads as
 * true rather than null. Instances appear inside Arrange, Successful and the Equipments list.
 * getPduAddress is the only getter that alters its field, turning null into an empty string.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipment", propOrder = {})
public class Equipment {

    @XmlAttribute
    protected String contact;
    @XmlAttribute
    protected Integer id;
    @XmlAttribute
    protected String address;
    @XmlAttribute
    protected String pduAddress;
    @XmlAttribute
    protected String location;
    @XmlAttribute
    protected Boolean lost;
    @XmlAttribute
    protected String name;
    // The attribute name new is a Java keyword, hence the underscore on the field. Its accessors
    // are isNew and setNew.
    @XmlAttribute(name = "new")
    protected Boolean _new;
    @XmlAttribute
    protected Integer outletId;
    @XmlAttribute
    protected Boolean removed;
    // Type carries no XmlEnum annotation, yet JAXB still maps it by constant name, for example
    // AGENT.
    @XmlAttribute
    protected Type type;
    // Written using BankType's XML text, so SURGE appears as Surge.
    @XmlAttribute
    protected BankType bankType;
    @XmlAttribute
    protected Integer bankTypeNumber;

    // These accessors refer to pduId and deviceTabId, which are declared further down. Java allows
    // this inside method bodies.
    public Integer getPduId() {
        return pduId;
    }

    public void setPduId(Integer pduId) {
        this.pduId = pduId;
    }

    public Integer getDeviceTabId() {
        return deviceTabId;
    }

    public void setDeviceTabId(Integer deviceTabId) {
        this.deviceTabId = deviceTabId;
    }

    // Because of this initializer, an instance unmarshalled without the attribute reports true. An
    // explicit setAvailable(null) still makes isAvailable return null.
    @XmlAttribute
    protected Boolean available = true;
    @XmlAttribute
    protected Boolean stable;
    @XmlAttribute
    protected String modelName;
    @XmlAttribute
    protected Integer outletSize;
    @XmlAttribute
    protected Integer deviceTabId;
    @XmlAttribute
    protected Integer pduId;

    public String getContact() {
        return contact;
    }

    public void setContact(String value) {
        this.contact = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public String getAddress() {
        return address;
    }

    public void setPduAddress(String value) {
        this.pduAddress = value;
    }

    // Returning an empty string lets callers concatenate or compare without a null check.
    // setPduAddress(null) still stores null, and the attribute is then left out when marshalling.
    public String getPduAddress() {
        if (pduAddress == null) {
            return "";
        }
        return pduAddress;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    // Returns a Boolean wrapper, as isNew, isRemoved and isStable also do. Unboxing it to boolean
    // throws NullPointerException when the attribute was absent.
    public Boolean isLost() {
        return lost;
    }

    public void setLost(Boolean value) {
        this.lost = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Boolean isNew() {
        return _new;
    }

    public void setNew(Boolean value) {
        this._new = value;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer value) {
        this.outletId = value;
    }

    public Boolean isRemoved() {
        return removed;
    }

    public void setRemoved(Boolean value) {
        this.removed = value;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type value) {
        this.type = value;
    }

    public BankType getBankType() {
        return bankType;
    }

    public void setBankType(BankType value) {
        this.bankType = value;
    }

    public Integer getBankTypeNumber() {
        return bankTypeNumber;
    }

    public void setBankTypeNumber(Integer value) {
        this.bankTypeNumber = value;
    }

    public Boolean isAvailable() {
        return available;
    }

    public void setAvailable(Boolean value) {
        this.available = value;
    }

    public Boolean isStable() {
        return stable;
    }

    public void setStable(Boolean value) {
        this.stable = value;
    }

    public void setModelName(String value) {
        this.modelName = value;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setOutletSize(Integer value) {
        this.outletSize = value;
    }

    public Integer getOutletSize() {
        return this.outletSize;
    }
}
