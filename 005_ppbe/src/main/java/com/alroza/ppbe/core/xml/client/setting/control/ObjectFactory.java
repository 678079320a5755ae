package com.alroza.ppbe.core.xml.client.setting.control;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.core.xml.client.setting.control package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Both names are unqualified. successful here maps to this package's empty Successful, not the
     * register one that carries agentUid.
     */
    private final static QName _QuickControl_QNAME = new QName("", "quickControl");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.client.setting.control
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        // Successful has no content, so the instance only serves to produce an empty successful
        // element.
        return new Successful();
    }

    /**
     * Create an instance of {@link QuickControl }
     * 
     */
    public QuickControl createQuickControl() {
        return new QuickControl();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QuickControl }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "quickControl")
    public JAXBElement<QuickControl> createQuickControl(QuickControl value) {
        // The null scope makes quickControl a global element. The value is wrapped as passed,
        // without checks.
        return new JAXBElement<QuickControl>(_QuickControl_QNAME, QuickControl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // The null scope makes successful a global element that marshals with no children.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
