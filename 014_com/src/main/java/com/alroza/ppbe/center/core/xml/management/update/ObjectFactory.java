package com.alroza.ppbe.center.core.xml.management.update;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.alroza.ppbe.center.core.xml.management.update package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace URI, so both elements are unqualified, matching the ref="{}..." entries in
     * the schema fragments.
     */
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _ManagementUpdate_QNAME = new QName("", "managementUpdate");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.alroza.ppbe.center.core.xml.management.update
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ManagementUpdate }
     * 
     */
    public ManagementUpdate createManagementUpdate() {
        return new ManagementUpdate();
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Wraps the value under the successful element name with a null scope, which makes it a
        // global element. The same name in the empty namespace is declared by sibling packages, so
        // the class it maps to on unmarshal depends on the packages the JAXB context was built
        // from.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ManagementUpdate }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "managementUpdate")
    public JAXBElement<ManagementUpdate> createManagementUpdate(ManagementUpdate value) {
        // The one-argument overload wraps an existing object for root-level marshalling; the
        // no-argument one only builds a bare instance.
        return new JAXBElement<ManagementUpdate>(_ManagementUpdate_QNAME, ManagementUpdate.class, null, value);
    }

}
