/*
 * Holds a facility's system section for XML binding: the required state, a temperature, a fault
 * condition, a schedule value and a flag for local communication. Inside this package the plain
 * name System refers to this class and not to java.lang.System.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System", propOrder = {
    "state",
    "temperature",
    "faultCondition",
    "schedule",
    "localCommEstablished"
})
public class System {

    @XmlElement(required = true)
    protected SystemState state;

    // This is a primitive, so it reads 0 until set and is always bound; schedule and
    // localCommEstablished are wrapper types and may be null.
    protected float temperature;

    protected FaultCondition faultCondition;

    protected Long schedule;

    protected Boolean localCommEstablished;

    public SystemState getState() {
        return state;
    }

    public void setState(SystemState value) {
        this.state = value;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float value) {
        this.temperature = value;
    }

    public FaultCondition getFaultCondition() {
        return faultCondition;
    }

    public void setFaultCondition(FaultCondition value) {
        this.faultCondition = value;
    }

    public Long getSchedule() {
        return schedule;
    }

    public void setSchedule(Long value) {
    	this.schedule = value;
    }

    public Boolean isLocalCommEstablished() {
        return localCommEstablished;
    }

    public void setLocalCommEstablished(Boolean value) {
        this.localCommEstablished = value;
    }

}
