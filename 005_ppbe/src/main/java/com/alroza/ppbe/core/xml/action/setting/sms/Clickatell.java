/*
 * Holds an apiId, a username and a password, and is bound only as the clickatell child of sms
 * because it has no root element. Its three children may appear in any order.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Clickatell", propOrder = {})
public class Clickatell {

    // apiId is an Integer, so it is null rather than 0 when its element is absent.
    protected Integer apiId;
    protected String password;
    protected String username;

    public Integer getApiId() {
        return apiId;
    }

    public void setApiId(Integer value) {
        this.apiId = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

}
