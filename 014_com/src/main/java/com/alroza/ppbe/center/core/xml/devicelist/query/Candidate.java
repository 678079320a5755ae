package com.alroza.ppbe.center.core.xml.devicelist.query;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Candidate complex type. One entry of the candidates list; no member of it is read
 * or written by the program.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Candidate", propOrder = {})
public class Candidate {
}
