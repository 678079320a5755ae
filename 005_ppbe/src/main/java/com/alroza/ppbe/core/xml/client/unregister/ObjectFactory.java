/*
 * JAXB registry for the unregister request package. It creates Target and Successful objects, and
 * its overloads wrap either one as a top-level target or successful element with no namespace. A
 * JAXBContext built on this package finds both types through this class.
 */
package com.alroza.ppbe.core.xml.client.unregister;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Target_QNAME = new QName("", "target");
    private static final QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Target createTarget() {
        return new Target();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * The null scope makes this a global element declaration rather than one local to another
     * type.
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
