/*
 * Carries three XML attributes bound from its fields by JAXB and serves as the required state
 * element of Logs.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogState", propOrder = {})
public class LogState {

    // All three attributes are boxed types, so each stays null when the attribute is missing from
    // the document rather than defaulting to 0 or false.
    @XmlAttribute
    protected Integer current;
    @XmlAttribute
    protected Boolean eof;
    @XmlAttribute
    protected Integer total;

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer value) {
        this.current = value;
    }

    public Boolean isEof() {
        return eof;
    }

    public void setEof(Boolean value) {
        this.eof = value;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer value) {
        this.total = value;
    }

}
