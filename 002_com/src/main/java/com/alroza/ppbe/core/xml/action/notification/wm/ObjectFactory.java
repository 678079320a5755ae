/*
 * Registry that JAXB uses for this package. It makes empty windowsMessage, successful and startup
 * objects and wraps a value in a JAXBElement tagged with an unqualified element name. Startup has
 * no root annotation of its own, so the startup declaration here is what lets it stand as a
 * top-level element.
 */
package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * These names sit in the empty namespace, so XML that puts a namespace prefix on these tags
     * won't match.
     */
    private final static QName _WindowsMessage_QNAME = new QName("", "windowsMessage");
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _Startup_QNAME = new QName("", "startup");

    public ObjectFactory() {
    }

    public WindowsMessage createWindowsMessage() {
        return new WindowsMessage();
    }
	
    public Successful createSuccessful() {
         return new Successful();
    }

    public Startup createStartup() {
         return new Startup();
    }
	
    @XmlElementDecl(namespace = "", name = "windowsMessage")
    public JAXBElement<WindowsMessage> createWindowsMessage(WindowsMessage value) {
        return new JAXBElement<>(_WindowsMessage_QNAME, WindowsMessage.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "startup")
    public JAXBElement<Startup> createStartup(Startup value) {
        return new JAXBElement<>(_Startup_QNAME, Startup.class, null, value);
    }

}
