/*
 * Carries four attributes of a Query, bound from its fields by JAXB, with no logic beyond plain
 * accessors.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryState", propOrder = {})
public class QueryState {

    // Every attribute is boxed, so an absent attribute reads as null; the is-getters return
    // Boolean, and unboxing one in a condition throws NullPointerException when that attribute was
    // not sent.
    @XmlAttribute
    protected Integer current;
    @XmlAttribute
    protected Boolean lastRequest;
    @XmlAttribute
    protected Boolean next;
    @XmlAttribute
    protected Integer sizePerRequest;

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer value) {
        this.current = value;
    }

    public Boolean isLastRequest() {
        return lastRequest;
    }

    public void setLastRequest(Boolean value) {
        this.lastRequest = value;
    }

    public Boolean isNext() {
        return next;
    }

    public void setNext(Boolean value) {
        this.next = value;
    }

    // Stored as given; no range check rejects zero or negative values.
    public Integer getSizePerRequest() {
        return sizePerRequest;
    }

    public void setSizePerRequest(Integer value) {
        this.sizePerRequest = value;
    }

}
