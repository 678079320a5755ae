package com.alroza.ppbe.core.event;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one ActionEntry per EventType and saves or restores their settings under "sys_actions" in
 * the named store.
 */
public class ActionRegistry {

	protected ConcurrentHashMap<EventType, ActionEntry>  actions = new ConcurrentHashMap<EventType, ActionEntry>();
	final String  storeName;

	public ActionRegistry( String name )	{
		this.storeName = name;

		// Register every action type as an operation, then mark the setting ones.
		EventType[]list = EventType.values();

		for ( EventType entry : list )	{
			addOperation( entry );
		}

		// These lookups depend on the loop above having registered every EventType first; run
		// before it, get() would return null and throw.
		actions.get(EventType.MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT).kind = ActionEntry.ActionKind.SETTING;
		actions.get(EventType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS).kind = ActionEntry.ActionKind.SETTING;
		actions.get(EventType.SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT).kind = ActionEntry.ActionKind.SETTING;
		// Only defaults: the create actions start with the message tip off, the ones below
		// with the log off, and restore() may overwrite them.
		actions.get(EventType.ADD_DEVICE).settings.messageTip.enabled.setValue(false);
		actions.get(EventType.VMSERVER_ESXHOST_CREATE).settings.messageTip.enabled.setValue(false);
		actions.get(EventType.VMSERVER_VCENTER_CREATE).settings.messageTip.enabled.setValue(false);
		actions.get(EventType.SETTING_ALARM_DISABLE).settings.log.enabled.setValue(false);
		actions.get(EventType.SETTING_ALARM_ENABLE).settings.log.enabled.setValue(false);
		actions.get(EventType.RENAME_COMPUTER_OR_EQUIPMENT).settings.log.enabled.setValue(false);
		actions.get(EventType.RENAME_DEVICE).settings.log.enabled.setValue(false);
		actions.get(EventType.RENAME_GROUP_IN_POWER_SUPPLY).settings.log.enabled.setValue(false);
		actions.get(EventType.ADD_COMPUTERS_AND_EQUIPMENTS).settings.log.enabled.setValue(false);
		actions.get(EventType.ADD_GROUP_IN_POWER_SUPPLY).settings.log.enabled.setValue(false);
		actions.get(EventType.MOVE_GROUP_IN_POWER_SUPPLY).settings.log.enabled.setValue(false);
		actions.get(EventType.MOVE_COMPUTER_OR_EQUIPMENT).settings.log.enabled.setValue(false);
		actions.get(EventType.REMOVE_COMPUTER_OR_EQUIPMENT).settings.log.enabled.setValue(false);
		actions.get(EventType.REMOVE_GROUP_IN_POWER_SUPPLY).settings.log.enabled.setValue(false);
		actions.get(EventType.MUTE).settings.log.enabled.setValue(false);
		actions.get(EventType.LOCATE_OF_COMPUTER).settings.log.enabled.setValue(false);
	}

	private void addOperation( EventType id )		{
		addOfKind(id, ActionEntry.ActionKind.OPERATION);
	}

	private void addOfKind(EventType id, ActionEntry.ActionKind kind) {
		register(id, ActionEntry.ActionLevel.INFORMATION, kind);
	}

	private void register( EventType id, ActionEntry.ActionLevel level, ActionEntry.ActionKind kind )	{
		ActionEntry action = new ActionEntry(id, level, kind);
		// A second registration for the same id replaces the first entry.
		actions.put(id, action);
	}
	/**
	 * Find the ActionEntry for the ID specified. null if not found!
	 */
	public ActionEntry  findAction( EventType id )		{
		ActionEntry action = actions.get(id);
		return action;
	}

	/**
	 *   Enumerate all registered actions.
	 * @return All registered ActionEntry objects.
	 */
	@SuppressWarnings("boxing")
	public Collection< ActionEntry> all()	{

		// This is the map's live values view, so it shows later changes and can be iterated while
		// the map is updated without ConcurrentModificationException.
		return actions.values();
	}

	public void store() {
		PersistHelper helper = new PersistHelper( this.storeName, "sys_actions");

		helper.store(persister);
	}
	/*
	 * Restore the state of registry from the permanent store.
	 */
	public void restore() {

		PersistHelper helper = new PersistHelper( this.storeName, "sys_actions");

		helper.restore(persister);
	}

	/**
	 * Writes one "sys_action" element per registered action and nests that action's settings
	 * inside it.
	 */
	private Persist persister = new Persist()	{
			@Override
			public void store(Node root, Document doc) {
				try {
					Collection<ActionEntry> actions = all();

					for (Iterator<ActionEntry> i = actions.iterator(); i.hasNext();) {
						ActionEntry action = i.next();
						NotificationSettings settings = action.getSettings();

						Element e = doc.createElement("sys_action");
						// The id is the enum ordinal, so reordering EventType constants makes
						// saved entries load onto different actions.
						e.setAttribute("id", String.valueOf(settings.getType().ordinal()) );
						root.appendChild(e);

						settings.store(e, doc);
					}
				} catch (DOMException err) {
				}
			}

			@Override
			public void restore( Node root )	{
				NodeList     children = root.getChildNodes();

				for (int i = 0; i < children.getLength(); i++) {

					if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
						continue;
					Element child = (Element) children.item(i);
					if ( child.getNodeName().equals("sys_action") ) {
						String  idAttribute = child.getAttribute("id");

						// An entry with a non-empty id attribute restores its settings from the
						// element itself.
						if ((idAttribute != null) && (idAttribute.length() != 0)) {
							EventType productType = EventType.fromIndex(Integer.valueOf(idAttribute));

							NotificationSettings settings = findAction(productType).getSettings();

							if ( settings != null ) settings.restore(child);
						}
						else {
							NodeList targetList = child.getElementsByTagName("id");

							// Only the first "id" element is used.
							if (targetList.getLength() > 0) {
								Node sysConf = targetList.item(0);

								EventType productType = EventType.fromIndex(Integer.valueOf(sysConf.getTextContent().trim()));

								NotificationSettings settings = findAction(productType).getSettings();

								if ( settings != null ) settings.restore(child);
							}
						}
					}
				}
			}
	};


}
