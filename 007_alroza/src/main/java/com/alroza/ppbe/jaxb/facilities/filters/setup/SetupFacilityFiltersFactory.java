/*
 * Parses setup-filter XML from a stream into this package's Ppbe tree. The first getInstance call
 * creates the one shared instance, which builds the JAXBContext once. Each factory call creates
 * its own XMLStreamReader and Unmarshaller on top of that context. A JAXBException or
 * XMLStreamException is printed and turned into a null return.
 */
package com.alroza.ppbe.jaxb.facilities.filters.setup;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

public class SetupFacilityFiltersFactory {
	
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;
	
	private static SetupFacilityFiltersFactory instance = null;
	
	private SetupFacilityFiltersFactory() {
		try {
			// The package name must match the package holding the ObjectFactory and Ppbe classes,
			// or the context cannot bind them.
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.facilities.filters.setup");
		} catch (JAXBException e) {
			
		}
	}
	
	public static SetupFacilityFiltersFactory getInstance() {
		if (instance == null) {
			instance = new SetupFacilityFiltersFactory();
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
			// A new Unmarshaller is made per call because unmarshallers are not thread-safe, while
			// the context is shared.
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// The cast expects the document root to bind to this package's Ppbe.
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
