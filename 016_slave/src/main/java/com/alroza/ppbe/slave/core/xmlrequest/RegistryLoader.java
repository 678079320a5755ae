/*
 * Loads the request registry from an XML URL with JAXB and builds the RequestProcessor that serves
 * it. It passes itself to that processor so the processor can read the counter kept here.
 */
package com.alroza.ppbe.slave.core.xmlrequest;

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
    
    private int counter = 0;

    public boolean load(URL url) {
        try {
            JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.registry");

            Unmarshaller unmarshaller = context.createUnmarshaller();
            ValidationEventCollector ec = new ValidationEventCollector();
            unmarshaller.setEventHandler(ec);
            JAXBElement<Registry> root = (JAXBElement<Registry>) unmarshaller.unmarshal(url);

            // Validation events are only printed; they do not make the load fail.
            for (ValidationEvent ve : ec.getEvents()) {
                System.out.println(ve.getMessage());
            }

            this.registry = root.getValue();
            this.processor = new RequestProcessor(this, this.registry);
            return true;
        } catch (JAXBException e) {
            e.printStackTrace();
        }

        // On a JAXB failure the earlier registry and processor stay in place, and they are null if
        // no load has ever succeeded.
        return false;
    }

    public RequestProcessor getProcessor() {
        return this.processor;
    }
    
    /**
     * RequestProcessor compares this value with each session's passwordChanged attribute, so
     * incrementing it makes sessions holding the old value log in again.
     */
    public synchronized void incrementCounter(){
        counter++;
    }
    
    public synchronized int getCounter(){
        return counter;
    }
}
