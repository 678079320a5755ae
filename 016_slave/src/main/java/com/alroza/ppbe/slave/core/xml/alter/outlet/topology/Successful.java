/*
 * Empty JAXB type mapped to the root element successful; with no fields it marshals as a bare
 * empty element.
 */
package com.alroza.ppbe.slave.core.xml.alter.outlet.topology;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "Successful" )
@XmlRootElement( name = "successful" )
public class Successful
    {
        //empty body
    }
