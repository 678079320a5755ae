/*
 * JAXB type for the reply's data element, holding one code attribute that is always written
 * because the field is a primitive int.
 */
package com.alroza.ppbe.core.xml.client.action.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {

    @XmlAttribute
    protected int code;

    public Integer getCode() {
        return code;
    }

    /**
     * The argument is unboxed, so passing null throws NullPointerException.
     */
    public void setCode(Integer value) {
        this.code = value;
    }

}
