/*
 * Selects between DEVICE and LOAD views for node-list queries. XML values equal the constant
 * names, and fromValue throws for unknown names.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ViewType")
@XmlEnum
public enum ViewType {
    DEVICE,
    LOAD;

    public String value() {
        return name();
    }

    public static ViewType fromValue(String v) {
        return valueOf(v);
    }
}
