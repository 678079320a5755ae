package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *       This type represents the agents available for monitoring. This 
 *       attribute can also be used to classify trap messages.
 *     
 * <br><br>
 *       <b>Enumeration Value:</b><br>
 * <ul>
 *         <li> ppbea = The PPBE Monitor Agent.</li>
 *         <li> rmc = The PPBE Remote Management Card.</li>
 *       </ul>
 * 
 * 
 * <p>Java class for AgentType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AgentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ppbea"/>
 *     &lt;enumeration value="rmc"/>
 *     &lt;enumeration value="pdu"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AgentType")
@XmlEnum
public enum AgentType {

    /**
     * The PPBE Monitor Agent.
     * 
     */
    @XmlEnumValue("ppbea")
    PPBEA("ppbea"),

    /**
     * The PPBE Remote Management Card.
     * 
     */
    @XmlEnumValue("rmc")
    RMC("rmc"),
    /**
     * The wire text is the lower-case string. Constant order matters only because fromValue walks
     * values() in that order.
     */
    @XmlEnumValue("pdu")
    PDU("pdu");
    private final String value;

    AgentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks up a constant by exact, case-sensitive text. Null, "RMC" or any unlisted string throws
     * IllegalArgumentException with the input as its message.
     */
    public static AgentType fromValue(String v) {
        for (AgentType c: AgentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
