/*
 * JAXB root element "outlet" naming an outlet by id with an optional flag; the child elements may
 * come in any order.
 */
package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "outlet")
@XmlType(name = "Outlet", propOrder = {})
public class Outlet {

    protected int id;
    // Wrapper Boolean: null when the element is absent and then left out on output, while id
    // defaults to 0.
    protected Boolean preventEarlyOff;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public Boolean isPreventEarlyOff() {
        return preventEarlyOff;
    }

    public void setPreventEarlyOff(Boolean value) {
        this.preventEarlyOff = value;
    }

}
