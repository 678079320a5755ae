/*
 * Enumerates fault conditions for XML binding, holding only NORMAL, which value and fromValue
 * convert by its exact constant name.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * 故障状态
 * 
 */
@XmlType(name = "FaultCondition")
@XmlEnum
public enum FaultCondition {

	NORMAL;

	public String value() {
		return name();
	}

	public static FaultCondition fromValue(String v) {
		return valueOf(v);
	}

}
