/*
 * Registers the element factories JAXB uses for this package: plain constructors for QuickControl
 * and Successful, plus JAXBElement wrappers that bind each type to a fixed element name. The
 * wrapper methods let a value be marshalled or unmarshalled under that name without relying on
 * annotations on the class itself.
 */
package com.alroza.ppbe.core.xml.client.setting.control;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace URI is empty, so both elements are read and written without a namespace.
     */
    private final static QName _QuickControl_QNAME = new QName("", "quickControl");
    private final static QName _Successful_QNAME = new QName("", "successful");

    public Successful createSuccessful() {
        return new Successful();
    }

    public QuickControl createQuickControl() {
        return new QuickControl();
    }

    @XmlElementDecl(namespace = "", name = "quickControl")
    public JAXBElement<QuickControl> createQuickControl(QuickControl value) {
        // A null scope makes quickControl a global element rather than one local to an enclosing
        // type.
        return new JAXBElement<QuickControl>(_QuickControl_QNAME, QuickControl.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
