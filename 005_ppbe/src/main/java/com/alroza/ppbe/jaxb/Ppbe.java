package com.alroza.ppbe.jaxb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}version"/>
 *         &lt;element ref="{}encryption"/>
 *         &lt;element ref="{}content"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "",
    propOrder = {"version", "encryption", "content"})
@XmlRootElement(name = "ppbe")
public class Ppbe {

  // propOrder fixes the output order as version, encryption, then content. required marks all
  // three as mandatory in the schema.
  @XmlElement(required = true)
  protected String version;
  @XmlElement(required = true)
  protected Ppbe.Encryption encryption;
  @XmlElement(required = true)
  protected Ppbe.Content content;

  /**
   * Gets the value of the version property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getVersion() {
    return version;
  }

  /**
   * Sets the value of the version property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setVersion(String value) {
    this.version = value;
  }

  /**
   * Gets the value of the encryption property.
   * 
   * @return possible object is {@link Ppbe.Encryption }
   * 
   */
  public Ppbe.Encryption getEncryption() {
    return encryption;
  }

  /**
   * Sets the value of the encryption property.
   * 
   * @param value allowed object is {@link Ppbe.Encryption }
   * 
   */
  public void setEncryption(Ppbe.Encryption value) {
    this.encryption = value;
  }

  /**
   * Gets the value of the content property.
   * 
   * @return possible object is {@link Ppbe.Content }
   * 
   */
  public Ppbe.Content getContent() {
    return content;
  }

  /**
   * Sets the value of the content property.
   * 
   * @param value allowed object is {@link Ppbe.Content }
   * 
   */
  public void setContent(Ppbe.Content value) {
    this.content = value;
  }

  /**
   * <p>
   * Java class for anonymous complex type.
   * 
   * <p>
   * The following schema fragment specifies the expected content contained within this class.
   * 
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;sequence>
   *         &lt;element ref="{}event" minOccurs="0"/>
   *         &lt;element ref="{}hello" minOccurs="0"/>
   *         &lt;element ref="{}probe" minOccurs="0"/>
   *       &lt;/sequence>
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "",
      propOrder = {"event", "hello", "probe"})
  public static class Content {

    // event, hello and probe are each optional. Unset ones stay null and are left out of the
    // output.
    protected Ppbe.Content.Event event;
    protected Ppbe.Content.Hello hello;
    protected Ppbe.Content.Probe probe;

    /**
     * Gets the value of the event property.
     * 
     * @return possible object is {@link Ppbe.Content.Event }
     * 
     */
    public Ppbe.Content.Event getEvent() {
      return event;
    }

    /**
     * Sets the value of the event property.
     * 
     * @param value allowed object is {@link Ppbe.Content.Event }
     * 
     */
    public void setEvent(Ppbe.Content.Event value) {
      this.event = value;
    }

    /**
     * Gets the value of the hello property.
     * 
     * @return possible object is {@link Ppbe.Content.Hello }
     * 
     */
    public Ppbe.Content.Hello getHello() {
      return hello;
    }

    /**
     * Sets the value of the hello property.
     * 
     * @param value allowed object is {@link Ppbe.Content.Hello }
     * 
     */
    public void setHello(Ppbe.Content.Hello value) {
      this.hello = value;
    }

    /**
     * Gets the value of the probe property.
     * 
     * @return possible object is {@link Ppbe.Content.Probe }
     * 
     */
    public Ppbe.Content.Probe getProbe() {
      return probe;
    }

