/*
 * JAXB consults this registry when it builds a context for this package. Its no-argument methods
 * create empty instances of each bound class. Its one-argument overloads wrap a given value in a
 * JAXBElement under a global element name in the empty namespace. The tag used comes from the
 * matching static QName.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName's local part must match the name in its XmlElementDecl. The declaration governs
     * how the element is recognised on input, while the QName is the tag written when the wrapper
     * is marshalled.
     */
    private static final QName _RemainingCapacity_QNAME = new QName("", "remainingCapacity");
    private static final QName _ShutdownSetting_QNAME = new QName("", "shutdownSetting");
    private static final QName _Target_QNAME = new QName("", "target");
    private static final QName _Successful_QNAME = new QName("", "successful");
    private static final QName _RemainingRuntime_QNAME = new QName("", "remainingRuntime");
    private static final QName _DelayDecision_QNAME = new QName("", "delayDecision");

    /**
     * Holds no state, so one instance can serve every call.
     */
    public ObjectFactory() {
    }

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

    /**
     * Scope null marks remainingCapacity as a global element, so it may stand as the root of a
     * document.
     */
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
     * Follows the same pattern, placing a DelayDecision under the delayDecision tag when it has to
     * be marshalled on its own.
     */
    @XmlElementDecl(namespace = "", name = "delayDecision")
    public JAXBElement<DelayDecision> createDelayDecision(DelayDecision value) {
        return new JAXBElement<DelayDecision>(_DelayDecision_QNAME, DelayDecision.class, null, value);
    }

}
