/*
 * Turns modules XML, given as text or as a file, into a Modules object after checking it against a
 * schema. One shared instance builds the JAXB context for this package once. Each factory call
 * then makes a fresh unmarshaller, attaches schema/modules.xsd from the classpath when present or
 * else the inline schema, and unwraps the parsed root element. Parse or validation failures give
 * null instead of an exception.
 */
package com.alroza.ppbe.core.xml.modules;

import com.alroza.ppbe.jaxb.IOStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class ModulesFactory {

    ObjectFactory of = new ObjectFactory();

    JAXBContext jc;

    private static ModulesFactory instance = null;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ModulesFactory() {
        try {
            // The context is built from the package name, so it covers the classes registered in
            // this package's ObjectFactory; a failure becomes an unchecked IllegalStateException.
            jc = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName());
        } catch (JAXBException e) {
            throw new IllegalStateException("Could not create the JAXB context", e);
        }
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static ModulesFactory getInstance() {
        if (instance == null) {
            instance = new ModulesFactory();
        }
        return instance;
    }

    public Modules factory(File file) {
        // The file is read into a string by IOStream and then parsed like any other text.
        return factory(IOStream.fileToBuffer(file));
    }

    @SuppressWarnings("unchecked")
    public Modules factory(String text) {
        try {
            Unmarshaller unmarshaller = jc.createUnmarshaller();

            SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema schema;
            // Prefer the schema file on the classpath, otherwise use the built-in copy
            URL url = getClass().getClassLoader().getResource("schema/modules.xsd");
            if (url != null) {
                schema = sf.newSchema(url);

            } else {
                schema = sf.newSchema(getSchema());

            }
            // With the schema set, input that breaks it, such as a modules element with no module
            // children, is rejected rather than bound.
            unmarshaller.setSchema(schema);
            JAXBElement<Modules> elm = (JAXBElement<Modules>) unmarshaller.unmarshal(new StreamSource(new StringReader(text)));
            return elm.getValue();

        } catch (JAXBException | SAXException e) {
            // Callers must check for null.
            return null;

        }
    }

    /**
     * Each module needs name, active as a boolean, and className, in that order.
     */
    private StreamSource getSchema() {

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\"?><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
        sb.append("	<xs:element name=\"modules\" type=\"Modules\"/>");
        sb.append("	<xs:complexType name=\"Modules\">");
        sb.append("		<xs:sequence>");
        sb.append("			<xs:element name=\"module\" type=\"Module\" minOccurs=\"1\" maxOccurs=\"unbounded\"/>");
        sb.append("		</xs:sequence>");
        sb.append("	</xs:complexType>");

        sb.append("	<xs:element name=\"module\" type=\"Module\"/>");
        sb.append("	<xs:complexType name=\"Module\">");
        sb.append("		<xs:sequence>");
        sb.append("			<xs:element name=\"name\" type=\"xs:string\"/>");
        sb.append("			<xs:element name=\"active\" type=\"xs:boolean\"/>");
        sb.append("			<xs:element name=\"className\" type=\"xs:string\"/>");
        sb.append("		</xs:sequence>");
        sb.append("	</xs:complexType>");
        sb.append("</xs:schema>");

        // getBytes encodes the schema with the platform default charset.
        return new StreamSource(new ByteArrayInputStream(sb.toString().getBytes()));

    }
}
