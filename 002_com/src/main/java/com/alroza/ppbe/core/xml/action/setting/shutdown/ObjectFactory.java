/*
 * JAXB registry for the shutdown package, pairing each bound class with its element name. The
 * no-argument methods create empty Shutdown and Successful instances, and the overloads wrap a
 * given instance in a JAXBElement under the matching QName.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Element names use an empty namespace URI, matching namespace = "" on the declarations below.
	 */
	private final static QName _Successful_QNAME = new QName("", "successful");
	private final static QName _Shutdown_QNAME = new QName("", "shutdown");

	public ObjectFactory() {

	}

	public Shutdown createShutdown() {
		return new Shutdown();
	}

	public Successful createSuccessful() {
		return new Successful();
	}

	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "shutdown")
	public JAXBElement<Shutdown> createShutdown(Shutdown value) {
		return new JAXBElement<Shutdown>(_Shutdown_QNAME, Shutdown.class, null, value);
	}

}
