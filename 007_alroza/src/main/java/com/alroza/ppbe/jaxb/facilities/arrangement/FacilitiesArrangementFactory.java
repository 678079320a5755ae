/*
 * Parses an incoming XML stream into the arrangement Ppbe tree, whose Action holds optional add,
 * remove or move requests and a required value attribute. A single instance, made on the first
 * getInstance call, keeps the JAXB context for this package. factory builds a namespace-aware SAX
 * reader and hands it to a fresh unmarshaller on each call.
 */
package com.alroza.ppbe.jaxb.facilities.arrangement;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FacilitiesArrangementFactory {

	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;
	
	private static FacilitiesArrangementFactory instance = null;
	
	private FacilitiesArrangementFactory() {
		try {
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.facilities.arrangement");
		} catch (JAXBException e) {
		}
	}
	
	public static FacilitiesArrangementFactory getInstance() {
		if(null == instance) instance = new FacilitiesArrangementFactory();
		return instance;
	}
	
	public Ppbe factory(InputStream is) {
		try {
			// Parser that does not resolve external entities or DTDs
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			// External general and parameter entities and external DTD loading are switched off
			// before the reader is built, so the parse does not fetch content from outside the
			// document.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
			return (Ppbe) jaxbContext.createUnmarshaller().unmarshal(new SAXSource(xmlReader, new InputSource(is)));
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException | SAXException e) {
			e.printStackTrace();
		}
		
		// Any JAXB, parser-setup or SAX failure is printed and ends here with null.
		return null;
	}
}
