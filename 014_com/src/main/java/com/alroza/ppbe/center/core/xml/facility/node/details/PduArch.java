/*
 * XML enum of PDU kinds, plus a converter from the structure package's PduArch.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PduArch")
@XmlEnum
public enum PduArch {

	SWITCHED, MONITORED;

	public String value() {
		return name();
	}

	public static PduArch fromValue(String v) {
		return valueOf(v);
	}
	
	/**
	 * SWITCH becomes SWITCHED and MONITOR becomes MONITORED. Any other source constant falls
	 * through to null, and a null argument throws NullPointerException at the switch.
	 */
	public static PduArch fromValue(com.alroza.ppbe.center.core.xml.facility.structure.PduArch arch) {
		switch(arch) {
		case SWITCH:
			return SWITCHED;
		case MONITOR:
			return MONITORED;
		}
		
		return null;
	}

}
