/*
 * Virtual machine power states bound to XML by exact constant name; fromValue throws on unknown
 * text.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VmState")
@XmlEnum
public enum VmState
{
	ON, OFF, SUSPEND;

	public String value()
	{
		return name();
	}

	public static VmState fromValue(String v)
	{
		return valueOf(v);
	}
}
