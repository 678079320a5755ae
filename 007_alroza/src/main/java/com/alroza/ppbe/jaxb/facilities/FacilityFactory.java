/*
 * Wraps one Facility tree in a Ppbe root with a Facilities holder and turns it into an XML string.
 * The JAXB context for this package is built once, when the first getInstance call creates the
 * single instance. The marshalled output goes through the IOStream helpers.
 */
package com.alroza.ppbe.jaxb.facilities;

import com.alroza.ppbe.jaxb.IOStream;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class FacilityFactory {
	
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;
	
	private static FacilityFactory instance = null;
	
	private FacilityFactory() {
		try {
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.facilities");
		} catch (JAXBException e) {
		}
	}
	
	public static FacilityFactory getInstance() {
		if(null == instance) instance = new FacilityFactory();
		return instance;
	}
	
	public String createFacilitiesXml(com.alroza.ppbe.jaxb.facilities.Facility f) {
		try {

			Ppbe ppbe = objectFactory.createPpbe();
			Ppbe.Facilities facilities = objectFactory.createPpbeFacilities();
			facilities.setFacility(f);
			ppbe.setFacilities(facilities);
			
			return IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jaxbContext));
			
		} catch (IOException e) {
		}
		
		// Reached only when an IOException is caught, so the caller gets null instead of XML.
		return null;
	}
	
}
