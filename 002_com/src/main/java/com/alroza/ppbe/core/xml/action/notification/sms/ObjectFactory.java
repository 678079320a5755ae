/*
 * Registry that JAXB reads when building a context for this package. It creates empty sms, smtp,
 * http and successful objects, and it wraps a given value in a JAXBElement so the value can be
 * marshalled under a fixed, unqualified element name. The no-argument factories and the wrapping
 * overloads share names and differ only by parameter.
 */
package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Every name sits in the empty namespace, so the XML must carry these tags unprefixed.
     */
    private final static QName _Smtp_QNAME = new QName("", "smtp");
    private final static QName _Http_QNAME = new QName("", "http");
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _Sms_QNAME = new QName("", "sms");

    public ObjectFactory() {
    }

    public Http createHttp() {
        return new Http();
    }
	
    public Successful createSuccessful() {
         return new Successful();
    }

    public Sms createSms() {
         return new Sms();
    }
	
    public Smtp createSmtp() {
         return new Smtp();
    }
	
    /**
     * A null scope declares the element as global, valid anywhere rather than only inside one
     * enclosing type.
     */
    @XmlElementDecl(namespace = "", name = "smtp")
    public JAXBElement<Smtp> createSmtp(Smtp value) {
        return new JAXBElement<>(_Smtp_QNAME, Smtp.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "http")
    public JAXBElement<Http> createHttp(Http value) {
        return new JAXBElement<>(_Http_QNAME, Http.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "sms")
    public JAXBElement<Sms> createSms(Sms value) {
        return new JAXBElement<>(_Sms_QNAME, Sms.class, null, value);
    }

}
