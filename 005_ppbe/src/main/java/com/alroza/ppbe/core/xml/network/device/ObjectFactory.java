package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.alroza.ppbe.core.xml.network.device package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All QNames use the empty namespace, so these elements are unqualified.
     */
    private static final QName _Update_QNAME = new QName("", "update");
    private static final QName _Device_QNAME = new QName("", "device");
    private static final QName _Target_QNAME = new QName("", "target");
    private static final QName _Devices_QNAME = new QName("", "devices");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.network.device
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Device }
     */
    public Device createDevice() {
        // The no-argument create methods return objects with Java defaults: null wrappers and
        // lists, 0 and false.
        return new Device();
    }

    /**
     * Create an instance of {@link Devices }
     */
    public Devices createDevices() {
        return new Devices();
    }

    /**
     * Create an instance of {@link Update }
     */
    public Update createUpdate() {
        return new Update();
    }

    /**
     * Create an instance of {@link Target }
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Update }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "update")
    public JAXBElement<Update> createUpdate(Update value) {
        // The wrapper factories declare update, device, target and devices as global elements.
        // Update and Device carry no @XmlRootElement, so marshalling one of them as a document
        // root needs these wrappers.
        return new JAXBElement<Update>(_Update_QNAME, Update.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Device }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "device")
    public JAXBElement<Device> createDevice(Device value) {
        return new JAXBElement<Device>(_Device_QNAME, Device.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Target }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        // Target and Devices also carry @XmlRootElement with the same element names, so they can
        // be marshalled with or without a wrapper.
        return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Devices }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "devices")
    public JAXBElement<Devices> createDevices(Devices value) {
        return new JAXBElement<Devices>(_Devices_QNAME, Devices.class, null, value);
    }

}
