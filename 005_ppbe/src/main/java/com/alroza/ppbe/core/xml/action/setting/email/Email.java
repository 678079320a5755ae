package com.alroza.ppbe.core.xml.action.setting.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Email setup.
 * 
 * */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Email", propOrder = {

})
@XmlRootElement(name = "email")
public class Email {

	/**
	 * This is user name for the e-mail service.
	 * 
	 */
	protected String account;
	
	/**
	 * This is index of the e-mail service provider.
	 * 
	 */
	protected int emailServiceProvider;
	
	 /**
	 * This is activation of email service.
	 * 
	 */
	protected boolean activate;
	
	/**
	 * This is required authentication for using that account.
	 * 
	 */
	protected Boolean authentication;
	
	/**
	 * This is password for that account.
	 * 
	 */
	protected String password;
	
	/**
	 * This is port number for the smtp service.
	 * 
	 */
	protected Integer port;
	
	/**
	 * This is email address.
	 * 
	 */
	protected String senderEmail;
	
	/**
	 * This is string value to show as sender name.
	 * 
	 */
	protected String senderName;
	
	/**
	 * This is smtp address to use for connection.
	 * 
	 */
	protected String smtpAddress;
	
	/**
	 * This is the security type of smtp connection.<p>
	 * 		None, SSL, TLS
	 * 
	 */
	protected SecureType secure;

	/**
	 * Get account value.
	 * 
	 * @return
	 * 		Return its account
	 * 
	 */
	public String getAccount() {
		// Binding is by field, so element names follow field names. The element is
		// emailServiceProvider even though its setter is spelled setEmailSeriveProvider.
		return this.account;
	}

	/**
	 * Set account value.
	 * 
	 * @param value 
	 * 		Account value.
	 * 
	 */
	public void setAccount(String value) {
		this.account = value;
	}

	/**
	 * Check that its activated or not.
	 * 
	 * @return
	 * 		Returns activated status.
	 * 
	 */
	public boolean isActivate() {
		// activate and emailServiceProvider are primitives. An absent element reads as false or 0,
		// and both are always written, unlike the boxed fields, which are left out when null.
		return this.activate;
	}

	/**
	 * Get EmailServiceProvider
	 *
	 * @return
	 * 		Returns index of EmailServiceProvider
	 */
	public int getEmailServiceProvider() {
		return this.emailServiceProvider;
	}

	/**
	 * Set EmailServiceProvider
	 *
	 * @param emailServiceProvider
	 * 	Index for EmailServiceProvider
	 */
	public void setEmailSeriveProvider(int emailServiceProvider) {
		// Because this is named setEmailSeriveProvider, tools that pair get and set by name do not
		// see it as the setter for getEmailServiceProvider.
		this.emailServiceProvider = emailServiceProvider;
	}

	/**
	 * Set activate
	 * 
	 * @param value
	 * 		Value that required to set to activate/unactivate.
	 * 
	 */
	public void setActivate(boolean value) {
		this.activate = value;
	}

	/**
	 * Check that authentication is required or not.
	 * 
	 * @return
	 * 		return authentication needed or not
	 * 
	 */
	public Boolean isAuthentication() {
		// This may return null when the element is absent, so handle null separately from false
		// before unboxing.
		return this.authentication;
	}

	/**
	 * Set Authentication
	 * 
	 * @param value 
	 * 		value of authentication needed or not.
	 * 
	 */
	public void setAuthentication(Boolean value) {
		this.authentication = value;
	}

	/**
	 * Get password
	 * 
	 * @return 
	 * 		Returns password 
	 * 
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * Set password
	 * 
	 * @param value
	 * 		Value of password.
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Get port number
	 *  
	 * @return
	 * 		Returns port number for that application.
	 * 
	 */
	public Integer getPort() {
		// This is null when there is no port element, and no range check is made here.
		return this.port;
	}

	/**
	 * set port number
	 * @param value
	 * 		value for port number
	 * 
	 */
	public void setPort(Integer value) {
		this.port = value;
	}

	/**
	 * Get sender email address
	 * 
	 * @return
	 * 		Returns sender email address.
	 * 
	 */
	public String getSenderEmail() {
		return this.senderEmail;
	}

	/**
	 * Set sender email address
	 *  
	 * @param value
	 * 		Email value.
	 */
	public void setSenderEmail(String value) {
		this.senderEmail = value;
	}

	/**
	 * Get sender name
	 * 
	 * @return
	 * 		Returns sender name.
	 * 
	 */
	public String getSenderName() {
		return this.senderName;
	}

	/**
	 * Set sender name
	 * 
	 * @param value
	 * 		Sender name
	 * 
	 */
	public void setSenderName(String value) {
		this.senderName = value;
	}

	/**
	 * Get smtp address
	 *  
	 * @return
	 * 		Returns smtp address for sending email.
	 * 
	 */
	public String getSmtpAddress() {
		return this.smtpAddress;
	}

	/**
	 * Set SMTP address
	 * 
	 * @param value
	 * 		SMTP address.
	 * 
	 * 
	 */
	public void setSmtpAddress(String value) {
		this.smtpAddress = value;
	}

	/**
	 * Get Secure type
	 *
	 * @return
	 * 		Return secure type.
	 *
	 */
	public SecureType getSecure() {
		// This is null when absent, and the XML text must be exactly NONE, SSL or TLS.
		return this.secure;
	}

	/**
	 * Set Secure type
	 *
	 * @param value
	 * 		Value of secure tyep.
	 *
	 */
	public void setSecure(SecureType value) {
		this.secure = value;
	}

}
