/*
 * View choices for node actions, adding CONNECTOR to DEVICE and LOAD. It is a separate Java type
 * from the nodelist package's ViewType.
 */
package com.alroza.ppbe.center.core.xml.facility.node.action;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ViewType")
@XmlEnum
public enum ViewType {
    DEVICE,
    LOAD,
    CONNECTOR;

    public String value() {
        return name();
    }

    public static ViewType fromValue(String v) {
        return valueOf(v);
    }
}
