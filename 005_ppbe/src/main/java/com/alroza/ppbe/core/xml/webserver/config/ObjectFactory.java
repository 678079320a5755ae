package com.alroza.ppbe.core.xml.webserver.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.alroza.ppbe.core.xml.webserver.config
 * package.
 * 
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  private final static QName _WebServer_QNAME = new QName("", "webServer");

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema
   * derived classes for package: com.alroza.ppbe.core.xml.webserver.config
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link WebServer }
   * 
   */
  public WebServer createWebServer() {
    // All fields of the new object start null, so every mode and port must be set before they are
    // used.
    return new WebServer();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link WebServer }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "", name = "webServer")
  public JAXBElement<WebServer> createWebServer(WebServer value) {
    // A null scope declares webServer as a global element, so this wrapper lets any WebServer be
    // marshalled as a root element. WebServer also carries @XmlRootElement, so it can be
    // marshalled directly as well.
    return new JAXBElement<WebServer>(_WebServer_QNAME, WebServer.class, null, value);
  }

}
