package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LogState complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogState", propOrder = { })
public class LogState {

    // Each field maps to an XML attribute of the same name, not a child element. A null field
    // means the attribute is absent, and it is omitted on output.
    @XmlAttribute
    protected Integer current;
    @XmlAttribute
    protected Boolean eof;
    @XmlAttribute
    protected Integer total;

    /**
     * Gets the value of the current property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getCurrent() {
        return current;
    }

    /**
     * Sets the value of the current property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setCurrent(Integer value) {
        this.current = value;
    }

    /**
     * Gets the value of the eof property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isEof() {
        // Null when the attribute was absent, so test with Boolean.TRUE.equals rather than
        // unboxing.
        return eof;
    }

    /**
     * Sets the value of the eof property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setEof(Boolean value) {
        this.eof = value;
    }

    /**
     * Gets the value of the total property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setTotal(Integer value) {
        this.total = value;
    }

}
