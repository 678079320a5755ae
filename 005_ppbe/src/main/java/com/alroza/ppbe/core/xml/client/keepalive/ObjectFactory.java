/*
 * Registry JAXB reads for this package: it creates empty Data, Keepalive and Auth objects and
 * declares data, keepalive and auth as global elements without a namespace, so a value wrapped by
 * the matching method marshals under that name.
 */
package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Data_QNAME = new QName("", "data");
    private final static QName _Keepalive_QNAME = new QName("", "keepalive");
    private final static QName _Auth_QNAME = new QName("", "auth");

    public ObjectFactory() {
    }

    public Data createData() {
        return new Data();
    }

    public Keepalive createKeepalive() {
        return new Keepalive();
    }

    public Auth createAuth() {
        return new Auth();
    }

    @XmlElementDecl(namespace = "", name = "data")
    public JAXBElement<Data> createData(Data value) {
        return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "keepalive")
    public JAXBElement<Keepalive> createKeepalive(Keepalive value) {
        return new JAXBElement<Keepalive>(_Keepalive_QNAME, Keepalive.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "auth")
    public JAXBElement<Auth> createAuth(Auth value) {
        // Auth has no root element of its own, so this wrapper is how it can be marshalled as a
        // standalone auth element.
        return new JAXBElement<Auth>(_Auth_QNAME, Auth.class, null, value);
    }

}
