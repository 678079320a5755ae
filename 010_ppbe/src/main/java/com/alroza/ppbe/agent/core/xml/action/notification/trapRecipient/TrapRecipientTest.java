package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <B>TrapRecipientTest</B> which is one of top three; Each element is for different usage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipientTest", propOrder = {
    "id"
})
@XmlRootElement(name = "trapRecipientTest")
public class TrapRecipientTest {

	protected Integer id;

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

}
