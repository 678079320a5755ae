/*
 * Lazily created single instance holding one JAXBContext for every package registered in schemas,
 * plus one shared marshaller and unmarshaller. The constructor first runs initial to map each
 * package name to the path of its XSD on the classpath, then joins the map keys with ':' into the
 * context path. marshal and unmarshal use the shared objects directly, while unmarshalWithSchema
 * loads the package's XSD and sets it on the shared unmarshaller before parsing. Errors are
 * printed and the read methods return null.
 */
package com.alroza.ppbe.jaxb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class JaxbUtils {
	/**
	 * These package names serve both as entries in the JAXB context path and as keys into schemas.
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
	 * Package name to XSD file path; HashMap iteration order sets the order of entries in the
	 * context path.
	 */
	private HashMap<String,String> schemas = new HashMap<String,String>();
	private JAXBContext context;
	private SchemaFactory schemaFactory;
	private static JaxbUtils instance = null;
	private Marshaller marshaller;
	private Unmarshaller unmarshaller;
	
	private JaxbUtils() {
		initial();
		// Each key is followed by ':', so keys a and b give "a:b:" with a trailing separator.
		StringBuffer buffer = new StringBuffer();
		for (String key : schemas.keySet()) {
			buffer.append(key);
			buffer.append(':');
		}
		try {
			context = JAXBContext.newInstance(buffer.toString());
			marshaller = context.createMarshaller();
			unmarshaller = context.createUnmarshaller(); 
			schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the instance on the first call and returns that same instance afterwards.
	 */
	public static JaxbUtils getInstance() {
		if (instance == null) {
			instance = new JaxbUtils();
		}
		return instance;
	}
	
	/**
	 * Uses the marshaller's default properties, so output is not indented, unlike the IOStream
	 * helpers.
	 */
	public void marshal(Object object, OutputStream os) {
		try {
			marshaller.marshal(object, os);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}
	
	public Object unmarshal(InputStream source) {
		try {
			return unmarshaller.unmarshal(source);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * packageName must be a key in schemas; an unknown key gives a null path, and new File(null)
	 * throws NullPointerException, which is not caught here.
	 */
	public Object unmarshalWithSchema(InputStream source, String packageName) {
		try {
			Schema schema = schemaFactory.newSchema(new File(schemas.get(packageName)));
			// The schema stays set on the shared unmarshaller, so later unmarshal calls on this
			// instance also validate against it until another schema replaces it.
			unmarshaller.setSchema(schema);
			return unmarshaller.unmarshal(source);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same as the stream version but reads the file directly; no schema is applied unless one was
	 * set by an earlier unmarshalWithSchema call.
	 */
	public Object unmarshal(File file) {
		try {
			return unmarshaller.unmarshal(file);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Object unmarshalWithSchema(File file, String packageName) {
		try {
			// A missing file prints the trace and returns null before any schema is loaded.
			return unmarshalWithSchema(new FileInputStream(file), packageName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * getResource returns null for an XSD that is not on the classpath, so getFile then throws
	 * NullPointerException and construction fails; getFile keeps only the URL's path part, which
	 * newSchema later opens as a plain File.
	 */
	private void initial() {
		ClassLoader classLoader = getClass().getClassLoader();
		
		// Every package put into the map here also becomes part of the JAXB context, so adding a
		// package needs a constant and an entry in this method.
		schemas.put(PPBE, classLoader.getResource("ppbe.xsd").getFile());
		schemas.put(APPLY_ACTION, classLoader.getResource("apply_action.xsd").getFile());
		schemas.put(AGENT, classLoader.getResource("agent.xsd").getFile());
		schemas.put(COMMUNICATION, classLoader.getResource("communication.xsd").getFile());
		schemas.put(DIAGNOSTICS, classLoader.getResource("diagnostics.xsd").getFile());
		schemas.put(EQUIPMENT, classLoader.getResource("equipment.xsd").getFile());
		schemas.put(INFORMATION, classLoader.getResource("information.xsd").getFile());
		schemas.put(IP, classLoader.getResource("ip_list.xsd").getFile());
		schemas.put(LOGIN, classLoader.getResource("login.xsd").getFile());
		schemas.put(LOGS, classLoader.getResource("logs.xsd").getFile());
		schemas.put(MIGRATION, classLoader.getResource("db.xsd").getFile());
		schemas.put(MODULES, classLoader.getResource("modules.xsd").getFile());
		schemas.put(NATURE, classLoader.getResource("nature.xsd").getFile());
		schemas.put(NODE_SEARCH, classLoader.getResource("nodeSearch.xsd").getFile());
		schemas.put(OUTLETS, classLoader.getResource("outlets.xsd").getFile());
		schemas.put(RECEIVER_MAIL, classLoader.getResource("mail_receiver.xsd").getFile());
		schemas.put(RECEIVER_NOTIFY, classLoader.getResource("notify_receiver.xsd").getFile());
		schemas.put(RECORD, classLoader.getResource("logging_record.xsd").getFile());
		schemas.put(RECORDS, classLoader.getResource("records.xsd").getFile());
		schemas.put(REGISTER, classLoader.getResource("register.xsd").getFile());
		schemas.put(REQUEST, classLoader.getResource("request.xsd").getFile());
		schemas.put(RESULT, classLoader.getResource("result.xsd").getFile());
		schemas.put(SCHEDULE, classLoader.getResource("schedule.xsd").getFile());
		schemas.put(STATUS, classLoader.getResource("status.xsd").getFile());
		schemas.put(FACILITIES, classLoader.getResource("facilities.xsd").getFile());
		schemas.put(FACILITIES_ARRANGEMENT, classLoader.getResource("facilities_arrangement.xsd").getFile());
		schemas.put(FACILITIES_PROBE_REQUEST, classLoader.getResource("facilities_probe_request.xsd").getFile());
		schemas.put(FACILITIES_PROBE_RESPONSE, classLoader.getResource("facilities_probe_response.xsd").getFile());
		schemas.put(TAGS_PRESENTATION_REQUEST, classLoader.getResource("tags_presentation_request.xsd").getFile());
		schemas.put(TAGS_PRESENTATION_RESPONSE, classLoader.getResource("tags_presentation_response.xsd").getFile());
		schemas.put(TAGS_ARRANGEMENT, classLoader.getResource("tags_arrangement.xsd").getFile());
		schemas.put(FILTERS_PRESENTATION, classLoader.getResource("filters_presentation.xsd").getFile());
		schemas.put(FILTERS_SETUP, classLoader.getResource("filters_setup.xsd").getFile());
	}
}
