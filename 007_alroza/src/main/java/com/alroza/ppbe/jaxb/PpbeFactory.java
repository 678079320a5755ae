package com.alroza.ppbe.jaxb;

import com.alroza.utility.EncryptMD5;
import com.alroza.utility.EncryptPpbe;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * <p>This class is using JAXB to produce event and hello message.</p>
 */
public class PpbeFactory {

    /**
     * <p>
     * This is a object factory for creating objects to hold Instructions for
     * JAXB.
     * </p>
     * 
     */
    private ObjectFactory objectFactory = new ObjectFactory();

    /**
     * <p>
     * This is a JAXB context for serialize and deserialize XML transaction
     * messages.
     * </p>
     * 
     */
    private JAXBContext jc;

    /**
     * <p>
     * XML version.
     * </p>
     * 
     */
    protected static BigDecimal version = BigDecimal.valueOf(1.0);

    /**
     * <p>
     * Encryption method: none.
     * </p>
     * 
     */
    private static final short ENCRYPTION_METHOD_NONE = 1;

    /**
     * <p>
     * Encryption method: MD5.
     * </p>
     * 
     */
    private static final short ENCRYPTION_METHOD_MD5 = 2;

    /**
     * <p>
     * Event message should be broadcasted.
     * </p>
     * 
     */
    public static final boolean SHOULD_BROADCAST = true;

    /**
     * <p>
     * Event message should not be broadcasted.
     * </p>
     * 
     */
    public static final boolean DONT_BROADCAST = false;

    /**
     * <p>
     * A response should be returned when the event message is received.
     * </p>
     * 
     */
    public static final boolean SHOULD_RESPONSE = true;

    /**
     * <p>
     * It should not return a response when the event message is received.
     * </p>
     * 
     */
    public static final boolean DONT_RESPONSE = false;

    /**
     * <p>
     * This element is responsed.
     * </p>
     * 
     */
    public static final boolean IS_RESPONSE = true;

    /**
     * <p>
     * This element is not responsed.
     * </p>
     * 
     */
    public static final boolean NOT_RESPONSE = false;

    /**
     * <p>
     * A singleton object of PPBE factory.
     * </p>
     * 
     */
    private static PpbeFactory instance = null;

    /**
     * <p>
     * Constructor will create a PPBE factory to be used by producer.
     * </p>
     * 
     */
    private PpbeFactory() {

        try {
            jc = JAXBContext.newInstance("com.alroza.ppbe.jaxb");
        } catch (JAXBException jaxbe) {
            Logger.println(
                                    4,
                                    jaxbe.getMessage());
            throw new IllegalStateException(jaxbe);
        }
    }

    /**
     * <p>
     * This is a Factory method for creating and returning a single PpbeFactory
     * object or returning PpbeFactory singleton.
     * </p>
     * 
     * @return <code>PpbeFactory</code> object.
     */
    public static PpbeFactory getInstance() {

        if (instance == null) {
            instance = new PpbeFactory();
        }
        return instance;
    }

    /**
     * <p>
     * This method is using JAXB to unpack the PPBE, and then it returns a PPBE
     * object.
     * </p>
     * 
     * @param xml
     *        A PPBE.
     * @param pass
     *        A passing phrase or verifying phrase.
     * @return <code>Ppbe</code> object or null if it can not unpack or
     *         validation fail.
     */
    public Ppbe factoryPpbeBy(String xml, String pass) {

        try {
            /* Initializing Unmarshaller object */
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            unmarshaller.setSchema(SchemaFactory.newInstance(
                                    XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(
                                    getSchema()));

            /* JAXB parsing XML content stored in a string, without DTDs or external entities */
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            Ppbe ppbe = (Ppbe) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(
                                    new StringReader(xml)));

            short method = ppbe.getEncryption().getMethod();
            String phrase = ppbe.getEncryption().getPhrase();
            BigInteger serial = ppbe.getEncryption().getSerial();

            switch (method) {
                case ENCRYPTION_METHOD_NONE:
                    String phraseVerify = new EncryptPpbe(String.valueOf(serial)).encode(pass.getBytes());
                    if (!phraseVerify.equals(phrase)) {
                        return null;
                    }

                    return ppbe;
                case ENCRYPTION_METHOD_MD5:
                    phraseVerify = new EncryptPpbe(String.valueOf(serial)).encode(pass.getBytes());
                    phraseVerify = new EncryptMD5().encode(phraseVerify.getBytes());
                    if (!phraseVerify.equals(phrase)) {
                        return null;
                    }

                    return ppbe;
                default:

                    return null;
            }
        } catch (JAXBException jaxbe) {
            Logger.println(
                                    4,
                                    jaxbe.getMessage());
        } catch (SAXException saxe) {
            Logger.println(
                                    4,
                                    saxe.getMessage());
        } catch (XMLStreamException xmlse) {
            Logger.println(
                                    4,
                                    xmlse.getMessage());
        }
        return null;
    }

