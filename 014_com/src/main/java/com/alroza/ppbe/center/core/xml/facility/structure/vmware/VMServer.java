/*
 * An abstract JAXB-mapped base for a virtualization server node, holding connection details,
 * state, a power-source link, event actions and group ids, mostly inside facility value wrappers.
 * The subclasses listed in XmlSeeAlso supply hosts, virtual machines, vCenter info, power-off,
 * listener wiring and the display name. Some setters and queries look up the Load in the shared
 * CenterContext facility structure that matches this server's address and type, and copy changes
 * onto it, but only when a nonzero power source id is set. A transient map holds one-shot event
 * decisions: putEventAction stores a decision and isEventExecute consumes it.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityStringValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityStringXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VMServer2", propOrder = {
    "id",
    "name",
    "address",
    "port",
    "userName",
    "password",
    "untouched",
    "serverState",
    "type",
    "powerSourceId",
    "powerSourceOutlet",
    "objectId",
    "objectType",
    "useCustomActionSettings",
    "vmEventActions",
    "belongGroupIds"})
@XmlSeeAlso({
    VmvCenter.class,
    VmEsxiHost.class
})
public abstract class VMServer {

    // The accessors below dereference these wrapper fields without null checks, so each wrapper
    // must be assigned before its getter or setter is called.
    @XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
    protected FacilityIntValue id;

    @XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue name;

    @XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
    protected FacilityIntValue port;

    @XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue address;

    @XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue userName;

    @XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue password;

    @XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
    protected FacilityBoolValue untouched;

    @XmlElement(required = true)
    protected VmNodeType type;

    @XmlElement(required = true)
    protected ServerState serverState;
    @XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
    protected FacilityBoolValue useCustomActionSettings;

    // The list stays null until getVmEventActions creates it on first access.
    protected List<VMEventAction> vmEventActions;
    @XmlElement(type = Integer.class)
    protected List<Integer> belongGroupIds;
    @XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
    protected FacilityIntValue powerSourceId;
    @XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
    protected FacilityIntValue powerSourceOutlet;
    @XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue objectId;
    @XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue objectType;

    // This map is excluded from the XML. It maps an event id to a pending execute decision that is
    // read once and then dropped.
    @XmlTransient
    protected Map<Integer, Boolean> eventActionExectorMapping;

    public abstract void setvCenterInfo(VmvCenter vCenter);

    public abstract void setAwarer(NodeListener l);

    public abstract List<VmEsxiHost> getEsxiHosts();

    public abstract List<VmVirtualMachine> getVmVirtualMachines();

    public abstract VmvCenter getvCenterInfo();

    public abstract boolean addEsxiHosts(VmEsxiHost esxiHost);

    public abstract boolean addVirtualMachines(VmVirtualMachine virtualMachine);

    public abstract boolean poweroff();

    public int getId() {
        return id.value();
    }

    public void setId(int value) {
        id.setValue(value);
    }

    public int getPort() {
        return port.value();
    }

    public void setPort(int value) {
        port.setValue(value);
    }

    public String getName() {
        return name.value();
    }

    // The name is stored first. The matching Load is renamed too, but only when a power source id
    // other than 0 is linked. If no Load matches the address and type, only the server name
    // changes.
    public void setName(String value) {
        this.name.setValue(value);
        if (getPowerSourceId() != null && getPowerSourceId().value() != 0) {
            Load load = CenterContext.getInstance().getFacilityStructure().findLoadByAddressAndType(this.getAddress(), this.getType());
            if (load != null) {
                load.setName(value);
            }
        }

    }

    public String getAddress() {
        return address.value();
    }

    public void setAddress(String value) {
        this.address.setValue(value);
    }

    public String getUserName() {
        return userName.value();
    }

    public void setUserName(String value) {
        this.userName.setValue(value);
    }

    public String getPassword() {
        return password.value();
    }

    public void setPassword(String value) {
        this.password.setValue(value);
    }

    public boolean isUntouched() {
        return untouched.value();
    }

    // The flag is copied to the linked Load, and the Load's warning level is then set from the
    // value just stored: true gives UNTOUCHED and false gives NORMAL. Nothing outside this object
    // changes when the power source id is null or 0.
    public void setUntouched(boolean untouched) {

        this.untouched.setValue(untouched);
        if (getPowerSourceId() != null && getPowerSourceId().value() != 0) {
            Load load = CenterContext.getInstance().getFacilityStructure().findLoadByAddressAndType(this.getAddress(), this.getType());
            if (load != null) {
                load.setUntouched(untouched);
                CenterContext.getInstance().getSettingsStore().setWarningLevel(load, isUntouched() ? WarningLevel.UNTOUCHED : WarningLevel.NORMAL);
            }
        }

    }

    public ServerState getServerState() {
        return serverState;
    }

    public void setServerState(ServerState serverState) {
        this.serverState = serverState;
    }

    public VmNodeType getType() {
        return type;
    }

    public void setType(VmNodeType value) {
        this.type = value;
    }

    public boolean isUseCustomActionSettings() {
        return useCustomActionSettings.value();
    }

    public void setUseCustomActionSettings(boolean value) {
        useCustomActionSettings.setValue(value);
    }

    public String getObjectId() {
        return objectId.value();
    }

    public void setObjectId(String value) {
        this.objectId.setValue(value);
    }

    public String getObjectType() {
        return objectType.value();
    }

    public void setObjectType(String value) {
        this.objectType.setValue(value);
    }

    // Returns the live list, not a copy, so callers add or remove event actions on it directly.
    public List<VMEventAction> getVmEventActions() {
        if (vmEventActions == null) {
            vmEventActions = new ArrayList<VMEventAction>();
        }
        return vmEventActions;
    }

    public List<Integer> getBelongGroupIds() {
        if (belongGroupIds == null) {
            belongGroupIds = new ArrayList<Integer>();
        }
        return this.belongGroupIds;
    }

    public FacilityIntValue getPowerSourceId() {
        return powerSourceId;
    }

    public FacilityIntValue getPowerSourceOutlet() {
        return powerSourceOutlet;
    }

    // Returns -1 when the power source id is null or 0, or when no Load matches this address and
    // type. Otherwise it returns that Load's bank id.
    public int getPowerSourceBankId() {
        int bankId = -1;
        if (getPowerSourceId() != null && getPowerSourceId().value() != 0) {
            Load load = CenterContext.getInstance().getFacilityStructure().findLoadByAddressAndType(this.getAddress(), this.getType());
            if (load != null) {
                bankId = load.getBankId();
            }
        }
        return bankId;
    }

    public void setPowerSource(int powerSource, int powerSourceOutlet) {
        powerSourceId.setValue(powerSource);
        this.powerSourceOutlet.setValue(powerSourceOutlet);
    }

    // Sets both fields to 0, which hadSetPowerSource treats as unset. It returns true on every
    // call.
    public boolean removePowerSource() {
        powerSourceId.setValue(0);
        this.powerSourceOutlet.setValue(0);
        return true;
    }

    // Either field being nonzero counts as set. For example, id 0 with outlet 3 returns true. The
    // Load-related methods, by contrast, check only the id.
    public boolean hadSetPowerSource() {
        if (powerSourceId.value() == 0 && powerSourceOutlet.value() == 0) {
            return false;
        }
        return true;
    }

    // Reads the stored decision for eventId and removes it, so a second call returns false unless
    // putEventAction runs again. An id that was never stored also gives false.
    public boolean isEventExecute(int eventId) {

        boolean isExecute = false;
        if (eventActionExectorMapping.get(eventId) != null) {
            isExecute = eventActionExectorMapping.get(eventId);
            eventActionExectorMapping.remove(eventId);
        }
        return isExecute;
    }

    // Replaces any earlier decision stored for the same event id.
    public void putEventAction(int eventId, boolean isExecute) {
        eventActionExectorMapping.put(eventId, isExecute);
    }

    // Nothing happens unless a nonzero power source id is set. The Load is removed from the device
    // only when both the device and the Load are found. For an AGENT device, the settings store is
    // also told to remove the Load from that agent.
    public void deletePowerSourceLoad() {
        if (getPowerSourceId() != null && getPowerSourceId().value() != 0) {

            Device device = CenterContext.getInstance().getFacilityStructure().getDevice(getPowerSourceId().value());

            Load load = CenterContext.getInstance().getFacilityStructure().findLoadByAddressAndType(this.getAddress(), this.getType());

            if (load != null && device != null) {
                device.removeLoad(load, true);
            }

            if (device != null && device.getType() == DeviceType.AGENT) {
                CenterContext.getInstance().getSettingsStore().removeLoadFromAgent(load, device);
            }
        }
    }

    // Applies delayTime to every event action with a matching id, not only the first one. Because
    // it uses the one-argument setter, a negative delay clears invoke and a delay of 0 or more
    // sets it.
    public void updateEventActionShutdownSetting(int id, long delayTime) {
        for (VMEventAction vmEventAction : getVmEventActions()) {
            if (vmEventAction.getEventId() == id) {
                vmEventAction.getShutdown().setShutdownDelay(delayTime);
            }
        }
    }

    public abstract String getFormatName(boolean isDebugMode);

}
