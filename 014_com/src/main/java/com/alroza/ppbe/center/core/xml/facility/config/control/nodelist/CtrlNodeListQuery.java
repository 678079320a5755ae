/*
 * Carries a node-list control query made of a node id, a ViewType, a NodeCtrlAction and an
 * optional NodeType. The fields are bound to XML in that element order.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ctrlNodeListQuery", propOrder = {"nodeId", "view", "nodeCtrlAction", "nodeType"})
public class CtrlNodeListQuery {
    // Primitive, so a missing nodeId element leaves it at 0 rather than null.
    protected int nodeId;
    // Marked required in the schema, like nodeCtrlAction, while nodeType may be omitted.
    @XmlElement(required = true)
    protected ViewType view;
    @XmlElement(required = true)
    protected NodeCtrlAction nodeCtrlAction;
    // Optional element, and it stays null when not sent.
    protected NodeType nodeType;

    public CtrlNodeListQuery() {
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(int value) {
        this.nodeId = value;
    }

    public ViewType getView() {
        return this.view;
    }

    public void setView(ViewType value) {
        this.view = value;
    }

    public NodeCtrlAction getNodeCtrlAction() {
        return this.nodeCtrlAction;
    }

    public void setNodeCtrlAction(NodeCtrlAction value) {
        this.nodeCtrlAction = value;
    }

    public NodeType getNodeType() {
        return this.nodeType;
    }

    public void setNodeType(NodeType value) {
        this.nodeType = value;
    }
}
