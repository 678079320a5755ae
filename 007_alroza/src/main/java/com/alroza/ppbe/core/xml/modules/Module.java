package com.alroza.ppbe.core.xml.modules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Module complex type.
 *
 * <p>The following schema fragment (the built-in schema of ModulesFactory) specifies the expected
 * content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Module"&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *     &lt;element name="active" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *     &lt;element name="className" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *   &lt;/sequence&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Module", propOrder = { "name", "active", "className" })
public class Module {

    @XmlElement(required = true)
    protected String name;
    protected boolean active;
    @XmlElement(required = true)
    protected String className;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String value) {
        this.className = value;
    }
}
