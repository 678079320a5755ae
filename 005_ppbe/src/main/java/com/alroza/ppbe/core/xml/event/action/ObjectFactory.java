/*
 * JAXB registry for the event action package. The no-argument factories create EventAction,
 * Successful and EventActions. The value-taking overloads wrap an instance as a top-level
 * eventActions, successful or eventAction element in no namespace. A JAXBContext built on this
 * package finds these types here, including EventAction, which has no root element annotation of
 * its own.
 */
package com.alroza.ppbe.core.xml.event.action;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _EventActions_QNAME = new QName("", "eventActions");
    private static final QName _Successful_QNAME = new QName("", "successful");
    private static final QName _EventAction_QNAME = new QName("", "eventAction");

    public ObjectFactory() {
    }

    public EventAction createEventAction() {
        return new EventAction();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public EventActions createEventActions() {
        return new EventActions();
    }

    @XmlElementDecl(namespace = "", name = "eventActions")
    public JAXBElement<EventActions> createEventActions(EventActions value) {
        return new JAXBElement<EventActions>(_EventActions_QNAME, EventActions.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    /**
     * Needed to marshal a lone EventAction, because the class itself declares no root element.
     */
    @XmlElementDecl(namespace = "", name = "eventAction")
    public JAXBElement<EventAction> createEventAction(EventAction value) {
        return new JAXBElement<EventAction>(_EventAction_QNAME, EventAction.class, null, value);
    }

}
