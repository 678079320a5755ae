/*
 * JAXB enum of two source types whose XML text is each constant's name; AtsConfig declares SOURCEA
 * as its default.
 */
package com.alroza.ppbe.core.xml.ats.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sourceType")
@XmlEnum
public enum SourceType {

    SOURCEA,
    SOURCEB;

    public String value() {
        return name();
    }

    public static SourceType fromValue(String v) {
        return valueOf(v);
    }

}
