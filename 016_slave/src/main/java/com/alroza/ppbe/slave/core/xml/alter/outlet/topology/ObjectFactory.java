/*
 * JAXB registry for this package; it builds Successful instances and wraps them as the element
 * successful in the empty namespace.
 */
package com.alroza.ppbe.slave.core.xml.alter.outlet.topology;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    private static final QName _Successful_QNAME = new QName( "", "successful" );

    public ObjectFactory()
    {
        //empty body
    }

    public Successful createSuccessful()
    {
        return new Successful();
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful( Successful value )
    {
        // A null scope marks a global element declaration, and the QName supplies the tag written
        // when marshalling.
        return new JAXBElement<Successful>( _Successful_QNAME, Successful.class, null, value );
    }
}
