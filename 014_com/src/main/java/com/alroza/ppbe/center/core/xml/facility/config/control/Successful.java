/*
 * Maps the empty root element successful; the class has no fields, so marshalling writes only the
 * bare tag.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {

}
