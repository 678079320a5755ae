/*
 * JAXB-bound outcome of an action, marshalled field by field in the order successful, description,
 * autoHide, log, with description as a required element.
 */
package com.alroza.ppbe.center.core.xml.action.result;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = {
		"successful",
		"description",
		"autoHide",
		"log"
})
public class Result {

	protected boolean successful;
	@XmlElement(required = true)
	protected String description;
	// Defaults to true, so a result hides automatically unless a caller sets it otherwise; both
	// constructors keep this default.
	protected boolean autoHide = true;
	protected String log;

	public Result() {
	}

	// Unlike the no-argument constructor, this one sets log to a single space instead of leaving
	// it null.
	public Result(boolean successful, String description) {
		this.successful = successful;
		this.description = description;
		this.log = " ";
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean value) {
		this.successful = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public boolean isAutoHide() {
		return autoHide;
	}

	public void setAutoHide(boolean value) {
		this.autoHide = value;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String value) {
		this.log = value;
	}

}
