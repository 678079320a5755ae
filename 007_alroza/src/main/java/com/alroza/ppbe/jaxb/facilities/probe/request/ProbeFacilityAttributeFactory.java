/*
 * Parses probe request XML from a stream into a Ppbe tree. The first getInstance call creates the
 * single shared instance, and the JAXBContext for this package is built once in its constructor.
 * Each factory call creates a fresh StAX reader and Unmarshaller over the shared context. Errors
 * while reading or binding are printed, and null is returned instead of a tree.
 */
package com.alroza.ppbe.jaxb.facilities.probe.request;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

public class ProbeFacilityAttributeFactory {
	
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;
	
	private static ProbeFacilityAttributeFactory instance = null;
	
	private ProbeFacilityAttributeFactory() {
		try {
			// The context is built from the package name, so JAXB finds Ppbe and Probe through
			// this package's ObjectFactory.
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.facilities.probe.request");
		} catch (JAXBException e) {
			
		}
	}
	
	public static ProbeFacilityAttributeFactory getInstance() {
		if (instance == null) {
			instance = new ProbeFacilityAttributeFactory();
		}
		
		return instance;
	}
	
	public Ppbe factory(InputStream is) {
	    Ppbe probeFacilityAttriute;
		try {
			// external entities and DTDs are not resolved
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// A new Unmarshaller is made per call because unmarshallers are not thread-safe, while
			// the context is shared.
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			probeFacilityAttriute = (Ppbe) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StreamSource(is)));
		} catch (JAXBException e) {
			probeFacilityAttriute = null;
			e.printStackTrace();
		} catch (XMLStreamException e) {
			probeFacilityAttriute = null;
			e.printStackTrace();
		}
		
		return probeFacilityAttriute;
	}

}
