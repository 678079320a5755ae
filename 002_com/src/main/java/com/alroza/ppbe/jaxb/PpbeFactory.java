/*
 * Builds and reads the XML messages exchanged between ppbe socket clients. Each message is a ppbe
 * element holding a version, an encryption block and one content element: event, hello or probe.
 * The create methods fill JAXB objects, stamp them with a phrase that makeEncryption derives from
 * the serial and a key, and serialize them through IOStream with the shared JAXB context.
 * factoryPpbeBy goes the other way: it parses the incoming text and validates it against the
 * schema from getSchema. It accepts the message only when recomputing the phrase from the
 * message's method and serial and the caller's key gives the same string.
 */
package com.alroza.ppbe.jaxb;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * ppbe소켓 클라이언트 간의 통신에 필요한 xml을 생성하기 위한 유틸리티 클래스.<br>
 * createXXX()함수 중 오버로딩된 함수가 있다면 내부를 참조하여 사용한다.
 * 자바의 자료형 long에 대한 XML의 자료형 unsignedLong은 동일한 값 범주를 나타내지 못하므로 주의한다.<br>
 */
public class PpbeFactory {
	/**
	 * Method codes written into the encryption/method element. factoryPpbeBy recognises only these
	 * two values. Every create method uses MD5 (value 2), which applies an EncryptMD5 encoding on
	 * top of the EncryptPpbe result.
	 */
	private static final short ENCRYPTION_METHOD_NONE = 1;
	private static final short ENCRYPTION_METHOD_MD5 = 2;
	/**
	 * Named booleans meant as readable arguments for the shouldb, shouldr and isr parameters of
	 * the create methods.
	 */
	public static final boolean SHOULD_BROADCAST = true;
	public static final boolean DONT_BROADCAST = false;
	public static final boolean SHOULD_RESPONSE = true;
	public static final boolean DONT_RESPONSE = false;
	public static final boolean IS_RESPONSE = true;
	public static final boolean NOT_RESPONSE = false;

	private ObjectFactory of = new ObjectFactory();
	private JAXBContext jc;	
	
	private static PpbeFactory instance = null;
	
	/**
	 * Builds the JAXB context once for the whole package, and every parse and create call reuses
	 * it. If building fails, the exception is only logged.
	 */
	private PpbeFactory(){
		try
		{
			jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb");
			
		}
		catch ( JAXBException e ) {
			Logger.println(e);
		}
	}
	
	/**
	 * Lazily creates the single instance on the first call; later calls return the same object, so
	 * the JAXB context is shared by all callers.
	 */
	public static PpbeFactory getInstance(){
		if (instance == null){
			instance = new PpbeFactory();
		}
		
		return instance;
	}
	
	/**
	 * xml형식의 문자열 xml과 ppbe key인 key를 직접 XML하게 해석하여 Ppbe객체를 생성한다.<br>
	 * <br>
	 * @param xml: ppbe형식의 xml을 포함한 문자열.
	 * @param key: ppbe key인 key를 나타내는 문자열.
	 * @return 성공시 Ppbe객체, 실패시 null<br>
	 */
	public Ppbe factoryPpbeBy(String xml, String key)
	{	
		// Cheap pre-check: text that contains neither a ppbe nor a content start tag returns null
		// before any parser or schema is built. Only the exact forms "<ppbe>" and "<content>"
		// match, so a start tag carrying attributes or whitespace does not pass by itself.
		if (xml.indexOf("<ppbe>") == -1 && xml.indexOf("<content>") == -1) return null;
		
		try {		
			// A new unmarshaller and a freshly compiled schema are made on every call. With the
			// schema set, unmarshal throws instead of returning an object when the message breaks
			// the structure, for example a content with two children or an eventid above 255.
			Unmarshaller um = jc.createUnmarshaller();
			
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(getSchema());
			
			um.setSchema(schema);

			// DTD와 외부 엔티티를 허용하지 않는 파서로 읽는다.
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader in = xif.createXMLStreamReader(new StringReader(xml));
			Ppbe ppbe = (Ppbe) um.unmarshal(in);
			
			// The phrase check repeats makeEncryption's steps with the caller's key and compares
			// the results, so key must be non-null here; no default key applies on this side. For
			// example, serial 42 becomes the text "42", which is handed to EncryptPpbe on both the
			// writing and the reading side.
			short	method = ppbe.getEncryption().getMethod();
			String	phrase = ppbe.getEncryption().getPhrase();
			BigInteger serial = ppbe.getEncryption().getSerial();
		
			// A method value other than 1 or 2 matches no case and falls through to the final
			// return of null.
			switch ( method ) {
				case ENCRYPTION_METHOD_NONE:
					EncryptPpbe encPpbe = new EncryptPpbe(String.valueOf(serial));
				
					if ( (encPpbe.encode(key.getBytes())).equals(phrase) ){
						return ppbe;
					}
					return null;
				case ENCRYPTION_METHOD_MD5:
					EncryptPpbe mEncPpb = new EncryptPpbe(String.valueOf(serial));
					String midkey = mEncPpb.encode(key.getBytes());
					
					if ( (new EncryptMD5().encode(midkey.getBytes())).equals(phrase) ){
						return ppbe;
					}
					return null;
			}
		}
		catch ( JAXBException xe ) {
			Logger.println(xe);
		}
		catch ( SAXException se ) {
			Logger.println(se);
		}
		catch ( XMLStreamException xse ) {
			Logger.println(xse);
		}
		
		return null;
	}
	
