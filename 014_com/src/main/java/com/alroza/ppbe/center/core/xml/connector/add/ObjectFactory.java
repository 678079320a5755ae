/*
 * JAXB registry for the connector-add schema. It provides no-argument factories for ConnectorAdd,
 * Message and Connector, plus root-element wrappers named connectorAdd and message in no
 * namespace; these are the request and reply types VmServerAddHandler uses.
 */
package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Message_QNAME = new QName("", "message");
    private final static QName _ConnectorAdd_QNAME = new QName("", "connectorAdd");

    public ObjectFactory() {
    }

    public ConnectorAdd createConnectorAdd() {
        return new ConnectorAdd();
    }

    public Message createMessage() {
        return new Message();
    }

    public Connector createConnector() {
        return new Connector();
    }

    /**
     * Wraps a Message reply as the global message element, declared type Message.
     */
    @XmlElementDecl(namespace = "", name = "message")
    public JAXBElement<Message> createMessage(Message value) {
        return new JAXBElement<Message>(_Message_QNAME, Message.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "connectorAdd")
    public JAXBElement<ConnectorAdd> createConnectorAdd(ConnectorAdd value) {
        return new JAXBElement<ConnectorAdd>(_ConnectorAdd_QNAME, ConnectorAdd.class, null, value);
    }

}
