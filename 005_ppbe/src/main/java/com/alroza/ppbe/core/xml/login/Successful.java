package com.alroza.ppbe.core.xml.login;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Successful complex type, an empty element.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {

}
