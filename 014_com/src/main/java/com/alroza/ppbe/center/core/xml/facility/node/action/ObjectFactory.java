/*
 * Registry for the node action package. It creates NodeAction and Successful instances and
 * declares nodeAction and successful as global elements without a namespace.
 */
package com.alroza.ppbe.center.core.xml.facility.node.action;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _NodeAction_QNAME = new QName("", "nodeAction");
    private static final QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public NodeAction createNodeAction() {
        return new NodeAction();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * The JAXBElement carries the nodeAction name and a null scope, which lets a NodeAction be
     * marshalled as a document root.
     */
    @XmlElementDecl(namespace = "", name = "nodeAction")
    public JAXBElement<NodeAction> createNodeAction(NodeAction value) {
        return new JAXBElement<NodeAction>(_NodeAction_QNAME, NodeAction.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }
}
