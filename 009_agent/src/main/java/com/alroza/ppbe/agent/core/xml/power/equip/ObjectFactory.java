package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in this package. 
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
public class ObjectFactory {

    /**
     * All names use the empty namespace, so these elements are unqualified.
     */
    private final static QName _Arrange_QNAME = new QName("", "arrange");
    private final static QName _Present_QNAME = new QName("", "present");
    private final static QName _Equipments_QNAME = new QName("", "equipments");
    /**
     * Equipment has no root-element annotation, so marshalling one on its own needs the wrapper
     * from createEquipment(Equipment).
     */
    private final static QName _Equipment_QNAME = new QName("", "equipment");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        // XmlRegistry lets a JAXBContext built for this package find the element declarations
        // below. The no-argument create methods only call each constructor.
        return new Successful();
    }

    /**
     * Create an instance of {@link Present }
     * 
     */
    public Present createPresent() {
        return new Present();
    }

    /**
     * Create an instance of {@link Arrange }
     * 
     */
    public Arrange createArrange() {
        return new Arrange();
    }

    /**
     * Create an instance of {@link Equipments }
     * 
     */
    public Equipments createEquipments() {
        return new Equipments();
    }

    /**
     * Create an instance of {@link Equipment }
     * 
     */
    public Equipment createEquipment() {
        return new Equipment();
    }

    /**
     * Create an instance of {@link OutletImage }
     * 
     */
    public OutletImage createOutletImage() {
        return new OutletImage();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Arrange }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "arrange")
    public JAXBElement<Arrange> createArrange(Arrange value) {
        // A null scope makes each of these a global element declaration, usable anywhere in a
        // document.
        return new JAXBElement<Arrange>(_Arrange_QNAME, Arrange.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Present }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "present")
    public JAXBElement<Present> createPresent(Present value) {
        return new JAXBElement<Present>(_Present_QNAME, Present.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Equipments }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "equipments")
    public JAXBElement<Equipments> createEquipments(Equipments value) {
        return new JAXBElement<Equipments>(_Equipments_QNAME, Equipments.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Equipment }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "equipment")
    public JAXBElement<Equipment> createEquipment(Equipment value) {
        return new JAXBElement<Equipment>(_Equipment_QNAME, Equipment.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
