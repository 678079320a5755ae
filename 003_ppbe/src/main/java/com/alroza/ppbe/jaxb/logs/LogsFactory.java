/*
 * Converts between a vector of LogRecord and an XML logs document, using one shared JAXB context.
 * createLogs copies each record into a Logs.Log entry and marshals the tree to a string through
 * IOStream. factory does the reverse: it reads a string with a SAX reader, validates it against
 * the inline schema from getSchema, and unmarshals it. Instances come only from getInstance. Both
 * conversions return null instead of throwing when a step fails.
 */
package com.alroza.ppbe.jaxb.logs;

import com.alroza.ppbe.core.logging.LogRecord;
import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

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
import org.xml.sax.XMLReader;

/**
 * Used to create the XML data that represents the Logs. 
 *
 */
public class LogsFactory {
	
	ObjectFactory factory = new ObjectFactory();
	/**
	 * Shared by createLogs and factory. It stays null if the package context cannot be built,
	 * because the constructor ignores that exception.
	 */
	JAXBContext jc;
	private static LogsFactory instance = null;
	
	/**
	 * Default Constructor
	 */
	private  LogsFactory(){
		try {
			jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb.logs");
		} catch (JAXBException e) {

		}
	}
	
	/**
	 * Returns the instance, of the LogsFactory, if none exists it creates one.
	 * @return LogsFactory
	 */
	public static LogsFactory getInstance(){
		
		// Creates the instance on the first call; later calls reuse it and its context.
		if(instance == null)
			instance = new LogsFactory();
		
		return instance;
	}
	
	
	/**
	 * Creates the xml data.
	 * 
	 * @param mRecords
	 * @return String
	 */
	public String createLogs(Vector<LogRecord> mRecords){
		Logs logs = new Logs();
		
		
		// Records are copied in iteration order. An empty vector yields a logs element with no log
		// children, which the schema allows.
		Iterator<LogRecord> it = mRecords.iterator();
		
		while(it.hasNext()){
			LogRecord record = it.next();
			
			Logs.Log log = new Logs.Log();
			log.setId(record.id());
			log.setTime(record.getTime());
			log.setEventId(record.getEventId());
			log.setRecordId(record.getRecordId());
			log.setContent(record.content());
			
			logs.getLog().add(log);
		}
		
		
		
		InputStream is;
		try {
			is = IOStream.outputToInputStream(logs, jc);
			
			String xml = IOStream.inputStreamToString(is);
			
			return xml;
		} catch (IOException e) {
			// A failure while marshalling or reading the stream gives null, so callers must check
			// the result.
			return null;
		}
		
	}
	
	/**
	 * Creates a Logs object from the xml string.
	 * 
	 * @param un_xml
	 * @return Logs
	 */
    public  Logs factory(String un_xml)  {
		
			Unmarshaller u;
			try {
				u = jc.createUnmarshaller();
				
				 SchemaFactory schemaFactory = SchemaFactory
		            .newInstance("http://www.w3.org/2001/XMLSchema");		
				 Schema newLocSchema;
	            
		            newLocSchema = schemaFactory.newSchema(getSchema());
		    
		            // With the schema attached, unmarshal throws JAXBException for documents that
		            // break it, and that exception is caught below.
		            u.setSchema(newLocSchema);
		            
				// Parse without resolving external entities or loading external DTDs.
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				// Namespace awareness lets JAXB match element names from the SAX events. The three
				// features stop the reader from fetching external entities or DTDs named in the
				// input.
				parserFactory.setNamespaceAware(true);
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				XMLReader reader = parserFactory.newSAXParser().getXMLReader();
				SAXSource ss = new SAXSource(reader, new InputSource(new StringReader(un_xml)));
				
				return (Logs) u.unmarshal(ss);

			} catch (JAXBException e) {
				Logger.println(4,e.getMessage());
			} catch (SAXException e) {
				Logger.println(4,e.getMessage());
			} catch (ParserConfigurationException e) {
				Logger.println(4,e.getMessage());
			}
			// Reached after any caught failure, each logged at level 4, so invalid or unparsable
			// input yields null.
			return null;
	}
	
    
    /**
     * Creates a schema object from a string.
     * 
     * @return
     */
    private StreamSource getSchema() {
    	StringBuffer schema = new StringBuffer();
    	
    	
    	schema.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    	schema.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
    	schema.append("  <xs:element name=\"logs\">");
    	schema.append("    <xs:complexType>");
    	schema.append("      <xs:sequence>");
    	// Each log child must hold id, time, recordId, content and eventId exactly once and in
    	// this order, because those elements keep the default minOccurs and maxOccurs.
    	schema.append("        <xs:element minOccurs=\"0\" maxOccurs=\"unbounded\" name=\"log\">");
    	schema.append("          <xs:complexType>");
    	schema.append("            <xs:sequence>");
    	schema.append("              <xs:element name=\"id\" type=\"xs:int\" />");
    	schema.append("              <xs:element name=\"time\" type=\"xs:long\" />");
    	schema.append("              <xs:element name=\"recordId\" type=\"xs:int\" />");
    	schema.append("              <xs:element name=\"content\" type=\"xs:string\" />");
    	schema.append("              <xs:element name=\"eventId\" type=\"xs:int\" />");
    	schema.append("            </xs:sequence>");
    	schema.append("          </xs:complexType>");
    	schema.append("        </xs:element>");
    	schema.append("      </xs:sequence>");
    	schema.append("    </xs:complexType>");
    	schema.append("  </xs:element>");
    	schema.append("</xs:schema>");

    	// Returned as a byte stream over the assembled text. The text is ASCII, so the charset
    	// used by getBytes does not change it.
    	return new StreamSource(new ByteArrayInputStream(schema.toString().getBytes()));
    }
}
