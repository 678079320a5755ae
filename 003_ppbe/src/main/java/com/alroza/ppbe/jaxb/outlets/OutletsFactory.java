/*
 * Turns outlets XML into an Outlets object tree with JAXB, checking each document against an XSD
 * built in code before returning it. File and InputStream input is first turned into text and
 * passed to the other overloads, so the String and URL overloads do all the parsing. Each parse
 * builds a fresh unmarshaller, schema and SAX reader; only the JAXBContext is kept and shared
 * through the single instance. Every failure is logged at level 4 and the caller gets null rather
 * than an exception.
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
 * Callers reach it through getInstance; the private constructor keeps other code from making more
 * instances.
 */
public class OutletsFactory {
	ObjectFactory of=new ObjectFactory();
    /**
     * Built once per instance and reused by every parse; creating a context is costly, while the
     * unmarshallers it hands out are made fresh on each call.
     */
    JAXBContext jc;
    /**
     * Stays null until the first getInstance call.
     */
    private static OutletsFactory instance=null;
    
    /**
     * A bad package setup stops construction with an IllegalStateException carrying the
     * JAXBException as its cause, so no instance is left holding a null context.
     */
    private OutletsFactory() {
        try {
            jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb.outlets");
        } catch (JAXBException e) {
            throw new IllegalStateException("Unable to create JAXBContext for com.alroza.ppbe.jaxb.outlets", e);
        }
    }

    /**
     * Lazily creates the instance on the first call; every later call returns that same object.
     */
    public static OutletsFactory getInstance() {
    	if (instance == null) instance=new OutletsFactory();
    	return instance;
    }    
    
	/**
	 * Hands the result of IOStream.fileToBuffer to whichever factory overload matches its type, so
	 * any null or failure handling comes from there.
	 */
	public Outlets factory(File f) {
		return factory(IOStream.fileToBuffer(f));
	}
    
	/**
	 * Reads the whole stream into a String first, so an I/O error is logged and returns null
	 * before any XML parsing starts.
	 */
	public Outlets factory(InputStream f) {
		Outlets rev = null;
		try {
			rev = factory(IOStream.inputStreamToString(f));
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		}
        return rev;
	}
	
    /**
     * Lets the parser fetch the document from the URL's external form as its system id, rather
     * than reading the content beforehand.
     */
    public Outlets factory(URL u) {
        Outlets rev = null;
        try {
        	Unmarshaller um = jc.createUnmarshaller();

        	// The schema is recompiled from the built-in XSD text on every call, so a change to
        	// getSchema takes effect without any cached state.
        	SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        	Schema schema = sf.newSchema(getSchema());
        	// With a schema set, unmarshal fails with a JAXBException on any document that breaks
        	// the XSD, such as a layout with no identity element.
        	um.setSchema(schema);
            // Feeding a SAXSource with the reader from createReader, rather than the URL itself,
            // makes JAXB use a parser with external entities and external DTD loading turned off.
            rev=(Outlets)um.unmarshal(new SAXSource(createReader(), new InputSource(u.toExternalForm())));
        } catch (JAXBException e) {
        	// Only this overload logs the full stack trace of a JAXBException; the others log only
        	// the message.
        	StringWriter sw = new StringWriter();
        	e.printStackTrace(new PrintWriter(sw));
        	Logger.println(4, e.getMessage()+sw.toString());
        } catch (SAXException e) {
        	Logger.println(4, e.getMessage());
        } catch (ParserConfigurationException e) {
        	Logger.println(4, e.getMessage());
        }
        return rev;
    }
    
