package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmNodeType;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="LoadType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AGENT"/>
 *     &lt;enumeration value="CLIENT"/>
 *     &lt;enumeration value="EQUIPMENT"/>
 *     &lt;enumeration value="EMPTY"/>
 *     &lt;enumeration value="PDU"/>
 *     &lt;enumeration value="ATS"/>
 *     &lt;enumeration value="VCENTER"/>
 *     &lt;enumeration value="ESXIHOST"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "LoadType")
@XmlEnum
public enum LoadType {

	AGENT, CLIENT, EQUIPMENT, EMPTY, PDU, ATS, VCENTER, ESXIHOST;

	public String value() {
		return name();
	}

	/**
	 * Case-sensitive; an unknown name throws IllegalArgumentException.
	 */
	public static LoadType fromValue(String v) {
		return valueOf(v);
	}
	
	/**
	 * The core enum's EQUIP becomes EQUIPMENT. Any constant not listed falls to EMPTY, and a null
	 * argument throws NullPointerException.
	 */
	public static LoadType fromValue(com.alroza.ppbe.core.xml.facility.load.list.LoadType coreLoadType) {
		switch (coreLoadType) {
		case AGENT:
			return AGENT;
		case CLIENT:
			return CLIENT;
		case EQUIP:
			return EQUIPMENT;
		case PDU:
			return PDU;
		case ATS:
			return ATS;
		case ESXIHOST:
			return ESXIHOST;
		case VCENTER:
			return VCENTER;
		default:
			return EMPTY;
		}
	}
	
	/**
	 * Every node type other than ESXI_HOST maps to VCENTER; VIRTUAL_CENTER gets the same result
	 * through its own case.
	 */
	public static LoadType fromValue(VmNodeType vmLoadType) {
		switch (vmLoadType) {
		case VIRTUAL_CENTER:
			return VCENTER;
		case ESXI_HOST:
			return ESXIHOST;
		default:
			return VCENTER;
		}
	}

}
