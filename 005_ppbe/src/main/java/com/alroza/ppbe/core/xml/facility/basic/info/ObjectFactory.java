/*
 * JAXB registry for the basic info package. It creates Information and System objects and can wrap
 * an Information as a top-level information element in no namespace.
 */
package com.alroza.ppbe.core.xml.facility.basic.info;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Information_QNAME = new QName("", "information");

    public ObjectFactory() {
    }

    public Information createInformation() {
        return new Information();
    }

    /**
     * System here is this package's class, not java.lang.System.
     */
    public System createSystem() {
        return new System();
    }

    @XmlElementDecl(namespace = "", name = "information")
    public JAXBElement<Information> createInformation(Information value) {
        return new JAXBElement<Information>(_Information_QNAME, Information.class, null, value);
    }

}
