/*
 * JAXB reads this registry to learn the element types of this package. The no-argument methods
 * build empty instances of each bound class. The annotated one-argument methods wrap a value in a
 * JAXBElement under a fixed global element name. The QName constants supply those names, all in
 * the empty namespace, so the matching elements must appear unqualified in documents.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

  private final static QName _RemainingCapacity_QNAME = new QName("", "remainingCapacity");
  private final static QName _ShutdownSetting_QNAME    = new QName("", "shutdownSetting");
  private final static QName _Target_QNAME             = new QName("", "target");
  private final static QName _Successful_QNAME         = new QName("", "successful");
  private final static QName _RemainingRuntime_QNAME   = new QName("", "remainingRuntime");
  private final static QName _DelayDecision_QNAME      = new QName("", "delayDecision");

  public RemainingRuntime createRemainingRuntime() {
    return new RemainingRuntime();
  }

  public RemainingCapacity createRemainingCapacity() {
    return new RemainingCapacity();
  }

  public Target createTarget() {
    return new Target();
  }

  public ShutdownSetting createShutdownSetting() {
    return new ShutdownSetting();
  }

  public Successful createSuccessful() {
    return new Successful();
  }

  public DelayDecision createDelayDecision() {
    return new DelayDecision();
  }

  @XmlElementDecl(namespace = "", name = "remainingCapacity")
  public JAXBElement<RemainingCapacity> createRemainingCapacity(RemainingCapacity value) {
    return new JAXBElement<RemainingCapacity>(_RemainingCapacity_QNAME, RemainingCapacity.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "shutdownSetting")
  public JAXBElement<ShutdownSetting> createShutdownSetting(ShutdownSetting value) {
    return new JAXBElement<ShutdownSetting>(_ShutdownSetting_QNAME, ShutdownSetting.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "target")
  public JAXBElement<Target> createTarget(Target value) {
    return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "successful")
  public JAXBElement<Successful> createSuccessful(Successful value) {
    return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
  }

  @XmlElementDecl(namespace = "", name = "remainingRuntime")
  public JAXBElement<RemainingRuntime> createRemainingRuntime(RemainingRuntime value) {
    return new JAXBElement<RemainingRuntime>(_RemainingRuntime_QNAME, RemainingRuntime.class, null, value);
  }

  /**
   * Use this wrapper to marshal a DelayDecision on its own, since that class carries no
   * root-element annotation.
   */
  @XmlElementDecl(namespace = "", name = "delayDecision")
  public JAXBElement<DelayDecision> createDelayDecision(DelayDecision value) {
    return new JAXBElement<DelayDecision>(_DelayDecision_QNAME, DelayDecision.class, null, value);
  }

}