    /**
     * Returns null at once for null input, which also covers an InputStream overload whose read
     * produced null.
     */
    public Outlets factory(String o) {
    	if (o==null) return null;
        Outlets rev = null;
        try {
        	Unmarshaller um = jc.createUnmarshaller();
        	
        	SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        	Schema schema = sf.newSchema(getSchema());
        	um.setSchema(schema);
            // Parses the text in memory through a StringReader; the same reader and schema rules
            // apply as in the URL overload.
            rev=(Outlets)um.unmarshal(new SAXSource(createReader(), new InputSource(new StringReader(o))));
        } catch (JAXBException e) {
        	Logger.println(4, e.getMessage());
        } catch (SAXException e) {
        	Logger.println(4, e.getMessage());
        } catch (ParserConfigurationException e) {
        	Logger.println(4, e.getMessage());
        }
        return rev;
    }

    // Reader that does not resolve external entities or DTDs
    private XMLReader createReader() throws ParserConfigurationException, SAXException {
    	// A new factory and reader per call, so parses do not share reader state.
    	SAXParserFactory spf = SAXParserFactory.newInstance();
    	// JAXB matches elements by namespace and local name, so the reader must report namespaces
    	// for unmarshalling to bind the elements.
    	spf.setNamespaceAware(true);
    	// Turning off external general and parameter entities stops the parser from reading any
    	// file or URL named in an entity declaration.
    	spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	// This feature name is specific to Apache-based parsers; a parser that does not know it
    	// throws SAXNotRecognizedException, a SAXException, which the calling overload logs and
    	// then returns null.
    	spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	// Returns a new reader each time, set up with the three features above.
    	return spf.newSAXParser().getXMLReader();
    }

