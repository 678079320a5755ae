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
     * JAXBContext.newInstance with this package name finds the package's classes through this
     * ObjectFactory. The empty namespace keeps facility unqualified, matching ref="{}facility" in
     * the schema.
     */
    private final static QName _Facility_QNAME = new QName("", "facility");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.jaxb.facilities
     * 
     */
    public ObjectFactory() {
        
    }

    /**
     * Create an instance of {@link Ppbe.Facilities }
     * 
     */
    public Ppbe.Facilities createPpbeFacilities() {
        return new Ppbe.Facilities();
    }

    /**
     * Create an instance of {@link Facility }
     * 
     */
    public Facility createFacility() {
        return new Facility();
    }

    /**
     * Create an instance of {@link Facility.Attribute }
     * 
     */
    public Facility.Attribute createFacilityAttribute() {
        return new Facility.Attribute();
    }

    /**
     * Create an instance of {@link Ppbe }
     * 
     */
    public Ppbe createPpbe() {
        return new Ppbe();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Facility }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "facility")
    public JAXBElement<Facility> createFacility(Facility value) {
        // Declares facility as a global element, so a Facility can be marshalled on its own as a
        // facility element. The null scope means the declaration is not tied to any one enclosing
        // type.
        return new JAXBElement<Facility>(_Facility_QNAME, Facility.class, null, value);
    }

}
