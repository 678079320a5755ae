package com.alroza.ppbe.core.xml.action.notification.recipient;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The recipients element of a recipient present reply: one recipient element per entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Recipients", propOrder = {
    "recipient"
})
public class Recipients {

    protected List<Recipient> recipient;

    /**
     * The list is created on demand and returned live, so callers add entries to it directly.
     * This never returns null.
     */
    public List<Recipient> getRecipient() {
        if (recipient == null) {
            recipient = new ArrayList<Recipient>();
        }
        return this.recipient;
    }
}
