/*
 * A pair of Boundary values, a required limit and an optional middle, each its own child element.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Frequency", propOrder = {

})
public class Frequency {

    // The required flag shapes the generated schema. Input without limit still unmarshals, leaving
    // this field null.
    @XmlElement(required = true)
    protected Boundary limit;
    protected Boundary middle;

    public Boundary getLimit() {
        return limit;
    }

    public void setLimit(Boundary value) {
        this.limit = value;
    }

    public Boundary getMiddle() {
        return middle;
    }

    public void setMiddle(Boundary value) {
        this.middle = value;
    }

}
