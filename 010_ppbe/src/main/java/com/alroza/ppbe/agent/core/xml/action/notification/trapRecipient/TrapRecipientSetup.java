package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <B>TrapRecipientSetup</B> which is one of top three elements; Each element is for different usage
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipientSetup", propOrder = {
    "action",
    "trapRecipient"
})
@XmlRootElement(name = "trapRecipientSetup")
public class TrapRecipientSetup {

    @XmlElement(required = true)
    protected Action action;
    @XmlElement(required = true)
    protected TrapRecipient trapRecipient;
    

	/**
	 * @return the action
	 */
	public Action getAction() {
		return action;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(Action action) {
		this.action = action;
	}
	/**
	 * @return the trapRecipient
	 */
	public TrapRecipient getTrapRecipient() {
		return trapRecipient;
	}
	/**
	 * @param trapRecipient the trapRecipient to set
	 */
	public void setTrapRecipient(TrapRecipient trapRecipient) {
		this.trapRecipient = trapRecipient;
	}
	
}
