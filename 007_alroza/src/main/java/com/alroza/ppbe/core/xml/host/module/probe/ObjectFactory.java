package com.alroza.ppbe.core.xml.host.module.probe;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the com.alroza.ppbe.core.xml.host.module.probe package.
 *
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type definitions, element
 * declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Both names use the empty namespace, matching the unqualified element refs in the schema.
     * Giving them a namespace would stop plain module and modules tags from matching.
     */
    private final static QName _Module_QNAME = new QName("", "module");
    private final static QName _Modules_QNAME = new QName("", "modules");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: com.alroza.ppbe.core.xml.host.module.probe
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
     * Create an instance of {@link JAXBElement }{@code <}{@link Module }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "module")
    public JAXBElement<Module> createModule(Module value) {
        // A null scope makes module a global element, so a Module can be wrapped and written as a
        // standalone root element.
        return new JAXBElement<Module>(_Module_QNAME, Module.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Modules }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "modules")
    public JAXBElement<Modules> createModules(Modules value) {
        // This name must stay equal to the XmlRootElement name on Modules, or the two root
        // mappings for the class would disagree.
        return new JAXBElement<Modules>(_Modules_QNAME, Modules.class, null, value);
    }

}
