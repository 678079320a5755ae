package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.events.EventProcessor;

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
 * <p>
 * Java class for Group complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Group", propOrder = { "id", "parentId", "name", "belongView", "highThreshold", "lowThreshold", "totalLoad" })
public class Group {

	// Every field not marked transient is written to the XML in propOrder order. The child lists,
	// event and notification processor never reach the XML.
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue id = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue parentId = new FacilityIntValue();
	@XmlJavaTypeAdapter(FacilityStringXmlAdapter.class)
	@XmlElement(required = true)
	protected FacilityStringValue name = new FacilityStringValue();

	// Children are kept only in memory; in the XML a child points back through its parentId.
	// Copy-on-write lists let callers iterate while other threads add or remove.
	@XmlTransient
	protected List<Group> groups = new CopyOnWriteArrayList<Group>();
	@XmlTransient
	protected List<Device> devices = new CopyOnWriteArrayList<Device>();
	@XmlTransient
	protected List<Load> loads = new CopyOnWriteArrayList<Load>();

	@XmlElement(required = true)
	protected ManagementView belongView;

	@XmlJavaTypeAdapter(FacilityLongXmlAdapter.class)
	protected FacilityLongValue highThreshold = new FacilityLongValue();
	
	@XmlJavaTypeAdapter(FacilityLongXmlAdapter.class)
	protected FacilityLongValue lowThreshold;	
	
	@XmlTransient
	protected Event event;

	@XmlJavaTypeAdapter(FacilityLongXmlAdapter.class)
	protected FacilityLongValue totalLoad;
	@XmlTransient
	private EventProcessor notificationProcesser;

	// Both thresholds start at -1, which the isHighThresholdAvailable and isLowThresholdAvailable
	// checks treat as unset. totalLoad starts at 0.
	public Group() {
		this.highThreshold.setUnwareValue(-1L);
		this.lowThreshold = new FacilityLongValue();
		this.lowThreshold.setUnwareValue(-1L);
		this.event = new Event();
		this.totalLoad = new FacilityLongValue();
		this.totalLoad.setUnwareValue(0L);
		// Each group owns its own EventProcessor.
		this.notificationProcesser = new EventProcessor();
	}

