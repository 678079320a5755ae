/*
 * JAXB wrapper holding a list of virtual machines under the root element VirtualMachines, each
 * item written as a vms element; the getter creates the list on first use so callers can add to
 * it.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmVirtualMachines", propOrder =
{
    "vms"
})
@XmlRootElement(name = "VirtualMachines")
public class VmVirtualMachines 
{
    protected List<VmVirtualMachine> vms; 
    
    public List<VmVirtualMachine> getVms() 
    {
        if (vms == null) {
            vms = new ArrayList<VmVirtualMachine>();
        }
        return this.vms;
    }
       
}
