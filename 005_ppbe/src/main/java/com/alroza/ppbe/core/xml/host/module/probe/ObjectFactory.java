package com.alroza.ppbe.core.xml.host.module.probe;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.host.module.probe package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace URI makes module an unqualified element. An input that puts it in a
	 * namespace will not bind to Module.
	 */
	private final static QName _Module_QNAME = new QName("", "module");
	private final static QName _Modules_QNAME = new QName("", "modules");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.host.module.probe
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Modules }
	 * 
	 */
	public Modules createModules() {
		return new Modules();
	}

	/**
	 * Create an instance of {@link Module }
	 * 
	 */
	public Module createModule() {
		return new Module();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Module }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "module")
	public JAXBElement<Module> createModule(Module value) {
		// A null scope declares module as a global element. The QName passed here must equal the
		// name in the annotation above, or reading and writing would use different element names.
		return new JAXBElement<Module>(_Module_QNAME, Module.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Modules }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "modules")
	public JAXBElement<Modules> createModules(Modules value) {
		// Same pattern as createModule. Keep _Modules_QNAME and the annotation name identical.
		return new JAXBElement<Modules>(_Modules_QNAME, Modules.class, null,
				value);
	}

}
