/*
 * Root element ppbe, carrying a reply child followed by a fault child in propOrder order. Either
 * field may be null, and a null one is left out of the marshalled document.
 */
package com.alroza.ppbe.core.xml.reply;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyPayload", propOrder = { "reply", "fault" })
@XmlRootElement(name = "ppbe")
public class ReplyPayload {

	protected Reply reply;
	protected Fault fault;

	public Reply getReply() {
		return reply;
	}

	public void setReply(Reply value) {
		this.reply = value;
	}

	public Fault getFault() {
		return fault;
	}

	public void setFault(Fault value) {
		this.fault = value;
	}

}
