/*
 * JAXB type holding repeated v3UserNameOptions string elements. It has no setter; callers add to
 * the list that the getter returns.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapUserNames", propOrder = {
    "v3UserNameOptions"
})
public class TrapUserNames {

    protected List<String> v3UserNameOptions;

    public TrapUserNames() {
    }

    // The list is created lazily, so this never returns null, and changes to the returned list are
    // kept in this object.
    public List<String> getV3UserNameOptions() {
        if (v3UserNameOptions == null) {
            v3UserNameOptions = new ArrayList<String>();
        }
        return v3UserNameOptions;
    }

}
