/*
 * Empty JAXB type with no fields; lacking @XmlRootElement, it appears only nested in another
 * mapped type or wrapped in JAXBElement.
 */
package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Startup")
public class Startup {

}
