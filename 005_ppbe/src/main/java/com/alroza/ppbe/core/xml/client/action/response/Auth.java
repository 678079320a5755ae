/*
 * JAXB type for an auth element with a single code attribute, the same shape as the request
 * package's Auth; ActResponse and this package's ObjectFactory use that other Auth, not this one.
 */
package com.alroza.ppbe.core.xml.client.action.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Auth")
public class Auth {

    @XmlAttribute(required = true)
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
