/*
 * Registry JAXB reads for this package: it creates empty Data, ActResponse and Auth objects and
 * declares data, act_response and auth as global elements with no namespace. Both auth methods
 * build and wrap the Auth class from the request package, which is the type ActResponse holds.
 */
package com.alroza.ppbe.core.xml.client.action.response;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Data_QNAME = new QName("", "data");
    /**
     * Name used only for ActResponse values wrapped by createAction; an ActResponse marshalled
     * directly takes its own root element name, setup.
     */
    private final static QName _ActResponse_QNAME = new QName("", "act_response");
    private final static QName _Auth_QNAME = new QName("", "auth");

    public ObjectFactory() {
    }

    public Data createData() {
        return new Data();
    }

    /**
     * Returns an empty ActResponse with no data or auth.
     */
    public ActResponse createKeepalive() {
        return new ActResponse();
    }

    public com.alroza.ppbe.core.xml.client.action.Auth createAuth() {
        return new com.alroza.ppbe.core.xml.client.action.Auth();
    }

    @XmlElementDecl(namespace = "", name = "data")
    public JAXBElement<Data> createData(Data value) {
        return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "act_response")
    public JAXBElement<ActResponse> createAction(ActResponse value) {
        return new JAXBElement<ActResponse>(_ActResponse_QNAME, ActResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "auth")
    public JAXBElement<com.alroza.ppbe.core.xml.client.action.Auth> createAuth(com.alroza.ppbe.core.xml.client.action.Auth value) {
        return new JAXBElement<com.alroza.ppbe.core.xml.client.action.Auth>(_Auth_QNAME, com.alroza.ppbe.core.xml.client.action.Auth.class, null, value);
    }

}
