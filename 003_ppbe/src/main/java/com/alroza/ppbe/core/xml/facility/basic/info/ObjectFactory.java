/*
 * Supplies JAXB with constructors for Information and this package's System type. It also binds
 * Information to the unqualified information element through a global JAXBElement wrapper.
 */
package com.alroza.ppbe.core.xml.facility.basic.info;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Information_QNAME = new QName("", "information");

	public Information createInformation() {
		return new Information();
	}

	/**
	 * Returns this package's System, which shadows java.lang.System here.
	 */
	public System createSystem() {
		return new System();
	}

	@XmlElementDecl(namespace = "", name = "information")
	public JAXBElement<Information> createInformation(Information value) {
		return new JAXBElement<Information>(_Information_QNAME,
				Information.class, null, value);
	}

}
