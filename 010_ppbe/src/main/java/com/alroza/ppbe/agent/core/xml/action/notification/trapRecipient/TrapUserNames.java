/*
 * JAXB wrapper for a repeated list of v3UserNameOptions strings.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <B>TrapUserNames</B> is used to get trap usernames within TrapRecipientPresent
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapUserNames", propOrder = {
    "v3UserNameOptions"
})
public class TrapUserNames {

    protected List<String> v3UserNameOptions;

    // Lazily creates an empty list, so callers never get null. Changes to the returned list go
    // straight into the marshalled content.
    public List<String> getV3UserNameOptions() {
        if (v3UserNameOptions== null) {
        	v3UserNameOptions = new ArrayList<String>();
        }
        return this.v3UserNameOptions;
    }
	
	
}
