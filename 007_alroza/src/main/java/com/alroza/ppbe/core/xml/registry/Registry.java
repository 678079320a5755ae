/*
 * Root element "registry", the class name with a lower-case first letter. Its only child,
 * "requests", holds the request list, and a null requests is left out when marshalling.
 */
package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Registry", propOrder = { "requests" })
@XmlRootElement
public class Registry {

	protected Requests requests;

	public Requests getRequests() {
		return requests;
	}

	public void setRequests(Requests value) {
		requests = value;
	}

}
