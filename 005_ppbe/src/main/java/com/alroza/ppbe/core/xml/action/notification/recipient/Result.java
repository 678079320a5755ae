package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element result wrapping one ResultValue. The field is null when the element is absent,
 * which is distinct from ResultValue.NONE.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result")
@XmlRootElement(name = "result")
public class Result {

    protected ResultValue value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link ResultValue }
     *     
     */
    public ResultValue getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResultValue }
     *     
     */
    public void setValue(ResultValue value) {
        this.value = value;
    }

}
