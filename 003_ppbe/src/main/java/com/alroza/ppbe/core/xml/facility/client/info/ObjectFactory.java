package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	/**
	 * An empty namespace URI makes the element unqualified. This matches the "client" root name
	 * declared on Client.
	 */
	private final static QName _Client_QNAME = new QName("", "client");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.facility.client.info
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Client }
	 * 
	 */
	public Client createClient() {
		return new Client();
	}

	/**
	 * Create an instance of {@link SlaveDevice }
	 * 
	 */
	public SlaveDevice createSlaveDevice() {
		return new SlaveDevice();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Client }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "client")
	public JAXBElement<Client> createClient(Client value) {
		// The null scope makes this a global element declaration, not one local to another type.
		return new JAXBElement<Client>(_Client_QNAME, Client.class, null, value);
	}

}
