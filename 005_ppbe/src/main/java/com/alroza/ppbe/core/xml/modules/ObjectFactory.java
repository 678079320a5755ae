package com.alroza.ppbe.core.xml.modules;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.alroza.ppbe.core.xml.modules
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist
 * of schema derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each of
 * these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace: the elements are unqualified, which matches the built-in schema, since it
     * declares no targetNamespace.
     */
    private static final QName _Module_QNAME = new QName("", "module");
    private static final QName _Modules_QNAME = new QName("", "modules");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema
     * derived classes for package: com.alroza.ppbe.core.xml.modules
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Module }
     */
    public Module createModule() {
        // Returns a fresh Module with null strings and active false.
        return new Module();
    }

    /**
     * Create an instance of {@link Modules }
     */
    public Modules createModules() {
        return new Modules();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Module }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "module")
    public JAXBElement<Module> createModule(Module value) {
        // These wrapper factories register module and modules as global elements with the
        // JAXBContext. Neither Module nor Modules is marked as a root here, so marshalling either
        // one as a document root goes through these wrappers.
        return new JAXBElement<>(_Module_QNAME, Module.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Modules }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "modules")
    public JAXBElement<Modules> createModules(Modules value) {
        return new JAXBElement<>(_Modules_QNAME, Modules.class, null, value);
    }

}
