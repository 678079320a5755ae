package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ContextMenu complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextMenu", propOrder = { "shutdown", "restart", "start",
		"computers", "powerOff", "powerOn", "powerCycle", "mute",
		"batteryTest", "locate", "alarmOn", "alarmOff", "addGroup",
		"addDevice", "addLoad", "rename", "move", "remove", "expandAll",
		"collapseAll", "details", "preferSource", "preferSourceA",
		"preferSourceB", "preferSourceNone", "powerSource" })
public class ContextMenu {

	// Every item is optional. A null field writes no element, so a reader can tell a missing entry
	// from a present one. Element order follows propOrder, and any field added here must also be
	// added there, or JAXB context creation fails.
	protected MenuItem shutdown;
	protected MenuItem restart;
	protected MenuItem start;
	protected MenuItem computers;
	protected MenuItem powerOff;
	protected MenuItem powerOn;
	protected MenuItem powerCycle;
	protected MenuItem mute;
	protected MenuItem batteryTest;
	protected MenuItem locate;
	protected MenuItem alarmOn;
	protected MenuItem alarmOff;
	protected MenuItem addGroup;
	protected MenuItem addDevice;
	protected MenuItem addLoad;
	protected MenuItem rename;
	protected MenuItem move;
	protected MenuItem remove;
	protected MenuItem expandAll;
	protected MenuItem collapseAll;
	// The only item marked required in the schema. It is still null until setDetails is called.
	@XmlElement(required = true)
	protected MenuItem details;
	// preferSource, preferSourceA, preferSourceB and preferSourceNone are four separate optional
	// elements. Setting one does not clear the others.
	protected MenuItem preferSource;
	protected MenuItem preferSourceA;
	protected MenuItem preferSourceB;
	protected MenuItem preferSourceNone;
	protected MenuItem powerSource;

