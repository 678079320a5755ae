package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * A JAXBContext built on this package reads this registry to map the global elements successful
 * and shutdown, both in the empty namespace.
 */
@XmlRegistry
public class ObjectFactory {

  private final static QName _Successful_QNAME = new QName("", "successful");
  private final static QName _Shutdown_QNAME   = new QName("", "shutdown");

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes
   * for package: com.alroza.ppbe.core.xml.action.setting.shutdown
   *
   */
  public ObjectFactory() {

  }

  /**
   * No JAXBElement declaration exists for this type here. It is reached as the
   * authOffVmHostSettings child of Shutdown.
   */
  public AuthOffVmHostSettings createAuthOffVmHostSettings() {
    return new AuthOffVmHostSettings();
  }

  /**
   * Create an instance of {@link Shutdown }
   *
   */
  public Shutdown createShutdown() {
    return new Shutdown();
  }

  /**
   * Create an instance of {@link Successful }
   *
   */
  public Successful createSuccessful() {
    return new Successful();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
   *
   * @param value
   * @return JAXBElement wrapping the Successful value
   *
   */
  @XmlElementDecl(
    namespace = "",
    name = "successful")
  public JAXBElement<Successful> createSuccessful(Successful value) {
    // A null scope makes this a global element. The QName has to match the @XmlElementDecl name,
    // or the element name written for this value will not match the declared element.
    return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Shutdown }{@code >}
   *
   * @param value
   * @return JAXBElement wrapping the Shutdown value
   *
   */
  @XmlElementDecl(
    namespace = "",
    name = "shutdown")
  public JAXBElement<Shutdown> createShutdown(Shutdown value) {
    return new JAXBElement<>(_Shutdown_QNAME, Shutdown.class, null, value);
  }
}
