package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Elements are written in propOrder order. warningLevel, shutTime and shutTimeDelay are transient
 * and never reach the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Load", propOrder = { "id", "uid", "refId", "outletId", "bankId", "untouched", "agentConnected", "type", "address", "name", "location", "contact", "belongGroupIds", "deviceId", "available", "shutdown" })
public class Load {

	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue id = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue uid = new FacilityStringValue();
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue refId = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue outletId = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue bankId = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue untouched = new FacilityBoolValue();
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue agentConnected = new FacilityBoolValue();
	@XmlElement(required = true)
	protected LoadType type;
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue address = new FacilityStringValue();
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	@XmlElement(required = true)
	protected FacilityStringValue name = new FacilityStringValue();
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue location = new FacilityStringValue();
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	protected FacilityStringValue contact = new FacilityStringValue();
	// Stays null until getBelongGroupIds or addGroupId creates it, so read it through the getter.
	@XmlElement(type = Integer.class)
	protected List<Integer> belongGroupIds;
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue deviceId = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
	protected FacilityBoolValue available = new FacilityBoolValue();

	@XmlTransient
	protected WarningLevel warningLevel;
	// Transient, yet still wired to the listener in setAwarer.
	@XmlTransient
	protected FacilityIntValue shutTime = new FacilityIntValue();
	@XmlTransient
	protected FacilityIntValue shutTimeDelay = new FacilityIntValue(); 
	protected Boolean shutdown;

	// The defaults match what setType(EMPTY) enforces: unavailable and untouched. refId and
	// deviceId start at -1, not 0.
	public Load() {
		this.type = LoadType.EMPTY;
		this.available.setValue(false);
		this.untouched.setValue(true);
		this.refId.setValue(-1);
		this.deviceId.setValue(-1);
		this.warningLevel = WarningLevel.NORMAL;
		this.shutTime.setValue(0);
		this.shutTimeDelay.setValue(0);
	}

	// Only untouched reports to inaware; every other wrapper reports to awarer. All are tagged
	// with this load's own id wrapper, so a later setId is seen through that reference. type,
	// belongGroupIds, warningLevel and shutdown are plain fields and are not wired.
	public void setAwarer(NodeListener awarer, NodeListener inaware) {
		this.id.setAwarer(awarer);
		this.id.id = this.id;
		this.uid.setAwarer(awarer);
		this.uid.id = this.id;
		this.refId.setAwarer(awarer);
		this.refId.id = this.id;
		this.outletId.setAwarer(awarer);
		this.outletId.id = this.id;
		this.bankId.setAwarer(awarer);
		this.bankId.id = this.id;
		this.untouched.setAwarer(inaware);
		this.untouched.id = this.id;
		this.agentConnected.setAwarer(awarer);
		this.agentConnected.id = this.id;
		this.address.setAwarer(awarer);
		this.address.id = this.id;
		this.name.setAwarer(awarer);
		this.name.id = this.id;
		this.location.setAwarer(awarer);
		this.location.id = this.id;
		this.contact.setAwarer(awarer);
		this.contact.id = this.id;
		this.deviceId.setAwarer(awarer);
		this.deviceId.id = this.id;
		this.available.setAwarer(awarer);
		this.available.id = this.id;
		this.shutTime.setAwarer(awarer);
		this.shutTime.id = this.id;
		this.shutTimeDelay.setAwarer(awarer);
		this.shutTimeDelay.id = this.id;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link int }
	 * 
	 */
	public int getId() {
		return this.id.value();
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link int }
	 * 
	 */
	public void setId(int value) {
		this.id.setValue(value);
	}

