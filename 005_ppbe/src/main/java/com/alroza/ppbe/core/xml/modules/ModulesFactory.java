/*
 * Turns modules XML, given as a file or a string, into a Modules object. The File overload reads
 * the file into a string through IOStream.fileToBuffer and passes it to the String overload. That
 * overload validates against schema/modules.xsd from the class path, or against the inline schema
 * from getSchema when that resource is absent. A single lazily created instance holds the JAXB
 * context. Parse and validation errors are printed and give null instead of an exception.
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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class ModulesFactory {

    ObjectFactory of = new ObjectFactory();
    JAXBContext jc;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed factory.
     */
    private static volatile ModulesFactory instance = null;

    private ModulesFactory() {
        try {
            // A failure is rethrown unchecked, so the first getInstance call fails and leaves
            // instance null for a later retry.
            jc = JAXBContext.newInstance("com.alroza.ppbe.core.xml.modules");
        } catch (JAXBException e) {
            throw new IllegalStateException("Could not create the JAXB context", e);
        }
    }

    public static ModulesFactory getInstance() {
        // Copying the volatile field into a local keeps the common path, where the instance
        // exists, to one read without locking.
        ModulesFactory tmp = ModulesFactory.instance;
        if (tmp == null) {
            synchronized (ModulesFactory.class) {
                tmp = ModulesFactory.instance;
                if (tmp == null) {
                    ModulesFactory.instance = tmp = new ModulesFactory();
                }
            }
        }
        return tmp;
    }

    public Modules factory(File file) {
        return factory(IOStream.fileToBuffer(file));
    }

    public Modules factory(String buffer) {
        try {

            Unmarshaller unmarshaller = jc.createUnmarshaller();

            SchemaFactory sf = SchemaFactory
                    .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            ClassLoader classLoader = getClass().getClassLoader();
            URL url = null;
            // getClassLoader returns null for classes loaded by the bootstrap loader; the lookup
            // is then skipped and the inline schema is used.
            if (classLoader != null) {
                url = classLoader.getResource("schema/modules.xsd");
            }
            Schema sch;
            if (url != null) {
                sch = sf.newSchema(url);
            } else {
                sch = sf.newSchema(getSchema());
            }

            // With a schema set, input that breaks it, such as a modules element with no module
            // under the inline schema, makes unmarshal throw.
            unmarshaller.setSchema(sch);

            // DTDs and external entities are not resolved while reading the document
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

            @SuppressWarnings("unchecked") final JAXBElement<Modules> root = (JAXBElement<Modules>) unmarshaller
                    .unmarshal(xif.createXMLStreamReader(new StringReader(buffer)));
            return root.getValue();
        } catch (JAXBException | SAXException | XMLStreamException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inline schema used as a fallback: a modules root with one or more module elements, each
     * holding name, active, className and an optional powerDevice, in that order.
     */
    private StreamSource getSchema() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
        buffer.append("	<xs:element name=\"modules\" type=\"Modules\"/>");
        buffer.append("	<xs:complexType name=\"Modules\">");
        buffer.append("		<xs:sequence>");
        buffer.append("			<xs:element name=\"module\" type=\"Module\" minOccurs=\"1\" maxOccurs=\"unbounded\"/>");
        buffer.append("		</xs:sequence>");
        buffer.append("	</xs:complexType>");
        buffer.append("	<xs:element name=\"module\" type=\"Module\"/>");
        buffer.append("	<xs:complexType name=\"Module\">");
        buffer.append("		<xs:sequence>");
        buffer.append("			<xs:element name=\"name\" type=\"xs:string\"/>");
        buffer.append("			<xs:element name=\"active\" type=\"xs:boolean\"/>");
        buffer.append("			<xs:element name=\"className\" type=\"xs:string\"/>");
        buffer.append("			<xs:element name=\"powerDevice\" type=\"xs:string\" minOccurs=\"0\"/>");
        buffer.append("		</xs:sequence>");
        buffer.append("	</xs:complexType>");
        buffer.append("</xs:schema>");
        return new StreamSource(new ByteArrayInputStream(buffer.toString().getBytes()));
    }
}
