package com.alroza.ppbe.core.xml.action.notification.xmpp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Xmpp setup for messaging user with Xmpp protocol
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Xmpp", propOrder = {

})
@XmlRootElement(name = "xmpp")
public class Xmpp {

	/**
	 * This is user name of Xmpp address.
	 * 
	 */
	protected String account;
	
	/**
	 * This is password of Xmpp address.
	 * 
	 */
	protected String password;
	
	/**
	 * This is host name of Xmpp address.
	 * 
	 */
	protected String serviceName;
	
	/**
	 * This is port number of Xmpp address.
	 * 
	 */
	protected Integer servicePort;
	
	/**
	 * This is xmpp address to send.
	 * 
	 */
	protected String xmppAddress;

	/**
	 * Get user account name
	 * 
	 * @return
	 * 		Return account
	 * 
	 */
	public String getAccount() {
		// Every field, password included, is marshalled as its stored string value. Absent
		// elements read back as null.
		return this.account;
	}

	/**
	 * Set user account name
	 * 
	 * @param value
	 * 		Value of account
	 * 
	 */
	public void setAccount(String value) {
		this.account = value;
	}

	/**
	 * Get password
	 * 
	 * @return
	 * 		Return password
	 * 
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * Set password of xmppp
	 * 
	 * @param value
	 * 		Value of password
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Get service name
	 * 
	 * @return
	 * 		Return service name
	 * 
	 */
	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * Set service name of xmpp
	 * 
	 * @param value
	 * 		Value of service name.
	 * 
	 */
	public void setServiceName(String value) {
		this.serviceName = value;
	}

	/**
	 * Get port number
	 * 
	 * @return
	 * 		Return port number.
	 * 
	 */
	public Integer getServicePort() {
		// This is an Integer, not an int, so null means there was no servicePort element. No range
		// check is made, so 0 or values above 65535 pass through.
		return this.servicePort;
	}

	/**
	 * Set port Number
	 * 
	 * @param value
	 * 		Value of port number
	 * 
	 */
	public void setServicePort(Integer value) {
		this.servicePort = value;
	}

	/**
	 * Return xmpp address
	 * 
	 * @return
	 * 		Return to Xmpp address.
	 * 
	 */
	public String getXmppAddress() {
		return this.xmppAddress;
	}

	/**
	 * Set Xmpp Address
	 * 
	 * @param value
	 * 		Value of xmpp address.
	 * 
	 */
	public void setXmppAddress(String value) {
		this.xmppAddress = value;
	}

}
