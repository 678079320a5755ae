package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AllowEmptyInquire.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AllowEmptyInquire">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="allow"/>
 *     &lt;enumeration value="deny"/>
 *     &lt;enumeration value="must"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AllowEmptyInquire")
@XmlEnum
public enum AllowEmptyInquire {

    @XmlEnumValue("allow")
    ALLOW("allow"),
    @XmlEnumValue("deny")
    DENY("deny"),
    @XmlEnumValue("must")
    MUST("must");
    /**
     * The XML text is lowercase while the constant names are uppercase. Use value() to get the
     * text that goes into the XML; name() gives the uppercase constant name.
     */
    private final String value;

    AllowEmptyInquire(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is case-sensitive, so "ALLOW" does not match. Unknown text throws
     * IllegalArgumentException with the input as the message. Null also throws
     * IllegalArgumentException, because equals(null) is false for every constant.
     */
    public static AllowEmptyInquire fromValue(String v) {
        for (AllowEmptyInquire c: AllowEmptyInquire.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
