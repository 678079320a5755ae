package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Input complex type: the utility input readings of a status reply.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Input", propOrder = {

})
public class Input {

    protected InputStatusType status;
    protected Integer voltage;
    protected Integer frequency;

    public InputStatusType getStatus() {
        return status;
    }

    public void setStatus(InputStatusType value) {
        this.status = value;
    }

    public Integer getVoltage() {
        return voltage;
    }

    public void setVoltage(Integer value) {
        this.voltage = value;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer value) {
        this.frequency = value;
    }

}
