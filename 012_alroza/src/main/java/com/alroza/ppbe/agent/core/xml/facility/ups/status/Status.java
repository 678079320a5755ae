package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Status complex type: the status reply of one facility, with its input, output,
 * battery, system and outlet parts.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Status", propOrder = {

})
@XmlRootElement(name = "status")
public class Status {

    protected Input input;
    protected Output output;
    protected Battery battery;
    protected System system;
    protected Outlets outlets;
    @XmlAttribute(required = true)
    protected int facilityId;

    public Input getInput() {
        return input;
    }

    public void setInput(Input value) {
        this.input = value;
    }

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output value) {
        this.output = value;
    }

    public Battery getBattery() {
        return battery;
    }

    public void setBattery(Battery value) {
        this.battery = value;
    }

    public System getSystem() {
        return system;
    }

    public void setSystem(System value) {
        this.system = value;
    }

    public Outlets getOutlets() {
        return outlets;
    }

    public void setOutlets(Outlets value) {
        this.outlets = value;
    }

    public int getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(int value) {
        this.facilityId = value;
    }

}
