/*
 * Keeps one SystemEvent per EventType in a concurrent map. The constructor registers every type as
 * INFORMATION and OPERATION, then moves three types to SETTING and switches off the tip or log
 * option of others. save and load pass an anonymous Persist to PersistHelper under the name
 * "sys_actions", storing each event's EventTip settings as XML. A stored element is keyed by the
 * type's ordinal, either in an id attribute or in nested id elements.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.event.SystemEvent.EventCategory;
import com.alroza.ppbe.core.event.SystemEvent.EventLevel;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Stores the configuration of each system event type
public class EventRegistry {
    
    /**
     * After construction this holds one entry for each EventType value, and getEvent returns these
     * shared instances, so callers change the registry's state directly.
     */
    protected ConcurrentHashMap<EventType, SystemEvent> actions = new ConcurrentHashMap<EventType, SystemEvent>();
    final String baseDir;
    
    public EventRegistry(String baseDir) {
        this.baseDir = baseDir;
        // Every type has to be registered before the lines below run, because each of them calls
        // getEvent and would throw NullPointerException on a missing entry.
        for (EventType action : EventType.values()) {
            registerOperation(action);
        }
        
        // These three types are the only ones whose category leaves OPERATION; SystemEvent's
        // fields are package-private, so they are set directly.
        getEvent(EventType.MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT).category = SystemEvent.EventCategory.SETTING;
        getEvent(EventType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS).category = SystemEvent.EventCategory.SETTING;
        getEvent(EventType.SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT).category = SystemEvent.EventCategory.SETTING;
        // These are defaults only: load later reads stored settings over them through
        // EventTip.readXml.
        getEvent(EventType.ADD_DEVICE).settings.tipOption.value.setValue(false);
        getEvent(EventType.VMSERVER_ESXHOST_CREATE).settings.tipOption.value.setValue(false);
        getEvent(EventType.VMSERVER_VCENTER_CREATE).settings.tipOption.value.setValue(false);
        getEvent(EventType.SETTING_ALARM_DISABLE).settings.logOption.value.setValue(false);
        getEvent(EventType.SETTING_ALARM_ENABLE).settings.logOption.value.setValue(false);
        getEvent(EventType.RENAME_COMPUTER_OR_EQUIPMENT).settings.logOption.value.setValue(false);
        getEvent(EventType.RENAME_DEVICE).settings.logOption.value.setValue(false);
        getEvent(EventType.RENAME_GROUP_IN_COMPUTERS_AND_EQUIPMENTS).settings.logOption.value.setValue(false);
        getEvent(EventType.RENAME_GROUP_IN_POWER_SUPPLY).settings.logOption.value.setValue(false);
        getEvent(EventType.ADD_COMPUTERS_AND_EQUIPMENTS).settings.logOption.value.setValue(false);
        getEvent(EventType.ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS).settings.logOption.value.setValue(false);
        getEvent(EventType.ADD_GROUP_IN_POWER_SUPPLY).settings.logOption.value.setValue(false);
        getEvent(EventType.MOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS).settings.logOption.value.setValue(false);
        getEvent(EventType.MOVE_GROUP_IN_POWER_SUPPLY).settings.logOption.value.setValue(false);
        getEvent(EventType.MOVE_COMPUTER_OR_EQUIPMENT).settings.logOption.value.setValue(false);
        getEvent(EventType.REMOVE_COMPUTER_OR_EQUIPMENT).settings.logOption.value.setValue(false);
        getEvent(EventType.REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS).settings.logOption.value.setValue(false);
        getEvent(EventType.REMOVE_GROUP_IN_POWER_SUPPLY).settings.logOption.value.setValue(false);
        getEvent(EventType.MUTE).settings.logOption.value.setValue(false);
        getEvent(EventType.LOCATE_OF_COMPUTER).settings.logOption.value.setValue(false);
    }
    
    /**
     * Both helpers pin the level to INFORMATION, so after construction every event starts at that
     * level.
     */
    private void registerOperation(EventType action){
        registerInformation(action, EventCategory.OPERATION);
    }
    
    private void registerInformation(EventType action, EventCategory operation) {
        register(action, EventLevel.INFORMATION, operation);
    }
    
    private void register(EventType action, EventLevel level, EventCategory operation) {
        SystemEvent event = new SystemEvent(action, level, operation);
        // put replaces any entry already held for the same type, so registering a type twice keeps
        // only the newer event.
        actions.put(action, event);
    }

    public SystemEvent getEvent(EventType action) {
        return actions.get(action);
    }

    public Collection<SystemEvent> getAllEvents() {
        // A live view of the map's values, with no fixed order, so store writes the elements in
        // whatever order the map yields.
        return actions.values();
    }
    
    private Persist persister = new Persist() {
        
        @Override
        public void store(Node parent, Document doc) {
            try {
                for (SystemEvent action : getAllEvents()) {
                    EventTip tip = action.getSettings();
                    Element child = doc.createElement("sys_action");
                    // The id is the enum ordinal, so reordering EventType makes stored settings
                    // load onto other types.
                    child.setAttribute("id", String.valueOf(tip.getType().ordinal()));
                    parent.appendChild(child);
                    tip.writeXml(child, doc);
                }
            } catch (DOMException e) {
            }
        }

        @Override
        public void restore(Node node) {
            NodeList nodes = node.getChildNodes();
            for (int i=0; i<nodes.getLength(); i++) {
                // Whitespace text and comment nodes between elements are skipped.
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element child = (Element) nodes.item(i);
                if (child.getNodeName().equals("sys_action")) {
                    // getAttribute returns an empty string when the attribute is absent, and that
                    // empty case selects the nested-element branch.
                    String id = child.getAttribute("id");
                    // read from the id attribute
                    if (id != null && id.length() != 0) {
                        // A non-numeric id makes Integer.valueOf throw NumberFormatException,
                        // which ends the restore at this element.
                        int ordinal = Integer.valueOf(id);
                        EventType action = EventType.fromIndex(ordinal);
                        EventTip tip = getEvent(action).getSettings();
                        if (tip != null) {
                            tip.readXml(child);
                        }
                    } else {
                        // read from id elements
                        NodeList childNode = child.getElementsByTagName("id");
                        for(int j=0; j<childNode.getLength(); j++) {
                            Node description = childNode.item(j);
                            int ordinal = Integer.valueOf(description.getTextContent().trim());
                            EventType action = EventType.fromIndex(ordinal);
                            EventTip tip = getEvent(action).getSettings();
                            if (tip != null){
                                tip.readXml(child);
                            }
                        }
                    }
                }
            }
        }

    };
    
    /**
     * save and load use the same helper name, so load reads what save last wrote under baseDir.
     */
    public void save() {
        PersistHelper helper = new PersistHelper(baseDir, "sys_actions");
        helper.store(persister);
    }
    
    public void load() {
        PersistHelper helper = new PersistHelper(baseDir, "sys_actions");
        helper.restore(persister);
    }
}
