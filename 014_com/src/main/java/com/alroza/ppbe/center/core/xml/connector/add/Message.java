package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Message complex type: the root element "message". The reply to a connector add
 * request: PROCESS while the adding runs, FINISH with a result once it is done or aborted.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message", propOrder = {"state", "result"})
@XmlRootElement(name = "message")
public class Message {

	protected State state;
	protected Result result;

	public State getState() {
		return state;
	}

	public void setState(State value) {
		this.state = value;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result value) {
		this.result = value;
	}
}
