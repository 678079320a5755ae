package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One trap receiver as carried by the trap recipient messages: the same fields as a stored
 * DbSnmpTrapReceiver row. The id is an Integer, so an absent element leaves it null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipient", propOrder = {
    "id",
    "name",
    "address",
    "version",
    "community",
    "userName",
    "enable"
})
public class TrapRecipient {

    protected Integer id;
    protected String  name;
    protected String  address;
    protected int     version;
    protected String  community;
    protected String  userName;
    protected boolean enable;

    public TrapRecipient() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String value) {
        this.community = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean value) {
        this.enable = value;
    }

}
