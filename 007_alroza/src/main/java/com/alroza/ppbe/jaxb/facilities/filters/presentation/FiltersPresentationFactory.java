/*
 * Parses presentation-filter XML from a stream into a Ppbe tree. The first getInstance call
 * creates the single shared instance, and its constructor builds a JAXBContext for this package
 * once. Each factory call then makes a fresh StAX reader and Unmarshaller over that shared
 * context. Read or binding failures come back as null rather than as exceptions, so callers must
 * check the result.
 */
package com.alroza.ppbe.jaxb.facilities.filters.presentation;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

public class FiltersPresentationFactory {
 
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;
	
	private static FiltersPresentationFactory instance = null;
	
	private FiltersPresentationFactory() {
		try {
			// Building the context by package name makes JAXB find the bound classes through this
			// package's ObjectFactory registry.
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.facilities.filters.presentation");
		} catch (JAXBException e) {
			
		}
	}
	
	public static FiltersPresentationFactory getInstance() {
		if (instance == null) {
			instance = new FiltersPresentationFactory();
		}
		
		return instance;
	}
	
	public Ppbe factory(InputStream is) {
	    Ppbe filterFacilityAttriute;
		try {
			// external entities and DTDs are not resolved
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// Unmarshaller instances are not thread-safe, so one is made per call while the
			// context itself is reused.
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			filterFacilityAttriute = (Ppbe) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StreamSource(is)));
		} catch (JAXBException e) {
			filterFacilityAttriute = null;
			e.printStackTrace();
		} catch (XMLStreamException e) {
			filterFacilityAttriute = null;
			e.printStackTrace();
		}
		
		return filterFacilityAttriute;
	}
	
}
