package com.alroza.ppbe.center.core.xml.device.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Result complex type: the root element "result". The reply to an add-device
 * request: the state of the adding, and, once finished, the devices that succeeded and failed
 * (each left unset when empty).
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = {"state", "successful", "failed"})
@XmlRootElement(name = "result")
public class Result {

	protected State state;
	protected Successful successful;
	protected Failed failed;

	public State getState() {
		return state;
	}

	public void setState(State value) {
		this.state = value;
	}

	public Successful getSuccessful() {
		return successful;
	}

	public void setSuccessful(Successful value) {
		this.successful = value;
	}

	public Failed getFailed() {
		return failed;
	}

	public void setFailed(Failed value) {
		this.failed = value;
	}
}
