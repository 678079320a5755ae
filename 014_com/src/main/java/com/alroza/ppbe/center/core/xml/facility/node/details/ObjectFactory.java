/*
 * JAXB registry that the runtime uses to create every bound class listed here. It also wraps
 * NodeSummary, DetailsQuery, NodeStatus and NodeInfo in JAXBElement under element names with no
 * namespace. The no-argument create methods return fresh empty instances. The overloads that take
 * a value tie that instance to its declared element name for marshalling.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _NodeSummary_QNAME = new QName("", "nodeSummary");
	private final static QName _DetailsQuery_QNAME = new QName("", "detailsQuery");
	private final static QName _NodeStatus_QNAME = new QName("", "nodeStatus");
	private final static QName _NodeInfo_QNAME= new QName("", "nodeInfo");

	/**
	 * JAXB instantiates the registry reflectively, which is why it needs a public no-argument
	 * constructor.
	 */
	public ObjectFactory() {

	}

	/**
	 * Each of these factories only calls the default constructor; none of them sets any field.
	 */
	public NodeSummary createNodeSummary() {
		return new NodeSummary();
	}

	public Output createOutput() {
		return new Output();
	}

	public System createSystem() {
		return new System();
	}

	public GroupSummary createGroupSummary() {
		return new GroupSummary();
	}

	public StatusStatistics createStatusStatistics() {
		return new StatusStatistics();
	}

	public Battery createBattery() {
		return new Battery();
	}

	public Input createInput() {
		return new Input();
	}

	public DetailsQuery createDetailsQuery() {
		return new DetailsQuery();
	}

	public TypeStatistics createTypeStatistics() {
		return new TypeStatistics();
	}

	public NodeStatus createNodeStatus() {
		return new NodeStatus();
	}

	public LoadSummary createLoadSummary() {
		return new LoadSummary();
	}

	public DeviceSummary createDeviceSummary() {
		return new DeviceSummary();
	}

	public PduOutlet createPduOutlet() {
		return new PduOutlet();
	}

	public NodeInfo createNodeInfo() {
		return new NodeInfo();
	}
	
	/**
	 * The scope argument is null, so the element is declared globally rather than only inside a
	 * particular parent type.
	 */
	@XmlElementDecl(namespace = "", name = "nodeSummary")
	public JAXBElement<NodeSummary> createNodeSummary(NodeSummary value) {
		return new JAXBElement<NodeSummary>(_NodeSummary_QNAME, NodeSummary.class, null, value);
	}
	
	@XmlElementDecl(namespace = "", name = "detailsQuery")
	public JAXBElement<DetailsQuery> createDetailsQuery(DetailsQuery value) {
		return new JAXBElement<DetailsQuery>(_DetailsQuery_QNAME, DetailsQuery.class, null, value);
	}
	
	@XmlElementDecl(namespace = "", name = "nodeStatus")
	public JAXBElement<NodeStatus> createNodeStatus(NodeStatus value) {
		return new JAXBElement<NodeStatus>(_NodeStatus_QNAME, NodeStatus.class, null, value);
	}
	
	@XmlElementDecl(namespace = "", name = "nodeInfo")
	public JAXBElement<NodeInfo> createNodeInfo(NodeInfo value) {
		return new JAXBElement<NodeInfo>(_NodeInfo_QNAME, NodeInfo.class, null, value);
	}

}
