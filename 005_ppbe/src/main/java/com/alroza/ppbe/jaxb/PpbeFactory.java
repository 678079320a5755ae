package com.alroza.ppbe.jaxb;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.utility.EncryptMD5;
import com.alroza.utility.EncryptPpbe;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.Collection;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PpbeFactory {
	private static final short ENCRYPTION_METHOD_NONE = 1;
	private static final short ENCRYPTION_METHOD_MD5 = 2;

	public static final boolean SHOULD_BROADCAST = true;
	public static final boolean DONT_BROADCAST = false;

	public static final boolean SHOULD_RESPONSE = true;
	public static final boolean DONT_RESPONSE = false;

	public static final boolean IS_RESPONSE = true;
	public static final boolean NOT_RESPONSE = false;

	private ObjectFactory of = new ObjectFactory();
	private JAXBContext jc;
	private static PpbeFactory instance = null;

	private PpbeFactory() {
		try {
			this.jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb");
		} catch (JAXBException e) {
			Logger.println(e);
		}
	}

	/**
	 * Singleton instance of PpbeFactory.
	 * @return PpbeFactory instance.
	 */
	public static PpbeFactory getInstance() {
		if (instance == null) {
			instance = new PpbeFactory();
		}
		return instance;
	}

	/**
	 * Create a PPBE object from XML.
	 * @param buffer XML string
	 * @return A PPBE object. <code>null</code> if the buffer contains invalid PPBE contents, or the encryption is failed.
	 */
	public Ppbe factoryPpbeBy(String buffer, String phraseKey) {
		if (buffer.indexOf("<ppbe>") == -1 && buffer.indexOf("<content>") == -1) {
			return null;
		}
		Ppbe ppbe = null;
		try {
			Unmarshaller unmarshaller = this.jc.createUnmarshaller();
			unmarshaller.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(this.getSchema()));
			// Parse with DOCTYPE declarations rejected so no external entities are resolved
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
			ppbe = (Ppbe) unmarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(new StringReader(buffer))));
			short method = ppbe.getEncryption().getMethod();
			String phrase = ppbe.getEncryption().getPhrase();
			BigInteger serial = ppbe.getEncryption().getSerial();
			switch (method) {
				case ENCRYPTION_METHOD_MD5 : // MD5
					String encodedPhrase = new EncryptPpbe(String.valueOf(serial)).encode(phraseKey.getBytes());
					if (!new EncryptMD5().encode(encodedPhrase.getBytes()).equals(phrase)) {
						ppbe = null;
					}
					break;
				case ENCRYPTION_METHOD_NONE : //None
					if (!new EncryptPpbe(String.valueOf(serial)).encode(phraseKey.getBytes()).equals(phrase)) {
						ppbe = null;
					}
					break;
				default :
					ppbe = null;
			}
		} catch (JAXBException e) {
			Logger.println(e);
		} catch (SAXException e) {
			Logger.println(e);
		} catch (ParserConfigurationException e) {
			Logger.println(e);
		}
		return ppbe;
	}

	/**
	 * Create a EventNotifyPpbe XML string.
	 * @param serialId PPBE Message ID
	 * @param time Timestamp*
	 * @param eventid Eventid
	 * @param eventName Event name*
	 * @param shouldBroadcast If the event notify should be broadcast.
	 * @param shouldResponse If the event notify should get responses.
	 * @param isResponse Is response event.
	 * @param agents Array of response agent addresses.
	 * @param phraseKey Keyword of encryption.
	 * @param agentUid Originating or Targeting agent UID.
	 * @return XML string of the settings. <code>null</code> if writing the XML fails.
	 */
	public String createEventNotify(BigInteger serialId, BigInteger time, short eventid, String eventName, boolean shouldBroadcast, boolean shouldResponse, boolean isResponse, Collection<String> agents, String phraseKey, String agentUid) {
		try {
			Ppbe ppbe = this.of.createPpbe();
			ppbe.setVersion("1.3");
			
			this.makeEncryption(ppbe, ENCRYPTION_METHOD_MD5, serialId.longValue(), phraseKey);
			Ppbe.Content content = this.of.createPpbeContent();
			Ppbe.Content.Event event = this.of.createPpbeContentEvent();
			event.setTime(time);
			event.setEventid(eventid);
			event.setEventName(eventName);
			event.getAgent().addAll(agents);
			event.setAgentUid(agentUid);
			event.setShouldBroadcast(shouldBroadcast);
			event.setShouldResponse(shouldResponse);
			event.setIsResponse(isResponse);

			content.setEvent(event);
			ppbe.setContent(content);
			return IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, this.jc));
		} catch (IOException e) {
			Logger.println(e);
		}
		return null;
	}

	/**
	 * Create a EventNotifyPpbe XML string.
	 * @param serialId PPBE Message ID
	 * @param time Timestamp*
	 * @param eventid Eventid
	 * @param eventName Event name*
	 * @param shouldBroadcast If the event notify should be broadcast.
	 * @param shouldResponse If the event notify should get responses.
	 * @param isResponse Is response event.
	 * @param agents Array of response agent addresses.
	 * @param phraseKey Keyword of encryption.
	 * @return XML string of the settings. <code>null</code> if writing the XML fails.
	 */
	public String createEventNotify(long serialId, long time, short eventid, String eventName, boolean shouldBroadcast, boolean shouldResponse, boolean isResponse, Collection<String> agents, String phraseKey, String agentUid) {
		return this.createEventNotify(BigInteger.valueOf(serialId), BigInteger.valueOf(time), eventid, eventName, shouldBroadcast, shouldResponse, isResponse, agents, phraseKey, agentUid);
	}

	/**
	 * Create a EventNotifyPpbe XML string without an agent UID.
	 */
	public String createEventNotify(long serialId, long time, short eventid, String eventName, boolean shouldBroadcast, boolean shouldResponse, boolean isResponse, Collection<String> agents, String phraseKey) {
		return this.createEventNotify(serialId, time, eventid, eventName, shouldBroadcast, shouldResponse, isResponse, agents, phraseKey, null);
	}

	/**
	 * Create a HelloPpbe XML string.
	 * @param serialId PPBE Message ID
	 * @param shouldBroadcast If the event notify should be broadcast.
	 * @param shouldResponse If the event notify should get responses.
	 * @param isResponse Is response event.
	 * @param agents Array of response agent addresses.
	 * @param phraseKey Keyword of encryption.
	 * @param agentUid Originating or Targeting agent UID.
	 * @return XML string of the settings. <code>null</code> if writing the XML fails.
	 */
	public String createHello(long serialId, boolean shouldBroadcast, boolean shouldResponse, boolean isResponse, Collection<String> agents, String phraseKey, String agentUid) {
		try {
			Ppbe ppbe = this.of.createPpbe();
			ppbe.setVersion("1.3");
			
			this.makeEncryption(ppbe, ENCRYPTION_METHOD_MD5, serialId, phraseKey);
			Ppbe.Content content = this.of.createPpbeContent();
			Ppbe.Content.Hello hello = this.of.createPpbeContentHello();
			hello.setShouldBroadcast(shouldBroadcast);
			hello.setShouldResponse(shouldResponse);
			hello.setIsResponse(isResponse);
			hello.getAgent().addAll(agents);
			hello.setAgentUid(agentUid);
			content.setHello(hello);
			ppbe.setContent(content);
			return IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, this.jc));
		} catch (IOException e) {
			Logger.println(e);
		}
		return null;
	}

	/**
	 * Create a HelloPpbe XML string without an agent UID.
	 */
	public String createHello(long serialId, boolean shouldBroadcast, boolean shouldResponse, boolean isResponse, Collection<String> agents, String phraseKey) {
		return this.createHello(serialId, shouldBroadcast, shouldResponse, isResponse, agents, phraseKey, null);
	}

	/**
	 * Creating a probe PPBE.
	 * @param serialId PPBE Message ID
	 * @param phraseKey Keyword of encryption.
	 * @param askUid String ASK UID
	 * @param responseUid String RESPONSE UID
	 * @param mac String MAC
	 * @param hostIp String IP
	 * @param uptime long UP TIME
	 * @param type AppType AGENT CLIENT or CENTER
	 * @param name String DEVICE NAME
	 * @param location String DEVICE LOC
	 * @param contact String DEVICE CONTACT
	 * @param redundantPolicy String REDUNDANT POLICY
	 * @return XML string of the settings. <code>null</code> if writing the XML fails.
	 */
	public String createProbe(long serialId, String phraseKey, String askUid, String responseUid, String mac, String hostIp, long uptime, AppType type, String name, String location, String contact, String redundantPolicy) {
		try {
			Ppbe ppbe = this.of.createPpbe();
			ppbe.setVersion("1.3");
			
			this.makeEncryption(ppbe, ENCRYPTION_METHOD_MD5, serialId, phraseKey);
			Ppbe.Content content = this.of.createPpbeContent();
			Ppbe.Content.Probe probe = this.of.createPpbeContentProbe();
			probe.setAskUid(askUid);
			probe.setResponseUid(responseUid);
			probe.setMac(mac);
			probe.setIp(hostIp);
			probe.setType(type);
			probe.setName(name);
			probe.setLocation(location);
			probe.setContact(contact);
			probe.setUptime(uptime);
			probe.setRedundantPolicy(redundantPolicy);
			content.setProbe(probe);
			ppbe.setContent(content);
			return IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, this.jc));
		} catch (IOException e) {
			Logger.println(e);
		}
		return null;
	}

	private void makeEncryption(Ppbe ppbe, short methodCode, long serialId, String phrase) {
		Ppbe.Encryption encryption = this.of.createPpbeEncryption();
		String en = null;
		if (phrase == null) {
			en = AppConstants.getEncryptionKey();
		} else {
			en = phrase;
		}
		switch (methodCode) {
			case ENCRYPTION_METHOD_MD5 : // MD5
				String encodedPhrase = new EncryptPpbe(String.valueOf(serialId)).encode(en.getBytes());
				encryption.setPhrase(new EncryptMD5().encode(encodedPhrase.getBytes()));
				break;
			case ENCRYPTION_METHOD_NONE : //None
			default :
				encryption.setPhrase(new EncryptPpbe(String.valueOf(serialId)).encode(en.getBytes()));
		}
		encryption.setMethod(methodCode);
		encryption.setSerial(BigInteger.valueOf(serialId));
		ppbe.setEncryption(encryption);
	}

	private StreamSource getSchema() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
		buffer.append("  <xs:element name=\"ppbe\">");
		buffer.append("    <xs:complexType>");
		buffer.append("      <xs:sequence>");
		buffer.append("        <xs:element name=\"version\" type=\"xs:string\" />");
		buffer.append("        <xs:element name=\"encryption\">");
		buffer.append("          <xs:complexType>");
		buffer.append("            <xs:sequence>");
		buffer.append("              <xs:element name=\"method\" type=\"xs:unsignedByte\" />");
		buffer.append("              <xs:element name=\"phrase\" type=\"xs:string\" />");
		buffer.append("              <xs:element name=\"serial\" type=\"xs:unsignedLong\" />");
		buffer.append("            </xs:sequence>");
		buffer.append("          </xs:complexType>");
		buffer.append("        </xs:element>");
		buffer.append("        <xs:element name=\"content\">");
		buffer.append("          <xs:complexType>");
		buffer.append("            <xs:choice>");
		buffer.append("              <xs:element name=\"event\">");
		buffer.append("                <xs:complexType>");
		buffer.append("                  <xs:sequence>");
		buffer.append("                    <xs:element name=\"time\" type=\"xs:unsignedLong\" />");
		buffer.append("                    <xs:element name=\"eventid\" type=\"xs:unsignedByte\" />");
		buffer.append("                    <xs:element name=\"eventName\" type=\"xs:string\" />");
		buffer.append("                    <xs:element name=\"shouldBroadcast\" type=\"xs:boolean\" />");
		buffer.append("                    <xs:element name=\"shouldResponse\" type=\"xs:boolean\" />");
		buffer.append("                    <xs:element name=\"isResponse\" type=\"xs:boolean\" />");
		buffer.append("                    <xs:element name=\"agent\" type=\"xs:string\" maxOccurs=\"unbounded\" />");
		buffer.append("                    <xs:element name=\"agentUid\" type=\"xs:string\" minOccurs=\"0\" />");
		buffer.append("                  </xs:sequence>");
		buffer.append("                </xs:complexType>");
		buffer.append("              </xs:element>");
		buffer.append("              <xs:element name=\"hello\">");
		buffer.append("                <xs:complexType>");
		buffer.append("                  <xs:sequence>");
		buffer.append("                    <xs:element name=\"shouldBroadcast\" type=\"xs:boolean\" />");
		buffer.append("                    <xs:element name=\"shouldResponse\" type=\"xs:boolean\" />");
		buffer.append("                    <xs:element name=\"isResponse\" type=\"xs:boolean\" />");
		buffer.append("                    <xs:element name=\"agent\" type=\"xs:string\" maxOccurs=\"unbounded\" />");
		buffer.append("                    <xs:element name=\"agentUid\" type=\"xs:string\" minOccurs=\"0\" />");
		buffer.append("                  </xs:sequence>");
		buffer.append("                </xs:complexType>");
		buffer.append("              </xs:element>");
		buffer.append("              <xs:element name=\"probe\">");
		buffer.append("                <xs:complexType>");
		buffer.append("                  <xs:sequence>");
		buffer.append("                  \t<xs:element name=\"askUid\" type=\"xs:string\" />");
		buffer.append("                  \t<xs:element name=\"responseUid\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"mac\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"ip\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"uptime\" type=\"xs:long\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"type\" type=\"AppType\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"name\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"location\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"contact\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  \t<xs:element name=\"redundantPolicy\" type=\"xs:string\" minOccurs=\"0\"/>");
		buffer.append("                  </xs:sequence>");
		buffer.append("                </xs:complexType>");
		buffer.append("              </xs:element>");
		buffer.append("            </xs:choice>");
		buffer.append("          </xs:complexType>");
		buffer.append("        </xs:element>");
		buffer.append("      </xs:sequence>");
		buffer.append("    </xs:complexType>");
		buffer.append("  </xs:element>");
		buffer.append("  <xs:simpleType name=\"AppType\">");
		buffer.append("\t<xs:restriction base=\"xs:string\">");
		buffer.append("\t\t<xs:enumeration value=\"AGENT\"/>");
		buffer.append("\t\t<xs:enumeration value=\"CLIENT\"/>");
		buffer.append("\t\t<xs:enumeration value=\"CENTER\"/>");
		buffer.append("\t</xs:restriction>");
		buffer.append("</xs:simpleType>");
		buffer.append("</xs:schema>");
		return new StreamSource(new ByteArrayInputStream(buffer.toString().getBytes()));
	}
}
