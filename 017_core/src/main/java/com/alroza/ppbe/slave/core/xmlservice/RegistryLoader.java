/*
 * Loads the command registry from an XML URL with JAXB, prints any collected validation messages,
 * and builds a ServletRequestProcessor around the loaded registry and this loader. It also keeps a
 * synchronized revision counter, which the processor compares with each session's
 * "passwordChanged" attribute.
 */
package com.alroza.ppbe.slave.core.xmlservice;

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
    ServletRequestProcessor processor;

    /**
     *  Compared with the session's "passwordChanged" attribute.
     *  If the two are not equal, the user has to log in again.
     */
    private int revision = 0;

    /**
     * Returns false on a JAXBException, and the previous registry and processor are then kept.
     */
    public boolean load(URL url)
    {
        try {
            JAXBContext jc = JAXBContext.newInstance("com.alroza.ppbe.core.xml.registry");
            Unmarshaller u = jc.createUnmarshaller();
            ValidationEventCollector vec =new ValidationEventCollector();
            // Validation events go to the collector and are printed after unmarshalling.
            u.setEventHandler(vec);

            JAXBElement<Registry> element = (JAXBElement<Registry>) u.unmarshal(url);
            for (ValidationEvent ve :vec.getEvents()) {
                System.out.println(ve.getMessage());
            }
            this.registry = element.getValue();
            this.processor = new ServletRequestProcessor(this, this.registry);

            return true;

        } catch (JAXBException e) {
            e.printStackTrace();
        }

        return false;
    }

    public ServletRequestProcessor getProcessor()
    {
        return this.processor;
    }

    /**
     * After an increment, for example from 0 to 1, a session still holding 0 fails the processor's
     * check and gets error 22, "login again".
     */
    public synchronized void incrementRevision()
    {
        this.revision++;
    }

    /**
     *  Get revision in threadsafe mode
     *  @return revision integer
     */
    public synchronized int getRevision()
    {
        return this.revision;
    }
}
