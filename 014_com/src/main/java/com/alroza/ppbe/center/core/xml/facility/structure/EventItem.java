/*
 * Describes one event as an integer id, a timestamp and two string lists, bound to XML in that
 * order. The constants from 9995 to 10000 are locally defined event ids. Both lists are created on
 * first access and returned as held, so callers add parameters directly.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 单条事件
 * 
 **/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventItem", propOrder = { "id", "time", "parameter",
		"displayParameter" })
public class EventItem {

	// 本地自定义事件ID
	public final static int EVENT_UNSTABLE = 10000;
	public final static int EVENT_NORMAL = 9999;
	public final static int EVENT_POWER_OFF = 9998;
	public final static int EVENT_SHUTDOWN = 9997;
	public final static int EVENT_UNKNOWN = 9996;
	public final static int EVENT_SUSPEND = 9995;

	protected int id;
	protected long time;
	// A TreeSet keeps the parameters sorted and drops duplicates, unlike the display list, which
	// keeps insertion order and allows repeats.
	protected TreeSet<String> parameter;
	protected ArrayList<String> displayParameter;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long value) {
		this.time = value;
	}

	public TreeSet<String> getParameter() {
		if (parameter == null) {
			parameter = new TreeSet<String>();
		}
		return this.parameter;
	}

	public ArrayList<String> getDisplayParameter() {
		if (displayParameter == null) {
			displayParameter = new ArrayList<String>();
		}
		return this.displayParameter;
	}

}
