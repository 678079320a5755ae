/*
 * JAXB registry for the facility control classes. It makes empty Successful, ControlActions,
 * ConfigControl and ControlAction objects for the unmarshaller. It also wraps a ConfigControl or a
 * Successful as the unqualified top-level element configControl or successful.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace URIs keep both element names unqualified, matching the empty namespace in
     * the XmlElementDecl annotations.
     */
    private final static QName _ConfigControl_QNAME = new QName("", "configControl");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public ObjectFactory() {
    }

    public Successful createSuccessful() {
        return new Successful();
    }

    public ControlActions createControlActions() {
        return new ControlActions();
    }

    public ConfigControl createConfigControl() {
        return new ConfigControl();
    }

    public ControlAction createControlAction() {
        return new ControlAction();
    }

    @XmlElementDecl(namespace = "", name = "configControl")
    public JAXBElement<ConfigControl> createConfigControl(ConfigControl value) {
        // The null scope registers configControl as a global element instead of one local to an
        // enclosing type.
        return new JAXBElement<ConfigControl>(_ConfigControl_QNAME, ConfigControl.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Gives the field-less Successful a named element so it can be marshalled alone as a
        // reply.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
