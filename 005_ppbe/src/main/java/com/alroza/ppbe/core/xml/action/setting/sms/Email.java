/*
 * Carries an address, a subject and a body as strings, bound when nested as the email child of
 * sms. Field access and an empty propOrder mean the three children are read in any order, and each
 * stays null if absent.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Email", propOrder = {})
public class Email {

    protected String address;
    protected String body;
    protected String subject;

    public String getAddress() {
        return address;
    }
    public void setAddress(String value) {
        this.address = value;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        this.body = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

}
