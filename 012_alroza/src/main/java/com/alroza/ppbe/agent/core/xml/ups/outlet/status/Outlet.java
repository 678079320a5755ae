package com.alroza.ppbe.agent.core.xml.ups.outlet.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One outlet of an outlet status reply: its id and state.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet")
public class Outlet
{

    @XmlAttribute(required = true)
    protected int id;
    @XmlAttribute
    protected State state;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public State getState() {
        return state;
    }

    public void setState(State value) {
        this.state = value;
    }

}
