package com.alroza.ppbe.core.xml.host.module.probe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for Modules complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Modules", propOrder = {"module"})
@XmlRootElement(name = "modules")
public class Modules {

    // required only marks the element as mandatory in a generated schema. Unmarshalling without a
    // schema does not check it, so the list can come back empty.
    @XmlElement(required = true)
    protected List<Module> module;

    /**
     * Gets the value of the module property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the module property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getModule().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Module }
     *
     *
     */
    public List<Module> getModule() {
        // Created on first use, so the result is never null and adding to it changes this object.
        if (module == null) {
            module = new ArrayList<Module>();
        }
        return this.module;
    }

}
