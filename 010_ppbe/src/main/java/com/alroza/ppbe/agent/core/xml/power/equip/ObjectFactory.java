/*
 * JAXB registry that lets a JAXBContext built on this package find its classes and element names.
 * The no-argument create methods build empty instances. The overloads taking a value wrap it in a
 * JAXBElement under a fixed element name in the empty namespace. That wrapping allows a type
 * without XmlRootElement, such as Equipment, to be marshalled as a document root.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Names in the empty namespace, matching the element declarations below.
     */
    private static final QName _Arrange_QNAME = new QName("", "arrange");
    private static final QName _Present_QNAME = new QName("", "present");
    private static final QName _Equipments_QNAME = new QName("", "equipments");
    private static final QName _Equipment_QNAME = new QName("", "equipment");
    private static final QName _Successful_QNAME = new QName("", "successful");

    public Successful createSuccessful() {
        return new Successful();
    }

    public Present createPresent() {
        return new Present();
    }

    public Arrange createArrange() {
        return new Arrange();
    }

    public Equipments createEquipments() {
        return new Equipments();
    }

    public Equipment createEquipment() {
        return new Equipment();
    }

    /**
     * OutletImage has no element declaration in this registry, only this plain factory.
     */
    public OutletImage createOutletImage() {
        return new OutletImage();
    }

    @XmlElementDecl(namespace = "", name = "arrange")
    public JAXBElement<Arrange> createArrange(Arrange value) {
        // The null scope argument marks arrange as a global element rather than one local to a
        // declaring class.
        return new JAXBElement<Arrange>(_Arrange_QNAME, Arrange.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "present")
    public JAXBElement<Present> createPresent(Present value) {
        return new JAXBElement<Present>(_Present_QNAME, Present.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "equipments")
    public JAXBElement<Equipments> createEquipments(Equipments value) {
        return new JAXBElement<Equipments>(_Equipments_QNAME, Equipments.class, null, value);
    }

    /**
     * Equipment lacks XmlRootElement, so marshalling one on its own needs this wrapper to supply
     * the equipment tag.
     */
    @XmlElementDecl(namespace = "", name = "equipment")
    public JAXBElement<Equipment> createEquipment(Equipment value) {
        return new JAXBElement<Equipment>(_Equipment_QNAME, Equipment.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
