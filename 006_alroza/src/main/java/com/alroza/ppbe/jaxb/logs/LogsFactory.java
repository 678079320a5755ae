/*
 * Converts between vectors of LogRecord and a "logs" XML string, using one JAXB context built for
 * this package. createLogs copies each record's fields into a Logs.Log entry and serializes the
 * resulting Logs tree through IOStream. factory parses a string back into Logs, checking it
 * against an inline XML schema before returning it. Both methods use the context that the private
 * constructor creates, and callers reach that single instance through getInstance. Caught failures
 * yield null instead of an exception.
 */
package com.alroza.ppbe.jaxb.logs;

import com.alroza.ppbe.core.logging.LogRecord;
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
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class LogsFactory
{
    ObjectFactory objectFactory = new ObjectFactory();
    JAXBContext jaxbContext;

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static LogsFactory instance = null;

    private LogsFactory()
    {
        try
        {
            jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.logs");
        }
        catch (JAXBException e)
        {
        }
    }


    public static LogsFactory getInstance()
    {
        if(instance == null)
            instance = new LogsFactory();

        return instance;
    }


    /**
     * Entries follow the vector's iteration order. An empty vector produces a logs element with no
     * log children, which the schema accepts because log has minOccurs 0.
     */
    public String createLogs(Vector<LogRecord> logs)
    {
        Logs tempLogs = new Logs();

        for(LogRecord log : logs)
        {
        	Logs.Log l = new Logs.Log();

            l.setId(log.id());
        	l.setTime(log.getTime());
            l.setEventId(log.getEventId());
            l.setRecordId(log.getRecordId());
        	l.setContent(log.getTemplate());

        	tempLogs.getLog().add(l);
        }

        try
        {
            // IOStream marshals the tree with jaxbContext into an input stream and then reads that
            // stream back as text. An IOException at either step gives null.
            return IOStream.inputStreamToString(IOStream.outputToInputStream(tempLogs, jaxbContext));
        }
        catch(IOException e)
        {
            return null;
        }
    }


    public Logs factory(String buffer)
    {
        Unmarshaller unmarshaller;

        try
        {
            // Each call builds a fresh unmarshaller and compiles the schema again, so no parser
            // state carries over between calls.
            unmarshaller = jaxbContext.createUnmarshaller();

            SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            Schema schema = factory.newSchema(getSchema());
            unmarshaller.setSchema(schema);

            // DTDs and external entities are not resolved in the incoming document
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            
            // Validation runs during unmarshal, so a document that breaks the schema, such as one
            // with a non-integer id, fails here. It is then logged through Logger with 4 and the
            // method returns null.
            return (Logs)unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(buffer)));
        }
        catch(JAXBException e)
        {
            Logger.println(4, e.getMessage());
        }
        catch(SAXException e)
        {
            Logger.println(4, e.getMessage());
        }
        catch(XMLStreamException e)
        {
            Logger.println(4, e.getMessage());
        }

        return null;
    }
    
    /**
     * Requires a root logs element holding log elements, each with id, time, recordId, content and
     * eventId in exactly that order.
     */
    private StreamSource getSchema()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            buffer.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\"");
        buffer.append(" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
        buffer.append("  <xs:element name=\"logs\">");
        buffer.append("    <xs:complexType>");
        buffer.append("      <xs:sequence>");
        buffer.append("        <xs:element minOccurs=\"0\" maxOccurs=\"unbounded\" name=\"log\">");
        buffer.append("          <xs:complexType>");	
        buffer.append("            <xs:sequence>");	
        buffer.append("              <xs:element name=\"id\" type=\"xs:int\" />");
        buffer.append("              <xs:element name=\"time\" type=\"xs:long\" />");
        buffer.append("              <xs:element name=\"recordId\" type=\"xs:int\" />");
        buffer.append("              <xs:element name=\"content\" type=\"xs:string\" />");
        buffer.append("              <xs:element name=\"eventId\" type=\"xs:int\" />");
        buffer.append("            </xs:sequence>");	
        buffer.append("          </xs:complexType>");	
        buffer.append("        </xs:element>");	
        buffer.append("      </xs:sequence>");	
        buffer.append("    </xs:complexType>");
        buffer.append("  </xs:element>");
        buffer.append("</xs:schema>");
           
        // A new byte stream is built on every call, so each newSchema call reads the schema from
        // its start.
        return new StreamSource(new ByteArrayInputStream(buffer.toString().getBytes()));
    }
}
