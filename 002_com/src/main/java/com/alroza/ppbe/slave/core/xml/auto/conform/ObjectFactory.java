/*
 * JAXB registry for the conform package: it builds Successful objects and wraps one as a
 * "successful" element with an empty namespace and null scope, so the instance can be marshalled
 * as a document root.
 */
package com.alroza.ppbe.slave.core.xml.auto.conform;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }
}
