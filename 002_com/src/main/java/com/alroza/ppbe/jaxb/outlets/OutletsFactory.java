/*
 * Parses outlet layout XML into an Outlets object with JAXB, checking each document against an XSD
 * that is built in memory. File and InputStream inputs are converted through IOStream and handed
 * to another overload. The URL and String overloads do the parsing: each makes a new Unmarshaller
 * and Schema per call, attaches the schema, and reads through a SAX reader set up by secureSource.
 * Parse, schema and read failures are logged at level 4 and returned as null, while a failure to
 * build the JAXB context is thrown.
 */
package com.alroza.ppbe.jaxb.outlets;

import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OutletsFactory {
	ObjectFactory of = new ObjectFactory();
	
	JAXBContext jc;
	
	private static OutletsFactory instance = null;
	
	/**
	 * The constructor is private, so instances come only from getInstance. A JAXBException here is
	 * rethrown as an IllegalStateException, so getInstance propagates it, instance stays null, and
	 * the next call tries again.
	 */
	private OutletsFactory() {
		try {			
			// With a package name as context path, JAXB looks for an ObjectFactory or jaxb.index
			// in that package to find the bound classes.
			jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb.outlets");
		} catch (JAXBException e) {					
			throw new IllegalStateException("Unable to create JAXBContext for com.alroza.ppbe.jaxb.outlets", e);
		}
	}
	
	/**
	 * Lazily creates the shared instance on first call and returns the same object on later calls.
	 */
	public static OutletsFactory getInstance() {
		if (OutletsFactory.instance == null) {
			OutletsFactory.instance = new OutletsFactory();
		}
		
		return OutletsFactory.instance;
	}
	
	/**
	 * Does no null or existence check of its own; the outcome depends on IOStream.fileToBuffer and
	 * the overload its result selects.
	 */
	public Outlets factory(File file) {				
		return this.factory(IOStream.fileToBuffer(file));
	}
	
	/**
	 * Reads the whole stream into memory before parsing. A read error is logged and gives null,
	 * the same result callers get from a schema or parse failure.
	 */
	public Outlets factory(InputStream is) {
		try {
			return this.factory(IOStream.inputStreamToString(is));
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		}
		
		return null;
	}
	
	/**
	 * The parser opens the URL itself, using its external form as the system id, so nothing is
	 * read before unmarshal starts. A null url throws NullPointerException from toExternalForm,
	 * which no catch here handles.
	 */
	public Outlets factory(URL url) {
		try {
			Unmarshaller u = jc.createUnmarshaller();		
			
			// The schema is compiled again on every call rather than cached, because getSchema
			// returns a new single-use stream each time.
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(this.getSchema());
			// With the schema set, unmarshal rejects invalid documents. For example, a layout
			// without modelName fails, and so does an outputVoltage less of 300, which is above
			// the unsignedByte maximum of 255.
			u.setSchema(schema);			
						
			return (Outlets) u.unmarshal(this.secureSource(new InputSource(url.toExternalForm())));
		} catch(JAXBException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));			
			// Only this path adds the stack trace to the log line, so nested causes of a
			// JAXBException from a URL read are kept.
			Logger.println(4, e.getMessage() + sw.toString());			
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
		} 
		
		return null;
	}
	
	public Outlets factory(String source) {
		// A null source gives null without any log entry. An empty string still goes to the
		// parser, fails as malformed XML, and is logged as a JAXBException.
		if (source == null) return null;
		
		try {
			Unmarshaller u = jc.createUnmarshaller();		
						
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(this.getSchema());
			u.setSchema(schema);			
						
			// The StringReader supplies characters directly, so the encoding in the document's XML
			// declaration does not change how the text is decoded.
			return (Outlets) u.unmarshal(this.secureSource(new InputSource(new StringReader(source))));
		} catch(JAXBException e) {			
			Logger.println(4, e.getMessage());
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
		} 
		
		return null;		
	}
	
	// Namespace-aware reader that does not resolve external entities
	private SAXSource secureSource(InputSource input) throws ParserConfigurationException, SAXException {
		// Builds a new factory per call, so no parser settings are shared between calls.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// JAXB matches elements by namespace URI and local name, which a reader that is not
		// namespace-aware does not report properly.
		spf.setNamespaceAware(true);
		// If the parser does not recognise a feature, setFeature throws a SAXException subclass,
		// and the caller logs it and returns null.
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Pairing the configured reader with the input makes unmarshal parse through this reader
		// instead of one it would create itself.
		return new SAXSource(spf.newSAXParser().getXMLReader(), input);
	}
	
	/**
	 * Builds the XSD as text. The root outlets must hold one or more layout elements. Each layout
	 * needs modelName and at least one identity, and every other child is optional. Because the
	 * children form an xs:sequence, they must appear in the listed order.
	 */
	private StreamSource getSchema() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		sb.append("\t<xs:element name=\"outlets\">");
		sb.append("\t\t<xs:complexType>");
		sb.append("\t\t\t<xs:sequence>");
		sb.append("\t\t\t\t<xs:element maxOccurs=\"unbounded\" name=\"layout\">");
		sb.append("\t\t\t\t\t<xs:complexType>");
		sb.append("\t\t\t\t\t\t<xs:sequence>");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"modelName\" type=\"xs:string\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"displayName\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"description\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element maxOccurs=\"unbounded\" name=\"identity\" type=\"xs:string\" minOccurs=\"1\"/>");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outputVoltage\" minOccurs=\"0\" >");
		sb.append("\t\t\t\t\t\t\t\t<xs:complexType>");
		sb.append("\t\t\t\t\t\t\t\t\t<xs:sequence>");
		// less and bigger under outputVoltage are unsignedByte, so only 0 to 255 pass.
		sb.append("\t\t\t\t\t\t\t\t\t\t<xs:element name=\"less\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t\t\t\t<xs:element name=\"bigger\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t\t\t</xs:sequence>");
		sb.append("\t\t\t\t\t\t\t\t</xs:complexType>");
		sb.append("\t\t\t\t\t\t\t</xs:element>");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"va\" minOccurs=\"0\" >");
		sb.append("\t\t\t\t\t\t\t\t<xs:complexType>");
		sb.append("\t\t\t\t\t\t\t\t\t<xs:sequence>");
		// Under va, the same child names are unsignedShort, allowing 0 to 65535.
		sb.append("\t\t\t\t\t\t\t\t\t\t<xs:element name=\"less\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t\t\t\t<xs:element name=\"bigger\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t\t\t</xs:sequence>");
		sb.append("\t\t\t\t\t\t\t\t</xs:complexType>");
		sb.append("\t\t\t\t\t\t\t</xs:element>");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"firmwareVersion\" minOccurs=\"0\" >");
		sb.append("\t\t\t\t\t\t\t\t<xs:complexType>");
		sb.append("\t\t\t\t\t\t\t\t\t<xs:sequence>");
		// firmwareVersion bounds are plain strings, so the schema does not check their format or
		// order.
		sb.append("\t\t\t\t\t\t\t\t\t\t<xs:element name=\"less\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t\t\t\t<xs:element name=\"bigger\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t\t\t</xs:sequence>");
		sb.append("\t\t\t\t\t\t\t\t</xs:complexType>");
		sb.append("\t\t\t\t\t\t\t</xs:element>");
		// rank is optional and limited to 0 to 65535.
		sb.append("\t\t\t\t\t\t\t<xs:element minOccurs=\"0\" name=\"rank\" type=\"xs:unsignedShort\" />");
		// outletMain and outlet1 to outlet48 may each appear at most once and only in this order.
		// For example, outlet2 placed before outlet1 fails validation, and an outlet49 element is
		// rejected.
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outletMain\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet1\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet2\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet3\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet4\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet5\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet6\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet7\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet8\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet9\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet10\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet11\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet12\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet13\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet14\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet15\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet16\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet17\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet18\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet19\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet20\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet21\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet22\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet23\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet24\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet25\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet26\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet27\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet28\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet29\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet30\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet31\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet32\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet33\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet34\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet35\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet36\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet37\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet38\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet39\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet40\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet41\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet42\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet43\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet44\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet45\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet46\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet47\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t\t<xs:element name=\"outlet48\" type=\"xs:string\" minOccurs=\"0\" />");
		sb.append("\t\t\t\t\t\t</xs:sequence>");
		sb.append("\t\t\t\t\t</xs:complexType>");
		sb.append("\t\t\t\t</xs:element>");
		sb.append("\t\t\t</xs:sequence>");
		sb.append("\t\t</xs:complexType>");
		sb.append("\t</xs:element>");
		sb.append("</xs:schema>");
		
		// getBytes uses the platform default charset while the declaration says utf-8. Every
		// appended character is ASCII, so the bytes are the same in either case. A new stream is
		// made on each call because a StreamSource can be read only once.
		return new StreamSource(new ByteArrayInputStream(sb.toString().getBytes()));	  
	}
}
