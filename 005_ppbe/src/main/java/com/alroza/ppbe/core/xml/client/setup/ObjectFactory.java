package com.alroza.ppbe.core.xml.client.setup;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.core.xml.client.setup package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Setup_QNAME = new QName("", "setup");
    private final static QName _Data_QNAME = new QName("", "data");
    private final static QName _Auth_QNAME = new QName("", "auth");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.client.setup
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Setup }
     * 
     */
    public Setup createSetup() {
        return new Setup();
    }

    /**
     * Create an instance of {@link Auth }
     * 
     */
    public Auth createAuth() {
        // Returns an Auth with code unset. Fill it before marshalling, since the schema requires
        // the attribute.
        return new Auth();
    }

    /**
     * Create an instance of {@link Data }
     * 
     */
    public Data createData() {
        return new Data();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Setup }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "setup")
    public JAXBElement<Setup> createSetup(Setup value) {
        // The null scope makes setup a global element. The value is wrapped as passed, without
        // validation.
        return new JAXBElement<Setup>(_Setup_QNAME, Setup.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Data }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "data")
    public JAXBElement<Data> createData(Data value) {
        // The null scope makes data a global element. Its attributes are written only when
        // non-null.
        return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Auth }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "auth")
    public JAXBElement<Auth> createAuth(Auth value) {
        // The wrapper supplies the root element name that Auth lacks, which lets it be marshalled
        // on its own.
        return new JAXBElement<Auth>(_Auth_QNAME, Auth.class, null, value);
    }

}
