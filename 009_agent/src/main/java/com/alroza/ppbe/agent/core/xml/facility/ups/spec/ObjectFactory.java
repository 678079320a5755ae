/*
 * JAXB registry for the UPS spec package. The no-argument methods create empty instances of
 * Network, Target, Host, Spec, Frequency, PowerSystem, IpAddress, Boundary, Figure and
 * Characteristic. The overloads that take a value wrap it in a JAXBElement whose tag is one of the
 * static QNames. Every declared element is global and in the empty namespace, so any of them, not
 * only spec, can be the root of a document read through this context.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName's local part must match the name in its XmlElementDecl. The declaration governs
     * how the element is recognised on input, while the QName is the tag written when the wrapper
     * is marshalled, so both must change together.
     */
    private static final QName _Spec_QNAME = new QName("", "spec");
    private static final QName _PowerSystem_QNAME = new QName("", "powerSystem");
    private static final QName _Figure_QNAME = new QName("", "figure");
    private static final QName _Host_QNAME = new QName("", "host");
    /**
     * Here target resolves to the Target class of this package.
     */
    private static final QName _Target_QNAME = new QName("", "target");
    private static final QName _Frequency_QNAME = new QName("", "frequency");
    private static final QName _Characteristic_QNAME = new QName("", "characteristic");
    private static final QName _Network_QNAME = new QName("", "network");
    private static final QName _Boundary_QNAME = new QName("", "boundary");
    private static final QName _IpAddress_QNAME = new QName("", "ipAddress");

    /**
     * Holds no state, so one instance can serve every call.
     */
    public ObjectFactory() {
    }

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

    /**
     * The returned Boundary has high and low both 0 until they are set.
     */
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
     * Scope null marks spec as a global element, usable as a document root.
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

    /**
     * The wrapped value is the Target type of this package, placed under the target tag.
     */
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

    @XmlElementDecl(namespace = "", name = "network")
    public JAXBElement<Network> createNetwork(Network value) {
        return new JAXBElement<Network>(_Network_QNAME, Network.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "boundary")
    public JAXBElement<Boundary> createBoundary(Boundary value) {
        return new JAXBElement<Boundary>(_Boundary_QNAME, Boundary.class, null, value);
    }

    /**
     * Follows the same pattern, wrapping an IpAddress under the ipAddress tag so it can be
     * marshalled on its own.
     */
    @XmlElementDecl(namespace = "", name = "ipAddress")
    public JAXBElement<IpAddress> createIpAddress(IpAddress value) {
        return new JAXBElement<IpAddress>(_IpAddress_QNAME, IpAddress.class, null, value);
    }

}
