/*
 * Tracks which events are active on devices, groups and system entries, and turns each change into
 * notifications. Raising an event files an EventItem in the severe, warning or info list that
 * selectEventItems picks, and clearing an event removes the item again. Each change is passed to
 * the facility store, to the entry's notification processor and to the history recorder. Device
 * events for power commands also settle pending requests through notifyPowerEvent. Some event ids
 * post events to the vCenter servers and ESXi hosts powered by the device, each vCenter on a
 * thread of its own, while history records are written by a scheduled task.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.xml.connector.add.Product;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Event;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.State;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemEvent;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.vmware.vim25.EventEx;
import com.vmware.vim25.mo.EventManager;
import com.vmware.vim25.mo.ServiceInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class EventHandler {
	/**
	 * Its secondary awarer gets onNodeChanged with the id of each device or group whose event
	 * lists are touched.
	 */
	private FacilityStore facilityStore;
	/**
	 * Asked through hasPending whether a power request still waits for the event being handled;
	 * see notifyPowerEvent.
	 */
	private AlertDispatcher alertDispatcher;
	/**
	 * Receives the success or failure of a pending power request once a device event settles it.
	 */
	private EventCallback eventDispatcher;	
	/**
	 * Taken once from the shared context when the handler is built; dispatchEvent records each
	 * dispatched event here.
	 */
	private HistoryLogger historyLogger = CenterContext.getInstance().getLogReader();
	/**
	 * Runs the recording tasks that dispatchEvent schedules with no delay.
	 */
	Timer scheduler = new Timer();
	EventSink eventBus;
	
	/**
	 * Read from the context at construction; it mirrors records to the event viewer only while the
	 * sync setting is on.
	 */
	final MessageFormatterBase eventWriter = CenterContext.getInstance().getEventSource();
	final CenterPreference config = CenterContext.getInstance().getSettings();

	public EventHandler(FacilityStore facilityStore, AlertDispatcher alertDispatcher, EventCallback eventDispatcher, EventSink eventBus) {
		this.facilityStore = facilityStore;
		this.alertDispatcher = alertDispatcher;
		this.eventDispatcher = eventDispatcher;
		this.eventBus = eventBus;
	}
	
	/**
	 * Records the event at the current time with no parameter. The list arrives in the extraParams
	 * position, so it reaches notifications and history but not the item's display parameters.
	 */
	public synchronized void raiseDeviceEvent(Device device, int eventId, ArrayList<String> displayParams) {
		processDeviceEvent(device, eventId, null, System.currentTimeMillis(), null, displayParams);
	}
	
	/**
	 * Same as raiseDeviceEvent, but with an integer parameter that is stored on the item; a value
	 * the item does not hold yet counts as a change and notifies again.
	 */
	public synchronized void raiseDeviceEventWithParam(Device device, int eventId, Integer param, ArrayList<String> displayParams) {
		processDeviceEvent(device, eventId, param, System.currentTimeMillis(), null, displayParams);
	}
	
	// Event 87 (communication lost) is recorded as 108 while the input reports a power failure
	public synchronized void processDeviceEvent(Device device, int eventId, Integer param, long time, ArrayList<String> displayParams, ArrayList<String> extraParams) {
		// newEvent is true when an item with this id is already in the list. modify marks a change
		// that must be notified, which is a new item or a new parameter.
		boolean newEvent = false;
		boolean modify = false;
		boolean needRegisterAgent = false;
		boolean needVmShutdown = false;
		EventItem e = null;
		
		State state = device.getState();
		// The list is chosen with the id as received; 87 and its remapped form 108 both sit in the
		// severe list, so the lookup below stays in the right list.
		List<EventItem> list = selectEventItems(state.getEvent(), eventId);
		
		switch (eventId) {
			case 87: {
				if (device.getState().getInput().getState() == InputState.POWER_FAILURE) {
					eventId = 108;
				}
				break;
			}
		}
		
		for (EventItem n : list) {
			if (n.getId() == eventId) {
				e = n;
				newEvent = true;
				break;
			}
		}
		
		// First occurrence: the item is stamped with the event time and added, and modify makes
		// sure it is notified below.
		if (!newEvent) {
			e = new EventItem();
			modify = true;
			
			e.setId(eventId);
			e.setTime(time);
			list.add(e);
		}
		
		Logger.println(1, "Event id=" + eventId + " has occurred.");

		// These reactions run on every call, repeat or not; only the VM host shutdown waits for
		// modify below.
		switch(eventId) {
			case 5:
			case 14:
				needVmShutdown = true;
				break;
				
			case 87:
			case 108: {
				// A pending power-off or computer-shutdown request on an agent device is reported
				// as done. If none is pending and the item was just created, the device address is
				// set as the center name at the end.
				if (!tryShutdownDevice(device, false)) {
					if (!newEvent)
						needRegisterAgent = true;
				}
				
				device.setUntouched(true);
				CenterContext.getInstance().getSettingsStore().refreshLoadStates(device);
				
				needVmShutdown = true;
				break;
			}
			
			// Battery test results settle a pending request: 17 reports it as failed, 18 as
			// succeeded.
			case 17: {
				notifyDevicePower(EventType.BATTERY_TEST_RESULT, device, false);
				break;
			}
			
			case 18: {
				notifyDevicePower(EventType.BATTERY_TEST_RESULT, device, true);
				break;
			}
			
			case 53:
			case 93: {
				// A completed power-on (53 or 93) settles a pending power-on request carrying
				// param, or, if there is none, a pending power-cycle request.
				if (!notifyPowerEvent(EventType.POWER_ON_FINISH, device.getId(), TargetKind.DEVICE, true, param)) {
					notifyPowerEvent(EventType.POWER_CYCLE_FINISH, device.getId(), TargetKind.DEVICE, true, param);
				}
				break;
			}
			
			case 54:
			case 94: {
				notifyPowerEvent(EventType.POWER_OFF_FINISH, device.getId(), TargetKind.DEVICE, true, param);
				break;
			}
		}

		// update event 
		if (param != null && displayParams == null) {
			
			if (newEvent) {	// item exists
				// reset event parameter() if time lapse is more then 5 minutes
				if (System.currentTimeMillis() - e.getTime() > 1000*60*5) {
					clearEventParameters(state, eventId);
				}
				e.setTime(time);
				facilityStore.getSecondaryAwarer().onNodeChanged(device.getId());
			}
			// add event parameter
			if (!e.getParameter().contains(String.valueOf(param))) {
				e.getParameter().add(String.valueOf(param));
				modify = true;
			}			
		}
		
		// Display parameters replace the item's current ones and refresh the node, but they do not
		// set modify, so alone they trigger no notification or history record.
		if (displayParams != null) {
			
			if (newEvent)	// item exists
				e.setTime(time);
			
			e.getDisplayParameter().clear();
			for (String param2 : displayParams) {
				e.getDisplayParameter().add(param2);
			}
			
			facilityStore.getSecondaryAwarer().onNodeChanged(device.getId());
		}
		
		// Notifications go out only on a first occurrence or a new parameter.
		if (modify) {
			// VM hosts are told only on a change, so a repeated 5 or 14 with no new parameter
			// posts to vCenter once.
			if (needVmShutdown) {
				shutdownVmHosts(eventId, device.getId());
			}
			facilityStore.getSecondaryAwarer().onNodeChanged(device.getId());
			
			EventActionSet actionSet = CenterContext.getInstance().getEventActionSetForType(device.getType());
			// Id 189 still reaches the device's processor, but the strict test below keeps it out
			// of history.
			if (device.getNotificationProcesser() != null && eventId <= 189) {
				device.getNotificationProcesser().processHostEventDetailed(eventId, time, device.getId(), extraParams, actionSet, device.getName(), device.getAddress(), needVmShutdown);
			}
			
			int category = actionSet.getCategory().ordinal();
			if (eventId < 189) {
				dispatchEvent(eventId, category, device.getName(), device.getAddress(), extraParams, time);
			}
		}
		
		if (needRegisterAgent) {
			Logger.println(1, "device(" + device.getAddress() + ") need register");
			CenterContext.getInstance().setCenterName(device.getAddress());
		}
	}
	
	/**
	 * Records a group event only on its first occurrence. Repeats leave the item and its time
	 * unchanged and send nothing, though each call is logged.
	 */
	public void raiseGroupEvent(Group group, int eventId, long time) {
		EventItem e = null;
		
		List<EventItem> list = selectEventItems(group.getEvent(), eventId);
		
		boolean newEvent = false;
		for (EventItem n : list) {
			if (n.getId() == eventId) {
				e = n;
				newEvent = true;
				break;
			}
		}
		
		if (!newEvent) {
			e = new EventItem();
			
			e.setId(eventId);
			e.setTime(time);
			list.add(e);

			//Update facility state
			facilityStore.getSecondaryAwarer().onNodeChanged(group.getId());
			
			EventActionSet actionSet = CenterContext.getInstance().getEventActionSet(com.alroza.ppbe.core.event.DeviceType.GROUP);
			if (group.getNotificationProcesser() != null && eventId <= 189) {
				group.getNotificationProcesser().processHostEvent(eventId, time, group.getId(), null, actionSet, group.getName(), "");
			}
			
			if (eventId < 189) {
				dispatchEvent(eventId, com.alroza.ppbe.core.event.DeviceType.GROUP.ordinal(), group.getName(), "", null, time);
			}
		}
		
		Logger.println(1, "Event id=" + eventId + " has occurred.");
	}
	
	/**
	 * Follows the same first-occurrence rule as raiseGroupEvent without telling the facility
	 * store; the processor and history get an empty name and address.
	 */
	public void raiseSystemEvent(SystemEvent systemEvent, int eventId, long time) {
		EventItem e = null;
		
		List<EventItem> list = selectEventItems(systemEvent.getEvent(), eventId);
		
		boolean newEvent = false;
		for (EventItem n : list) {
			if (n.getId() == eventId) {
				e = n;
				newEvent = true;
				break;
			}
		}
		
		if (!newEvent) {
			e = new EventItem();
			
			e.setId(eventId);
			e.setTime(time);
			list.add(e);
			
			EventActionSet actionSet = CenterContext.getInstance().getEventActionSet(com.alroza.ppbe.core.event.DeviceType.SYSTEM);
			if (systemEvent.getNotificationProcesser() != null && eventId <= 189) {
				systemEvent.getNotificationProcesser().processEvent(eventId, time, null, actionSet, "", "");
			}
			
			if (eventId < 189) {
				dispatchEvent(eventId, com.alroza.ppbe.core.event.DeviceType.SYSTEM.ordinal(), "", "", null, time);
			}
		}
		
		Logger.println(1, "Event id=" + eventId + " has occurred.");
	}
	
	/**
	 * Passes param as the notification id with no parameter value. The matching item is therefore
	 * removed only when it holds no parameters, and param is the id that is notified and recorded.
	 */
	public void removeDeviceEventParam(Device device, int eventId, Integer param, ArrayList<String> displayParams) {
		clearDeviceEvent(device, eventId, param, null, displayParams, System.currentTimeMillis());
	}
	
	/**
	 * Clears eventId and, when that changes something and notifyId is set, reports notifyId
	 * instead. With paramValue set, only the listed ids drop that one value, and the item leaves
	 * the list once its parameters are empty. Example: event 53 holding "1" and "2": clearing 1
	 * leaves "2" and the item stays; clearing 2 empties it and it is removed.
	 */
	public void clearDeviceEvent(Device device, int eventId, Integer notifyId, Integer paramValue, ArrayList<String> displayParams, long time) {
		List<EventItem> list = selectEventItems(device.getState().getEvent(), eventId);
		
		boolean update = false;
		boolean needVmShutdown = false;
		for (Iterator<EventItem> iterator = list.iterator(); iterator.hasNext(); ) {			
			EventItem e = iterator.next();
			if (e.getId() == eventId) {	
				if (paramValue != null) {
					if (eventId == 45 || 
							eventId == 47 || 
							eventId == 49 ||
							eventId == 53 ||
							eventId == 54 ||
							eventId == 93 ||
							eventId == 94 ||
							eventId == 95) {
						if (e.getParameter().contains(String.valueOf(paramValue))) {
							e.getParameter().remove(String.valueOf(paramValue));
							update = true;
						}
					}
				} else {
					// Without a value the clear always counts as a change, even if no parameter
					// was removed.
					update = true;
				}
				// Also checked for ids outside the list, whose parameters are never removed here,
				// so such an item is dropped only if it already had none.
				if (e.getParameter().isEmpty()) {
					iterator.remove();
				}
				
				// The facility store is told whenever the item is found, even if nothing changed.
				facilityStore.getSecondaryAwarer().onNodeChanged(device.getId());
				break;
			}
		}
		
		// Runs whether or not an item was found.
		switch (eventId) {
		case 5:
		case 108:
			needVmShutdown = true;
			break;
			
		case 87:
			needVmShutdown = true;
			// falls through
		case 83:
			// Clearing 83 or 87 settles a pending power-on request, or else a power-cycle request,
			// or else, on an agent device, a restart of its agent load's computers.
			if (!notifyDevicePower(EventType.POWER_ON_FINISH, device, true)) {
				if (!notifyDevicePower(EventType.POWER_CYCLE_FINISH, device, true)) {
					if (device.getType() == DeviceType.AGENT) {
						// only the first agent load is notified
						for (Load load : device.getLoads()) {
							if (load.getType() == LoadType.AGENT) {
								notifyLoadPower(EventType.RESTART_COMPUTERS_FINISH, load, true);
								break;
							}
						}
					}
				}
			}
			break;
		}
		
		// Only a clear that changed something and has a notifyId notifies. Unlike the raise paths,
		// the processor is called for any notifyId; only the history record is limited to ids
		// below 189.
		if (update) {
			if (notifyId != null) {
				EventActionSet actionSet = CenterContext.getInstance().getEventActionSetForType(device.getType());
				if (device.getNotificationProcesser() != null) {
					device.getNotificationProcesser().processHostEvent(notifyId, System.currentTimeMillis(), device.getId(), displayParams, actionSet, device.getName(), device.getAddress());
				}
				
				facilityStore.getSecondaryAwarer().onNodeChanged(device.getId());
				
				int category = actionSet.getCategory().ordinal();
				if (notifyId < 189) {
					dispatchEvent(notifyId, category, device.getName(), device.getAddress(), displayParams, time);
				}
				
				if (needVmShutdown) {
					// The vCenter event text is chosen from notifyId, not from the cleared
					// eventId.
					shutdownVmHosts(notifyId, device.getId());
				}
			}
		}
	}
	
	/**
	 * Clears a group event only if it is present, and notifies whenever the item is found, even
	 * when the item stays because it still has parameters.
	 */
	public void clearGroupEvent(Group group, int eventId, int notifyId, long time) {
		List<EventItem> list = selectEventItems(group.getEvent(), eventId);
		
		for (Iterator<EventItem> iterator = list.iterator(); iterator.hasNext(); ) {			
			EventItem e = iterator.next();
			
			if (e.getId() == eventId) {
				if (e.getParameter().isEmpty()) {
					iterator.remove();
				}
				
				facilityStore.getSecondaryAwarer().onNodeChanged(group.getId());
				
				EventActionSet actionSet = CenterContext.getInstance().getEventActionSet(com.alroza.ppbe.core.event.DeviceType.GROUP);
				if (group.getNotificationProcesser() != null && notifyId <= 189) {
					group.getNotificationProcesser().processHostEvent(notifyId, System.currentTimeMillis(), group.getId(), null, actionSet, group.getName(), "");
				}
				
				if (notifyId < 189) {
					dispatchEvent(notifyId, com.alroza.ppbe.core.event.DeviceType.GROUP.ordinal(), group.getName(), "", null, time);
				}
				break;
			}
		}
	}
	
	/**
	 * Same as clearGroupEvent, but without telling the facility store.
	 */
	public void clearSystemEvent(SystemEvent systemEvent, int eventId, int notifyId, long time) {
		List<EventItem> list = selectEventItems(systemEvent.getEvent(), eventId);
		
		for (Iterator<EventItem> iterator = list.iterator(); iterator.hasNext(); ) {			
			EventItem e = iterator.next();
			
			if (e.getId() == eventId) {
				if (e.getParameter().isEmpty()) {
					iterator.remove();
				}
				
				EventActionSet actionSet = CenterContext.getInstance().getEventActionSet(com.alroza.ppbe.core.event.DeviceType.SYSTEM);
				if (systemEvent.getNotificationProcesser() != null && notifyId <= 189) {
					systemEvent.getNotificationProcesser().processEvent(notifyId, System.currentTimeMillis(), null, actionSet, "", "");
				}
				
				if (notifyId < 189) {
					dispatchEvent(notifyId, com.alroza.ppbe.core.event.DeviceType.SYSTEM.ordinal(), "", "", null, time);
				}
				break;
			}
		}
	}
	
	// Picks the severity list (severe, warning or info) that holds the given event id
	public List<EventItem> selectEventItems(Event event, int eventId) {
		// Callers look up, add and remove items directly on the returned list, so an id must
		// always map to the same severity; ids not listed below go to the info list.
		List<EventItem> list = null;
		
		switch (eventId) {

		case 168:
		case 26:
		case 173:
		case 87: // communication lost
		case 108: // communication lost in battery mode
		case 2:
		case 14: // low battery
		case 91:
		case 85:
			list = event.getSeveres();
			break;
		case 125:
		case 101:
		case 150:
		case 158:
		case 12:
		case 61:
		case 11:
		case 160:
		case 23:
		case 123:
		case 162:
		case 154:
		case 17:
		case 5: // utility power failure
		case 83:
		case 21:
		case 139:
		case 129:
		case 49:
		case 99:
		case 81: // remaining runtime exhausted
		case 32:
		case 133:
		case 135:
		case 137:
		case 164:
		case 148:
		case 127:
		case 131:
		case 141:
		case 171:
		case 180:
		case 181:
		case 170: 
			list = event.getWarnings();
			break;
		default:
			list = event.getInfos();
			break;
		}
		
		return list;
	}
	
	/**
	 * Returns false when the state has neither a power-on nor a power-off value, or the device is
	 * not an agent. Otherwise a pending device power-off request wins, then the first agent load
	 * with a pending computer shutdown. Either one marks the state or the load and raises the
	 * warning level, and a request is found only if one is pending.
	 */
	public boolean tryShutdownDevice(Device device, boolean cleanBattTest) {
		DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
		State state = device.getState();
	
		if (state.isPowerOff() == null && state.isPowerOn() == null) {
			return false;
		}
		
		if (device.getType() == DeviceType.AGENT) {
			if (notifyDevicePower(EventType.POWER_OFF_FINISH, device, true)) {
				state.setUserAskPowerCtrl(true);
				deviceManagement.updateWarningLevel(device, WarningLevel.WARNING);
				
				return true;
			}
		}
		
		if (device.getType() == DeviceType.AGENT) {
			for (Load load : device.getLoads()) {
				if (load.getType() == LoadType.AGENT) {
					if (notifyLoadPower(EventType.SHUTDOWN_COMPUTERS_FINISH, load, true)) {
						load.setShutdown(true);
						deviceManagement.updateWarningLevel(device, WarningLevel.WARNING);
						
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The history record and, if the sync setting is on when the task runs, the event viewer entry
	 * are written in a task scheduled with no delay. params is captured as a reference, so changes
	 * the caller makes before the task runs are seen by it.
	 */
	private void dispatchEvent(final int eventId, final int category, final String name, final String address, final ArrayList<String> params, final long time) {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				historyLogger.record(eventId, name, category, address, params, time);
				
				if (config.getNotification().getLog().getSyncEventViewer().value()) {
					eventWriter.processEvent(eventId, name, category, address, params);
				}
			}
		};
		scheduler.schedule(task, 0L);
	}
	
	/**
	 * Empties the parameters of the matching item but keeps the item, so the next parameter added
	 * is treated as new.
	 */
	public void clearEventParameters(State state, int eventId) {
		List<EventItem> list = selectEventItems(state.getEvent(), eventId);
		for (EventItem n : list) {
			if (n.getId() == eventId) {
				n.getParameter().clear();
				break;
			}
		}
	}

	public boolean notifyDevicePower(EventType type, Device device, boolean acted) {
		return notifyPowerEvent(type, device.getId(), TargetKind.DEVICE, acted, null);
	}
	
	public boolean notifyLoadPower(EventType type, Load load, boolean acted) {
		return notifyPowerEvent(type, load.getId(), TargetKind.LOAD, acted, null);
	}
	
	/**
	 * Returns true only when alertDispatcher reports a pending request for this type, target and
	 * optional value. Before returning, it reports that request as succeeded, or, with acted
	 * false, as failed for an unknown reason; otherwise nothing is reported. Example: event 53
	 * with param 3 builds a POWER_ON_FINISH info for the device with values ["3"].
	 */
	public boolean notifyPowerEvent(EventType type, int targetId, TargetKind source, boolean acted, Integer param) {
		EventInfo e = new EventInfo(type, targetId, source);
		if (param != null) {
			e.setValues(new ArrayList<String>(Collections.singletonList(String.valueOf(param))));
		}
			
		if (alertDispatcher.hasPending(e)) {
			if (acted) {
				eventDispatcher.onSuccess(e);
			} else {
				eventDispatcher.onFail(e, FailReason.UNKNOWN);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Starts one unjoined thread for each vCenter not marked untouched, so the method returns
	 * before anything is posted. Each thread connects and collects the vCenter itself and each
	 * ESXi host whose power source id equals powerSourceId. It posts to all of them through that
	 * one connection, and a failure is logged and ends only that vCenter's thread.
	 */
	private void shutdownVmHosts(final int eventId, final int powerSourceId) {		
		for (final VmvCenter center : CenterContext.getInstance().getFacilityStructure().getVCenters()) {
			if (center.isUntouched()) {
				continue;
			}
			
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						ServiceInstance instance = CenterContext.getInstance().getDeviceService().connect(center.getAddress(), center.getUserName(), center.getPort(), center.getPassword(), Product.VCENTER);
						ArrayList<VmTarget> targetList = new ArrayList<VmTarget>();
						
						if (center.getPowerSourceId().value() == powerSourceId) {
							String userName = center.getUserName();
							String objectId = center.getObjectId();
							String objectType = center.getObjectType();
							
							targetList.add(new VmTarget(instance, userName, objectId, objectType));
						}
						
						for (VmEsxiHost esxi : center.getEsxiHosts()) {
							if (esxi.getPowerSourceId().value() == powerSourceId) {
								String userName = esxi.getUserName();
								String objectId = esxi.getObjectId();
								String objectType = esxi.getObjectType();
								
								targetList.add(new VmTarget(instance, userName, objectId, objectType));
							}
						}
						
						postVmEvents(targetList, eventId);
					} catch (Exception e) {
						Logger.println(3, "Shutdown ESXi Host failed. " + e.getMessage());
					}
				}
			};
			t.start();
		}
	}
	
	/**
	 * For each target a sync is scheduled and an event is built; ids outside the switch leave the
	 * type id null and nothing is posted. A failure on one target is logged and the loop moves on.
	 */
	private void postVmEvents(ArrayList<VmTarget> targetList, int eventId) {
		for (VmTarget target : targetList) {
			try {
				CenterContext.getInstance().getDeviceService().scheduleSync(target.instance, target.instance.getServerConnection().getUrl().getHost(), 0);
				EventManager eventMgr = target.instance.getEventManager();
				EventEx ee = new EventEx();
				ee.setUserName(target.userName);
				ee.setChainId(0);
				ee.setKey(0);
				ee.setCreatedTime(Calendar.getInstance());
				
				switch (eventId) {
				case 14:
				case 81:	
					ee.setEventTypeId("UPS Low Battery/Remaining Runtime exhausted");
					break;
				case 6:
					ee.setEventTypeId("UPS Power restored");
					break;
				case 87:
					ee.setEventTypeId("Communication lost with UPS");
					break;
				case 108:
					ee.setEventTypeId("Communication lost with UPS in battery mode");
					break;
				case 88:
					ee.setEventTypeId("Communication established");
					break;
				case 5:
					ee.setEventTypeId("UPS Utility power fail");
					break;
				default:
					break;
				}
				
				ee.setObjectId(target.objectId);
				ee.setObjectType(target.objectType);
				
				if (ee.getEventTypeId() != null) {
					eventMgr.postEvent(ee, null);
				}
			} catch (Exception e) {
				Logger.println(e);
			}
		}
	}
	
	/**
	 * Pairs a vCenter connection with the user name an event is posted under and the managed
	 * object it is posted for.
	 */
	private class VmTarget {
		public ServiceInstance instance = null;
		public String userName = "";
		public String objectId = "";
		public String objectType = "";
		
		public VmTarget(ServiceInstance host, String userName, String objectId, String objectType) {
			this.instance = host;
			this.userName = userName;
			this.objectId = objectId;
			this.objectType = objectType;
		}
	}
}
