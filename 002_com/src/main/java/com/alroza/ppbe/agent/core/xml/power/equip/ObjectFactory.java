package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.alroza.ppbe.agent.core.xml.power.equip package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI makes these elements unqualified, so XML that puts them in a
     * namespace will not match these declarations.
     */
    private final static QName _Arrange_QNAME = new QName("", "arrange");
    private final static QName _Equipments_QNAME = new QName("", "equipments");
    private final static QName _Equipment_QNAME = new QName("", "equipment");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.agent.core.xml.power.equip
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Successful }
     */
    public Successful createSuccessful() {
        // The no-argument overloads only construct an empty instance. The one-argument overloads
        // of the same names wrap a value for marshalling.
        return new Successful();
    }

    /**
     * Create an instance of {@link Arrange }
     */
    public Arrange createArrange() {
        return new Arrange();
    }

    /**
     * Create an instance of {@link Equipments }
     */
    public Equipments createEquipments() {
        return new Equipments();
    }

    /**
     * Create an instance of {@link Equipment }
     */
    public Equipment createEquipment() {
        return new Equipment();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Arrange }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "arrange")
    public JAXBElement<Arrange> createArrange(Arrange value) {
        // Wraps the value as a global element, with null scope, under the fixed name arrange. This
        // lets it be marshalled as a top-level element whether or not its class declares a root
        // element. A null value produces a wrapper with no content.
        return new JAXBElement<Arrange>(_Arrange_QNAME, Arrange.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Equipments }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "equipments")
    public JAXBElement<Equipments> createEquipments(Equipments value) {
        // Equipments already has XmlRootElement with the same name, so marshalling it directly or
        // through this wrapper gives the same element.
        return new JAXBElement<Equipments>(_Equipments_QNAME, Equipments.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Equipment }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "equipment")
    public JAXBElement<Equipment> createEquipment(Equipment value) {
        // The declared type is fixed to Equipment.class, so the element is written as an Equipment
        // under the name equipment.
        return new JAXBElement<Equipment>(_Equipment_QNAME, Equipment.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Successful also has XmlRootElement named successful, so this wrapper is needed only
        // where a JAXBElement is required.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