	/**
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUid() {
		return this.uid.value();
	}

	/**
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUid(String value) {
		this.uid.setValue(value);
	}
	
	
	/**
	 * Gets the value of the refId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getRefId() {
		return this.refId.value();
	}

	/**
	 * Sets the value of the refId property.
	 * 
	 * @param refId
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setRefId(Integer refId) {
		this.refId.setValue(refId);
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link int }
	 * 
	 */
	public int getOutletId() {
		return this.outletId.value();
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param value
	 *            allowed object is {@link int }
	 * 
	 */
	public void setOutletId(int value) {
		this.outletId.setValue(value);
	}

	public int getBankId() {
		return this.bankId.value();
	}

	public void setBankId(int bankId) {
		this.bankId.setValue(bankId);
	}

	public boolean isUntouched() {
		return this.untouched.value();
	}
	
	public void setUntouched(boolean value) {
		this.untouched.setValue(value);
	}

	/**
	 * Gets the value of the agentConnected property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAgentConnected() {
		return this.agentConnected.value();
	}

	/**
	 * Sets the value of the agentConnected property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAgentConnected(Boolean value) {
		this.agentConnected.setValue(value);
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link LoadType }
	 * 
	 */
	public LoadType getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link LoadType }
	 * 
	 */
	public void setType(LoadType value) {
		// EMPTY forces available to false and untouched to true. AGENT forces available to true.
		// Every other type leaves both flags as they were.
		this.type = value;
		if (value == LoadType.EMPTY) {
			this.available.setValue(false);
			this.untouched.setValue(true);
		} else if (value == LoadType.AGENT) {
			this.available.setValue(true);
		}
	}

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		return this.address.value();
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address.setValue(value);
	}

	// Falls back from the name to the address to a fixed label. With no name and address "host1",
	// the result is "Unknown (host1)".
	public String getPrefixName() {
		if (this.name.value() != null && !this.name.value().isEmpty()) {
			return this.name.value();
		}
		if (this.getAddress() != null && !this.getAddress().isEmpty()) {
			return "Unknown (" + this.getAddress() + ")";
		}
		return "Unknown";
	}

	// Example: name "web", address "host1", withAddr true and type EQUIPMENT give
	// "equipment(web@host1)". PDU and ATS yield null, and a null type throws NullPointerException
	// at the switch.
	public String getFormatName(boolean withAddr) {
		String addr = "";
		if (this.getAddress() != null && !this.getAddress().isEmpty()) {
			addr = "@" + this.getAddress();
		}
		String name = "Unknown";
		if (this.name.value() != null && !this.name.value().isEmpty()) {
			name = this.name.value();
		}

		if (withAddr) {
			name += addr;
		}
		switch (this.getType()) {
		case AGENT:
		case CLIENT:
		case ESXIHOST:
		case VCENTER:
			return "computer(" + name + ")";
		case EQUIPMENT:
			return "equipment(" + name + ")";
		case EMPTY:
			return "outlet #" + this.getOutletId() + "(" + name + ")";
		default:
			break;
		}
		return null;
	}
	
	// Builds a format template and adds one key to the caller's list per placeholder, numbering
	// each placeholder by the list size after the add. Starting from an empty list, an unnamed
	// EQUIPMENT load adds two entries and returns "%-2(%-1)". A load named "web" adds one entry
	// and returns "%-1(web)".
	public String getFormatName(boolean withAddr, ArrayList<String> SpaceList) {
		String addr = "";
		if (this.getAddress() != null && !this.getAddress().isEmpty()) {
			addr = "@" + this.getAddress();
		}
		
		String name = "";
		SpaceList.add("unknown" + "__dashboard");
		name = "%-" + SpaceList.size();
		if (this.name.value() != null && !this.name.value().isEmpty()) {
			name = this.name.value();
			// A real name replaces the placeholder, so the placeholder's entry is removed again to
			// keep the numbering dense.
			SpaceList.remove(SpaceList.size()-1);
		}

		if (withAddr) {
			name += addr;
		}
		
		String spaceCount = "group" + "__system_logs";
		
		switch (this.getType()) {
		case AGENT:
		case CLIENT:
			// For AGENT and CLIENT, availability chooses between the computer form and the outlet
			// form.
			if (this.isAvailable()){
				SpaceList.add("computer" + "__load");
				return "%-" + SpaceList.size() + "(" + name + ")";
			}
			else {
				SpaceList.add("outlet" + "__load");
				return "%-" + SpaceList.size() + " #" + this.getOutletId() + "(" + name + ")";
			} 
		case ESXIHOST:
		case VCENTER:
			SpaceList.add("computer" + "__load");
			return "%-" + SpaceList.size() + "(" + name + ")";
		case EQUIPMENT:
			SpaceList.add("equipment" + "__load");
			return "%-" + SpaceList.size() + "(" + name + ")";
		case EMPTY:
			SpaceList.add("outlet" + "__load");
			return "%-" + SpaceList.size() + " #" + this.getOutletId() + "(" + name + ")";
		// PDU and ATS return null, but an unnamed load's placeholder entry has already been added
		// to the list.
		default:
			break;
		}
		return null;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return this.name.value();
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		// Skips the wrapper when the name is unchanged. A null value is accepted only while the
		// current name is null; otherwise equals throws NullPointerException.
		if(this.name.value() == null || !value.equals(this.name.value())) {
			this.name.setValue(value);
		}
	}

	/**
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return this.location.value();
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocation(String value) {
		this.location.setValue(value);
	}

	/**
	 * Gets the value of the contact property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContact() {
		return this.contact.value();
	}

	/**
	 * Sets the value of the contact property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContact(String value) {
		this.contact.setValue(value);
	}

	/**
	 * Gets the value of the belongGroupIds property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the belongGroupIds property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBelongGroupIds().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 * 
	 * 
	 */
	public List<Integer> getBelongGroupIds() {
		if (belongGroupIds == null) {
			belongGroupIds = new ArrayList<Integer>();
		}
		return this.belongGroupIds;
	}

	/**
	 * Gets the value of the deviceId property.
	 * 
	 * @return possible object is {@link int }
	 * 
	 */
	public int getDeviceId() {
		return this.deviceId.value();
	}

	/**
	 * Sets the value of the deviceId property.
	 * 
	 * @param value
	 *            allowed object is {@link int }
	 * 
	 */
	public void setDeviceId(int value) {
		this.deviceId.setValue(value);
	}

	/**
	 * Gets the value of the available property.
	 * 
	 * @return possible object is {@link boolean }
	 * 
	 */
	public boolean isAvailable() {
		return this.available.value();
	}

	/**
	 * Sets the value of the available property.
	 * 
	 * @param value
	 *            allowed object is {@link boolean }
	 * 
	 */
	public void setAvailable(boolean value) {
		this.available.setValue(value);
	}

	/**
	 * Gets the value of the warningLevel property.
	 * 
	 * @return possible object is {@link WarningLevel }
	 * 
	 */
	public WarningLevel getWarningLevel() {
		return this.warningLevel;
	}

	/**
	 * Sets the value of the warningLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link WarningLevel }
	 * 
	 */
	public void setWarningLevel(WarningLevel value) {
		this.warningLevel = value;
	}

	public int getShutTime() {
		return this.shutTime.value();
	}

	public void setShutTime(int shutTime) {
		this.shutTime.setValue(shutTime);
	}

	public int getShutTimeDelay() {
		return this.shutTimeDelay.value();
	}

	public void setShutTimeDelay(int shutTimeDelay) {
		this.shutTimeDelay.setValue(shutTimeDelay);
	}

	// The getter creates the list first, so the direct field access below is non-null. An id is
	// never stored twice.
	public void addGroupId(int id) {
		if (!this.getBelongGroupIds().contains(id)) {
			this.belongGroupIds.add(id);
		}
	}

	public boolean removeGroupId(int id) {
		if (this.getBelongGroupIds().contains(id)) {
			// The cast selects remove(Object). Without it, id 3 would be taken as an index and the
			// fourth entry would be dropped.
			this.belongGroupIds.remove((Object) id);
			return true;
		}
		return false;
	}

	// May return null, because shutdown has no default; it is serialized only once set.
	public Boolean isShutdown() {
		return shutdown;
	}

	public void setShutdown(Boolean shutdown) {
		this.shutdown = shutdown;
	}
}
