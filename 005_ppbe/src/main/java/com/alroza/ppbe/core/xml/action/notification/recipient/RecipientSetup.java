package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pairs one Recipient with the Action to apply to it. Both are marked required, but the setters
 * accept null and nothing here rejects it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecipientSetup", propOrder = {

})
@XmlRootElement(name = "recipientSetup")
public class RecipientSetup {

    @XmlElement(required = true)
    protected Recipient recipient;
    // Bound through the Action enum, so only the exact constant names ADD, DELETE and MODIFY are
    // meaningful element text.
    @XmlElement(required = true)
    protected Action action;

    /**
     * Gets the value of the recipient property.
     * 
     * @return
     *     possible object is
     *     {@link Recipient }
     *     
     */
    public Recipient getRecipient() {
        return recipient;
    }

    /**
     * Sets the value of the recipient property.
     * 
     * @param value
     *     allowed object is
     *     {@link Recipient }
     *     
     */
    public void setRecipient(Recipient value) {
        this.recipient = value;
    }

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link Action }
     *     
     */
    public Action getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link Action }
     *     
     */
    public void setAction(Action value) {
        this.action = value;
    }

}
