/*
 * JAXB root element trapRecipientPresent that holds a list of recipients and a list of user-name
 * options. The empty propOrder leaves the order of the two children unspecified.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipientPresent", propOrder = {

})
@XmlRootElement(name = "trapRecipientPresent")
public class TrapRecipientPresent {

    @XmlElement(required = true)
    protected TrapRecipients trapRecipients;
    // With field access, the XML element name comes from the field, "trapUsernames", not from the
    // getTrapUserNames accessor.
    @XmlElement(required = true)
    protected TrapUserNames  trapUsernames;

    public TrapRecipientPresent() {
    }

    public TrapRecipients getTrapRecipients() {
        return trapRecipients;
    }

    public void setTrapRecipients(TrapRecipients value) {
        this.trapRecipients = value;
    }

    public TrapUserNames getTrapUserNames() {
        return trapUsernames;
    }

    public void setTrapUserNames(TrapUserNames value) {
        this.trapUsernames = value;
    }

}
