/*
 * Maps node kinds to lowercase XML values such as type_ups. It converts to a constant both from
 * those strings and from a structure LoadType.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "NodeType")
@XmlEnum
public enum NodeType {
    @XmlEnumValue("type_ups")
    TYPE_UPS("type_ups"),
    @XmlEnumValue("type_pdu")
    TYPE_PDU("type_pdu"),
    @XmlEnumValue("type_ats")
    TYPE_ATS("type_ats"),
    @XmlEnumValue("type_equipment")
    TYPE_EQUIPMENT("type_equipment"),
    @XmlEnumValue("type_client")
    TYPE_CLIENT("type_client"),
    @XmlEnumValue("type_agent")
    TYPE_AGENT("type_agent"),
    @XmlEnumValue("type_utility")
    TYPE_UTILITY("type_utility"),
    @XmlEnumValue("type_group")
    TYPE_GROUP("type_group"),
    @XmlEnumValue("type_empty")
    TYPE_EMPTY("type_empty");

    private final String value;

    NodeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches the constants in order, comparing each stored value. An unknown or null string ends
     * in IllegalArgumentException; for example "TYPE_UPS" fails, because only "type_ups" matches.
     */
    public static NodeType fromValue(String v) {
        for (NodeType c: NodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    /**
     * Only AGENT, CLIENT and EQUIPMENT have counterparts here, and any other LoadType yields
     * TYPE_EMPTY. A null type throws NullPointerException from the switch.
     */
    public static NodeType fromValue(LoadType type) {
    	switch (type) {
    		case AGENT:
    			return TYPE_AGENT;
    		case CLIENT:
    			return TYPE_CLIENT;
    		case EQUIPMENT:
    			return TYPE_EQUIPMENT;
			default:
				return TYPE_EMPTY;
    	}
    }

}
