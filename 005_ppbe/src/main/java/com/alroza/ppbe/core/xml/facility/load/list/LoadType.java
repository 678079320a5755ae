package com.alroza.ppbe.core.xml.facility.load.list;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * the devices type.
 * 
 * <p>Java class for LoadType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LoadType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="ppbea"/>
 *     &lt;enumeration value="ppbec"/>
 *     &lt;enumeration value="equip"/>
 *     &lt;enumeration value="pdu"/>
 *     &lt;enumeration value="ats"/>
 *     &lt;enumeration value="vcenter"/>
 *     &lt;enumeration value="esxihost"/>
 *     &lt;enumeration value="storage"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "LoadType")
@XmlEnum
public enum LoadType {

    /**
     * Here constant names differ from the XML tokens (AGENT is "ppbea", CLIENT is "ppbec").
     * Convert with value and fromValue, not name and valueOf.
     */
    @XmlEnumValue("ppbea")
    AGENT("ppbea"),
    @XmlEnumValue("ppbec")
    CLIENT("ppbec"),
    @XmlEnumValue("equip")
    EQUIP("equip"),
    @XmlEnumValue("pdu")
    PDU("pdu"),
    @XmlEnumValue("ats")
    ATS("ats"),
    // VMware related types
    @XmlEnumValue("vcenter")
    VCENTER("vcenter"),
    @XmlEnumValue("esxihost")
    ESXIHOST("esxihost"),
    @XmlEnumValue("storage")
    STORAGE("storage");
    /**
     * Every constant needs a distinct token, because fromValue returns the first match.
     */
    private final String value;

    LoadType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * An unknown token or null throws IllegalArgumentException carrying the input.
     */
    public static LoadType fromValue(String v) {
        for (LoadType c: LoadType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
