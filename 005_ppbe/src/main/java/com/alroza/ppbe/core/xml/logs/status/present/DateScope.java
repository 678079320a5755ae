/*
 * JAXB-bound holder for an optional begin and end range; both bounds are nullable Longs, and
 * propOrder writes begin before end.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateScope", propOrder = {
        "begin",
        "end"
})
public class DateScope {

    // A null bound is left out of the XML when marshalled.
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
