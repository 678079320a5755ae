/*
 * Empty marker element with no fields, so it always marshals as a bare successful element that
 * carries nothing beyond its presence.
 */
package com.alroza.ppbe.center.core.xml.facility.node.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {

    public Successful() {
    }

}
