package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Filter complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Filter", propOrder = { })
public class Filter {

    // Every child is optional and may come in any order, since propOrder is empty. Object fields
    // stay null when their element is absent.
    protected Category category;
    protected DateScope date;
    protected DayScope day;
    protected OrderScope order;
    protected Severity severity;
    // Primitive, so it cannot be unset. An absent element reads as 0 and the value is always
    // written, 0 included, so a page size of 0 cannot be told apart from no size given.
    protected int sizePerPage;
    protected TimeScope time;

    /**
     * Gets the value of the category property.
     * 
     * @return possible object is {@link Category }
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value allowed object is {@link Category }
     */
    public void setCategory(Category value) {
        // Stores the reference as given, so later changes to the passed object show through this
        // filter.
        this.category = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return possible object is {@link DateScope }
     */
    public DateScope getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value allowed object is {@link DateScope }
     */
    public void setDate(DateScope value) {
        this.date = value;
    }

    /**
     * Gets the value of the day property.
     * 
     * @return possible object is {@link DayScope }
     */
    public DayScope getDay() {
        return day;
    }

    /**
     * Sets the value of the day property.
     * 
     * @param value allowed object is {@link DayScope }
     */
    public void setDay(DayScope value) {
        this.day = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return possible object is {@link OrderScope }
     */
    public OrderScope getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value allowed object is {@link OrderScope }
     */
    public void setOrder(OrderScope value) {
        this.order = value;
    }

    /**
     * Gets the value of the severity property.
     * 
     * @return possible object is {@link Severity }
     */
    public Severity getSeverity() {
        return severity;
    }

    /**
     * Sets the value of the severity property.
     * 
     * @param value allowed object is {@link Severity }
     */
    public void setSeverity(Severity value) {
        this.severity = value;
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
        // No range check is made; negative values are stored and sent as they are.
        this.sizePerPage = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return possible object is {@link TimeScope }
     */
    public TimeScope getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value allowed object is {@link TimeScope }
     */
    public void setTime(TimeScope value) {
        this.time = value;
    }

}
