/*
 * Pairs an OrderColumn with a descending flag, both bound as child elements in any order and both
 * left null when absent.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderScope", propOrder = {})
public class OrderScope {

    protected OrderColumn column;
    protected Boolean descending;

    public OrderColumn getColumn() {
        return column;
    }

    public void setColumn(OrderColumn value) {
        this.column = value;
    }

    // Returns the boxed value, so callers must handle null before unboxing.
    public Boolean isDescending() {
        return descending;
    }

    public void setDescending(Boolean descending) {
        this.descending = descending;
    }

}