    /**
     * Sets the value of the probe property.
     * 
     * @param value allowed object is {@link Ppbe.Content.Probe }
     * 
     */
    public void setProbe(Ppbe.Content.Probe value) {
      this.probe = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}time"/>
     *         &lt;element ref="{}eventid"/>
     *         &lt;element ref="{}eventName"/>
     *         &lt;element ref="{}shouldBroadcast"/>
     *         &lt;element ref="{}shouldResponse"/>
     *         &lt;element ref="{}isResponse"/>
     *         &lt;element ref="{}agent" maxOccurs="unbounded"/>
     *         &lt;element ref="{}agentUid" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "",
        propOrder = {"time", "eventid", "eventName", "shouldBroadcast", "shouldResponse",
            "isResponse", "agent", "agentUid"})
    public static class Event {

      // time is an unsignedLong, which reaches 2^64-1, past long's limit of 2^63-1, so it is held
      // in a BigInteger.
      @XmlElement(required = true)
      @XmlSchemaType(name = "unsignedLong")
      protected BigInteger time;
      // eventid is an unsignedByte, 0 to 255. It sits in a short because Java's byte only reaches
      // 127, so 200 would not fit.
      @XmlSchemaType(name = "unsignedByte")
      protected short eventid;
      @XmlElement(required = true)
      protected String eventName;
      // These flags are primitives, so a missing element reads back as false, and false is always
      // written out.
      protected boolean shouldBroadcast;
      protected boolean shouldResponse;
      protected boolean isResponse;
      // Each list entry becomes its own agent element, in list order. The schema expects at least
      // one.
      @XmlElement(required = true)
      protected List<String> agent;
      // Optional; omitted from the output when null.
      protected String agentUid;

      /**
       * Gets the value of the time property.
       * 
       * @return possible object is {@link BigInteger }
       * 
       */
      public BigInteger getTime() {
        return time;
      }

      /**
       * Sets the value of the time property.
       * 
       * @param value allowed object is {@link BigInteger }
       * 
       */
      public void setTime(BigInteger value) {
        this.time = value;
      }

      /**
       * Gets the value of the eventid property.
       * 
       */
      public short getEventid() {
        return eventid;
      }

      /**
       * Sets the value of the eventid property.
       * 
       */
      public void setEventid(short value) {
        // Accepts any short, but only 0 to 255 fit the unsignedByte schema type.
        this.eventid = value;
      }

      /**
       * Gets the value of the eventName property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getEventName() {
        return eventName;
      }

      /**
       * Sets the value of the eventName property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setEventName(String value) {
        this.eventName = value;
      }

      /**
       * Gets the value of the shouldBroadcast property.
       * 
       */
      public boolean isShouldBroadcast() {
        return shouldBroadcast;
      }

      /**
       * Sets the value of the shouldBroadcast property.
       * 
       */
      public void setShouldBroadcast(boolean value) {
        this.shouldBroadcast = value;
      }

      /**
       * Gets the value of the shouldResponse property.
       * 
       */
      public boolean isShouldResponse() {
        return shouldResponse;
      }

      /**
       * Sets the value of the shouldResponse property.
       * 
       */
      public void setShouldResponse(boolean value) {
        this.shouldResponse = value;
      }

      /**
       * Gets the value of the isResponse property.
       * 
       */
      public boolean isIsResponse() {
        return isResponse;
      }

      /**
       * Sets the value of the isResponse property.
       * 
       */
      public void setIsResponse(boolean value) {
        this.isResponse = value;
      }

      /**
       * Gets the value of the agent property.
       * 
       * <p>
       * This accessor method returns a reference to the live list, not a snapshot. Therefore any
       * modification you make to the returned list will be present inside the JAXB object. This is
       * why there is not a <CODE>set</CODE> method for the agent property.
       * 
       * <p>
       * For example, to add a new item, do as follows:
       * 
       * <pre>
       * getAgent().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list {@link String }
       * 
       * 
       */
      public List<String> getAgent() {
        // Created on first access, so callers can add entries even after unmarshalling a message
        // that had no agent elements.
        if (agent == null) {
          agent = new ArrayList<String>();
        }
        return this.agent;
      }

      /**
       * Gets the value of the agentUid property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getAgentUid() {
        return agentUid;
      }

      /**
       * Sets the value of the agentUid property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setAgentUid(String value) {
        this.agentUid = value;
      }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}shouldBroadcast"/>
     *         &lt;element ref="{}shouldResponse"/>
     *         &lt;element ref="{}isResponse"/>
     *         &lt;element ref="{}agent" maxOccurs="unbounded"/>
     *         &lt;element ref="{}agentUid" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "",
        propOrder = {"shouldBroadcast", "shouldResponse", "isResponse", "agent", "agentUid"})
    public static class Hello {

      // Same flags and agent list as Event, without the time, id and name fields. Primitive flags
      // read back as false when absent.
      protected boolean shouldBroadcast;
      protected boolean shouldResponse;
      protected boolean isResponse;
      @XmlElement(required = true)
      protected List<String> agent;
      protected String agentUid;

      /**
       * Gets the value of the shouldBroadcast property.
       * 
       */
      public boolean isShouldBroadcast() {
        return shouldBroadcast;
      }

      /**
       * Sets the value of the shouldBroadcast property.
       * 
       */
      public void setShouldBroadcast(boolean value) {
        this.shouldBroadcast = value;
      }

      /**
       * Gets the value of the shouldResponse property.
       * 
       */
      public boolean isShouldResponse() {
        return shouldResponse;
      }

      /**
       * Sets the value of the shouldResponse property.
       * 
       */
      public void setShouldResponse(boolean value) {
        this.shouldResponse = value;
      }

      /**
       * Gets the value of the isResponse property.
       * 
       */
      public boolean isIsResponse() {
        return isResponse;
      }

      /**
       * Sets the value of the isResponse property.
       * 
       */
      public void setIsResponse(boolean value) {
        this.isResponse = value;
      }

      /**
       * Gets the value of the agent property.
       * 
       * <p>
       * This accessor method returns a reference to the live list, not a snapshot. Therefore any
       * modification you make to the returned list will be present inside the JAXB object. This is
       * why there is not a <CODE>set</CODE> method for the agent property.
       * 
       * <p>
       * For example, to add a new item, do as follows:
       * 
       * <pre>
       * getAgent().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list {@link String }
       * 
       * 
       */
      public List<String> getAgent() {
        // Created on first access, so adding entries works even when no agent elements were read.
        if (agent == null) {
          agent = new ArrayList<String>();
        }
        return this.agent;
      }

      /**
       * Gets the value of the agentUid property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getAgentUid() {
        return agentUid;
      }

      /**
       * Sets the value of the agentUid property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setAgentUid(String value) {
        this.agentUid = value;
      }
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}askUid"/>
     *         &lt;element ref="{}responseUid" minOccurs="0"/>
     *         &lt;element ref="{}mac" minOccurs="0"/>
     *         &lt;element ref="{}ip" minOccurs="0"/>
     *         &lt;element ref="{}uptime" minOccurs="0"/>
     *         &lt;element ref="{}type" minOccurs="0"/>
     *         &lt;element ref="{}name" minOccurs="0"/>
     *         &lt;element ref="{}location" minOccurs="0"/>
     *         &lt;element ref="{}contact" minOccurs="0"/>
     *         &lt;element ref="{}redundantPolicy" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "",
        propOrder = {"askUid", "responseUid", "mac", "ip", "uptime", "type", "name", "location",
            "contact", "redundantPolicy"})
    public static class Probe {

      // askUid is the only required element. Everything else here may be null and is then omitted.
      @XmlElement(required = true)
      protected String askUid;
      protected String responseUid;
      protected String mac;
      protected String ip;
      // A Long rather than a long, so uptime can be absent instead of reading as 0.
      protected Long uptime;
      // Written as the AppType constant name: AGENT, CLIENT or CENTER.
      protected AppType type;
      protected String name;
      protected String location;
      protected String contact;
      protected String redundantPolicy;

      /**
       * Gets the value of the askUid property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getAskUid() {
        return askUid;
      }

      /**
       * Sets the value of the askUid property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setAskUid(String value) {
        this.askUid = value;
      }

      /**
       * Gets the value of the responseUid property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getResponseUid() {
        return responseUid;
      }

      /**
       * Sets the value of the responseUid property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setResponseUid(String value) {
        this.responseUid = value;
      }

      /**
       * Gets the value of the mac property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getMac() {
        return mac;
      }

      /**
       * Sets the value of the mac property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setMac(String value) {
        this.mac = value;
      }

      /**
       * Gets the value of the ip property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getIp() {
        return ip;
      }

      /**
       * Sets the value of the ip property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setIp(String value) {
        this.ip = value;
      }

      /**
       * Gets the value of the uptime property.
       * 
       * @return possible object is {@link Long }
       * 
       */
      public Long getUptime() {
        return uptime;
      }

      /**
       * Sets the value of the uptime property.
       * 
       * @param value allowed object is {@link Long }
       * 
       */
      public void setUptime(Long value) {
        this.uptime = value;
      }

      /**
       * Gets the value of the type property.
       * 
       * @return possible object is {@link AppType }
       * 
       */
      public AppType getType() {
        return type;
      }

      /**
       * Sets the value of the type property.
       * 
       * @param value allowed object is {@link AppType }
       * 
       */
      public void setType(AppType value) {
        this.type = value;
      }

      /**
       * Gets the value of the name property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getName() {
        return name;
      }

      /**
       * Sets the value of the name property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setName(String value) {
        this.name = value;
      }

      /**
       * Gets the value of the location property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getLocation() {
        return location;
      }

      /**
       * Sets the value of the location property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setLocation(String value) {
        this.location = value;
      }

      /**
       * Gets the value of the contact property.
       * 
       * @return possible object is {@link String }
       * 
       */
      public String getContact() {
        return contact;
      }

      /**
       * Sets the value of the contact property.
       * 
       * @param value allowed object is {@link String }
       * 
       */
      public void setContact(String value) {
        this.contact = value;
      }

      // redundantPolicy is last in propOrder, so moving it there changes the element order in the
      // output.
      public String getRedundantPolicy() {
        return redundantPolicy;
      }

      public void setRedundantPolicy(String redundantPolicy) {
        this.redundantPolicy = redundantPolicy;
      }
    }
  }


  /**
   * <p>
   * Java class for anonymous complex type.
   * 
   * <p>
   * The following schema fragment specifies the expected content contained within this class.
   * 
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;sequence>
   *         &lt;element name="method">
   *           &lt;simpleType>
   *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
   *           &lt;/simpleType>
   *         &lt;/element>
   *         &lt;element ref="{}phrase"/>
   *         &lt;element ref="{}serial"/>
   *       &lt;/sequence>
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "",
      propOrder = {"method", "phrase", "serial"})
  public static class Encryption {

    // method is an unsignedByte, 0 to 255, held in a short because byte tops out at 127. As a
    // primitive, it reads 0 when absent.
    @XmlSchemaType(name = "unsignedByte")
    protected short method;
    @XmlElement(required = true)
    protected String phrase;
    // serial is an unsignedLong, which can exceed long's range, so it is held in a BigInteger.
    @XmlElement(required = true)
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger serial;

    /**
     * Gets the value of the method property.
     * 
     */
    public short getMethod() {
      return method;
    }

    /**
     * Sets the value of the method property.
     * 
     */
    public void setMethod(short value) {
      // Accepts any short, but only 0 to 255 fit the unsignedByte schema type.
      this.method = value;
    }

    /**
     * Gets the value of the phrase property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPhrase() {
      return phrase;
    }

    /**
     * Sets the value of the phrase property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPhrase(String value) {
      this.phrase = value;
    }

    /**
     * Gets the value of the serial property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSerial() {
      return serial;
    }

    /**
     * Sets the value of the serial property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setSerial(BigInteger value) {
      this.serial = value;
    }

  }

}
