package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * SMS Request
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sms", propOrder = {

})
@XmlRootElement(name = "sms")
public class Sms {

	/**
	 * This is SMS service type.<p>
	 * 		From HTTP and SMTP.
	 * 
	 */
	protected ServiceType serviceType;
	
	/**
	 * This is SMS commend that use SMTP service.
	 * 
	 */
	protected Smtp smtp;
	
	/**
	 * This is SMS commend that use HTTP service.
	 * 
	 */
	protected Http http;

	
	/**
	 * Gets value of serviceType.
	 * 
	 * @return
	 * 		posible object is
	 * 		{@link ServiceType }
	 * 
	 */
	public ServiceType getServiceType() {
		// Nothing here ties serviceType to smtp or http. Both, either or neither may be set, and
		// each absent element reads back as null.
		return this.serviceType;
	}
	
	/**
	 * Sets value of serviceType
	 * 
	 * @param value
	 * 		allowed object is
	 * 		{@link ServiceType }
	 * 
	 */ 
	public void setServiceType(ServiceType value) {
		this.serviceType = value;
	}

	/**
	 * Gets value of smtp
	 * 
	 * @return
	 * 		posible object is
	 * 		{@link Smtp}
	 * 
	 */
	public Smtp getSmtp() {
		// This returns the held object itself, so changes made to it show in this Sms.
		return this.smtp;
	}
	
	/**
	 * Sets value of smtp
	 * 
	 * @param value
	 * 		allowed object is
	 * 		{@link Smtp }
	 * 
	 */
	public void setSmtp(Smtp value) {
		this.smtp = value;
	}

	/**
	 * Gets value of http
	 * 
	 * @return
	 * 		possible object is
	 * 		{@link Http}
	 * 
	 */
	public Http getHttp() {
		return this.http;
	}

	/**
	 * Sets value of http
	 * 
	 * @param value
	 * 		allowed object is
	 * 		{@link Http }
	 * 
	 */ 
	public void setHttp(Http value) {
		this.http = value;
	}


}
