/*
 * Holds one schedule setting and copies it between instances or to and from a DOM tree. store()
 * appends one child element per field under a parent node. restore() reads those children back by
 * element name, but always takes a fresh id from a static counter rather than the stored one.
 * copyFrom() copies every instance field, including the stored id.
 */
package com.alroza.ppbe.agent.core;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScheduleEntry {
	public static final int TYPE_ONCE = 0;
	public static final int TYPE_DAILY = 1;
	public static final int TYPE_WEEKLY = 2;

	public static final int OUTLET_WHOLE = 0;
	// attributes
	int id = -1;
	String name;
	String description;
	long offTime;
	long onTime;
	int type = TYPE_ONCE;
	boolean active = true;
	boolean onActive;
	int outletId;
	/**
	 * Stored and restored with the other fields.
	 */
	boolean used; // indicate the setting is triggered
	long expectOffTime; // expect offTime for a scheduled task
	boolean onlyNcl = true; // shutdown only with no critical loads
	/**
	 * Shared by all entries; restore() draws from it.
	 */
	static int idCounter = 0;

	ScheduleEntry() {
	}

	/**
	 * Returns the current value and then increments it, so the first id is 0.
	 */
	public static int nextId() {
		return idCounter++;
	}

	// interface methods
	public int id() {
		return id;
	}

	public String name() {
		return name;
	}

	public String description() {
		return description;
	}

	public long getOffTime() {
		return offTime;
	}

	public long getOnTime() {
		return onTime;
	}

	public int type() {
		return type;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isOnActive() {
		return onActive;
	}


	public int getOutletId() {
		return outletId;
	}

	public boolean isUsed() {
		return used;
	}

	public boolean isOnlyNcl() {
		return onlyNcl;
	}

	// state store/restore
	void copyFrom(ScheduleEntry entry) {
		id = entry.id;
		name = entry.name;
		description = entry.description;
		offTime = entry.offTime;
		onTime = entry.onTime;
		type = entry.type;
		active = entry.active;
		onActive = entry.onActive;
		outletId = entry.outletId;
		onlyNcl = entry.onlyNcl;
		used = entry.used;
		expectOffTime = entry.expectOffTime;
	}

	/**
	 * All elements are appended before any text is set, so a DOMException, which is ignored,
	 * leaves the parent with the elements and whatever text was set so far.
	 */
	void store(Node parent, Document document) {
		try {
			Element elId = document.createElement("id");
			Element elName = document.createElement("name");
			Element elDescription = document.createElement("description");
			Element elOffTime = document.createElement("offTime");
			Element elOnTime = document.createElement("onTime");
			Element elType = document.createElement("type");
			Element elActive = document.createElement("active");
			Element elOnActive = document.createElement("onActive");
			Element elOutletId = document.createElement("outletId");
			Element elUsed = document.createElement("used");
			Element elExpectOffTime = document.createElement("expectOffTime");
			Element elShutdownOs = document.createElement("shutOS");
			Element elOnlyNcl = document.createElement("onlyNcl");
			parent.appendChild(elId);
			parent.appendChild(elName);
			parent.appendChild(elDescription);
			parent.appendChild(elOffTime);
			parent.appendChild(elOnTime);
			parent.appendChild(elType);
			parent.appendChild(elActive);
			parent.appendChild(elOnActive);
			parent.appendChild(elOutletId);
			parent.appendChild(elUsed);
			parent.appendChild(elExpectOffTime);
			parent.appendChild(elShutdownOs);
			parent.appendChild(elOnlyNcl);
			elId.setTextContent(String.valueOf(id));
			elName.setTextContent(name);
			elDescription.setTextContent(description);
			elOffTime.setTextContent(String.valueOf(offTime));
			elOnTime.setTextContent(String.valueOf(onTime));
			elType.setTextContent(String.valueOf(type));
			elActive.setTextContent(String.valueOf(active));
			elOnActive.setTextContent(String.valueOf(onActive));
			elOutletId.setTextContent(String.valueOf(outletId));
			elUsed.setTextContent(String.valueOf(used));
			elExpectOffTime.setTextContent(String.valueOf(expectOffTime));
			elOnlyNcl.setTextContent(String.valueOf(onlyNcl));
		} catch (DOMException e) {
		}
	}

	void restore(Node parent) {
		// Walks every child node; names it does not know, such as whitespace text nodes, are
		// skipped, and a field whose element is missing keeps its current value.
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			String name = n.getNodeName();
			if (name.equals("id")) {
				// a fresh id is assigned instead of the stored one
				id = nextId();
			} else if (name.equals("name")) {
				this.name = n.getTextContent();
			} else if (name.equals("description")) {
				description = n.getTextContent();
			} else if (name.equals("offTime")) {
				// Long.valueOf and Integer.valueOf throw NumberFormatException on text that is not
				// a number, ending the restore partway.
				offTime = Long.valueOf(n.getTextContent());
			} else if (name.equals("onTime")) {
				onTime = Long.valueOf(n.getTextContent());
			} else if (name.equals("type")) {
				type = Integer.valueOf(n.getTextContent());
			} else if (name.equals("active")) {
				// Boolean.valueOf gives true only for "true" in any case; any other text gives
				// false.
				active = Boolean.valueOf(n.getTextContent());
			} else if (name.equals("onActive")) {
				onActive = Boolean.valueOf(n.getTextContent());
			} else if (name.equals("outletId")) {
				outletId = Integer.valueOf(n.getTextContent());
			} else if (name.equals("used")) {
				used = Boolean.valueOf(n.getTextContent());
			} else if (name.equals("expectOffTime")) {
				expectOffTime = Long.valueOf(n.getTextContent());
			} else if (name.equals("onlyNcl")) {
				onlyNcl = Boolean.valueOf(n.getTextContent());
			}
		}
	}

}
