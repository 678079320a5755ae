package com.alroza.ppbe.center.core.xml.pdu.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.center.core.xml.pdu.config package.
 *
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI keeps both global elements unqualified, matching the unprefixed
     * names in the schema.
     */
    private final static QName _PduConfig_QNAME = new QName("", "pduConfig");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.center.core.xml.pdu.config
     */
    public ObjectFactory() {}

    /**
     * Create an instance of {@link AtsConfig }
     */
    public AtsConfig createAtsConfig() {
        return new AtsConfig();
    }

    /**
     * Create an instance of {@link Successful }
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link PduConfig }
     */
    public PduConfig createPduConfig() {
        // Plain constructor; all fields start null or 0.
        return new PduConfig();
    }

    /**
     * Create an instance of {@link javax.xml.bind.JAXBElement }{@code <}{@link PduConfig }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link javax.xml.bind.JAXBElement }{@code <}{@link PduConfig }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "pduConfig")
    public JAXBElement<PduConfig> createPduConfig(PduConfig value) {
        // The null scope makes this a global element. Wrapping is the only way to marshal a
        // PduConfig as a root, since that class has no XmlRootElement.
        return new JAXBElement<>(_PduConfig_QNAME, PduConfig.class, null, value);
    }

    /**
     * Create an instance of {@link javax.xml.bind.JAXBElement }{@code <}{@link Successful }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Successful already carries XmlRootElement named successful, so this wrapper gives the
        // same element name.
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }

}