	/**
	 * Gets the value of the shutdown property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getShutdown() {
		// Returns null when the item was never set or was absent in the XML. Callers must check
		// before use.
		return shutdown;
	}

	/**
	 * Sets the value of the shutdown property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setShutdown(MenuItem value) {
		// One MenuItem instance may be set on several fields. It is then written once under each
		// field's element.
		this.shutdown = value;
	}

	/**
	 * Gets the value of the restart property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getRestart() {
		return restart;
	}

	/**
	 * Sets the value of the restart property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setRestart(MenuItem value) {
		this.restart = value;
	}

	/**
	 * Gets the value of the start property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getStart() {
		return start;
	}

	/**
	 * Sets the value of the start property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setStart(MenuItem value) {
		this.start = value;
	}

	/**
	 * Gets the value of the computers property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getComputers() {
		return computers;
	}

	/**
	 * Sets the value of the computers property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setComputers(MenuItem value) {
		this.computers = value;
	}

	/**
	 * Gets the value of the powerOff property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPowerOff() {
		return powerOff;
	}

	/**
	 * Sets the value of the powerOff property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPowerOff(MenuItem value) {
		this.powerOff = value;
	}

	/**
	 * Gets the value of the powerOn property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPowerOn() {
		return powerOn;
	}

	/**
	 * Sets the value of the powerOn property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPowerOn(MenuItem value) {
		this.powerOn = value;
	}

	/**
	 * Gets the value of the powerCycle property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPowerCycle() {
		return powerCycle;
	}

	/**
	 * Sets the value of the powerCycle property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPowerCycle(MenuItem value) {
		this.powerCycle = value;
	}

	/**
	 * Gets the value of the mute property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getMute() {
		return mute;
	}

	/**
	 * Sets the value of the mute property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setMute(MenuItem value) {
		this.mute = value;
	}

	/**
	 * Gets the value of the batteryTest property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getBatteryTest() {
		return batteryTest;
	}

	/**
	 * Sets the value of the batteryTest property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setBatteryTest(MenuItem value) {
		this.batteryTest = value;
	}

	/**
	 * Gets the value of the locate property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getLocate() {
		return locate;
	}

	/**
	 * Sets the value of the locate property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setLocate(MenuItem value) {
		this.locate = value;
	}

	/**
	 * Gets the value of the alarmOn property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getAlarmOn() {
		return alarmOn;
	}

	/**
	 * Sets the value of the alarmOn property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setAlarmOn(MenuItem value) {
		this.alarmOn = value;
	}

	/**
	 * Gets the value of the alarmOff property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getAlarmOff() {
		return alarmOff;
	}

	/**
	 * Sets the value of the alarmOff property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setAlarmOff(MenuItem value) {
		this.alarmOff = value;
	}

	/**
	 * Gets the value of the addGroup property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getAddGroup() {
		return addGroup;
	}

	/**
	 * Sets the value of the addGroup property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setAddGroup(MenuItem value) {
		this.addGroup = value;
	}

	/**
	 * Gets the value of the addDevice property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getAddDevice() {
		return addDevice;
	}

	/**
	 * Sets the value of the addDevice property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setAddDevice(MenuItem value) {
		this.addDevice = value;
	}

	/**
	 * Gets the value of the addLoad property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getAddLoad() {
		return addLoad;
	}

	/**
	 * Sets the value of the addLoad property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setAddLoad(MenuItem value) {
		this.addLoad = value;
	}

	/**
	 * Gets the value of the rename property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getRename() {
		return rename;
	}

	/**
	 * Sets the value of the rename property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setRename(MenuItem value) {
		this.rename = value;
	}

	/**
	 * Gets the value of the move property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getMove() {
		return move;
	}

	/**
	 * Sets the value of the move property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setMove(MenuItem value) {
		this.move = value;
	}

	/**
	 * Gets the value of the remove property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getRemove() {
		return remove;
	}

	/**
	 * Sets the value of the remove property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setRemove(MenuItem value) {
		this.remove = value;
	}

	/**
	 * Gets the value of the expandAll property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getExpandAll() {
		return expandAll;
	}

	/**
	 * Sets the value of the expandAll property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setExpandAll(MenuItem value) {
		this.expandAll = value;
	}

	/**
	 * Gets the value of the collapseAll property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getCollapseAll() {
		return collapseAll;
	}

	/**
	 * Sets the value of the collapseAll property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setCollapseAll(MenuItem value) {
		this.collapseAll = value;
	}

	/**
	 * Gets the value of the details property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getDetails() {
		// May return null despite the required flag, for example on a new instance.
		return details;
	}

	/**
	 * Sets the value of the details property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setDetails(MenuItem value) {
		// Passing null removes the element from output, even though the schema marks it required.
		this.details = value;
	}

	/**
	 * Gets the value of the preferSource property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPreferSource() {
		return preferSource;
	}

	/**
	 * Sets the value of the preferSource property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPreferSource(MenuItem value) {
		this.preferSource = value;
	}

	/**
	 * Gets the value of the preferSourceA property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPreferSourceA() {
		return preferSourceA;
	}

	/**
	 * Sets the value of the preferSourceA property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPreferSourceA(MenuItem value) {
		this.preferSourceA = value;
	}

	/**
	 * Gets the value of the preferSourceB property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPreferSourceB() {
		return preferSourceB;
	}

	/**
	 * Sets the value of the preferSourceB property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPreferSourceB(MenuItem value) {
		this.preferSourceB = value;
	}

	/**
	 * Gets the value of the preferSourceNone property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPreferSourceNone() {
		return preferSourceNone;
	}

	/**
	 * Sets the value of the preferSourceNone property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPreferSourceNone(MenuItem value) {
		this.preferSourceNone = value;
	}

	/**
	 * Gets the value of the powerSource property.
	 * 
	 * @return possible object is {@link MenuItem }
	 * 
	 */
	public MenuItem getPowerSource() {
		// powerSource is separate from the preferSource fields. Each is set and written on its
		// own.
		return powerSource;
	}

	/**
	 * Sets the value of the powerSource property.
	 * 
	 * @param value
	 *            allowed object is {@link MenuItem }
	 * 
	 */
	public void setPowerSource(MenuItem value) {
		this.powerSource = value;
	}

}
