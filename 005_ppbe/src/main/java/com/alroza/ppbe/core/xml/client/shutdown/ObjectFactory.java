/*
 * JAXB registry for the shutdown reply package. It creates Successful objects and can wrap one as
 * a top-level successful element in no namespace for marshalling.
 */
package com.alroza.ppbe.core.xml.client.shutdown;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * The null scope makes this a global element, so a marshaller writes the value as a top-level
     * successful element.
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
