/*
 * Models one virtual machine in the facility XML: its id, name, address, power state, host id,
 * untouched flag and group ids. The link to the host object is transient, so after XML is read it
 * stays null until setVmEsxiHostInfo is called, as VmEsxiHost.addVirtualMachines does together
 * with setting vmEsxiHostId. setAwarer attaches a NodeListener to four of the Facility values and
 * also keeps it in awaer.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityStringValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityStringXmlAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The Class VmVirtualMachine.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmVirtualMachine", propOrder =
{
		"id", "name", "address", "vmState", "vmEsxiHostId", "untouched", "belongGroupIds"
})
@XmlRootElement(name = "virtualMachines")
public class VmVirtualMachine
{
	@XmlTransient
	protected VmEsxiHost esxiHost = null;
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue id = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue vmEsxiHostId;
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue name = new FacilityStringValue();
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue address;
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue untouched;
	@XmlTransient
	private NodeListener awaer;

	@XmlElement(type = Integer.class)
	protected List<Integer> belongGroupIds;
	// Required in XML; the constructor sets it to OFF.
	@XmlElement(required = true)
	protected VmState vmState;

	// Starts with an empty name and address, state OFF, untouched true and an empty group list, so
	// each value setAwarer touches already exists.
	public VmVirtualMachine()
	{
		super();
		name.setValue("");
		address = new FacilityStringValue();
		address.setValue("");
		vmEsxiHostId = new FacilityIntValue();
		vmState = VmState.OFF;
		untouched = new FacilityBoolValue();
		untouched.setValue(true);
		belongGroupIds = new ArrayList<Integer>();
	}

	// Attaches the listener to id, name, address and untouched and points each value's id field at
	// this VM's id value; vmEsxiHostId does not receive the listener.
	public void setAwarer(NodeListener awaer)
	{
		id.setAwarer(awaer);
		id.id = id;
		name.setAwarer(awaer);
		name.id = id;
		address.setAwarer(awaer);
		address.id = id;
		untouched.setAwarer(awaer);
		untouched.id = id;

		this.awaer = awaer;
	}

	public int getId()
	{
		return id.value();
	}

	public String getName()
	{
		return name.value();
	}

	public VmState getVmState()
	{
		return vmState;
	}

	public VmEsxiHost getVmEsxiHostInfo()
	{
		return esxiHost;
	}

	public void setId(int value)
	{
		id.setValue(value);
	}

	public void setName(String value)
	{
		name.setValue(value);
	}

	public void setVmState(VmState value)
	{
		vmState = value;
	}

	public void setVmEsxiHostInfo(VmEsxiHost value)
	{
		esxiHost = value;
	}

	// Returns the host id copied when the VM was added to a host, not a value read through the
	// host link.
	public int getVmEsxiHostId()
	{
		return vmEsxiHostId.value();
	}

	public void setVmEsxiHostId(int value)
	{
		vmEsxiHostId.setValue(value);
	}

	public String getAddress()
	{
		return address.value();
	}

	public void setAddress(String value)
	{
		address.setValue(value);
	}

	public boolean isUntouched()
	{
		return untouched.value();
	}

	public void setUntouched(boolean value)
	{
		untouched.setValue(value);
	}

	public List<Integer> getBelongGroupIds()
	{
		if(belongGroupIds == null)
			belongGroupIds = new ArrayList<Integer>();
		
		return belongGroupIds;
	}
	
	// Adds a group id only when it is not already present, so repeated calls leave one entry.
	public void addGroupId(int groupId)
	{
		if(!getBelongGroupIds().contains(groupId))
    		belongGroupIds.add(groupId);
	}
	
	// Changes only this model: state becomes OFF and untouched is set back to true, with nothing
	// sent to the host.
	public void poweroff()
	{
		vmState = VmState.OFF;
		untouched.setValue(true);
	}
}
