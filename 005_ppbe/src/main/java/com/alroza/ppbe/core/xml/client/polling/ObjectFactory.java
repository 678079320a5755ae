package com.alroza.ppbe.core.xml.client.polling;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.core.xml.client.polling package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI makes polling an unqualified element name. A document that places it
     * in a namespace will not match this name.
     */
    private final static QName _Polling_QNAME = new QName("", "polling");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.client.polling
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Polling }
     * 
     */
    public Polling createPolling() {
        return new Polling();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Polling }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "polling")
    public JAXBElement<Polling> createPolling(Polling value) {
        // The null scope declares the element as global rather than local to an enclosing type.
        // The value is wrapped as passed, with no copy or check.
        return new JAXBElement<Polling>(_Polling_QNAME, Polling.class, null, value);
    }

}
