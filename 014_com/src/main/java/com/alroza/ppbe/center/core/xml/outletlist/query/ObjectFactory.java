package com.alroza.ppbe.center.core.xml.outletlist.query;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.alroza.ppbe.center.core.xml.outletlist.query package. <p>An
 * ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace URI, so both root elements are unqualified.
     */
    private final static QName _OutletListQuery_QNAME = new QName("", "outletListQuery");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.center.core.xml.outletlist.query
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Outlet }
     * 
     */
    public Outlet createOutlet() {
        // Neither Outlet nor Outlets has a root element declared, so they cannot be marshalled on
        // their own, only as children.
        return new Outlet();
    }

    /**
     * Create an instance of {@link Outlets }
     * 
     */
    public Outlets createOutlets() {
        return new Outlets();
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link OutletListQuery }
     * 
     */
    public OutletListQuery createOutletListQuery() {
        return new OutletListQuery();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OutletListQuery }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outletListQuery")
    public JAXBElement<OutletListQuery> createOutletListQuery(OutletListQuery value) {
        // Wraps the query as a global root element; a null scope means it is not local to any
        // type.
        return new JAXBElement<OutletListQuery>(_OutletListQuery_QNAME, OutletListQuery.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // The successful name in the empty namespace is shared with sibling packages, so the class
        // picked on unmarshal depends on the packages in the JAXB context.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
