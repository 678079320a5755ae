package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.core.xml.registry package. 
 * 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All five names are in the empty namespace. The schemas of Registry and Request refer to
     * requests and parameters by ref, so those two local names must match these global elements.
     */
    private final static QName _Parameters_QNAME = new QName("", "parameters");
    private final static QName _Requests_QNAME = new QName("", "requests");
    private final static QName _Registry_QNAME = new QName("", "registry");
    private final static QName _Request_QNAME = new QName("", "request");
    private final static QName _Parameter_QNAME = new QName("", "parameter");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.registry
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Parameter }
     * 
     */
    public Parameter createParameter() {
        return new Parameter();
    }

    /**
     * Create an instance of {@link Parameters }
     * 
     */
    public Parameters createParameters() {
        return new Parameters();
    }

    /**
     * Create an instance of {@link Registry }
     * 
     */
    public Registry createRegistry() {
        // Registry has a bare @XmlRootElement, which takes its tag from the class name with a
        // lowercase first letter: "registry". That is the same name declared here.
        return new Registry();
    }

    /**
     * Create an instance of {@link Requests }
     * 
     */
    public Requests createRequests() {
        return new Requests();
    }

    /**
     * Create an instance of {@link Request }
     * 
     */
    public Request createRequest() {
        return new Request();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Parameters }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "parameters")
    public JAXBElement<Parameters> createParameters(Parameters value) {
        // A null scope makes each of these a global element. Any of them can be a document root
        // when wrapped in the returned JAXBElement.
        return new JAXBElement<Parameters>(_Parameters_QNAME, Parameters.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Requests }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "requests")
    public JAXBElement<Requests> createRequests(Requests value) {
        return new JAXBElement<Requests>(_Requests_QNAME, Requests.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Registry }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "registry")
    public JAXBElement<Registry> createRegistry(Registry value) {
        return new JAXBElement<Registry>(_Registry_QNAME, Registry.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Request }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "request")
    public JAXBElement<Request> createRequest(Request value) {
        // Request has no @XmlRootElement, so this wrapper is the way to marshal a single request
        // as a root element.
        return new JAXBElement<Request>(_Request_QNAME, Request.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Parameter }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "parameter")
    public JAXBElement<Parameter> createParameter(Parameter value) {
        return new JAXBElement<Parameter>(_Parameter_QNAME, Parameter.class, null, value);
    }

}
