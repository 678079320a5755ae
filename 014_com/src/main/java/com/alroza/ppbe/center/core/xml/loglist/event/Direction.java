package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Direction.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Direction">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ASC"/>
 *     &lt;enumeration value="DESC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Direction")
@XmlEnum
public enum Direction {

	/**
	 * FilterUtil.decideDirection maps ASC to 0 and anything else, null included, to 1.
	 */
	ASC,
	DESC;

	public String value() {
		return name();
	}

	public static Direction fromValue(String v) {
		return valueOf(v);
	}

}
