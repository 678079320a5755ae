package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Outlet complex type: the state of one outlet of a status reply.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet", propOrder = {

})
public class Outlet {

    protected OutletStateType state;
    @XmlAttribute(required = true)
    protected int id;
    @XmlAttribute
    protected Integer index;

    public OutletStateType getState() {
        return state;
    }

    public void setState(OutletStateType value) {
        this.state = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer value) {
        this.index = value;
    }

}
