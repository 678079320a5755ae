/*
 * Stores an object as XML with JAXB and restores it, checking the XML against an XML Schema. The
 * file-path overloads open a stream and hand it to the stream overloads. Errors are printed or
 * logged rather than thrown, and restore returns null on failure.
 */
package com.alroza.utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class JaxbPersistHelper {
	public void store(OutputStream os, Object storeContext) {
		try {
	        // The context is built from the object's runtime class on each call, so a null
	        // storeContext throws NullPointerException, which is not caught.
	        JAXBContext bodyContext = JAXBContext.newInstance(storeContext.getClass());
	        Marshaller marshaller = bodyContext.createMarshaller();
	        marshaller.marshal(storeContext, os);
		} catch (JAXBException e) {
			e.printStackTrace();
		}

	}

	public void store(String filePath, Object storeContext) {
		// FileOutputStream truncates an existing file, and try-with-resources closes it after
		// marshalling.
		try (OutputStream os = new FileOutputStream(filePath)) {
			store(os, storeContext);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public <T> Object restore(InputStream is, Class<T> contextClass, URL resourceSchema) {
		try {
			JAXBContext inquireContext = JAXBContext.newInstance(contextClass);
	        Unmarshaller unmarshaller = inquireContext.createUnmarshaller();
	        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
	        Schema inquireSchema = schemaFactory.newSchema(resourceSchema);
	        // With the schema set, an invalid document makes unmarshal throw JAXBException, so
	        // restore returns null.
	        unmarshaller.setSchema(inquireSchema);
	        return unmarshaller.unmarshal(is);
		}
		catch (JAXBException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> Object restore(String filePath, Class<T> contextClass, URL resourceSchema) {
		try (InputStream is = new FileInputStream(filePath)) {
			return restore(is, contextClass, resourceSchema);
		} catch (FileNotFoundException e) {
			// A missing file is treated as a warning and also yields null.
			Logger.println(Logger.LEVEL_WARNING, "restore file not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
}
