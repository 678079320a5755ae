/*
 * JAXB registry for the outlet package: it builds Outlet, Status and Successful objects and wraps
 * each in a JAXBElement named "outlet", "status" or "successful" with no namespace and null scope,
 * so any of the three can be marshalled as a document root.
 */
package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Kept as constants so each wrapper call reuses one QName rather than building a new one.
     */
    private final static QName _Outlet_QNAME = new QName("", "outlet");
    private final static QName _Status_QNAME = new QName("", "status");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public Outlet createOutlet() {
        return new Outlet();
    }

    public Status createStatus() {
        return new Status();
    }

    @XmlElementDecl(namespace = "", name = "outlet")
    public JAXBElement<Outlet> createOutlet(Outlet value) {
        return new JAXBElement<>(_Outlet_QNAME, Outlet.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "status")
    public JAXBElement<Status> createStatus(Status value) {
        return new JAXBElement<>(_Status_QNAME, Status.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }
}
