package com.alroza.ppbe.jaxb.migration;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

/**
 * Parses the content of a migrate.xml property file into a Migration. The one shared instance
 * reuses a single JAXB context.
 */
public class MigrationFactory {

    private static MigrationFactory instance = null;

    private final JAXBContext jaxbContext;

    private MigrationFactory() throws JAXBException {
        jaxbContext = JAXBContext.newInstance(Migration.class);
    }

    public static synchronized MigrationFactory getInstance() throws JAXBException {
        if (instance == null) {
            instance = new MigrationFactory();
        }
        return instance;
    }

    /**
     * A document that is not well-formed or not a migration throws JAXBException; external
     * entities and DTDs are not resolved.
     */
    public Migration factory(String xml) throws JAXBException, SAXException {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        try {
            return (Migration) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(xml)));
        } catch (XMLStreamException e) {
            throw new JAXBException(e);
        }
    }
}
