package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Groups complex type: the root element "groups" of the file the facility store saves its
 * groups to.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Groups", propOrder = {
		"groups"
})
@XmlRootElement(name = "groups")
public class Groups {

	protected List<Group> groups;

	// Creates the list on first access and returns the live reference, so callers add groups
	// through it.
	public List<Group> getGroups() {
		if (groups == null) {
			groups = new ArrayList<Group>();
		}
		return this.groups;
	}
}
