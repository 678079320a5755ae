/*
 * JAXB bean for the successful root element, carrying an optional id and errorCode in that order.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
    "id",
    "errorCode"
})
@XmlRootElement(name = "successful")
public class Successful {

    // The boxed Integer fields stay null when their element is absent, so callers can tell a
    // missing value from 0.
    protected Integer id;
    protected Integer errorCode;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer value) {
        this.errorCode = value;
    }

}
