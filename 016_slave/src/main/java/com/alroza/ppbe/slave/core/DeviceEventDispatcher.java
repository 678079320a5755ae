/*
 * Takes device events that arrive either from a power system connection or by device address,
 * turns generic codes into codes for the specific link type, and fires each one as an EventInfo to
 * the event source registered for the device's power supply. The deliver methods and
 * dispatchDeviceEvent all end in the synchronized dispatchEvent, which drops any code that
 * isEventSupported rejects for the device's connection type. Events 5 and 6 also restart or stop a
 * per-address poll task; all poll tasks share one timer and are kept in pollTasks.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.net.MissingValueException;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.event.TrapListener;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.team.PollTask;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventInfo;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceEventDispatcher implements TrapListener {
	public static final short MODE_OFF = 0;
	public static final short MODE_ON  = 1;
	
	/**
	 * Used as the period of every poll task scheduled in startPolling; the first run of a task has
	 * no delay.
	 */
	public final int refreshIntervalMs = 30 * 1000; // poll interval in milliseconds
	
	/**
	 * Set to the device whose event is about to be fired in dispatchEvent. One field is shared by
	 * all callers, so it holds only the most recent such device.
	 */
	DbDevice currentDevice;
	
	/**
	 * The service beans are fetched through SpringUtilClient once, when the dispatcher is
	 * constructed.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	
	private Timer timer;
	/**
	 * Keyed by device address, so devices sharing an address share one poll task.
	 */
	private HashMap<String, PollTask> pollTasks = new HashMap<>();
	private HashMap<String, Boolean> alarmStates = new HashMap<>();
	private HashMap<String, Boolean> shutdownStates = new HashMap<>();
	private HashMap<String, Boolean> outletStates = new HashMap<>();
	
	DeviceEventDispatcher() {
		this.timer = new Timer();
	}
	
	/**
	 * Returns without firing when the device is null, the code is not supported for its connection
	 * type, or its power supply record is missing. Otherwise it builds an EventInfo and passes it
	 * to the power supply's event source. The method is synchronized on the dispatcher, so only
	 * one event is built and fired at a time.
	 */
	synchronized private void dispatchEvent(
			final DbDevice device, 
			final int eventCode, 
			final boolean alertType,
			final long time, 
			ArrayList<String> messages) {
		if(device == null) {
			return;
		}
		
		EventSourceType eventSource = null;
		// The connection found for the device's power supply id and device id decides, through its
		// type, which codes are accepted.
		AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
		if(!isEventSupported(connection, eventCode)) {
			Logger.println(1, "ignore event " + eventCode);
			return;
		}
		
		DbPowerSupply dbPowerSupply = dbPowerSupplyService.getDbPowerSupplyById(device.getPowerSupplyId());
		if(dbPowerSupply == null) {
			return;
		}
		
		boolean isPrimaryDevice = false;
		// The filter flag depends only on whether the power supply's role-2 device is available,
		// not on which device raised the event.
		if(dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), 2).isAvailable()) {
			isPrimaryDevice = true;
		}
		
		if(eventCode != -1) {
			this.currentDevice = device;
			eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());
			// The action set is chosen by the device's connect type, not by the connection type
			// checked above.
			EventActionSetEssential eventActionSetEssential = EventManager.getInstance().getEventActionSetByCode(device.getConnectType());
			
			DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
			EventInfo details = new EventInfo();
			details.setEventActionSet(eventActionSetEssential);
			details.setDeviceId(device.getId().intValue());
			details.setDeviceName(dbDeviceProperty.getName());
			details.setDeviceIp(device.getAddress());
			details.setDevicePort(0);
			details.setAlertType(alertType);
			details.setFilter(isPrimaryDevice);
			details.setTime(time);
			eventSource.fireFromSource(details, eventCode);
		}
	}
	
	/**
	 * Callback for events raised on a connection. The system is cast to AgentConnection, so any
	 * other PowerSystem throws ClassCastException. This path skips handleDeviceEvent, the outlet
	 * filter and the power-request tracking in dispatchDeviceEventWithParams, and passes alarmOff
	 * as the alert type.
	 */
	public void deliver(PowerSystem system, int eventCode, long timestamp, boolean alarmOff) {
		AgentConnection connection = (AgentConnection) system;
		DbDevice device = SlaveDeviceService.getInstance().getConnections().getDeviceByConnection(connection);
		if(device == null) {
			return;
		}
		
		// map the generic connect/disconnect codes to codes specific to the connection type
		switch(eventCode) {
		// Example: 42 on connection type 7 becomes 178, on type 3 or 5 becomes 104, and on any
		// other type becomes 106.
		case 42:
			if(connection.getType() == 3 || connection.getType() == 5) {
				eventCode = 104;
			}else if(connection.getType() == 7) {
				eventCode = 178;
			}else {
				eventCode = 106;
			}
			break;
		// There is no fallback branch here. On types 0 or 6, for example, 43 stays 43, and type 0
		// still accepts it in isEventSupported.
		case 43:
			if(connection.getType() == 1 || connection.getType() == 2 || connection.getType() == 4) {
				eventCode = 107;
			}else if(connection.getType() == 3 || connection.getType() == 5) {
				eventCode = 105;
			}else if(connection.getType() == 7) {
				eventCode = 179;
			}
			break;
		}

		AgentConnection primaryConnection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
		// Only the connection registered for the device's power supply and id may pass events on.
		// Events seen on any other connection to the same device are dropped.
		if(primaryConnection.getId() != connection.getId()) {
			return;
		}
		
		dispatchEvent(device, eventCode, alarmOff, timestamp, null);
	}
	
	/**
	 * Keeps at most one task per address, so calling this again for an address that is already
	 * polled does nothing.
	 */
	public void startPolling(DbDevice device) {
		String id = EncryptionKeys.buildKey();
		if(pollTasks.get(device.getAddress()) == null) {
			AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
			PollTask task = new PollTask(device.getAddress(), id, connection);
			this.timer.schedule(task, 0, refreshIntervalMs);
			pollTasks.put(device.getAddress(), task);
		}
	}
	
	/**
	 * Cancels the task and removes it from the map, so a later startPolling schedules a fresh
	 * task. Does nothing when the address has no task.
	 */
	public void stopPolling(DbDevice device) {
		if(pollTasks.get(device.getAddress()) != null) {
			PollTask task = pollTasks.get(device.getAddress());
			task.cancel();
			pollTasks.remove(device.getAddress());
		}
	}
	
	/**
	 * Restarts polling of the device on event 5 when a shutdown action is configured,
	 * and stops polling on event 6.
	 * @param device
	 * @param eventCode
	 */
	public void handleDeviceEvent(DbDevice device, int eventCode) {
		// Restarting means stop followed by start. The new task then polls at once and restarts
		// its 30-second cycle from now.
		boolean isAnyShutdownDefined = isShutdownPending(device.getConnectType());

		switch(eventCode) {
		case 5:
			if(isAnyShutdownDefined) {
				stopPolling(device);
				startPolling(device);
			}
			break;
		// Event 6 stops polling whether or not a shutdown action is configured.
		case 6:
			stopPolling(device);
			break;
		}
	}
	
	/**
	 * Returns true when any of events 5, 81 or 14 is not hidden and its action invokes a shutdown.
	 * The check uses the action set for the code it receives, which callers take from the device's
	 * connect type.
	 */
	private boolean isShutdownPending(int deviceType) {
		EventActionSetEssential eventActionSet = EventManager.getInstance().getEventActionSetByCode(deviceType);
		if(((!eventActionSet.getEvents().getEvent(5).isHidden()
				&& eventActionSet.getActions().getAction(5).getShutdown().isInvoke())
				|| (!eventActionSet.getEvents().getEvent(81).isHidden() 
						&& eventActionSet.getActions().getAction(81).getShutdown().isInvoke())
				|| (!eventActionSet.getEvents().getEvent(14).isHidden()
				&& eventActionSet.getActions().getAction(14).getShutdown().isInvoke()))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Stamps the event with the current time. Because it passes no trap parameters, the outlet
	 * check in dispatchDeviceEventWithParams is skipped.
	 */
	public void dispatchDeviceEvent(DbDevice device, int eventCode, boolean alarmOff) {
		dispatchDeviceEventWithParams(device, eventCode, System.currentTimeMillis(), null, alarmOff);
	}
	
	/**
	 * Sends the event to every device at the address with the current time. Only the first device
	 * gets true as its alert type.
	 */
	public void dispatchEventToAddress(String address, int eventCode) {
		deliver(address, eventCode, System.currentTimeMillis(), null);
	}
	
	/**
	 * handleDeviceEvent runs first, so polling for codes 5 and 6 changes even when the event is
	 * later dropped by the outlet check or isEventSupported. The steps then run in order: outlet
	 * check, power-request tracking, 42/43 remapping, dispatch.
	 */
	public void dispatchDeviceEventWithParams(final DbDevice device, int eventCode, final long timestamp, TrapContext eventParams, boolean alarmOff) {
		handleDeviceEvent(device, eventCode);
		
		// events carrying an outlet index only apply to the device's own outlet
		String endNodeIp = null;
		switch(eventCode) {
		case 53:
		case 54:
		case 56:
		case 68:
		case 75:
		case 76:
		case 77:
			// Example: event 53 whose OUTLET_INDEX is 2 is dropped for a device on outlet 1. If
			// the index can't be read, the exception is logged and the event still goes out; the
			// same happens when there are no parameters.
			try {
				if(eventParams != null) {
					Integer outletId = (Integer) eventParams.getValue(DeviceOid.OUTLET_INDEX, Integer.class);
					if(outletId.intValue() != device.getConnectOutlet()) {
						return;
					}
				}
			} catch (ClassCastException ce) {
				Logger.println(ce);
			} catch (MissingValueException pe) {
				Logger.println(pe);
			} catch (OidException ne) {
				Logger.println(ne);
			}
			
			break;
		}
		
		// For power system types 1, 2 and 4, the status tracker records whether the last event was
		// 5 (set) or 6 (cleared). A 43 arriving while the flag is set becomes 108. Since it is no
		// longer 43, the remapping below leaves it alone.
		if(device.getPowerSystemType() == 1 || device.getPowerSystemType() == 2 || device.getPowerSystemType() == 4) {
			DeviceStatus status = SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId());
			switch(eventCode) {
			case 5:
				status.setPowerRequested(true);
				break;
			case 6:
				status.setPowerRequested(false);
				break;
			case 43:
				if(status.isPowerRequested()) {
					eventCode = 108;
				}
				break;
			}
		}
		
		// map the generic connect/disconnect codes to codes specific to the connect type
		switch(eventCode) {
		// These numbers are connect types, which differ from the connection types used in deliver.
		// Example: 42 with connect type 2 becomes 104, with 4 becomes 178, and with any other type
		// becomes 106.
		case 42:
			if(device.getConnectType() == 2) {
				eventCode = 104;
			}else if(device.getConnectType() == 4) {
				eventCode = 178;
			}else {
				eventCode = 106;
			}
			break;
		// Example: 43 with connect type 3 matches no branch and stays 43.
		case 43:
			if(device.getConnectType() == 1) {
				eventCode = 107;
			}else if(device.getConnectType() == 2) {
				eventCode = 105;
			}else if(device.getConnectType() == 4) {
				eventCode = 179;
			}
			break;
		}
		ArrayList<String> messages = null;
		if(endNodeIp != null) {
			messages = new ArrayList<String>();
			messages.add(endNodeIp);
		}
		dispatchEvent(device, eventCode, alarmOff, timestamp, messages);
	}
	
	/**
	 * A null device list delivers nothing. Devices are handled in list order, and only the first
	 * gets true as alarmOff.
	 */
	public void deliver(String address, int eventCode, long timestamp, TrapContext eventParams) {
		ArrayList<DbDevice> dbDeviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
		if(dbDeviceList == null) {
			return;
		}
		
		boolean firstTime = true;
		for(DbDevice device : dbDeviceList) {
			dispatchDeviceEventWithParams(device, eventCode, timestamp, eventParams, firstTime);
			firstTime = false;
		}
	}
	
	/**
	 * True only when at least one device is registered at the address; both a null list and an
	 * empty list give false.
	 */
	public boolean accepts(String address) {
		ArrayList<DbDevice> dbDeviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
		if(dbDeviceList == null || dbDeviceList.isEmpty()) {
			return false;
		}
		return true;
	}
	
	private boolean isEventAllowed(TrapContext parameters, int eventCode) {
		boolean allow = false;
		return allow;
	}
	
	private boolean isEventBlocked(TrapContext parameters, int eventCode) {
		boolean isBlocked = false;
		return isBlocked;
	}
	
	/**
	 * Each connection type accepts a fixed set of codes, and types not listed, such as 6, accept
	 * none. Example: type 2 accepts 106 to 108 but not 104, 105, 178 or 179. A device with connect
	 * type 1 on a type 3 connection therefore loses 42, because it becomes 106, which type 3
	 * rejects.
	 */
	private boolean isEventSupported(AgentConnection connection, int eventCode) {
		if(connection.getType() == 1 || connection.getType() == 4) {
			switch(eventCode) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 14:
			case 15:
			case 16:
			case 23:
			case 24:
			case 26:
			case 27:
			case 32:
			case 33:
			case 34:
			case 41:
			case 42:
			case 43:
			case 80:
			case 81:
			case 82:
			case 85:
			case 86:
			case 106:
			case 107:
			case 108:
				return true;
			}
		}else if(connection.getType() == 2) {
			switch(eventCode) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 23:
			case 24:
			case 26:
			case 27:
			case 34:
			case 41:
			case 42:
			case 43:
			case 85:
			case 86:
			case 106:
			case 107:
			case 108:
				return true;
			}
		}else if(connection.getType() == 3 || connection.getType() == 5 || connection.getType() == 7) {
			switch(eventCode) {
			case 41:
			case 42:
			case 43:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 68:
			case 76:
			case 77:
			case 78:
			case 103:
			case 104:
			case 105:
			case 178:
			case 179:
				return true;
			}
		}else if(connection.getType() == 0) {
			switch(eventCode) {
			case 42:
			case 43:
			case 104:
			case 105:
			case 106:
			case 107:
			case 178:
			case 179:
				return true;
			}
		}
		return false;
	}
	
}
