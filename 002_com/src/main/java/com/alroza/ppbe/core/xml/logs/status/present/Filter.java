/*
 * Holds the settings a Query carries as its filter, bound by JAXB straight from the fields as
 * child elements that may appear in any order. Each scope is null when its element is absent,
 * while sizePerPage falls back to 0.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Filter", propOrder = {})
public class Filter {

    protected DateScope date;
    protected DayScope day;
    protected OrderScope order;
    // A primitive, so an omitted element reads as 0 and cannot be told apart from an explicit 0.
    protected int sizePerPage;
    protected TimeScope time;

    public DateScope getDate() {
        return date;
    }

    public void setDate(DateScope value) {
        this.date = value;
    }

    public DayScope getDay() {
        return day;
    }

    public void setDay(DayScope value) {
        this.day = value;
    }

    public OrderScope getOrder() {
        return order;
    }

    public void setOrder(OrderScope value) {
        this.order = value;
    }

    public int getSizePerPage() {
        return sizePerPage;
    }

    public void setSizePerPage(int value) {
        this.sizePerPage = value;
    }

    public TimeScope getTime() {
        return time;
    }

    public void setTime(TimeScope value) {
        this.time = value;
    }

}
