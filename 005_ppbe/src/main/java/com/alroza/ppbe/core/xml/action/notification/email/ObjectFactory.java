/*
 * Registry that JAXB consults to build the email-package objects: its no-argument factories return
 * fresh beans, and its annotated overloads wrap a given bean in a JAXBElement named email or
 * successful, with no namespace.
 */
package com.alroza.ppbe.core.xml.action.notification.email;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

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

    @XmlElementDecl(namespace = "", name = "email")
    public JAXBElement<Email> createEmail(Email value) {
        // The null scope argument makes JAXBElement fall back to global scope, so the element is
        // not tied to any enclosing type.
        return new JAXBElement<Email>(_Email_QNAME, Email.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
