/*
 * Wraps one Facility tree in a ppbe root with a facilities element and renders it as XML text. It
 * uses a single JAXB context that the one shared instance builds for this package.
 */
package com.alroza.ppbe.jaxb.facilities;

import com.alroza.ppbe.jaxb.IOStream;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class FacilityFactory {
	
	ObjectFactory objectFactory;
	JAXBContext   jaxbContext;
	
	private static FacilityFactory instance = null;
	/**
	 * The field is set only after the constructor returns, so if building the context throws, a
	 * later call tries again.
	 */
	public static FacilityFactory getInstance() {
		if (instance == null) {
			instance = new FacilityFactory();
		}
		return instance;
	}

	private FacilityFactory() {
		objectFactory = new ObjectFactory();
		
		try {
			String pPackageName = "com.alroza.ppbe.jaxb.facilities";
			jaxbContext = JAXBContext.newInstance( pPackageName );
		} catch (JAXBException e) {
			throw new IllegalStateException("Cannot create JAXBContext for " + "com.alroza.ppbe.jaxb.facilities", e);
		}
	}
	
	public String createFacilitiesXml(Facility facility) {
		String xmlText = null;
		
		try {
			Ppbe ppbe = objectFactory.createPpbe();
			Ppbe.Facilities facilities = objectFactory.createPpbeFacilities();
			facilities.setFacility(facility);
			ppbe.setFacilities(facilities);
			
			xmlText = IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jaxbContext));
		} catch (IOException e) {}
		return xmlText;
	}
}
