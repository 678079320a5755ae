package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ShutdownType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ShutdownType">
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * &lt;enumeration value="HIBERNATION"/>
 * &lt;enumeration value="SHUTDOWN"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ShutdownType")
@XmlEnum
public enum ShutdownType
{
    HIBERNATION,
    SHUTDOWN;
    
    public String value()
    {
        // The XML text is the constant name, so renaming a constant changes what is written and
        // accepted.
        return (name());
    }
    
    public static ShutdownType fromValue(String v)
    {
        // valueOf is case-sensitive. Unknown text throws IllegalArgumentException, and null throws
        // NullPointerException.
        return (valueOf(v));
    }
    
}
