/*
 * JAXB root element that holds the trap recipient list and the trap user name list. Field access
 * is used, so the XML element names come from the field names. The empty propOrder leaves the
 * order of the two children unfixed.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <B>TrapRecipientPresent</B> contains TrapRecipients and TrapUserNames
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipientPresent", propOrder = {
    
})
@XmlRootElement(name = "trapRecipientPresent")
public class TrapRecipientPresent {
	
    @XmlElement(required = true)
    protected TrapRecipients trapRecipients;
    // Because of field access, this element is named trapUsernames with a lowercase n, even though
    // the accessors say UserNames.
    @XmlElement(required = true)
    protected TrapUserNames trapUsernames;
    
    
	/**
	 * @return the trapRecipients
	 */
	public TrapRecipients getTrapRecipients() {
		return trapRecipients;
	}
	/**
	 * @param trapRecipients the trapRecipients to set
	 */
	public void setTrapRecipients(TrapRecipients trapRecipients) {
		this.trapRecipients = trapRecipients;
	}
	

	/**
	 * @return the trapUserNames
	 */
	public TrapUserNames getTrapUserNames() {
		return trapUsernames;
	}
	/**
	 * @param trapUserNames the trapUserNames to set
	 */
	public void setTrapUserNames(TrapUserNames trapUserNames) {
		// Replaces the whole container; it can be set to null even though the element is marked
		// required.
		this.trapUsernames = trapUserNames;
	}
	
}
