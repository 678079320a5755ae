/*
 * Serves as the JAXB registry for this package: the no-argument methods create empty instances of
 * each bound class, and the one-argument methods wrap a value in a JAXBElement under a global
 * element name with no namespace. JAXB finds the element declarations through the XmlElementDecl
 * annotations, so each name given there must match the QName used in the body.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	/**
	 * Each QName pairs the empty namespace with the local element name used by one wrapper method
	 * below.
	 */
	private static final QName _RemainingCapacity_QNAME = new QName("", "remainingCapacity");
	private static final QName _ShutdownSetting_QNAME = new QName("", "shutdownSetting");
	private static final QName _Target_QNAME = new QName("", "target");
	private static final QName _Successful_QNAME = new QName("", "successful");
	private static final QName _RemainingRuntime_QNAME = new QName("", "remainingRuntime");
	private static final QName _DelayDecision_QNAME = new QName("", "delayDecision");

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
	public JAXBElement<RemainingCapacity> createRemainingCapacity(
			RemainingCapacity capacity) {
		// The null scope makes the element global rather than local to an enclosing type; the
		// wrapped value is passed through as given, so the remainingCapacity element carries the
		// RemainingCapacity instance handed in.
		return new JAXBElement(_RemainingCapacity_QNAME, RemainingCapacity.class, null,
				capacity);
	}

	@XmlElementDecl(namespace = "", name = "shutdownSetting")
	public JAXBElement<ShutdownSetting> createShutdownSetting(
			ShutdownSetting setting) {
		return new JAXBElement(_ShutdownSetting_QNAME, ShutdownSetting.class, null,
				setting);
	}

	@XmlElementDecl(namespace = "", name = "target")
	public JAXBElement<Target> createTarget(Target target) {
		return new JAXBElement(_Target_QNAME, Target.class, null, target);
	}

	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful successful) {
		return new JAXBElement(_Successful_QNAME, Successful.class, null, successful);
	}

	@XmlElementDecl(namespace = "", name = "remainingRuntime")
	public JAXBElement<RemainingRuntime> createRemainingRuntime(
			RemainingRuntime runtime) {
		return new JAXBElement(_RemainingRuntime_QNAME, RemainingRuntime.class, null,
				runtime);
	}

	@XmlElementDecl(namespace = "", name = "delayDecision")
	public JAXBElement<DelayDecision> createDelayDecision(DelayDecision decision) {
		return new JAXBElement(_DelayDecision_QNAME, DelayDecision.class, null,
				decision);
	}
}
