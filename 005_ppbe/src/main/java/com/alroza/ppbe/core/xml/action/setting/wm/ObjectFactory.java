package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.action.setting.wm package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _WindowsMessage_QNAME = new QName("",
			"windowsMessage");
	private final static QName _Setup_QNAME = new QName("", "setup");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.action.setting.wm
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link WindowsMessage }
	 */
	public WindowsMessage createWindowsMessage() {
		return new WindowsMessage();
	}

	/**
	 * Create an instance of {@link Setup }
	 */
	public Setup createSetup() {
		return new Setup();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link WindowsMessage }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "windowsMessage")
	public JAXBElement<WindowsMessage> createWindowsMessage(
			WindowsMessage value) {
		// A null scope declares windowsMessage as a global element. A null value gives an element
		// whose content is nil.
		return new JAXBElement<WindowsMessage>(_WindowsMessage_QNAME,
				WindowsMessage.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Setup }{@code>}
	 */
	@XmlElementDecl(namespace = "", name = "setup")
	public JAXBElement<Setup> createSetup(Setup value) {
		// Same pattern as windowsMessage: a global, unqualified "setup" element wrapping the given
		// value.
		return new JAXBElement<Setup>(_Setup_QNAME, Setup.class, null, value);
	}

}
