/*
 * Loads the request registry from an XML URL with JAXB and builds the JSON request processor on
 * top of it; getService returns that processor, null until a load succeeds. A separate
 * synchronized counter tracks loads and advances only when callers use incrementLoadCount.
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
	
	private int loadCount = 0;
	
	Registry registry;
	JsonRequestProcessor service;
	
	/**
	 * Validation events are collected and printed but don't stop the load; only a JAXBException
	 * does, returning false and leaving any earlier registry and service in place. On success both
	 * fields are replaced together.
	 */
	public boolean load(URL xmlSource) throws NullPointerException {
		
		try {
			JAXBContext jaxbcontext = JAXBContext.newInstance("com.alroza.ppbe.core.xml.registry");
			Unmarshaller unmarshaller = jaxbcontext.createUnmarshaller();
			
			ValidationEventCollector vc = new ValidationEventCollector();
			
			unmarshaller.setEventHandler(vc);
			
			
			@SuppressWarnings("unchecked")
			JAXBElement<Registry> registryWrapper = (JAXBElement<Registry>)unmarshaller.unmarshal(xmlSource);
			for(ValidationEvent ve : vc.getEvents()) {
				System.out.println(ve.getMessage());
			}
			this.registry = registryWrapper.getValue();
			this.service = new JsonRequestProcessor(registry);
			return true;
		} catch (JAXBException e) {
			e.printStackTrace();
			return false;
		}
		
	
	}
	
	public JsonRequestProcessor getService() {
		return this.service;
	}
	
	public synchronized void incrementLoadCount() {
		loadCount++;
	}
	
	public synchronized int getLoadCount() {
		return loadCount;
	}

}
