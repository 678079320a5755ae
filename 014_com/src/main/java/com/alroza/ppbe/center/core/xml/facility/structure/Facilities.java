/*
 * Acts as the XML root listing the devices, groups, loads, vCenters, ESXi hosts and virtual
 * machines. The add methods append to a list, tag the item with -1 where they apply it, and
 * register it with the facility store from CenterContext, so the store and these lists are filled
 * together. The remove methods only edit these lists and group ids and never call the store.
 * Removing a vCenter or a host cascades to its hosts and virtual machines, while destroy drops a
 * device or load without touching its group ids.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Facilities", propOrder = { "devices", "groups", "loads",
		"vCenters", "esxiHosts", "vms" })
@XmlRootElement(name = "facilities")
public class Facilities {
	protected List<Device> devices = new ArrayList<Device>();
	protected List<Group> groups = new ArrayList<Group>();
	protected List<Load> loads = new ArrayList<Load>();

	protected List<VmvCenter> vCenters = new ArrayList<VmvCenter>();
	protected List<VmEsxiHost> esxiHosts = new ArrayList<VmEsxiHost>();
	protected List<VmVirtualMachine> vms = new ArrayList<VmVirtualMachine>();

	public List<Device> getDevices() {
		return this.devices;
	}

	public List<Group> getGroups() {
		return this.groups;
	}

	public List<Load> getLoads() {
		return this.loads;
	}

	public List<VmvCenter> getvCenters() {
		return vCenters;
	}

	public List<VmEsxiHost> getEsxiHosts() {
		return esxiHosts;
	}

	public List<VmVirtualMachine> getVms() {
		return vms;
	}

	// Searches vCenters first, then ESXi hosts, and returns the first whose address equals the
	// string exactly; a null or empty string returns null without searching.
	public VMServer getVmServerByIP(String strIp) {
		if (strIp == null || strIp.equals("")) {
			return null;
		}

		for (VmvCenter vCenter : vCenters) {
			if (vCenter.getAddress().equals(strIp)) {
				return vCenter;
			}
		}
		for (VmEsxiHost esxiHost : esxiHosts) {
			if (esxiHost.getAddress().equals(strIp)) {
				return esxiHost;
			}
		}
		return null;
	}

	public void removeDevice(Device device) {
		this.devices.remove(device);
		device.removeGroupId(-1);
	}

	public void removeGroup(Group group) {
		this.groups.remove(group);
	}

	// Returns true only when the load was in the list and, if it belongs to any groups, its -1
	// group id was also removed.
	public boolean removeLoad(Load load) {
		boolean result = this.loads.remove(load);
		if (load.belongGroupIds.isEmpty() == false) {
			// Because of the short circuit, removeGroupId is not called at all when the load was
			// not found in the list.
			result = result && load.removeGroupId(-1);
		}
		return result;
	}

	// Each host is removed before its vCenter, and each host in turn removes its virtual machines
	// first.
	public void removevCenter(VmvCenter vCenter) {
		for (VmEsxiHost esxiHost : vCenter.getEsxiHosts()) {
			removeEsxiHost(esxiHost);
		}
		vCenters.remove(vCenter);
	}

	public void removeEsxiHost(VmEsxiHost esxiHost) {
		for (VmVirtualMachine vm : esxiHost.getVmVirtualMachines()) {
			removeVirtualMachine(vm);
		}
		esxiHosts.remove(esxiHost);
	}

	public void removeVirtualMachine(VmVirtualMachine vm) {
		vms.remove(vm);
	}

	// Unlike removeLoad, this leaves the load's group ids untouched.
	public void destroy(Load load) {
		this.loads.remove(load);
	}

	public void destroy(Device device) {
		this.devices.remove(device);
	}

	public void addDevice(Device device) {
		this.devices.add(device);
		device.addGroupId(-1);
		CenterContext.getInstance().getFacilityStructure()
				.addDevice(device);
	}

	public void addGroup(Group group) {
		this.groups.add(group);
		// A group gets -1 as its parent id rather than as a group id, and is registered through
		// addGroup2.
		group.setParentId(-1);
		CenterContext.getInstance().getFacilityStructure()
				.addGroup2(group);
	}

	public void addLoad(Load load) {
		this.loads.add(load);
		load.addGroupId(-1);
		CenterContext.getInstance().getFacilityStructure()
				.addLoad(load);
	}

	public void addvCenter(VmvCenter vCenter) {
		vCenters.add(vCenter);
		vCenter.addGroupId(-1);
		CenterContext.getInstance().getFacilityStructure()
				.addVCenter(vCenter);
	}

	public void addEsxiHost(VmEsxiHost esxiHost) {
		esxiHosts.add(esxiHost);
		esxiHost.addGroupId(-1);
		CenterContext.getInstance().getFacilityStructure()
				.addEsxiHost(esxiHost);
	}

	// A virtual machine receives no -1 group id, unlike the other added items.
	public void addVirtualMachine(VmVirtualMachine vm) {
		vms.add(vm);
		CenterContext.getInstance().getFacilityStructure()
				.addVirtualMachine(vm);
	}
}
