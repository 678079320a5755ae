/*
 * Maps a beforeusercontestprocess element that carries a sender name and an integer email service
 * provider code. The propOrder fixes the two children to that sequence when marshalling.
 */
package com.alroza.ppbe.core.xml.action.setting.oauth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeforeUserContestProcess", propOrder = {
    "senderName",
    "emailServiceProvider"
})
@XmlRootElement(name = "beforeusercontestprocess")
public class BeforeUserContestProcess {

    // The required setting marks the element as mandatory in a generated schema. When
    // unmarshalling without schema validation, a missing senderName stays null and a missing
    // emailServiceProvider stays 0.
    @XmlElement(required = true)
    protected String senderName;
    @XmlElement(required = true)
    protected int emailServiceProvider;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getEmailServiceProvider() {
        return emailServiceProvider;
    }

    public void setEmailServiceProvider(int emailServiceProvider) {
        this.emailServiceProvider = emailServiceProvider;
    }
}
