/*
 * JAXB registry for the comm package: for each of Communication, LocalCommunication, Result and
 * Successful it has a no-argument factory and a method that wraps an instance in a JAXBElement
 * named after the matching unqualified element. The QName constants are static, so every wrapper
 * for one element shares the same name object.
 */
package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI makes each of these element names unqualified.
     */
    private final static QName _Result_QNAME = new QName("", "result");
    private final static QName _LocalCommunication_QNAME = new QName("", "localCommunication");
    private final static QName _Communication_QNAME = new QName("", "communication");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Communication createCommunication() {
        return new Communication();
    }

    public LocalCommunication createLocalCommunication() {
        return new LocalCommunication();
    }

    public Result createResult() {
        return new Result();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * A null scope marks the declaration as global, so the element may appear as a document root;
     * the three methods below work the same way.
     */
    @XmlElementDecl(namespace = "", name = "result")
    public JAXBElement<Result> createResult(Result value) {
        return new JAXBElement<>(_Result_QNAME, Result.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "localCommunication")
    public JAXBElement<LocalCommunication> createLocalCommunication(LocalCommunication value) {
        return new JAXBElement<>(_LocalCommunication_QNAME, LocalCommunication.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "communication")
    public JAXBElement<Communication> createCommunication(Communication value) {
        return new JAXBElement<>(_Communication_QNAME, Communication.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }
}
