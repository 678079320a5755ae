/*
 * Fills a presentation node for a single load: identity, parent by view, node type from the load
 * type, a context menu and a status brief. It extends EventConditionBuilder and uses the inherited
 * nodeStates, inventory and conditionForCode. fillNode also registers unseen node ids in the view
 * state and restores the expanded flag of known ones, and addLoadNodes runs it over a list.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.CounterFlag;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Event;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.State;
import com.alroza.ppbe.center.core.xml.management.present.AlertLevel;
import com.alroza.ppbe.center.core.xml.management.present.Brief;
import com.alroza.ppbe.center.core.xml.management.present.ContextMenu;
import com.alroza.ppbe.center.core.xml.management.present.Description;
import com.alroza.ppbe.center.core.xml.management.present.MenuItem;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.NodeType;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LoadNodeBuilder extends EventConditionBuilder {

	public LoadNodeBuilder(ViewState nodeStates, FacilityStore inventory, i18nMessages messages,
			ConcurrentHashMap<Integer, EventItem> eventItems) {

		super(nodeStates, inventory, messages, eventItems);
	}

	public Node fillNode(Load l, Node n) {


		ManagementView view = nodeStates.getView();
		n.setName(l.getName());
		n.setId(l.getId());
		n.setOutletId(l.getOutletId());


		// DEVICE parents the load to its device and LOAD to its first group id as stored; other
		// views keep whatever parent the caller set.
		switch (view) {
		case DEVICE:
			n.setParentId(l.getDeviceId());
			break;
		case LOAD:
			if (!l.getBelongGroupIds().isEmpty()) {
				n.setParentId(l.getBelongGroupIds().get(0));
			}
			break;
		default:
		}


		// The menu is built against the owning device as found in the inherited inventory.
		n.setContextMenu(buildContextMenu(view, l, inventory.getDevice(l.getDeviceId())));


		// Unavailable loads become TYPE_EMPTY and get no IP; load types without a case leave the
		// node type unset.
		if (!l.isAvailable())
			n.setType(NodeType.TYPE_EMPTY);
		else {
			switch (l.getType()) {
			case EQUIPMENT:
				n.setType(NodeType.TYPE_EQUIPMENT);
				break;
			case CLIENT:
				n.setType(NodeType.TYPE_CLIENT);
				break;
			case AGENT:
				n.setType(NodeType.TYPE_AGENT);
				break;
			case PDU:
				n.setType(NodeType.TYPE_PDU_LOAD);
				break;
			case ATS:
				n.setType(NodeType.TYPE_ATS_LOAD);
				break;
			case ESXIHOST:
				n.setType(NodeType.TYPE_ESX);
				break;
			case VCENTER:
				n.setType(NodeType.TYPE_VCENTER);
				break;
			default:
				break;
			}
			if (l.getAddress() != null)
				n.setIp(l.getAddress());

		}

		// A known id restores its expanded state; a first-seen id is registered through addNode
		// and leaves expanded unset.
		CounterFlag counterFlag = nodeStates.getNode(n.getId());
		if (null != counterFlag) {
			n.setExpanded(counterFlag.isEnabled());
		} else {
			nodeStates.addNode(n.getId());
		}

		// buildBrief returns null for unavailable loads, so those nodes carry no brief.
		Brief brief = buildBrief(l);
		if (brief != null)
			n.setBrief(brief);

		return n;
	}

	private ContextMenu buildContextMenu(ManagementView view, Load l, Device device) {

		ContextMenu menu = new ContextMenu();
		MenuItem disabled = new MenuItem();
		MenuItem menuDeviceReady = new MenuItem();
		MenuItem menuRequired = new MenuItem();


		disabled.setEnabled(l.isUntouched());
		// menuDeviceReady is enabled only while the load is not untouched and menuRequired always
		// is; each instance is shared by several actions.
		menuDeviceReady.setEnabled(!l.isUntouched());
		menuRequired.setEnabled(true);


		// The outlet is looked up before the early return below.
		Outlet o = CenterContext.getInstance().getOutlet2(device, l.getOutletId());


		// Unavailable or EMPTY loads get only the Details action.
		if ((!l.isAvailable() || l.getType() == LoadType.EMPTY)) {
			menu.setDetails(menuRequired);
			return menu;
		}

		// The event is null when the device has no state; isLocalCommLost is a Boolean and is
		// checked for null before unboxing.
		Event event = (device.getState() != null) ? device.getState().getEvent() : null;


		switch (l.getType()) {
		case EQUIPMENT:
		case PDU:
		case ATS:
			menu.setRename(menuRequired);

			break;

		// For CLIENT and AGENT loads these actions follow menuDeviceReady, and Locate is swapped
		// for a disabled item when local communication is lost.
		case CLIENT:
		case AGENT:
			menu.setLocate(menuDeviceReady);
			menu.setShutdown(menuDeviceReady);
			menu.setRestart(menuDeviceReady);
			menu.setRename(menuDeviceReady);

			if ((event != null) && (event.isLocalCommLost() != null) && event.isLocalCommLost()) {
				MenuItem disabledLocate = new MenuItem();
				disabledLocate.setEnabled(false);
				menu.setLocate(disabledLocate);
			}

			break;
		default:
		}


		// Power actions are set only for handleable outlets. An untouched device or lost
		// communication disables them all, with PowerOn left unset for AGENT devices. Otherwise
		// they follow the outlet state: an outlet that is on gets PowerOn disabled and PowerOff
		// and PowerCycle enabled.
		if ((o != null) && o.isHandleable()) {
			if (device.isUntouched() || ((event != null) && (event.isLocalCommLost() != null) && event.isLocalCommLost())) {
				MenuItem disabled1 = new MenuItem();
				disabled1.setEnabled(false);
				if (device.getType() != DeviceType.AGENT)
					menu.setPowerOn(disabled1);
				menu.setPowerOff(disabled1);
				menu.setPowerCycle(disabled1);
			} else {
				MenuItem lx = new MenuItem();
				MenuItem ly = new MenuItem();
				lx.setEnabled(!o.isOn());
				ly.setEnabled(o.isOn());
				menu.setPowerOn(lx);
				menu.setPowerOff(ly);
				menu.setPowerCycle(ly);

			}
		}


		// The Move action depends on the load type in the DEVICE view; the LOAD view allows Move
		// and Remove, and other views set neither.
		if (view == ManagementView.DEVICE) {
			switch (l.getType()) {
			case EQUIPMENT:
				menu.setMove(menuRequired);
				break;
			case CLIENT:
			case AGENT:
			case ESXIHOST:
			case VCENTER:
			case EMPTY:
				menu.setMove(menuDeviceReady);
				break;
			default:
				menu.setMove(null);
				break;
			}
		} else if (view == ManagementView.LOAD) {
			menu.setMove(menuRequired);
			menu.setRemove(menuRequired);
		}

		// Every load that passes the early return ends with Details enabled.
		menu.setDetails(menuRequired);
		return menu;
	}

	/**
	 * Computes the alert level and description in priority order. Unavailable loads get null. An
	 * untouched load starts with ALERT_UNTOUCHED and code 87, then each later branch replaces
	 * both: the shutdown flag, device power-off, an untouched device with an EQUIPMENT load, and
	 * finally an outlet that is off.
	 */
	private Brief buildBrief(Load l) {

		Brief brief = new Brief();
		Description description = new Description();

		if (!l.isAvailable())
			return null;

		brief.setAlertLevel(AlertLevel.ALERT_NORMAL);
		// The device is read from the CenterContext facility structure, not from the inherited
		// inventory.
		Device device = CenterContext.getInstance().getFacilityStructure().getDevice(l.getDeviceId());
		State state = device.getState();

		if (l.isUntouched()) {
			brief.setAlertLevel(AlertLevel.ALERT_UNTOUCHED);
			description.setCommunicationFail(conditionForCode(87));

			if ((l.isShutdown() != null) && l.isShutdown()) {             
				brief.setAlertLevel(AlertLevel.ALERT_SHUTDOWN);
				description.setCommunicationFail(conditionForCode(9997));
			} else if ((state != null) && (state.isPowerOff() != null) && state.isPowerOff()) {  
				if (l.getType() == LoadType.EQUIPMENT) {                
					brief.setAlertLevel(AlertLevel.ALERT_POWER_OFF);
					description.setCommunicationFail(conditionForCode(9998));
				} else {                                                
					brief.setAlertLevel(AlertLevel.ALERT_SHUTDOWN);
					description.setCommunicationFail(conditionForCode(9997));
				}
			} else if (device.isUntouched() && l.getType() == LoadType.EQUIPMENT) { 
				brief.setAlertLevel(AlertLevel.ALERT_UNTOUCHED);
				description.setCommunicationFail(conditionForCode(9996));
			} else {                                                           

				Outlet o = CenterContext.getInstance().getOutlet2(device, l.getOutletId());

				// With the outlet off, an EQUIPMENT load whose device state is in init counts as
				// untouched and otherwise as powered off, while other types count as shut down; an
				// outlet that is on or unknown keeps code 87.
				if ((o != null) && (!o.isOn())) {
					if (l.getType() == LoadType.EQUIPMENT) {
						if ((state != null) && state.isInit()) {
							brief.setAlertLevel(AlertLevel.ALERT_UNTOUCHED);
							description.setCommunicationFail(conditionForCode(9996));
						} else {
							brief.setAlertLevel(AlertLevel.ALERT_POWER_OFF);
							description.setCommunicationFail(conditionForCode(9998));
						}
					} else {
						brief.setAlertLevel(AlertLevel.ALERT_SHUTDOWN);
						description.setCommunicationFail(conditionForCode(9997));
					}
				}
			}

			brief.setDescription(description);

		} else if (state == null) {

			// A reachable load whose device has no state gets code 2 while its alert level stays
			// ALERT_NORMAL.
			description.setCommunicationFail(conditionForCode(2));
			brief.setDescription(description);

		} else {
			boolean normal = false;
			// Only CLIENT loads check battery runtime, and -1 stands for an unknown runtime that
			// skips the check.
			if (l.getType() == LoadType.CLIENT) {
				int battery = -1;
				boolean out = false;
				if ((state.getBattery() != null) && (state.getBattery().getState() != null)
						&& (state.getBattery().getRuntime() != -1))
					battery = state.getBattery().getRuntime();

				if ((battery != -1) && (state.getInput() != null) && (state.getInput().getState() != null)) {
					switch (state.getInput().getState()) {
					case NORMAL:
						// For example, with shutTime 300 a runtime of 250 on normal input gives a
						// warning; under power failure the limit becomes shutTime plus
						// shutTimeDelay, so with a delay of 60 a runtime of 350 is severe.
						if (battery < l.getShutTime()) {
							brief.setAlertLevel(AlertLevel.ALERT_WARNING);
							description.getWarning().add(conditionForCode(32));
							brief.setDescription(description);
							out = true;
						}
						break;
					case POWER_FAILURE:
						if (battery < l.getShutTime() + l.getShutTimeDelay()) {
							brief.setAlertLevel(AlertLevel.ALERT_SEVERE);
							description.getSevere().add(conditionForCode(81));
							brief.setDescription(description);
							out = true;
						}
						break;
					default:
						break;
					}
				}
				// If neither threshold fired the load is normal with code 9999; loads of any other
				// type are always normal here.
				if (!out)
					normal = true;
			} else
				normal = true;

			if (normal) {
				description.getNormal().add(conditionForCode(9999));
				brief.setDescription(description);
			}
		}
		return brief;
	}

	/**
	 * Each load gets a fresh node, appended in list order.
	 */
	public void addLoadNodes(List<Load> loads, Nodes nodes) {

		for (Load l : loads) {
			Node n = new Node();
			fillNode(l, n);
			nodes.getChildren().add(n);
		}
	}

}
