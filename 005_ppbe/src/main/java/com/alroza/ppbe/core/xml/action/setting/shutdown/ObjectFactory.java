/*
 * Registry JAXB uses to build this package's beans. The no-argument methods instantiate
 * AuthOffVmHostSettings, Shutdown and Successful. The annotated overloads wrap a Shutdown or a
 * Successful in a JAXBElement that carries its constant QName.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _Shutdown_QNAME = new QName("", "shutdown");

    public AuthOffVmHostSettings createAuthOffVmHostSettings() {
        return new AuthOffVmHostSettings();
    }

    public Shutdown createShutdown() {
        return new Shutdown();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * AuthOffVmHostSettings gets no element declaration here, which matches its lack of a root
     * element. Only successful and shutdown are declared as global elements.
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "shutdown")
    public JAXBElement<Shutdown> createShutdown(Shutdown value) {
        return new JAXBElement<Shutdown>(_Shutdown_QNAME, Shutdown.class, null, value);
    }

}
