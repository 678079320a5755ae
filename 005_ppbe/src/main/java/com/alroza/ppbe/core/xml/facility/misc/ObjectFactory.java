package com.alroza.ppbe.core.xml.facility.misc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package. <p>An ObjectFactory allows you
 * to programatically construct new instances of the Java representation for
 * XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each
 * of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI makes both elements unqualified, so a document that puts successful
     * or misc in a namespace will not match these declarations.
     */
    private final static QName _Successful_QNAME =
            new QName( "", "successful" );
    private final static QName _Misc_QNAME =
            new QName( "", "misc" );

    /**
     * Generate factory methods using the package: <code>com.alroza.ppbe.core.xml.facility.misc</code>.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new instance of {@link Successful }
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create a new instance of {@link Misc }
     */
    public Misc createMisc() {
        return new Misc();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;successful/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // A null scope makes this a global element declaration. The QName must keep the same name
        // as the @XmlElementDecl above it.
        return new JAXBElement<Successful>( _Successful_QNAME, Successful.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Misc }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;misc/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "misc")
    public JAXBElement<Misc> createMisc(Misc value) {
        // This returns a new wrapper around the given instance; the Misc is not copied.
        return new JAXBElement<Misc>( _Misc_QNAME, Misc.class, null, value );
    }
}