	/**
	 * Builds an event message signed with the MD5 method. The serial BigInteger is narrowed with
	 * longValue, which keeps only the low 64 bits, so 2^64-1 becomes -1. The time is stored
	 * unchanged. The method returns null if serialization throws IOException.
	 */
	public String createEventNotify(BigInteger serial, BigInteger time, short eventid, String eventName, boolean shouldb, boolean shouldr, boolean isr, Collection<String> agent, String key, String agentUid){
		String result = null;
		
		try {
			Ppbe ppbe = of.createPpbe();
			ppbe.setVersion("1.3");

			long lSerial = serial.longValue();
			makeEncryption(ppbe, ENCRYPTION_METHOD_MD5, lSerial, key);
			Ppbe.Content content = of.createPpbeContent();
			
			Ppbe.Content.Event event = of.createPpbeContentEvent();
			event.setTime(time);
			event.setEventid(eventid);
			event.setEventName(eventName);
			// The agent names are appended to the event's own list, giving one agent element per
			// entry in the collection's iteration order. The schema needs at least one agent for
			// the reading side to accept the message.
			event.getAgent().addAll(agent);
			event.setAgentUid(agentUid);
			event.setShouldBroadcast(shouldb);
			event.setShouldResponse(shouldr);
			event.setIsResponse(isr);
			
			content.setEvent(event);
			ppbe.setContent(content);
			
			// The outgoing XML is not checked against the schema here; only factoryPpbeBy applies
			// it.
			result = IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jc));
			
		} catch (IOException e) {
			Logger.println(e);
		}
		
		return result;
	}
	
	/**
	 * Convenience overload that wraps serial and time in BigInteger. The serial turns back into
	 * the same long inside, so nothing is lost. A negative time yields a value that the schema's
	 * unsignedLong type rejects when the message is read.
	 */
	public String createEventNotify(long serial, long time, short eventid, String eventName, boolean shouldb, boolean shouldr, boolean isr, Collection<String> agent, String key, String agentUid){
		return createEventNotify(BigInteger.valueOf(serial), BigInteger.valueOf(time), eventid, eventName, shouldb, shouldr, isr, agent, key, agentUid);
	}
	
	
	/**
	 * <i>hello</i>를 내용으로 하는 Ppbe xml 문자열을 생성한다.<br>
	 * <br>
	 * @param serial: 암호화에 쓰이는 일련번호.
	 * @param shouldb: shouldBroadcast 값.
	 * @param shouldr: shouldResponse 값.
	 * @param isr: isResponse 값.
	 * @param agent: 에이전트 목록.
	 * @param key: ppbe key. null이면 기본 키를 쓴다.
	 * @param agentUid: 에이전트 UID.
	 * @return 성공시 xml문자열, 실패시 null.
	 */
	public String createHello(long serial, boolean shouldb, boolean shouldr, boolean isr, Collection<String> agent, String key, String agentUid)
	{
		String result = null;
		
		try {
			Ppbe ppbe = of.createPpbe();
			// All three create methods fix the version at 1.3.
			ppbe.setVersion("1.3");
			
			// Hello also uses the MD5 method. A null key makes makeEncryption fall back to its
			// built-in default key.
			makeEncryption(ppbe, ENCRYPTION_METHOD_MD5, serial, key);
			
			Ppbe.Content content = of.createPpbeContent();
			Ppbe.Content.Hello hello = of.createPpbeContentHello();
			hello.setShouldBroadcast(shouldb);
			hello.setShouldResponse(shouldr);
			hello.setIsResponse(isr);
			// The reading side needs at least one agent element for validation, so an empty
			// collection produces a hello that factoryPpbeBy will reject.
			hello.getAgent().addAll(agent);
			hello.setAgentUid(agentUid);
			
			content.setHello(hello);
			ppbe.setContent(content);
			
			result = IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jc));
			
		} catch (IOException e) {
			Logger.println(e);
		}
		
		return result;
	}
	
	/**
	 * Builds a probe message signed with the MD5 method. In the schema, askUid is the only
	 * required probe field and the others are optional. uptime is a primitive long, so a value is
	 * always passed. type must be one of the three names enumerated in the schema's AppType.
	 */
	public String createProbe(long serial, String key, 
								String askUid, String responseUid, String mac, String ip, long uptime, AppType type,
								String name, String location, String contact)
	{
		String result = null;
		
		try {
			Ppbe ppbe = of.createPpbe();
			ppbe.setVersion("1.3");
			
			makeEncryption(ppbe, ENCRYPTION_METHOD_MD5, serial, key);
			
			Ppbe.Content content = of.createPpbeContent();
			Ppbe.Content.Probe probe = of.createPpbeContentProbe();
			
			probe.setAskUid(askUid);
			probe.setResponseUid(responseUid);
			probe.setMac(mac);
			probe.setIp(ip);
			probe.setType(type);
			probe.setName(name);
			probe.setLocation(location);
			probe.setContact(contact);
			probe.setUptime(uptime);
			
			content.setProbe(probe);
			ppbe.setContent(content);
			
			result = IOStream.inputStreamToString(IOStream.outputToInputStream(ppbe, jc));
			
		} catch (IOException e) {
			Logger.println(e);
		}
		return result;
	}
	
	/**
	 * Fills the encryption block with the phrase, method and serial. A null sKey falls back to a
	 * built-in default key string. With MD5 (2), the EncryptPpbe result for the serial's decimal
	 * text is encoded again with EncryptMD5; any other code, including 1, stores the single
	 * EncryptPpbe result. The code c is stored as given, so a value other than 1 or 2 produces a
	 * message that factoryPpbeBy refuses.
	 */
	private void makeEncryption(Ppbe ppbe, short c, long serial, String sKey)
	{
		Ppbe.Encryption encryption = of.createPpbeEncryption();
		String key = "powerpanel.encryption.key";
		
		if ( sKey != null ) key = sKey;  
		
		switch ( c ) {
			case ENCRYPTION_METHOD_MD5:
				EncryptPpbe mEncPpbe = new EncryptPpbe(String.valueOf(serial));
				String midkey = mEncPpbe.encode(key.getBytes());
				encryption.setPhrase((new EncryptMD5()).encode(midkey.getBytes()));
				break;
			default:
				EncryptPpbe encPpbe = new EncryptPpbe(String.valueOf(serial));
				encryption.setPhrase(encPpbe.encode(key.getBytes()));
				break;
		}
		
		encryption.setMethod(c);
		// The serial is stored as a BigInteger of the same long. A negative serial would fail the
		// unsignedLong check when the message is parsed back.
		encryption.setSerial(BigInteger.valueOf(serial));
		
		ppbe.setEncryption(encryption);
	}
	
    /**
     * Builds the XSD text in memory on each call and wraps it as a StreamSource for SchemaFactory.
     * Encryption method and eventid are unsignedByte (0 to 255), time and serial are unsignedLong,
     * and the probe uptime is a signed long.
     */
    private StreamSource getSchema()
	{
		StringBuffer schemaString = new StringBuffer();
    	
    	schemaString.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    	schemaString.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
    	schemaString.append("  <xs:element name=\"ppbe\">");
    	schemaString.append("    <xs:complexType>");
    	schemaString.append("      <xs:sequence>");
    	schemaString.append("        <xs:element name=\"version\" type=\"xs:string\" />");
    	schemaString.append("        <xs:element name=\"encryption\">");
    	schemaString.append("          <xs:complexType>");
    	schemaString.append("            <xs:sequence>");
    	schemaString.append("              <xs:element name=\"method\" type=\"xs:unsignedByte\" />");
    	schemaString.append("              <xs:element name=\"phrase\" type=\"xs:string\" />");
    	schemaString.append("              <xs:element name=\"serial\" type=\"xs:unsignedLong\" />");
    	schemaString.append("            </xs:sequence>");
    	schemaString.append("          </xs:complexType>");
    	schemaString.append("        </xs:element>");
    	schemaString.append("        <xs:element name=\"content\">");
    	schemaString.append("          <xs:complexType>");
    	// The xs:choice means content must hold exactly one of event, hello or probe.
    	schemaString.append("            <xs:choice>");
    	schemaString.append("              <xs:element name=\"event\">");
    	schemaString.append("                <xs:complexType>");
    	schemaString.append("                  <xs:sequence>");
    	schemaString.append("                    <xs:element name=\"time\" type=\"xs:unsignedLong\" />");
    	schemaString.append("                    <xs:element name=\"eventid\" type=\"xs:unsignedByte\" />");
    	schemaString.append("                    <xs:element name=\"eventName\" type=\"xs:string\" />");
		schemaString.append("                    <xs:element name=\"shouldBroadcast\" type=\"xs:boolean\" />");
		schemaString.append("                    <xs:element name=\"shouldResponse\" type=\"xs:boolean\" />");
    	schemaString.append("                    <xs:element name=\"isResponse\" type=\"xs:boolean\" />");
    	// agent keeps the default minOccurs of 1 and has no upper bound, while agentUid may be
    	// absent.
    	schemaString.append("                    <xs:element name=\"agent\" type=\"xs:string\" maxOccurs=\"unbounded\" />");
    	schemaString.append("                    <xs:element name=\"agentUid\" type=\"xs:string\" minOccurs=\"0\" />");
    	schemaString.append("                  </xs:sequence>");
    	schemaString.append("                </xs:complexType>");
    	schemaString.append("              </xs:element>");
    	schemaString.append("              <xs:element name=\"hello\">");
    	schemaString.append("                <xs:complexType>");
    	schemaString.append("                  <xs:sequence>");
    	schemaString.append("                    <xs:element name=\"shouldBroadcast\" type=\"xs:boolean\" />");
    	schemaString.append("                    <xs:element name=\"shouldResponse\" type=\"xs:boolean\" />");
    	schemaString.append("                    <xs:element name=\"isResponse\" type=\"xs:boolean\" />");
    	schemaString.append("                    <xs:element name=\"agent\" type=\"xs:string\" maxOccurs=\"unbounded\" />");
    	schemaString.append("                    <xs:element name=\"agentUid\" type=\"xs:string\" minOccurs=\"0\" />");
    	schemaString.append("                  </xs:sequence>");
    	schemaString.append("                </xs:complexType>");
    	schemaString.append("              </xs:element>");
    	schemaString.append("              <xs:element name=\"probe\">");
    	schemaString.append("                <xs:complexType>");
    	schemaString.append("                  <xs:sequence>");
    	schemaString.append("                  \t<xs:element name=\"askUid\" type=\"xs:string\" />");
    	schemaString.append("                  \t<xs:element name=\"responseUid\" type=\"xs:string\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"mac\" type=\"xs:string\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"ip\" type=\"xs:string\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"uptime\" type=\"xs:long\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"type\" type=\"AppType\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"name\" type=\"xs:string\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"location\" type=\"xs:string\" minOccurs=\"0\"/>");
    	schemaString.append("                  \t<xs:element name=\"contact\" type=\"xs:string\" minOccurs=\"0\"/>");
    	schemaString.append("                  </xs:sequence>");
    	schemaString.append("                </xs:complexType>");
    	schemaString.append("              </xs:element>");
    	schemaString.append("            </xs:choice>");
    	schemaString.append("          </xs:complexType>");
    	schemaString.append("        </xs:element>");
    	schemaString.append("      </xs:sequence>");
    	schemaString.append("    </xs:complexType>");
    	schemaString.append("  </xs:element>");
    	// AppType restricts the probe type to three literal names; any other text fails
    	// validation.
    	schemaString.append("  <xs:simpleType name=\"AppType\">");
    	schemaString.append("\t<xs:restriction base=\"xs:string\">");
    	schemaString.append("\t\t<xs:enumeration value=\"AGENT\"/>");
    	schemaString.append("\t\t<xs:enumeration value=\"CLIENT\"/>");
    	schemaString.append("\t\t<xs:enumeration value=\"CENTER\"/>");
    	schemaString.append("\t</xs:restriction>");
    	schemaString.append("</xs:simpleType>");
    	schemaString.append("</xs:schema>");

    	// The returned source wraps a fresh byte stream that can be read only once, which is why
    	// getSchema is called again for each parse.
    	StreamSource source = new StreamSource(new ByteArrayInputStream(schemaString.toString().getBytes()));
		return source;
	}
}
