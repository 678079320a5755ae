package com.alroza.ppbe.jaxb.register;

import com.alroza.utility.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Writes register requests and reads register replies. The one shared instance reuses a single
 * JAXB context.
 */
public class RegisterFactory {

	private static RegisterFactory instance = null;

	JAXBContext jaxbContext;

	private RegisterFactory() {
		try {
			jaxbContext = JAXBContext.newInstance(Register.class);
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
	}

	public static synchronized RegisterFactory getInstance() {
		if (instance == null) {
			instance = new RegisterFactory();
		}
		return instance;
	}

	/**
	 * Returns the register request naming this host, or null when it cannot be written.
	 */
	public String createRegister(String name, String ip, String version, String serial,
			String model, String subnetMask, int channel, int retries, boolean pending) {
		Register register = new Register();
		register.setName(name);
		register.setIp(ip);
		register.setVersion(version);
		register.setSerial(serial);
		register.setModel(model);
		register.setSubnetMask(subnetMask);
		register.setChannel(channel);
		register.setRetries(retries);
		register.setPending(pending);
		try {
			Marshaller marshaller = jaxbContext.createMarshaller();
			StringWriter writer = new StringWriter();
			marshaller.marshal(register, writer);
			return writer.toString();
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
			return null;
		}
	}

	/**
	 * Returns null when the reply is not a register document.
	 */
	public Register factory(String xml) {
		try {
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			return (Register) unmarshaller.unmarshal(new StringReader(xml));
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
		return null;
	}
}
