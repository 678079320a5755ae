/*
 * Converts LoggingRecord objects to XML text and parses XML text back into LoggingRecord objects,
 * through one lazily created instance that holds a JAXBContext for the com.alroza.ppbe.jaxb.record
 * package. Both createLoggingRecord overloads build an empty record through ObjectFactory, fill it
 * from their arguments and pass it with the shared context to IOStream, returning the resulting
 * text or null on IOException. The factory method goes the other way: it compiles the XSD that
 * getSchema assembles in memory, attaches it to an unmarshaller, reads the input through a StAX
 * reader and returns the bound record, or null after logging any failure. Callers reach all of
 * this through getInstance, since the constructor is private.
 */
package com.alroza.ppbe.jaxb.record;

import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.ppbe.agent.core.xml.log.event.record.LoggingRecord;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class LoggingRecordFactory {
	/**
	 * Used only to create empty LoggingRecord instances; the nested parts come from callers.
	 */
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;

	// Singleton pattern
	private static LoggingRecordFactory instance = null;

	private LoggingRecordFactory() {
		try {
			// Building the context from a package name makes JAXB look for the @XmlRegistry
			// ObjectFactory in that package to learn which classes it binds.
			this.jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.record");
		} catch (JAXBException e) {
		}
	}

	// Singleton factory method
	public static LoggingRecordFactory getInstance() {
		// The instance is created on the first call and the same object is returned on every later
		// call.
		if (instance == null) {
			instance = new LoggingRecordFactory();
		}

		return instance;
	}

	/**
	 * Serializes a record carrying only the availability flag; the utility, output, battery and
	 * system parts stay as a freshly created LoggingRecord has them.
	 */
	public String createLoggingRecord(boolean available) {
		LoggingRecord loggingRecord = objectFactory.createLoggingRecord();

		loggingRecord.setAvailable(available);

		try {
			// IOStream receives the record together with the shared context, and its stream is
			// read back into a String; an IOException anywhere along the way yields null instead
			// of text.
			return IOStream.inputStreamToString(IOStream.outputToInputStream(loggingRecord, jaxbContext));
		} catch (IOException e) {
			return null;
		}

	}

	/**
	 * Same as the one-argument overload, but the four parts are attached exactly as the caller
	 * passed them, without copying, before the same conversion to text.
	 */
	public String createLoggingRecord(boolean available, LoggingRecord.Utility utility, LoggingRecord.Output output,
			LoggingRecord.Battery battery, LoggingRecord.System system) {
		LoggingRecord loggingRecord = objectFactory.createLoggingRecord();

		loggingRecord.setAvailable(available);
		loggingRecord.setUtility(utility);
		loggingRecord.setOutput(output);
		loggingRecord.setBattery(battery);
		loggingRecord.setSystem(system);

		try {
			return IOStream.inputStreamToString(IOStream.outputToInputStream(loggingRecord, jaxbContext));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Parses xml into a LoggingRecord validated against getSchema; returns null when the schema
	 * cannot be compiled, the text cannot be read, or validation or binding fails.
	 */
	public LoggingRecord factory(String xml) {
		try {
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// The schema is compiled again on every call; with it set, unmarshal rejects any
			// document that breaks the declared order or ranges, for example a battery voltage of
			// 70000, which exceeds the unsignedShort limit of 65535.
			unmarshaller.setSchema(SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema").newSchema(getSchema()));

			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The reader wraps the string directly, so no byte decoding happens here; a null xml
			// makes StringReader throw NullPointerException, which none of the catches below
			// handle.
			XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml));

			// unmarshal returns Object, so the result is cast to the class JAXB bound to the root
			// element.
			return (LoggingRecord) unmarshaller.unmarshal(reader);
		} catch (JAXBException e) {
			// Each failure is only logged with its message, and control falls through to the null
			// return below.
			Logger.println(4, e.getMessage());
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (XMLStreamException e) {
			Logger.println(4, e.getMessage());
		}

		return null;
	}

	/**
	 * Builds the XSD as text: a loggingRecord root holding available, an optional level, and then
	 * utility, output, battery and system, in that fixed order because xs:sequence enforces order.
	 */
	private StreamSource getSchema() {
		StringBuffer schemaBuffer = new StringBuffer();

		schemaBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		schemaBuffer
				.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		schemaBuffer.append("  <xs:element name=\"loggingRecord\">");
		schemaBuffer.append("    <xs:complexType>");
		schemaBuffer.append("      <xs:sequence>");
		// available is the only required leaf and accepts true, false, 1 or 0 as xs:boolean
		// allows.
		schemaBuffer.append("        <xs:element name=\"available\" type=\"xs:boolean\"/>");
		// xs:byte limits level to -128 through 127, so a level of 200 fails validation.
		schemaBuffer.append("        <xs:element name=\"level\" type=\"xs:byte\" minOccurs=\"0\" />");
		// utility, output, battery and system carry no minOccurs, so each must appear exactly once
		// even though every child inside them is optional.
		schemaBuffer.append("        <xs:element name=\"utility\">");
		schemaBuffer.append("          <xs:complexType>");
		schemaBuffer.append("            <xs:sequence>");
		schemaBuffer.append("              <xs:element name=\"voltage\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"frequency\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"utilityFailure\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"frequencyFailure\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"voltageFailure\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("            </xs:sequence>");
		schemaBuffer.append("          </xs:complexType>");
		schemaBuffer.append("        </xs:element>");
		// Inside output, the children that are present must keep exactly this order; a shorted
		// element placed before load is rejected.
		schemaBuffer.append("        <xs:element name=\"output\">");
		schemaBuffer.append("          <xs:complexType>");
		schemaBuffer.append("            <xs:sequence>");
		schemaBuffer.append("              <xs:element name=\"voltage\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"frequency\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"load\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"current\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"outputOff\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"shorted\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"hasLoad\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"overload\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"frequencyFailure\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"voltageFailure\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"boostActive\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"buckActive\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"bypassActive\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"bypassOverload\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"manualOffPending\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"manualOnPending\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"autoOffPending\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"autoOnPending\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"outlet1State\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"outlet2State\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("            </xs:sequence>");
		schemaBuffer.append("          </xs:complexType>");
		schemaBuffer.append("        </xs:element>");
		schemaBuffer.append("        <xs:element name=\"battery\">");
		schemaBuffer.append("          <xs:complexType>");
		schemaBuffer.append("            <xs:sequence>");
		schemaBuffer
				.append("              <xs:element name=\"capacity\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"voltage\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		// unsignedInt allows 0 through 4294967295, a much wider range than the unsignedShort
		// fields.
		schemaBuffer
				.append("              <xs:element name=\"remainingRuntime\" type=\"xs:unsignedInt\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"remainingChargeTime\" type=\"xs:unsignedInt\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"capacityLow\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer
				.append("              <xs:element name=\"capacityWarn\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"testing\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"charging\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"discharging\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"needReplace\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"notPresent\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("            </xs:sequence>");
		schemaBuffer.append("          </xs:complexType>");
		schemaBuffer.append("        </xs:element>");
		schemaBuffer.append("        <xs:element name=\"system\">");
		schemaBuffer.append("          <xs:complexType>");
		schemaBuffer.append("            <xs:sequence>");
		schemaBuffer.append("              <xs:element name=\"temperature\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"overheat\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"buzzerBeeping\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("              <xs:element name=\"hardwareFault\" type=\"xs:boolean\" minOccurs=\"0\" />");
		schemaBuffer.append("            </xs:sequence>");
		schemaBuffer.append("          </xs:complexType>");
		schemaBuffer.append("        </xs:element>");
		schemaBuffer.append("      </xs:sequence>");
		schemaBuffer.append("    </xs:complexType>");
		schemaBuffer.append("  </xs:element>");
		schemaBuffer.append("</xs:schema>");

		// A new StreamSource is made per call because its byte stream can be read only once.
		return new StreamSource(new ByteArrayInputStream(schemaBuffer.toString().getBytes()));
	}
}
