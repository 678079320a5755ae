package com.alroza.ppbe.core.xml.battery.backup.communication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The battery backup's communication document, as its ObjectFactory creates it. No source names
 * any of its content, so it holds none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Communication")
public class Communication {
}
