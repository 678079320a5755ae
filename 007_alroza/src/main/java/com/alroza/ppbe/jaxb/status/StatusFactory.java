/*
 * Converts battery-backup status data between JAXB Status objects and XML text through one lazily
 * created shared instance. createStatus fills a Status from the ObjectFactory and serializes it
 * with the shared JAXBContext through IOStream. factory parses XML text back into a Status after
 * validating it against an XML Schema that getSchema builds in memory. Both methods rely on the
 * context set up in the constructor, and both return null, rather than throwing, on the exceptions
 * they catch.
 */
package com.alroza.ppbe.jaxb.status;

import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.ppbe.agent.core.xml.battery.backup.status.ObjectFactory;
import com.alroza.ppbe.agent.core.xml.battery.backup.status.Status;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class StatusFactory {
	/**
	 * Supplies the empty Status that createStatus fills.
	 */
	ObjectFactory of;
	/**
	 * Shared by both conversions; if building it fails, the constructor only logs the error at
	 * level 4 and this stays null.
	 */
	JAXBContext jc;
	/**
	 * Set by the first getInstance call and returned unchanged afterwards.
	 */
	private static StatusFactory instance = null;

	private StatusFactory() {
		of = new ObjectFactory();
		try {
			// JAXB builds the context from the package of the status classes, which provides
			// ObjectFactory.
			jc = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName());
		} catch (JAXBException e1) {
			Logger.println(4, e1.getMessage());
		}
	}

	public static StatusFactory getInstance() {
		if (instance == null)
			instance = new StatusFactory();
		return instance;
	}

	/**
	 * The communication flag is always set. The four sections are attached only when communication
	 * is available and the matching argument is non-null, so passing false produces a Status
	 * carrying only the flag. Returns null if serialization throws IOException.
	 */
	public String createStatus(boolean communicationAvailable, Status.Utility utility, Status.Output output,
			Status.Battery battery, Status.UpsSystem upsSystem) {
		String xmlString = null;
		try {
			Status status = of.createStatus();
			status.setCommunicationAvaiable(communicationAvailable);
			if (communicationAvailable) {
				if (utility != null)
					status.setUtility(utility);

				if (output != null)
					status.setOutput(output);

				if (battery != null)
					status.setBattery(battery);

				if (upsSystem != null)
					status.setUpsSystem(upsSystem);

			}
			// The text read back from IOStream after serializing with the shared context becomes
			// the return value.
			xmlString = IOStream.inputStreamToString(IOStream.outputToInputStream(status, jc));
		} catch (IOException e) {
		}
		return xmlString;
	}

	/**
	 * Returns the parsed Status, or null when creating the unmarshaller, compiling the schema,
	 * creating the stream reader or validating fails; each of these errors is logged at level 4.
	 */
	public Status factory(String xml) {
		Status status = null;
		try {
			Unmarshaller unMarshaller = jc.createUnmarshaller();
			// A new Schema is compiled from getSchema on every call. Validation therefore runs
			// inside unmarshal, and a document that breaks the schema raises a JAXBException
			// instead of yielding a partial object.
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(getSchema());
			unMarshaller.setSchema(schema);
			// DTDs and external entities are not needed for status documents
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The cast relies on the root element being status, which the schema allows as its
			// only global element.
			status = (Status) unMarshaller.unmarshal(xif.createXMLStreamReader(new StringReader(xml)));
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (XMLStreamException e) {
			Logger.println(4, e.getMessage());
		}
		return status;
	}

	/**
	 * Defines a root status element holding communicationAvaiable followed by utility, output,
	 * battery and upsSystem, in that order. None of these four sections has a minOccurs, so each
	 * must appear exactly once, and a document lacking any of them fails validation in factory.
	 */
	private StreamSource getSchema() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb
				.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		sb.append("  <xs:element name=\"status\">");
		sb.append("    <xs:complexType>");
		sb.append("      <xs:sequence>");
		sb.append("        <xs:element name=\"communicationAvaiable\" type=\"xs:boolean\" />");
		sb.append("        <xs:element name=\"utility\">");
		sb.append("          <xs:complexType>");
		sb.append("            <xs:sequence>");
		sb.append("              <xs:element name=\"state\" type=\"xs:string\"/>");
		sb.append("              <xs:element name=\"stateWarning\" type=\"xs:boolean\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"voltage\" type=\"xs:decimal\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"frequency\" type=\"xs:decimal\" minOccurs=\"0\" />");
		sb.append("            </xs:sequence>");
		sb.append("          </xs:complexType>");
		sb.append("        </xs:element>");
		sb.append("        <xs:element name=\"output\">");
		sb.append("          <xs:complexType>");
		sb.append("            <xs:sequence>");
		sb.append("              <xs:element name=\"state\" type=\"xs:string\"/>");
		sb.append("              <xs:element name=\"stateWarning\" type=\"xs:boolean\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"voltage\" type=\"xs:decimal\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"frequency\" type=\"xs:decimal\" minOccurs=\"0\" />");
		// As an unsignedByte, load must lie in 0 to 255, while watt below accepts 0 to 65535. A
		// reading of 300 for load fails validation.
		sb.append("              <xs:element name=\"load\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"watt\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"outlet1\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"outlet2\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("            </xs:sequence>");
		sb.append("          </xs:complexType>");
		sb.append("        </xs:element>");
		sb.append("        <xs:element name=\"battery\">");
		sb.append("          <xs:complexType>");
		sb.append("            <xs:sequence>");
		sb.append("              <xs:element name=\"state\" type=\"xs:string\"/>");
		sb.append("              <xs:element name=\"stateWarning\" type=\"xs:boolean\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"voltage\" type=\"xs:decimal\" minOccurs=\"0\" />");
		// Capacity and the runtime and chargetime fields share the 0 to 255 range, and each of
		// them may be omitted.
		sb.append("              <xs:element name=\"capacity\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"runtimeFormat\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"runtimeFormatWarning\" type=\"xs:boolean\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"runtimeHour\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"runtimeMinute\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"chargetimeFormat\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"chargetimeHour\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"chargetimeMinute\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("            </xs:sequence>");
		sb.append("          </xs:complexType>");
		sb.append("        </xs:element>");
		sb.append("        <xs:element name=\"upsSystem\">");
		sb.append("          <xs:complexType>");
		sb.append("            <xs:sequence>");
		sb.append("              <xs:element name=\"state\" type=\"xs:string\" />");
		sb.append("              <xs:element name=\"stateWarning\" type=\"xs:boolean\" minOccurs=\"0\" />");
		// Both temperatures are unsignedByte as well, so a Celsius reading of -5 is rejected.
		sb.append("              <xs:element name=\"temperatureCelsius\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("              <xs:element name=\"temperatureFahrenheit\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("            </xs:sequence>");
		sb.append("          </xs:complexType>");
		sb.append("        </xs:element>");
		sb.append("      </xs:sequence>");
		sb.append("    </xs:complexType>");
		sb.append("  </xs:element>");
		sb.append("</xs:schema>");

		// The schema text is plain ASCII, so getBytes with the platform default charset gives the
		// same bytes as the declared utf-8 encoding.
		return (new StreamSource(new ByteArrayInputStream(sb.toString().getBytes())));
	}

}
