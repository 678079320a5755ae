/*
 * JAXB registry for the wm package. The no-argument methods create empty WindowsMessage and Setup
 * instances, and the overloads wrap a given instance in a JAXBElement named windowsMessage or
 * setup, in no namespace, so that it can be marshalled as that element.
 */
package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _WindowsMessage_QNAME = new QName("", "windowsMessage");
	private final static QName _Setup_QNAME = new QName("", "setup");
	
	public ObjectFactory() {

	}

	public WindowsMessage createWindowsMessage() {
		return new WindowsMessage();
	}

	public Setup createSetup() {
		return new Setup();
	}

	/**
	 * A null scope makes these global element declarations.
	 */
	@XmlElementDecl(namespace = "", name = "windowsMessage")
	public JAXBElement<WindowsMessage> createWindowsMessage(WindowsMessage value) {
		return new JAXBElement<WindowsMessage>(_WindowsMessage_QNAME, WindowsMessage.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "setup")
	public JAXBElement<Setup> createSetup(Setup value) {
		return new JAXBElement<Setup>(_Setup_QNAME, Setup.class, null, value);
	}

}
