/*
 * Registry JAXB reads when a context is built for this package: the no-argument methods return
 * empty instances, and the @XmlElementDecl methods declare data, action and auth as global
 * elements in no namespace, wrapping a value so it marshals under that name.
 */
package com.alroza.ppbe.core.xml.client.action;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Data_QNAME = new QName("", "data");
    private final static QName _Action_QNAME = new QName("", "action");
    private final static QName _Auth_QNAME = new QName("", "auth");

    public ObjectFactory() {
    }

    public Data createData() {
        return new Data();
    }

    /**
     * Returns an empty Action whose data and auth are both null.
     */
    public Action createKeepalive() {
        return new Action();
    }

    public Auth createAuth() {
        return new Auth();
    }

    @XmlElementDecl(namespace = "", name = "data")
    public JAXBElement<Data> createData(Data value) {
        return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "action")
    public JAXBElement<Action> createAction(Action value) {
        return new JAXBElement<Action>(_Action_QNAME, Action.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "auth")
    public JAXBElement<Auth> createAuth(Auth value) {
        // The null scope makes the element global, and this wrapping is how Auth, which has no
        // root element, can be marshalled on its own.
        return new JAXBElement<Auth>(_Auth_QNAME, Auth.class, null, value);
    }

}
