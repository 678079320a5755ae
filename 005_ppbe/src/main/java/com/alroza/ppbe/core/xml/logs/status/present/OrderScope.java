package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Both parts are optional and may come in any order. A null column or descending means that part
 * was not sent, and it is left out when written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderScope", propOrder = {
})
public class OrderScope {

    protected OrderColumn column;
    // Boolean, not boolean, so check for null before unboxing.
    protected Boolean descending;

    /**
     * Gets the value of the column property.
     * 
     * @return
     *     possible object is
     *     {@link OrderColumn }
     *     
     */
    public OrderColumn getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderColumn }
     *     
     */
    public void setColumn(OrderColumn value) {
        this.column = value;
    }

    /**
     * Gets the value of the descending property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDescending() {
        return descending;
    }

    /**
     * Sets the value of the descending property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDescending(Boolean value) {
        this.descending = value;
    }

}
