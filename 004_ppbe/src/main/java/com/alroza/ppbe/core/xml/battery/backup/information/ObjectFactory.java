/*
 * JAXB registry for the information and successful elements, both in the empty namespace. The
 * no-argument methods create the bound objects, and the @XmlElementDecl methods wrap a value in a
 * JAXBElement named by the matching static QName.
 */
package com.alroza.ppbe.core.xml.battery.backup.information;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@Deprecated
@XmlRegistry
public class ObjectFactory {

	private final static QName _Information_QNAME = new QName("", "information");
	private final static QName _Successful_QNAME = new QName("", "successful");

	public ObjectFactory() {
	}

	public Successful createSuccessful() {
		return new Successful();
	}

	public Information createInformation() {
		return new Information();
	}

	@XmlElementDecl(namespace = "", name = "information")
	public JAXBElement<Information> createInformation(Information value) {
		// A null scope makes JAXBElement use its global scope, matching a top-level element
		// declaration.
		return new JAXBElement<Information>(_Information_QNAME, Information.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

}
