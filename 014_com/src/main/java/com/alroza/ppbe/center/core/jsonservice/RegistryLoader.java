/*
 * Loads a request registry from a URL with JAXB, builds a request processor on it and keeps a
 * synchronized request counter. Call loadRegistry first: until one load succeeds, getProcessor
 * returns null.
 */
package com.alroza.ppbe.center.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.Registry;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;

public class RegistryLoader {
    Registry registry;
    RequestProcessor processor;

    private int requestCount = 0;

    public boolean loadRegistry(URL registryFile) throws NullPointerException {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.core.xml.registry");
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            ValidationEventCollector validtor = new ValidationEventCollector();
            unmarshaller.setEventHandler(validtor);
            JAXBElement<Registry> jaxbElement = (JAXBElement<Registry>) unmarshaller.unmarshal(registryFile);
            // The collector records validation events without stopping the unmarshal, so they are
            // only printed and a successful unmarshal still proceeds.
            for (ValidationEvent event : validtor.getEvents()) {
                System.out.println(event.getMessage());
            }
            registry = jaxbElement.getValue();

            // Each successful load replaces the earlier processor with a new one, which brings a
            // fresh handler cache.
            processor = new RequestProcessor(registry);
            return true;
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        // On a JAXB failure the earlier registry and processor are kept unchanged.
        return false;
    }

    public RequestProcessor getProcessor() {
        return processor;
    }

    /**
     * Synchronized so concurrent increments are not lost; the getter locks the same monitor to
     * read the current count.
     */
    public synchronized void incrementRequestCount() {
        requestCount++;
    }

    public synchronized int getRequestCount() {
        return requestCount;
    }
}
