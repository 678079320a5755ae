/*
 * Builds probe response XML strings from plain values. The single shared instance, created on the
 * first getInstance call, holds this package's JAXBContext and an ObjectFactory. Each create
 * method assembles a Ppbe with one ProbedFacility and one Attribute. It then passes the tree and
 * the context to the IOStream helpers and returns their string.
 */
package com.alroza.ppbe.jaxb.facilities.probe.response;

import com.alroza.ppbe.jaxb.IOStream;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class ProbedFacilityAttributeFactory {
	
	ObjectFactory objectFactory = new ObjectFactory();
	JAXBContext jaxbContext;
	
	private static ProbedFacilityAttributeFactory instance = null;
	
	private ProbedFacilityAttributeFactory() {
		try {
			jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.jaxb.facilities.probe.response");
		} catch (JAXBException e) {
			
		}
	}
	
	public static ProbedFacilityAttributeFactory getInstance() {
		if (instance == null) {
			instance = new ProbedFacilityAttributeFactory();
		}
		
		return instance;
	}
	
	/**
	 * Only type is set, so the name element is left out. For example, available true and type 3
	 * give a probed_facility with available="true" and an attribute child holding only type 3. An
	 * IOException yields null.
	 */
	public String createAddAttributeXml(boolean available, int type) {
		try {
			Ppbe ppbe = objectFactory.createPpbe();
			Ppbe.ProbedFacility pFac = objectFactory.createPpbeProbedFacility();
			
			pFac.setAvailable(available);
			
			Ppbe.ProbedFacility.Attribute attr = objectFactory.createPpbeProbedFacilityAttribute();
			attr.setType(type);
			
			pFac.setAttribute(attr);
			ppbe.setProbedFacility(pFac);
			
			return IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jaxbContext));
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * This has the same shape as createAddAttributeXml but sets only name, so type is left out. A
	 * null name still writes an empty attribute child.
	 */
	public String createRemoveAttributeXml(boolean available, String name) {
		try {
			Ppbe ppbe = objectFactory.createPpbe();
			Ppbe.ProbedFacility pFac = objectFactory.createPpbeProbedFacility();
			
			pFac.setAvailable(available);
			
			Ppbe.ProbedFacility.Attribute attr = objectFactory.createPpbeProbedFacilityAttribute();
			attr.setName(name);
			
			pFac.setAttribute(attr);
			ppbe.setProbedFacility(pFac);
			
			return IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jaxbContext));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