    /**
     * Builds the XSD as text; the xs:sequence groups mean child elements must appear in exactly
     * the order appended here, so reordering these lines changes which documents pass.
     */
    private StreamSource getSchema() {
		StringBuffer b=new StringBuffer();
		b.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// No targetNamespace is declared, so the outlets document is expected to use elements in
		// no namespace.
		b.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		b.append("	<xs:element name=\"outlets\">");
		b.append("		<xs:complexType>");
		b.append("			<xs:sequence>");
		// One or more layout elements are required under outlets; each needs a modelName and at
		// least one identity, and everything after them is optional.
		b.append("				<xs:element maxOccurs=\"unbounded\" name=\"layout\">");
		b.append("					<xs:complexType>");
		b.append("						<xs:sequence>");
		b.append("							<xs:element name=\"modelName\" type=\"xs:string\" />");
		b.append("							<xs:element name=\"displayName\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"description\" type=\"xs:string\" minOccurs=\"0\" />");
		// The identity element and the opening of outputVoltage are appended on one line; the
		// order of the resulting text is the same as if they were split.
		b.append("							<xs:element maxOccurs=\"unbounded\" name=\"identity\" type=\"xs:string\" minOccurs=\"1\"/>");		b.append("							<xs:element name=\"outputVoltage\" minOccurs=\"0\" >");
		b.append("								<xs:complexType>");
		b.append("									<xs:sequence>");
		// unsignedByte limits these values to 0 through 255, so an outputVoltage bound of 300
		// fails validation.
		b.append("										<xs:element name=\"less\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		b.append("										<xs:element name=\"bigger\" type=\"xs:unsignedByte\" minOccurs=\"0\" />");
		b.append("									</xs:sequence>");
		b.append("								</xs:complexType>");
		b.append("							</xs:element>");
		b.append("							<xs:element name=\"va\" minOccurs=\"0\" >");
		b.append("								<xs:complexType>");
		b.append("									<xs:sequence>");
		// unsignedShort allows 0 through 65535 for the va and watt bounds, and also for rank
		// below.
		b.append("										<xs:element name=\"less\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		b.append("										<xs:element name=\"bigger\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		b.append("									</xs:sequence>");
		b.append("								</xs:complexType>");
		b.append("							</xs:element>");
		b.append("							<xs:element name=\"watt\" minOccurs=\"0\" >");
		b.append("								<xs:complexType>");
		b.append("									<xs:sequence>");
		b.append("										<xs:element name=\"less\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		b.append("										<xs:element name=\"bigger\" type=\"xs:unsignedShort\" minOccurs=\"0\" />");
		b.append("									</xs:sequence>");
		b.append("								</xs:complexType>");
		b.append("							</xs:element>");
		b.append("							<xs:element name=\"firmwareVersion\" minOccurs=\"0\" >");
		b.append("								<xs:complexType>");
		b.append("									<xs:sequence>");
		b.append("										<xs:element name=\"less\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("										<xs:element name=\"bigger\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("									</xs:sequence>");
		b.append("								</xs:complexType>");
		b.append("							</xs:element>");
		
		// After rank come outletMain and outlet1 to outlet48, all optional strings, which must
		// keep this numeric order when present.
		b.append("							<xs:element minOccurs=\"0\" name=\"rank\" type=\"xs:unsignedShort\" />");
		b.append("							<xs:element name=\"outletMain\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet1\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet2\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet3\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet4\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet5\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet6\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet7\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet8\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet9\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet10\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet11\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet12\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet13\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet14\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet15\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet16\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet17\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet18\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet19\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet20\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet21\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet22\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet23\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet24\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet25\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet26\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet27\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet28\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet29\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet30\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet31\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet32\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet33\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet34\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet35\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet36\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet37\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet38\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet39\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet40\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet41\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet42\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet43\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet44\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet45\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet46\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet47\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outlet48\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"width\" type=\"xs:int\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"height\" type=\"xs:int\" minOccurs=\"0\" />");
		// panelOnly may be left out; the schema default of false applies if the element is present
		// but empty.
		b.append("							<xs:element name=\"panelOnly\" type=\"xs:boolean\" default=\"false\" minOccurs=\"0\"/>");
		// Each repeated outlet needs id, displayName, ncl, x, y, bank and surgeOnly in this order;
		// only outletWidth and outletHeight may be omitted.
		b.append("							<xs:element name=\"outlet\" minOccurs=\"0\" maxOccurs=\"unbounded\" >");
		b.append("								<xs:complexType>");
		b.append("									<xs:sequence>");
		b.append("										<xs:element name=\"id\" type=\"xs:int\" />");
		b.append("										<xs:element name=\"displayName\" type=\"xs:string\" />");
		b.append("										<xs:element name=\"ncl\" type=\"xs:boolean\" default=\"false\" />");
		b.append("										<xs:element name=\"x\" type=\"xs:int\" />");
		b.append("										<xs:element name=\"y\" type=\"xs:int\" />");
		b.append("										<xs:element name=\"outletWidth\" type=\"xs:int\" minOccurs=\"0\" default=\"0\" />");
		b.append("										<xs:element name=\"outletHeight\" type=\"xs:int\" minOccurs=\"0\" default=\"0\" />");
		b.append("										<xs:element name=\"bank\" type=\"xs:int\" />");
		b.append("										<xs:element name=\"surgeOnly\" type=\"xs:boolean\" default=\"false\" />");
		b.append("									</xs:sequence>");
		b.append("								</xs:complexType>");
		b.append("							</xs:element>");
		b.append("							<xs:element name=\"outletImage\" type=\"xs:string\" minOccurs=\"0\" />");
		b.append("							<xs:element name=\"outletImageWidth\" type=\"xs:int\" minOccurs=\"0\" default=\"0\" />");
		b.append("							<xs:element name=\"outletImageHeight\" type=\"xs:int\" minOccurs=\"0\" default=\"0\" />");
		b.append("						</xs:sequence>");
		b.append("					</xs:complexType>");
		b.append("				</xs:element>");
		b.append("			</xs:sequence>");
		b.append("		</xs:complexType>");
		b.append("	</xs:element>");
		b.append("</xs:schema>");
    	// The assembled text is turned into bytes and wrapped as a StreamSource so newSchema can
    	// read it like a file.
    	return new StreamSource(new ByteArrayInputStream(b.toString().getBytes()));
    }

}
