/*
 * XML enum of four status levels; the WarningLevel overload works only if that enum's constant
 * names match these exactly.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Status")
@XmlEnum
public enum Status {

	NORMAL, SEVERE, WARNING, UNTOUCHED;

	public String value() {
		return name();
	}

	public static Status fromValue(String v) {
		return valueOf(v);
	}

	public static Status fromValue(WarningLevel level) {
		// valueOf throws IllegalArgumentException when the level's name has no counterpart here.
		return valueOf(level.name());
	}

}
