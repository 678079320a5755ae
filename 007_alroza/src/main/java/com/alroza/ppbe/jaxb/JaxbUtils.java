/*
 * Reads the bundled schema URLs into a map and turns the map's keys into a JAXB context path. It
 * then creates the single context, marshaller, unmarshaller and schema factory once, on the first
 * getInstance call. Callers marshal objects to streams, or unmarshal streams and files, optionally
 * validating against one package's schema. JAXBException, SAXException and FileNotFoundException
 * are printed and end as a null result or a normal return rather than being thrown.
 */
package com.alroza.ppbe.jaxb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Holds one JAXBContext covering every package listed below, with a marshaller and an unmarshaller
 * shared by all callers. It also maps each package name to its schema's URL.
 */
public class JaxbUtils {
	/**
	 * Each constant is both a context path entry and a key for unmarshalWithSchema, e.g. passing
	 * LOGIN selects login.xsd.
	 */
	public static String PPBE = "com.alroza.ppbe.jaxb";
	public static String APPLY_ACTION = "com.alroza.ppbe.jaxb.apply";
	public static String AGENT = "com.alroza.ppbe.jaxb.agent";
	public static String COMMUNICATION = "com.alroza.ppbe.jaxb.communication";
	public static String DIAGNOSTICS = "com.alroza.ppbe.jaxb.diagnostics";
	public static String EQUIPMENT = "com.alroza.ppbe.jaxb.equipment";
	public static String FACILITIES = "com.alroza.ppbe.jaxb.facilities";
	public static String FACILITIES_ARRANGEMENT = "com.alroza.ppbe.jaxb.facilities.arrangement";
	public static String FACILITIES_PROBE_REQUEST = "com.alroza.ppbe.jaxb.facilities.probe.request";
	public static String FACILITIES_PROBE_RESPONSE = "com.alroza.ppbe.jaxb.facilities.probe.response";
	public static String INFORMATION = "com.alroza.ppbe.jaxb.information";
	public static String IP = "com.alroza.ppbe.jaxb.ip";
	public static String LOGIN = "com.alroza.ppbe.jaxb.login";
	public static String LOGS = "com.alroza.ppbe.jaxb.logs";
	public static String MIGRATION = "com.alroza.ppbe.jaxb.migration";
	public static String MODULES = "com.alroza.ppbe.jaxb.modules";
	public static String NATURE = "com.alroza.ppbe.jaxb.nature";
	public static String NODE_SEARCH = "com.alroza.ppbe.jaxb.node.search";
	public static String OUTLETS = "com.alroza.ppbe.jaxb.outlets";
	public static String RECEIVER_MAIL = "com.alroza.ppbe.jaxb.receiver.mail";
	public static String RECEIVER_NOTIFY = "com.alroza.ppbe.jaxb.receiver.notify";
	public static String RECORD = "com.alroza.ppbe.jaxb.record";
	public static String RECORDS = "com.alroza.ppbe.jaxb.records";
	public static String REGISTER = "com.alroza.ppbe.jaxb.register";
	public static String REQUEST = "com.alroza.ppbe.jaxb.request";
	public static String RESULT = "com.alroza.ppbe.jaxb.result";
	public static String SCHEDULE = "com.alroza.ppbe.jaxb.schedule";
	public static String STATUS = "com.alroza.ppbe.jaxb.status";
	public static String TAGS_PRESENTATION_REQUEST = "com.alroza.ppbe.jaxb.facilities.tags.presentation.request";
	public static String TAGS_PRESENTATION_RESPONSE = "com.alroza.ppbe.jaxb.facilities.tags.presentation.response";
	public static String TAGS_ARRANGEMENT = "com.alroza.ppbe.jaxb.facilities.tags.arrangement";
	public static String FILTERS_PRESENTATION = "com.alroza.ppbe.jaxb.facilities.filters.presentation";
	public static String FILTERS_SETUP = "com.alroza.ppbe.jaxb.facilities.filters.setup";

	/**
	 * Maps package name to .xsd URL. It is written only by initial, then read for the context path
	 * and for schema lookups.
	 */
	private HashMap<String, String> schemas = new HashMap<String, String>();
	private JAXBContext context;
	private SchemaFactory schemaFactory;
	private static JaxbUtils instance = null;
	/**
	 * One marshaller and one unmarshaller serve every call, so any state set on them persists
	 * between calls.
	 */
	private Marshaller marshaller;
	private Unmarshaller unmarshaller;

	private JaxbUtils() {
		// Must run before the context is built, because the context takes its package list from
		// the keys that initial puts into schemas.
		this.initial();

		// Appends each key followed by a colon, e.g.
		// "com.alroza.ppbe.jaxb:com.alroza.ppbe.jaxb.ip:". HashMap iteration order is unspecified,
		// so the package order in the path can vary.
		StringBuffer buf = new StringBuffer();
		for (String xmlns : this.schemas.keySet())
			buf.append(xmlns).append(':');
		
		try {
			// Each listed package must supply an ObjectFactory or a jaxb.index, such as the
			// @XmlRegistry class in com.alroza.ppbe.jaxb.
			this.context = JAXBContext.newInstance(buf.toString());
			this.marshaller = this.context.createMarshaller();
			this.unmarshaller = this.context.createUnmarshaller();
			// The W3C XML Schema namespace URI selects the factory that unmarshalWithSchema uses
			// to compile .xsd files.
			this.schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

		} catch (JAXBException e) {
			// A failure is only printed. Fields not yet assigned stay null, getInstance keeps
			// returning this instance, and later marshal or unmarshal calls then fail with
			// NullPointerException.
			e.printStackTrace();
		}

	}

