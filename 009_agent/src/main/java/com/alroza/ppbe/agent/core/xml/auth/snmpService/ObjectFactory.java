/*
 * Registry that JAXB uses to build the snmpService classes. The no-argument methods make empty
 * beans, and the overloaded createSnmpServiceSetup wraps a bean as a global snmpServiceSetup
 * element in the empty namespace.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _SnmpServiceSetup_QNAME = new QName("", "snmpServiceSetup");

    public ObjectFactory() {
    }

    public Snmpv1Community createSnmpv1Community() {
        return new Snmpv1Community();
    }

    public SnmpUserPresent createSnmpUserPresent() {
        return new SnmpUserPresent();
    }

    public SnmpServiceSetup createSnmpServiceSetup() {
        return new SnmpServiceSetup();
    }

    public Snmpv3User createSnmpv3User() {
        return new Snmpv3User();
    }

    @XmlElementDecl(namespace = "", name = "snmpServiceSetup")
    public JAXBElement<SnmpServiceSetup> createSnmpServiceSetup(SnmpServiceSetup value) {
        // A null scope marks the element as global, so it can serve as a document root, and the
        // value is wrapped as given.
        return new JAXBElement<SnmpServiceSetup>(_SnmpServiceSetup_QNAME, SnmpServiceSetup.class, null, value);
    }

}
