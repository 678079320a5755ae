/*
 * JAXB wrapper that reads and writes a list of ESXi hosts under the root element esxiHosts; the
 * getter creates an empty list on first use so callers can add to it.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmEsxiHosts", propOrder =
{
    "esxiHosts"
})
@XmlRootElement(name = "esxiHosts")
public class VmEsxiHosts 
{
    protected List<VmEsxiHost> esxiHosts;
    
    public List<VmEsxiHost> getEsxiHosts() 
    {
        if (esxiHosts == null) {
        	esxiHosts = new ArrayList<VmEsxiHost>();
        }
        return esxiHosts;
    }
       
}
