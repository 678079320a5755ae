/*
 * JAXB registry for the trap recipient package. The no-argument methods give JAXB new empty
 * instances to fill during unmarshalling. The overloads wrap an existing object in a JAXBElement,
 * which lets setup, test and recipient objects be marshalled as top-level elements named by the
 * QNames below.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _TrapRecipientSetup_QNAME = new QName("", "trapRecipientSetup");
    private final static QName _TrapRecipientTest_QNAME = new QName("", "trapRecipientTest");
    private final static QName _TrapRecipient_QNAME = new QName("", "trapRecipient");

    public ObjectFactory() {
    }

    public TrapRecipientTest createTrapRecipientTest() {
        return new TrapRecipientTest();
    }

    public TrapRecipient createTrapRecipient() {
        return new TrapRecipient();
    }

    public TrapRecipientSetup createTrapRecipientSetup() {
        return new TrapRecipientSetup();
    }

    @XmlElementDecl(namespace = "", name = "trapRecipientSetup")
    public JAXBElement<TrapRecipientSetup> createTrapRecipientSetup(TrapRecipientSetup value) {
        // A null scope makes the element global, and the declared type fixes which class JAXB
        // binds the element content to.
        return new JAXBElement<TrapRecipientSetup>(_TrapRecipientSetup_QNAME, TrapRecipientSetup.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "trapRecipientTest")
    public JAXBElement<TrapRecipientTest> createTrapRecipientTest(TrapRecipientTest value) {
        return new JAXBElement<TrapRecipientTest>(_TrapRecipientTest_QNAME, TrapRecipientTest.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "trapRecipient")
    public JAXBElement<TrapRecipient> createTrapRecipient(TrapRecipient value) {
        return new JAXBElement<TrapRecipient>(_TrapRecipient_QNAME, TrapRecipient.class, null, value);
    }

}
