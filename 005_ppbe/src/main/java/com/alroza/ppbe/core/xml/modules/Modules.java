/*
 * Maps a "modules" root XML element to a list of "module" child elements through direct field
 * access.
 */
package com.alroza.ppbe.core.xml.modules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Modules", propOrder = { "module" })
@XmlRootElement(name = "modules")
public class Modules {

    @XmlElement(required = true)
    protected List<Module> module;

    public List<Module> getModule() {

        // The list is created on first access and the same list is returned, so callers add
        // modules through it.
        if (module == null) {
            module = new ArrayList<Module>();
        }
        return module;
    }
}
