/*
 * Load-adjust action enum bound to XML by its constant names.
 */
package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Action.
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

	ADD, REMOVE, MODIFY;

	public String value() {
		return name();
	}

	/**
	 * Unknown or differently cased text makes valueOf throw IllegalArgumentException.
	 */
	public static Action fromValue(String v) {
		return valueOf(v);
	}

}
