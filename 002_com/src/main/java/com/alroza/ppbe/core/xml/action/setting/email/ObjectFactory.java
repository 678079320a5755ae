/*
 * Registry that JAXB uses for this package. It builds empty email and successful objects and wraps
 * values in JAXBElements under unqualified element names.
 */
package com.alroza.ppbe.core.xml.action.setting.email;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI means the tags must appear unprefixed and with no default namespace.
     */
    private final static QName _Email_QNAME = new QName("", "email");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Email createEmail() {
        return new Email();
    }
	
    public Successful createSuccessful() {
         return new Successful();
    }
	
    /**
     * The null scope makes email a global element, which is accepted as a document root.
     */
    @XmlElementDecl(namespace = "", name = "email")
    public JAXBElement<Email> createEmail(Email value) {
        return new JAXBElement<>(_Email_QNAME, Email.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }

}
