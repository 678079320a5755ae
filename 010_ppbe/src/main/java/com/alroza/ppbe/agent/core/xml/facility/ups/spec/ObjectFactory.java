/*
 * JAXB discovers the element types of this package through this registry. The no-argument methods
 * return fresh, empty instances. The annotated one-argument methods wrap a given value in a
 * JAXBElement, using a global element name from the QName constants, all in the empty namespace.
 * Callers use these wrappers to marshal a type as a standalone document. This matters for classes
 * such as Boundary or Network, which carry no @XmlRootElement.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

  private final static QName _Spec_QNAME        = new QName("", "spec");
  private final static QName _PowerSystem_QNAME = new QName("", "powerSystem");
  private final static QName _Figure_QNAME      = new QName("", "figure");
  private final static QName _Host_QNAME        = new QName("", "host");
  /**
   * This uses the same local name as the target element in the shutdown setting package, and it is
   * also in the empty namespace.
   */
  private final static QName _Target_QNAME      = new QName("", "target");
  private final static QName _Frequency_QNAME   = new QName("", "frequency");
  private final static QName _Characteristic_QNAME = new QName("", "characteristic");
  private final static QName _Network_QNAME     = new QName("", "network");
  private final static QName _Boundary_QNAME    = new QName("", "boundary");
  private final static QName _IpAddress_QNAME   = new QName("", "ipAddress");

  /**
   * Returns a Network whose address list is still null inside; getAddr creates the list on first
   * access.
   */
  public Network createNetwork() {
    return new Network();
  }

  public Target createTarget() {
    return new Target();
  }

  public Host createHost() {
    return new Host();
  }

  public Spec createSpec() {
    return new Spec();
  }

  public Frequency createFrequency() {
    return new Frequency();
  }

  public PowerSystem createPowerSystem() {
    return new PowerSystem();
  }

  public IpAddress createIpAddress() {
    return new IpAddress();
  }

  public Boundary createBoundary() {
    return new Boundary();
  }

  public Figure createFigure() {
    return new Figure();
  }

  public Characteristic createCharacteristic() {
    return new Characteristic();
  }

  /**
   * A null scope makes each declaration global, so these elements are valid document roots
   * whatever the class-level annotations say.
   */
  @XmlElementDecl(namespace = "", name = "spec")
  public JAXBElement<Spec> createSpec(Spec value) {
    return new JAXBElement<Spec>(_Spec_QNAME, Spec.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "powerSystem")
  public JAXBElement<PowerSystem> createPowerSystem(PowerSystem value) {
    return new JAXBElement<PowerSystem>(_PowerSystem_QNAME, PowerSystem.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "figure")
  public JAXBElement<Figure> createFigure(Figure value) {
    return new JAXBElement<Figure>(_Figure_QNAME, Figure.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "host")
  public JAXBElement<Host> createHost(Host value) {
    return new JAXBElement<Host>(_Host_QNAME, Host.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "target")
  public JAXBElement<Target> createTarget(Target value) {
    return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "frequency")
  public JAXBElement<Frequency> createFrequency(Frequency value) {
    return new JAXBElement<Frequency>(_Frequency_QNAME, Frequency.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "characteristic")
  public JAXBElement<Characteristic> createCharacteristic(Characteristic value) {
    return new JAXBElement<Characteristic>(_Characteristic_QNAME, Characteristic.class, null, value);
  }

  /**
   * Network has no root annotation of its own, so wrapping it here is the way to marshal it as a
   * top-level network element.
   */
  @XmlElementDecl(namespace = "", name = "network")
  public JAXBElement<Network> createNetwork(Network value) {
    return new JAXBElement<Network>(_Network_QNAME, Network.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "boundary")
  public JAXBElement<Boundary> createBoundary(Boundary value) {
    return new JAXBElement<Boundary>(_Boundary_QNAME, Boundary.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "ipAddress")
  public JAXBElement<IpAddress> createIpAddress(IpAddress value) {
    return new JAXBElement<IpAddress>(_IpAddress_QNAME, IpAddress.class, null, value);
  }

}
