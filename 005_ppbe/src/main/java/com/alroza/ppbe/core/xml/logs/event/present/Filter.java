package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Filter complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Filter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{}category" minOccurs="0"/>
 *         &lt;element ref="{}date" minOccurs="0"/>
 *         &lt;element ref="{}day" minOccurs="0"/>
 *         &lt;element ref="{}order" minOccurs="0"/>
 *         &lt;element ref="{}severity" minOccurs="0"/>
 *         &lt;element name="sizePerPage" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element ref="{}time" minOccurs="0"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Filter", propOrder = {

})
public class Filter {

    // An empty propOrder means these children may appear in any order. Each object field is null
    // when its element is absent.
    protected Category category;
    // The element name comes from the field, so this binds <date>, not the dateScope element
    // declared in the ObjectFactory. Likewise day, order and time bind under their field names.
    protected DateScope date;
    protected DayScope day;
    protected OrderScope order;
    protected Severity severity;
    // This is a primitive int, so it reads as 0 when sizePerPage is absent and is always written
    // on output, even if it was never set. An explicit 0 cannot be told apart from a missing
    // element.
    protected int sizePerPage;
    protected TimeScope time;

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link Category }
     *     
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link Category }
     *     
     */
    public void setCategory(Category value) {
        this.category = value;
    }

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
     * Gets the value of the severity property.
     * 
     * @return
     *     possible object is
     *     {@link Severity }
     *     
     */
    public Severity getSeverity() {
        return severity;
    }

    /**
     * Sets the value of the severity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Severity }
     *     
     */
    public void setSeverity(Severity value) {
        this.severity = value;
    }

    /**
     * Gets the value of the sizePerPage property.
     * 
     */
    public int getSizePerPage() {
        // Never null. A result of 0 covers both an explicit 0 and an absent element, so any paging
        // built on it must handle zero.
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
