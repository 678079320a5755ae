/*
 * Registry that JAXB reads to create and wrap the two empty-namespace elements of this package:
 * the no-argument methods return fresh Successful and Misc objects, and the one-argument overloads
 * wrap a given value in a JAXBElement named by the matching QName.
 */
package com.alroza.ppbe.core.xml.facility.misc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _Misc_QNAME = new QName("", "misc");

    public ObjectFactory() {
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public Misc createMisc() {
        return new Misc();
    }

    /**
     * A null scope declares the element global, so it can appear at document level rather than
     * only inside one type.
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "misc")
    public JAXBElement<Misc> createMisc(Misc value) {
        return new JAXBElement<Misc>(_Misc_QNAME, Misc.class, null, value);
    }

}
