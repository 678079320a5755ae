/*
 * Root config element that gathers one battery, input, output and system section for the facility
 * named by the required facilityId attribute. JAXB binds the fields directly, and each section is
 * left null when absent.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets the four section elements come in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Config", propOrder = {

})
@XmlRootElement(name = "config")
public class Config {

    protected Battery battery;
    protected Input input;
    protected Output output;
    protected System system;
    // A primitive, so it reads 0 rather than null whenever the attribute was never set.
    @XmlAttribute(required = true)
    protected int facilityId;

    public Battery getBattery() {
        return battery;
    }
    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    public Input getInput() {
        return input;
    }
    public void setInput(Input input) {
        this.input = input;
    }

    public Output getOutput() {
        return output;
    }
    public void setOutput(Output output) {
        this.output = output;
    }

    public System getSystem() {
        return system;
    }
    public void setSystem(System system) {
        this.system = system;
    }

    public int getFacilityId() {
        return facilityId;
    }
    public void setFacilityId(int facilityId) {
        this.facilityId = facilityId;
    }

}
