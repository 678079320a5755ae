/*
 * JAXB registry for the msn package. The no-argument methods create empty Msn and Successful
 * instances, and the annotated overloads wrap a given instance in a JAXBElement named msn or
 * successful, in no namespace, so that it can be marshalled as that element.
 */
package com.alroza.ppbe.core.xml.action.setting.msn;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Msn_QNAME = new QName("", "msn");
	private final static QName _Successful_QNAME = new QName("", "successful");

	public ObjectFactory() {

	}

	public Successful createSuccessful() {
		return new Successful();
	}

	public Msn createMsn() {
		return new Msn();
	}

	@XmlElementDecl(namespace = "", name = "msn")
	public JAXBElement<Msn> createMsn(Msn msn) {
		return new JAXBElement<Msn>(_Msn_QNAME, Msn.class, null, msn);
	}

	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

}
