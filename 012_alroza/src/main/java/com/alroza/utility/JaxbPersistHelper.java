/*
 * Saves and loads JAXB-annotated objects as XML, and loading is validated against a schema read
 * from a URL. The file-path overloads open and close the file and delegate to the stream
 * overloads, which leave closing to the caller. Failures are printed or logged rather than thrown.
 */
package com.alroza.utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class JaxbPersistHelper {
	public void store(OutputStream stream, Object object) {
		JAXBContext jaxbContext;
		try {
			// The context is built from the runtime class of object, so a null object throws
			// NullPointerException.
			jaxbContext = JAXBContext.newInstance(object.getClass());
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.marshal(object, stream);
		} catch (JAXBException e) {
			e.printStackTrace();
		}

	}

	public void store(String filepath, Object object) {
		try (FileOutputStream out = new FileOutputStream(filepath)) {
			store(out, object);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when unmarshalling or schema loading fails, so callers must check for null as
	 * well as cast the Object result to T.
	 */
	public <T> Object restore(InputStream stream, Class<T> clasz, URL url) {
		JAXBContext jaxbContext;
		try {
			jaxbContext = JAXBContext.newInstance(clasz);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(url);
			unmarshaller.setSchema(schema);

			return unmarshaller.unmarshal(stream);
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> Object restore(String filepath, Class<T> clasz, URL url) {
		try (FileInputStream in = new FileInputStream(filepath)) {
			return restore(in, clasz, url);
		} catch (FileNotFoundException e) {			
			// A missing file is only logged at level 3, and restore then returns null.
			Logger.println(3, "restore file not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
