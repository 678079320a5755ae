/*
 * Keeps the facility tree of loads (computers and equipment), their group membership,
 * warning-level counters and settings, and saves that tree to an XML file. applyLoadSettings is
 * the main entry point. It checks a settings change, then picks one route: apply it locally, send
 * a modify request, send an add request, or remove the load from its old parent and then add it to
 * the new one. The nested request classes handle each reply and end in applyLoadChanges, which
 * reports success to eventSink. The facilities tree, the statistics counters and pendingSettings
 * are shared by every path, and setListeners must run before any group change because listener is
 * used without a null check.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.cache.StatsPusher;
import com.alroza.ppbe.center.core.cache.Task;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityTree;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.Node;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.Statistics;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.comm.xml.XmlRequest;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.ppbe.core.xml.facility.load.adjust.LoadAdjust;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class FacilityLoadManager {

	/**
	 * Root container of the tree. Loads attached here directly use group id -1 in every group
	 * operation below.
	 */
	Facilities facilities = new Facilities();
	/**
	 * Counts loads per warning level. It is updated only through updateCounts and setWarningLevel,
	 * and its constructor argument makes each change reach changeListener.
	 */
	Statistics statistics;

	/**
	 * Given to Statistics so that a counter change asks the stats pusher to schedule an update. It
	 * reads cache only when executed, so declaring it before cache does no harm.
	 */
	final Task changeListener = new Task() {

		@Override
		public void execute() {
			cache.scheduleUpdate();
		}
	};
	final StatsPusher cache = StatsPusher.getInstance();
	final EventCallback eventSink;
	final ThreadPoolExecutor executor;
	private FacilityStore facilityStore;
	/**
	 * Relative path used both by saveFacilityTree and by loadFacilityTree, so the two always read
	 * and write the same file.
	 */
	static final String FACILITY_FILE = "etc/center/loadFacility.xml";
	/**
	 * Delay in milliseconds before scheduleCacheEviction drops a load's pending settings: 60 ×
	 * 1000 = 60000, one minute.
	 */
	private static final long TIMEOUT_MS = 60 * 1000;

	/**
	 * Settings keyed by load id. applyLoadSettings stores an entry before any check. Entries are
	 * removed only by timer tasks that request callbacks schedule, so a change applied locally
	 * stays in the map.
	 */
	private ConcurrentHashMap<Integer, LoadSettings> pendingSettings = new ConcurrentHashMap<Integer, LoadSettings>();
	private Timer timer;
	/**
	 * Set by setListeners. Both listeners are handed to each new load, but only this one is told
	 * about node changes and done() calls in this class.
	 */
	private NodeListener listener;
	private NodeListener secondaryListener;

	public enum Status2 {
		PROCESS, OK, FAIL,
	}

	/**
	 * Builds Statistics around changeListener, so every counter change made later triggers a stats
	 * update.
	 */
	public FacilityLoadManager(FacilityStore facilityStore, Timer timer, EventCallback eventSink,
			ThreadPoolExecutor executor) {
		statistics = new Statistics(changeListener);
		this.facilityStore = facilityStore;
		this.timer = timer;
		this.eventSink = eventSink;
		this.executor = executor;
	}

	public Facilities getFacilities() {
		return facilities;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	/**
	 * Creates a load with a fresh id from FacilityStore, marked agent-connected and untouched on
	 * the given outlet. It is not yet placed in any group, so its UNTOUCHED level is not counted
	 * until attachLoadToGroup runs updateCounts.
	 */
	public Load newLoad(int outletId) {
		Load load = new Load();
		load.setId(FacilityStore.nextId());
		load.setAwarer(listener, secondaryListener);
		load.setAgentConnected(true);
		load.setUntouched(true);
		load.setWarningLevel(WarningLevel.UNTOUCHED);
		load.setOutletId(outletId);
		return load;
	}

	/**
	 * Brings the loads of one device in line with that device's touched state. Loads that are
	 * unavailable, or neither AGENT nor EQUIPMENT, are skipped.
	 */
	public void refreshLoadStates(Device device) {
		boolean untouched = device.isUntouched();

		for (final Load load : device.getLoads()) {
			if (load.isAvailable() && load.getType() == LoadType.AGENT) {
				// Agent loads copy the device's untouched flag. When the device is reachable, the
				// shutdown flag is also cleared.
				if (untouched) {
					load.setUntouched(true);
				} else {
					load.setUntouched(false);
					load.setShutdown(false);
				}
				setWarningLevel(load, load.isUntouched() ? WarningLevel.UNTOUCHED : WarningLevel.NORMAL);
			} else if (load.isAvailable() && load.getType() == LoadType.EQUIPMENT) {
				// Equipment loads take their state from the device's outlet data rather than from
				// the device flag.
				device.updateOutletInfo(load);
			}
		}
	}

	/**
	 * Applies one outlet's state to every load of the device wired to that outlet, matched by
	 * outlet id.
	 */
	public void syncOutletLoads(Device device, Outlet outlet) {
		for (final Load load : device.getLoads()) {
			if (load.getOutletId() == outlet.getId()) {
				applyOutletState(device, load, outlet);
			}
		}
	}

	/**
	 * Only available EQUIPMENT loads are changed. A PDU load follows its outlet directly: outlet
	 * on makes it touched, outlet off makes it untouched.
	 */
	public void applyOutletState(Device device, Load load, Outlet outlet) {
		if (load.isAvailable() && load.getType() == LoadType.EQUIPMENT) {
			if (device.getType() == DeviceType.PDU) {
				load.setUntouched(!outlet.isOn());
			} else {
				// For other device types the outlet decides only when the device is touched and
				// not reported powered off, with a null power-off value counting as "not off". For
				// example, a touched UPS with power-off null and its outlet on gives
				// untouched=false, so the level becomes NORMAL. A powered-off UPS always gives
				// UNTOUCHED.
				if (device.isUntouched() == false
						&& (device.getState().isPowerOff() == null || !device.getState().isPowerOff())) {
					load.setUntouched(!outlet.isOn());
				} else {
					load.setUntouched(true);
				}
			}
			setWarningLevel(load, load.isUntouched() ? WarningLevel.UNTOUCHED : WarningLevel.NORMAL);
		}
	}

	/**
	 * Schedule the adding operation and the function returns immediately.
	 */
	public void addLoadsToGroup(List<Integer> loadIds, int groupId) {
		// Submits one executor task per load id. Each load therefore gets its own event and its
		// own success or failure report, and the method returns before any of them runs.
		for (Integer l : loadIds) {
			// Final copy of the loop variable, captured by the anonymous Runnable.
			final Integer loadId = l;
			Runnable task = new Runnable() {
				@Override
				public void run() {
					EventInfo event = new EventInfo(EventType.ADD_COMPUTERS_AND_EQUIPMENTS, loadId,
							EventInfo.TargetKind.LOAD);
					Load load = facilityStore.getLoad(loadId);
					if (load == null) {
						eventSink.onFail(event, FailReason.NOT_EXIST);
						return;
					}

					// attachLoadToGroup reports its own NOT_EXIST failure, so success is sent only
					// when it returns true.
					if (attachLoadToGroup(load, groupId, event))
						eventSink.onSuccess(event);
				}
			};
			executor.execute(task);
		}
	}

	/**
	 * Adds the load to the group; <tt>-1</tt> represents the top parent node in the tree.
	 */
	private boolean attachLoadToGroup(Load load, int groupId, EventInfo event) {
		// Id -1 means the root container, so no group lookup is done.
		if (groupId == -1) {
			facilities.addLoad(load);
		} else {
			Group group = facilityStore.getGroup(groupId);
			if (group == null) {
				eventSink.onFail(event, FailReason.NOT_EXIST);
				return false;
			}
			group.addLoad(load);
		}
		// Counts the load in the statistics again under NORMAL or UNTOUCHED, chosen from its
		// untouched flag. This pairs with the decrement done when it was detached.
		updateCounts(load);
		// The listener is told which node changed, followed by done(). The same pair follows every
		// tree change in this class.
		listener.onNodeChanged(load.getId());
		listener.done();
		return true;
	}

	/**
	 * The event carries the source and target group ids as strings. Success is reported only if
	 * the whole move worked.
	 */
	public void moveLoad(Load load, int fromGroupId, int toGroupId) {
		final EventInfo event = new EventInfo(EventType.MOVE_COMPUTER_OR_EQUIPMENT, load.getId(),
				EventInfo.TargetKind.LOAD, String.valueOf(fromGroupId), String.valueOf(toGroupId));
		if (tryMoveLoad(load, fromGroupId, toGroupId, event)) {
			eventSink.onSuccess(event);
		}
	}

	private boolean tryMoveLoad(Load load, int fromGroupId, int toGroupId, EventInfo event) {
		// The destination is checked before anything else, so a move to a missing group fails
		// without first detaching the load from its current group.
		if (toGroupId != -1 && facilityStore.getGroup(toGroupId) == null) {
			eventSink.onFail(event, FailReason.NOT_EXIST);
			return false;
		}
		// Detaching fails, with its own NOT_EXIST report, when the load is not in the source
		// group. In that case nothing is attached.
		if (!detachLoadFromGroup(load, fromGroupId, event))
			return false;
		attachLoadToGroup(load, toGroupId, event);
		return true;
	}

	/**
	 * Renames through the general settings path. Device and outlet stay at -1, so the RENAME
	 * branch of applyLoadSettings can only lead to a modify request or a local apply, never to a
	 * device move.
	 */
	public void renameLoad(Load load, String newName) {
		boolean client = false;
		// AGENT and CLIENT loads both count as clients here, which selects the client request
		// route in sendModifyRequest unless the load is an AGENT.
		if (load.getType() == LoadType.AGENT || load.getType() == LoadType.CLIENT)
			client = true;
		LoadSettings settings = new LoadSettings();
		settings.setAvailable(load.isAvailable());
		settings.setClient(client);
		settings.setAddress(load.getAddress());
		settings.setName(newName);
		settings.setType(EventType.RENAME_COMPUTER_OR_EQUIPMENT);
		applyLoadSettings(load, settings);
	}

	public void removeLoadFromGroup(Load load, int groupId) {
		final EventInfo event = new EventInfo(EventType.REMOVE_COMPUTER_OR_EQUIPMENT, load.getId(),
				EventInfo.TargetKind.LOAD);
		// The label is taken before detaching, while the load's name data is still complete.
		event.setLabel(load.getFormatName(true));
		if (detachLoadFromGroup(load, groupId, event)) {
			eventSink.onSuccess(event);
		}
	}

	/**
	 * 
	 * @param load
	 * @param groupId
	 * @return true if the node removal is succeed.
	 */
	private boolean detachLoadFromGroup(Load load, int groupId, EventInfo event) {
		// The group's removeLoad returns false when the load was not a member, and that is
		// reported as NOT_EXIST.
		boolean removed = false;
		if (groupId == -1) {
			removed = facilities.removeLoad(load);
		} else {
			Group group = facilityStore.getGroup(groupId);
			if (group == null) {
				eventSink.onFail(event, FailReason.NOT_EXIST);
				return false;
			}
			removed = group.removeLoad(load);
		}
		if (!removed) {
			eventSink.onFail(event, FailReason.NOT_EXIST);
			return false;
		}

		// update counts
		resetWarningLevel(load);
		// The listener gets the group the load was removed from, not the one it goes to.
		listener.onNodeMoved(load.getId(), groupId);
		listener.done();
		return true;
	}

	/**
	 * An unknown id is ignored silently; no event is reported.
	 */
	public void removeLoadById(int loadId) {

		Load load = facilityStore.getLoad(loadId);
		if (load == null) {
			return;
		}
		deleteLoad(load);
	}

	public void deleteLoad(Load load) {
		// Group memberships are cleared first, so the statistics counters are decremented before
		// the store drops the load.
		if (!load.getBelongGroupIds().isEmpty()) {
			removeLoadFromGroups(load);
		}
		facilityStore.removeLoad(load);
		listener.done();
	}

	/**
	 * Only loads attached directly to the root container are searched, and only the first load
	 * with a matching address is removed. Its group membership is not cleared here.
	 */
	public void removeLoadByAddress(String ip) {
		if (ip == null || ip.isEmpty()) {
			return;
		}

		if (getFacilities().getLoads().isEmpty()) {
			return;
		}
		for (Load selectedLoad : getFacilities().getLoads()) {
			if (selectedLoad.getAddress().equals(ip)) {
				facilityStore.removeLoad(selectedLoad);
				listener.done();
				break;
			}
		}
	}

	public void applyLoadSettings(Load load, LoadSettings settings) {
		// The settings are recorded before validation, so rejected changes are stored too until
		// some callback evicts them.
		pendingSettings.put(load.getId(), settings);

		EventInfo event = new EventInfo(settings.type, load.getId(), EventInfo.TargetKind.LOAD);
		// The label identifies what is being made available. A client shows "computer(address)".
		// Equipment named "Rack1" with an empty address shows "equipment(Rack1)"; with an address
		// it shows "equipment(Rack1@address)". The address must be non-null on this path.
		if (settings.type == EventType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS) {
			if (settings.client) {
				event.setLabel("computer(" + settings.address + ")");
			} else {
				if (settings.address.isEmpty())
					event.setLabel("equipment(" + settings.name + ")");
				else
					event.setLabel("equipment(" + settings.name + "@" + settings.address + ")");
			}
		} else if (settings.type == EventType.SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT) {
			event.setLabel(load.getFormatName(true));
		}

		// precheck address duplication between clients and common loads
		if (settings.type == EventType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS
				|| settings.type == EventType.MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT) {
			// Duplicate checks run only for add or modify requests that leave the load available
			// with a non-empty address. The load itself and EMPTY placeholder loads do not count
			// as conflicts.
			if (settings.available && !settings.address.isEmpty()) {
				List<Load> duplicatedLoads = facilityStore.findLoadsByAddress(settings.address, false);
				if (!duplicatedLoads.isEmpty()) {
					for (Load other : duplicatedLoads) {
						if (other.getId() != load.getId() && other.getType() != LoadType.EMPTY) {
							eventSink.onFail(event, FailReason.DUPLICATE);
							return;
						}
					}
				}

				// precheck duplications between the devices
				if (load.getType() != LoadType.AGENT) {
					if (facilityStore.findDeviceByAddress(settings.address) != null) {
						eventSink.onFail(event, FailReason.DUPLICATE);
						return;
					}
				}
			}
		}

		// The old type is captured before any branch changes the load, because the MODIFY branch
		// compares against it.
		LoadType oldType = load.getType();
		boolean changeParentDevice = false;
		switch (settings.type) {
		// Making a load available always goes through sendAddRequest, which applies the change
		// itself or through its request callback.
		case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
			sendAddRequest(load, settings, event);
			return;

		case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
			// Making a load unavailable removes it from its parent with moving=false. A failed
			// remote removal still applies the change locally in the request callbacks.
			sendRemoveRequest(load, settings, false, event);
			return;

		case RENAME_COMPUTER_OR_EQUIPMENT:
			event.setLabel(load.getName());
			event.setDetail(settings.name);
			// When nothing in the rename differs from the load, the switch breaks and
			// applyLoadChanges reports success without sending a request.
			if (!hasIdentityChanges(load, settings, event))
				break;
			sendModifyRequest(load, settings, event);
			return;
		case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:
			// Only available non-agent loads can take a remote change. Any other load falls
			// through to a local apply.
			if (load.isAvailable() && oldType != LoadType.AGENT) {
				// Changing between client and equipment means the load must be removed from its
				// old parent and added again. Java gives && higher precedence than ||, so each
				// side of the || is a complete type-switch case.
				if (!settings.client && oldType == LoadType.CLIENT
						|| settings.client && oldType == LoadType.EQUIPMENT) {
					changeParentDevice = true;
					if (settings.client)
						CenterContext.getInstance().getStateHolder().markLoad(load);

				} else if ((settings.address == null && load.getAddress() != null)
						|| (settings.address != null && !settings.address.equals(load.getAddress()))) {
					if (settings.client)// Delete first - add second
						changeParentDevice = true;
					else {
						sendModifyRequest(load, settings, event);
						return;
					}
				} else if (needsDeviceMove(load, settings)) {
					changeParentDevice = true;
				} else if (hasIdentityChanges(load, settings, event)) {
					sendModifyRequest(load, settings, event);
					return;
				}
			}
			break;

		case MOVE_OUTLET:
			// For outlet moves, the label holds the old outlet, the detail holds the new outlet,
			// and the values hold the old and new device ids, in that order.
			event.setLabel(String.valueOf(load.getOutletId()));
			event.setDetail(String.valueOf(settings.outletId));
			List<String> arguments = new ArrayList<String>();
			arguments.add(String.valueOf(load.getDeviceId()));
			arguments.add(String.valueOf(settings.deviceId));
			event.setValues(arguments);

			// The power source of a vCenter or ESXi host record is updated before any request is
			// sent, whatever that request later returns.
			if (load.getType() == LoadType.VCENTER) {
				VmvCenter vm = facilityStore.findVCenterByAddress(load.getAddress());
				if (vm != null) {
					vm.setPowerSource(settings.deviceId, settings.outletId);
				}
			} else if (load.getType() == LoadType.ESXIHOST) {
				VmEsxiHost vm = facilityStore.findEsxiHostByAddress(load.getAddress());
				if (vm != null) {
					vm.setPowerSource(settings.deviceId, settings.outletId);
				}
			}

			// Delete first - add second
			if (needsDeviceMove(load, settings)) {
				// A client moving to another device re-registers straight away with the new
				// parent. Other loads go through remove then add.
				if (load.getType() == LoadType.CLIENT) {
					sendAddRequest(load, settings, event);
					return;
				} else {
					changeParentDevice = true;
				}
			} else if (hasIdentityChanges(load, settings, event)) {
				sendModifyRequest(load, settings, event);
				return;
			}
			break;
		default:
			break;
		}

		// Loads that need a new parent are first removed from the old one. The removal callbacks
		// then start the add. Everything else is applied locally here.
		if (changeParentDevice) {
			sendRemoveRequest(load, settings, true, event);
		} else {
			applyLoadChanges(load, settings, event);
		}
	}

	/**
	 * A device id of -1 means "unchanged". For example, a load on device 4 with settings.deviceId
	 * 7 needs a move; with -1 or 4 it does not. AGENT loads never move.
	 */
	private boolean needsDeviceMove(Load load, LoadSettings settings) {
		return load.getType() != LoadType.AGENT && settings.deviceId != -1
				&& settings.deviceId != load.getDeviceId();
	}

	/**
	 * A null text field or an outlet of -1 means "leave as is". Any other value that differs from
	 * the load counts as a change.
	 */
	private boolean hasIdentityChanges(Load load, LoadSettings settings, EventInfo event) {
		return (settings.outletId != -1 && settings.outletId != load.getOutletId())
				|| (settings.name != null && !settings.name.equals(load.getName()))
				|| (settings.location != null && !settings.location.equals(load.getLocation()))
				|| (settings.contact != null && !settings.contact.equals(load.getContact()));
	}

	/**
	 * There are three routes. A non-client or AGENT load on a non-agent parent is applied locally
	 * and bound to the server. On an agent parent it is sent as a MODIFY adjust to the parent
	 * device. A client load sends a MODIFY Client request to the address in the settings.
	 */
	void sendModifyRequest(Load load, LoadSettings settings, final EventInfo event) {
		Device parentDevice = facilityStore.getDevice(load.getDeviceId());
		if (parentDevice == null) {
			eventSink.onFail(event, FailReason.NOT_EXIST);
			return;
		}

		if (!settings.client || load.getType() == LoadType.AGENT) {
			// Parent devices that are not agents get no request, so the change and the server
			// binding happen at once.
			if (parentDevice.getType() != DeviceType.AGENT) {
				applyLoadChanges(load, settings, event);
				CenterContext.getInstance().getDeviceService().bindLoadToServer(load);
				return;
			}
			final LoadAdjust adjust = new LoadAdjust();
			com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad = new com.alroza.ppbe.core.xml.facility.load.adjust.Load();
			adjust.setLoad(adjustLoad);
			// Maps the local load type to the agent's type code: AGENT becomes PPBEA, CLIENT
			// becomes PPBEC, and anything else becomes EQUIP.
			if (load.getType() == LoadType.AGENT) {
				adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.PPBEA);
			} else if (load.getType() == LoadType.CLIENT) {
				adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.PPBEC);
			} else {
				adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
			}
			adjustLoad.setAction(com.alroza.ppbe.core.xml.facility.load.adjust.Action.MODIFY);
			// The agent's own load id is set only when an earlier agent reply supplied one.
			if (load.getRefId() != null)
				adjustLoad.setId(load.getRefId());
			if (settings.address != null)
				adjustLoad.setIp(settings.address);

			if (settings.name != null)
				adjustLoad.setName(settings.name);
			if (settings.location != null)
				adjustLoad.setLoc(settings.location);

			if (settings.contact != null)
				adjustLoad.setCont(settings.contact);

			// fillAdjustLoad then writes address, contact, location, name and outlet straight from
			// the settings, null values included.
			fillAdjustLoad(adjustLoad, settings);
			// An outlet of -1 in the settings is replaced with the load's current outlet, so the
			// agent receives a real outlet id.
			if (settings.outletId == -1)
				adjustLoad.setOid(load.getOutletId());

			// AgentLoadAdjustRequest applies the change when the reply succeeds and reports
			// UNKNOWN when it fails.
			AgentLoadAdjustRequest request = new AgentLoadAdjustRequest(parentDevice.getAddress(),
					"facility.load.adjust", adjust,
					com.alroza.ppbe.core.xml.facility.load.adjust.Successful.class, load, settings, event);
			prepareRequest(request, "agent");
			CoreServices.getInstance().outletPrinter.submit(request);
		} else {
			Client client = new Client();
			if (parentDevice != null) {
				client.setDeviceId(parentDevice.getUid());
				client.setDeviceIp(parentDevice.getAddress());
			}
			if (settings.contact != null)
				client.setContact(settings.contact);
			if (settings.name != null)
				client.setName(settings.name);
			if (settings.location != null)
				client.setLocation(settings.location);
			if (settings.outletId != -1)
				client.setOutletId(settings.outletId);

			// The connection type follows the parent device: AGENT or RMC gives UPS, ATS gives
			// ATS, and every other type gives EPDU.
			if (parentDevice.getType() == DeviceType.AGENT || parentDevice.getType() == DeviceType.RMC)
				client.setConnectType(ConnectType.UPS);
			else if (parentDevice.getType() == DeviceType.ATS)
				client.setConnectType(ConnectType.ATS);
			else
				client.setConnectType(ConnectType.EPDU);
			client.setAction(Action.MODIFY);

			// Unlike agent adjusts, this request goes to the client's address from the settings,
			// so a changed address is contacted at its new value.
			ClientModifyRequest request = new ClientModifyRequest(settings.address, "agent.request", client,
					Successful.class, load, settings, event);
			prepareRequest(request, "client");
			CoreServices.getInstance().outletPrinter.submit(request);
		}
	}

	private void sendAddRequest(Load load, LoadSettings settings, final EventInfo event) {
		// A device or outlet of -1 falls back to the load's current one. For example, adding a
		// load on device 4, outlet 2 with no target set adds it at device 4, outlet 2.
		int actualDeviceId = settings.deviceId;
		int actualOutletId = settings.outletId;
		if (actualDeviceId == -1)
			actualDeviceId = load.getDeviceId();
		if (actualOutletId == -1)
			actualOutletId = load.getOutletId();

		Device newParent = facilityStore.getDevice(actualDeviceId);
		// The target parent must exist and be touched. A missing parent fails with NOT_EXIST, and
		// an untouched one with UNTOUCH.
		if (newParent == null || newParent.isUntouched()) {
			FailReason origin = newParent == null ? FailReason.NOT_EXIST : FailReason.UNTOUCH;
			eventSink.onFail(event, origin);
			return;
		}

		// A client is registered by sending a REGISTER request to the client itself. With a
		// non-agent parent, that request's callback finishes the change. With an agent parent, the
		// agent also gets an ADD adjust below.
		if (settings.client) {
			Client client = new Client();
			if (newParent.getType() == DeviceType.AGENT || newParent.getType() == DeviceType.RMC)
				client.setConnectType(ConnectType.UPS);
			else if (newParent.getType() == DeviceType.ATS)
				client.setConnectType(ConnectType.ATS);
			else
				client.setConnectType(ConnectType.EPDU);
			client.setDeviceId(newParent.getUid());
			client.setDeviceIp(newParent.getAddress());
			client.setOutletId(actualOutletId);
			client.setAction(Action.REGISTER);
			ClientAddRequest request = new ClientAddRequest(settings.address, "agent.request", client,
					Successful.class, load, settings, event);
			prepareRequest(request, "client");
			CoreServices.getInstance().outletPrinter.submit(request);
			if (newParent.getType() != DeviceType.AGENT)
				return;
		}

		// Equipment on a non-agent parent needs no remote call and is applied and bound at once.
		if (newParent.getType() != DeviceType.AGENT) {
			applyLoadChanges(load, settings, event);
			CenterContext.getInstance().getDeviceService().bindLoadToServer(load);
			return;
		}

		LoadAdjust adjust = new LoadAdjust();
		com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad = new com.alroza.ppbe.core.xml.facility.load.adjust.Load();
		adjust.setLoad(adjustLoad);
		if (settings.client) {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.PPBEC);
		} else {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
		}
		// An agent parent is told to ADD the load. AgentLoadAddRequest cleans up the load on
		// failure if it is still unavailable.
		adjustLoad.setAction(com.alroza.ppbe.core.xml.facility.load.adjust.Action.ADD);

		fillAdjustLoad(adjustLoad, settings);
		if (settings.outletId == -1)
			adjustLoad.setOid(load.getOutletId());
		AgentLoadAddRequest request = new AgentLoadAddRequest(newParent.getAddress(), "facility.load.adjust",
				adjust, com.alroza.ppbe.core.xml.facility.load.adjust.Successful.class, load, settings,
				event);
		prepareRequest(request, "agent");
		CoreServices.getInstance().outletPrinter.submit(request);
	}

	private void sendRemoveRequest(Load load, LoadSettings settings, boolean moving, EventInfo event) {
		// Removal starts from the current parent, which must still exist.
		Device oldParent = facilityStore.getDevice(load.getDeviceId());
		if (oldParent == null) {
			eventSink.onFail(event, FailReason.NOT_EXIST);
			return;
		}

		// A client is told to REMOVE its registration, always with connect type UPS and the old
		// parent's identity. ClientRemoveRequest then either finishes locally or, when moving,
		// starts the add.
		if (load.getType() == LoadType.CLIENT) {
			Client client = new Client();
			client.setConnectType(ConnectType.UPS);
			client.setDeviceId(oldParent.getUid());
			client.setDeviceIp(oldParent.getAddress());
			client.setAction(Action.REMOVE);

			ClientRemoveRequest request = new ClientRemoveRequest(load.getAddress(), "agent.request", client,
					Successful.class, load, settings, moving, event);
			prepareRequest(request, "client");
			CoreServices.getInstance().outletPrinter.submit(request);

			if (oldParent.getType() != DeviceType.AGENT)
				return;
		}

		// When moving, the new parent is checked here. If it is an agent, the add request is sent
		// now, alongside the removal. An agent old parent still gets its own REMOVE adjust
		// afterwards.
		if (moving) {
			Device newParent = facilityStore.getDevice(settings.deviceId);
			if (newParent == null || newParent.isUntouched()) {
				FailReason origin = newParent == null ? FailReason.NOT_EXIST : FailReason.UNTOUCH;
				eventSink.onFail(event, origin);
				return;
			}
			if (newParent.getType() == DeviceType.AGENT) {
				sendAddRequest(load, settings, event);
				if (oldParent.getType() != DeviceType.AGENT)
					return;
			}
		}

		// A non-agent old parent needs no remote removal, so the change, including any device
		// move, is applied locally.
		if (oldParent.getType() != DeviceType.AGENT) {
			applyLoadChanges(load, settings, event);
			return;
		}

		// Only CLIENT loads map to PPBEC. Every other type is removed from the agent as EQUIP.
		LoadAdjust adjust = new LoadAdjust();
		com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad = new com.alroza.ppbe.core.xml.facility.load.adjust.Load();
		adjust.setLoad(adjustLoad);
		if (load.getType() == LoadType.CLIENT) {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.PPBEC);
		} else {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
		}
		sendRemoveAdjust(load, adjustLoad, oldParent, adjust, settings, moving, event);
	}

	/**
	 * Registers a VM server as an EQUIP load on the vCenter device, with empty contact and
	 * location. LoadRefIdRequest keeps only the returned agent id, and no event is reported.
	 */
	public void addVmServerLoad(Load load, Device vcenter, VMServer server) {
		LoadAdjust adjust = new LoadAdjust();
		com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad = new com.alroza.ppbe.core.xml.facility.load.adjust.Load();
		adjust.setLoad(adjustLoad);
		adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
		adjustLoad.setAction(com.alroza.ppbe.core.xml.facility.load.adjust.Action.ADD);
		adjustLoad.setIp(server.getAddress());
		adjustLoad.setCont("");
		adjustLoad.setLoc("");
		adjustLoad.setName(server.getName());
		adjustLoad.setOid(load.getOutletId());

		LoadRefIdRequest request = new LoadRefIdRequest(vcenter.getAddress(), "facility.load.adjust", adjust,
				com.alroza.ppbe.core.xml.facility.load.adjust.Successful.class, load);
		prepareRequest(request, "agent");
		CoreServices.getInstance().outletPrinter.submit(request);
	}

	/**
	 * Sends the load's current agent id, contact and location together with the server's current
	 * name and address.
	 */
	public void modifyVmServerLoad(Load load, Device vcenter, VMServer server) {
		LoadAdjust adjust = new LoadAdjust();
		com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad = new com.alroza.ppbe.core.xml.facility.load.adjust.Load();
		adjust.setLoad(adjustLoad);
		adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
		adjustLoad.setAction(com.alroza.ppbe.core.xml.facility.load.adjust.Action.MODIFY);
		adjustLoad.setId(load.getRefId());
		adjustLoad.setIp(server.getAddress());
		adjustLoad.setCont(load.getContact());
		adjustLoad.setLoc(load.getLocation());
		adjustLoad.setName(server.getName());
		adjustLoad.setOid(load.getOutletId());

		LoadRefIdRequest request = new LoadRefIdRequest(vcenter.getAddress(), "facility.load.adjust", adjust,
				com.alroza.ppbe.core.xml.facility.load.adjust.Successful.class, load);
		prepareRequest(request, "agent");
		CoreServices.getInstance().outletPrinter.submit(request);
	}

	/**
	 * Null arguments are ignored. The REMOVE adjust identifies the load by agent id and uid, with
	 * an empty address.
	 */
	public void removeLoadFromAgent(Load load, Device agent) {
		if (load == null || agent == null)
			return;

		final LoadAdjust adjust = new LoadAdjust();
		com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad = new com.alroza.ppbe.core.xml.facility.load.adjust.Load();
		adjust.setLoad(adjustLoad);
		if (load.getType() == LoadType.CLIENT) {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.PPBEC);
		} else {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
		}

		if (load.getType() == LoadType.CLIENT) {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.PPBEC);
		} else {
			adjustLoad.setType(com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP);
		}

		adjustLoad.setAction(com.alroza.ppbe.core.xml.facility.load.adjust.Action.REMOVE);
		if (load.getRefId() != null)
			adjustLoad.setId(load.getRefId());
		if (load.getUid() != null)
			adjustLoad.setUid(load.getUid());
		adjustLoad.setIp("");

		LoadRefIdRequest request = new LoadRefIdRequest(agent.getAddress(), "facility.load.adjust", adjust,
				com.alroza.ppbe.core.xml.facility.load.adjust.Successful.class, load);
		prepareRequest(request, "agent");
		CoreServices.getInstance().outletPrinter.submit(request);
	}

	/**
	 * Completes a REMOVE adjust for the old parent agent. The address sent is the one from the
	 * settings, not the load's current one.
	 */
	private void sendRemoveAdjust(Load load,
			com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad, Device oldParent,
			final LoadAdjust adjust, final LoadSettings settings, final boolean moving, final EventInfo event) {
		adjustLoad.setAction(com.alroza.ppbe.core.xml.facility.load.adjust.Action.REMOVE);
		if (load.getRefId() != null)
			adjustLoad.setId(load.getRefId());
		if (load.getUid() != null)
			adjustLoad.setUid(load.getUid());
		adjustLoad.setIp(settings.address);

		LoadRemoveRequest request = new LoadRemoveRequest(oldParent.getAddress(), "facility.load.adjust", adjust,
				com.alroza.ppbe.core.xml.facility.load.adjust.Successful.class, load, settings,
				moving, event);
		prepareRequest(request, "agent");
		CoreServices.getInstance().outletPrinter.submit(request);
	}

	/**
	 * Copies the settings into the adjust exactly as they are, so null text and an outlet of -1
	 * pass through unless the caller overrides them afterwards.
	 */
	private void fillAdjustLoad(com.alroza.ppbe.core.xml.facility.load.adjust.Load adjustLoad,
			LoadSettings settings) {
		adjustLoad.setIp(settings.address);
		adjustLoad.setCont(settings.contact);
		adjustLoad.setLoc(settings.location);
		adjustLoad.setName(settings.name);
		adjustLoad.setOid(settings.outletId);
	}

	/**
	 * Every outgoing request gets a target kind ("agent" or "client") and this center's identity.
	 * It is marked secure unless HTTPS is disabled in the server configuration.
	 */
	private void prepareRequest(XmlRequest<?, ?> request, String type) {
		request.setTarget(type);
		request.setIdentity(ClientIdentity.buildIdentity());
		request.setSecure(CenterContext.getInstance().getServerInfo().getHttpsMode() != HttpsMode.DISABLE);
	}

	/**
	 * -1 for device or outlet means "keep". For example, a load on device 3, outlet 2 with (-1, 5)
	 * stays on device 3 and moves to outlet 5. A missing source or target device leaves the load
	 * untouched.
	 */
	public void updateLoadDevice(Load load, int deviceId, int outletId) {
		Device from = facilityStore.getDevice(load.getDeviceId());
		if (from == null) {
			return;
		}
		Device to = from;
		if (deviceId != -1 && deviceId != load.getDeviceId()) {
			to = facilityStore.getDevice(deviceId);
			if (to == null) {
				return;
			}
			// The load is taken off the source device before it is added to the destination, so it
			// is never listed on both.
			from.removeLoad(load, false);
			to.addLoad(load);
		}

		if (outletId != -1 && outletId != load.getOutletId()) {
			to.moveLoad(load, outletId);
		}

		// remove the duplicated load if exist
		Load duplicated = to.getDuplicatedLoad(load);
		if (duplicated != null && !duplicated.isAvailable())
			to.removeLoad(duplicated, true);
	}

	/**
	 * The final step of every successful path. It updates type, availability, address, placement
	 * and descriptive fields, then always reports success for the event.
	 */
	private void applyLoadChanges(Load load, LoadSettings settings, EventInfo event) {
		if (load.getType() != LoadType.AGENT) {
			// remove all associations with groups
			if (settings.available || !load.isAvailable()) {
			} else {
				removeLoadFromGroups(load);
				removeDuplicateLoad(load);
			}
			load.setAvailable(settings.available);

			if (settings.address != null)
				load.setAddress(settings.address);

			// set load type
			if (settings.client) {
				load.setType(LoadType.CLIENT);
			} else if (load.isAvailable()) {
				if (load.getType() != LoadType.VCENTER && load.getType() != LoadType.ESXIHOST) {
					load.setType(LoadType.EQUIPMENT);
					// The parent device is expected to exist here, because it refreshes its outlet
					// data for the load.
					final Device device = facilityStore.getDevice(load.getDeviceId());
					device.updateOutletInfo(load);
				}
			} else {
				load.setType(LoadType.EMPTY);
			}
		}

		if ((settings.deviceId != -1 && settings.deviceId != load.getDeviceId())
				|| (settings.outletId != -1 && settings.outletId != load.getOutletId())) {
			updateLoadDevice(load, settings.deviceId, settings.outletId);
		}

		// Empty strings do not overwrite values, so a rename to "" leaves the old name in place.
		if (settings.contact != null && !settings.contact.isEmpty())
			load.setContact(settings.contact);

		if (settings.location != null && !settings.location.isEmpty())
			load.setLocation(settings.location);

		if (settings.name != null && !settings.name.isEmpty())
			load.setName(settings.name);

		eventSink.onSuccess(event);
	}

	/**
	 * When the load's device reports a duplicate of this load, this load is removed from the
	 * device. Nothing happens when the device is missing or no duplicate is found.
	 */
	private void removeDuplicateLoad(Load load) {
		final Device device = facilityStore.getDevice(load.getDeviceId());
		if (device == null) {
			return;
		}
		final Load otherLoad = device.getDuplicatedLoad(load);
		if (otherLoad != null) {
			device.removeLoad(load, true);
		}
	}

	private void removeLoadFromGroups(Load load) {
		if (load == null)
			return;
		if (load.getBelongGroupIds().isEmpty()) {
			return;
		}
		boolean removed = false;
		// Iterator.remove is used so membership ids can be dropped while iterating. Ids of groups
		// that no longer exist stay on the load.
		Iterator<Integer> it = load.getBelongGroupIds().iterator();
		while (it.hasNext()) {
			Integer i = it.next();
			if (i == -1) {
				it.remove();
				removed = facilities.removeLoad(load);
			} else {
				Group group = facilityStore.getGroup(i);
				if (group != null) {
					it.remove();
					removed = group.removeLoad(load);
				}
			}
		}
		// The counters are decremented once, not once per group, and only when the last removal
		// attempted reported success.
		if (removed) {
			resetWarningLevel(load);
		}
	}

	/**
	 * Synchronized, so two saves cannot interleave their writes to the file. Only ids, node types
	 * and parent ids are stored. Root-level nodes get no parent id.
	 */
	synchronized void saveFacilityTree() {
		FacilityTree tree = new FacilityTree();

		List<Group> groups = facilities.getGroups();
		if (!groups.isEmpty()) {
			addGroupNodesToTree(tree, groups);
		}
		List<Load> loads = facilities.getLoads();
		if (!loads.isEmpty()) {
			addLoadNodesToTree(tree, loads);
		}
		JaxbUtils util = new JaxbUtils();
		util.store(FACILITY_FILE, FacilityTree.class, tree);
	}

	void loadFacilityTree() {
		JaxbUtils util = new JaxbUtils();
		// When restore yields no tree, the current facilities are left unchanged.
		FacilityTree tree = (FacilityTree) util.restore(FacilityLoadManager.FACILITY_FILE, FacilityTree.class);
		if (tree != null)
			facilityStore.attachTree(facilities, tree, statistics);
	}

	/**
	 * Recurses depth-first, so each group node holds its subgroups first and its loads after them.
	 */
	private void addGroupNodesToNode(Node node, List<Group> subGroups) {
		for (Group sub : subGroups) {
			Node n = new Node();
			n.setId(sub.getId());
			n.setNodeType(NodeType.GROUP);
			n.setParentId(node.getId());
			node.getChildren().add(n);

			if (!sub.getGroups().isEmpty()) {
				addGroupNodesToNode(n, sub.getGroups());
			}
			if (!sub.getLoads().isEmpty()) {
				addLoadNodesToNode(n, sub.getLoads());
			}
		}
	}

	private void addGroupNodesToTree(FacilityTree tree, List<Group> groups) {
		for (Group group : groups) {
			Node n = new Node();
			n.setId(group.getId());
			n.setNodeType(NodeType.GROUP);
			tree.getChildren().add(n);

			if (!group.getGroups().isEmpty()) {
				addGroupNodesToNode(n, group.getGroups());
			}
			if (!group.getLoads().isEmpty()) {
				addLoadNodesToNode(n, group.getLoads());
			}
		}
	}

	private void addLoadNodesToNode(Node node, List<Load> loads) {
		for (Load load : loads) {
			Node n = new Node();
			n.setId(load.getId());
			n.setNodeType(NodeType.LOAD);
			n.setParentId(node.getId());
			node.getChildren().add(n);
		}
	}

	private void addLoadNodesToTree(FacilityTree tree, List<Load> loads) {
		for (Load load : loads) {
			Node n = new Node();
			n.setId(load.getId());
			n.setNodeType(NodeType.LOAD);
			tree.getChildren().add(n);
		}
	}

	/**
	 * Each callback schedules its own eviction. The task drops the entry for this load id after
	 * TIMEOUT_MS, even if a newer change has replaced the entry since then.
	 */
	private void scheduleCacheEviction(final Load load) {
		TimerTask evictAfter1Min = new TimerTask() {

			@Override
			public void run() {
				pendingSettings.remove(load.getId());
			}
		};
		timer.schedule(evictAfter1Min, TIMEOUT_MS);
	}

	public void setListeners(NodeListener l1, NodeListener l2) {
		listener = l1;
		secondaryListener = l2;
	}

	/**
	 * The caller supplies the id. The store creates the group under the LOAD view, and success is
	 * always reported.
	 */
	public void addGroup(int id, String groupName) {
		final EventInfo event = new EventInfo(EventType.ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS,
				EventInfo.TargetKind.GROUP, groupName);
		facilityStore.createGroup(facilities, id, groupName, ManagementView.LOAD);
		eventSink.onSuccess(event);
	}

	/**
	 * Group will be re-attached to another parent Group.
	 * 
	 * @param group
	 *            the wanted re-attached group.
	 * @param fromParentId
	 *            the original parent id.
	 * @param toParentId
	 *            the re-attached parent id.
	 */
	public void moveGroup(Group group, int fromParentId, int toParentId) {
		final EventInfo event = new EventInfo(EventType.MOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, group.getId(),
				EventInfo.TargetKind.GROUP, String.valueOf(fromParentId), String.valueOf(toParentId));
		facilityStore.moveGroup(facilities, group, fromParentId, toParentId);
		eventSink.onSuccess(event);
	}

	public void renameGroup(Group group, String newName) {
		final EventInfo event = new EventInfo(EventType.RENAME_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, group.getId(),
				EventInfo.TargetKind.GROUP, group.getName(), newName);
		group.setName(newName);
		eventSink.onSuccess(event);
	}

	/**
	 * Group will be deleted and its pointer is no longer validate. All children on the node will be attach back to
	 * the original parent.
	 * 
	 * @param group
	 *            the wanted removed group.
	 */
	public void removeGroup(Group group) {
		final EventInfo event = new EventInfo(EventType.REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, group.getId(),
				EventInfo.TargetKind.GROUP);
		event.setLabel(group.getFormatName());

		// reattach the sub-nodes to the original parent
		facilityStore.reparentChildren(facilities, group);

		for (Load load : group.getLoads()) {
			tryMoveLoad(load, group.getId(), group.getParentId(), event);
		}

		facilityStore.deleteGroup(facilities, group);
		eventSink.onSuccess(event);
	}

	/**
	 * Update and check the state of a new load.
	 */
	private void updateCounts(Load load) {
		// Sets the level from the untouched flag and adds one to the matching counter, without
		// taking it out of any previous counter.
		if (load.isUntouched()) {
			load.setWarningLevel(WarningLevel.UNTOUCHED);
			statistics.setUntouched(statistics.getUntouched() + 1);
		} else {
			load.setWarningLevel(WarningLevel.NORMAL);
			statistics.setNormal(statistics.getNormal() + 1);
		}
	}

	private void resetWarningLevel(Load load) {
		setWarningLevel(load, null);
	}

	/**
	 * A load in no group just receives the new level, with no counter change. Otherwise the
	 * previous level's counter goes down and the new level's counter goes up. For example, a
	 * grouped load moving from NORMAL to UNTOUCHED changes normal by -1 and untouched by +1. Only
	 * NORMAL and UNTOUCHED are counted.
	 */
	public void setWarningLevel(Load load, WarningLevel level) {
		if (load.getBelongGroupIds().isEmpty() && level != null) {
			load.setWarningLevel(level);
		} else {
			WarningLevel prev = load.getWarningLevel();
			// An unchanged level returns before touching the counters, so repeated calls do not
			// drift the counts.
			if (prev.equals(level))
				return;

			switch (prev) {
			case NORMAL:
				statistics.setNormal(statistics.getNormal() - 1);
				break;
			case UNTOUCHED:
				statistics.setUntouched(statistics.getUntouched() - 1);
				break;
			default:
				break;
			}

			if (level == null)
				return;

			switch (level) {
			case NORMAL:
				statistics.setNormal(statistics.getNormal() + 1);
				break;
			case UNTOUCHED:
				statistics.setUntouched(statistics.getUntouched() + 1);
				break;
			default:
				break;
			}
			load.setWarningLevel(level);
		}
	}

	/**
	 * Describes one requested change to a load. -1 for outlet or device, and null for text fields,
	 * mean "keep the current value". The type selects the branch in applyLoadSettings.
	 */
	public class LoadSettings {
		protected String name;
		protected String location;
		protected String contact;
		protected int outletId = -1;
		protected int deviceId = -1;
		protected String address;
		protected boolean client;
		protected EventType type;
		protected boolean available;

		public void setName(String name) {
			this.name = name;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setContact(String contact) {
			this.contact = contact;
		}

		public void setOutletId(int outletId) {
			this.outletId = outletId;
		}

		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setClient(boolean client) {
			this.client = client;
		}

		public void setAvailable(boolean available) {
			this.available = available;
		}

		public void setType(EventType type) {
			this.type = type;
		}
	}

	/**
	 * Base class for replies from clients. On success it applies the change, stores the returned
	 * client id as the load's uid, schedules eviction and starts the center's services. On failure
	 * it only schedules eviction; subclasses add the failure event.
	 */
	class ClientRequest extends XmlRequest<Client, Successful> {
		protected Load load;
		protected LoadSettings settings;
		protected EventInfo event;

		public ClientRequest(String host, String resource, Client adjust,
				Class<Successful> respondClass, Load load, LoadSettings settings, EventInfo event) {
			super(host, resource, adjust, respondClass);
			this.load = load;
			this.settings = settings;
			this.event = event;
		}

		@Override
		public void onSuccess() {
			applyLoadChanges(load, settings, event);
			load.setUid(response.getClientId());
			scheduleCacheEviction(load);
			CenterContext.getInstance().startServices();
		}

		@Override
		public void onFailure() {
			scheduleCacheEviction(load);
		}
	}

	/**
	 * Base class for agent adjust replies. A returned load id is stored as the agent id before the
	 * change is applied, evicted and bound to the server.
	 */
	class LoadAdjustRequest
			extends
				XmlRequest<LoadAdjust, com.alroza.ppbe.core.xml.facility.load.adjust.Successful> {
		protected Load load;
		protected LoadSettings settings;
		protected EventInfo event;

		public LoadAdjustRequest(String host, String resource, LoadAdjust adjust,
				Class<com.alroza.ppbe.core.xml.facility.load.adjust.Successful> respondClass,
				Load load, LoadSettings settings, EventInfo event) {
			super(host, resource, adjust, respondClass);
			this.load = load;
			this.settings = settings;
			this.event = event;
		}

		@Override
		public void onSuccess() {
			if (response != null && response.getLoadId() != null) {
				load.setRefId(response.getLoadId());
			}
			applyLoadChanges(load, settings, event);
			scheduleCacheEviction(load);
			CenterContext.getInstance().getDeviceService().bindLoadToServer(load);
		}

		@Override
		public void onFailure() {
			scheduleCacheEviction(load);
		}
	}

	class ClientModifyRequest extends ClientRequest {

		public ClientModifyRequest(String host, String resource, Client adjust, Class<Successful> respondClass,
				Load load, LoadSettings settings, EventInfo event) {
			super(host, resource, adjust, respondClass, load, settings, event);
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
		}

		@Override
		public void onFailure() {
			// The failure is reported before eviction. Nothing is applied locally.
			eventSink.onFail(event, FailReason.UNKNOWN);
			super.onFailure();
		}
	}

	class AgentLoadAdjustRequest extends LoadAdjustRequest {

		public AgentLoadAdjustRequest(String host, String resource, LoadAdjust adjust,
				Class<com.alroza.ppbe.core.xml.facility.load.adjust.Successful> respondClass,
				Load load, LoadSettings settings, EventInfo event) {
			super(host, resource, adjust, respondClass, load, settings, event);
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
		}

		@Override
		public void onFailure() {
			eventSink.onFail(event, FailReason.UNKNOWN);
			super.onFailure();
		}
	}

	/**
	 * Records only the agent's load id. There is no event, and a failure is ignored.
	 */
	class LoadRefIdRequest
			extends
				XmlRequest<LoadAdjust, com.alroza.ppbe.core.xml.facility.load.adjust.Successful> {
		protected Load load;

		public LoadRefIdRequest(String host, String resource, LoadAdjust adjust,
				Class<com.alroza.ppbe.core.xml.facility.load.adjust.Successful> respondClass,
				Load load) {
			super(host, resource, adjust, respondClass);
			this.load = load;
		}

		@Override
		public void onSuccess() {
			if (response != null && response.getLoadId() != null) {
				load.setRefId(response.getLoadId());
			}
		}

		@Override
		public void onFailure() {
		}
	}

	class AgentLoadAddRequest extends LoadAdjustRequest {

		public AgentLoadAddRequest(String host, String resource, LoadAdjust adjust,
				Class<com.alroza.ppbe.core.xml.facility.load.adjust.Successful> respondClass,
				Load load, LoadSettings settings, EventInfo event) {
			super(host, resource, adjust, respondClass, load, settings, event);
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
		}

		@Override
		public void onFailure() {
			// A load that is still unavailable was being added, so its group links and any
			// duplicate entry are cleaned up before the failure is reported.
			if (!load.isAvailable()) {
				removeLoadFromGroups(load);
				removeDuplicateLoad(load);
			}
			eventSink.onFail(event, FailReason.UNKNOWN);
			super.onFailure();
		}
	}

	class ClientRemoveRequest extends ClientRequest {
		/**
		 * True when this removal is the first half of moving the load to another parent.
		 */
		boolean moving;

		public ClientRemoveRequest(String host, String resource, Client adjust, Class<Successful> respondClass,
				Load load, LoadSettings settings, boolean moving, EventInfo event) {
			super(host, resource, adjust, respondClass, load, settings, event);
			this.moving = moving;
		}

		@Override
		public void onSuccess() {
			// For a moving client, the load is marked unavailable and then added to the new
			// parent. That add request's callback finishes the change and reports the event.
			if (load.getType() == LoadType.CLIENT && moving) {
				load.setAvailable(false);
				sendAddRequest(load, settings, event);
			} else {
				super.onSuccess();
			}
		}

		@Override
		public void onFailure() {
			// A plain removal is still applied locally when the client cannot be reached. A failed
			// move is reported as UNKNOWN instead.
			if (moving) {
				eventSink.onFail(event, FailReason.UNKNOWN);
			} else {
				applyLoadChanges(load, settings, event);
			}
			super.onFailure();
		}
	}

	class LoadRemoveRequest extends LoadAdjustRequest {
		boolean moving;

		public LoadRemoveRequest(String host, String resource, LoadAdjust adjust,
				Class<com.alroza.ppbe.core.xml.facility.load.adjust.Successful> respondClass,
				Load load, LoadSettings settings, boolean moving, EventInfo event) {
			super(host, resource, adjust, respondClass, load, settings, event);
			this.moving = moving;
		}

		@Override
		public void onSuccess() {
			// An add follows the removal when equipment turns into a client during a move, or when
			// a client turns into equipment. The second case happens whether or not moving is set.
			// Any other removal is applied directly.
			if ((moving && this.settings.client && load.getType() == LoadType.EQUIPMENT)
					|| (!settings.client && load.getType() == LoadType.CLIENT)) {
				load.setAvailable(false);
				sendAddRequest(this.load, this.settings, event);
			} else {
				super.onSuccess();
			}
		}

		@Override
		public void onFailure() {
			// A failed plain removal is applied locally anyway. vCenter and ESXi host loads are
			// applied even when moving; other failed moves report UNKNOWN.
			if (!moving || load.getType() == LoadType.VCENTER || load.getType() == LoadType.ESXIHOST) {
				applyLoadChanges(load, settings, event);
			} else {
				eventSink.onFail(event, FailReason.UNKNOWN);
			}
			super.onFailure();
		}
	}

	class ClientAddRequest extends ClientRequest {
		public ClientAddRequest(String host, String resource, Client adjust, Class<Successful> respondClass,
				Load load, LoadSettings settings, EventInfo event) {
			super(host, resource, adjust, respondClass, load, settings, event);
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
		}

		@Override
		public void onFailure() {
			// As with agent adds, a load still unavailable after a failed registration loses its
			// group links and duplicate entry before the failure is reported.
			if (!load.isAvailable()) {
				removeLoadFromGroups(load);
				removeDuplicateLoad(load);
			}
			eventSink.onFail(event, FailReason.UNKNOWN);
			super.onFailure();
		}
	}
}
