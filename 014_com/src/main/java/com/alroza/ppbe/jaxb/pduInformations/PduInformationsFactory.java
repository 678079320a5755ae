package com.alroza.ppbe.jaxb.pduInformations;

import com.alroza.utility.Logger;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads pduInformations.xml. The one shared instance reuses a single JAXB context.
 */
public class PduInformationsFactory {
	JAXBContext jc;
	private static PduInformationsFactory instance = null;

	private PduInformationsFactory() {
		try {
			jc = JAXBContext.newInstance(PduInformations.class);
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
	}

	public static synchronized PduInformationsFactory getInstance() {
		if (instance == null) instance = new PduInformationsFactory();
		return instance;
	}

	/**
	 * Returns the layouts read from u, or null when u is null or can't be read or parsed (logged).
	 */
	public PduInformations factory(URL u) {
		if (u == null || jc == null) return null;
		try {
			Unmarshaller um = jc.createUnmarshaller();
			return (PduInformations) um.unmarshal(new SAXSource(createReader(), new InputSource(u.toExternalForm())));
		} catch (JAXBException e) {
			Logger.println(4, String.valueOf(e.getMessage() != null ? e.getMessage() : e.getLinkedException()));
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
		} catch (ClassCastException e) {
			Logger.println(4, e.getMessage());
		}
		return null;
	}

	// Reader that does not resolve external entities or DTDs
	private XMLReader createReader() throws ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return spf.newSAXParser().getXMLReader();
	}
}
