/*
 * JAXB registry for the client info package. It creates Client and SlaveDevice objects and can
 * wrap a Client as a top-level client element in no namespace. SlaveParallelDevice and Type are
 * reached through Client's field types.
 */
package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Client_QNAME = new QName("", "client");

    public ObjectFactory() {
    }

    public Client createClient() {
        return new Client();
    }

    public SlaveDevice createSlaveDevice() {
        return new SlaveDevice();
    }

    @XmlElementDecl(namespace = "", name = "client")
    public JAXBElement<Client> createClient(Client value) {
        return new JAXBElement<Client>(_Client_QNAME, Client.class, null, value);
    }

}
