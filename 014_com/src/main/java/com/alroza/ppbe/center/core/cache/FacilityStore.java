package com.alroza.ppbe.center.core.cache;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.ReceiverSetting;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Devices;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityTree;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Groups;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.Loads;
import com.alroza.ppbe.center.core.xml.facility.structure.Node;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.Statistics;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.ServerState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHosts;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmNodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachines;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenters;
import com.alroza.utility.JaxbUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores grouping and deviceinfo information about the facility
 *
 */
public class FacilityStore {

    //-------------------- LISTS
    ConcurrentHashMap<Integer, Group> groups = new ConcurrentHashMap<Integer, Group>();
    ConcurrentHashMap<Integer, Device> devices = new ConcurrentHashMap<Integer, Device>();
    ConcurrentHashMap<Integer, Load> loads = new ConcurrentHashMap<Integer, Load>();
    // vCenters
    ConcurrentHashMap<Integer, VmvCenter> vCenters = new ConcurrentHashMap<Integer, VmvCenter>();
    // ESXiHost
    ConcurrentHashMap<Integer, VmEsxiHost> esxiHosts = new ConcurrentHashMap<Integer, VmEsxiHost>();
    // Virtual machine
    ConcurrentHashMap<Integer, VmVirtualMachine> virtualMachines = new ConcurrentHashMap<Integer, VmVirtualMachine>();
    
    //-------------------- PERSISTENCE
    static final String DEVICES_FILE = "etc/center/devices.xml";
    static final String GROUPS_FILE = "etc/center/groups.xml";
    static final String LOADS_FILE = "etc/center/loads.xml";
    static final String VCENTERS_FILE = "etc/center/vCenters.xml";
    static final String ESXI_HOSTS_FILE = "etc/center/esxiHosts.xml";
    static final String VMS_FILE = "etc/center/vms.xml";

    // listens and records "edition" changes in the model
    private NodeListener awarer;
    private NodeListener secondaryAwarer;

    /**
     * One counter serves all six maps, so an id is unique across groups, devices, loads, vCenters,
     * hosts and VMs. updateMaxId raises it to the largest stored id, so after storing ids 3, 7 and
     * 5 the next id is 8.
     */
    private static int idCounter = 0;
    synchronized public static int nextId() {
        return ++idCounter;
    }
    /**
     * This parent id means the top level of the facilities rather than a group.
     */
    public static final int NO_PARENT = -1;
    
