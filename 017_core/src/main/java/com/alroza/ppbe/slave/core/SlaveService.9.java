package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.snmp.demand.AgentInfo;
import com.alroza.ppbe.core.snmp.demand.AgentType;
import com.alroza.ppbe.core.snmp.demand.Demand;
import com.alroza.ppbe.core.snmp.demand.DemandOwner;
import com.alroza.ppbe.core.snmp.demand.DemandResponse;
import com.alroza.ppbe.core.snmp.demand.DemandResult;
import com.alroza.ppbe.core.snmp.demand.InfoValue;
import com.alroza.ppbe.core.snmp.demand.MultiInfoValue;
import com.alroza.ppbe.core.snmp.demand.OutletKey;
import com.alroza.ppbe.core.snmp.demand.OutletPendingState;
import com.alroza.ppbe.core.snmp.demand.OutletPowerState;
import com.alroza.ppbe.core.snmp.demand.PollDemand;
import com.alroza.ppbe.core.snmp.demand.ResultCallback;
import com.alroza.ppbe.core.snmp.demand.SystemKey;
import com.alroza.ppbe.core.snmp.demand.UpsKey;
import com.alroza.ppbe.core.snmp.demand.status.UtilityFailCause;
import com.alroza.ppbe.core.team.ResultListener;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.core.team.TeamRegistry;
import com.alroza.ppbe.core.team.TeamService;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceNames;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.ShutdownState;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.TimerTask;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.power.HibernateResumable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SlaveService {
	final EventDispatcher dispatcher;
	final com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry deviceRegistry;
	final SlavePreference settings;
	final AlertDispatcher settings2;
	final com.alroza.ppbe.core.config.ConfigStore configStore;
	final TeamRegistry teamRegistry;
	final com.alroza.ppbe.core.logging.LogWriter logger;
	final com.alroza.ppbe.core.alarm.AlarmHandler alarmHandler;
	final TeamService team;
	final AgentInfo agentInfo;
	final WebServerConfig dataStore;
	TimerTask refreshTask;
	SynchronizedLong lastCheckTime = new SynchronizedLong(0L);
	SynchronizedLong counter = new SynchronizedLong(0L);
	final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
	/**
	 * Both values are 10000 ms, i.e. 10 seconds.
	 */
	final long retryDelayMs = 10000L;
	final long timeoutMs = 10000L;
	HashMap<String, Integer> attributes = new HashMap<String, Integer>();

	public class Flags {
		public boolean enabled = false;
		public boolean pending = false;
	}

	class StatusPollDemand extends PollDemand {

		static final String FIRMWARE_THRESHOLD = "3.030";

		public StatusPollDemand(DemandOwner owner, String target, AgentInfo.Timeout timeout,
				AgentInfo agentInfo, AgentType agentType) {
			super(owner, target, timeout, agentInfo, agentType);
		}

		@Override
		public void onStart() {
			InfoValue fwInfo = getInfo(UpsKey.AGENT_FIRMWARE_VERSION);
			String fw = null;

			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			for (Outlet2 outlet : outlets) {

				TeamMember member = outlet.getTeam();
				member.getHashKey().set(getHashKey());

				ShutdownState state = outlet.getCounters();
				// Events here go through supply 1, while onStop picks the supply from the session
				// registry by outlet type.
				EventSourceNames ev = deviceRegistry.getSupply(1).getEventSource();

				EventActionSetEssential eventAction = AppContext.getInstance()
						.getEventAction(outlet.getConnectType().value());
				TimerSettings shutSet = eventAction.getShutTime();

				if (outlet != null && outlet.isEnabled()) {
					if (!outlet.getStateFlags().isConnected()) {
						ev.raise(eventAction, 106,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
					}

				}

				// A successful status poll resets the failure count keyed by agent address. onStop
				// counts under getTarget(), so this reset reaches that counter only when the two
				// strings are equal.
				attributes.put(outlet.getAgentAddress().value(), 0);

				if (fwInfo != null && fwInfo.getValue() != null)
					fw = (String) fwInfo.getValue();

				InfoValue utilityFailInfo = getInfo(UpsKey.UTILITY_FAIL_CAUSE);
				InfoValue voltInfo = getInfo(UpsKey.UTILITY_VOLTAGE);

				if (utilityFailInfo != null && utilityFailInfo.getValue() != null) {
					// temp starts at 10000, so a missing voltage never counts as below 30 or as
					// zero. On CPS only BLACKOUT then raises a failure; on APC nothing is raised
					// and an earlier failure is cleared.
					int temp = 10000;
					UtilityFailCause cause = UtilityFailCause.fromCode(getAgentType(),
							(Integer) utilityFailInfo.getValue());
					if (voltInfo != null && voltInfo.getValue() != null) {
						// Voltage arrives in tenths for both agent types. For example, 1200 gives
						// 120, and 295 gives 29, which counts as a failure.
						if (getAgentType() == AgentType.CPS)
							temp = (Integer) voltInfo.getValue() / 10;
						else if (getAgentType() == AgentType.APC)
							temp = (Integer) voltInfo.getValue() / 10;
					}

					if (getAgentType() == AgentType.CPS) {
						if (((UtilityFailCause.BROWNOUT == cause
								&& temp < 30)|| UtilityFailCause.BLACKOUT == cause || temp == 0)
								&& !state.isUtilityFailed()) {
							// Events 5 and 6 are paired through isUtilityFailed, so each is raised
							// once per change, not on every poll.
							ev.raise(eventAction, 5,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
							state.setUtilityFailed(true);
						} else {
							// On CPS a failure clears only when the cause reads NO_TRANSFER. Any
							// other cause leaves the flag set and raises nothing.
							if (UtilityFailCause.NO_TRANSFER == cause && state.isUtilityFailed()) {
								ev.raise(eventAction, 6,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setUtilityFailed(false);
							}
						}
					} else if (getAgentType() == AgentType.APC) {
						if (temp < 30 && !state.isUtilityFailed()) {
							ev.raise(eventAction, 5,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
							state.setUtilityFailed(true);
						} else if (state.isUtilityFailed()) {
							ev.raise(eventAction, 6,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
							state.setUtilityFailed(false);
						}
					}

				}
				InfoValue runtimeInfo = getInfo(UpsKey.REMAINING_RUNTIME);
				if (runtimeInfo != null && runtimeInfo.getValue() != null) {
					if ((Integer) runtimeInfo.getValue() > 0) {
						// Runtime is divided by 100 before it is compared with the delays, e.g.
						// 36000 gives 360. A runtime of 0 or less skips both checks, and the
						// power-failed and timer flags keep their last value.
						int onBattery = (Integer) runtimeInfo.getValue() / 100;

						if (state.isRebootPending()) {
							int tmp = 0;
							if (shutSet.getHoldSeconds() > -1)
								tmp = shutSet.getHoldSeconds();
							// A negative hold counts as 0. With maxDelay 60 and hold 30 the
							// threshold is 210: a runtime of 360 leaves event 81 unraised, while
							// 200 raises it.
							boolean onflag = (onBattery <= (shutSet
									.getMaxDelay() + tmp + 120)) ? true : false;
							if (onflag && !state.isPowerFailed()) {
								ev.raise(eventAction, 81,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setPowerFailed(true);
							} else if (!onflag && state.isPowerFailed()) {
								ev.raise(eventAction, 82,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setPowerFailed(false);
							}
						} else {
							// Without a pending reboot, runtime is compared strictly with the
							// total delay instead.
							boolean onflag = (onBattery < shutSet
									.getTotalDelay()) ? true : false;
							if (onflag && !state.isTimerRunning()) {
								ev.raise(eventAction, 32,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setTimerRunning(true);
							} else if (!onflag && state.isTimerRunning()) {
								ev.raise(eventAction, 33,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setTimerRunning(false);
							}
						}

					}
				}

				InfoValue batteryCapacityInfo = getInfo(UpsKey.BATTERY_CAPACITY);
				if (batteryCapacityInfo != null
						&& batteryCapacityInfo.getValue() != null) {
					// Capacity comes in tenths, so 1000 gives 100. Event 80 fires only on reaching
					// exactly 100; falling below clears the flag without an event.
					int currentCapacity = (Integer) batteryCapacityInfo.getValue() / 10;
					if (currentCapacity == 100 && !state.isMonitoring()) {
						ev.raise(eventAction, 80,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
						state.setMonitoring(true);
					} else if (currentCapacity != 100 && state.isMonitoring()) {
						state.setMonitoring(false);
					}
				}

				InfoValue outputLoadInfo = getInfo(UpsKey.OUTPUT_LOAD);
				if (outputLoadInfo != null && outputLoadInfo.getValue() != null) {
					int outputLoad = (Integer) outputLoadInfo.getValue();
					// older agent firmware reports the load in tenths
					if (fw != null) {
						// Versions are compared as strings, character by character. With "3.020" a
						// raw load of 1050 becomes 105. When the agent reports no version, fw
						// stays null and the load is used unscaled.
						if (fw.compareTo(FIRMWARE_THRESHOLD) < 0)
							outputLoad /= 10;
					}
					// Above 100 raises 23 and below 95 raises 24, so a load from 95 to 100 changes
					// nothing.
					if (outputLoad > 100 && !state.isTesting()) {
						ev.raise(eventAction, 23,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
						state.setTesting(true);
						continue;
					}

					if (outputLoad < 95 && state.isTesting()) {
						ev.raise(eventAction, 24,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
						state.setTesting(false);
					}

				}

			}
		}

		@Override
		public void onStop() {
			// Counts consecutive stops per target in attributes, a map shared by every demand type
			// here. From the 20th stop on, each enabled, connected outlet raises 107 and leaves
			// the team registry. Only a successful onStart sets the count back to 0.
			int attempt = 0;
			if (attributes.get(getTarget()) != null)
				attempt = attributes.get(getTarget());

			attempt++;
			attributes.put(getTarget(), attempt);

			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			for (Outlet2 outlet : outlets) {

				if (attempt >= 20 && outlet != null && outlet.isEnabled()
						&& outlet.getStateFlags().isConnected()) {
					AppContext.getInstance().getSessionRegistry()
							.getSupply(outlet.getType()).getEventSource()
							.raise(AppContext.getInstance().getEventAction(
									outlet.getConnectType().value()), 107,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
					TeamMember member = outlet.getTeam();
					if (member != null) {
						CoreContext.getInstance().teamRegistry.remove(member);
					}
				}

			}
		}

		@Override
		public void broadcastUnsupported(String deviceType,
				Vector<InfoValue<?>> infoList) {
			// This is only an assert; with assertions disabled the call does nothing.
			assert false : "should use BroadcastSnmpDemand instead";
		}

	}

	class OutletStateDemand extends PollDemand {

		public OutletStateDemand(DemandOwner owner, String target,
				AgentInfo.Timeout timeout, AgentInfo agentInfo, AgentType agentType) {
			super(owner, target, timeout, agentInfo, agentType);

		}

		@Override
		public void onStart() {
			InfoValue outputStateInfo = getInfo(OutletKey.OUTLET_OUTPUT_STATE);
			InfoValue pendingInfo = getInfo(OutletKey.OUTLET_PENDING);

			if (outputStateInfo != null && pendingInfo != null) {
				if (outputStateInfo.getValue() != null
						&& pendingInfo.getValue() != null) {
					ArrayList<Outlet2> outlets = deviceRegistry
							.findDevicesByName(getTarget());
					if (outlets == null)
						return;

					for (Outlet2 outlet : outlets) {

						TeamMember member = outlet.getTeam();
						member.getHashKey().set(getHashKey());

						EventSourceNames ev = deviceRegistry.getSupply(1)
								.getEventSource();
						EventActionSetEssential eventAction = AppContext
								.getInstance().getEventAction(
										outlet.getConnectType().value());

						if (outlet != null && outlet.isEnabled()) {
							if (!outlet.getStateFlags().isConnected()) {
								ev.raise(eventAction, 104,
										outlet.getOutletName(), outlet
												.getAgentAddressValue());
							}

						}

						// A poll with both values present resets this target's stop count.
						attributes.put(getTarget(), 0);

						boolean flag = false;
						// The raw codes are matched against ordinal(), so OutletPowerState and
						// OutletPendingState must keep their constants in the agent's code order.
						// Reordering either enum changes which state is recognised.
						if ((Integer) outputStateInfo.getValue() == OutletPowerState.OFF
								.ordinal()) {
							if (outlet.getCounters().getPowerState() != OutletPowerState.OFF) {
								outlet.getCounters().setPowerState(OutletPowerState.OFF);
								if ((Integer) pendingInfo.getValue() == OutletPendingState.NORMAL
										.ordinal()) {
									outlet.getCounters().setShutdownMode(
											OutletPendingState.NORMAL);
								}
							}
						} else if ((Integer) outputStateInfo.getValue() == OutletPowerState.ON
								.ordinal()) {
							if ((Integer) pendingInfo.getValue() == OutletPendingState.NORMAL
									.ordinal()) {

								if (outlet.getCounters().getPowerState() != OutletPowerState.ON) {
									outlet.getCounters().setPowerState(OutletPowerState.ON);
								}
								if (outlet.getCounters().getShutdownMode() != OutletPendingState.NORMAL) {
									outlet.getCounters().setShutdownMode(
											OutletPendingState.NORMAL);
								}
							} else if ((Integer) pendingInfo.getValue() == OutletPendingState.PENDING
									.ordinal()) {

								// Cycle outlet
								if (outlet.getCounters().getPowerState() == OutletPowerState.ON
										&& outlet.getCounters()
												.getShutdownMode() == OutletPendingState.NORMAL) {
									// A cycle is seen only on the step from ON with NORMAL mode to
									// ON with PENDING. Later polls that still report PENDING find
									// the mode already PENDING and leave flag false.
									flag = true;
								}

								if (outlet.getCounters().getPowerState() != OutletPowerState.ON) {
									outlet.getCounters().setPowerState(OutletPowerState.ON);
								}
								if (outlet.getCounters().getShutdownMode() != OutletPendingState.PENDING) {
									outlet.getCounters().setShutdownMode(
											OutletPendingState.PENDING);
								}
							}
						}
						outlet.getCounters().setUpsStatus(1);

						// Cycle outlet
						if (flag) {
							String outletName = getTarget();
							// The cycle is acted on only for the outlet whose configured index
							// equals the index the agent gave with the state value.
							if ((Integer) outputStateInfo.index == outlet
									.getOutletInfo().getIndex().value()) {
								// Without alerts enabled and the outlet ready, the cycle is
								// cancelled with event 41 and the cancel mark is set.
								if (settings2.system.alertsEnabled.value()
										&& outlet.getCounters()
												.isReadyToShutdown()) {
									sendSnmpSetup(outletName);
								} else {
									ev.raise(eventAction, 41,
											outlet.getOutletName(), outlet
													.getAgentAddressValue());
									outlet.getCounters().setCancelled(true);
								}
							}
						}

						// The !flag check keeps event 79 out of the poll that just set the cancel
						// mark. It fires on the next poll without a new cycle and then clears the
						// mark.
						if (outlet.getCounters().isCancelled() && !flag) {
							ev.raise(eventAction, 79);
							outlet.getCounters().setCancelled(false);
						}

					}
				}
			}
		}

		@Override
		public void onStop() {
			int attempt = 0;
			if (attributes.get(getTarget()) != null)
				attempt = attributes.get(getTarget());

			attempt++;
			attributes.put(getTarget(), attempt);

			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			for (Outlet2 outlet : outlets) {

				EventSourceNames ev = AppContext.getInstance()
						.getSessionRegistry().getSupply(outlet.getType()).getEventSource();
				EventActionSetEssential eventAction = AppContext.getInstance()
						.getEventAction(outlet.getConnectType().value());

				outlet.getCounters().setLoadStatus(1);
				outlet.getCounters().setPowerState(OutletPowerState.UNKNOWN);
				outlet.getCounters().setShutdownMode(OutletPendingState.UNKNOWN);

				// Power state and mode go to UNKNOWN on every stop. Event 105 waits for the second
				// consecutive stop, so a single missed poll raises nothing.
				if (attempt >= 2) {

					if (outlet != null && outlet.isEnabled()) {
						if (outlet.getStateFlags().isConnected()) {
							ev.raise(eventAction, 105,
									outlet.getOutletName(), outlet
											.getAgentAddressValue());
						}

					}
				}

			}
		}

		@Override
		public void broadcastUnsupported(String deviceType,
				Vector<InfoValue<?>> infoList) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

	}

	class OutletPowerDemand extends PollDemand {

		public OutletPowerDemand(DemandOwner owner, String target, AgentInfo.Timeout timeout,
				AgentInfo agentInfo, AgentType agentType) {
			super(owner, target, timeout, agentInfo, agentType);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onStop() {
			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			// Every stop of this demand counts as a cancelled action and raises 41.
			// OutletStateDemand later clears the mark with event 79.
			for (Outlet2 outlet : outlets) {
				EventSourceNames ev = deviceRegistry.getSupply(1).getEventSource();
				EventActionSetEssential eventAction = AppContext.getInstance()
						.getEventAction(outlet.getConnectType().value());
				ev.raise(eventAction, 41,
						outlet.getOutletName(), outlet
								.getAgentAddressValue());
				outlet.getCounters().setCancelled(true);
			}
		}

		@Override
		public void broadcastUnsupported(String deviceType,
				Vector<InfoValue<?>> infoList) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

	}

	class DeviceInfoListener implements ResultListener {
		Demand deviceDemand;

		@Override
		public void onResult(DemandResult result) {
			String outletName = deviceDemand.getTarget();
			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(outletName);
			if (outlets == null)
				return;
			for (Outlet2 outlet : outlets) {

				TeamMember member = outlet.getTeam();
				member.getHashKey().set(result.getHashKey());

				// Fields are cleared before refilling, so values the agent no longer reports don't
				// carry over from an earlier result.
				DeviceSettings set = outlet.getSettings();
				set.getApparentPower().set((String) null);
				set.getMaxCurrent().set((String)null);
				set.getSerialNo().set((String)null);
				set.getRatingPower().set((String)null);
				set.getRatingFreq().set((String)null);
				set.getReplacedDate().set((String)null);
				set.getUpsType().set((String)null);
				set.getRatingVolt().set((String)null);
				set.getExternalCabinetCount().set((String)null);
				set.getAloneOutletNumber().clear();
				set.getAloneOutletNumber().set(0);
				set.getAgentAddress().set(outletName);
				set.getPduType().set("");

				InfoValue model = deviceDemand.getInfo(UpsKey.MODEL_NAME);
				if (model != null && model.getValue() != null)
					set.getUpsModel().set((String) model.getValue());

				InfoValue firmwareversion = deviceDemand
						.getInfo(UpsKey.FIRMWARE_VERSION);
				if (firmwareversion != null && firmwareversion.getValue() != null)
					set.getHardwareVersion().set(
							(String) firmwareversion.getValue());
				
				InfoValue sn = deviceDemand.getInfo(UpsKey.SERIAL_NUMBER);
				if (sn != null && sn.getValue() != null)
					set.getSerialNo().set((String)sn.getValue());

				MultiInfoValue macinfo = (MultiInfoValue) deviceDemand
						.getInfo(SystemKey.MAC_ADDRESS);
				if (macinfo != null && macinfo.getValues() != null) {
					// Takes the first 17-character value in the map's iteration order. The MAC is
					// not cleared above, so without such a value the previous one remains.
					for (String mac : macinfo.getValues().values()) {
						if (mac != null && mac.length() == 17) {
							set.getMac().set(mac);
							break; // first value in the 17-character MAC form
						}
					}
				}

				InfoValue name = deviceDemand.getInfo(SystemKey.NAME);
				if (name != null && name.getValue() != null) {
					set.getName().set((String) name.getValue());
				}

				InfoValue location = deviceDemand
						.getInfo(SystemKey.LOCATION);
				if (location != null && location.getValue() != null) {
					set.getLocation().set((String) location.getValue());
				}

				InfoValue contact = deviceDemand
						.getInfo(SystemKey.CONTACT);
				if (contact != null && contact.getValue() != null) {
					set.getContact().set((String) contact.getValue());
				}
				// applyDeviceConfig runs only after every field has been refilled.
				applyDeviceConfig(outlet);
			}
		}
	}

	class ActionHandler extends ResultCallback<ShutdownDelayTask> {

		public ActionHandler(ShutdownDelayTask target) {
			super(target);
		}

		@Override
		public void onSuccess(DemandResult result) {
			// Success runs the shutdown check and failure reverts it, so every result ends in
			// exactly one of the two.
			target.runShutdownCheck();
		}

		@Override
		public void onFailure(DemandResult result) {
			target.revertShutdownCheck();
		}

	}

	class DemandResponder implements ResultListener {
		DemandResponse response;
		Demand demand;
		boolean active;

		@Override
		public void onResult(DemandResult result) {
			// Results are ignored until active is set. Shutdown times are updated before the
			// outlet delay is taken from the response.
			if (active) {
				updateShutdownTimes();
				String target = result.getTarget();
				setOutletDelay(target, response);
			}
		}
	}

	class NoOpDemand extends PollDemand {

		public NoOpDemand(DemandOwner owner, String target, AgentInfo.Timeout timeout,
				AgentInfo agentInfo, AgentType agentType) {
			super(owner, target, timeout, agentInfo, agentType);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void broadcastUnsupported(String deviceType, Vector<InfoValue<?>> infoList) {
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}

	class ReadyGate {
		ResultListener listener;
		boolean enabled = false;

		public ReadyGate(ResultListener internal) {
			this.listener = internal;
		}

		/**
		 * forward does not check enabled; callers decide whether the gate is open.
		 */
		public void forward(DemandResult result) {
			listener.onResult(result);
		}

		public void close() {
			enabled = false;
		}

		public void enable() {
			enabled = true;
		}
	}

	class GatedListener {
		ResultListener listener;
		boolean enabled = false;

		public GatedListener(ResultListener internal) {
			this.listener = internal;
		}

		public void forward(DemandResult result) {
			listener.onResult(result);
		}

		public void disable() {
			enabled = false;
		}

		public void enable() {
			enabled = true;
		}
	}

	class GCallbackAdapter extends ResultCallback<ReadyGate> {

		public GCallbackAdapter(ReadyGate internal) {
			super(internal);
		}

		@Override
		public void onSuccess(DemandResult result) {
			// The gate opens before the result is forwarded, so waiters woken below see it
			// enabled.
			target.enable();
			target.forward(result);
			// Waiters must wait on this same gate object. They are woken on success and failure
			// alike, but a failure is never forwarded.
			synchronized (target) {
				target.notifyAll();
			}
		}

		@Override
		public void onFailure(DemandResult result) {
			target.close();
			synchronized (target) {
				target.notifyAll();
			}
		}

	}

	class GatedDemandHandler extends ResultCallback<GatedListener> {

		public GatedDemandHandler(GatedListener internal) {
			super(internal);
		}

		@Override
		public void onSuccess(DemandResult result) {
			target.enable();
			target.forward(result);
			synchronized (target) {
				target.notifyAll();
			}
		}

		@Override
		public void onFailure(DemandResult result) {
			target.disable();
			synchronized (target) {
				target.notifyAll();
			}
		}
	}
}
