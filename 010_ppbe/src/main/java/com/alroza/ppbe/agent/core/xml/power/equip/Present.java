/*
 * Root element present carrying one id as a child element, not an attribute. As a primitive int it
 * reads 0 when that element is absent.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Present", propOrder = { "id" })
@XmlRootElement(name = "present")
public class Present {

    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

}
