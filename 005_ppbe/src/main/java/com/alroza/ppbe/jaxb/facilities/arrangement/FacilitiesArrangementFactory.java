/*
 * Reads an XML document from a stream into an arrangement Ppbe object. It parses through a SAX
 * reader with external entity and external DTD loading switched off. A single shared instance
 * holds the JAXB context, and if the constructor fails to build it, factory() builds it on first
 * use.
 */
package com.alroza.ppbe.jaxb.facilities.arrangement;

import com.alroza.utility.Logger;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FacilitiesArrangementFactory {
	
	ObjectFactory objectFactory;
	JAXBContext   jaxbContext;
	
	private static FacilitiesArrangementFactory instance = null;
	public static FacilitiesArrangementFactory getInstance() {
		if (instance == null) {
			instance = new FacilitiesArrangementFactory();
		}
		return instance;
	}

	private FacilitiesArrangementFactory() {
		objectFactory = new ObjectFactory();
		
		try {
			String pPackageName = "com.alroza.ppbe.jaxb.facilities.arrangement";
			jaxbContext = JAXBContext.newInstance( pPackageName );
		} catch (JAXBException e) {
			// Failure is only logged, which leaves jaxbContext null; factory() builds it again
			// below.
			Logger.println(e);
		}
	}	
	
	public Ppbe factory(InputStream inputStream) {
		Ppbe ppbe = null;
		
		try {
			// Parse through a reader that does not resolve external entities
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// If the parser does not recognise one of these features, setFeature throws a
			// SAXException subclass, which is caught below so the method returns null.
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
			
			if (jaxbContext == null) {
				jaxbContext = JAXBContext.newInstance( "com.alroza.ppbe.jaxb.facilities.arrangement" );
			}
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// No schema is set on the unmarshaller, so required markers are not enforced and
			// missing elements leave fields null or 0.
			ppbe = (Ppbe) unmarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(inputStream)));
		} catch (JAXBException e) {
			Logger.println(e);
		} catch (ParserConfigurationException | SAXException e) {
			Logger.println(e);
		}
		
		return ppbe;
	}
}
