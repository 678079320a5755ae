/*
 * JAXB registry for the com.alroza.ppbe.jaxb package, which JaxbUtils lists as PPBE in its context
 * path. It builds empty Ppbe objects and their nested Content, Event, Encryption, Hello and Probe
 * classes.
 */
package com.alroza.ppbe.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public Ppbe.Content createPpbeContent() {
		return new Ppbe.Content();
	}

	public Ppbe.Content.Event createPpbeContentEvent() {
		return new Ppbe.Content.Event();
	}

	public Ppbe createPpbe() {
		return new Ppbe();
	}

	public Ppbe.Encryption createPpbeEncryption() {
		return new Ppbe.Encryption();
	}

	public Ppbe.Content.Hello createPpbeContentHello() {
		return new Ppbe.Content.Hello();
	}

	public Ppbe.Content.Probe createPpbeContentProbe() {
		return new Ppbe.Content.Probe();
	}

}
