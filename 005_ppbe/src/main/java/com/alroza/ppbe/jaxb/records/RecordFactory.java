/*
 * Converts lists of `Records.Record` objects to XML text and parses XML text back into a `Records`
 * tree, using one lazily created shared instance that holds a single `JAXBContext`. `createLogs`
 * copies each input record into a fresh `Records` and marshals it through the `IOStream` helpers.
 * `factory` reads the string through a SAX reader, checks it against the schema built by
 * `getSchema`, and returns `null` instead of throwing when anything fails.
 */
package com.alroza.ppbe.jaxb.records;

import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RecordFactory {
	// JAXB object to create data objects
	ObjectFactory of = new ObjectFactory();
	// JAXB context used to generate/receive data stream
	JAXBContext jc;
	
	// A record factory instance
	private static RecordFactory instance = null;

	/**
	 * Instantiates a new record factory.
	 */
	private RecordFactory() {
		try {
			// A context path loads the JAXB classes of the named package, so that package must
			// contain an `ObjectFactory` or a `jaxb.index` listing `Records`.
			jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb.records");
		} catch (JAXBException e) {
			// Without a context the factory cannot work, so creation fails here.
			Logger.println(4, e.getMessage());
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gets the single instance of RecordFactory. If there is no instance, create one.
	 * 
	 * @return single instance of RecordFactory
	 */
	public static RecordFactory getInstance() {
		// Created on the first call only; every later call returns the same object and therefore
		// reuses the one context.
		if (instance == null) {
			instance = new RecordFactory();
		}

		return instance;
	}

	/**
	 * Returns `null` when output fails with `IOException`. An empty vector gives a `records`
	 * element with no `record` children, which `factory` rejects, because the schema's `record`
	 * element has the default minOccurs of 1.
	 */
	public String createLogs(Vector<Records.Record> logs) {
		String result = null;

		Records jaxbLogs = new Records();

		// Prepare data in JAXB object
		for (Records.Record log : logs) {
			// Each record is copied into a new object, so the returned XML never shares instances
			// with the caller's vector.
			Records.Record jaxbLog = new Records.Record();

			jaxbLog.setId(log.getId());
			jaxbLog.setTime(log.getTime());
			jaxbLog.setLogId(log.getLogId());
			jaxbLog.setUtilityVolt(log.getUtilityVolt());
			jaxbLog.setUtilityFreq(log.getUtilityFreq());
			// Setter order does not matter here; element order in the output comes from the
			// `propOrder` on `Records.Record` (for example, `outputVolt` is written before
			// `load`).
			jaxbLog.setLoad(log.getLoad());
			jaxbLog.setOutputVolt(log.getOutputVolt());
			jaxbLog.setRuntime(log.getRuntime());
			jaxbLog.setCapacity(log.getCapacity());
			jaxbLog.setTemperature(log.getTemperature());

			jaxbLogs.getRecord().add(jaxbLog);
		}

		// Output data from JAXB object and return
		try {
			// The JAXB tree is written with the shared context and read back as text.
			result = IOStream.inputStreamToString(IOStream.outputToInputStream(jaxbLogs, jc));
		} catch (IOException e) {
			result = null;
		}

		return result;
	}

	/**
	 * Returns `null` if the unmarshaller, schema or parser cannot be built, or if the input is
	 * malformed or breaks the schema; schema violations arrive as `JAXBException`. Each failure is
	 * logged at level 4.
	 */
	public Records factory(String logString) {
		Records result = null;

		try {
			// Parse XML stream - Start
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// The schema is rebuilt from text on every call; once set, the unmarshaller rejects
			// any document that does not match it.
			unmarshaller.setSchema(sf.newSchema(this.getSchema()));
			
			// Reader that refuses DOCTYPE declarations, so no external entities are resolved
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness is needed for JAXB to match element names when it reads from a
			// SAX source.
			spf.setNamespaceAware(true);
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			
			// Parse XML stream - End
			
			// Create return object
			result = (Records) unmarshaller
					.unmarshal(new SAXSource(reader, new InputSource(new StringReader(logString))));
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
		}
		
		return result;
	}

	/**
	 * The `record` sequence here must list the child elements in the same order as
	 * `Records.Record`'s `propOrder`, or output from `createLogs` will fail validation. The XML
	 * types map to the Java fields: `unsignedLong` fits the `BigInteger` time, `unsignedInt` the
	 * `long` fields, and `unsignedShort` and `int` the `int` fields.
	 */
	private StreamSource getSchema() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		sb.append("  <xs:element name=\"records\">");
		sb.append("    <xs:complexType>");
		sb.append("      <xs:sequence>");
		sb.append("        <xs:element maxOccurs=\"unbounded\" name=\"record\">");
		sb.append("          <xs:complexType>");
		sb.append("            <xs:sequence>");
		sb.append("              <xs:element name=\"id\" type=\"xs:int\" />");
		sb.append("              <xs:element name=\"time\" type=\"xs:unsignedLong\" />");
		sb.append("              <xs:element name=\"logId\" type=\"xs:int\" />");
		sb.append("              <xs:element name=\"utilityVolt\" type=\"xs:unsignedInt\" />");
		sb.append("              <xs:element name=\"utilityFreq\" type=\"xs:unsignedShort\" />");
		sb.append("              <xs:element name=\"outputVolt\" type=\"xs:unsignedInt\" />");
		sb.append("              <xs:element name=\"load\" type=\"xs:unsignedInt\" />");
		sb.append("              <xs:element name=\"capacity\" type=\"xs:unsignedInt\" />");
		sb.append("              <xs:element name=\"runtime\" type=\"xs:unsignedShort\" />");
		sb.append("              <xs:element name=\"temperature\" type=\"xs:unsignedShort\" />");
		sb.append("            </xs:sequence>");
		sb.append("          </xs:complexType>");
		sb.append("        </xs:element>");
		sb.append("      </xs:sequence>");
		sb.append("    </xs:complexType>");
		sb.append("  </xs:element>");
		sb.append("</xs:schema>");

		// `getBytes` uses the platform charset, and every character in the schema text is ASCII.
		return new StreamSource(new ByteArrayInputStream(sb.toString().getBytes()));
	}

}
