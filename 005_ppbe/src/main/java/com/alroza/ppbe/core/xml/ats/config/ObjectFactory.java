package com.alroza.ppbe.core.xml.ats.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.core.xml.ats.config package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Both names use no namespace. The root name "atsConfig" differs from the capitalised
     * "AtsConfig" child element inside Successful.
     */
    private static final QName _AtsConfig_QNAME = new QName("", "atsConfig");
    private static final QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.ats.config
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AtsConfig }
     *
     */
    public AtsConfig createAtsConfig() {
        return new AtsConfig();
    }

    /**
     * Create an instance of {@link Successful }
     *
     */
    public Successful createSuccessful() {
        // Successful in this package has no @XmlRootElement, so it must be wrapped with
        // createSuccessful(value) before it can be marshalled as a document root.
        return new Successful();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AtsConfig }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "atsConfig")
    public JAXBElement<AtsConfig> createAtsConfig(AtsConfig value) {
        return new JAXBElement<AtsConfig>(_AtsConfig_QNAME, AtsConfig.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // A null scope registers "successful" as a global element mapped to this package's
        // Successful, separate from the control package's class of the same name.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
