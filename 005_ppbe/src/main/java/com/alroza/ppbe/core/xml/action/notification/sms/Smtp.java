package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>SMTP Settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Smtp", propOrder = {

})
public class Smtp {

	/**
	 * This is send email address.
	 * 
	 */
	protected String emailAddress;
	
	/**
	 * This is subject of the email.
	 * 
	 */
	protected String emailSubject;
	
	/**
	 * This is body of the email.
	 * 
	 */
	protected String emailBody;


	/**
	 * Gets value of emailAddress.
	 * 
	 * @return
	 * 		possible object is
	 * 		{@link String }
	 * 
	 */ 
	public String getEmailAddress() {
		// Binding is by field, so the element names are emailAddress, emailSubject and emailBody,
		// and renaming a field changes the format.
		return emailAddress;
	}

	/**
	 * Sets value of emailAddress.
	 * 
	 * @param value
	 * 		allowed object is
	 * 		{@link String }
	 * 
	 */
	public void setEmailAddress(String value) {
		// The value is stored as given with no address format check. Null drops the element when
		// marshalling.
		this.emailAddress = value;
	}

	/**
	 * Gets value of emailSubject.
	 * 
	 * @return
	 * 		possible object is
	 * 		{@link String }
	 * 
	 */
	public String getEmailSubject() {
		return this.emailSubject;
	}

	/**
	 * Sets value of emailSubject
	 * 
	 * @param value
	 * 		allowed object is
	 * 		{@link String }
	 * 
	 */
	public void setEmailSubject(String value) {
		this.emailSubject = value;
	}

	/**
	 * Gets value of emailBody.
	 * 
	 * @return
	 * 		possible object is
	 * 		{@link String }
	 * 
	 */
	public String getEmailBody() {
		return this.emailBody;
	}

	/**
	 * Sets value of emailBody
	 * @param value
	 * 		allowed object is
	 * 		{@link String }
	 */
	public void setEmailBody(String value) {
		this.emailBody = value;
	}

}
