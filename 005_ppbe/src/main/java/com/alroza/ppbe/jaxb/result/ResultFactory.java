package com.alroza.ppbe.jaxb.result;

import com.alroza.ppbe.jaxb.IOStream;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Singleton that writes ppbe/result status documents, using a JAXB context built for this package.
 */
public class ResultFactory {
	// JAXB object to create data objects
	ObjectFactory of = new ObjectFactory();
	// JAXB context used to generate/receive data stream
	JAXBContext jc;
	
	// A result factory instance
	private static ResultFactory instance = null;

	/**
	 * Instantiates a new result factory.
	 */
	private ResultFactory() {
		try {
			jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb.result");
		} catch (JAXBException e) {
			// The context stays null on failure.
		}
	}

	/**
	 * Gets the single instance of ResultFactory. If there is no instance, create one.
	 * 
	 * @return single instance of ResultFactory
	 */
	public static ResultFactory getInstance() {
		if (instance == null) {
			instance = new ResultFactory();
		}

		return instance;
	}
	
	/**
	 * Builds a ppbe document whose result value is "success" or "fail" and returns it as XML text.
	 * Returns null if writing fails with IOException.
	 */
	public String createResultXml(boolean success, int errCode, String errDescription) {
		String result = null;

		Ppbe jaxbPpbe = of.createPpbe();
		Ppbe.Result jaxbResult = of.createPpbeResult();
		
		jaxbResult.setValue((success) ? "success" : "fail");
		jaxbResult.setErrCode(errCode);
		jaxbResult.setErrDesc(errDescription);
		
		jaxbPpbe.setResult(jaxbResult);

		// Output data from JAXB object and return
		try {
			result = IOStream.inputStreamToString(IOStream.outputToInputStream(jaxbPpbe, jc));
		} catch (IOException e) {
			result = null;
		}

		return result;
	}	

}