	public static JaxbUtils getInstance() {
		if (instance == null)
			instance = new JaxbUtils();
		return instance;
	}

	public void marshal(Object jaxbElement, OutputStream stream) {
		try {
			// No marshaller properties are set here. A JAXBException is printed and the method
			// returns normally, so the caller cannot tell that marshalling failed.
			this.marshaller.marshal(jaxbElement, stream);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}

	public Object unmarshal(InputStream stream) {
		try {
			return this.unmarshaller.unmarshal(stream);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * schema must be one of the package constants; an unknown key leaves no schema to read. The
	 * schema file is parsed again on every call. Returns null if the schema or the document cannot
	 * be read.
	 */
	public Object unmarshalWithSchema(InputStream stream, String schema){
		try {
			// Looks up the URL string stored by initial; StreamSource treats it as a system ID,
			// and newSchema reads and compiles it.
			Schema schemaFile = this.schemaFactory.newSchema(new StreamSource(this.schemas.get(schema)));
			// setSchema changes the shared unmarshaller, so this schema keeps validating later
			// calls on the instance, plain unmarshal included, until another call here replaces
			// it.
			this.unmarshaller.setSchema(schemaFile);
			return this.unmarshaller.unmarshal(stream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * JAXB opens and reads the file itself; this returns null after printing a JAXBException.
	 */
	public Object unmarshal(File file){
		try {
			return this.unmarshaller.unmarshal(file);
		} catch (JAXBException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	public Object unmarshalWithSchema(File file, String schema){
		try {
			// A missing or unreadable file is printed and yields null before any schema is parsed.
			return this.unmarshalWithSchema(new FileInputStream(file), schema);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills schemas with the URL of each bundled .xsd. Every resource must be on the class
	 * path: a missing one makes getResource return null, and the constructor then fails with
	 * NullPointerException.
	 */
	private void initial() {
		// Resource names are resolved from the class path root through the class loader of
		// JaxbUtils itself.
		ClassLoader cl = this.getClass().getClassLoader();
		// Each schema is kept as its resource URL, which newSchema later reads, from a folder or a
		// jar alike.
		this.schemas.put(PPBE, cl.getResource("ppbe.xsd").toString());
		this.schemas.put(APPLY_ACTION, cl.getResource("apply_action.xsd").toString());
		this.schemas.put(AGENT, cl.getResource("agent.xsd").toString());
		this.schemas.put(COMMUNICATION, cl.getResource("communication.xsd").toString());
		this.schemas.put(DIAGNOSTICS, cl.getResource("diagnostics.xsd").toString());
		this.schemas.put(EQUIPMENT, cl.getResource("equipment.xsd").toString());
		this.schemas.put(INFORMATION, cl.getResource("information.xsd").toString());
		// File names need not match the constant: IP reads ip_list.xsd, MIGRATION reads db.xsd,
		// and RECORD reads logging_record.xsd.
		this.schemas.put(IP, cl.getResource("ip_list.xsd").toString());
		this.schemas.put(LOGIN, cl.getResource("login.xsd").toString());
		this.schemas.put(LOGS, cl.getResource("logs.xsd").toString());
		this.schemas.put(MIGRATION, cl.getResource("db.xsd").toString());
		this.schemas.put(MODULES, cl.getResource("modules.xsd").toString());
		this.schemas.put(NATURE, cl.getResource("nature.xsd").toString());
		this.schemas.put(NODE_SEARCH, cl.getResource("nodeSearch.xsd").toString());
		this.schemas.put(OUTLETS, cl.getResource("outlets.xsd").toString());
		this.schemas.put(RECEIVER_MAIL, cl.getResource("mail_receiver.xsd").toString());
		this.schemas.put(RECEIVER_NOTIFY, cl.getResource("notify_receiver.xsd").toString());
		this.schemas.put(RECORD, cl.getResource("logging_record.xsd").toString());
		this.schemas.put(RECORDS, cl.getResource("records.xsd").toString());
		this.schemas.put(REGISTER, cl.getResource("register.xsd").toString());
		this.schemas.put(REQUEST, cl.getResource("request.xsd").toString());
		this.schemas.put(RESULT, cl.getResource("result.xsd").toString());
		this.schemas.put(SCHEDULE, cl.getResource("schedule.xsd").toString());
		this.schemas.put(STATUS, cl.getResource("status.xsd").toString());
		// The keys are distinct, so the order of these puts does not matter; each of the 33
		// constants gets one entry.
		this.schemas.put(FACILITIES, cl.getResource("facilities.xsd").toString());
		this.schemas.put(FACILITIES_ARRANGEMENT, cl.getResource("facilities_arrangement.xsd").toString());
		this.schemas.put(FACILITIES_PROBE_REQUEST, cl.getResource("facilities_probe_request.xsd").toString());
		this.schemas.put(FACILITIES_PROBE_RESPONSE, cl.getResource("facilities_probe_response.xsd").toString());
		this.schemas.put(TAGS_PRESENTATION_REQUEST, cl.getResource("tags_presentation_request.xsd").toString());
		this.schemas.put(TAGS_PRESENTATION_RESPONSE, cl.getResource("tags_presentation_response.xsd").toString());
		this.schemas.put(TAGS_ARRANGEMENT, cl.getResource("tags_arrangement.xsd").toString());
		this.schemas.put(FILTERS_PRESENTATION, cl.getResource("filters_presentation.xsd").toString());
		this.schemas.put(FILTERS_SETUP, cl.getResource("filters_setup.xsd").toString());
	}
}
