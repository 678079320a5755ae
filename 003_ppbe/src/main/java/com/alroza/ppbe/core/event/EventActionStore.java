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
 * Holds one ActionGroup per category name. Which categories exist is fixed by the module type at
 * construction.
 */
public class EventActionStore {
	Map<String, ActionGroup> actionsByGroup = new HashMap<String, ActionGroup>();
	final String filePath;

	public EventActionStore(String dataPath, String moduleType) {
		// The file name is appended directly, so dataPath must end with a path separator.
		this.filePath = dataPath + "actions.xml";

		// A null or unknown module type leaves the map empty, so every lookup returns null.
		if (moduleType != null && moduleType.equals("agent")) {
			ActionGroup actionsPerGroup = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.NONE.toString(), actionsPerGroup);
		} else if (moduleType != null && moduleType.equals("client")) {
			ActionGroup systemActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.SYSTEM.toString(), systemActions);
			ActionGroup upsActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.UPS.toString(), upsActions);
			ActionGroup pduActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.PDU.toString(), pduActions);
			ActionGroup atsActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.ATS.toString(), atsActions);
		} else if (moduleType != null && moduleType.equals("center")) {
			ActionGroup systemActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.SYSTEM.toString(), systemActions);
			ActionGroup upsActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.UPS.toString(), upsActions);
			ActionGroup pduActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.PDU.toString(), pduActions);
			ActionGroup atsActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.ATS.toString(), atsActions);
			ActionGroup groupActions = new ActionGroup();
			this.actionsByGroup.put(EventCategory2.GROUP.toString(), groupActions);
		}
	}

	public Collection<EventConfig> getActions(EventCategory2 category) {
		ActionGroup group = this.getGroup(category);
		if (group != null)
			return group.getActions();
		else
			return null;
	}

	public EventConfig getAction(EventCategory2 category, int id) {
		ActionGroup group = this.getGroup(category);
		if (group != null)
			return group.getAction(id);
		else
			return null;
	}

	public ActionGroup getGroup(EventCategory2 category) {
		// A null category maps to NONE, which only agent has.
		if (category == null) {
			category = EventCategory2.NONE;
		}
		return this.findGroup(category.toString());
	}

	private ActionGroup findGroup(String name) {
		if (name == null)
			return null;
		else
			return (ActionGroup) this.actionsByGroup.get(name);
	}

	private Collection<ActionGroup> getAllGroups() {
		return actionsByGroup.values();
	}

	private Persist persister = new Persist() {
		@Override
		public void store(Node domNode, Document domDoc) {
			try {
				Iterator iter = actionsByGroup.entrySet().iterator();
				while (iter.hasNext()) {
					Entry entry = (Entry) iter.next();
					String name = (String) entry.getKey();
					ActionGroup group = (ActionGroup) entry.getValue();

					Node node;
					// The NONE group (agent) writes straight into the root node. Every other
					// category gets its own child element named after it.
					if (name.equals(EventCategory2.NONE.toString())) {
						node = domNode;
					} else {
						node = domDoc.createElement(name);
						domNode.appendChild(node);
					}

					group.writeXml(node, domDoc);
				}
			} catch (DOMException de) {
			}
		}

		@Override
		public void restore(Node domNode) {
			// Agent reads its single group from the root itself.
			ActionGroup group = getGroup(EventCategory2.NONE);
			if (group != null) {
				group.readXml(domNode);
			} else {
				boolean isReaded = false;
				NodeList children = domNode.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Element child = (Element) children.item(i);
					String groupName = child.getNodeName();

					// Child elements whose names match no group are ignored.
					if (findGroup(groupName) != null) {
						findGroup(groupName).readXml(child);
						isReaded = true;
					}
				}
				// no per-category element found: every category reads from the root node
				if (isReaded == false) {
					// Only SYSTEM, UPS, PDU and ATS read the root here, so a GROUP group stays as
					// constructed.
					group = getGroup(EventCategory2.SYSTEM);
					if (group != null) {
						group.readXml(domNode);
					}

					group = getGroup(EventCategory2.UPS);
					if (group != null) {
						group.readXml(domNode);
					}

					group = getGroup(EventCategory2.PDU);
					if (group != null) {
						group.readXml(domNode);
					}

					group = getGroup(EventCategory2.ATS);
					if (group != null) {
						group.readXml(domNode);
					}

				}
			}
		}
	};

	public void save() {
		// The root element is named "actions", and load() restores it under the same name.
		new PersistHelper(this.filePath, "actions").store(this.persister);
	}

	public void load() {
		new PersistHelper(this.filePath, "actions").restore(this.persister);
	}
}
