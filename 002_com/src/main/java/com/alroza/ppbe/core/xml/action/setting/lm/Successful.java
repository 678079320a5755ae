/*
 * Root element successful for this package, holding nothing, so it marshals and unmarshals as an
 * empty tag.
 */
package com.alroza.ppbe.core.xml.action.setting.lm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful")
@XmlRootElement(name = "successful")
public class Successful {
}
