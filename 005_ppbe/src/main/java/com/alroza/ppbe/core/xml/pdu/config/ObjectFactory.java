package com.alroza.ppbe.core.xml.pdu.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.core.xml.pdu.config package. 
 * 

 * An ObjectFactory allows you to programatically 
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

    private final static QName _PduConfig_QNAME = new QName("", "pduConfig");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.pdu.config
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PduConfig }
     * 
     */
    public PduConfig createPduConfig() {
        return new PduConfig();
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PduConfig }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "pduConfig")
    public JAXBElement<PduConfig> createPduConfig(PduConfig value) {
        // A null scope makes pduConfig a global element, so a PduConfig wrapped here can be
        // marshalled as a document root.
        return new JAXBElement<PduConfig>(_PduConfig_QNAME, PduConfig.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Successful also carries @XmlRootElement with the same name, "successful". A bare
        // instance and this wrapper therefore marshal to the same tag.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
