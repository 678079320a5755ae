package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.slave.core.xml.facility.ups.spec package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and schema derived classes.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name here is in the empty namespace, so documents must use unqualified names.
     * Changing one of these strings changes the element name that the matching create method reads
     * and writes.
     */
    private final static QName _Spec_QNAME = new QName("", "spec");
    private final static QName _PowerSystem_QNAME = new QName("", "powerSystem");
    private final static QName _Figure_QNAME = new QName("", "figure");
    private final static QName _Host_QNAME = new QName("", "host");
    private final static QName _Target_QNAME = new QName("", "target");
    private final static QName _Frequency_QNAME = new QName("", "frequency");
    private final static QName _Characteristic_QNAME = new QName("", "characteristic");
    private final static QName _Network_QNAME = new QName("", "network");
    private final static QName _Boundary_QNAME = new QName("", "boundary");
    private final static QName _IpAddress_QNAME = new QName("", "ipAddress");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.slave.core.xml.facility.ups.spec
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Network }
     * 
     */
    public Network createNetwork() {
        // The no-argument form builds a bare object, while the overload taking a value wraps an
        // existing object as a named element.
        return new Network();
    }

    /**
     * Create an instance of {@link Target }
     * 
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create an instance of {@link Host }
     * 
     */
    public Host createHost() {
        return new Host();
    }

    /**
     * Create an instance of {@link Spec }
     * 
     */
    public Spec createSpec() {
        return new Spec();
    }

    /**
     * Create an instance of {@link Frequency }
     * 
     */
    public Frequency createFrequency() {
        return new Frequency();
    }

    /**
     * Create an instance of {@link PowerSystem }
     * 
     */
    public PowerSystem createPowerSystem() {
        return new PowerSystem();
    }

    /**
     * Create an instance of {@link IpAddress }
     * 
     */
    public IpAddress createIpAddress() {
        return new IpAddress();
    }

    /**
     * Create an instance of {@link Boundary }
     * 
     */
    public Boundary createBoundary() {
        return new Boundary();
    }

    /**
     * Create an instance of {@link Figure }
     * 
     */
    public Figure createFigure() {
        return new Figure();
    }

    /**
     * Create an instance of {@link Characteristic }
     * 
     */
    public Characteristic createCharacteristic() {
        return new Characteristic();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Spec }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "spec")
    public JAXBElement<Spec> createSpec(Spec value) {
        // Passes a null scope, so the element is declared as global rather than local to another
        // type.
        return new JAXBElement<Spec>(_Spec_QNAME, Spec.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PowerSystem }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "powerSystem")
    public JAXBElement<PowerSystem> createPowerSystem(PowerSystem value) {
        // Wrapping lets a type without @XmlRootElement, such as PowerSystem, be marshalled as a
        // top-level element named powerSystem.
        return new JAXBElement<PowerSystem>(_PowerSystem_QNAME, PowerSystem.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Figure }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "figure")
    public JAXBElement<Figure> createFigure(Figure value) {
        return new JAXBElement<Figure>(_Figure_QNAME, Figure.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Host }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "host")
    public JAXBElement<Host> createHost(Host value) {
        return new JAXBElement<Host>(_Host_QNAME, Host.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Target }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        // Target already declares @XmlRootElement with the name target, so this wrapper uses the
        // same element name.
        return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Frequency }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "frequency")
    public JAXBElement<Frequency> createFrequency(Frequency value) {
        return new JAXBElement<Frequency>(_Frequency_QNAME, Frequency.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Characteristic }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "characteristic")
    public JAXBElement<Characteristic> createCharacteristic(Characteristic value) {
        return new JAXBElement<Characteristic>(_Characteristic_QNAME, Characteristic.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Network }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "network")
    public JAXBElement<Network> createNetwork(Network value) {
        return new JAXBElement<Network>(_Network_QNAME, Network.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boundary }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "boundary")
    public JAXBElement<Boundary> createBoundary(Boundary value) {
        // The result is a boundary element whose high and low are written as attributes, as
        // declared in Boundary.
        return new JAXBElement<Boundary>(_Boundary_QNAME, Boundary.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IpAddress }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ipAddress")
    public JAXBElement<IpAddress> createIpAddress(IpAddress value) {
        return new JAXBElement<IpAddress>(_IpAddress_QNAME, IpAddress.class, null, value);
    }

}
