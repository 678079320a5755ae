package com.alroza.ppbe.center.core.xml.vm.server.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VmServer complex type. One entry of the successful or failed VMware server lists;
 * no member of it is read or written by the program.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmServer", propOrder = {})
public class VmServer {
}
