/*
 * Registers the registry package's classes with JAXB. The no-argument create methods return empty
 * Parameter, Parameters, Registry, Requests and Request objects. Each overload that takes a value
 * wraps it in a JAXBElement under a lower-case global element name, so any of these types can be
 * marshalled as a document root.
 */
package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Parameters_QNAME = new QName("", "parameters");
	private final static QName _Requests_QNAME = new QName("", "requests");
	private final static QName _Registry_QNAME = new QName("", "registry");
	private final static QName _Request_QNAME = new QName("", "request");
	private final static QName _Parameter_QNAME = new QName("", "parameter");

	public ObjectFactory() {
	}

	public Parameter createParameter() {
		return new Parameter();
	}

	public Parameters createParameters() {
		return new Parameters();
	}

	public Registry createRegistry() {
		return new Registry();
	}

	public Requests createRequests() {
		return new Requests();
	}

	public Request createRequest() {
		return new Request();
	}

	@XmlElementDecl(namespace = "", name = "parameters")
	public JAXBElement<Parameters> createParameters(Parameters value) {
		// A null scope makes the declaration global, e.g. createParameters(p) marshals as a
		// parameters element holding p's content.
		return new JAXBElement<Parameters>(_Parameters_QNAME, Parameters.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "requests")
	public JAXBElement<Requests> createRequests(Requests value) {
		return new JAXBElement<Requests>(_Requests_QNAME, Requests.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "registry")
	public JAXBElement<Registry> createRegistry(Registry value) {
		return new JAXBElement<Registry>(_Registry_QNAME, Registry.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "request")
	public JAXBElement<Request> createRequest(Request value) {
		return new JAXBElement<Request>(_Request_QNAME, Request.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "parameter")
	public JAXBElement<Parameter> createParameter(Parameter value) {
		return new JAXBElement<Parameter>(_Parameter_QNAME, Parameter.class, null, value);
	}

}
