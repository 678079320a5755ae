package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds an optional begin and end pair. Nothing here checks that begin comes before end or that
 * either value lies in any range.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivationTime", propOrder = {

})
public class ActivationTime {

    // Boxed Long, so a missing element stays null instead of becoming zero.
    protected Long begin;
    protected Long end;

    /**
     * Gets the value of the begin property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBegin() {
        return begin;
    }

    /**
     * Sets the value of the begin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBegin(Long value) {
        this.begin = value;
    }

    /**
     * Gets the value of the end property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getEnd() {
        return end;
    }

    /**
     * Sets the value of the end property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setEnd(Long value) {
        this.end = value;
    }

}
