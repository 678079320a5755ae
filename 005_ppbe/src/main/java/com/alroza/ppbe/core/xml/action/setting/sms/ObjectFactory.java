/*
 * Registry JAXB consults when building this package. Each no-argument method returns an empty bean
 * for the unmarshaller to fill. Each annotated overload wraps a given bean in a JAXBElement under
 * one of the six constant QNames, all in the empty namespace. Four of these names, email,
 * clickatell, httpGet and httpPost, equal Sms field names, so the same local names serve both as
 * global elements and as Sms children.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * These QNames are created once when the class initializes and are shared by every call, so
     * each wrapper for a given element gets the same QName instance.
     */
    private final static QName _Email_QNAME = new QName("", "email");
    private final static QName _Clickatell_QNAME = new QName("", "clickatell");
    private final static QName _HttpGet_QNAME = new QName("", "httpGet");
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _Sms_QNAME = new QName("", "sms");
    private final static QName _HttpPost_QNAME = new QName("", "httpPost");

    public HttpGet createHttpGet() {
        return new HttpGet();
    }

    public HttpPost createHttpPost() {
        return new HttpPost();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public Sms createSms() {
        return new Sms();
    }

    public Email createEmail() {
        return new Email();
    }

    public Clickatell createClickatell() {
        return new Clickatell();
    }

    /**
     * A null scope makes each declared element global. For example, createEmail(bean) yields an
     * element named email that can be marshalled on its own.
     */
    @XmlElementDecl(namespace = "", name = "email")
    public JAXBElement<Email> createEmail(Email value) {
        return new JAXBElement<Email>(_Email_QNAME, Email.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "clickatell")
    public JAXBElement<Clickatell> createClickatell(Clickatell value) {
        return new JAXBElement<Clickatell>(_Clickatell_QNAME, Clickatell.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "httpGet")
    public JAXBElement<HttpGet> createHttpGet(HttpGet value) {
        return new JAXBElement<HttpGet>(_HttpGet_QNAME, HttpGet.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "sms")
    public JAXBElement<Sms> createSms(Sms value) {
        return new JAXBElement<Sms>(_Sms_QNAME, Sms.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "httpPost")
    public JAXBElement<HttpPost> createHttpPost(HttpPost value) {
        return new JAXBElement<HttpPost>(_HttpPost_QNAME, HttpPost.class, null, value);
    }

}
