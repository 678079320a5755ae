/*
 * Maps a contentless successful root element through JAXB; its XML type and element names match
 * the sms package's Successful class.
 */
package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {

}
