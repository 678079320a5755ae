package com.alroza.ppbe.jaxb.outlets;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.jaxb.outlets package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.jaxb.outlets
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Outlets.Layout.FirmwareVersion}
     */
    public Outlets.Layout.FirmwareVersion createOutletsLayoutFirmwareVersion() {
        // @XmlRegistry lets a JAXBContext built for this package find these types. Each method
        // returns a new, empty instance whose list properties stay null until first read through
        // their getters.
        return new Outlets.Layout.FirmwareVersion();
    }

    /**
     * Create an instance of {@link Outlets }
     */
    public Outlets createOutlets() {
        // Outlets is the only type here marked as a root element, so outlets documents start from
        // it.
        return new Outlets();
    }

    /**
     * Create an instance of {@link Outlets.Layout }
     */
    public Outlets.Layout createOutletsLayout() {
        return new Outlets.Layout();
    }

    /**
     * Create an instance of {@link Outlets.Layout.Outlet }
     */
    public Outlets.Layout.Outlet createOutletsLayoutOutlet() {
        return new Outlets.Layout.Outlet();
    }

}
