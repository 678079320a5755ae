package com.alroza.ppbe.agent.core.xml.ups.outlet.status;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.alroza.ppbe.agent.core.xml.ups.outlet.status package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Capitalised "Outlet", unlike "outlets" and "outletStatus". Element matching is
     * case-sensitive.
     */
    private final static QName _Outlet_QNAME = new QName("", "Outlet");
    private final static QName _OutletStatus_QNAME = new QName("", "outletStatus");
    private final static QName _Outlets_QNAME = new QName("", "outlets");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.alroza.ppbe.agent.core.xml.ups.outlet.status
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OutletStatus }
     * 
     */
    public OutletStatus createOutletStatus() {
        return new OutletStatus();
    }

    /**
     * Create an instance of {@link Outlets }
     * 
     */
    public Outlets createOutlets() {
        return new Outlets();
    }

    /**
     * Create an instance of {@link Outlet }
     * 
     */
    public Outlet createOutlet() {
        return new Outlet();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Outlet }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Outlet")
    public JAXBElement<Outlet> createOutlet(Outlet value) {
        // A null scope makes this a global element. The wrapper supplies the element name that the
        // Outlet class itself does not declare.
        return new JAXBElement<Outlet>(_Outlet_QNAME, Outlet.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link OutletStatus }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outletStatus")
    public JAXBElement<OutletStatus> createOutletStatus(OutletStatus value) {
        return new JAXBElement<OutletStatus>(_OutletStatus_QNAME, OutletStatus.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Outlets }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outlets")
    public JAXBElement<Outlets> createOutlets(Outlets value) {
        return new JAXBElement<Outlets>(_Outlets_QNAME, Outlets.class, null, value);
    }

}
