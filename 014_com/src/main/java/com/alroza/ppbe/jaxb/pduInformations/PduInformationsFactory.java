package com.alroza.ppbe.jaxb.pduInformations;

import com.alroza.utility.Logger;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads pduInformations.xml. The one shared instance reuses a single JAXB context.
 */
public class PduInformationsFactory {
	JAXBContext jc;
	private static PduInformationsFactory instance = null;

	private PduInformationsFactory() {
		try {
			jc = JAXBContext.newInstance(PduInformations.class);
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
	}

	public static synchronized PduInformationsFactory getInstance() {
		if (instance == null) instance = new PduInformationsFactory();
		return instance;
	}

	/**
	 * Returns the layouts read from u, or null when u is null or can't be read or parsed (logged).
	 */
	public PduInformations factory(URL u) {
		if (u == null) return null;
		try {
			return (PduInformations) jc.createUnmarshaller().unmarshal(u);
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
		return null;
	}
}
