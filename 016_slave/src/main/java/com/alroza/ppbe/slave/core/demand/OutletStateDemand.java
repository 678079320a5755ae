/*
 * Turns the reply to an outlet poll of one agent address into status changes and events for every
 * device registered at that address. done() compares the reply's output-state and pending values
 * with each device's stored DeviceStatus, updates it and fires events on transitions. onError()
 * counts failures per address in the caller's addressCounts map and marks the states UNKNOWN. A
 * usable reply resets that count to 0, and DeviceStatus flags such as eventSent carry edge state
 * from one poll to the next.
 */
package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class OutletStateDemand extends SnmpDemand {

	private DbSystemPreferenceService  dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	
	/**
	 * Failure count per agent address, owned by the caller so it outlives this demand; onError
	 * adds one, and a usable reply in done() writes 0.
	 */
	HashMap<String, Integer> addressCounts;

	/**
	 * Each demand has its own tracker; done() uses it in place of event 41 when the shutdown time
	 * is flagged insufficient.
	 */
	SnmpSetupDemander shutdownTracker = new SnmpSetupDemander();

	public OutletStateDemand(RequestType type, String address, ConnectionSettings.SnmpVersion version,
			ConnectionSettings settings, EnterpriseType vendor,
			HashMap<String, Integer> addressCounts) {
		super(type, address, version, settings, vendor, null);
		this.addressCounts = addressCounts;
	}

	@Override
	public void done() {
		// Both variables must be present with values; otherwise the reply is ignored, leaving
		// device states and the address's failure count unchanged.
		SnmpVariable o = findVariable(DeviceOid.OUTLET_OUTPUT_STATE);
		SnmpVariable p = findVariable(DeviceOid.OUTLET_PENDING);

		if (o != null && p != null && o.getValue() != null && p.getValue() != null) {

			// Several devices can share one agent address, and each is updated from the same
			// reply; a null list ends the callback.
			ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());

			if(devices == null)
				return;
			
			// True only while handling the first device of the address; every fire call receives
			// it, and it is cleared at the end of each iteration.
			boolean isFirst = true;
			for(DbDevice device : devices) {

				
				// getResult() builds a new list on each call, so each device's holder receives its
				// own list of the same variables.
				SlaveDeviceService.getInstance().getConnections().getDeviceEntry(device.getPowerSupplyId(),device.getId()).getResultHolder().update(getResult());
				
				EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());
				EventActionSetEssential eventActions = EventManager.getInstance().getEventActionSetByCode(device.getConnectType());
				
				SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(),device.getId()); 
				
				DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
						device.getId().intValue(),
						device.getPowerSupplyId());
				
				// Event 104 fires for an available device whose source status is not established,
				// on every usable reply until that status changes.
				if (device != null && device.isAvailable() && sourceStatus.isEstablished() == false) {
					eventSource.fire(eventActions,
							104,
							isFirst,
							deviceProperty.getName(),
							device.getAddress());
				}

				// A usable reply ends a failure run: with the count back at 0, onError needs two
				// more failures in a row before it fires 105 again.
				addressCounts.put(getAddress(), 0);
				// isOSUp catches one transition only, from stored ON/NORMAL to a reply of ON with
				// PENDING. Example: stored ON/NORMAL, reply ON and PENDING gives true and stores
				// ON/PENDING; the same reply on the next poll finds PENDING stored and gives
				// false.
				boolean isOSUp = false;
				
				// The reply integers are compared with enum ordinals, so the order of PowerState
				// and HealthState must match the values the agent reports.
				DeviceStatus state = SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(),device.getId());
				// Outlet state
				if (((Integer) o.getValue()) == PowerState.OFF.ordinal() && state.getOutletState()!=PowerState.OFF) 
				{ // Off

					// Only reached when the stored state is not OFF; a repeated OFF reply matches
					// no branch, since the others need ON. Control becomes NORMAL only if the
					// pending value matches it, else it keeps its old value.
					state.setOutletState(PowerState.OFF);

					if (((Integer) p.getValue()) == HealthState.NORMAL
							.ordinal()) {
						state.setControlState(HealthState.NORMAL);
					}
				} 
				else if (((Integer) o.getValue()) == PowerState.ON
						.ordinal()
						&& ((Integer) p.getValue()) == HealthState.NORMAL
								.ordinal()) 
				{ // On normal
					if (state.getOutletState()!=PowerState.ON)
						state.setOutletState(PowerState.ON);
					if (state.getControlState()!=HealthState.NORMAL)
						state.setControlState(HealthState.NORMAL);

				} else if (((Integer) o.getValue()) == PowerState.ON.ordinal()
						&& ((Integer) p.getValue()) == HealthState.PENDING
								.ordinal()) 
				{ // on pending

					// This check runs before the states are overwritten below, which is what lets
					// the transition be seen at all.
					if (state.getOutletState() == PowerState.ON
							&& state.getControlState() == HealthState.NORMAL) {
						isOSUp = true;
					}

					if (state.getOutletState()!=PowerState.ON)
						state.setOutletState(PowerState.ON);
					
					if (state.getControlState()!=HealthState.PENDING)
						state.setControlState(HealthState.PENDING);
					
				}

				// Written for every usable reply, whichever branch ran; reply values that match no
				// branch leave outlet and control state untouched.
				state.setOutletStatusQuery(1);

				// Event
				if (isOSUp) {

					String agentAddr = getAddress();

					// The transition counts only when the variable's index equals the device's
					// connected outlet; otherwise neither this block nor the event-79 branch runs
					// this pass.
					if (o.index == device.getConnectOutlet()) {

						// With the system preference on and the shutdown time flagged
						// insufficient, a setup demand goes to the agent instead of event 41, and
						// eventSent is left as it was.
						if (dbSystemPreferenceService.getDbSystemPreference().isPreventOSShutTimeInsufficient() &&
							state.isOutletShutdownTimeInsufficient()) {

							shutdownTracker.sendSetupDemand(agentAddr);

						} else {

							eventSource.fire(
									eventActions,
									41,
									isFirst,
									deviceProperty.getName(),
									device.getAddress());

							state.setEventSent(true);
						}
					}
				}  else if (state.isEventSent() && state.getOutletState()==PowerState.ON) {
					// Runs on the first later usable reply that finds the outlet stored ON without
					// a new transition, including a repeated ON with PENDING; clearing eventSent
					// makes it fire once. PowerOnDemand.onError also sets eventSent, so its event
					// 41 is followed here by 79.
					eventSource.fire(
							eventActions,
							79,
							isFirst);

					state.setEventSent(false);
				}
				isFirst = false;
			}			
		}
	}

	@Override
	public void onError() {

		// A missing entry counts as 0. Example: the first failure for an address stores 1, the
		// second stores 2 and is the first to allow event 105.
		int count = 0;
		if (addressCounts.get(getAddress()) != null)
			count = addressCounts.get(getAddress());

		count += 1;
		addressCounts.put(getAddress(), count);

		// The count is stored before this check, so it rises even when no devices are registered
		// at the address.
		ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());
		if(devices == null)
			return;
		boolean isFirst = true;
		
		for(DbDevice device : devices) {
			
			DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
					device.getId().intValue(),
					device.getPowerSupplyId());
			
			EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());
			EventActionSetEssential eventActions = EventManager.getInstance().getEventActionSetByCode(device.getConnectType());
			
			DeviceStatus state = SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(),device.getId());
			// Every failure writes 1 to the outlet setting marker and UNKNOWN to both states;
			// since UNKNOWN is not OFF, the next OFF reply passes the not-OFF test in done().
			state.setOutletSettingStatus(1);
			state.setOutletState(PowerState.UNKNOWN);
			state.setControlState(HealthState.UNKNOWN);

			SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(),device.getId());
			
			// count >= 2 fires 105 on the second failure in a row and again on each later one, for
			// every available device whose source status is established.
			if (count >= 2 && device != null && device.isAvailable() &&
					sourceStatus.isEstablished())
			{

				eventSource.fire(eventActions,
						105,
						isFirst,
						deviceProperty.getName(),
						device.getAddress());
			}
			isFirst = false;
		}
	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> storage) {
		// Broadcast replies are not handled here; with assertions enabled this throws
		// AssertionError.
		assert(false):"should use BroadcastSnmpDemand instead";
	}

	/**
	 * The variables of this demand as the reply filled them.
	 */
	java.util.List<SnmpVariable<?>> getResult() {
		return java.util.Collections.list(variables());
	}
}
