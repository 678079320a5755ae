package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>The Object Factory class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The namespace URI is empty, so these elements are unqualified and must not be put in a
	 * namespace in the document.
	 */
	private final static QName _Smtp_QNAME = new QName("", "smtp");
	private final static QName _Http_QNAME = new QName("", "http");
	private final static QName _Successful_QNAME = new QName("", "successful");
	private final static QName _Sms_QNAME = new QName("", "sms");

	/**
	 * Constructor for ObjectFactory.
	 * 
	 */
	public ObjectFactory() {}

	/**
	 * Constructing Http object for HTTP Requests.
	 * 
	 * @return
	 * 		Return HTTP settings
	 * 
	 */
	public Http createHttp() {
		// JAXB calls this while unmarshalling. Http has no root element annotation, so wrap it
		// with createHttp(Http) to marshal it on its own.
		return new Http();
	}

	/**
	 * Clarifying request is succeed or not.
	 * 
	 * @return
	 * 		Return Successful status.
	 * 
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Constructing Sms for this is for Sms settings.
	 * 
	 * @return
	 * 		Return SMS settings.
	 * 
	 */
	public Sms createSms() {
		return new Sms();
	}

	/**
	 * Constructing Smtp returns SMTP Request settings.
	 * 
	 * @return
	 * 		Return SMTP settings.
	 * 
	 */
	public Smtp createSmtp() {
		return new Smtp();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Smtp }{@code >}
	 * 
	 * @param value
	 * 		Value of Instance
	 * 
	 * @return
	 * 		returns JAXBElement<Smtp> instance representing the xml tag.
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "smtp")
	public JAXBElement<Smtp> createSmtp(Smtp value) {
		// The null scope makes this a global element declaration. The value is wrapped as given,
		// null included.
		return new JAXBElement<Smtp>(_Smtp_QNAME, Smtp.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Http }{@code >}
	 * 
	 * @param value
	 * 		Used for creating Http instance
	 * 
	 * @return
	 * 		returns JAXBElement<Http> instance
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "http")
	public JAXBElement<Http> createHttp(Http value) {
		return new JAXBElement<Http>(_Http_QNAME, Http.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
	 * 
	 * @param value
	 * 		Used for creating Successful instance
	 * 
	 * @return
	 * 		returns JAXBElement<Successful> instance
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Sms }{@code >}
	 * 
	 * @param value
	 * 		Used for creating Sms instance
	 * 
	 * @return
	 * 		returns JAXBElement<Sms> instance
	 */
	@XmlElementDecl(namespace = "", name = "sms")
	public JAXBElement<Sms> createSms(Sms value) {
		// Sms already carries @XmlRootElement(name = "sms"), so this wrapper produces the same
		// element name.
		return new JAXBElement<Sms>(_Sms_QNAME, Sms.class, null, value);
	}

}
