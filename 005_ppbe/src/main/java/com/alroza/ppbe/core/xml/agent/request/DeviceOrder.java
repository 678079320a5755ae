package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DeviceOrder.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="DeviceOrder">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="MASTER_DEVICE"/>
 *     &lt;enumeration value="SLAVE_DEVICE"/>
 *     &lt;enumeration value="SLAVE_PARALLEL_DEVICE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DeviceOrder")
@XmlEnum
public enum DeviceOrder {

	/**
	 * The constant names are the XML literals. MASTER_DEVICE is the literal named as the default
	 * of Client.deviceOrder, so renaming it breaks that default.
	 */
	MASTER_DEVICE, SLAVE_DEVICE, SLAVE_PARALLEL_DEVICE;

	public String value() {
		return name();
	}

	/**
	 * An unknown literal throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static DeviceOrder fromValue(String v) {
		return valueOf(v);
	}

}
