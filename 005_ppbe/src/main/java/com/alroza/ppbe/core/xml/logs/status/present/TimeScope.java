/*
 * JAXB-bound optional begin and end pair used as a Filter's time range, marshalled with begin
 * ahead of end per propOrder.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeScope", propOrder = {
        "begin",
        "end"
})
public class TimeScope {

    // Both bounds are nullable, so either can be left out of the XML.
    protected Long begin;
    protected Long end;

    public Long getBegin() {
        return begin;
    }

    public void setBegin(Long value) {
        this.begin = value;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long value) {
        this.end = value;
    }

}
