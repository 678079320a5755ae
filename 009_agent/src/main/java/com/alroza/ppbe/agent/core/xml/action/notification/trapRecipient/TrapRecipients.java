/*
 * JAXB type holding repeated trapRecipient elements. There is no setter, so callers fill it by
 * adding to the list that the getter returns.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipients", propOrder = {
    "trapRecipient"
})
public class TrapRecipients {

    protected List<TrapRecipient> trapRecipient;

    public TrapRecipients() {
    }

    // The list is created on first access, so this never returns null, and changes to the returned
    // list change this object.
    public List<TrapRecipient> getRecipient() {
        if (trapRecipient == null) {
            trapRecipient = new ArrayList<TrapRecipient>();
        }
        return trapRecipient;
    }

}
