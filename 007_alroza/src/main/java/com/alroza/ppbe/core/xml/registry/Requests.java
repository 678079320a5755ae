/*
 * Wraps the repeated request elements, which are named after the field. getRequests creates the
 * list on first use, so it never returns null, and callers add entries to the returned list
 * directly.
 */
package com.alroza.ppbe.core.xml.registry;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Requests", propOrder = { "request" })
public class Requests {

	protected List<Request> request;

	public List<Request> getRequests() {
		if (request == null) {
			request = new ArrayList<Request>();
		}
		return this.request;
	}

}
