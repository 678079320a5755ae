/*
 * JAXB wrapper that holds a repeated trapRecipient element list inside the present response.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <B>TrapRecipients</B> is used to get trapRecipients within TrapRecipientPresent
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipients", propOrder = {
    "trapRecipient"
})
public class TrapRecipients {

    protected List<TrapRecipient> trapRecipient;

    // Creates the list on first use, so callers never get null. Items added to the returned list
    // are the ones that get marshalled.
    public List<TrapRecipient> getRecipient() {
        if (trapRecipient== null) {
            trapRecipient= new ArrayList<TrapRecipient>();
        }
        return this.trapRecipient;
    }
	
}
