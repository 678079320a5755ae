package com.alroza.ppbe.jaxb.facilities;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.jaxb.facilities package. 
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
     * The empty namespace URI puts the facility element in no namespace, which matches the
     * unqualified {} references in the schema. Building a JAXBContext from this package name finds
     * the package through this registry class.
     */
    private final static QName _Facility_QNAME = new QName("", "facility");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.jaxb.facilities
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link com.alroza.ppbe.jaxb.facilities.Ppbe.Facilities }
     * 
     */
    public com.alroza.ppbe.jaxb.facilities.Ppbe.Facilities createPpbeFacilities() {
        return new com.alroza.ppbe.jaxb.facilities.Ppbe.Facilities();
    }

    /**
     * Create an instance of {@link com.alroza.ppbe.jaxb.facilities.Facility }
     * 
     */
    public com.alroza.ppbe.jaxb.facilities.Facility createFacility() {
        // Returns an empty node: the strings and attribute are null, the identity is 0 and
        // filtered is false, so the caller fills in each required part before marshalling.
        return new com.alroza.ppbe.jaxb.facilities.Facility();
    }

    /**
     * Create an instance of {@link com.alroza.ppbe.jaxb.facilities.Facility.Attribute }
     * 
     */
    public com.alroza.ppbe.jaxb.facilities.Facility.Attribute createFacilityAttribute() {
        return new com.alroza.ppbe.jaxb.facilities.Facility.Attribute();
    }

    /**
     * Create an instance of {@link com.alroza.ppbe.jaxb.facilities.Ppbe }
     * 
     */
    public com.alroza.ppbe.jaxb.facilities.Ppbe createPpbe() {
        return new com.alroza.ppbe.jaxb.facilities.Ppbe();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Facility }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "facility")
    public JAXBElement<Facility> createFacility(Facility value) {
        // Facility has no @XmlRootElement, so marshalling one on its own needs this wrapper to
        // supply the element name. A null scope declares it as a global element.
        return new JAXBElement<Facility>(_Facility_QNAME, Facility.class, null, value);
    }

}
