package com.alroza.ppbe.center.core.xml.loglist.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The answer to a LogListAction: whether the log action succeeded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionResult", propOrder = { "result" })
@XmlRootElement(name = "actionResult")
public class ActionResult {

	@XmlElement(required = true)
	protected Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result value) {
		this.result = value;
	}

}
