/*
 * Reads the registry XML from a URL with JAXB and, on success, builds the RequestProcessor that
 * serves requests from that registry.
 */
package com.alroza.ppbe.agent.core.xmlservice;

import com.alroza.ppbe.core.xml.registry.Registry;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;

public class RegistryLoader
{

    Registry        registry;
    RequestProcessor    processor;

    public RegistryLoader()
    {
    }

    public boolean load(URL resource)
    {
        try {
            // The JAXB context covers the whole package of Registry, so the document's root comes
            // back wrapped in a JAXBElement and is cast to one holding a Registry.
            JAXBContext jaxbContext = javax.xml.bind.JAXBContext.newInstance(Registry.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            ValidationEventCollector vec = new ValidationEventCollector();
            // The collector records each validation event and lets unmarshalling continue past
            // non-fatal ones; the recorded messages are printed once parsing ends.
            unmarshaller.setEventHandler(vec);
            
            JAXBElement<Registry> registryElement = (JAXBElement<Registry>) unmarshaller.unmarshal(resource);
            for (ValidationEvent event : vec.getEvents()) {
                System.out.println(event.getMessage());
            }

            registry = registryElement.getValue();
            processor = new RequestProcessor(registry);

            return true;
        } catch (JAXBException e) {
            e.printStackTrace();
        }

        // On a JAXBException the previous registry and processor stay in place, so before any
        // successful load getProcessor returns null.
        return false;
    }

    public RequestProcessor getProcessor()
    {
        return processor;
    }

}
