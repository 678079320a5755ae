/*
 * Unmarshals the request registry XML from a URL using JAXB over a StAX reader with DTDs and
 * external entities switched off, then builds a JsonRequestProcessor index over the result.
 * getIndex returns null until a load has succeeded. Validation events are printed and do not fail
 * the load. A synchronized counter is kept alongside, separate from loading.
 */
package com.alroza.ppbe.slave.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.Registry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class RegistryLoader {

    Registry registry;
    JsonRequestProcessor index;
    private int count = 0;


    /**
     * Returns true only when the stream opens and unmarshals; JAXB, I/O and stream errors are
     * printed and return false, leaving any earlier registry and index in place.
     */
    public boolean load(URL url)
            throws NullPointerException {
        try {
            JAXBContext jc = JAXBContext.newInstance("com.alroza.ppbe.core.xml.registry");
            Unmarshaller u = jc.createUnmarshaller();
            // set the event handler on the unmarshaller
            ValidationEventCollector vec = new ValidationEventCollector();
            u.setEventHandler(vec);

            // parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);

            // unmarshall
            @SuppressWarnings({"rawtypes", "unchecked"})
            JAXBElement rsp;
            // try-with-resources closes the URL stream even when unmarshalling throws.
            try (InputStream in = url.openStream()) {
                XMLStreamReader reader = xif.createXMLStreamReader(in);
                rsp = (JAXBElement) u.unmarshal(reader);
            }

            for (ValidationEvent event : vec.getEvents()) {
                System.out.println(event.getMessage());
            }

            // The index is rebuilt from the newly loaded registry, so a successful reload replaces
            // both fields together.
            registry = (Registry) rsp.getValue();
            index = new JsonRequestProcessor(registry);
            return true;
        } catch (JAXBException | IOException | XMLStreamException e) {
            e.printStackTrace();
        }
        return false;
    }

    public JsonRequestProcessor getIndex() {
        return index;
    }

    /**
     * Synchronized so concurrent increments are not lost.
     */
    public synchronized void incrementCount() {
        count++;
    }

    public synchronized int getCount() {
        return count;
    }

}
