package com.alroza.ppbe.core.xml.client.setup;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Command.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Command">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="abort"/>
 *     &lt;enumeration value="redo"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Command")
@XmlEnum
public enum Command {

    @XmlEnumValue("abort")
    ABORT("abort"),
    @XmlEnumValue("redo")
    REDO("redo");
    private final String value;

    Command(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "ABORT" fails. A null argument matches nothing
     * because equals(null) is false.
     */
    public static Command fromValue(String v) {
        for (Command c: Command.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected text itself, or "null" when null was passed.
        throw new IllegalArgumentException(v);
    }

}
