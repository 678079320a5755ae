package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.status.publish package.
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
	 * Element names are short forms that differ from the class names, e.g. "inp" for Input and
	 * "sys" for System. All use the empty namespace.
	 */
	private final static QName _Inp_QNAME = new QName("", "inp");
	private final static QName _Batt_QNAME = new QName("", "batt");
	private final static QName _Sys_QNAME = new QName("", "sys");
	private final static QName _Data_QNAME = new QName("", "data");
	private final static QName _Publish_QNAME = new QName("", "publish");
	private final static QName _Auth_QNAME = new QName("", "auth");
	private final static QName _Out_QNAME = new QName("", "out");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.status.publish
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Input }
	 * 
	 */
	public Input createInput() {
		// Creators are named after classes (createInput), while the JAXBElement wrappers below are
		// named after elements (createInp).
		return new Input();
	}

	/**
	 * Create an instance of {@link Auth }
	 * 
	 */
	public Auth createAuth() {
		return new Auth();
	}

	/**
	 * Create an instance of {@link Output }
	 * 
	 */
	public Output createOutput() {
		return new Output();
	}

	/**
	 * Create an instance of {@link Publish }
	 * 
	 */
	public Publish createPublish() {
		return new Publish();
	}

	/**
	 * Create an instance of {@link Data }
	 * 
	 */
	public Data createData() {
		return new Data();
	}

	/**
	 * Create an instance of {@link Battery }
	 * 
	 */
	public Battery createBattery() {
		return new Battery();
	}

	/**
	 * Create an instance of {@link System }
	 * 
	 */
	public System createSystem() {
		// Builds this package's System type, not java.lang.System.
		return new System();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Input }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "inp")
	public JAXBElement<Input> createInp(Input value) {
		return new JAXBElement<Input>(_Inp_QNAME, Input.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Battery }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "batt")
	public JAXBElement<Battery> createBatt(Battery value) {
		return new JAXBElement<Battery>(_Batt_QNAME, Battery.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link System }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "sys")
	public JAXBElement<System> createSys(System value) {
		// The element name is "sys", but the bound class is the package's System.
		return new JAXBElement<System>(_Sys_QNAME, System.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Data }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "data")
	public JAXBElement<Data> createData(Data value) {
		return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Publish }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "publish")
	public JAXBElement<Publish> createPublish(Publish value) {
		// A null scope declares "publish" as a global element, so it can serve as a document root.
		return new JAXBElement<Publish>(_Publish_QNAME, Publish.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Auth }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "auth")
	public JAXBElement<Auth> createAuth(Auth value) {
		return new JAXBElement<Auth>(_Auth_QNAME, Auth.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Output }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "out")
	public JAXBElement<Output> createOut(Output value) {
		return new JAXBElement<Output>(_Out_QNAME, Output.class, null, value);
	}

}
