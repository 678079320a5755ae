package com.alroza.ppbe.center.core.xml.action.result;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ActionResults complex type: the root element "actionResults". The results of
 * actions that are pushed together to one browser session.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionResults", propOrder = {"results"})
@XmlRootElement(name = "actionResults")
public class ActionResults {

	@XmlElement(name = "result")
	protected List<Result> results;

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<Result> getResults() {
		if (results == null) {
			results = new ArrayList<Result>();
		}
		return this.results;
	}
}