	// Tags every wrapped value with this group's own id wrapper, the same object rather than its
	// number, so a later setId is seen by all of them. belongView and event are not wired.
	public void setAwarer(NodeListener awarer) {
		this.id.setAwarer(awarer);
		this.id.id = this.id;
		this.parentId.setAwarer(awarer);
		this.parentId.id = this.id;
		this.name.setAwarer(awarer);
		this.name.id = this.id;
		this.highThreshold.setAwarer(awarer);
		this.highThreshold.id = this.id;
		this.lowThreshold.setAwarer(awarer);
		this.lowThreshold.id = this.id;
		this.totalLoad.setAwarer(awarer);
		this.totalLoad.id = this.id;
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
	 * Gets the value of the parentId property.
	 * 
	 * @return possible object is {@link int }
	 * 
	 */
	public int getParentId() {
		return this.parentId.value();
	}

	/**
	 * Sets the value of the parentId property.
	 * 
	 * @param value
	 *            allowed object is {@link int }
	 * 
	 */
	public void setParentId(int value) {
		this.parentId.setValue(value);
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

	public String getFormatName() {

		return "group(" + this.name.value() + ")";
	}

	// Appends one entry to the caller's list and returns a placeholder numbered by the new list
	// size. With an empty list the result is "%-1(name)".
	public String getFormatName(ArrayList<String> SpaceList) {
		SpaceList.add("group" + "__system_logs");
		return "%-" + SpaceList.size() + "(" + this.name.value() + ")";
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name.setValue(value);
	}

	// The group id is read at call time, so set the id before adding children. Adding the same
	// device twice lists it twice.
	public void addDevice(Device device) {
		this.devices.add(device);
		device.addGroupId(this.id.value());
		CenterContext.getInstance().getFacilityStructure().addDevice(device);
	}

	public void addLoad(Load load) {
		this.loads.add(load);
		load.addGroupId(this.id.value());
		CenterContext.getInstance().getFacilityStructure().addLoad(load);
	}

	// Sets the child's parentId to this group's current id and registers the child.
	public void addGroup(Group group) {
		this.groups.add(group);
		group.setParentId(this.id.value());
		CenterContext.getInstance().getFacilityStructure().addGroup2(group);
	}

	public List<Group> getGroups() {
		return this.groups;
	}

	public List<Device> getDevices() {
		return this.devices;
	}

	public List<Load> getLoads() {
		return this.loads;
	}

	// Returns true only when the load was in this list and, if it belongs to any group, this
	// group's id was also detached from it. A load that was not in the list keeps its group ids.
	public boolean removeLoad(Load load) {

		boolean isLoadRemoved = false;
		isLoadRemoved = loads.remove(load);

		if (load.belongGroupIds.isEmpty())
			return isLoadRemoved;
		if (isLoadRemoved == true)
			return isLoadRemoved && load.removeGroupId(this.id.value());
		else
			return isLoadRemoved;

	}

	// Detaches this group's id from the device even when the device was not in the list.
	public void removeDevice(Device device) {
		this.devices.remove(device);
		device.removeGroupId(this.id.value());
	}

	// Leaves the child's parentId unchanged and does not unregister it.
	public void removeGroup(Group group) {
		this.groups.remove(group);
	}

	// Drops the device from the list only; unlike removeDevice, its group id stays.
	public void destroy(Device device) {
		this.devices.remove(device);
	}

	public void destroy(Load load) {
		this.loads.remove(load);
	}

	// Same effect as removeGroup.
	public void destory(Group group) {
		this.groups.remove(group);
	}

	/**
	 * Gets the value of the belongView property.
	 * 
	 * @return possible object is {@link ManagementView }
	 * 
	 */
	public ManagementView getBelongView() {
		return belongView;
	}

	/**
	 * Sets the value of the belongView property.
	 * 
	 * @param value
	 *            allowed object is {@link ManagementView }
	 * 
	 */
	public void setBelongView(ManagementView belongView) {
		this.belongView = belongView;
	}

	/**
	 * Gets the value of the highThreshold property.
	 * 
	 * @return possible object is {@link long }
	 * 
	 */
	public long getHighThreshold() {
		return this.highThreshold.value();
	}

	/**
	 * Sets the value of the highThreshold property.
	 * 
	 * @param value
	 *            allowed object is {@link long }
	 * 
	 */
	public void setHighThreshold(long value) {
		this.highThreshold.setValue(value);
	}
	
	/**
	 * Gets the value of the lowThreshold property.
	 * 
	 * @return possible object is {@link long }
	 * 
	 */
	public long getLowThreshold() {
		return this.lowThreshold.value();
	}

	/**
	 * Sets the value of the lowThreshold property.
	 * 
	 * @param value
	 *            allowed object is {@link long }
	 * 
	 */
	public void setLowThreshold(long value) {
		this.lowThreshold.setValue(value);
	}

	public Event getEvent() {
		return this.event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	// A negative threshold means none is set.
	public boolean isHighThresholdAvailable() {
		return this.highThreshold.value() >= 0;
	}
	
	public boolean isLowThresholdAvailable() {
		return this.lowThreshold.value() >= 0;
	}

	/**
	 * Gets the value of the totalLoad property.
	 * 
	 * @return possible object is {@link long }
	 * 
	 */
	public long getTotalLoad() {
		return this.totalLoad.value();
	}

	/**
	 * Sets the value of the totalLoad property.
	 * 
	 * @param value
	 *            allowed object is {@link long }
	 * 
	 */
	public void setTotalLoad(long value) {
		this.totalLoad.setValue(value);
	}

	public EventProcessor getNotificationProcesser() {
		return this.notificationProcesser;
	}

}
