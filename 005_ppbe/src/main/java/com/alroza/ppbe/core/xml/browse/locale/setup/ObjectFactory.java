package com.alroza.ppbe.core.xml.browse.locale.setup;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.core.xml.browse.locale.setup package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Only one element is registered here. It has no namespace, so it must match an unqualified
     * localeSetting element.
     */
    private static final QName _LocaleSetting_QNAME = new QName("", "localeSetting");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.browse.locale.setup
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link LocaleSetting }
     */
    public LocaleSetting createLocaleSetting() {
        return new LocaleSetting();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LocaleSetting }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "localeSetting")
    public JAXBElement<LocaleSetting> createLocaleSetting(LocaleSetting value) {
        // A null scope makes the element global. This overload wraps any LocaleSetting, including
        // one already marked as a root element, for APIs that take a JAXBElement.
        return new JAXBElement<LocaleSetting>(_LocaleSetting_QNAME, LocaleSetting.class, null, value);
    }

}
