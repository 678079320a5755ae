/*
 * JAXB type for a data element whose three values travel as attributes named hash, id and
 * sdStatus, bound through the fields rather than the accessors.
 */
package com.alroza.ppbe.core.xml.client.action;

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
    protected String hash;
    @XmlAttribute
    protected Integer id;
    /**
     * Primitive, so it is always written, as 0 when never set, while a null hash or id is simply
     * left out.
     */
    @XmlAttribute
    protected int sdStatus;

    public String getHash() {
        return hash;
    }

    public void setHash(String value) {
        this.hash = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getSdStatus() {
        return sdStatus;
    }

    /**
     * The argument is unboxed, so passing null throws NullPointerException.
     */
    public void setSdStatus(Integer value) {
        this.sdStatus = value;
    }

}
