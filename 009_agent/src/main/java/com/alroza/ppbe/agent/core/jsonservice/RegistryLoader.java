/*
 * Loads the request registry from XML with JAXB and builds the RequestProcessor that serves
 * commands from it; a failed load leaves any earlier registry and processor in place.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.Registry;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;

public class RegistryLoader {
	Registry registry;
	RequestProcessor requestProcessor;

	private int counter = 0;

	public RegistryLoader() {
	}

	public boolean loadRegistry(URL registryUrl) throws NullPointerException {
		boolean result = true;

		try {
			JAXBContext jaxbContext = JAXBContext
					.newInstance("com.alroza.ppbe.core.xml.registry");
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// Validation events are gathered here and printed to stdout after unmarshalling
			// returns.
			ValidationEventCollector vec = new ValidationEventCollector();
			unmarshaller.setEventHandler(vec);

			@SuppressWarnings("unchecked")
			JAXBElement<Registry> newOrg = (JAXBElement<Registry>) unmarshaller
					.unmarshal(registryUrl);
			for (ValidationEvent ve : vec.getEvents()) {
				System.out.println(ve.getMessage());
			}

			this.registry = newOrg.getValue();
			// The processor is rebuilt on each successful load, so getRequestProcessor stays null
			// until one succeeds.
			this.requestProcessor = new RequestProcessor(this.registry);
		} catch (JAXBException e1) {
			result = false;
			e1.printStackTrace();
		}

		return result;
	}

	public RequestProcessor getRequestProcessor() {
		return this.requestProcessor;
	}

	/**
	 * Synchronized so that concurrent increments and reads of counter are neither lost nor stale.
	 */
	public synchronized void incrementCounter() {
		counter++;
	}

	public synchronized int getCounter() {
		return counter;
	}
}
