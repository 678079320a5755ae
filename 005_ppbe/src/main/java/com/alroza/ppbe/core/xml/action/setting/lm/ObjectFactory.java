/*
 * Registry that JAXB consults for this package. The no-argument methods create empty beans for
 * unmarshalling. The annotated overloads wrap a given bean in a JAXBElement named by the matching
 * constant QName, which uses the empty namespace.
 */
package com.alroza.ppbe.core.xml.action.setting.lm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _LinuxMessage_QNAME = new QName("", "linuxMessage");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public LinuxMessage createLinuxMessage() {
        return new LinuxMessage();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * A null scope declares linuxMessage as a global element, so the wrapped bean can be
     * marshalled as a document root.
     */
    @XmlElementDecl(namespace = "", name = "linuxMessage")
    public JAXBElement<LinuxMessage> createLinuxMessage(LinuxMessage value) {
        return new JAXBElement<LinuxMessage>(_LinuxMessage_QNAME, LinuxMessage.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
