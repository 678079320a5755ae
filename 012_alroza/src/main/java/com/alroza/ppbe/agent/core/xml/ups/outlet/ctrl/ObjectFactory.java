package com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * No namespace, so these elements must appear unqualified in the XML.
     */
    private final static QName _OutletCtrl_QNAME = new QName("", "outletCtrl");
    /**
     * This element name is capitalised, while the Successful class's own root element is
     * lower-case "successful". The two names match different tags.
     */
    private final static QName _Successful_QNAME = new QName("", "Successful");
    private final static QName _Outlet_QNAME = new QName("", "outlet");
    private final static QName _Outlets_QNAME = new QName("", "outlets");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Outlets }
     * 
     */
    public Outlets createOutlets() {
        return new Outlets();
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link Outlet }
     * 
     */
    public Outlet createOutlet() {
        return new Outlet();
    }

    /**
     * Create an instance of {@link OutletCtrl }
     * 
     */
    public OutletCtrl createOutletCtrl() {
        return new OutletCtrl();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OutletCtrl }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outletCtrl")
    public JAXBElement<OutletCtrl> createOutletCtrl(OutletCtrl value) {
        // A null scope makes this a global element, so an OutletCtrl can be marshalled under
        // "outletCtrl" through this wrapper as well as through its root annotation.
        return new JAXBElement<OutletCtrl>(_OutletCtrl_QNAME, OutletCtrl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Outlet }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outlet")
    public JAXBElement<Outlet> createOutlet(Outlet value) {
        return new JAXBElement<Outlet>(_Outlet_QNAME, Outlet.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Outlets }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outlets")
    public JAXBElement<Outlets> createOutlets(Outlets value) {
        return new JAXBElement<Outlets>(_Outlets_QNAME, Outlets.class, null, value);
    }

}
