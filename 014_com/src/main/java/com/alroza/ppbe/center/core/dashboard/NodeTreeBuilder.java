/*
 * Turns cached Device records into the dashboard tree of presentation Node objects. addDeviceNodes
 * makes one node per device, and populateNode copies identity, maps the device type to a node
 * type, attaches a context menu and a brief status summary, then appends one child per load
 * through the inherited fillNode. Expansion flags live in the inherited nodeStates, which both
 * populateNode and the expand/collapse menu items read. buildBrief starts from fixed defaults and
 * overwrites them with measured values where present. determineAlertLevel fills the Description
 * lists from device events and picks the level of the most severe non-empty list.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.cache.CounterFlag;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.xml.facility.node.details.Contact;
import com.alroza.ppbe.center.core.xml.facility.node.details.Environment;
import com.alroza.ppbe.center.core.xml.facility.structure.BankStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact;
import com.alroza.ppbe.center.core.xml.facility.structure.Event;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.PduArch;
import com.alroza.ppbe.center.core.xml.facility.structure.SourceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.State;
import com.alroza.ppbe.center.core.xml.management.present.AlertLevel;
import com.alroza.ppbe.center.core.xml.management.present.AtsSource;
import com.alroza.ppbe.center.core.xml.management.present.Battery;
import com.alroza.ppbe.center.core.xml.management.present.BatteryState;
import com.alroza.ppbe.center.core.xml.management.present.Brief;
import com.alroza.ppbe.center.core.xml.management.present.ContextMenu;
import com.alroza.ppbe.center.core.xml.management.present.Description;
import com.alroza.ppbe.center.core.xml.management.present.LoadState;
import com.alroza.ppbe.center.core.xml.management.present.MenuItem;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.NodeType;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.OutputLoad;
import com.alroza.ppbe.center.core.xml.management.present.PduBank;
import com.alroza.ppbe.center.core.xml.management.present.PduOutlet;
import com.alroza.ppbe.center.core.xml.management.present.SourceState;
import com.alroza.ppbe.center.core.xml.management.present.Ups;
import com.alroza.ppbe.center.core.xml.management.present.UpsState;
import com.alroza.ppbe.core.team.i18nMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NodeTreeBuilder extends LoadNodeBuilder {

	/**
	 * Defaults put into the brief before any measurement is read; a UPS keeps them when its state
	 * carries no value or the -1 marker for a field.
	 */
	private final float defaultInputVolt = 120.0f;
	private final float defaultOutputVolt = 120.0f;
	public static final int defaultBatteryCapacity = 100;

	/**
	 * 90 * 60 = 5400, kept as the runtime when a runtime-capable device reports -1 or no battery
	 * section at all.
	 */
	public static final long defaultBatteryRuntime = (90 * 60);

	private final int defaultLoadPercentage = 50;
	private final float defaultLoadWatts = 100.0f;
	private final float defaultLoadCurrent = 2.5f;
	private final boolean defaultLoadAvailable = true;

	/**
	 * Number of placeholder outlets given to a switched PDU that reports no outlets, with ids 1 to
	 * 8.
	 */
	private final int outletCount = 8;
	/**
	 * Message key looked up in the inherited messages when a PDU or ATS has unstable power
	 * sources.
	 */
	private final String upsConnectedKey = "ups_connected";

	public NodeTreeBuilder(ViewState viewState,
			FacilityStore facilityStore, i18nMessages i18n,
			ConcurrentHashMap<Integer, EventItem> eventMap) {
		super(viewState, facilityStore, i18n, eventMap);
	}

	/**
	 * Appends one new child per Load in list order, with fillNode doing the filling; an empty list
	 * adds nothing.
	 */
	protected void addLoadNodes(List<Load> loads, Node node) {
		Node loadNode = null;
		for (Load loadItem : loads) {
			loadNode = new Node();
			fillNode(loadItem, loadNode);
			node.getChildren().add(loadNode);
		}
	}

	public void populateNode(Device device, Node node) {
		node.setName(device.getName());
		node.setIp(device.getAddress());
		node.setId(device.getId());
        // Only the first group id becomes the parent; a device in no group leaves parentId
        // untouched.
        if(!device.getBelongGroupIds().isEmpty()) {
            node.setParentId(device.getBelongGroupIds().get(0));
        }

		// The menu is built before the id is registered below, so on a device's first pass no flag
		// exists yet and the menu offers Expand All rather than Collapse All.
		node.setContextMenu(buildContextMenu(device));

		// Device types other than these three leave the node type unset.
		switch (device.getType()) {
		case AGENT:
		case RMC:
			node.setType(NodeType.TYPE_UPS);
			break;
		case PDU:
			node.setType(NodeType.TYPE_PDU);
			break;
		case ATS:
			node.setType(NodeType.TYPE_ATS);
			break;
		}

		// A known id restores its stored expanded flag; an unknown id is registered and the node
		// keeps its default expanded value until a later pass.
		CounterFlag flag = nodeStates.getNode(node.getId());
		if (flag != null) {
			node.setExpanded(flag.isEnabled());
		} else {
			nodeStates.addNode(node.getId());
		}

		Brief brief = buildBrief(device);
		if (brief != null) {
			node.setBrief(brief);
		}

		// Loads become child nodes of this device node, so the tree is device then loads.
		if (!device.getLoads().isEmpty()) {
			addLoadNodes(device.getLoads(), node);
		}

	}

	/**
	 * The enable and disable items are single shared objects placed in many slots, so all slots
	 * holding one show the same state. Their meaning follows isUntouched: for an untouched device
	 * enable is off and disable is on, so every slot given enable appears disabled. A null slot
	 * leaves that action out of the menu.
	 */
	private ContextMenu buildContextMenu(Device device) {

		PowerStateCalculator powerState = new PowerStateCalculator();

		ContextMenu menu = new ContextMenu();
		MenuItem disable = new MenuItem();
		MenuItem enable = new MenuItem();

		List<EventItem> events = device.getState().getEvent().getInfos();

		disable.setEnabled(device.isUntouched());
		enable.setEnabled(!device.isUntouched());
		menu.setRename(enable);
		// Legacy RMC units never get a battery test entry from any branch below.
		boolean legacyRmc = (device.getType() == DeviceType.RMC)
				&& device.isLegacy();
		switch (device.getType()) {
		case AGENT:
		case RMC:
			if (!legacyRmc)
				menu.setBatteryTest(enable);
			menu.setMute(enable);

			// Untouched devices get their power and alarm slots filled with the shared enable
			// item, which is off here; modular UPS units get those slots and Mute cleared instead.
			if (device.isUntouched()) {
				if (device.isModularUps()) {
					menu.setPowerCycle(null);
					menu.setPowerOff(null);
					menu.setPowerOn(null);
					menu.setAlarmOff(null);
					menu.setAlarmOn(null);
					menu.setMute(null);
				} else {
					if (device.getType() == DeviceType.RMC) {
						menu.setPowerOn(enable);
						menu.setPowerOff(enable);
						menu.setPowerCycle(enable);
						menu.setAlarmOn(enable);
						menu.setAlarmOff(enable);
					} else {
						menu.setPowerOff(enable);
						menu.setPowerCycle(enable);
						menu.setAlarmOn(enable);
						menu.setAlarmOff(enable);
					}
				}
			} else {
				// Each alarm item offers the opposite of the current alarm property: with the
				// alarm on, only Alarm Off is enabled.
				MenuItem alarmOn = new MenuItem();
				alarmOn.setEnabled(!device.getProperties().isAlarm());
				MenuItem alarmOff = new MenuItem();
				alarmOff.setEnabled(device.getProperties().isAlarm());

				if (device.isModularUps()) {
					menu.setPowerCycle(null);
					menu.setPowerOff(null);
					menu.setPowerOn(null);
					menu.setAlarmOff(null);
					menu.setAlarmOn(null);
					menu.setMute(null);
				} else {
					menu.setAlarmOn(alarmOn);
					menu.setAlarmOff(alarmOff);

					// Mute is only enabled while the UPS is beeping.
					if (device.getState().isBeeping())
						menu.setMute(enable);
					else
						menu.setMute(disable);

					// A null user-power-control answer counts as yes. The item named powerOn is
					// enabled while the device is on and fills the Power Off and Power Cycle
					// slots; powerOff, enabled while off, fills Power On for RMC units only.
					if (device.getState().isUserAskPowerCtrl() == null
							|| device.getState().isUserAskPowerCtrl()) {
						MenuItem powerOn = new MenuItem();
						MenuItem powerOff = new MenuItem();
						powerOn.setEnabled(device.getState().isPowerOn());
						powerOff.setEnabled(!device.getState().isPowerOn());

						menu.setPowerOff(powerOn);
						menu.setPowerCycle(powerOn);
						// Lost local communication overrides the choices above with the disable
						// item for nearly every action, rename included.
						if (device.getState().getEvent().isLocalCommLost() != null
								&& device.getState().getEvent()
										.isLocalCommLost()) {
							menu.setPowerOff(disable);
							menu.setPowerCycle(disable);
							if (!legacyRmc)
								menu.setBatteryTest(disable);
							menu.setMute(disable);
							menu.setAlarmOn(disable);
							menu.setAlarmOff(disable);
							menu.setRename(disable);
						}
						if (device.getType() == DeviceType.RMC) {
							menu.setPowerOn(powerOff);
						}
					} else {
						// Without user power control the shared items are used directly, and a
						// null power state counts as off, so only Power On (RMC) is offered.
						if (device.getType() == DeviceType.RMC) {
							if (device.getState().isPowerOn() == null
									|| !device.getState().isPowerOn()) {
								menu.setPowerOn(enable);
								menu.setPowerOff(disable);
								menu.setPowerCycle(disable);
							} else {
								menu.setPowerOn(disable);
								menu.setPowerOff(enable);
								menu.setPowerCycle(enable);
							}
						} else {
							if (device.getState().isPowerOn() == null
									|| !device.getState().isPowerOn()) {
								menu.setPowerOff(disable);
								menu.setPowerCycle(disable);
							} else {
								menu.setPowerOff(enable);
								menu.setPowerCycle(enable);
							}
						}
						// Any info event with id 16 switches the battery test slot to the disable
						// item.
						if (!legacyRmc) {
							for (EventItem item : events) {
								if (item.getId() == 16) {
									menu.setBatteryTest(disable);
									break;
								}
							}
						}
					}
				}
			}
			break;
		case PDU:
		case ATS:
			if (device.getType() == DeviceType.ATS) {
				menu.setPreferSource(enable);
				MenuItem preferA = new MenuItem();
				MenuItem preferB = new MenuItem();
				MenuItem none = new MenuItem();
				// Preferred-source items are only set when both sources exist. Example: A
				// preferred, B not gives Prefer A off, Prefer B on and None on; with neither
				// preferred, None is off.
				SourceStatus s1 = device.getState().getInput().getAtsSource()
						.getSource(1);
				SourceStatus s2 = device.getState().getInput().getAtsSource()
						.getSource(2);
				if (s1 != null && s2 != null) {
					boolean A = s1.isPreferred();
					boolean B = s2.isPreferred();
					preferA.setEnabled(!A);
					preferB.setEnabled(!B);
					none.setEnabled(A || B);
					
					menu.setPreferSourceA(preferA);
					menu.setPreferSourceB(preferB);
					menu.setPreferSourceNone(none);
				}
			}
			// Monitor-architecture PDUs and ATS units leave the power slots unset; the break skips
			// the power logic below.
			if (device.getProperties().getPduArch() == PduArch.MONITOR)
				break; // Only support Monitor
			if (device.isUntouched()) {
				menu.setPowerOn(enable);
				menu.setPowerOff(enable);
				menu.setPowerCycle(enable);
			} else {
				if (device.getState().isPowerOff() == null) {
					// We don't know about state on powerControl
					menu.setPowerOn(disable);
					menu.setPowerOff(disable);
					menu.setPowerCycle(disable);
				} else {
					// powerOn is enabled while the device reports off; Power Off and Power Cycle
					// share one item enabled while it reports on.
					MenuItem powerOn = new MenuItem();
					MenuItem powerOff = new MenuItem();
					powerOn.setEnabled(device.getState().isPowerOff());
					powerOff.setEnabled(device.getState().isPowerOn());

					menu.setPowerOn(powerOn);
					menu.setPowerOff(powerOff);
					menu.setPowerCycle(powerOff);
				}

			}
			break;
		}

		// Status 0 shows Computers disabled and 1 shows it enabled; any other value leaves the
		// slot unset.
		int state = powerState.loadStatus(device.getLoads());
		MenuItem unclickable = new MenuItem();
		switch (state) {
		case 0:
			unclickable.setEnabled(false);
			menu.setComputers(unclickable);
			break;
		case 1:
			unclickable.setEnabled(true);
			menu.setComputers(unclickable);
			break;
		}
		// Move, Remove and Details share one always-enabled item.
		MenuItem clickable = new MenuItem();
		clickable.setEnabled(true);
		menu.setMove(clickable);
		menu.setRemove(clickable);
		menu.setDetails(clickable);

		MenuItem invalid = new MenuItem();
		invalid.setEnabled(false);
		// Modular UPS and panel-only devices get no expand/collapse slots. With no loads both are
		// off; otherwise only the action that changes the stored expanded flag is offered.
		if (!device.isModularUps() && !device.isPanelOnly()) {
			if (device.getLoads().isEmpty()) {
				menu.setExpandAll(invalid);
				menu.setCollapseAll(invalid);
			} else {
				CounterFlag flag = nodeStates.getNode(device.getId());
				if (flag != null && flag.isEnabled()) {
					menu.setExpandAll(invalid);
					menu.setCollapseAll(clickable);
				} else {
					menu.setExpandAll(clickable);
					menu.setCollapseAll(invalid);
				}
			}
		}
		return menu;
	}

	private Brief buildBrief(Device device) {

		Brief brief = new Brief();
		Description description = new Description();
		OutputLoad outputLoad = new OutputLoad();
		// The output load starts as normal and available; later steps narrow it.
		outputLoad.setState(LoadState.LOAD_NORMAL);
		outputLoad.setAvailable(true);
		State state = device.getState();

		// Untouched devices get condition 87 and are hidden; others become visible once
		// initialisation has finished and take their level from the device warning level, which
		// later steps may replace.
		if (device.isUntouched()) {
			brief.setAlertLevel(AlertLevel.ALERT_UNTOUCHED);
			description
					.setCommunicationFail(conditionForCode(87));
			brief.setDescription(description);
			brief.setVisible(false);
		} else {
			brief.setVisible(!state.isInit());
			brief.setAlertLevel(AlertLevel.fromValue(device.getWarningLevel()));
		}

		switch (device.getType()) {
		case AGENT:
		case RMC:
			Ups ups = new Ups();
			Battery battery = new Battery();

			ups.setState(UpsState.UPS_NORMAL);
			ups.setInputVolt(defaultInputVolt);
			ups.setOutputVolt(defaultOutputVolt);
			battery.setState(BatteryState.BATTERY_NORMAL);
			battery.setCapacity(defaultBatteryCapacity);
			battery.setRuntime(defaultBatteryRuntime);
			outputLoad.setPercentage(defaultLoadPercentage);
			outputLoad.setCurrentWatts(defaultLoadWatts);
			ups.setModularUPS(device.isModularUps());

			// Power-off with user control (null counts as yes) gives ALERT_POWER_OFF with
			// condition 9998 and skips event evaluation, for untouched devices too.
			if (state.isPowerOff() != null && state.isPowerOff()
					&& (state.isUserAskPowerCtrl() == null
							|| state.isUserAskPowerCtrl())) {
				brief.setAlertLevel(AlertLevel.ALERT_POWER_OFF);
				description
						.setCommunicationFail(conditionForCode(9998));
				brief.setDescription(description);
			} else if (!device.isUntouched()) {
				// Lost communication after initialisation gives severe condition 2 and hides the
				// brief; otherwise the level comes from the device events.
				if (!state.isInit()
						&& state.getEvent().isLocalCommLost() != null
						&& state.getEvent().isLocalCommLost()) {
					brief.setAlertLevel(AlertLevel.ALERT_SEVERE);
					description
							.setCommunicationFail(conditionForCode(2));
					brief.setVisible(false);
				} else {
					AlertLevel tmp = determineAlertLevel(device,
							state.getEvent(), description);
					brief.setAlertLevel(tmp);
				}
			}

			// Because && binds tighter than ||, this runs when either the input state or the
			// output state is present.
			if (state.getInput() != null && state.getInput().getState() != null
					|| state.getOutput() != null
					&& state.getOutput().getState() != null) {

				if (state.getOutput() != null && state.getOutput().getState() != null) {

					// The two overload variants are the only output states that mark the load as
					// overloaded; bypass overload still reports the UPS as bypass.
					switch (state.getOutput().getState()) {
					case BOOST:
						ups.setState(UpsState.UPS_BOOST);
						outputLoad.setState(LoadState.LOAD_NORMAL);
						break;
					case BUCK:
						ups.setState(UpsState.UPS_BUCK);
						outputLoad.setState(LoadState.LOAD_NORMAL);
						break;
					case BYPASS:
						ups.setState(UpsState.UPS_BYPASS);
						outputLoad.setState(LoadState.LOAD_NORMAL);
						break;
					case BYPASS_OVERLOAD:
						ups.setState(UpsState.UPS_BYPASS);
						outputLoad.setState(LoadState.LOAD_OVERLOAD);
						break;
					case NORMAL:
						ups.setState(UpsState.UPS_NORMAL);
						outputLoad.setState(LoadState.LOAD_NORMAL);
						break;
					case OVERLOAD:
						ups.setState(UpsState.UPS_NORMAL);
						outputLoad.setState(LoadState.LOAD_OVERLOAD);
						break;
					}

					if (state.getOutput().getLoadCurrent() != null) {
						outputLoad.setCurrentWatts(state.getOutput()
								.getLoadCurrent());
					}

					if (state.getOutput().getLoadCurrent() != null) {
						outputLoad.setCurrentWattsP2(state.getOutput()
								.getLoadCurrentP2());
					}

					if (state.getOutput().getLoadCurrent() != null) {
						outputLoad.setCurrentWattsP3(state.getOutput()
								.getLoadCurrentP3());
					}

					if (state.getOutput().getLoadPercentage() != null) {
						outputLoad
								.setPercentage(state.getOutput().getLoadPercentage());
					}

					if (state.getOutput().getLoadPercentageP2() != null) {
						outputLoad.setPercentageP2(state.getOutput()
								.getLoadPercentageP2());
					}

					if (state.getOutput().getLoadPercentageP3() != null) {
						outputLoad.setPercentageP3(state.getOutput()
								.getLoadPercentageP3());
					}

					// Load data is marked unavailable only when both current and percentage are
					// missing.
					if (state.getOutput().getLoadCurrent() == null
							&& state.getOutput().getLoadPercentage() == null) {
						outputLoad.setAvailable(false);
					}

					// The defaults of 100 W and 50 percent keep this false unless both are
					// measured as zero, which then gives LOAD_NOLOAD.
					if (outputLoad.getCurrentWatts() == 0.0f
							&& outputLoad.getPercentage() == 0) {
						outputLoad.setState(LoadState.LOAD_NOLOAD);
					}

					brief.setOutputLoad(outputLoad);

					// -1 means no reading, so the 120 V default or an unset phase value stays.
					if (state.getOutput().getVolt() != null
							&& state.getOutput().getVolt() != -1.0f) {
						ups.setOutputVolt(state.getOutput().getVolt());
					}
					if (state.getOutput().getVoltP2() != null	
							&& state.getOutput().getVoltP2() != -1.0f) {
						ups.setOutputVoltP2(state.getOutput().getVoltP2());
					}
					if (state.getOutput().getVoltP3() != null
							&& state.getOutput().getVoltP3() != -1.0f) {
						ups.setOutputVoltP3(state.getOutput().getVoltP3());
					}
				}

				if (state.getInput() != null && state.getInput().getState() != null) {

					// Input is handled after output so that a power failure replaces any
					// output-derived UPS state; NORMAL input only sets the state when there is no
					// output section.
					switch (state.getInput().getState()) {
					case POWER_FAILURE:
						ups.setState(UpsState.UPS_POWER_FAILURE);
						break;
					case NORMAL:
						if (state.getOutput() == null)
							ups.setState(UpsState.UPS_NORMAL);
						break;
					}

					if (state.getInput().getVolt() != null
							&& state.getInput().getVolt() != -1.0f) {
						ups.setInputVolt(state.getInput().getVolt());
					}

					if (state.getInput().getVoltP2() != null
							&& state.getInput().getVoltP2() != -1.0f) {
						ups.setInputVoltP2(state.getInput().getVoltP2());
					}

					if (state.getInput().getVoltP3() != null
							&& state.getInput().getVoltP3() != -1.0f) {
						ups.setInputVoltP3(state.getInput().getVoltP3());
					}
					
				}
			}

			if (state.getBattery() != null
					&& state.getBattery().getState() != null) {

				// LOW_BATTERY depends on the UPS state set above, so this must stay after the
				// input step. Example: power failure plus low battery gives discharging, while
				// normal mains gives charging.
				switch (state.getBattery().getState()) {
				case LOW_BATTERY:
					if (ups.getState() == UpsState.UPS_NORMAL)
						battery.setState(BatteryState.BATTERY_CHARGING);
					else
						battery.setState(BatteryState.BATTERY_DISCHARGING);
					break;
				case TEST:
					battery.setState(BatteryState.BATTERY_TEST);
					break;
				default:
					battery.setState(BatteryState.fromValue(state.getBattery()
							.getState()));
					break;
				}

				// A capacity of -1 keeps the default of 100.
				if (state.getBattery().getCapacity() != -1) {
					battery.setCapacity(state.getBattery().getCapacity());
				}

				// Devices without remaining-runtime support always show -1; supported devices show
				// the measured runtime unless it is -1, which keeps 5400.
				if (!device.getProperties().getPropertSupport()
						.remainingRuntimeSupport().value()) {
					battery.setRuntime(-1l);
				} else if (state.getBattery().getRuntime() != -1) {
					if (device.getProperties().getPropertSupport()
							.remainingRuntimeSupport().value()) {
						battery.setRuntime(state.getBattery().getRuntime());
					}
				}
			}

			brief.setUps(ups);
			brief.setBattery(battery);

			break;
		case ATS:
			// Sources 1 and 2 are each mapped from their selected flag and status; a status other
			// than NORMAL or POWER_FAILURE adds the source with no state.
			SourceStatus ss = state.getInput().getAtsSource().getSource(1);
			if (ss != null) {
				AtsSource as = new AtsSource();
				as.setId(ss.getId());
				if (ss.isSelected() && ss.getStatus().equals(InputState.NORMAL)) {
					as.setState(SourceState.SELECTED_NORMAL);
				} else if (ss.isSelected()
						&& ss.getStatus().equals(InputState.POWER_FAILURE)) {
					as.setState(SourceState.SELECTED_FAILURE);
				} else if (!ss.isSelected()
						&& ss.getStatus().equals(InputState.NORMAL)) {
					as.setState(SourceState.UNSELECTED_NORMAL);
				} else if (!ss.isSelected()
						&& ss.getStatus().equals(InputState.POWER_FAILURE)) {
					as.setState(SourceState.UNSELECTED_FAILURE);
				}
				brief.getAtsSources().add(as);
			}
			ss = state.getInput().getAtsSource().getSource(2);
			if (ss != null) {
				AtsSource as = new AtsSource();
				as.setId(ss.getId());
				if (ss.isSelected() && ss.getStatus().equals(InputState.NORMAL)) {
					as.setState(SourceState.SELECTED_NORMAL);
				} else if (ss.isSelected()
						&& ss.getStatus().equals(InputState.POWER_FAILURE)) {
					as.setState(SourceState.SELECTED_FAILURE);
				} else if (!ss.isSelected()
						&& ss.getStatus().equals(InputState.NORMAL)) {
					as.setState(SourceState.UNSELECTED_NORMAL);
				} else if (!ss.isSelected()
						&& ss.getStatus().equals(InputState.POWER_FAILURE)) {
					as.setState(SourceState.UNSELECTED_FAILURE);
				}
				brief.getAtsSources().add(as);
			}
		// The ATS case has no break, so ATS devices also run the PDU load, alert and outlet steps
		// below.
		case PDU:
			// Starts at 2.5 and is replaced by the PDU status current when one is reported.
			outputLoad.setCurrent(defaultLoadCurrent);

			if (state.getPduStatus().getLoadState() != null) {
				outputLoad.setState(LoadState.fromValue(state.getPduStatus()
						.getLoadState()));
			}

			if (state.getPduStatus().getLoadCurrent() != null) {
				outputLoad.setCurrent(state.getPduStatus().getLoadCurrent());
			}

			if (device.getState().getOutput().getLoadCurrent() != null) {
				outputLoad.setCurrentWatts(device.getState().getOutput()
						.getLoadCurrent());
			}

			// No-load needs both a zero current and a zero wattage; a null wattage keeps the
			// current state.
			if (outputLoad.getCurrent() == 0.0f
					&& outputLoad.getCurrentWatts() != null
					&& outputLoad.getCurrentWatts() == 0.0f) {
				outputLoad.setState(LoadState.LOAD_NOLOAD);
			}

			// Untouched devices keep ALERT_UNTOUCHED; others take the event-derived level.
			if (!device.isUntouched()) {
				brief.setAlertLevel(determineAlertLevel(device,
						state.getEvent(), description));
			}

			// Switched PDUs list outlets and monitor PDUs list banks; other architectures get
			// neither.
			if (device.getProperties().getPduArch() == PduArch.SWITCH) {
				addOutlets(state.getOutlet(), brief);
			} else if (device.getProperties().getPduArch() == PduArch.MONITOR) {
				for (BankStatus bs : state.getPduStatus().getBankStatus()) {
					PduBank pb = new PduBank();
					pb.setId(bs.getId());
					if (bs.getLoadCurrent() != null) {
						pb.setCurrent(bs.getLoadCurrent());
					}
					if (bs.getLoadState() != null) {
						// A bank with zero current shows no-load whatever state it reports, but
						// only when it reports a state; a bank with no state gets none.
						if (pb.getCurrent() == 0.0f) {
							pb.setState(LoadState.LOAD_NOLOAD);
						} else {
							pb.setState(LoadState.fromValue(bs.getLoadState()));
						}
					}
					brief.getPduBanks().add(pb);
				}
			}
		}

		if (device.getState().getEnvironment() != null) {
			Environment BriefEnvironment = new Environment();
			// intValue drops the fraction, so 23.7 degrees shows as 23.
			BriefEnvironment.setTemperature(device.getState().getEnvironment()
					.getTemperature().intValue());
			BriefEnvironment.setHighTemperatureExceeded(device.getState()
					.getEnvironment().getHighTemperature());
			BriefEnvironment.setLowTemperatureExceeded(device.getState()
					.getEnvironment().getLowTemperature());
			BriefEnvironment.setHumidity(device.getState().getEnvironment()
					.getHumidity());
			BriefEnvironment.setHighHumidityExceeded(device.getState()
					.getEnvironment().getHighHumidity());
			BriefEnvironment.setLowHumidityExceeded(device.getState()
					.getEnvironment().getLowHumidity());
			// The sensor counts as connected only when it is not lost and the properties say an
			// environment unit is installed.
			BriefEnvironment.setConnected(!device.getState().getEnvironment()
					.isEnvironmentLost()
					&& device.getProperties().getEnvironmentInstall());
			for (EnvironmentContact ec : device.getState().getEnvironment()
					.getContacts()) {
				Contact cc = new Contact();
				cc.setName(ec.getName());
				cc.setStatus(ec.getStatus());
				BriefEnvironment.getContacts().add(cc);
			}
			brief.setEnvironment(BriefEnvironment);
		} else
			brief.setEnvironment(null);
		// The schedule is read as epoch milliseconds and shown as month/day hour:minute in the
		// default time zone.
		if (state != null && state.getSystem() != null)
			if (state.getSystem().getSchedule() != null)
				brief.setSchedule((new SimpleDateFormat("MM/dd HH:mm"))
						.format(new Date(state.getSystem().getSchedule())));

		// Set last so every device type carries the description and load built above, including
		// the UPS path, which set the same load earlier.
		brief.setDescription(description);
		brief.setOutputLoad(outputLoad);
		return brief;
	}

	/**
	 * Adds one node per device in list order; the loop variable is a Device, not a State.
	 */
	public void addDeviceNodes(List<Device> deviceList, Nodes nodes) {
		Node deviceNode = null;

		for (Device state : deviceList) {
			deviceNode = new Node();
			populateNode(state, deviceNode);
			nodes.getChildren().add(deviceNode);
		}
	}

	/**
	 * An empty outlet list gives the eight placeholders, all on; otherwise each reported outlet
	 * keeps its own id and on flag.
	 */
	private void addOutlets(List<Outlet> outlets, Brief brief) {
		if (outlets.isEmpty()) {
			for (int i = 0; i < outletCount; i++) {
				brief.getPduOutlets().add(createOutlet(i + 1, true));
			}
		} else {
			for (Outlet o : outlets) {
				brief.getPduOutlets().add(createOutlet(o.getId(), o.isOn()));
			}
		}
	}

	private PduOutlet createOutlet(int id, boolean on) {
		PduOutlet outlet = new PduOutlet();
		outlet.setId(id);
		outlet.setOn(on);
		return outlet;
	}

	/**
	 * For a PDU or ATS with unstable power sources, a normal condition stamped with the current
	 * time is added first, so it appears even when there are no events. With no events, condition
	 * 9999 is added and the level is normal. Otherwise the three event lists are cached and
	 * filtered into the matching description lists, and the level follows the most severe
	 * non-empty list. Example: severes filtered to nothing but a warning kept gives ALERT_WARNING;
	 * if all three lists end empty, ALERT_UNTOUCHED.
	 */
	private AlertLevel determineAlertLevel(Device device, Event event,
			Description description) {

		if (device.getType() == DeviceType.PDU
				|| device.getType() == DeviceType.ATS)
			if (!device.getUnstablePowerSource().isEmpty())
				description.getNormal().add(
						createCondition(System.currentTimeMillis(),
								messages.getString(upsConnectedKey)));
		
		if (event == null
				|| (event.getSeveres().isEmpty()
						&& event.getWarnings().isEmpty() && event.getInfos()
						.isEmpty())) {
			description.getNormal().add(conditionForCode(9999));
			return AlertLevel.ALERT_NORMAL;
		}

		// All three lists are cached before filtering, so events that the filters leave out are
		// still stored.
		cacheEvents(event.getSeveres());
		cacheEvents(event.getWarnings());
		cacheEvents(event.getInfos());

		addFilteredEvents(event.getSeveres(), description.getSevere());
		addLoadEvents(event.getWarnings(), description.getWarning());
		addDeviceEvents(device, event.getInfos(), description.getNormal());

		if (!description.getSevere().isEmpty())
			return AlertLevel.ALERT_SEVERE;

		if (!description.getWarning().isEmpty())
			return AlertLevel.ALERT_WARNING;

		if (!description.getNormal().isEmpty())
			return AlertLevel.ALERT_NORMAL;

		return AlertLevel.ALERT_UNTOUCHED;
	}
}
