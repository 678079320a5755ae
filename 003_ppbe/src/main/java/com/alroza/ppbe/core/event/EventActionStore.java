/*
 * Keeps one catalog of event actions per device-category name and saves or loads all of them as a
 * single XML file, actions.xml, under the given data path. The constructor fills the map: one NONE
 * catalog for "agent", SYSTEM, UPS, PDU and ATS for "client", and those four plus GROUP for
 * "center". Any other or null module type leaves the map empty, so every lookup returns null. save
 * and load each hand the private Persist to a new PersistHelper, which calls back into store or
 * restore with the DOM root node.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one EventCatalog per category name. Which categories exist is fixed by the module type at
 * construction.
 */
public class EventActionStore {
	/**
	 * Keyed by DeviceType.toString(). Because it is a HashMap, store walks the categories in no
	 * fixed order, so the child elements in the file may come out in any order.
	 */
	Map<String, EventCatalog> actionsByGroup = new HashMap<String, EventCatalog>();
	final String filePath;

	public EventActionStore(String dataPath, String moduleType) {
		// dataPath is joined with no separator, so it must already end with one; "data/" gives
		// "data/actions.xml".
		this.filePath = dataPath + "actions.xml";

		if (moduleType != null && moduleType.equals("agent")) {
			EventCatalog actionsPerGroup = new EventCatalog();
			this.actionsByGroup.put(DeviceType.NONE.toString(), actionsPerGroup);
		} else if (moduleType != null && moduleType.equals("client")) {
			EventCatalog systemActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.SYSTEM.toString(), systemActions);
			EventCatalog upsActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.UPS.toString(), upsActions);
			EventCatalog pduActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.PDU.toString(), pduActions);
			EventCatalog atsActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.ATS.toString(), atsActions);
		} else if (moduleType != null && moduleType.equals("center")) {
			EventCatalog systemActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.SYSTEM.toString(), systemActions);
			EventCatalog upsActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.UPS.toString(), upsActions);
			EventCatalog pduActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.PDU.toString(), pduActions);
			EventCatalog atsActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.ATS.toString(), atsActions);
			EventCatalog groupActions = new EventCatalog();
			this.actionsByGroup.put(DeviceType.GROUP.toString(), groupActions);
		}
	}

	/**
	 * Returns null, not an empty collection, when this module type has no catalog for the
	 * category, e.g. getActions(GROUP) on a client store.
	 */
	public Collection<Event> getActions(DeviceType category) {
		EventCatalog group = this.getGroup(category);
		if (group != null)
			return group.all();
		else
			return null;
	}

	/**
	 * Returns null when the category has no catalog; otherwise the lookup is left to the catalog's
	 * findById.
	 */
	public Event getAction(DeviceType category, int id) {
		EventCatalog group = this.getGroup(category);
		if (group != null)
			return group.findById(id);
		else
			return null;
	}

	/**
	 * A null category falls back to NONE, which only an agent store holds; on client and center
	 * stores it therefore yields null.
	 */
	public EventCatalog getGroup(DeviceType category) {
		if (category == null) {
			category = DeviceType.NONE;
		}
		return this.findGroup(category.toString());
	}

	private EventCatalog findGroup(String name) {
		if (name == null)
			return null;
		else
			return this.actionsByGroup.get(name);
	}

	private Collection<EventCatalog> getAllGroups() {
		return actionsByGroup.values();
	}

	/**
	 * Defines the XML layout for the file. The NONE catalog is written straight into the root
	 * node, and every other catalog goes into a child element whose tag is its category key.
	 */
	private Persist persister = new Persist() {
		@Override
		public void store(Node domNode, Document domDoc) {
			try {
				Iterator iter = actionsByGroup.entrySet().iterator();
				while (iter.hasNext()) {
					Entry entry = (Entry) iter.next();
					String name = (String) entry.getKey();
					EventCatalog group = (EventCatalog) entry.getValue();

					Node node;
					if (name.equals(DeviceType.NONE.toString())) {
						node = domNode;
					} else {
						node = domDoc.createElement(name);
						domNode.appendChild(node);
					}

					group.store(node, domDoc);
				}
			} catch (DOMException de) {
			}
		}

		@Override
		public void restore(Node domNode) {
			// An agent store reads its single catalog from the root node, matching the way store
			// wrote it.
			EventCatalog group = getGroup(DeviceType.NONE);
			if (group != null) {
				group.restore(domNode);
			} else {
				boolean isReaded = false;
				// Otherwise each element child whose tag equals a category key restores that
				// catalog, and children with unknown tags are skipped.
				NodeList children = domNode.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
						continue;
					Element child = (Element) children.item(i);
					String groupName = child.getNodeName();

					if (findGroup(groupName) != null) {
						findGroup(groupName).restore(child);
						isReaded = true;
					}
				}
				// no per-category element found: every category reads from the root node
				if (isReaded == false) {
					// This fallback covers SYSTEM, UPS, PDU and ATS only, so a center's GROUP
					// catalog keeps its constructed contents.
					group = getGroup(DeviceType.SYSTEM);
					if (group != null) {
						group.restore(domNode);
					}

					group = getGroup(DeviceType.UPS);
					if (group != null) {
						group.restore(domNode);
					}

					group = getGroup(DeviceType.PDU);
					if (group != null) {
						group.restore(domNode);
					}

					group = getGroup(DeviceType.ATS);
					if (group != null) {
						group.restore(domNode);
					}

				}
			}
		}
	};

	/**
	 * save and load build a fresh PersistHelper on each call, with the same root element name
	 * "actions" for both.
	 */
	public void save() {
		new PersistHelper(this.filePath, "actions").store(this.persister);
	}

	public void load() {
		new PersistHelper(this.filePath, "actions").restore(this.persister);
	}
}
