package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadState.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="LoadState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NOLOAD"/>
 *     &lt;enumeration value="NORMAL"/>
 *     &lt;enumeration value="LOWLOAD"/>
 *     &lt;enumeration value="NEAR_OVERLOAD"/>
 *     &lt;enumeration value="OVERLOAD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "LoadState")
@XmlEnum
public enum LoadState {

	NOLOAD, NORMAL, LOWLOAD, NEAR_OVERLOAD, OVERLOAD;

	public String value() {
		return name();
	}

	public static LoadState fromValue(String v) {
		return valueOf(v);
	}
	
	/**
	 * Maps by declaration order, from 0 for NOLOAD to 4 for OVERLOAD, so reordering the constants
	 * changes the mapping. Any other int throws ArrayIndexOutOfBoundsException.
	 */
	public static LoadState fromValue(int loadState) {
		return LoadState.values()[loadState];
	}

}
