package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Successful表
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {

}
