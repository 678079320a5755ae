/*
 * JAXB binding for a successful root element that wraps a single UninstallEnvironment child.
 */
package com.alroza.ppbe.core.xml.client.environment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
        "uninstallEnvironment"
})
@XmlRootElement(name = "successful")
public class Successful {

    // Inside successful the child is written as UninstallEnvironment with a capital U, replacing
    // the lower-case root name that class has on its own; null omits it.
    @XmlElement(name = "UninstallEnvironment")
    protected UninstallEnvironment uninstallEnvironment;

    public UninstallEnvironment getUninstallEnvironment() {
        return uninstallEnvironment;
    }

    public void setUninstallEnvironment(UninstallEnvironment value) {
        this.uninstallEnvironment = value;
    }

}
