/*
 * Registry that JAXB uses for this package. It creates empty xmpp and successful objects and wraps
 * values in JAXBElements under unqualified element names.
 */
package com.alroza.ppbe.core.xml.action.notification.xmpp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI means the tags must appear unprefixed and with no default namespace.
     */
    private final static QName _Xmpp_QNAME = new QName("", "xmpp");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Xmpp createXmpp() {
        return new Xmpp();
    }
	
    public Successful createSuccessful() {
         return new Successful();
    }
	
    /**
     * The null scope makes xmpp a global element, which is allowed as a document root.
     */
    @XmlElementDecl(namespace = "", name = "xmpp")
    public JAXBElement<Xmpp> createXmpp(Xmpp value) {
        return new JAXBElement<>(_Xmpp_QNAME, Xmpp.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }

}
