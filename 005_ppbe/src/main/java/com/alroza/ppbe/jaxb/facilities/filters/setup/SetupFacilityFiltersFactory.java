/*
 * Parses an XML document from a stream into this package's Ppbe object through one shared instance
 * that holds a JAXBContext built once for the package. Callers get the instance from getInstance,
 * which creates it on the first call, and then pass a stream to factory. Any JAXB or XML stream
 * error is logged and the caller gets null.
 */
package com.alroza.ppbe.jaxb.facilities.filters.setup;

import com.alroza.utility.Logger;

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
			jaxbContext = JAXBContext
					.newInstance("com.alroza.ppbe.jaxb.facilities.filters.setup");
		} catch (JAXBException e) { }
	}

	public static SetupFacilityFiltersFactory getInstance() {
		if (instance == null)
			instance = new SetupFacilityFiltersFactory();

		return instance;
	}

	/**
	 * Returns null instead of throwing when the stream cannot be read or bound, so callers must
	 * check the result before using it.
	 */
	public Ppbe factory(InputStream inputStream) {
		try {
			// DTDs and external entities are not resolved
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			return (Ppbe) unmarshaller.unmarshal(xmlInputFactory
					.createXMLStreamReader(new StreamSource(inputStream)));
		} catch (JAXBException e) {
			Logger.println(e);
		} catch (XMLStreamException e) {
			Logger.println(e);
		}
		return null;
	}
}