    /**
     * <p>
     * This method will create an event PPBE that can be exchanged between
     * applications.
     * </p>
     * 
     * @param serial
     *        A unique serial.
     * @param time
     *        Number of milliseconds that have elapsed since midnight of
     *        January 1, 1970.
     * @param eventid
     *        A event unique ID.
     * @param event
     *        Event name
     * @param isBroadcasted
     *        A broadcasted flag to tell the destination application it should
     *        forward this element to applications that is downstream of you.
     * @param isResponseRequired
     *        A response required flag to tell the receiving agent a response
     *        should be sent upon receipt of this element.
     * @param isResponded
     *        A responded flag to tell the receiving agent I sent a response
     *        already to the sender.
     * @param agents
     *        A list of agents, including the agent that originated the request
     *        and all agents the request flowed through.
     * @param pass
     *        A passing phrase is an essential for source applications and
     *        destination applications to recognize each other.
     * @return the PPBE XML string or null if it can not pack.
     */
    public String createEventNotify(BigInteger serial,
                                    BigInteger time,
                                    short eventid,
                                    String event,
                                    boolean isBroadcasted,
                                    boolean isResponseRequired,
                                    boolean isResponded,
                                    Collection<String> agents,
                                    String pass) {

        try {
            Ppbe ppbe = objectFactory.createPpbe();
            ppbe.setVersion(version.toPlainString());
            makeEncryption(
                                    ppbe,
                                    ENCRYPTION_METHOD_MD5,
                                    serial.longValue(),
                                    pass);
            Ppbe.Content content = objectFactory.createPpbeContent();
            Ppbe.Content.Event eventObject = objectFactory.createPpbeContentEvent();
            eventObject.setTime(time);
            eventObject.setEventid(eventid);
            eventObject.setEventName(event);
            eventObject.getAgent().addAll(agents);
            eventObject.setShouldBroadcast(isBroadcasted);
            eventObject.setShouldResponse(isResponseRequired);
            eventObject.setIsResponse(isResponded);
            content.setEvent(eventObject);
            ppbe.setContent(content);

            return IOStream.inputStreamToString(IOStream.outputToInputStream(
                                    ppbe,
                                    jc));

        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * <p>
     * This method will create an event PPBE that can be exchanged between
     * applications.
     * </p>
     * 
     * @param serial
     *        A unique serial.
     * @param time
     *        Number of milliseconds that have elapsed since midnight of
     *        January 1, 1970.
     * @param eventid
     *        A event unique ID.
     * @param event
     *        Event name
     * @param isBroadcasted
     *        A broadcasted flag to tell the destination application it should
     *        forward this element to applications that is downstream of you.
     * @param isResponseRequired
     *        A response required flag to tell the receiving agent a response
     *        should be sent upon receipt of this element.
     * @param isResponded
     *        A responded flag to tell the receiving agent I sent a response
     *        already to the sender.
     * @param agents
     *        A list of agents, including the agent that originated the request
     *        and all agents the request flowed through.
     * @param pass
     *        A passing phrase is an essential for source applications and
     *        destination applications to recognize each other.
     * @return the PPBE XML string or null if it can not pack.
     */
    public String createEventNotify(long serial,
                                    long time,
                                    short eventid,
                                    String event,
                                    boolean isBroadcasted,
                                    boolean isResponseRequired,
                                    boolean isResponded,
                                    Collection<String> agents,
                                    String pass) {

        return createEventNotify(
                                BigInteger.valueOf(serial),
                                BigInteger.valueOf(time),
                                eventid,
                                event,
                                isBroadcasted,
                                isResponseRequired,
                                isResponded,
                                agents,
                                pass);
    }

    /**
     * <p>
     * This method will create a hello event PPBE that can be exchanged between
     * applications.
     * </p>
     * 
     * @param serial
     *        A unique serial.
     * @param isBroadcasted
     *        A broadcasted flag to tell the destination application it should
     *        forward this element to applications that is downstream of you.
     * @param isResponseRequired
     *        A response required flag to tell the receiving agent a response
     *        should be sent upon receipt of this element.
     * @param isResponded
     *        A responded flag to tell the receiving agent I sent a response
     *        already to the sender.
     * @param agents
     *        A list of agents, including the agent that originated the request
     *        and all agents the request flowed through.
     * @param pass
     *        A passing phrase is an essential for source applications and
     *        destination applications to recognize each other.
     * @return the PPBE XML string or null if it can not pack.
     */
    public String createHello(long serial,
                                    boolean isBroadcasted,
                                    boolean isResponseRequired,
                                    boolean isResponded,
                                    Collection<String> agents,
                                    String pass) {

        try {
            Ppbe ppbe = objectFactory.createPpbe();
            ppbe.setVersion(version.toPlainString());
            makeEncryption(
                                    ppbe,
                                    ENCRYPTION_METHOD_MD5,
                                    serial,
                                    pass);
            Ppbe.Content content = objectFactory.createPpbeContent();
            Ppbe.Content.Hello helloObject = objectFactory.createPpbeContentHello();
            helloObject.setShouldBroadcast(isBroadcasted);
            helloObject.setShouldResponse(isResponseRequired);
            helloObject.setIsResponse(isResponded);
            helloObject.getAgent().addAll(agents);
            content.setHello(helloObject);
            ppbe.setContent(content);

            return IOStream.inputStreamToString(IOStream.outputToInputStream(
                                    ppbe,
                                    jc));
        } catch (IOException ioe) {
            return null;
        }

    }

    private void makeEncryption(Ppbe ppbe,
                                    short method,
                                    long serial,
                                    String pass) {

        Ppbe.Encryption encryption = objectFactory.createPpbeEncryption();
        if (pass == null) {
            pass = "encryption.key";
        }
        String phrase = null;
        switch (method) {
            case ENCRYPTION_METHOD_MD5:
                phrase = new EncryptPpbe(String.valueOf(serial)).encode(pass.getBytes());
                phrase = new EncryptMD5().encode(phrase.getBytes());
                encryption.setPhrase(phrase);
                break;
            default:
                phrase = new EncryptPpbe(String.valueOf(serial)).encode(pass.getBytes());
                encryption.setPhrase(phrase);
                break;
        }

        encryption.setMethod(method);
        encryption.setSerial(BigInteger.valueOf(serial));
        ppbe.setEncryption(encryption);
    }

    private StreamSource getSchema() {

        StringBuffer schema = new StringBuffer();
        schema.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        schema.append("<xs:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" attributeFormDefault=\"unqualified\" elementFormDefault=\"qualified\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
        schema.append("  <xs:element name=\"ppbe\">");
        schema.append("    <xs:complexType>");
        schema.append("      <xs:sequence>");
        schema.append("        <xs:element name=\"version\" type=\"xs:decimal\" />");
        schema.append("        <xs:element name=\"encryption\">");
        schema.append("          <xs:complexType>");
        schema.append("            <xs:sequence>");
        schema.append("              <xs:element name=\"method\" type=\"xs:unsignedByte\" />");
        schema.append("              <xs:element name=\"phrase\" type=\"xs:string\" />");
        schema.append("              <xs:element name=\"serial\" type=\"xs:unsignedLong\" />");
        schema.append("            </xs:sequence>");
        schema.append("          </xs:complexType>");
        schema.append("        </xs:element>");
        schema.append("        <xs:element name=\"content\">");
        schema.append("          <xs:complexType>");
        schema.append("            <xs:choice>");
        schema.append("              <xs:element name=\"event\">");
        schema.append("                <xs:complexType>");
        schema.append("                  <xs:sequence>");
        schema.append("                    <xs:element name=\"time\" type=\"xs:unsignedLong\" />");
        schema.append("                    <xs:element name=\"eventid\" type=\"xs:unsignedByte\" />");
        schema.append("                    <xs:element name=\"eventName\" type=\"xs:string\" />");
        schema.append("                    <xs:element name=\"shouldBroadcast\" type=\"xs:boolean\" />");
        schema.append("                    <xs:element name=\"shouldResponse\" type=\"xs:boolean\" />");
        schema.append("                    <xs:element name=\"isResponse\" type=\"xs:boolean\" />");
        schema.append("                    <xs:element name=\"agent\" type=\"xs:string\" maxOccurs=\"unbounded\" />");
        schema.append("                  </xs:sequence>");
        schema.append("                </xs:complexType>");
        schema.append("              </xs:element>");
        schema.append("              <xs:element name=\"hello\">");
        schema.append("                <xs:complexType>");
        schema.append("                  <xs:sequence>");
        schema.append("                    <xs:element name=\"shouldBroadcast\" type=\"xs:boolean\" />");
        schema.append("                    <xs:element name=\"shouldResponse\" type=\"xs:boolean\" />");
        schema.append("                    <xs:element name=\"isResponse\" type=\"xs:boolean\" />");
        schema.append("                    <xs:element name=\"agent\" type=\"xs:string\" maxOccurs=\"unbounded\" />");
        schema.append("                  </xs:sequence>");
        schema.append("                </xs:complexType>");
        schema.append("              </xs:element>");
        schema.append("            </xs:choice>");
        schema.append("          </xs:complexType>");
        schema.append("        </xs:element>");
        schema.append("      </xs:sequence>");
        schema.append("    </xs:complexType>");
        schema.append("  </xs:element>");
        schema.append("</xs:schema>");

        return new StreamSource(new ByteArrayInputStream(schema.toString().getBytes()));
    }
}
