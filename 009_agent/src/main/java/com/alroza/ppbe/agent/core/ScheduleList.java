/*
 * Keeps schedule entries in a Vector and saves or loads them through a PersistHelper built from
 * rootName and "schedules". Saving writes one "schedule" element per entry under the given root,
 * each filled in by the entry itself. Restoring clears the list and rebuilds it from those
 * elements in document order. getSchedules, store and restoreSchedules all synchronize on this
 * object.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains a vector of ScheduleEntry objects.
 * It also provides methods to store itself to the file system
 * and to restore itself from the file system.
 */
public class ScheduleList {
	public static final int TYPE_ONCE = 0;
    public static final int TYPE_DAILY = 1;
    public static final int TYPE_WEEKLY = 2;
    
    public static final long DAY_MILLIS = 24*60*60*1000L;
    public static final long WEEK_MILLIS = 7*24*60*60*1000L;
    
    final Vector<ScheduleEntry> schedules;
    final String rootName;
    
    public ScheduleList(String rootName) {
    	schedules = new Vector<ScheduleEntry>();
    	this.rootName = rootName;
    }
    
    /**
     * Returns a fresh array, zero-length when empty; the entry objects in it are the same ones the
     * list holds.
     */
    public synchronized ScheduleEntry[] getSchedules() {
    	if (schedules.isEmpty())
    		return new ScheduleEntry[0];
    	
    	ScheduleEntry[] entries = new ScheduleEntry[schedules.size()];
    	for (int i = 0; i < schedules.size(); ++i)
    	    entries[i] = schedules.get(i);
    	return entries;
    }
    
    synchronized void store() {
    	PersistHelper helper = new PersistHelper(rootName, "schedules");
    	helper.store(persist);
    }
    
    public synchronized int restoreSchedules() {
    	PersistHelper helper = new PersistHelper(rootName, "schedules");
    	// Returns the result of PersistHelper.restore unchanged.
    	return helper.restore(persist);
    }
    
    Persist persist = new Persist() {
    	public void store(Node root, Document document) {
    		try {
    			// A DOMException ends the loop without being reported, leaving the elements
    			// already appended in the document.
    			for (ScheduleEntry e : schedules) {
				    Element element = document.createElement("schedule");
				    root.appendChild(element);
				    e.storeTo(element, document);
				}
			} catch (DOMException e) {
			}
    	}
    	
    	public void restore(Node root) {
    		// Resets the static ScheduleEntry.idCounter before any entry is created, then drops
    		// the current entries.
    		ScheduleEntry.idCounter = 0;
    		schedules.clear();
    		
    		NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); ++i) {
				Node node = children.item(i);
				String nodeName = node.getNodeName();
				
				// Children with any other node name, such as text nodes, are skipped.
				if (nodeName.equals("schedule")) {
					ScheduleEntry entry = new ScheduleEntry();
					entry.restoreFrom(node);
					schedules.add(entry);
				}
			}
    	}
    };
}
