/*
 * Binds the sms root element, which holds an activate flag, a provider choice and one nested
 * settings bean per provider kind. Nothing in the class ties provider to which nested bean is
 * filled, so any combination of clickatell, email, httpGet and httpPost may be present or null.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sms", propOrder = {

})
@XmlRootElement(name = "sms")
public class Sms {

    protected boolean activate;
    protected Clickatell clickatell;
    protected Email email;
    protected HttpGet httpGet;
    protected HttpPost httpPost;
    // provider is written as the enum constant's name, such as HTTP_POST, and stays null when its
    // element is absent.
    protected Provider provider;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean value) {
        this.activate = value;
    }

    public Clickatell getClickatell() {
        return clickatell;
    }

    public void setClickatell(Clickatell value) {
        this.clickatell = value;
    }

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email value) {
        this.email = value;
    }

    public HttpGet getHttpGet() {
        return httpGet;
    }

    public void setHttpGet(HttpGet value) {
        this.httpGet = value;
    }

    public HttpPost getHttpPost() {
        return httpPost;
    }

    public void setHttpPost(HttpPost value) {
        this.httpPost = value;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider value) {
        this.provider = value;
    }

}
