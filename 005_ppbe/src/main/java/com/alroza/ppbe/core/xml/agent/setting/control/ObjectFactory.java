package com.alroza.ppbe.core.xml.agent.setting.control;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.core.xml.agent.setting.control package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _QuickControl_QNAME = new QName("", "quickControl");
    private static final QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.agent.setting.control
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link QuickControl }
     *
     */
    public QuickControl createQuickControl() {
        // Returns an empty instance whose action stays null until it is set.
        return new QuickControl();
    }

    /**
     * Create an instance of {@link Successful }
     *
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QuickControl }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "quickControl")
    public JAXBElement<QuickControl> createQuickControl(QuickControl value) {
        // A null scope declares the element global rather than local to an enclosing type, so it
        // can serve as a document root.
        return new JAXBElement<QuickControl>(_QuickControl_QNAME, QuickControl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Same shape as above. This factory binds "successful" only to this package's Successful,
        // not to the class of that name in the ats config package.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
