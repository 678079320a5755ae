package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ColumnName.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ColumnName">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NAME"/>
 *     &lt;enumeration value="TIME"/>
 *     &lt;enumeration value="EVENT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ColumnName")
@XmlEnum
public enum ColumnName {

	/**
	 * FilterUtil.columnNameSort maps NAME and TIME both to 0 and EVENT to 1. Renaming a constant
	 * also changes the XML text.
	 */
	NAME,
	TIME,
	EVENT;

	public String value() {
		return name();
	}

	public static ColumnName fromValue(String v) {
		return valueOf(v);
	}

}
