/*
 * JAXB-bound set of seven optional weekday flags, one per day, each read and written as an element
 * named after its field.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder sets no fixed sequence, so the day elements may appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DayScope", propOrder = {
})
public class DayScope {

    // Each flag is a Boolean, so null (absent) differs from false; unboxing an is...() result
    // without a null check throws NullPointerException.
    protected Boolean fri;
    protected Boolean mon;
    protected Boolean sat;
    protected Boolean sun;
    protected Boolean thu;
    protected Boolean tue;
    protected Boolean wed;

    public Boolean isFri() {
        return fri;
    }

    public void setFri(Boolean value) {
        this.fri = value;
    }

    public Boolean isMon() {
        return mon;
    }

    public void setMon(Boolean value) {
        this.mon = value;
    }

    public Boolean isSat() {
        return sat;
    }

    public void setSat(Boolean value) {
        this.sat = value;
    }

    public Boolean isSun() {
        return sun;
    }

    public void setSun(Boolean value) {
        this.sun = value;
    }

    public Boolean isThu() {
        return thu;
    }

    public void setThu(Boolean value) {
        this.thu = value;
    }

    public Boolean isTue() {
        return tue;
    }

    public void setTue(Boolean value) {
        this.tue = value;
    }

    public Boolean isWed() {
        return wed;
    }

    public void setWed(Boolean value) {
        this.wed = value;
    }

}
