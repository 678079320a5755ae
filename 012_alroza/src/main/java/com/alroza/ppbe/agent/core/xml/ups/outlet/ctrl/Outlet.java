package com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One outlet of an outlet control request: its id and the action to apply.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet")
public class Outlet
{

    @XmlAttribute(required = true)
    protected int id;
    @XmlAttribute(required = true)
    protected Action action;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action value) {
        this.action = value;
    }

}