    /**
     * Adds this tree and all its components to this facility.
     *
     * @param tree
     * @param stats
     */
    public void attachTree(Facilities facilities, FacilityTree tree, Statistics stats) {
        // Only ids found in this store are attached. Tree nodes with unknown ids, and node types
        // other than these five, are skipped together with their subtrees.
        for (Node child : tree.getChildren()) {
            switch (child.getNodeType()) {
                case DEVICE: {
                    Device device = devices.get(child.getId());
                    if (device != null) {
                        // add the device to the facilities
                        facilities.addDevice(device);
                        attachDeviceLoads(device, child, stats);
                    }
                    break;
                }
                case LOAD: {
                    Load load = loads.get(child.getId());
                    if (load != null) {
                        // add the load to the facilities
                        facilities.addLoad(load);
                        // The load's own type, LOAD, is passed. Since that is not DEVICE, a
                        // top-level load is counted whenever it belongs to a group.
                        markLoadStatus(load, child.getNodeType(), stats);
                    }
                    break;
                }
                case GROUP: {
                    Group group = groups.get(child.getId());
                    if (group != null) {
                        // add the group to the facilities
                        facilities.addGroup(group);
                        attachGroupChildren(group, child, stats);
                    }
                    break;
                }
                case VCENTER: {// vCenter
                    VmvCenter vCenter = vCenters.get(child.getId());
                    if (vCenter != null) {
                        // add child vCenter to this facility
                        attachVCenterHosts(vCenter, child, stats, facilities);
                        // add the vCenter to the facilities
                        facilities.addvCenter(vCenter);
                    }
                    break;
                }
                case ESXIHOST: {// ESXi host
                    VmEsxiHost esxiHost = esxiHosts.get(child.getId());
                    if (esxiHost != null) {
                        // add child esxiHost to this facility
                        attachEsxiHostMachines(esxiHost, child, stats, facilities);
                        // add the esxiHost to the facilities
                        facilities.addEsxiHost(esxiHost);
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Adds the specified group and all its children
     * that are registered to this facility registry
     *
     * @param group
     * @param tree
     * @param stats
     */
    private void attachGroupChildren(Group group, Node tree, Statistics stats) {
        // This recurses through nested groups. vCenter, host and VM nodes under a group are
        // ignored.
        for (Node child : tree.getChildren()) {
            switch (child.getNodeType()) {
                case DEVICE: {
                    Device device = devices.get(child.getId());
                    if (device != null) {
                        group.addDevice(device);
                        attachDeviceLoads(device, child, stats);
                    }
                    break;
                }
                case LOAD: {
                    Load load = loads.get(child.getId());
                    if (load != null) {
                        group.addLoad(load);
                        // The parent group node's type is passed rather than the load's, so a load
                        // in a group is counted whenever it belongs to a group.
                        markLoadStatus(load, tree.getNodeType(), stats);
                    }
                    break;
                }
                case GROUP: {
                    Group gr = groups.get(child.getId());
                    if (gr != null) {
                        group.addGroup(gr);
                        attachGroupChildren(gr, child, stats);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Adds the loads registered in this facility to the device
     * for which the <code>deviceTree</code> refers to.
     *
     * @param device
     * @param deviceTree the <code>device</code>'s tree
     * @param stats
     */
    private void attachDeviceLoads(Device device, Node deviceTree, Statistics stats) {
        for (Node child : deviceTree.getChildren()) {
            switch (child.getNodeType()) {
                case LOAD: {
                    Load l = loads.get(child.getId());
                    if (l != null) {
                        device.addLoad(l);
                        // deviceTree is always a DEVICE node here, so markLoadStatus only sets the
                        // untouched flag for these loads and adds nothing to stats.
                        markLoadStatus(l, deviceTree.getNodeType(), stats);
                    }
                    break;
                }
                default:
            }
        }
        // devices are always marked as untouched
        device.setUntouched(true);
        // Every attached device adds one to the untouched count, even a device with no loads.
        stats.setUntouched(stats.getUntouched() + 1);
        // untouched devices are put in an untouched state
        device.setWarningLevel(WarningLevel.UNTOUCHED);
    }

    /**
     * Adds esxiHosts registered in this facility to the vCenter
     * for which the <code>vCenter</code> refers to.
     *
     * @param vCenter
     * @param vCenternTree the <code>vCenter</code>'s tree
     * @param stats are added to
     * @param facilities are added to
     */
    private void attachVCenterHosts(VmvCenter vCenter, Node vCenternTree, Statistics stats, Facilities facilities) {
        // Only ESXIHOST children are taken, and each is added both to the facilities and to this
        // vCenter.
        for (Node child: vCenternTree.getChildren()) {
            switch (child.getNodeType()) {
                case ESXIHOST: {
                    VmEsxiHost host = esxiHosts.get(child.getId());
                    if (host != null) {
                        facilities.addEsxiHost(host);
                        vCenter.addEsxiHosts(host);
                        attachEsxiHostMachines(host, child, stats, facilities);
                    }
                    break;
                }
                default:
            }
        }
        // vCenters are always marked as untouched
        vCenter.setUntouched(true);
        //  vCenter owns a serverstate variable, initialize serverstate to NORESPONSE.
        vCenter.setServerState(ServerState.NORESPONSE);
        // Each vCenter adds one untouched count. Hosts attached under it add to stats only when
        // their getvCenterInfo() is null.
        stats.setUntouched(stats.getUntouched() + 1);
    }

    /**
     * Adds VirtualMachines registered in this facility to the ESXiHost
     * for which the <code>EsxiHost</code> refers to.
     *
     * @param esxiHost
     * @param esxiTree the <code>esxiHost</code>'s tree
     * @param stats
     * @param facilities are added to 
     */
    private void attachEsxiHostMachines(VmEsxiHost esxiHost, Node esxiTree, Statistics stats, Facilities facilities) {
        for (Node child: esxiTree.getChildren()) {
            switch (child.getNodeType()) {
                case VIRTUALMACHINE: {
                    VmVirtualMachine vm = virtualMachines.get(child.getId());
                    if (vm != null) {
                        facilities.addVirtualMachine(vm);
                        esxiHost.addVirtualMachines(vm);
                        // attachVirtualMachine has an empty body, so VMs add nothing to stats.
                        attachVirtualMachine(vm, child.getNodeType(), stats);
                    }
                    break;
                }
                default:
            }
        }
        // ESXi hosts are always marked as untouched
        esxiHost.setUntouched(true);
        //  ESXiHost owns a serverstate variable, initialize serverstate to NORESPONSE.
        esxiHost.setServerState(ServerState.NORESPONSE);
        // hosts under a vCenter are not counted separately
        if (esxiHost.getvCenterInfo() == null) {
            stats.setUntouched(stats.getUntouched() + 1);
        }
    }

    /**
     * Hook for a virtual machine attached to an ESXi host; currently does nothing.
     *
     * @param vm
     * @param nodeType 
     * @param stats
     */
    private void attachVirtualMachine(VmVirtualMachine vm, NodeType nodeType, Statistics stats) {
    }

    private void markLoadStatus(Load load, NodeType nodeType, Statistics stats) {
        // Agent and client loads are always marked untouched here. Other load types keep whatever
        // untouched flag they already had.
        if (load.getType() == LoadType.AGENT || load.getType() == LoadType.CLIENT) {
            load.setUntouched(true);
        }
        // only update if not a root load
        if (nodeType != NodeType.DEVICE && !load.getBelongGroupIds().isEmpty()) {
            if (load.isUntouched()) {
                load.setWarningLevel(WarningLevel.UNTOUCHED);
                stats.setUntouched(stats.getUntouched() + 1);
            } else {
                stats.setNormal(stats.getNormal() + 1);
                load.setWarningLevel(WarningLevel.NORMAL);
            }
        }
    }

    public Group getGroup(int id) {
        return groups.get(id);
    }

    public Device getDevice(int id) {
        return devices.get(id);
    }

    public Load getLoad(int id) {
        return loads.get(id);
    }

    /**
     * Get vCenter with specified id
     * @param id vCenter id 
     * @return vCenter with specified id
     */
    public VmvCenter getVCenter(int id) {
        return vCenters.get(id);
    }

    /**
     * Get vCenter with specified address
     * @param address
     * @return vCenter with address or null if not found
     */
    public VmvCenter findVCenterByAddress(String address) {
        // A null or empty address never matches. Otherwise the first vCenter with an equal address
        // is returned, in the map's iteration order, which is unspecified.
        if (address == null || address.equals("")) {
            return null;
        }
        for (VmvCenter vCenter : getVCenters()) {
            if (vCenter.getAddress() != null && vCenter.getAddress().equals(address)) {
                return vCenter;
            }
        }
        return null;
    }

    /**
     * Get esxiHost with specified address
     * @param address
     * @return esxiHost with address or null if not found
     */
    public VmEsxiHost findEsxiHostByAddress(String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        for (VmEsxiHost host : getEsxiHosts()) {
            if (host.getAddress() != null && host.getAddress().equals(address)) {
                return host;
            }
        }
        return null;
    }

    /**
     * Get esxiHost with specified id
     * @param id esxiHost id 
     * @return esxiHost with specified id
     */
    public VmEsxiHost getEsxiHost(int id) {
        return esxiHosts.get(id);
    }

    /**
     * Get virtual machine with specified id
     * @param id virtual machine id 
     * @return virtual machine with specified id
     */
    public VmVirtualMachine getVirtualMachine(int id) {
        return virtualMachines.get(id);
    }

    /**
     * Returns the node type indicated by the specified id.
     *
     * @param id
     * @return
     */
    public NodeType getNodeType(int id) {
        // The maps are checked in a fixed order and the first hit wins. Null means the id is in
        // none of them.
        if (groups.containsKey(id)) {
            return NodeType.GROUP;
        }
        if (devices.containsKey(id)) {
            return NodeType.DEVICE;
        }
        if (loads.containsKey(id)) {
            return NodeType.LOAD;
        }
        // vCenter
        if (vCenters.containsKey(id)) {
            return NodeType.VCENTER;
        }
        // ESXiHost
        if (esxiHosts.containsKey(id)) {
            return NodeType.ESXIHOST;
        }
        // VM
        if (virtualMachines.containsKey(id)) {
            return NodeType.VIRTUALMACHINE;
        }

        return null;
    }

    public Device findDeviceByAddress(String addr) {
        Collection<Device> devs = devices.values();
        // When several devices share an address, the first one in the map's unspecified iteration
        // order is returned.
        for (Device d : devs) {
            if (d.getAddress().equals(addr)) {
                return d;
            }
        }
        return null;
    }

    public boolean containsDevice(int deviceId) {
        return devices.containsKey(deviceId);
    }

    public boolean containsVCenter(int vCenterId) {
        return vCenters.containsKey(vCenterId);
    }

    public boolean containsEsxiHost(int hostId) {
        return esxiHosts.containsKey(hostId);
    }

    public Collection<Group> getGroups() {
        return groups.values();
    }

    public Collection<Device> getDevices() {
        return devices.values();
    }

    public Collection<Load> getLoads() {
        return loads.values();
    }

    // vCenter
    public Collection<VmvCenter> getVCenters() {
        return vCenters.values();
    }

    // ESXiHost
    public Collection<VmEsxiHost> getEsxiHosts() {
        return esxiHosts.values();
    }

    // Virtual machines
    public Collection<VmVirtualMachine> getVirtualMachines() {
        return virtualMachines.values();
    }

    public Load findLoadByRefId(int refId) {
        Collection<Load> col = loads.values();
        for (Load load : col) {
            // The ref id is compared only when it is non-null, and unavailable loads never match.
            if (load.getRefId() != null && load.isAvailable() && load.getRefId() == refId) {
                return load;
            }
        }
        return null;
    }

    /**
     * Finds the associated <code>Load</code> for the specified agent address.
     *
     * @param address
     * @param clientLoadsOnly if <code>true</code>, search for only client PC
     * @return the list
     */
    public List<Load> findLoadsByAddress(String address, boolean clientLoadsOnly) {
        // A new list is always returned, empty when nothing matches. Unavailable loads and loads
        // without an address are skipped, and a null address matches nothing.
        CopyOnWriteArrayList<Load> matches = new CopyOnWriteArrayList<Load>();
        Collection<Load> col = loads.values();
        for (Load load : col) {
            if (load.getAddress() == null || !load.isAvailable()) {
                continue;
            }
            if (load.getAddress().equals(address)) {
                if (clientLoadsOnly) {
                    if (load.getType() == LoadType.CLIENT) {
                        matches.add(load);
                    }
                } else {
                    matches.add(load);
                }
            }
        }
        return matches;
    }

    public Load findLoadByUid(String uid) {
        Collection<Load> col = loads.values();
        for (Load load : col) {
            // A load without an address is skipped even when its uid matches.
            if (load.getAddress() == null || !load.isAvailable()) {
                continue;
            }
            if (load.getUid() != null && load.getUid().equals(uid)) {
                return load;
            }
        }
        return null;
    }

    public Load findLoadByAddressAndType(String address, VmNodeType vmType) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        if (vmType == null) {
            return null;
        }
        Collection<Load> col = loads.values();
        for (Load load : col) {
            if (!load.isAvailable()) {
                continue;
            }
            if (load.getAddress() == null) {
                continue;
            }
            if (load.getAddress().equals(address)) {
                // vmType is mapped to a LoadType, so only a load of the matching type at this
                // address is returned.
                if (load.getType() == LoadType.fromValue(vmType)) {
                    return load;
                }
            }
        }
        return null;
    }

    //--------------------
    public void addDevice(Device device) {
        // The cap and the PDU/other counters apply only to ids not yet stored, so re-adding a
        // known id replaces the entry without counting it. Once 10000 devices are counted, a new
        // device is dropped without a refresh and without a filter update.
        if (!devices.containsKey(device.getId())) {
            // no more than 10000 devices are accepted
            if (pduCount + otherDeviceCount >= 10000) {
                return;
            }
            if (device.getType() == DeviceType.PDU) {
                pduCount++;
            } else {
                otherDeviceCount++;
            }
        }
        devices.put(device.getId(), device);
        updateMaxId(device.getId());
        // refresh and load run for every stored device, including each one restored by load().
        CenterContext.getInstance().refresh();
        CenterContext.getInstance().load();

        addToDeviceFilters(device.getId());
    }

    public void addLoad(Load load) {
        loads.put(load.getId(), load);
        updateMaxId(load.getId());
        CenterContext.getInstance().refresh();
    }
    public void addGroup2(Group group) {
        groups.put(group.getId(), group);
        updateMaxId(group.getId());
        CenterContext.getInstance().refresh();
        CenterContext.getInstance().load();

        // Only groups of the device view are added to the receiver filters, in the same way as a
        // newly stored device.
        if (group.getBelongView() == ManagementView.DEVICE) {
            addToDeviceFilters(group.getId());
        }
    }

    public void addVCenter(VmvCenter vCenter) {
        vCenters.put(vCenter.getId(), vCenter);
        updateMaxId(vCenter.getId());
        CenterContext.getInstance().refresh();
    }
    public void addEsxiHost(VmEsxiHost host) {
        esxiHosts.put(host.getId(), host);
        updateMaxId(host.getId());
        CenterContext.getInstance().refresh();
    }
    public void addVirtualMachine(VmVirtualMachine virtualMachine) {
        virtualMachines.put(virtualMachine.getId(), virtualMachine);
        updateMaxId(virtualMachine.getId());
        CenterContext.getInstance().refresh();
    }

    public void removeGroup2(Group group) {
        groups.remove(group.getId());
        // Every remove method except removeVirtualMachine calls awarer, so setAwarers must run
        // first. The group's parent id is reported as the place it left.
        awarer.onNodeMoved(group.getId(), group.getParentId());
        CenterContext.getInstance().refresh();
        CenterContext.getInstance().load();
    }

    public void removeDevice(Device device) {
        devices.remove(device.getId());
        if (device.getType() == DeviceType.PDU) {
            pduCount--;
        } else {
            otherDeviceCount--;
        }
        // remove the reference where the device is standing
        // we assume that a device can only main in one place : first < groups >
        int gId = -1;
        if (!device.getBelongGroupIds().isEmpty()) {
            gId = device.getBelongGroupIds().get(0);
        }
        // Unlike loads and VMware nodes, a device in no group still notifies the listener, with -1
        // as its location.
        awarer.onNodeMoved(device.getId(), gId);
        CenterContext.getInstance().refresh();
        CenterContext.getInstance().load();
    }

    public void removeLoad(Load load) {
        loads.remove(load.getId());

        // remove the reference where the load is standing
        // we assume that a load can only main in one place : first < groups >
    	// - remove from the groups belonging
        int gId = -1;
        // A load can be reported twice: once for its first group, if it has one, and always once
        // more for its owning device.
        if (!load.getBelongGroupIds().isEmpty()) {
        	gId = load.getBelongGroupIds().get(0);
        	awarer.onNodeMoved(load.getId(), gId);
        }
    	// - remove from  containing device
        awarer.onNodeMoved(load.getId(), load.getDeviceId());

        CenterContext.getInstance().refresh();
    }

    public void removeVCenter(VmvCenter vCenter) {
        vCenters.remove(vCenter.getId());

        // remove the reference where the vCenter is standing
        // we assume that a vCenter can only main in one place : first < groups >
        int gId = -1;
        if (!vCenter.getBelongGroupIds().isEmpty()) {
            gId = vCenter.getBelongGroupIds().get(0);
            awarer.onNodeMoved(vCenter.getId(), gId);
        }

        // Removal cascades. Each host of the vCenter is removed, and each host in turn removes its
        // VMs.
        for (VmEsxiHost esxiHost : vCenter.getEsxiHosts()) {
            removeEsxiHost(esxiHost);
        }

        CenterContext.getInstance().refresh();
    }

    public void removeEsxiHost(VmEsxiHost esxiHost) {
        esxiHosts.remove(esxiHost.getId());
        // remove the reference where the host is standing
        // we assume that a host can only main in one place : first < groups >
        int gId = -1;
        if (!esxiHost.getBelongGroupIds().isEmpty()) {
            gId = esxiHost.getBelongGroupIds().get(0);
            awarer.onNodeMoved(esxiHost.getId(), gId);
        }
        for (VmVirtualMachine virtualMachine : esxiHost.getVmVirtualMachines()) {
            removeVirtualMachine(virtualMachine);
        }
        CenterContext.getInstance().refresh();
    }

    public void removeVirtualMachine(VmVirtualMachine virtualMachine) {
        // Only the map entry is dropped, with no listener call and no refresh. When reached
        // through removeEsxiHost, that method's refresh follows.
        virtualMachines.remove(virtualMachine.getId());
    }


    //--------------------
    synchronized
    public void save() {
        JaxbUtils jaxbUtils = new JaxbUtils();
        // The lock only stops two save calls on this instance from interleaving. Each file is
        // written from the values present when its list is built, in the order groups, devices,
        // loads, vCenters, hosts, VMs.
        Groups gs = new Groups();
        gs.getGroups().addAll(groups.values());
        jaxbUtils.store(GROUPS_FILE, Groups.class, gs);
        Devices ds = new Devices();
        ds.getDevices().addAll(devices.values());
        jaxbUtils.store(DEVICES_FILE, Devices.class, ds);
        Loads ls = new Loads();
        ls.getLoads().addAll(loads.values());
        jaxbUtils.store(LOADS_FILE, Loads.class, ls);        
        VmvCenters vCenterHolder = new VmvCenters();
        vCenterHolder.getVCenters().addAll(vCenters.values());
        jaxbUtils.store(VCENTERS_FILE, VmvCenters.class, vCenterHolder);
        VmEsxiHosts esxiHosts2Store = new VmEsxiHosts();
        esxiHosts2Store.getEsxiHosts().addAll(esxiHosts.values());
        jaxbUtils.store(ESXI_HOSTS_FILE, VmEsxiHosts.class, esxiHosts2Store);
        VmVirtualMachines machines2Store = new VmVirtualMachines();
        machines2Store.getVms().addAll(virtualMachines.values());
        jaxbUtils.store(VMS_FILE, VmVirtualMachines.class, machines2Store);
    }

    //--------------------
    public void load() {
        JaxbUtils jaxbUtils = new JaxbUtils();
        
        // A section whose restore returns null is skipped and the maps keep what they hold. Each
        // restored entry goes through its add method, so the 10000-device cap, the id counter
        // update and the context refresh all apply while loading.
        Groups gs = (Groups)jaxbUtils.restore(GROUPS_FILE, Groups.class);
        if (gs != null) {
            for (Group g : gs.getGroups()) {
                addGroup2(g);
            }
        }
        // Devices must be restored before loads: the load loop below keeps a load only if
        // containsDevice finds its device id, so swapping the two blocks would drop every restored
        // load.
        Devices ds = (Devices)jaxbUtils.restore(DEVICES_FILE, Devices.class);
        if (ds != null) {
            for (Device d : ds.getDevices()) {
                addDevice(d);
            }
        }
        Loads ls = (Loads)jaxbUtils.restore(LOADS_FILE, Loads.class);
        if (ls != null) {
            for (Load l : ls.getLoads()) {
                // only loads whose device is known are restored
                if (containsDevice(l.getDeviceId())) {
                    addLoad(l);
                }
            }
        }
        
        VmvCenters vCenterHolder = (VmvCenters)jaxbUtils.restore(VCENTERS_FILE, VmvCenters.class);
        if (vCenterHolder != null) {
            for (VmvCenter vCenter : vCenterHolder.getVCenters()) {
                addVCenter(vCenter);
            }
        }
        VmEsxiHosts esxiHosts2Store
                = (VmEsxiHosts)jaxbUtils.restore(ESXI_HOSTS_FILE, VmEsxiHosts.class);
        if (esxiHosts2Store != null) {
            for (VmEsxiHost esxiHost : esxiHosts2Store.getEsxiHosts()) {
                addEsxiHost(esxiHost);
            }
        }
        VmVirtualMachines machines2Store
                = (VmVirtualMachines)jaxbUtils.restore(VMS_FILE, VmVirtualMachines.class);
        if (machines2Store != null) {
            for (VmVirtualMachine virtualMachine : machines2Store.getVms()) {
                addVirtualMachine(virtualMachine);
            }
        }
    }

    public static final int NO_ID = -1;

    /**
     * Update the id counter so that there is no conflict in ids.
     * 
     * @param newId 
     */
    private void updateMaxId(int newId) {
        // This only ever raises the counter, so storing an id below one already handed out leaves
        // nextId unchanged.
        synchronized (FacilityStore.class) {
            if (newId > idCounter) {
                idCounter = newId;
            }
        }
    }

    /**
     * Initializes the standard listeners.
     * These are register objects who are responsible for collecting modifications
     * and changes that occur so they can be commited later.
     * 
     * @param awarer 
     * @param secondaryAwarer 
     */
    public void setAwarers(NodeListener awarer, NodeListener secondaryAwarer) {
        this.awarer = awarer;
        this.secondaryAwarer = secondaryAwarer;
    }

    /**
     * Attaches the specified group to the parent group.
     *
     * @param f
     * @param group the group to be attached
     * @param gId id of the group that is the parent
     */
    public void attachGroupTo(Facilities f, Group group, int gId) {
        // NO_PARENT places the group at the top level of f. Any other id must name a group already
        // in this store.
        if (gId == NO_PARENT) {
            f.addGroup(group);
        } else {
            Group parentGroup = getGroup(gId);
            parentGroup.addGroup(group);
        }
    }

    /**
     * Detaches the specified group from the parent group.
     *
     * @param f the facilities to modify
     * @param child the group to be detached
     * @param parentId id of the group that is the parent
     */
    public void detachGroupFrom(Facilities f, Group child, int parentId) {
        if (parentId == NO_PARENT) {
            f.removeGroup(child);
        } else {
            Group parentGroup = getGroup(parentId);
            parentGroup.removeGroup(child);
        }
    }

    /**
     * Moves this item's children to this item's parent.
     * 
     * @param f
     * @param parent 
     */
    public void reparentChildren(Facilities f, Group parent) {
        // Each child is attached to the grandparent before it is detached from parent. When
        // parent's parent id is NO_PARENT, the children go to the top level.
        for (Group child : parent.getGroups()) {
            // add this child to de parent
            attachGroupTo(f, child, parent.getParentId());
            // remove the <this> reference from the child
            detachGroupFrom(f, child, parent.getId());
        }
    }
//-------------------- BEHAVIOUR METHODS
    /**
     * Performs a creation of a group operation.
     * 
     * @param fac
     * @param parentId 
     */
    public void createGroup(Facilities fac, int parentId, String name, ManagementView view) {
        Group group = new Group();
        // The id comes from the shared counter. The group is tied to awarer and attached to the
        // tree, but it is not put into the groups map here.
        int newId = FacilityStore.nextId();
        group.setId(newId);
        group.setAwarer(awarer);
        group.setName(name);
        group.setBelongView(view);

        // attach the group 
        if (parentId == FacilityStore.NO_PARENT) {
            fac.addGroup(group);
        } else {
            Group parentGroup = getGroup(parentId);
            parentGroup.addGroup(group);
        }

        awarer.done();
    }

    public void deleteGroup(Facilities fac, Group group) {
        // The group is detached from its parent before removeGroup2 drops it from the map and
        // reports the parent id to awarer. Its child groups are not moved here.
        int prtId = group.getParentId();

        // remove the <this> reference from the parent
        if (prtId == FacilityStore.NO_PARENT) {
            fac.removeGroup(group);
        } else {
            Group parentGroup = getGroup(prtId);
            parentGroup.removeGroup(group);
        }

        // remove this group from where it is "stored"
        removeGroup2(group);

        awarer.done();
    }

    /**
     * Moves a node from a the given <code>oldParentId</code> to the new
     * parent specified by <code>newParentId</code>.
     *
     * @param fac
     * @param node
     * @param oldParentId
     * @param newParentId
     */
    public void moveGroup(Facilities fac, Group node, int oldParentId, int newParentId) {
        // before anything, check for consistency
        if (newParentId != FacilityStore.NO_PARENT
                && getGroup(newParentId) == null) {
            // An unknown new parent ends the move before anything has changed.
            return;
        }

        // if this group is dragged and dropped right under the Groups
        if (newParentId == FacilityStore.NO_PARENT) {
            // The node is attached at its new place before it is removed from the old one. Only an
            // old group parent is reported through onNodeChanged, and no done() call follows.
            fac.addGroup(node);
        } else {
            // attach the node to the new parent
            Group dest = getGroup(newParentId);
            dest.addGroup(node);
        }

        // remove the node from the older parent
        if (oldParentId == FacilityStore.NO_PARENT) {
            fac.removeGroup(node);
        } else {
            // remove the node from the old parent
            Group dest = getGroup(oldParentId);
            dest.removeGroup(node);
            awarer.onNodeChanged(dest.getId());
        }
    }

    /**
     * Call this before the device's type is changed. It reads device.getType() as the old type and
     * moves one count from that bucket to the bucket of newType. For example, a PDU becoming
     * another type lowers pduCount by 1 and raises otherDeviceCount by 1. The device's own type is
     * not set here.
     */
    public void updateDeviceType(Device device, DeviceType newType) {
        // only update the count if the device is in the model.
        if (devices.containsKey(device.getId())) {
            if (device.getType() == DeviceType.PDU) {
                pduCount--;
            } else {
                otherDeviceCount--;
            }
            if (newType == DeviceType.PDU) {
                pduCount++;
            } else {
                otherDeviceCount++;
            }
        }
    }

    public int getOtherDeviceCount() {
        return otherDeviceCount;
    }

    public int getPduCount() {
        return pduCount;
    }

    /**
     * Both counters are static, so every FacilityStore instance shares them, and load() does not
     * reset them.
     */
    private static int otherDeviceCount = 0;
    private static int pduCount = 0;

    public boolean hasDeviceOfType(DeviceType type) {
        for (Device device : getDevices()) {
            if (device.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public NodeListener getAwarer() {
        return awarer;
    }

    public NodeListener getSecondaryAwarer() {
        return secondaryAwarer;
    }

    // adds the id to every receiver setting that does not already cover all devices (-1) or this id
    private void addToDeviceFilters(int id) {
        // This runs for each newly stored device and device-view group. The id list of each
        // receiver setting is extended in place and then set back.
        Enumeration enumeration = CenterContext.getInstance().getSettings().getNotification().getReceivers().enumerate();
        while (enumeration.hasMoreElements()) {
            ReceiverSetting receiverSetting = (ReceiverSetting) enumeration.nextElement();
            ArrayList<Integer> ids = receiverSetting.getCheckedNodes();
            // A -1 in a setting's ids means it already covers every device, so nothing is added.
            // An id already listed is not added twice.
            if (ids.contains(-1)) {
                continue;
            }
            if (ids.contains(id)) {
                continue;
            }
            ids.add(id);
            receiverSetting.setCheckedNodes(ids);
        }
    }


}
