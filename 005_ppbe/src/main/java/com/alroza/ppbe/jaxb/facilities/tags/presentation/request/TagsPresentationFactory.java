/*
 * Parses an XML stream into this package's Ppbe through a shared instance, created on the first
 * getInstance call, whose constructor builds the package's JAXBContext once. If building that
 * context fails, the error is logged and the context stays null. In that case factory returns null
 * without touching the stream. It also returns null after logging any JAXB or XML stream error.
 */
package com.alroza.ppbe.jaxb.facilities.tags.presentation.request;

import com.alroza.utility.Logger;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

public class TagsPresentationFactory {

	ObjectFactory objectFactory = new ObjectFactory();

	JAXBContext jaxbContext;

	private static TagsPresentationFactory instance = null;

	private TagsPresentationFactory() {
		try {
			jaxbContext = JAXBContext
					.newInstance("com.alroza.ppbe.jaxb.facilities.tags.presentation.request");
		} catch (JAXBException e) {
			Logger.println(e);
		}
	}

	public static TagsPresentationFactory getInstance() {
		if (instance == null)
			instance = new TagsPresentationFactory();

		return instance;
	}

	public Ppbe factory(InputStream inputStream) {
		// Covers the case where the constructor failed; without this check createUnmarshaller
		// would be called on a null context and throw.
		if (jaxbContext == null)
			return null;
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
