package com.alroza.ppbe.core.xml.event.action;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Carries no data; it marshals as an empty successful element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {

}
