/*
 * Enumerates the two diagnostic kinds for XML binding; value and fromValue map each constant to
 * and from its exact name.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * 诊断类型
 * 
 */
@XmlType(name = "DiagnosticType")
@XmlEnum
public enum DiagnosticType {

	DEEP,
	QUICK;

	public String value() {
		return name();
	}

	public static DiagnosticType fromValue(String v) {
		return valueOf(v);
	}

}
