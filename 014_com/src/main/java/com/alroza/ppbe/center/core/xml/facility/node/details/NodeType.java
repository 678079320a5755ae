/*
 * XML enum of node kinds with converters from other enums. The String and LoadType overloads look
 * up constants by exact name.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "NodeType")
@XmlEnum
public enum NodeType {

	UPS, PDU, AGENT, CLIENT, EQUIPMENT, EMPTY, ATS, VCENTER, ESXIHOST;

	public String value() {
		return name();
	}

	public static NodeType fromValue(String v) {
		return valueOf(v);
	}

	public static NodeType fromValue(LoadType type) {
		// The LoadType constant's name must match one of these constants exactly; otherwise
		// valueOf throws IllegalArgumentException.
		return valueOf(type.name());
	}
	
	public static NodeType fromValue(DeviceType type) {
		// Both AGENT and RMC map to UPS. PDU and ATS map to themselves, and any other device type
		// yields null. A null argument throws NullPointerException at the switch.
		switch (type) {
		case AGENT:
		case RMC:
			return UPS;
		case PDU:
			return PDU;
		case ATS:
			return ATS;
		default:
			return null;
		}
	}
}
