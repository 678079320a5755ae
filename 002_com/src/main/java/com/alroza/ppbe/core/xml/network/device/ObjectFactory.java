package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.network.device package.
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

	/**
	 * All names use the empty namespace, matching the namespace in every XmlElementDecl below; the
	 * two must change together.
	 */
	private final static QName _Update_QNAME = new QName("", "update");
	private final static QName _Device_QNAME = new QName("", "device");
	private final static QName _Target_QNAME = new QName("", "target");
	private final static QName _Devices_QNAME = new QName("", "devices");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.network.device
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Device }
	 * 
	 */
	public Device createDevice() {
		// No-argument creators. JAXB reads this XmlRegistry class to find the types the package
		// can bind.
		return new Device();
	}

	/**
	 * Create an instance of {@link Devices }
	 * 
	 */
	public Devices createDevices() {
		return new Devices();
	}

	/**
	 * Create an instance of {@link Update }
	 * 
	 */
	public Update createUpdate() {
		return new Update();
	}

	/**
	 * Create an instance of {@link Target }
	 * 
	 */
	public Target createTarget() {
		return new Target();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Update }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "update")
	public JAXBElement<Update> createUpdate(Update value) {
		// A null scope declares the element globally rather than local to an enclosing type. The
		// value may be any Update, including an empty one.
		return new JAXBElement<Update>(_Update_QNAME, Update.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Device }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "device")
	public JAXBElement<Device> createDevice(Device value) {
		return new JAXBElement<Device>(_Device_QNAME, Device.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Target }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "target")
	public JAXBElement<Target> createTarget(Target value) {
		return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Devices }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "devices")
	public JAXBElement<Devices> createDevices(Devices value) {
		// Wraps a Devices under the "devices" name for marshalling without relying on its
		// XmlRootElement.
		return new JAXBElement<Devices>(_Devices_QNAME, Devices.class, null,
				value);
	}

}
