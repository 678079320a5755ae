/*
 * JAXB registry for the power-equipment XML types. Each no-argument create method returns a fresh
 * instance. Each one-argument overload wraps a given value in a JAXBElement named by one of the
 * QName constants, so that value can be marshalled or unmarshalled under that element name even
 * when its class declares no root element.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace URI keeps every element name unqualified, matching namespace = "" in
	 * each XmlElementDecl below.
	 */
	private static final QName _Arrange_QNAME = new QName("", "arrange");
	private static final QName _Present_QNAME = new QName("", "present");
	private static final QName _Equipments_QNAME = new QName("", "equipments");
	private static final QName _Equipment_QNAME = new QName("", "equipment");
	private static final QName _Successful_QNAME = new QName("", "successful");

	public ObjectFactory() {
	}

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

	public OutletImage createOutletImage() {
		return new OutletImage();
	}

	@XmlElementDecl(namespace = "", name = "arrange")
	public JAXBElement<Arrange> createArrange(Arrange value) {
		// A null scope makes JAXBElement treat the declaration as global, which matches a
		// top-level XmlElementDecl.
		return new JAXBElement<Arrange>(_Arrange_QNAME, Arrange.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "present")
	public JAXBElement<Present> createPresent(Present value) {
		return new JAXBElement<Present>(_Present_QNAME, Present.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "equipments")
	public JAXBElement<Equipments> createEquipments(Equipments value) {
		return new JAXBElement<>(_Equipments_QNAME, Equipments.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "equipment")
	public JAXBElement<Equipment> createEquipment(Equipment value) {
		return new JAXBElement<>(_Equipment_QNAME, Equipment.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
	}

}
