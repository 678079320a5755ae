package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Output complex type: the output readings of a status reply.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Output", propOrder = {

})
public class Output {

    protected OutputStatusType status;
    protected Integer voltage;
    protected Integer frequency;
    protected Integer percentLoad;
    protected Integer wattLoad;

    public OutputStatusType getStatus() {
        return status;
    }

    public void setStatus(OutputStatusType value) {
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

    public Integer getPercentLoad() {
        return percentLoad;
    }

    public void setPercentLoad(Integer value) {
        this.percentLoad = value;
    }

    public Integer getWattLoad() {
        return wattLoad;
    }

    public void setWattLoad(Integer value) {
        this.wattLoad = value;
    }

}
