/*
 * Keeps one action entry per ActionType and saves or loads their states as XML. The constructor
 * first registers every type with INFORMATION level and OPERATION mode. It then switches three
 * types to SETTING mode and turns off admin or user access for a fixed set of types. store and
 * restore hand the anonymous Persist to a PersistHelper keyed by module name and "sys_actions".
 * That Persist writes one "sys_action" element per entry and reads the elements back into the
 * matching entry states.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionRegistry {
	/**
	 * Keyed by type. Once the constructor has run, getAction returns an entry for every ActionType
	 * constant.
	 */
	protected ConcurrentHashMap<ActionType, ActionEntry> actions =
			new ConcurrentHashMap<ActionType, ActionEntry>();
	final String moduleName;
	
	public ActionRegistry(String moduleName) {
		this.moduleName=moduleName;

		for (ActionType a : ActionType.values()) {
			registerOperation(a);
		}
		
		// These changes must come after the registration loop, because getAction returns null for
		// a type that is not yet in the map.
		getAction(ActionType.MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT).mode
				= ActionEntry.Mode.SETTING;
		getAction(ActionType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS).mode
				= ActionEntry.Mode.SETTING;
		getAction(ActionType.SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT).mode
				= ActionEntry.Mode.SETTING;

		getAction(ActionType.ADD_DEVICE).access.adminAccess.enabled.setValue(false);

		getAction(ActionType.VMSERVER_ESXHOST_CREATE).access.adminAccess.enabled.setValue(false);
		getAction(ActionType.VMSERVER_VCENTER_CREATE).access.adminAccess.enabled.setValue(false);
		// From here down only user access is switched off. Admin access for these types keeps
		// whatever default ActionEntry gives it.
		getAction(ActionType.SETTING_ALARM_DISABLE).access.userAccess.enabled.setValue(false);
		getAction(ActionType.SETTING_ALARM_ENABLE).access.userAccess.enabled.setValue(false);
		getAction(ActionType.RENAME_COMPUTER_OR_EQUIPMENT).access.userAccess.enabled.setValue(false);
		getAction(ActionType.RENAME_DEVICE).access.userAccess.enabled.setValue(false);
		getAction(ActionType.RENAME_GROUP_IN_POWER_SUPPLY).access.userAccess.enabled.setValue(false);
		getAction(ActionType.ADD_COMPUTERS_AND_EQUIPMENTS).access.userAccess.enabled.setValue(false);
		getAction(ActionType.ADD_GROUP_IN_POWER_SUPPLY).access.userAccess.enabled.setValue(false);
		getAction(ActionType.MOVE_GROUP_IN_POWER_SUPPLY).access.userAccess.enabled.setValue(false);
		getAction(ActionType.MOVE_COMPUTER_OR_EQUIPMENT).access.userAccess.enabled.setValue(false);
		getAction(ActionType.REMOVE_COMPUTER_OR_EQUIPMENT).access.userAccess.enabled.setValue(false);
		getAction(ActionType.REMOVE_GROUP_IN_POWER_SUPPLY).access.userAccess.enabled.setValue(false);
		getAction(ActionType.MUTE).access.userAccess.enabled.setValue(false);
		getAction(ActionType.LOCATE_OF_COMPUTER).access.userAccess.enabled.setValue(false);
	}
	
	private void registerOperation(ActionType id) {
		registerWithMode(id, ActionEntry.Mode.OPERATION);
	}
	
	private void registerWithMode(ActionType id, ActionEntry.Mode mode) {
		registerEntry(id, ActionEntry.Level.INFORMATION, mode);
	}
	
	private void registerEntry(final ActionType type, ActionEntry.Level lvl, ActionEntry.Mode mode) {
		ActionEntry e = new ActionEntry(type, lvl, mode);
		actions.put(type, e);
	}
	
	public ActionEntry getAction(ActionType id) {
		return actions.get(id);
	}
	
	public Collection<ActionEntry> all() {
		// Returns the live values view of the concurrent map. Iterating it while entries change
		// does not throw.
		return actions.values();
	}

	public void store() {
		// A new helper is built on each call with the same module and key, so store and restore
		// work on the same stored data.
		new PersistHelper(moduleName, "sys_actions").store(persistence);
	}
	
	public void restore() {
		new PersistHelper(moduleName, "sys_actions").restore(persistence);
	}
	
	private Persist persistence = new Persist() {
		@Override
		public void store(Node parent, Document doc) {
			try {
			for (ActionEntry e : all()) {
				ActionState s = e.getState();				
				Element actionElement = doc.createElement("sys_action");
				// The id attribute is the enum ordinal, so stored data depends on the declaration
				// order of the ActionType constants.
				actionElement.setAttribute("id", String.valueOf(s.getType().ordinal()));				
				parent.appendChild(actionElement);				
				s.store(actionElement, doc);
			}
			} catch (DOMException de) {
			}
		}

		@Override
		public void restore(Node parent) {
			NodeList actionsNodeList = parent.getChildNodes();
			
			for (int i = 0; i < actionsNodeList.getLength(); ++i) {
				Element actionNode = (Element) actionsNodeList.item(i);
				// Child nodes with any other name are skipped.
				if (!actionNode.getNodeName().equals("sys_action"))
				{
					continue;
				}
				
				String actionId = actionNode.getAttribute("id");
				
				// getAttribute returns an empty string when the attribute is absent. This branch
				// handles entries whose id is a nested "id" element, and that element, not the
				// action node, is passed to the state's restore.
				if (actionId == null || actionId.length() == 0)
				{
					// Only the first "id" child element is considered.
					NodeList idList = actionNode.getElementsByTagName("id");
					if (idList.getLength() > 0) {
						Node id = idList.item(0);
						
						// Integer.valueOf throws NumberFormatException on non-numeric text, and
						// that exception leaves restore.
						ActionState a = getAction(ActionType.fromValue(Integer.valueOf(id.getTextContent().trim()))).getState();
						if (a != null) {
							a.restore(id);
						}
					}
					continue;
				}
				
				// The attribute value goes through ActionType.fromValue. Entries whose state is
				// null are skipped.
				ActionState a = getAction(ActionType.fromValue(Integer.valueOf(actionId))).getState();
				if (a == null) {
					continue;
				}
				a.restore(actionNode);
			}
		}
	};

}
