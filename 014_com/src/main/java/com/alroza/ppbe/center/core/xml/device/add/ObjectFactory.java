/*
 * JAXB registry for the device-add message classes. The no-argument methods return empty instances
 * of each bound class for the unmarshaller to fill. The two element-declaration methods wrap a
 * Result or a DeviceAdd in a JAXBElement named result or deviceAdd, so either can be marshalled as
 * a top-level element.
 */
package com.alroza.ppbe.center.core.xml.device.add;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Both names use the empty namespace URI, so the elements are written unqualified; static
     * final lets every wrapper share them.
     */
    private final static QName _Result_QNAME = new QName("", "result");
    private final static QName _DeviceAdd_QNAME = new QName("", "deviceAdd");

    public ObjectFactory() {
    }

    public Result createResult() {
        return new Result();
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public Device createDevice() {
        return new Device();
    }

    public DeviceAdd createDeviceAdd() {
        return new DeviceAdd();
    }

    public Failed createFailed() {
        return new Failed();
    }

    @XmlElementDecl(namespace = "", name = "result")
    public JAXBElement<Result> createResult(Result value) {
        // A null scope makes this a global element declaration rather than one local to a
        // containing class.
        return new JAXBElement<Result>(_Result_QNAME, Result.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "deviceAdd")
    public JAXBElement<DeviceAdd> createDeviceAdd(DeviceAdd value) {
        return new JAXBElement<DeviceAdd>(_DeviceAdd_QNAME, DeviceAdd.class, null, value);
    }

}
