package com.alroza.ppbe.center.ui.web.models;

import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;

/**
 * One node of the energy statistics page's list: a group or a device, by its id and name.
 */
public class Facility {
	private final int id;
	private final String name;
	private final boolean group;

	public Facility(Device device) {
		this(device.getId(), device.getName(), false);
	}

	public Facility(Group group) {
		this(group.getId(), group.getName(), true);
	}

	private Facility(int id, String name, boolean group) {
		this.id = id;
		this.name = name;
		this.group = group;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isGroup() {
		return group;
	}
}
