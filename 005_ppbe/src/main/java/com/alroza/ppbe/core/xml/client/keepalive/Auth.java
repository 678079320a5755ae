/*
 * JAXB type for the auth element inside a keepalive, holding one code attribute that is flagged
 * required for the schema though the field itself can still be null.
 */
package com.alroza.ppbe.core.xml.client.keepalive;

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
