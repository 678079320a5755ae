package com.alroza.ppbe.core.xml.webserver.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for WebServer complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WebServer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="httpsMode" type="{}HttpsMode" />
 *         &lt;element name="httpsPort" type="{http://www.w3.org/2001/XMLSchema}int" />
 *         &lt;element name="lastHttpsMode" type="{}HttpsMode" />
 *         &lt;element name="lastHttpsPort" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebServer", propOrder = {})
@XmlRootElement(name = "webServer")
public class WebServer {

  // Element names come from the field names. The empty propOrder matches the schema's xs:all, so
  // the four child elements may appear in any order. Any element left out stays null.
  protected HttpsMode httpsMode;
  // The port is an Integer with no range check here. Callers must test it for null before
  // unboxing.
  protected Integer httpsPort;
  // These two values are the last used HttpsMode and HttpsPort.
  protected HttpsMode lastHttpsMode;
  // Nothing in this class updates these fields when httpsMode or httpsPort change. Callers must
  // copy the current values across themselves.
  protected Integer lastHttpsPort;

  /**
   * Gets the value of the httpsMode property.
   * 
   * @return possible object is {@link HttpsMode }
   * 
   */
  public HttpsMode getHttpsMode() {
    return httpsMode;
  }

  /**
   * Sets the value of the httpsMode property.
   * 
   * @param value allowed object is {@link HttpsMode }
   * 
   */
  public void setHttpsMode(HttpsMode value) {
    // Only httpsMode changes here, and lastHttpsMode keeps its old value.
    this.httpsMode = value;
  }

  /**
   * Gets the value of the httpsPort property.
   * 
   * @return possible object is {@link Integer }
   * 
   */
  public Integer getHttpsPort() {
    return httpsPort;
  }

  /**
   * Sets the value of the httpsPort property.
   * 
   * @param value allowed object is {@link Integer }
   * 
   */
  public void setHttpsPort(Integer value) {
    this.httpsPort = value;
  }

  /**
   * Gets the value of the lastHttpsMode property.
   * 
   * @return possible object is {@link HttpsMode }
   * 
   */
  public HttpsMode getLastHttpsMode() {
    return lastHttpsMode;
  }

  /**
   * Sets the value of the lastHttpsMode property.
   * 
   * @param value allowed object is {@link HttpsMode }
   * 
   */
  public void setLastHttpsMode(HttpsMode value) {
    this.lastHttpsMode = value;
  }

  /**
   * Gets the value of the lastHttpsPort property.
   * 
   * @return possible object is {@link Integer }
   * 
   */
  public Integer getLastHttpsPort() {
    return lastHttpsPort;
  }

  /**
   * Sets the value of the lastHttpsPort property.
   * 
   * @param value allowed object is {@link Integer }
   * 
   */
  public void setLastHttpsPort(Integer value) {
    this.lastHttpsPort = value;
  }

}
