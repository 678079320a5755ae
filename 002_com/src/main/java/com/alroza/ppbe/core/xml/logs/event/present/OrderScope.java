package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OrderScope complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderScope", propOrder = { })
public class OrderScope {

    // Both children are optional and may come in either order. Null means the element is absent,
    // and nothing is written for it.
    protected OrderColumn column;
    protected Boolean descending;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link OrderColumn }
     */
    public OrderColumn getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link OrderColumn }
     */
    public void setColumn(OrderColumn value) {
        this.column = value;
    }

    /**
     * Gets the value of the descending property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isDescending() {
        // May return null, which is neither true nor false; unboxing it directly throws.
        return descending;
    }

    /**
     * Sets the value of the descending property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setDescending(Boolean value) {
        this.descending = value;
    }

}
