/*
 * Converts lists of Records.Record entries to an XML records document and parses such documents
 * back into Records objects, through one lazily created instance that holds a JAXBContext for the
 * com.alroza.ppbe.jaxb.records package. createLogs copies each input entry into a fresh Records
 * container and hands it with the context to IOStream, returning the text or null on IOException.
 * factory validates incoming XML against the schema built by getSchema while unmarshalling it, and
 * returns null after logging any failure.
 */
package com.alroza.ppbe.jaxb.records;

import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * This RecordFactory provide factory methods
 */
public class RecordFactory {
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;

	// Singleton pattern
	private static RecordFactory instance = null;

	private RecordFactory() {
		try {
			this.jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.records");
		} catch (JAXBException e) {
		}
	}

	// Singleton factory method
	public static RecordFactory getInstance() {
		if (instance == null) {
			// Created on the first call; every later call returns that same object.
			instance = new RecordFactory();
		}

		return instance;
	}

	/**
	 * Each entry is copied field by field into a new Record, so the caller's objects are not
	 * placed in the output tree; time is shared as the same immutable BigInteger. A null vector or
	 * a null entry throws NullPointerException.
	 */
	public String createLogs(Vector<Records.Record> recordList) {
		Records records = new Records();

		Records.Record root;
		// Iterate through all logs and copy each into a new record
		for (Records.Record element : recordList) {
			Records.Record record = element;
			root = new Records.Record();
			root.setId(record.getId());
			root.setTime(record.getTime());
			root.setLogId(record.getLogId());
			root.setUtilityVolt(record.getUtilityVolt());
			root.setUtilityFreq(record.getUtilityFreq());
			root.setLoad(record.getLoad());
			root.setOutputVolt(record.getOutputVolt());
			root.setRuntime(record.getRuntime());
			root.setCapacity(record.getCapacity());
			root.setTemperature(record.getTemperature());
			
			// Add to our records
			records.getRecord().add(root);
		}

		try {
			return IOStream.inputStreamToString(IOStream.outputToInputStream(records, jaxbContext));
		} catch (IOException e) {
			return null;
		}
	}

	public Records factory(String xml) {
		try {
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// Validation against getSchema runs during unmarshal; any breach of it ends in the
			// JAXBException catch and a null result, as does a failure to compile the schema in
			// the SAXException catch.
			unmarshaller.setSchema(SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema").newSchema(getSchema()));

			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml));

			return (Records) unmarshaller.unmarshal(reader);
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (XMLStreamException e) {
			Logger.println(4, e.getMessage());
		}

		return null;
	}

	private StreamSource getSchema() {
		StringBuffer schemaBuffer = new StringBuffer();

		schemaBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		schemaBuffer
				.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		schemaBuffer.append("  <xs:element name=\"records\">");
		schemaBuffer.append("    <xs:complexType>");
		schemaBuffer.append("      <xs:sequence>");
		// record keeps the default minOccurs of 1, so a records element needs at least one record;
		// every child is required and must come in this order.
		schemaBuffer.append("        <xs:element maxOccurs=\"unbounded\" name=\"record\">");
		schemaBuffer.append("          <xs:complexType>");
		schemaBuffer.append("            <xs:sequence>");
		schemaBuffer.append("              <xs:element name=\"id\" type=\"xs:int\" />");
		// unsignedLong reaches 18446744073709551615, beyond Java long, which is why Record stores
		// time as BigInteger.
		schemaBuffer.append("              <xs:element name=\"time\" type=\"xs:unsignedLong\" />");
		schemaBuffer.append("              <xs:element name=\"logId\" type=\"xs:int\" />");
		// unsignedInt tops out at 4294967295, past int, so utilityVolt, outputVolt, load and
		// capacity are held as long in Record.
		schemaBuffer.append("              <xs:element name=\"utilityVolt\" type=\"xs:unsignedInt\" />");
		schemaBuffer.append("              <xs:element name=\"utilityFreq\" type=\"xs:unsignedShort\" />");
		schemaBuffer.append("              <xs:element name=\"outputVolt\" type=\"xs:unsignedInt\" />");
		schemaBuffer.append("              <xs:element name=\"load\" type=\"xs:unsignedInt\" />");
		schemaBuffer.append("              <xs:element name=\"capacity\" type=\"xs:unsignedInt\" />");
		schemaBuffer.append("              <xs:element name=\"runtime\" type=\"xs:unsignedShort\" />");
		schemaBuffer.append("              <xs:element name=\"temperature\" type=\"xs:unsignedShort\" />");
		schemaBuffer.append("            </xs:sequence>");
		schemaBuffer.append("          </xs:complexType>");
		schemaBuffer.append("        </xs:element>");
		schemaBuffer.append("      </xs:sequence>");
		schemaBuffer.append("    </xs:complexType>");
		schemaBuffer.append("  </xs:element>");
		schemaBuffer.append("</xs:schema>");

		// A fresh single-use byte stream is created on each call for the schema compiler.
		return new StreamSource(new ByteArrayInputStream(schemaBuffer.toString().getBytes()));
	}
}
