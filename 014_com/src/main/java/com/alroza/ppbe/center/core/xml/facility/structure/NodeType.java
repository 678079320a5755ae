package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NodeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="NodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="GROUP"/>
 *     &lt;enumeration value="DEVICE"/>
 *     &lt;enumeration value="LOAD"/>
 *     &lt;enumeration value="VCENTER"/>
 *     &lt;enumeration value="ESXIHOST"/>
 *     &lt;enumeration value="VIRTUALMACHINE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "NodeType")
@XmlEnum
public enum NodeType {

    GROUP,

    DEVICE,

    LOAD, VCENTER, ESXIHOST, VIRTUALMACHINE;
    
    /**
     * Returns the constant name, which is also its XML value, since no XmlEnumValue renames it.
     */
    public String value() {
        return name();
    }

    /**
     * Accepts exactly the constant names. Any other string throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static NodeType fromValue(String v) {
        return valueOf(v);
    }
}
