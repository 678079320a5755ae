/*
 * Holds the action catalogs for one agent, keyed by the string form of a DeviceType, and saves
 * them to and loads them from one XML file. The constructor decides once, from the agent type
 * string, which keys exist. getActionSet, listActions and findAction return null for any key not
 * created then. store and restore2 both pass the inner Persist object to a PersistHelper built on
 * the same file name and the tag "actions", so the layout its store callback writes is the one its
 * restore callback reads.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One EventCatalog per DeviceType key, chosen once by agent type, saved to and read from a
 * single actions file.
 */
public class ActionMap {
    /**
     * Filled in the constructor, one fresh EventCatalog per key. store writes one group per entry,
     * and restore only fills keys that are already present here.
     */
    Map<String, EventCatalog> actionsByType = new HashMap<String, EventCatalog>();
    final String filePrefix;

    public ActionMap(String prefix, String agentType) {
        // The prefix is joined with no separator added, so a prefix of "data_" gives
        // "data_actions.xml".
        this.filePrefix = prefix + "actions.xml";
        
        // The match is case-sensitive. "local" gets a single NONE catalog, "remote" gets SYSTEM,
        // UPS, PDU and ATS, and "management" gets those four plus GROUP. A null or any other agent
        // type leaves the map empty, so every lookup then returns null.
        if (agentType != null && agentType.equals("local")) {
            EventCatalog actionCatalog;

            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.NONE.toString(), actionCatalog);
        } else if (agentType != null && agentType.equals("remote")) {
            EventCatalog actionCatalog =null;

            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.SYSTEM.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.UPS.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.PDU.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.ATS.toString(), actionCatalog);
        } else if (agentType != null && agentType.equals("management")) {
            EventCatalog actionCatalog;

            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.SYSTEM.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.UPS.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.PDU.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.ATS.toString(), actionCatalog);
            actionCatalog = new EventCatalog();
            this.actionsByType.put(DeviceType.GROUP.toString(), actionCatalog);
        }
    }

    /**
     * Returns whatever EventCatalog.all() yields for that type, or null when this agent has no
     * catalog for it. A null type is read as NONE by getActionSet.
     */
    public Collection<Event> listActions(DeviceType actionType) {
        EventCatalog actionCatalog;

        actionCatalog = this.getActionSet(actionType);
        if (actionCatalog != null) {
            return actionCatalog.all();
        }

        return null;
    }

    /**
     * Delegates to findById on the type's catalog. It returns null when the type has no catalog,
     * for example UPS on a local agent.
     */
    public Event findAction(DeviceType actionType, int actionId) {
        EventCatalog actionCatalog;

        actionCatalog = this.getActionSet(actionType);
        if (actionCatalog != null) {
            return actionCatalog.findById(actionId);
        }

        return null;
    }
    
    /**
     * A null type becomes NONE. So getActionSet(null) returns the single catalog on a local agent
     * and null on remote or management agents.
     */
    public EventCatalog getActionSet(DeviceType actionType) {
        if (actionType == null) {
            actionType = DeviceType.NONE;
        }
        return this.lookupSet(actionType.toString());
    }

    private EventCatalog lookupSet(String key) {
        EventCatalog actionCatalog;

        if (key == null) {
            return null;
        }
        
        actionCatalog = this.actionsByType.get(key);

        return actionCatalog;
    }
    
    /**
     * A new helper is built on each call with the same file name and tag that restore2 uses. This
     * shared pair is what lets a stored file be read back.
     */
    public void store() {
        PersistHelper helper = new PersistHelper(this.filePrefix, "actions");
        helper.store(this.persistence);
    }
    
    /**
     * Returns PersistHelper.restore's int result unchanged. The catalogs are filled in place, so
     * only keys created by the constructor receive data.
     */
    public int restore2() {
        PersistHelper helper = new PersistHelper(this.filePrefix, "actions");
        return helper.restore(this.persistence);
    }
    
    /**
     * Anonymous Persist that reads and writes the enclosing instance's map through ActionMap.this.
     */
    private Persist persistence = new Persist() {
        @Override
        public void store(Node root, Document doc) {
            try {
                // HashMap iteration order is unspecified, so set elements may appear under the
                // root in any order. restore matches them by name, not by position.
                for (Map.Entry<String, EventCatalog> entry : ActionMap.this.actionsByType.entrySet()) {
                    String key = entry.getKey();
                    EventCatalog value = entry.getValue();
                    // the NONE set is written directly under the root, every other set in its own element
                    Node actionSetNode = root;
                    if (!key.equals(DeviceType.NONE.toString())) {
                        // The element name is the key string itself. restore looks it up as it
                        // stands when it matches none of the names it translates.
                        actionSetNode = doc.createElement(key);
                        root.appendChild(actionSetNode);
                    }

                    value.store(actionSetNode, doc);
                }
            } catch (DOMException e) {
            }
        }

        @Override
        public void restore(Node root) {
            // A NONE catalog exists only for the local agent type. Mirroring store, which writes
            // NONE straight under the root, the whole root is restored into it.
            EventCatalog actionCatalog = ActionMap.this.getActionSet(DeviceType.NONE);
            if (actionCatalog != null) {
                actionCatalog.restore(root);
            } else {
                boolean isEntry = false;
                NodeList sets = root.getChildNodes();
                for (int i = 0; i < sets.getLength(); i += 1) {
                    // Each child is treated as a set element. Its name is translated to a
                    // DeviceType key when it is one of the six listed names, and otherwise used as
                    // written.
                    Element setElem = (Element) sets.item(i);
                    String key = setElem.getNodeName();
                    // For example, an element named upsActions fills the UPS catalog, and so does
                    // an element named with the UPS key string itself, which falls through
                    // unchanged.
                    if (key.equals("none")) {
                        key = DeviceType.NONE.toString();
                    } else if (key.equals("systemActions")) {
                        key = DeviceType.SYSTEM.toString();
                    } else if (key.equals("upsActions")) {
                        key = DeviceType.UPS.toString();
                    } else if (key.equals("pduActions")) {
                        key = DeviceType.PDU.toString();
                    } else if (key.equals("atsActions")) {
                        key = DeviceType.ATS.toString();
                    } else if (key.equals("groupActions")) {
                        key = DeviceType.GROUP.toString();
                    }
                    // Names with no catalog on this agent are skipped. A file written by a
                    // management agent and read by a remote one therefore drops its GROUP set.
                    if (ActionMap.this.lookupSet(key) != null) {
                        ActionMap.this.lookupSet(key).restore(setElem);
                        isEntry = true;
                    }
                }
                if (!isEntry) {// no category elements found: restore each set from the root itself
                    // This fallback covers SYSTEM, UPS, PDU and ATS only, each reading the whole
                    // root on its own. A GROUP catalog is left untouched.
                    actionCatalog = ActionMap.this.getActionSet(DeviceType.SYSTEM);
                    if (actionCatalog != null) {
                        actionCatalog.restore(root);
                    }
                    actionCatalog = ActionMap.this.getActionSet(DeviceType.UPS);
                    if (actionCatalog != null) {
                        actionCatalog.restore(root);
                    }
                    actionCatalog = ActionMap.this.getActionSet(DeviceType.PDU);
                    if (actionCatalog != null) {
                        actionCatalog.restore(root);
                    }
                    actionCatalog = ActionMap.this.getActionSet(DeviceType.ATS);
                    if (actionCatalog != null) {
                        actionCatalog.restore(root);
                    }
                }
            }
        }
    };
}
