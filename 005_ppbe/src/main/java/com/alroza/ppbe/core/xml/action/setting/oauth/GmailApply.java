/*
 * Maps a gmailapply element holding a sender name, an activate flag, a provider code and an
 * account, marshalled in the propOrder sequence. JAXB accesses the fields directly, so the getters
 * and setters serve only Java callers.
 */
package com.alroza.ppbe.core.xml.action.setting.oauth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GmailApply", propOrder = {
    "senderName",
    "activate",
    "emailServiceProvider",
    "account"
})
@XmlRootElement(name = "gmailapply")
public class GmailApply {

    @XmlElement(required = true)
    protected String senderName;
    // activate is a Boolean wrapper, not a primitive, so an absent element leaves it null instead
    // of false. Callers that unbox getActivate must check for null first.
    @XmlElement(required = true)
    protected Boolean activate;
    @XmlElement(required = true)
    protected int emailServiceProvider;
    @XmlElement(required = true)
    protected String account;

    public String getSenderName() {
        return senderName;
    }
    public Boolean getActivate() {
        return activate;
    }
    public int getEmailServiceProvider() {
        return emailServiceProvider;
    }
    public String getAccount() {
        return account;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public void setActivate(Boolean activate) {
        this.activate = activate;
    }
    public void setEmailServiceProvider(int emailServiceProvider) {
        this.emailServiceProvider = emailServiceProvider;
    }
    public void setAccount(String account) {
        this.account = account;
    }
}
