/*
 * Builds ppbe response documents as XML strings: one method fills the attribute's numeric type and
 * the other its name, and both set the available flag. A shared instance, created on the first
 * getInstance call, holds the JAXBContext for this package. Each method assembles a Ppbe,
 * ProbedFacility and Attribute tree through objectFactory and passes it with that context to
 * IOStream.outputToInputStream. The resulting stream is read back with
 * IOStream.inputStreamToString into the returned string. An IOException yields null.
 */
package com.alroza.ppbe.jaxb.facilities.probe.response;

import com.alroza.ppbe.jaxb.IOStream;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class ProbedFacilityAttributeFactory {

    ObjectFactory objectFactory = new ObjectFactory();

    JAXBContext   jaxbContext;

    private static ProbedFacilityAttributeFactory instance = null;

    private ProbedFacilityAttributeFactory() {
        try {
            jaxbContext = JAXBContext
                    .newInstance("com.alroza.ppbe.jaxb.facilities.probe.response");
        } catch (JAXBException e) { }
    }

    public static ProbedFacilityAttributeFactory getInstance() {
        if (instance == null)
            instance = new ProbedFacilityAttributeFactory();

        return instance;
    }

    /**
     * Sets only type, so name stays null and is left out of the output; the int argument is
     * autoboxed into the Integer field.
     */
    public String createAddAttributeXml(boolean isAvailable, int type) {
        try {
            Ppbe ppbe = objectFactory.createPpbe();
            Ppbe.ProbedFacility probedFacility = objectFactory
                    .createPpbeProbedFacility();
            probedFacility.setAvailable(isAvailable);

            Ppbe.ProbedFacility.Attribute attribute = objectFactory
                    .createPpbeProbedFacilityAttribute();
            attribute.setType(type);
            probedFacility.setAttribute(attribute);
            // The tree must be fully linked before it is handed off, because only the root object
            // is passed on for writing.
            ppbe.setProbedFacility(probedFacility);

            InputStream inputStream = IOStream.outputToInputStream(ppbe,
                    jaxbContext);

            return IOStream.inputStreamToString(inputStream);
        } catch (IOException e) { }
        return null;
    }

    /**
     * Follows the same steps as createAddAttributeXml but sets only name, leaving type null. It
     * also logs an IOException before returning null.
     */
    public String createRemoveAttributeXml(boolean isAvailable, String name) {
        try {
            Ppbe ppbe = objectFactory.createPpbe();
            Ppbe.ProbedFacility probedFacility = objectFactory
                    .createPpbeProbedFacility();
            probedFacility.setAvailable(isAvailable);

            Ppbe.ProbedFacility.Attribute attribute = objectFactory
                    .createPpbeProbedFacilityAttribute();
            attribute.setName(name);
            probedFacility.setAttribute(attribute);
            ppbe.setProbedFacility(probedFacility);

            InputStream inputStream = IOStream.outputToInputStream(ppbe,
                    jaxbContext);

            return IOStream.inputStreamToString(inputStream);
        } catch (IOException e) {
            Logger.println(e);
        }
        return null;
    }
}
