/*
 * A schedule entry carrying a name, off and on times, a type, an outlet id and flags, plus
 * expectOffTime, the next off time that Schedules computes. Ids come from a shared static counter
 * through nextId. writeXml and readXml convert the fields to and from child elements of one node,
 * and copyFrom overwrites every field from another entry so Schedules.update can change an entry
 * in place.
 */
package com.alroza.ppbe.agent.core;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an schedule to off or on loads.
 *
 */
public class Schedule implements Cloneable {

	public final static int TYPE_ONCE   = 0;
	public final static int TYPE_DAILY  = 1;
	public final static int TYPE_WEEKLY = 2;
	/**
	 * There is no separate value for "no type", so an entry left with the default type behaves as
	 * a one-time schedule. These values match the Schedules.TYPE_* constants used in its switches.
	 */
	public final static int TYPE_NONE   = TYPE_ONCE; 

	int scheduleId = -1;
    String name;
    String description;
    long offTime;
    long onTime;
    int type = TYPE_NONE; // TYPE_ONCE
    boolean active = true;
    boolean onActive;
    int outletId;
    /**
     * Set once a TYPE_ONCE entry has fired or its time is already past;
     * ScheduleTimer.pickCandidate then skips it.
     */
    boolean used;
    /**
     * Next fire time in epoch milliseconds, since it is compared with System.currentTimeMillis. It
     * is derived by Schedules.add and advanceExpired, and ScheduleTimer uses it to choose and time
     * the candidate.
     */
    long expectOffTime;
    boolean onlyNcl = true;
    
	Schedule() {}
    
    public static EventRecord newSchedule() {
    	return new EventRecord();
    }
    
    /**
     * Shared by all entries and reset to 0 by the restore in Schedules.
     */
    static int idCounter = 0;
    static public int nextId() {
    	// Post-increment returns the current value and then advances it, so after a reset the ids
    	// handed out are 0, then 1, and so on.
    	return idCounter++;
    }
    
    /**
     * Returns the clone cast to EventRecord, or null if cloning throws CloneNotSupportedException.
     */
    public EventRecord copy() {
    	EventRecord out = null;
    	try {
			out = (EventRecord) this.clone();
		} catch (CloneNotSupportedException ignored) {}
		
    	return out;
    }

	public int getScheduleId() {
		return this.scheduleId;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public long getOffTime() {
		return this.offTime;
	}

	public long getOnTime() {
		return this.onTime;
	}

	public int getType() {
		return this.type;
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isOnActive() {
		return this.onActive;
	}

	public int getOutletId() {
		return this.outletId;
	}

	public boolean isUsed() {
		return this.used;
	}

	public boolean isOnlyNcl() {
		return this.onlyNcl;
	}

	/**
	 * Copies every field, including the id and expectOffTime, so afterwards this entry matches e
	 * in content.
	 */
	void copyFrom(Schedule e) {
		scheduleId = e.scheduleId;
		name = e.name;
		description = e.description;
		offTime = e.offTime;
		onTime = e.onTime;
		type = e.type;
		active = e.active;
		onActive = e.onActive;
		outletId = e.outletId;
		onlyNcl = e.onlyNcl;
		used = e.used;
		expectOffTime = e.expectOffTime;
	}

    /**
     * Each field is written as its String.valueOf form, which readXml parses back with the
     * matching valueOf call.
     */
    void writeXml(Node root, Document doc) {
    	try {
			Element id = doc.createElement("id");
			Element name = doc.createElement("name");
			Element description = doc.createElement("description");
			Element offTime = doc.createElement("offTime");
			Element onTime = doc.createElement("onTime");
			Element type = doc.createElement("type");
			Element active = doc.createElement("active");
			Element onActive = doc.createElement("onActive");
			Element outletId = doc.createElement("outletId");
			Element used = doc.createElement("used");
			Element expectOffTime = doc.createElement("expectOffTime");
			Element shutOS = doc.createElement("shutOS");
			Element onlyNcl = doc.createElement("onlyNcl");

			root.appendChild(id);
			root.appendChild(name);
			root.appendChild(description);
			root.appendChild(offTime);
			root.appendChild(onTime);
			root.appendChild(type);
			root.appendChild(active);
			root.appendChild(onActive);
			root.appendChild(outletId);
			root.appendChild(used);
			root.appendChild(expectOffTime);
			root.appendChild(shutOS);
			root.appendChild(onlyNcl);

			// The id is written out, but readXml ignores this text and assigns a fresh id.
			id.setTextContent(String.valueOf(scheduleId));
			name.setTextContent(this.name);
			description.setTextContent(this.description);
			offTime.setTextContent(String.valueOf(this.offTime));
			onTime.setTextContent(String.valueOf(this.onTime));
			type.setTextContent(String.valueOf(this.type));
			active.setTextContent(String.valueOf(this.active));
			onActive.setTextContent(String.valueOf(this.onActive));
			outletId.setTextContent(String.valueOf(this.outletId));
			used.setTextContent(String.valueOf(this.used));
			expectOffTime.setTextContent(String.valueOf(this.expectOffTime));
			onlyNcl.setTextContent(String.valueOf(this.onlyNcl));
        } catch (DOMException ex) {
        }
    }

    /**
     * Child nodes are matched by name, and any unlisted name, such as whitespace text nodes, is
     * skipped. A field whose element is absent keeps its current value. Bad numeric text throws
     * NumberFormatException, while Boolean.valueOf turns anything other than "true" (in any case)
     * into false.
     */
    void readXml(Node n) {
		NodeList children = n.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if (name.equals("id")) {
            	// The stored id is not reused: each restored entry takes the next counter value,
            	// so ids follow document order.
            	scheduleId = nextId();
            } else if (name.equals("name")) {
                this.name = child.getTextContent();
            } else if (name.equals("description")) {
                this.description = child.getTextContent(); 
            } else if (name.equals("offTime")) {
                this.offTime = Long.valueOf(child.getTextContent());
            } else if (name.equals("onTime")) {
                this.onTime = Long.valueOf(child.getTextContent());
            } else if (name.equals("type")) {
                this.type = Integer.valueOf(child.getTextContent());
            } else if (name.equals("active")) {
                this.active = Boolean.valueOf(child.getTextContent());
            } else if (name.equals("onActive")) {
                this.onActive = Boolean.valueOf(child.getTextContent());
            } else if (name.equals("outletId")) {
                this.outletId = Integer.valueOf(child.getTextContent());
            } else if (name.equals("used")) {
                this.used = Boolean.valueOf(child.getTextContent());
            } else if (name.equals("expectOffTime")) {
                this.expectOffTime = Long.valueOf(child.getTextContent());
            } else if (name.equals("onlyNcl")) {
                this.onlyNcl = Boolean.valueOf(child.getTextContent());
            }
		}
    }
}
