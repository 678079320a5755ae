package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every part is optional and may come in any order. Absent scopes stay null, so each must be
 * checked before use.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Filter", propOrder = {
})
public class Filter {

    protected DateScope date;
    protected DayScope day;
    // Sort column and direction. Null when no order element was sent.
    protected OrderScope order;
    // Primitive, so a missing element reads as 0 and is always written. 0 and absent look the
    // same.
    protected int sizePerPage;
    // Resolves to the TimeScope in this package, not the one in the event package.
    protected TimeScope time;

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link DateScope }
     *     
     */
    public DateScope getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateScope }
     *     
     */
    public void setDate(DateScope value) {
        this.date = value;
    }

    /**
     * Gets the value of the day property.
     * 
     * @return
     *     possible object is
     *     {@link DayScope }
     *     
     */
    public DayScope getDay() {
        return day;
    }

    /**
     * Sets the value of the day property.
     * 
     * @param value
     *     allowed object is
     *     {@link DayScope }
     *     
     */
    public void setDay(DayScope value) {
        this.day = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link OrderScope }
     *     
     */
    public OrderScope getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderScope }
     *     
     */
    public void setOrder(OrderScope value) {
        this.order = value;
    }

    /**
     * Gets the value of the sizePerPage property.
     * 
     */
    public int getSizePerPage() {
        return sizePerPage;
    }

    /**
     * Sets the value of the sizePerPage property.
     * 
     */
    public void setSizePerPage(int value) {
        this.sizePerPage = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link TimeScope }
     *     
     */
    public TimeScope getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeScope }
     *     
     */
    public void setTime(TimeScope value) {
        this.time = value;
    }

}
