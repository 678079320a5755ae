package com.alroza.ppbe.center.core.xml.outlet.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.alroza.ppbe.center.core.xml.outlet.config package. <p>An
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
     * Empty namespace URI, so both elements are unqualified.
     */
    private final static QName _OutletConfig_QNAME = new QName("", "outletConfig");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.center.core.xml.outlet.config
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link OutletConfig }
     * 
     */
    public OutletConfig createOutletConfig() {
        return new OutletConfig();
    }

    /**
     * Create an instance of {@link Outlet }
     * 
     */
    public Outlet createOutlet() {
        // This package's own Outlet, used by both OutletConfig and Successful.
        return new Outlet();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OutletConfig }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outletConfig")
    public JAXBElement<OutletConfig> createOutletConfig(OutletConfig value) {
        // OutletConfig has no root-element annotation, so it can be marshalled at the top level
        // only when wrapped by this method.
        return new JAXBElement<OutletConfig>(_OutletConfig_QNAME, OutletConfig.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // The successful name in the empty namespace is also declared by sibling packages. The
        // class chosen on unmarshal depends on which packages the JAXB context includes.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
