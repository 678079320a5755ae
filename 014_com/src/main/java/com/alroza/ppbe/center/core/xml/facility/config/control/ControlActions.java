/*
 * Wraps a repeated controlAction element in a list; it has no root annotation, so it only appears
 * nested, as inside configControl.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlActions", propOrder = {
    "controlAction"
})
public class ControlActions {

    @XmlElement(required = true)
    protected List<ControlAction> controlAction;

    // Creates the list lazily and hands back the live field, so adding to the result is how items
    // get in; there is no setter.
    public List<ControlAction> getControlAction() {
        if (controlAction == null) {
            controlAction = new ArrayList<ControlAction>();
        }
        return this.controlAction;
    }

}
