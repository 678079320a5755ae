/*
 * JAXB root element that pairs an Action with the recipient it applies to. The elements are
 * marshalled in the fixed order action, then trapRecipient.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipientSetup", propOrder = {
    "action",
    "trapRecipient"
})
@XmlRootElement(name = "trapRecipientSetup")
public class TrapRecipientSetup {

    // required only marks the element as mandatory in the schema. Without schema validation, a
    // missing element leaves this field null.
    @XmlElement(required = true)
    protected Action        action;
    @XmlElement(required = true)
    protected TrapRecipient trapRecipient;

    public TrapRecipientSetup() {
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action value) {
        this.action = value;
    }

    public TrapRecipient getTrapRecipient() {
        return trapRecipient;
    }

    public void setTrapRecipient(TrapRecipient value) {
        this.trapRecipient = value;
    }

}
