/*
 * VMware node kinds bound to XML by constant name; fromValue uses valueOf, so unknown text throws
 * IllegalArgumentException.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VmNodeType")
@XmlEnum
public enum VmNodeType {

	VIRTUAL_CENTER,	ESXI_HOST;

	public String value() {
		return name();
	}

	public static VmNodeType fromValue(String v) {
		return valueOf(v);
	}

}
