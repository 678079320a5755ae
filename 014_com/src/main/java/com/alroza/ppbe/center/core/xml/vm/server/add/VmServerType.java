package com.alroza.ppbe.center.core.xml.vm.server.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DeviceType.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DeviceType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="VIRTUAL_CENTER"/>
 *     &lt;enumeration value="ESXI_HOST"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "DeviceType")
@XmlEnum
public enum VmServerType {

    /**
     * The XML type name is DeviceType, not VmServerType. Constants map to XML text by their exact
     * names.
     */
    VIRTUAL_CENTER,
    ESXI_HOST;

    public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive match. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static VmServerType fromValue(String v) {
        return valueOf(v);
    }

}
