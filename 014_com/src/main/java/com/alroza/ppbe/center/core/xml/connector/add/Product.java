/*
 * VMware product kinds a connector can name, a vCenter server or an ESX/ESXi host, bound to XML by
 * constant name.
 */
package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Product")
@XmlEnum
public enum Product {

    VCENTER,
    ESX_ESXI;

    public String value() {
        return name();
    }

    public static Product fromValue(String v) {
        return valueOf(v);
    }

}
