/*
 * Loads the request registry from an XML document at a URL with JAXB and builds a RequestProcessor
 * over it. The parser is namespace-aware and has external entities and external DTD loading turned
 * off. Validation events are collected and printed rather than stopping the load. getProcessor
 * returns null until a load succeeds. A synchronized counter is kept alongside, separate from
 * loading.
 */
package com.alroza.ppbe.slave.core.request;

import com.alroza.ppbe.core.xml.registry.Registry;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RegistryLoader {
    Registry registry;
    RequestProcessor processor;
    private int counter = 0;
    
    /**
     * Returns false on JAXB or parser setup errors, which leaves any earlier registry and
     * processor in place. A null url fails at toExternalForm with NullPointerException, as the
     * throws clause declares.
     */
    public boolean loadRegistry(URL url) throws NullPointerException {

        try {
            JAXBContext jaxbCtx = JAXBContext.newInstance("com.alroza.ppbe.core.xml.registry");

            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            ValidationEventCollector vec = new ValidationEventCollector();
            // The collector accepts every event, so unmarshalling continues past validation
            // problems; the events are only printed after parsing.
            unmarshaller.setEventHandler(vec);

            // Parse without resolving external entities
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader reader = spf.newSAXParser().getXMLReader();
            SAXSource source = new SAXSource(reader, new InputSource(url.toExternalForm()));

            JAXBElement<Registry> doc = (JAXBElement<Registry>) unmarshaller
                    .unmarshal(source);

            for (ValidationEvent event : vec.getEvents()) {
                System.out.println(event.getMessage());
            }

            // Registry and processor are replaced only after the whole document has been
            // unmarshalled.
            registry = doc.getValue();
            // A new processor also brings a new, empty context cache for the new registry.
            processor = new RequestProcessor(registry);

        } catch (JAXBException e) {
            e.printStackTrace();
            return false;
        } catch (ParserConfigurationException | SAXException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public RequestProcessor getProcessor() {
        return processor;
    }

    /**
     * Synchronized so increments from several threads are not lost.
     */
    public synchronized void incrementCounter() {
        ++counter;
    }

    public synchronized int getCounter() {
        return counter;
    }
}
