package com.alroza.ppbe.core.xml.modules;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Modules complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Modules"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}module" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Modules", propOrder = { "module" })
@XmlRootElement(name = "modules")
public class Modules {

    // The schema requires one or more module children, but this field is null until first read or
    // filled by unmarshalling.
    @XmlElement(required = true)
    protected List<Module> module;

    /**
     * Gets the value of the module property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the module property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getModule().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Module }
     *
     */
    public List<Module> getModule() {
        if (module == null) {
            // Lazy creation guarantees a non-null list, so an empty modules element or a new
            // instance yields an empty list.
            module = new ArrayList<>();
        }
        // Callers get the live list, and any change they make is reflected when marshalling.
        return module;
    }

}
