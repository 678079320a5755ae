/*
 * Root element detailsQuery carrying a node id, a QueryType and a TabName, written in that element
 * order.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DetailsQuery", propOrder = {"nodeId", "nodeType", "tab"})
@XmlRootElement(name = "detailsQuery")
public class DetailsQuery {
    // Primitive int, so an unmarshalled document without nodeId yields 0, not null.
    protected int nodeId;
    // Despite its name, nodeType holds a QueryType, not the nodelist NodeType. Both it and tab are
    // marked required.
    @XmlElement(required = true)
    protected QueryType nodeType;
    @XmlElement(required = true)
    protected TabName tab;

    public DetailsQuery() {
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(int value) {
        this.nodeId = value;
    }

    public QueryType getNodeType() {
        return this.nodeType;
    }

    public void setNodeType(QueryType value) {
        this.nodeType = value;
    }

    public TabName getTab() {
        return this.tab;
    }

    public void setTab(TabName value) {
        this.tab = value;
    }
}
