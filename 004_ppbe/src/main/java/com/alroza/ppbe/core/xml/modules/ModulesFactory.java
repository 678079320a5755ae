/*
 * Lazily created singleton that turns modules XML, from a file or a string, into a Modules object.
 * It validates against schema/modules.xsd from the classpath, or against an inline schema if that
 * resource is absent. The JAXB context is created once in the constructor and shared; the
 * unmarshaller and schema are built again on each call. Parse, validation and schema errors are
 * printed and give null.
 */
package com.alroza.ppbe.core.xml.modules;

import com.alroza.ppbe.jaxb.IOStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class ModulesFactory {

	ObjectFactory objectFactory;
	JAXBContext jaxbContext;
	private static ModulesFactory instance = null;

	private ModulesFactory() {
		objectFactory = new ObjectFactory();
		try {
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.core.xml.modules");
		} catch (JAXBException e) {
		}
	}

	public static ModulesFactory getInstance() {
		if (instance == null) {
			instance = new ModulesFactory();
		}
		return instance;
	}

	public Modules factory(File file) {
		// Reads the whole file into a string, then follows the same path as the String overload.
		return this.factory(IOStream.fileToBuffer(file));
	}

	public Modules factory(String buffer) {
		try {
			// A fresh Unmarshaller per call, since JAXB unmarshallers are not meant to be shared
			// across threads.
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			// Class-loader resource paths are relative to the classpath root and take no leading
			// slash.
			URL f = getClass().getClassLoader().getResource("schema/modules.xsd");
			
			// fall back to the built-in schema when the resource is missing
			Schema schema = null;
			if (f != null) {
				schema = sf.newSchema(f);
			} else {
				schema = sf.newSchema(getSchema());
			}
			// With a schema set, a document that fails validation surfaces as a JAXBException and
			// ends in the null return.
			jaxbUnmarshaller.setSchema(schema);

			StreamSource streamSource = new StreamSource(new StringReader(buffer));
			// Assumes the root unmarshals as a JAXBElement wrapping Modules; any other root throws
			// an uncaught ClassCastException.
			return (Modules) ((JAXBElement<?>) jaxbUnmarshaller.unmarshal(streamSource)).getValue();

		} catch (JAXBException | SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inline schema: a modules root holding one or more module elements, each with name, a boolean
	 * active, className and an optional powerDevice.
	 */
	private StreamSource getSchema() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\"?>");
		buffer.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		buffer.append("\t<xs:element name=\"modules\" type=\"Modules\"/>");
		buffer.append("\t<xs:complexType name=\"Modules\">");
		buffer.append("\t\t<xs:sequence>");
		buffer.append("\t\t\t<xs:element name=\"module\" type=\"Module\" minOccurs=\"1\" maxOccurs=\"unbounded\"/>");
		buffer.append("\t\t</xs:sequence>");
		buffer.append("\t</xs:complexType>");
		buffer.append("\t<xs:element name=\"module\" type=\"Module\"/>");
		buffer.append("\t<xs:complexType name=\"Module\">");
		buffer.append("\t\t<xs:sequence>");
		buffer.append("\t\t\t<xs:element name=\"name\" type=\"xs:string\"/>");
		buffer.append("\t\t\t<xs:element name=\"active\" type=\"xs:boolean\"/>");
		buffer.append("\t\t\t<xs:element name=\"className\" type=\"xs:string\"/>");
		buffer.append("\t\t\t<xs:element name=\"powerDevice\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("\t\t</xs:sequence>");
		buffer.append("\t</xs:complexType>");
		buffer.append("</xs:schema>");
		// getBytes uses the platform charset, but the schema text is pure ASCII, so any
		// ASCII-compatible charset yields the same bytes.
		return new StreamSource(new ByteArrayInputStream(buffer.toString().getBytes()));
	}

}
