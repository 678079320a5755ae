/*
 * VmvCenter is a JAXB-bound vCenter node that adds a plugin flag to the fields it inherits from
 * VMServer, keeps the ESXi hosts attached to it, and reports the virtual machines of those hosts.
 * The constructor fills every value wrapper with a default and builds four preset event actions.
 * setAwarer must run afterwards to hook each wrapper and event action to a change listener and tag
 * it with this node's id. Setting or removing a power source stores the new values, then starts a
 * background thread that connects to the vCenter with the stored address and credentials and
 * schedules a sync. The getFormatName overloads build display names with an optional address and
 * label.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.xml.connector.add.Product;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityStringValue;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.utility.Logger;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for vCenter complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VmvCenter">
 *   &lt;complexContent>
 *     &lt;extension base="{}VMServer">
 *       &lt;sequence>
 *         &lt;element name="isvCenterPlugin" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmvCenter", propOrder = { "isvCenterPlugin" })
public class VmvCenter extends VMServer {

    // Serialized through the adapter; the constructor sets it to false, so the getter never meets
    // a null wrapper on a newly built node.
    @XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
    protected FacilityBoolValue isvCenterPlugin;
    // Not serialized; filled at runtime through addEsxiHosts.
    @XmlTransient
    private List<VmEsxiHost> esxiHosts;
    // Kept from the last setAwarer call.
    @XmlTransient
    private NodeListener listener;
    
    // Creates every inherited wrapper so that setAwarer and the getters can dereference them;
    // untouched starts true, and the power source id and outlet start at 0, which
    // removePowerSource also writes back.
    public VmvCenter() {
        id = new FacilityIntValue();
        name = new FacilityStringValue();
        address = new FacilityStringValue();
        port = new FacilityIntValue();
        userName = new FacilityStringValue();
        password = new FacilityStringValue();
        untouched = new FacilityBoolValue();
        untouched.setValue(true);
        isvCenterPlugin = new FacilityBoolValue();
        isvCenterPlugin.setValue(false);
        powerSourceId = new FacilityIntValue();
        powerSourceId.setValue(0);
        powerSourceOutlet = new FacilityIntValue();
        powerSourceOutlet.setValue(0);
        useCustomActionSettings = new FacilityBoolValue();
        useCustomActionSettings.setValue(false);
        objectId = new FacilityStringValue();
        objectType = new FacilityStringValue();
        // Must run before setAwarer, which loops over vmEventActions.
        initialVMEventActions();
        type = VmNodeType.VIRTUAL_CENTER;

        // Created here because addEsxiHosts returns false when the list is null instead of
        // creating it.
        esxiHosts = new ArrayList<VmEsxiHost>();
        eventActionExectorMapping = new HashMap<>();
    }
    
    // Replaces any existing list with four actions keyed by catalog event ids; each has its own
    // Shutdown with invoke off and delay -1, so a later edit to one action leaves the others
    // unchanged.
    private void initialVMEventActions() {
        vmEventActions = new ArrayList<VMEventAction>();
        
        EventCatalog2 eventLib = new EventCatalog2();
        
        VMEventAction hostShutdown = new VMEventAction(eventLib.getEvent(14).id());
        Shutdown shutdowna = new Shutdown();
        shutdowna.setInvoke(false);
        shutdowna.setShutdownDelay(-1);
        hostShutdown.setShutdown(shutdowna);
        vmEventActions.add(hostShutdown);
        
        VMEventAction vmPoweredOff = new VMEventAction(eventLib.getEvent(5).id());
        Shutdown shutdownb = new Shutdown();
        shutdownb.setInvoke(false);
        shutdownb.setShutdownDelay(-1);
        vmPoweredOff.setShutdown(shutdownb);
        vmEventActions.add(vmPoweredOff);
        
        VMEventAction hostMemLow = new VMEventAction(eventLib.getEvent(108).id());
        Shutdown shutdownc = new Shutdown();
        shutdownc.setInvoke(false);
        shutdownc.setShutdownDelay(-1);
        hostMemLow.setShutdown(shutdownc);
        vmEventActions.add(hostMemLow);
        
        VMEventAction vmReconfigured = new VMEventAction(eventLib.getEvent(87).id());
        Shutdown shutdownd = new Shutdown();
        shutdownd.setInvoke(false);
        shutdownd.setShutdownDelay(-1);
        vmReconfigured.setShutdown(shutdownd);
        vmEventActions.add(vmReconfigured);
    }
    
    // Each wrapper, the id wrapper included, gets the listener, and its id field is pointed at
    // this node's id wrapper; call it again if the listener changes.
    @Override
    public void setAwarer(NodeListener listener) {
        id.setAwarer(listener);
        id.id = this.id;
        name.setAwarer(listener);
        name.id = this.id;
        address.setAwarer(listener);
        address.id = this.id;
        port.setAwarer(listener);
        port.id = this.id;
        userName.setAwarer(listener);
        userName.id = this.id;
        password.setAwarer(listener);
        password.id = this.id;
        untouched.setAwarer(listener);
        untouched.id = this.id;
        powerSourceId.setAwarer(listener);
        powerSourceId.id = this.id;
        powerSourceOutlet.setAwarer(listener);
        powerSourceOutlet.id = this.id;
        useCustomActionSettings.setAwarer(listener);
        useCustomActionSettings.id = this.id;
        objectId.setAwarer(listener);
        objectId.id = this.id;
        objectType.setAwarer(listener);
        objectType.id = this.id;
        isvCenterPlugin.setAwarer(listener);
        isvCenterPlugin.id = this.id;

        // Event actions receive the id wrapper itself, not its value, so a later id change reaches
        // them.
        for (VMEventAction e : vmEventActions) {
            e.setAwarer(id, listener);
        }
        
        this.listener = listener;
    }

    /**
     * Gets the value of the isvCenterPlugin property.
     * 
     * @return possible object is {@link Boolean}
     * 
     */
    public boolean isIsvCenterPlugin() {
        // Unwraps to a primitive, so the wrapper must exist, as the constructor ensures.
        return isvCenterPlugin.value();
    }

    /**
     * Sets the value of the isvCenterPlugin property.
     * 
     * @param value allowed object is {@link Boolean}
     * 
     */
    public void setIsvCenterPlugin(boolean value) {
        this.isvCenterPlugin.setValue(value);
    }

    /**
     * Gets the value of the esxiHosts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEsxiHosts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link VmEsxiHost }
     * 
     * 
     */
    @Override
    public List<VmEsxiHost> getEsxiHosts() {
        if (esxiHosts == null) {
            esxiHosts = new ArrayList<VmEsxiHost>();
        }
        return this.esxiHosts;
    }

    // Builds a new list from each host's machines in host order; adding to the result does not
    // change any host.
    @Override
    public ArrayList<VmVirtualMachine> getVmVirtualMachines() {
        ArrayList<VmVirtualMachine> vms = new ArrayList<VmVirtualMachine>();
        for (VmEsxiHost host : this.esxiHosts) {
            vms.addAll(host.getVmVirtualMachines());
        }
        return vms;
    }

    // A vCenter is its own vCenter, so this setter ignores its argument and getvCenterInfo returns
    // this.
    @Override
    public void setvCenterInfo(VmvCenter vCenter) {
        // do nothing;
    }

    @Override
    public List<Integer> getBelongGroupIds() {
        if (belongGroupIds == null) {
            belongGroupIds = new ArrayList<Integer>();
        }

        return belongGroupIds;
    }

    // Skips duplicates; getBelongGroupIds creates the list first, so the add cannot hit null. With
    // [3], adding 3 leaves [3] and adding 5 gives [3, 5].
    public void addGroupId(int groupId) {
        if (!getBelongGroupIds().contains(groupId)) {
            belongGroupIds.add(groupId);
        }
    }

    @Override
    public VmvCenter getvCenterInfo() {
        return this;
    }

    // Returns false for a null host, a null list or a host already present by equals. On success
    // it links the host back to this vCenter and copies this node's id into it.
    @Override
    public boolean addEsxiHosts(VmEsxiHost esxiHost) {
        if (esxiHosts == null || esxiHost == null) {
            return false;
        }
        if (!esxiHosts.contains(esxiHost)) {
            esxiHosts.add(esxiHost);
            esxiHost.setvCenterInfo(this);
            esxiHost.setVCenterId(this.getId());
        } else {
            return false;
        }
        return true;
    }

    // Removes the first equal entry only; a null host or null list is ignored.
    public void removeEsxiHosts(VmEsxiHost esxiHost) {
        if (esxiHosts == null || esxiHost == null) {
            return;
        }
        esxiHosts.remove(esxiHost);
    }

    // Machines belong to hosts, so direct adds are always refused.
    @Override
    public boolean addVirtualMachines(VmVirtualMachine vm) {
        return false;
    }

    // Reports success without doing any work.
    @Override
    public boolean poweroff() {
        return true;
    }

    // The new values are stored before the thread starts, so they hold even if the connection
    // fails.
    @Override
    public void setPowerSource(final int powerSourceId, final int powerSourceOutlet) {
        // process logic when changed power source
        this.powerSourceId.setValue(powerSourceId);
        this.powerSourceOutlet.setValue(powerSourceOutlet);
        // The anonymous thread reads address, userName, port and password when it runs, not when
        // this method is called, so edits made in between take effect. Failures are only logged
        // and never reach the caller.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    ServiceInstance si = CenterContext.getInstance().getDeviceService()
                            .connect(address.value(), userName.value(), port.value(), password.value(),
                                    Product.VCENTER);
                    // The third argument is 0 here and 1 in removePowerSource; that value is the
                    // only difference between the two sync requests.
                    CenterContext.getInstance().getDeviceService()
                            .scheduleSync(si, address.value(), 0);
                } catch (RemoteException e) {
                    Logger.println(4, "Set vCenter PowerSource Connect Server Failed: "
                            + e.getMessage());
                } catch (MalformedURLException e) {
                    Logger.println(4, "Set vCenter PowerSource Connect Server Failed: "
                            + e.getMessage());
                } catch (Exception e) {
                    Logger.println(4, "Set vCenter PowerSource Connect Server Failed: "
                            + e.getMessage());
                }
            }
        };
        t.start();
    }

    // Always returns true, whatever the background connection does.
    @Override
    public boolean removePowerSource() {
        boolean isRemoved = true;
        // process logic when removed power source
        this.powerSourceId.setValue(0);
        this.powerSourceOutlet.setValue(0);
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    ServiceInstance si = CenterContext.getInstance().getDeviceService()
                            .connect(address.value(), userName.value(), port.value(), password.value(),
                                    Product.VCENTER);
                    CenterContext.getInstance().getDeviceService()
                            .scheduleSync(si, address.value(), 1);
                } catch (RemoteException e) {
                    Logger.println(4, "Set vCenter PowerSource Connect Server Failed: "
                            + e.getMessage());
                } catch (MalformedURLException e) {
                    Logger.println(4, "Set vCenter PowerSource Connect Server Failed: "
                            + e.getMessage());
                } catch (Exception e) {
                    Logger.println(4, "Set vCenter PowerSource Connect Server Failed: "
                            + e.getMessage());
                }
            }
        };
        t.start();
        return isRemoved;
    }

    public String getFormatName(boolean containAddress, ArrayList<String> orphans) {
        // The placeholder points at the entry about to be appended. With an empty orphans list it
        // is "%-1", matching the "ViewPresent.Unknown" entry at index 0.
        String equalSign = "%-" + (orphans.size() + 1);
        orphans.add("ViewPresent.Unknown");
        String formatName = equalSign;
        if (name.value() != null && !name.value().isEmpty()) {
            formatName = name.value();
            // Undoes the append made above because a real name is used. With name "vc1" and no
            // address, the result is "vCenter(vc1)" and orphans keeps its size.
            orphans.remove(orphans.size() - 1);
        }

        // The address is appended inside the label, even to a placeholder, for example
        // "vCenter(%-1@" followed by the address and ")".
        if (containAddress) {
            formatName += "@" + getAddress();
        }
        formatName = "vCenter(" + formatName + ")";
        return formatName;
    }

    // Falls back to "Unknown" for a null or empty name. With name "vc1" and both flags true, the
    // result is "vCenter(vc1@" followed by the address and ")"; with both flags false it is "vc1".
    public String getFormatName(boolean containAddress, boolean containlabel) {
        String formatName = "Unknown";
        if (name.value() != null && !name.value().isEmpty()) {
            formatName = name.value();
        }

        if (containAddress) {
            formatName += "@" + getAddress();
        }
        if (containlabel) {
            formatName = "vCenter(" + formatName + ")";
        }
        return formatName;
    }

    // Always adds the vCenter label; the address depends on the flag.
    @Override
    public String getFormatName(boolean containAddress) {
        return getFormatName(containAddress, true);
    }

}
