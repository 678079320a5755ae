package com.alroza.ppbe.slave.core.xml.auto.conform;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.alroza.ppbe.slave.core.xml.auto.conform package.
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
public class ObjectFactory
{
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.slave.core.xml.auto.conform
     * 
     */
    public ObjectFactory()
    {
    }
    
    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful()
    {
        return new Successful();
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value)
    {
        // A null scope marks this as a global element declaration. The value is wrapped as given,
        // and the wrapper is marshalled as the successful element.
        return (new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value));
    }
    
}
