package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventSource;

import java.util.ArrayList;

/**
 * What the status updater knows about the device an event is raised for, handed to
 * EventProcessor.fireFromSource; the arguments are the device names shown in the message.
 */
public class EventInfo implements EventSource {

	private EventActionSet actionSet;
	private int deviceId;
	private String deviceName = "";
	private String deviceIp = "";
	private int index;
	private boolean first;
	private int level;
	private boolean systemEvent;
	private ArrayList<String> arguments = new ArrayList<String>();
	private boolean filter;
	private int devicePort;
	private boolean alertType;
	private long time;

	public void setEventActionSet(EventActionSet actionSet) {
		this.actionSet = actionSet;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isFirst() {
		return first;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Marks an event of the client system itself rather than of one device.
	 */
	public void setSystemEvent(boolean systemEvent) {
		this.systemEvent = systemEvent;
	}

	public void setArguments(ArrayList<String> arguments) {
		this.arguments = arguments;
	}

	@Override
	public EventActionSet getActionSet() {
		return actionSet;
	}

	/**
	 * False unless set, as the processor's own short fire forms default; blackouts always apply.
	 */
	@Override
	public boolean isFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}

	/** Whether the event clears an alarm (alarm off) rather than raising one. */
	public void setAlertType(boolean alertType) {
		this.alertType = alertType;
	}

	/** When the device reported the event. */
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public ArrayList<String> getParams() {
		return arguments;
	}

	@Override
	public int getActionIndex() {
		return index;
	}

	@Override
	public int getDeviceId() {
		return deviceId;
	}

	@Override
	public String getDeviceName() {
		return deviceName;
	}

	@Override
	public String getDeviceIp() {
		return deviceIp;
	}

	@Override
	public boolean isApplyBlackouts() {
		return true;
	}
}
