/*
 * Binds the SETUP and REMOVE actions to XML by constant name, and fromValue throws on unknown
 * text.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {
	SETUP, REMOVE;
	
	public String value() {
		return name();
	}

	public static Action fromValue(String v) {
		return valueOf(v);
	}
}
