package com.alroza.ppbe.center.core.xml.connector.operation;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Empty namespace URIs make these unqualified element names, matching the no-namespace schema.
	 */
	private final static QName _Message_QNAME = new QName("", "message");
	private final static QName _ConnectorOperation_QNAME = new QName("", "connectorOperation");

	/**
	 * Creates a new ObjectFactory for the connector operation package
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new instance of {@link Result }
	 * 
	 */
	public Result createResult() {
		return new Result();
	}

	/**
	 * Create a new instance of {@link ConnectorOperation }
	 * 
	 */
	public ConnectorOperation createConnectorOperation() {
		return new ConnectorOperation();
	}

	/**
	 * Create a new instance of {@link Connector }
	 * 
	 */
	public Connector createConnector() {
		return new Connector();
	}

	/**
	 * Create a new instance of {@link Message }
	 * 
	 */
	public Message createMessage() {
		return new Message();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Message }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "message")
	public JAXBElement<Message> createMessage(Message value) {
		// A null scope declares the element as global, so it can appear as a document root.
		return new JAXBElement<Message>(_Message_QNAME, Message.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ConnectorOperation }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "connectorOperation")
	public JAXBElement<ConnectorOperation> createConnectorOperation(ConnectorOperation value) {
		// Gives the same element name as the @XmlRootElement on ConnectorOperation, so both paths
		// marshal to connectorOperation.
		return new JAXBElement<ConnectorOperation>(_ConnectorOperation_QNAME, ConnectorOperation.class, null,
				value);
	}

}
