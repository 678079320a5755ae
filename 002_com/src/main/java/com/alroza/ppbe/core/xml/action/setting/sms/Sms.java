/*
 * Settings for the root sms element: an activate flag, one settings object per provider kind, and
 * the chosen provider. FIELD access binds the fields directly, and each getter and setter only
 * reads or writes one of them.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets the child elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sms", propOrder = {
})
@XmlRootElement(name = "sms")
public class Sms {

	// This is a primitive, so it stays false when the element is absent.
	protected boolean activate;
	
    protected Clickatell clickatell;
    
    protected Email email;
    
    protected HttpGet httpGet;
    
    protected HttpPost httpPost;
    
    // This field stays null when the element is absent.
    protected Provider provider;
    
	public boolean isActivate() {
		return activate;
	}
	
	public void setActivate(boolean activate) {
		this.activate = activate;
	}
	
	public Clickatell getClickatell() {
		return clickatell;
	}
	
	public void setClickatell(Clickatell clickatell) {
		this.clickatell = clickatell;
	}
	
	public Email getEmail() {
		return email;
	}
	
	public void setEmail(Email email) {
		this.email = email;
	}
	
	public HttpGet getHttpGet() {
		return httpGet;
	}
	
	public void setHttpGet(HttpGet httpGet) {
		this.httpGet = httpGet;
	}
	
	public HttpPost getHttpPost() {
		return httpPost;
	}
	
	public void setHttpPost(HttpPost httpPost) {
		this.httpPost = httpPost;
	}
	
	public Provider getProvider() {
		return provider;
	}
	
	public void setProvider(Provider provider) {
		this.provider = provider;
	}

}
