/*
 * Lists the node kinds with the strings JAXB uses for them in XML. Besides the string lookup, it
 * classifies each kind as the TargetKind passed with system task parameters. Not every node type
 * has such a kind, and for those the classification returns null instead of throwing.
 */
package com.alroza.ppbe.center.core.xml.management.present;

import com.alroza.ppbe.core.event.EventInfo.TargetKind;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NodeType.
 * 
 */
@XmlType(name = "NodeType")
@XmlEnum
public enum NodeType {

	@XmlEnumValue("type_ups")
	TYPE_UPS("type_ups"),
	@XmlEnumValue("type_pdu")
	TYPE_PDU("type_pdu"),
	@XmlEnumValue("type_equipment")
	TYPE_EQUIPMENT("type_equipment"),
	@XmlEnumValue("type_client")
	TYPE_CLIENT("type_client"),
	@XmlEnumValue("type_agent")
	TYPE_AGENT("type_agent"),
	@XmlEnumValue("type_pdu_load")
	TYPE_PDU_LOAD("type_pdu_load"),
	@XmlEnumValue("type_utility")
	TYPE_UTILITY("type_utility"),
	@XmlEnumValue("type_group")
	TYPE_GROUP("type_group"),
	@XmlEnumValue("type_empty")
	TYPE_EMPTY("type_empty"),
	@XmlEnumValue("type_ats")
	TYPE_ATS("type_ats"),
	@XmlEnumValue("type_ats_load")
	TYPE_ATS_LOAD("type_ats_load"),
	@XmlEnumValue("type_vcenter")
	TYPE_VCENTER("type_vcenter"),
	@XmlEnumValue("type_esx")
	TYPE_ESX("type_esx"),
	@XmlEnumValue("type_vm")
	TYPE_VM("type_vm");
	private final String value;

	NodeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Unlike getSysTaskParamType, an unknown or null string here throws IllegalArgumentException.
	 */
	public static NodeType fromValue(String v) {
		for (NodeType c : NodeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * UPS, PDU and ATS count as DEVICE and TYPE_GROUP as GROUP. Agent, client, empty, PDU load,
	 * ATS load and equipment all count as LOAD. A null nodeType throws NullPointerException at the
	 * switch.
	 */
	public static TargetKind getSysTaskParamType(NodeType nodeType) {
		switch (nodeType) {
		case TYPE_AGENT:
			return TargetKind.LOAD;
		case TYPE_UPS:
			return TargetKind.DEVICE;
		case TYPE_PDU:
			return TargetKind.DEVICE;
		case TYPE_CLIENT:
			return TargetKind.LOAD;
		case TYPE_EMPTY:
			return TargetKind.LOAD;
		case TYPE_PDU_LOAD:
			return TargetKind.LOAD;
		case TYPE_ATS:
			return TargetKind.DEVICE;
		case TYPE_ATS_LOAD:
			return TargetKind.LOAD;
		case TYPE_EQUIPMENT:
			return TargetKind.LOAD;
		case TYPE_GROUP:
			return TargetKind.GROUP;
		// TYPE_UTILITY, TYPE_VCENTER, TYPE_ESX and TYPE_VM reach this branch, so callers must
		// handle a null result for them.
		default:
			return null;
		}
	}

}
