/*
 * Holds a battery reading for node details: a required BatteryState followed by capacity and
 * runtime integers, written in that element order.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery", propOrder = {"state", "capacity", "runtime"})
public class Battery {
    @XmlElement(required = true)
    protected BatteryState state;
    // Capacity and runtime are primitives, so both default to 0 and are always written when
    // marshalled. As a result, a zero cannot be told apart from a reading that was never set.
    protected int capacity;
    protected int runtime;

    public Battery() {
    }

    public BatteryState getState() {
        return this.state;
    }

    public void setState(BatteryState value) {
        this.state = value;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public void setCapacity(int value) {
        this.capacity = value;
    }

    public int getRuntime() {
        return this.runtime;
    }

    public void setRuntime(int value) {
        this.runtime = value;
    }
}
