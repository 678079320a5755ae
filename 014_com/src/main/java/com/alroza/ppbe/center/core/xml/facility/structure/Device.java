/*
 * Models one monitored power device as a JAXB-bound record that also keeps live runtime state.
 * Most fields are wrapped in Facility*Value holders, and once setAwarer has been called these
 * holders report their changes to one of two NodeListeners. Fields marked transient exist only in
 * memory. The device owns a list of Load entries, one per outlet, and keeps that list in step with
 * the facility structure and settings store reached through CenterContext. Switching on modular
 * UPS or panel-only mode removes every load and forces the outlet count to zero. The class also
 * tracks attached PDU addresses and builds display names from localized type labels.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.events.EventProcessor;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.FacilityLoadManager;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * With FIELD access JAXB reads and writes the fields directly, so setters such as setType,
 * setModularUps and setPanelOnly run none of their side effects during unmarshalling. propOrder
 * fixes the element order in the XML, and transient fields stay out of it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Device", propOrder = {
    "id",
    "uid",
    "type",
    "address",
    "name",
    "location",
    "contact",
    "untouched",
    "legacy",
    "state",
    "properties",
    "belongGroupIds",
	"bankNumber",
    "pdus",
    "powerSource",
	"powerSourceAvailable",
	"powerSourceOutlet",
    "powerSourceB",
	"powerSourceBAvailable",
	"powerSourceBOutlet",
    "modularUps",
    "panelOnly",
    "highThreshold",
    "lowThreshold"
})
public class Device {
	
	 
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue id = new FacilityIntValue();
			
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue uid = new FacilityStringValue();
	

	// The constructor leaves this null until it is set or unmarshalled, and both name formatters
	// switch on it.
	@XmlElement(required = true)
    protected DeviceType type;
	
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    @XmlElement(required = true)
    protected FacilityStringValue address = new FacilityStringValue();
	
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    @XmlElement(required = true)
    protected FacilityStringValue name = new FacilityStringValue();
	
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
    protected FacilityStringValue location = new FacilityStringValue();
	
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue contact = new FacilityStringValue();
	
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue untouched;
	
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue legacy;
    
    // Runtime-only; it starts at NORMAL and is never written to XML.
    @XmlTransient
    protected WarningLevel warningLevel;

    protected State state;
	protected Properties properties;

    @XmlElement(type = Integer.class)
	protected List<Integer> belongGroupIds;
    
    
    protected int bankNumber;

    // Runtime-only counter that starts at -1. It reports its changes to the event listener rather
    // than to the ordinary one.
    @XmlTransient
    protected FacilityIntValue loadListChangedCount = new FacilityIntValue();
    
    // A CopyOnWriteArrayList, so the loops in this class that remove loads while iterating walk a
    // snapshot and do not throw ConcurrentModificationException.
    @XmlTransient
    protected List<Load> loads;

    // Serialized addresses of attached PDUs; addPdus keeps the entries non-empty and unique.
    protected List<String> pdus;
    
    @XmlTransient
    protected List<String> unstablePdus;
    
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue powerSource;
	
	@XmlTransient
	protected FacilityStringValue unstablePowerSource;
	
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue powerSourceAvailable;

	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue powerSourceOutlet;
	
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue modularUps;
	
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue panelOnly;
	
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue powerSourceB;
	
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue powerSourceBAvailable;

	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue powerSourceBOutlet;
	
	// -1 means the threshold is not set; see isHighThresholdAvailable.
	protected long highThreshold;
	
	protected long lowThreshold;
	

	
	// Outlet count written into the properties when modular UPS mode is switched on.
	@XmlTransient
	static final int DEFAULT_MODULAR_OUTLET_AMOUNT = 0;


    @XmlTransient
    static final int DEFAULT_PANEL_ONLY_OUTLET_AMOUNT = 0;


    @XmlTransient
    private EventProcessor notificationProcesser;
    
    @XmlTransient
    i18nMessages messages;
	

	// Builds every wrapped value so that no getter meets a null holder. untouched starts true,
	// both thresholds and the load-change counter start at -1, and the unstable power source
	// starts as an empty string. No listeners are attached here, so setAwarer must be called
	// afterwards for changes to be reported.
	public Device() {
		untouched = new FacilityBoolValue();
		legacy = new FacilityBoolValue();
		pdus = new ArrayList<String>();
		unstablePdus = new ArrayList<String>();
	    powerSource = new FacilityStringValue();
	    unstablePowerSource = new FacilityStringValue();
	    powerSourceAvailable = new FacilityBoolValue();
	    powerSourceOutlet = new FacilityIntValue();
		modularUps = new FacilityBoolValue();
		panelOnly = new FacilityBoolValue();
	    powerSourceB = new FacilityStringValue();
	    powerSourceBAvailable = new FacilityBoolValue();
	    powerSourceBOutlet = new FacilityIntValue();
		state = new State();
	    untouched.setValue(true);
	    properties = new Properties();
	    warningLevel = WarningLevel.NORMAL;
	    loads = new CopyOnWriteArrayList<Load>();
	    loadListChangedCount.setValue(-1);
	    unstablePowerSource.setValue("");
	    highThreshold = -1;
	    lowThreshold = -1;
	    notificationProcesser = new EventProcessor();
	    messages = i18nMessagesEssential.createMessages();
	}
	
	// Attaches change listeners to the wrapped values and points each value's id field at this
	// device's id holder, so that a reported change can be traced back to the device. The
	// load-change counter, the untouched flag and the state report to eventAwarer; every other
	// value reports to awarer. A holder swapped in later through setState or setProperties is not
	// wired by an earlier call.
	public void setAwarer( NodeListener awarer, NodeListener eventAwarer ) {
		this.id.setAwarer(awarer);
		this.id.id = id;
		this.uid.setAwarer(awarer);
		this.uid.id = id;
		this.address.setAwarer(awarer);		
		this.address.id = id;
		this.name.setAwarer(awarer);		
		this.name.id = id;
		this.location.setAwarer(awarer);		
		this.location.id = id;
		this.contact.setAwarer(awarer);				
		this.contact.id = id;

		loadListChangedCount.setAwarer(eventAwarer);
		loadListChangedCount.id = id;
		untouched.setAwarer(eventAwarer);
		untouched.id = id;
		
		this.legacy.setAwarer(awarer);
		this.legacy.id = id;

		this.properties.setAwarer(awarer, id);
		state.setAwarer(eventAwarer, id);
		
		this.powerSource.id = id;
		this.powerSource.setAwarer(awarer);
		
		this.powerSourceOutlet.id = id;
		this.powerSourceOutlet.setAwarer(awarer);
		
		this.powerSourceAvailable.id = id;
		this.powerSourceAvailable.setAwarer(awarer);

		
		this.unstablePowerSource.id = id;
		this.unstablePowerSource.setAwarer(awarer);
		
		this.modularUps.id = id;
		this.modularUps.setAwarer(awarer);
		
		this.panelOnly.id = id;
		this.panelOnly.setAwarer(awarer);
		

		this.powerSourceB.id = id;
		this.powerSourceB.setAwarer(awarer);

		this.powerSourceBAvailable.id = id;
		this.powerSourceBAvailable.setAwarer(awarer);
		
		this.powerSourceBOutlet.id = id;
		this.powerSourceBOutlet.setAwarer(awarer);
		
	}

	public int getId() {
		return this.id.value();
	}

	public void setId(int value) {
		this.id.setValue(value);
	}

	
	public String getUid() {
		return this.uid.value();
	}

	
	public void setUid(String value) {
		this.uid.setValue(value);
	}
	
	
	public DeviceType getType() {
		return type;
	}

	// The comparison runs before the assignment, so the facility structure hears of the change
	// while this device still carries its old type. Setting the same type again does not notify
	// it.
	public void setType(DeviceType type) {
		if (this.type != type) {
			CenterContext.getInstance().getFacilityStructure().updateDeviceType(this, type);
		}
		this.type = type;
	}

	public String getAddress() {
		return address.value();
	}

	public void setAddress(String value) {
		address.setValue(value);
	}
	
	// Falls back to "Unknown (<address>)" when the name is null or empty.
	public String getPrefixName() {
		if ((name.value() != null) && (name.value().isEmpty() == false)) {
			return name.value();
		} 
		else {
			return "Unknown (" + getAddress() + ")";
		}
	}
	
	// Builds the name, or "Unknown" when there is none, and can append "@address". When isEnglish
	// is true the result is wrapped in the localized type label. For example, name "Rack1",
	// address "A1", type PDU and both flags true give the LABEL_PDU text followed by "(Rack1@A1)".
	// With isEnglish false the bare name is returned.
	public String getFormatName(boolean isHiAddress, boolean isEnglish) {
		String formatName = "Unknown";
		if ((name.value() != null) && name.value().isEmpty() == false) {
			formatName = name.value();
		} 
		
		if (isHiAddress) {
			formatName += "@" + getAddress();
		}
			
		if (isEnglish == true) {
		    switch (getType()) {
				case AGENT:
				case RMC:
					return messages.getString( "LABEL_UPS" ) + "(" + formatName + ")";
				case PDU:
					return messages.getString( "LABEL_PDU" ) + "(" + formatName + ")";
				case ATS:
					return messages.getString( "LABEL_ATS" ) + "(" + formatName + ")";
		    }
	    }
		return formatName;
	}
	
	public String getFormatName(boolean isHiAddress) {
		return getFormatName(isHiAddress, true);
	}
	
	// Same layout, but an unnamed device gets a positional placeholder instead of "Unknown". The
	// key "ViewPresent.Unknown" is appended to formatNameList, and the name becomes "%-" plus that
	// key's 1-based position. For example, with two entries already in the list the placeholder is
	// "%-3" and the key lands at index 2. A named device removes the key again and uses its own
	// name. The list is changed in place, and the type label is added regardless of language.
	public String getFormatName(boolean isHiAddress, ArrayList<String> formatNameList ) {
		String result;
		String formatName = "%-" + (formatNameList.size() + 1);
		
		formatNameList.add("ViewPresent.Unknown");
		if ((name.value() != null) && name.value().isEmpty() == false) {
			formatName = name.value();
			formatNameList.remove(formatNameList.size() - 1);
		} 
		
		if (isHiAddress) {
			result = formatName + "@" + getAddress();
		} else {
			result = formatName;
		}
			
	    switch (getType()) {
			case AGENT:
			case RMC:
				result = messages.getString( "LABEL_UPS" ) + "(" + result + ")";
				break;
			case PDU:
				result = messages.getString( "LABEL_PDU" ) + "(" + result + ")";
				break;
			case ATS:
				result = messages.getString( "LABEL_ATS" ) + "(" + result + ")";
				break;
			default:
				return null;
	    }
	    

	    return result;

	}
	
	// One-element list holding the English-labelled name with its address.
	public ArrayList<String> createFormatNameList() {
		ArrayList<String> result = new ArrayList<String>();
		result.add(getFormatName(true));
		return result;
	}

	public String getName() {
		return name.value();
	}

	public void setName(String value) {
		name.setValue(value);
	}

	public String getLocation() {
		return location.value();
	}

	public void setLocation(String value) {
		location.setValue(value);
	}

	public String getContact() {
		return contact.value();
	}

	public void setContact(String value) {
		contact.setValue(value);
	}
	
	public boolean isUntouched() {
		return untouched.value();
	}

	public void setUntouched(boolean value) {
		untouched.setValue(value);
	}
	
	public boolean isLegacy() {
		return legacy.value();
	}

	public void setLegacy(boolean value) {
		legacy.setValue(value);
	}
	
    public WarningLevel getWarningLevel() {
        return warningLevel;
    }

    public void setWarningLevel(WarningLevel warningLevel) {
        this.warningLevel = warningLevel;
    }

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	// Created on first use because unmarshalling can leave the list null when the XML has no group
	// ids. addGroupId and removeGroupId call this getter first, so the field is non-null whenever
	// they touch it.
	public List<Integer> getBelongGroupIds() {
        if (belongGroupIds == null) {
        	belongGroupIds = new ArrayList<Integer>();
        }
        return this.belongGroupIds;
    }
	
	public int getLoadListChangedCount() {
		return this.loadListChangedCount.value();
	}
	
	public void setLoadListChangedCount(int loadListChangedCount) {
		this.loadListChangedCount.setValue(loadListChangedCount);
	}


	public int getBankNumber() {
		return bankNumber;
	}
	
	public void setBankNumber(int bankNumber) {
		this.bankNumber = bankNumber;
	}

	public List<Load> getLoads() {
		return loads;
	}

	
	/**
	 * Modular UPS and panel-only devices have no outlet loads.
	 */
	public void addLoad(Load load) {
		if (isModularUps() || isPanelOnly()) {
			return;
		}
        
		// Outlet bank and state are applied before the load becomes visible in the list. After
		// that the load is tagged with this device's id and registered with the facility
		// structure.
		updateOutletInfo(load);
		loads.add(load);
        load.setDeviceId(id.value());
        CenterContext.getInstance().getFacilityStructure().addLoad( load );
	}

	
	
	// Matches on the load's reference id, not its outlet, and returns the first match or null.
	public Load getLoad(int id) {

		for (Load load : loads) {
			if (load.getRefId() == id) {
				return load;
			}
		}
		
		return null;
	}
	
	// Only available loads count; returns the first one with the given type and address, or null.
	public Load getLoadByAddress(String address, LoadType loadType) {
		
		for (Load load : loads) {
			if ((load.isAvailable()) && (load.getType() == loadType) && load.getAddress().equals(address)) {
				return load;
			}
		}
		return null;
	}
		
	// Duplicate ids are ignored, so each group id appears at most once.
	public void addGroupId(int groupId) {
		if (this.getBelongGroupIds().contains(groupId) == false) {
			belongGroupIds.add(groupId);
		}
	}
	
	
	// Loads are deleted from the settings store while the list is still populated, then the device
	// itself is destroyed. The loads list is not cleared here.
	public void remove() {
		DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
		deleteLoads();
		deviceManagement.destroyDevice(this);
	}
	
	private void deleteLoads() {
		FacilityLoadManager loadsManager = CenterContext.getInstance().getSettingsStore();
		for (Load load : loads) {
			loadsManager.deleteLoad(load);
		}
	}
	
	// Looks for another load on the same outlet. The equals check excludes the passed load itself,
	// so a load alone on its outlet yields null.
	public Load getDuplicatedLoad(Load load) {
		for (Load ld : loads) {
			if ((ld.getOutletId() == load.getOutletId()) && (ld.equals(load) == false)) {
				return ld;
			}
		}
		return null;	
	}
	
	
	// If the load's current outlet is within the device's outlet count and no other load shares
	// it, a fresh load from the settings store is added there so that outlet keeps an entry. The
	// load is then moved to oldOutletId and its bank and state are refreshed. For example, with 8
	// outlets, a load on outlet 3 and oldOutletId 5, a new load fills outlet 3 and the original
	// load ends on outlet 5.
	public void moveLoad(Load load, int oldOutletId) {
		if ((load.getOutletId() <= this.getProperties().getOutletNumber()) && (getDuplicatedLoad(load) == null)) {
			addLoad(CenterContext.getInstance().getSettingsStore().newLoad(load.getOutletId()));
		}
		load.setOutletId(oldOutletId);
		updateOutletInfo(load);
	}
	
	// Copies the bank id and outlet state from the first outlet whose id matches the load's
	// outlet. If no outlet matches, the load is left unchanged.
	public void updateOutletInfo(Load load) {
		FacilityLoadManager loadsManager = CenterContext.getInstance().getSettingsStore();
		for (Outlet outlet : getState().getOutlet()) {
			if (outlet.getId() == load.getOutletId()) {
				load.setBankId(outlet.getBankId());
				loadsManager.applyOutletState(this, load, outlet);
				break;
			}
		}
	}
	
	// Before removing the load, adds a fresh load on the same outlet when no other load covers it
	// and the outlet is within range, so the outlet stays represented. addLoad rejects that
	// replacement while the device is modular or panel-only. When destroy is true the load is also
	// deleted from the settings store; otherwise it is only dropped from this device.
	public void removeLoad(Load load, boolean destroy) {
		if (getDuplicatedLoad(load) == null && load.getOutletId() <= this.getProperties().getOutletNumber()) {
			addLoad(CenterContext.getInstance().getSettingsStore().newLoad(load.getOutletId()));
		}

		boolean result = loads.remove(load);
		if (destroy) {
			CenterContext.getInstance().getSettingsStore().deleteLoad(load);
		}
		Logger.println("remove load: " + result);
	}

	// Removes and destroys the first available load of the given type whose address matches the
	// PDU. It then drops the PDU's address from the attached list even when no load matched.
	public void removePduLoad(Device pdu, LoadType loadType) {
		Load removeLoad = null;
		for (Load load : loads) {
			if ((load.getType() == loadType) && (load.isAvailable()) && load.getAddress().equals(pdu.getAddress())) {
				removeLoad = load;
				break;
			}
		}
		
		if (removeLoad != null) {
			removeLoad(removeLoad, true);
		}
		removePdus(pdu.getAddress());
	}
	
	// ATS counterpart of removePduLoad, with the load type fixed to ATS.
	public void removeAtsLoad(Device ats) {
		Load removeLoad = null;
		for (Load load : loads) {
			if ((load.getType() == LoadType.ATS) && (load.isAvailable()) && load.getAddress().equals(ats.getAddress())) {
				removeLoad = load;
				break;
			}
		}
		
		if (removeLoad != null) {
			removeLoad(removeLoad, true);
		}
		removePdus(ats.getAddress());
	}
	
	public void removeGroupId(int groupId) {
		if (this.getBelongGroupIds().contains(groupId)) {
			// The Integer cast selects List.remove(Object); a plain int would remove by index
			// instead.
			belongGroupIds.remove((Integer)groupId);
		}
	}

	
	public List<String> getUnstablePdus() {
		return unstablePdus;
	}
	
	// Ignores null or empty input and skips addresses already present, keeping the list unique.
	public void addUnstablePdus(String pduMac) {
		if ((pduMac == null) || (pduMac.equals("")) == true) {
			return;
		}
		boolean isOldPdu = false;	
		for (String mac : unstablePdus) {
			if (mac.equals(pduMac)) {
				isOldPdu = true;
				break;
			}
		}
		if (isOldPdu == false) {
			unstablePdus.add(pduMac);
		}
	}
	
	public void removeUnstablePdus(String pduMac) {
		if ((pduMac == null) || (pduMac.equals("")) == true) {
			return;
		}
		
		// Removal locks on the list object itself.
		synchronized (unstablePdus) {
			unstablePdus.remove(pduMac);				
		}
	}
	
	public List<String> getPdus() {
		return this.pdus;
	}
	
	public void addPdus(String pduMac) {
		
		if ((pduMac == null) || (pduMac.equals("")) == true) {
			return;
		}
		
		boolean isOldPdu = false;	
		for (String mac : pdus) {
			if (mac.equals(pduMac)) {
				isOldPdu = true;
				break;
			}
		}
		if (isOldPdu == false) {
			pdus.add(pduMac);
		}
	}

	public void removePdus(String pduMac) {
		
		if ((pduMac == null) || (pduMac.equals("")) == true) {
			return;
		}
		
		synchronized (pdus) {
			pdus.remove(pduMac);				
		}
	}

	public String getUnstablePowerSource() {
		return unstablePowerSource.value();
	}

	public void setUnstablePowerSource(String value) {
		this.unstablePowerSource.setValue(value);
	}

	
	public String getPowerSource() {
		return this.powerSource.value();
	}
	
	public void setPowerSource(String value) {
		this.powerSource.setValue(value);
	}
	
	public boolean getPowerSourceAvailable() {
		return this.powerSourceAvailable.value();
	}
	
	public void setPowerSourceAvailable(boolean value) {
		this.powerSourceAvailable.setValue(value);
	}
	
	public int getPowerSourceOutlet() {
		return this.powerSourceOutlet.value();
	}
	
	public void setPowerSourceOutlet(int value) {
		this.powerSourceOutlet.setValue(value);
	}
	
	public boolean isModularUps() {
		return this.modularUps.value();
	}
	
	// The flag is set before the loads are removed, so addLoad rejects the replacement load that
	// removeLoad tries to add. The outlet count also drops to zero first. The loop walks a
	// snapshot of the copy-on-write list. Switching the flag off restores neither the loads nor
	// the outlet count.
	public void setModularUps(boolean value) {
		this.modularUps.setValue(value);
		if (value == true) {
			getProperties().setOutletNumber(DEFAULT_MODULAR_OUTLET_AMOUNT);
			for (Load load : loads) {
				removeLoad(load, true);
			}
		}
	}
	
	public boolean isPanelOnly() {
		return this.panelOnly.value();
	}
	
	// Same sequence as setModularUps, applied to panel-only mode.
	public void setPanelOnly(boolean value) {
		this.panelOnly.setValue(value);
		if (value == true) {
			getProperties().setOutletNumber(DEFAULT_PANEL_ONLY_OUTLET_AMOUNT);
			for (Load load : loads) {
				removeLoad(load, true);
			}
		}
	}
	
	public String getPowerSourceB() {
		return this.powerSourceB.value();
	}
	
	public void setPowerSourceB(String value) {
		this.powerSourceB.setValue(value);
	}
	
	public boolean getPowerSourceBAvailable() {
		return this.powerSourceBAvailable.value();
	}
	
	public void setPowerSourceBAvailable(boolean value) {
		this.powerSourceBAvailable.setValue(value);
	}
	
	public int getPowerSourceBOutlet() {
		return this.powerSourceBOutlet.value();
	}
	
	public void setPowerSourceBOutlet(int value) {
		this.powerSourceBOutlet.setValue(value);
	}

	
	public long getHighThreshold() {
		return highThreshold;
	}

	
	public void setHighThreshold(long highThreshold) {
		this.highThreshold = highThreshold;
	}

	
	public long getLowThreshold() {
		return lowThreshold;
	}

	
	public void setLowThreshold(long lowThreshold) {
		this.lowThreshold = lowThreshold;
	}

	
	// Any value of zero or more counts as set, so the -1 from the constructor reads as
	// unavailable.
	public boolean isHighThresholdAvailable() {
		if (highThreshold >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public boolean isLowThresholdAvailable() {
		if (lowThreshold >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	// Per-device processor created once in the constructor.
	public EventProcessor getNotificationProcesser() {
		return notificationProcesser;
	}
	
	
}
