/*
 * Registry that JAXB uses for this package. It creates empty linuxMessage and successful objects
 * and wraps values in JAXBElements under unqualified element names.
 */
package com.alroza.ppbe.core.xml.action.setting.lm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI means the tags must appear unprefixed and with no default namespace.
     */
    private final static QName _LinuxMessage_QNAME = new QName("", "linuxMessage");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public LinuxMessage createLinuxMessage() {
        return new LinuxMessage();
    }
	
    public Successful createSuccessful() {
         return new Successful();
    }
	
    /**
     * The null scope makes linuxMessage a global element, which can serve as a document root.
     */
    @XmlElementDecl(namespace = "", name = "linuxMessage")
    public JAXBElement<LinuxMessage> createLinuxMessage(LinuxMessage value) {
        return new JAXBElement<>(_LinuxMessage_QNAME, LinuxMessage.class, null, value);
    }
	
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<>(_Successful_QNAME, Successful.class, null, value);
    }

}
