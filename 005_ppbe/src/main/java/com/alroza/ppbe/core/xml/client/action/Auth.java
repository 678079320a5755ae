/*
 * JAXB type for an auth element with one code attribute; lacking a root element annotation, it is
 * written only as a child, such as Action's auth, or when wrapped by ObjectFactory.
 */
package com.alroza.ppbe.core.xml.client.action;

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
