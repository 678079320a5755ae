/*
 * SlaveCore holds the slave agent's shared services, such as the event sets, device registry,
 * preferences and timer, and coordinates deferred saving, operating-system power actions and the
 * handling of shutdown demands. Three store methods use the same pattern: each keeps a deadline in
 * a SynchronizedLong and re-arms a timer task until that deadline has passed, then saves once.
 * updateAvailability rebuilds the event filters of each category from the enabled outlets of the
 * active supplies. The inner demand classes update outlet counters and raise events when team
 * demands start or stop, and ShutdownDelayTask, driven through ActionHandler, decides whether a
 * result reaches DemandResponder.
 */
package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.alarm.AlarmHandler;
import com.alroza.ppbe.core.config.ConfigStore;
import com.alroza.ppbe.core.demand.base.AgentInfo;
import com.alroza.ppbe.core.demand.base.AgentMode;
import com.alroza.ppbe.core.demand.base.Demand;
import com.alroza.ppbe.core.team.DemandCallback;
import com.alroza.ppbe.core.demand.base.DemandQuery;
import com.alroza.ppbe.core.demand.base.DemandResult;
import com.alroza.ppbe.core.demand.base.DemandValue;
import com.alroza.ppbe.core.demand.base.Team;
import com.alroza.ppbe.core.demand.base.TeamDemand;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventSet;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.team.TeamRegistry;
import com.alroza.ppbe.slave.core.device.DeviceRegistry;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.event.EventNotifier;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.logout.DesktopInteractiveAware;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.HibernateResumable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SlaveCore {
	final EventManager eventSets;
	final LogManager logger;
	final Dispatcher dispatcher;
	final WebSettings dataStore;
	final DeviceRegistry deviceRegistry;
	final SlavePreferences settings2;
	final ConfigStore configStore;
	final TeamRegistry teamRegistry;
	final HibernateResumable hibernateResumable = com.alroza.utility.os.FeatureFactory.getFeature().getHibernateResumable();
	final AgentInfo agentInfo;
	final AlarmHandler alarmHandler;
	final Timer timer;
	TimerTask pendingTask;
	/**
	 * Holds the preference-store deadline in epoch milliseconds, and also serves as the lock for
	 * schedulePreferenceStore.
	 */
	SynchronizedLong nextScheduleTime = new SynchronizedLong(0);
	SynchronizedLong actionsStoreTime = new SynchronizedLong(0);
	SynchronizedLong webStoreTime = new SynchronizedLong(0);
	final long storeDelay = 10000;
	/**
	 * Monitor and flag for awaitStartedFlag; waiters wake only when another thread notifies on
	 * this object.
	 */
	MutableBoolean readyFlag = new MutableBoolean();

	/**
	 * Monitor and flag for awaitStoppedFlag, used the same way as readyFlag.
	 */
	MutableBoolean stoppedFlag = new MutableBoolean();
	/**
	 * Set to true by clearUpsHibernateFlag when it consumes a stored hibernate flag.
	 */
	boolean shutdownDisabled = false;
	HashMap<String, Integer> attributes = new HashMap<String, Integer>();

	// stores the preferences once the scheduled time is reached, otherwise re-schedules itself
	void schedulePreferenceStore() {
		// Locking the deadline keeps the compare and the delay calculation consistent. Example: if
		// the deadline is now+3000, a task runs in 3000 ms; if the deadline has meanwhile moved to
		// that moment+2000, the task re-schedules for 2000 ms more, so several pushes lead to one
		// save.
		synchronized(nextScheduleTime) {
			long currentTime = System.currentTimeMillis();
			if(nextScheduleTime.getValue() > currentTime) {
				timer.schedule(new TimerTask(){
					@Override
					public void run() {
						schedulePreferenceStore();
					}}, nextScheduleTime.getValue() - currentTime);
			} else {
				Logger.println(1, "auto store preference.");
				settings2.save();
			}
		}
	}

	/**
	 * Same deadline loop as schedulePreferenceStore, guarded by actionsStoreTime, and it ends by
	 * saving the event and action sets.
	 */
	void scheduleActionsStore() {
		synchronized(actionsStoreTime) {
			long currentTime = System.currentTimeMillis();
			if(actionsStoreTime.getValue() > currentTime) {
				timer.schedule(new TimerTask(){
					@Override
					public void run() {
						scheduleActionsStore();
					}}, actionsStoreTime.getValue() - currentTime);
			} else {
				Logger.println(1, "auto store actions");
				eventSets.save();
			}
		}
	}

	/**
	 * Same deadline loop, guarded by webStoreTime, and it ends by saving the web settings.
	 */
	void scheduleWebStore() {
		synchronized(webStoreTime) {
			long currentTime = System.currentTimeMillis();
			if(webStoreTime.getValue() > currentTime) {
				timer.schedule(new TimerTask(){
					@Override
					public void run() {
						scheduleWebStore();
					}}, webStoreTime.getValue() - currentTime);
			} else {
				Logger.println(1, "auto store web setting.");
				dataStore.save();
			}
		}
	}

	/**
	 * Consumes the stored hibernate flag: it marks shutdownDisabled and resets the flag in the
	 * preference record; no save happens here.
	 */
	void clearUpsHibernateFlag() {
		if (settings2.getAction().getRecord().getHibernateFlag().value()) {
			shutdownDisabled = true;
			settings2.getAction().getRecord().getHibernateFlag().setValue(false);
		}
	}

/**
 *
 * @param action 0 hibernate; 1 shutdown; 2 reboot
 */
	void performOsAction(int action) {
		// Any value other than 0, 1 or 2 does nothing. Hibernate is entered without credentials,
		// while shutdown and reboot get the host credentials map.
		if(action == 0) {
			Logger.println(1, "os is going to hibernate.");
			FeatureFactory.getFeature().getHibernate().enter(0);
		} else if(action == 1) {
			Logger.println(1, "os is going to shutdown.");
			FeatureFactory.getFeature().getShutdown().invoke(getHostCredentials());
		} else if(action == 2) {
			Logger.println(1, "os is going to reboot.");
			FeatureFactory.getFeature().getReboot().invoke(getHostCredentials());
		}
	}

	/**
	 * Returns an empty map unless OperationSystem.isEsxiVmaOrVA() is true; otherwise it holds
	 * three XML-escaped entries from the stored host login.
	 */
	Map<String,String> getHostCredentials() {
		Map<String,String> credentials = new HashMap<String,String>();
		if(OperationSystem.isEsxiVmaOrVA()) {
			credentials.put("HOST_ADDRESS", escapeXml(settings2.getAction().getRecord().getHostLogin().getAddress().value()));
			credentials.put("HOST_USERNAME", escapeXml(settings2.getAction().getRecord().getHostLogin().getUsername().value()));
			credentials.put("HOST_PASSWORD", escapeXml(settings2.getAction().getRecord().getHostLogin().getPassword().value()));
		}
		return credentials;
	}

	/**
	 * The ampersand must be replaced first. Otherwise the entities added by later steps would be
	 * escaped again, e.g. "<" would end up as "&amp;lt;". Worked example: "a<b&c" becomes
	 * "a&lt;b&amp;c".
	 */
	private String escapeXml(String xmlString) {
		return xmlString
			.replaceAll("&", "&amp;")
			.replaceAll("<", "&lt;")
			.replaceAll(">", "&gt;")
			.replaceAll("'", "&apos;")
			.replaceAll("\"", "&quot;");
	}

	/**
	 * The done callback must be installed before logout is requested, so that a quick completion
	 * finds it. The reboot happens only when done fires, and abort leaves the system running.
	 */
	void startRebootProcedure() {
		desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
			@Override
			public void done() {
				Logger.println(1, "ask reboot system.");
				performOsAction(2);
			}

			@Override
			public void abort() {}

		};

		Logger.println(1, "startup reboot procedure(do shutdown), ask logout all desktop.");
		desktopInteractive.logout();
	}

	/**
	 * Behaves the same as startRebootProcedure: it installs a callback that reboots on done and
	 * then requests a logout of all desktops.
	 */
	void restartRebootProcedure() {
		desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
			@Override
			public void done() {
				Logger.println(1, "ask reboot system.");
				performOsAction(2);
			}

			@Override
			public void abort() {}

		};

		Logger.println(1, "startup reboot procedure(do shutdown), ask logout all desktop.");
		desktopInteractive.logout();
	}

	/**
	 * Returns at once if the flag is already set. Otherwise it waits once and returns on notify or
	 * interruption; an interruption is logged and the thread's interrupt flag is set again.
	 */
	public void awaitStartedFlag() {
		synchronized(readyFlag) {
			if(readyFlag.value == true) return;
			try {
				readyFlag.wait();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Returns at once if stoppedFlag is set. Otherwise it waits once on it, and an interruption is
	 * logged and the interrupt flag is set again.
	 */
	public void awaitStoppedFlag() {
		synchronized(stoppedFlag) {
			if(stoppedFlag.value == true) return;
			try {
				stoppedFlag.wait();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
				Thread.currentThread().interrupt();
			}
		}
	}
	/**
	 * Dereferenced by both reboot procedures, so it must be assigned before either of them runs.
	 */
	DesktopInteractive desktopInteractive;

	/**
	 * The first matching outlet in a category replaces that category's filter, and later outlets
	 * add to it, so filters from an earlier pass are dropped. Example: UPS outlets with agent
	 * types 1 and 2 give DefaultEventFilter plus AltPowerEvent, and the UPS action set becomes
	 * available. A category with no enabled outlet keeps its old filter, but its action set is
	 * marked unavailable.
	 */
	private void updateAvailability() {
		eventSets.getEventSet(EventCategory.SYSTEM).setFilter(new AlertEventFilter());

		boolean upsBatteryEventAdded = false;
		boolean pduBatteryEventAdded = false;
		boolean atsBatteryEventAdded = false;

		Iterator iterator = deviceRegistry.getActiveSupplies().iterator();
		while (iterator.hasNext()) {
			for (Outlet2 outlet : ((PowerSupply) iterator.next()).getDevices()) {
				// Disabled outlets add no filter, and they do not count toward availability.
				if(!outlet.isEnabled()) continue;
				// Connect types other than 1 to 4 match no branch and leave every category
				// untouched.
				int connectType = outlet.getConnectType().value();
				if(connectType == 1) {
					EventSet eventSet = eventSets.getEventSet(EventCategory.UPS);
					if(outlet.getAgentType().value() == 1 || outlet.getAgentType().value() == 4) {
						upsBatteryEventAdded = addPrimaryEvents(upsBatteryEventAdded, eventSet);
					} else if(outlet.getAgentType().value() == 2) {
						upsBatteryEventAdded = addSecondaryEvents(upsBatteryEventAdded, eventSet);
					} else {
						upsBatteryEventAdded = addSecondaryEventsDefault(upsBatteryEventAdded, eventSet);
					}
				} else if(connectType == 2 || connectType == 3) {
					EventSet eventSet = eventSets.getEventSet(EventCategory.PDU);
					if(outlet.getAgentType().value() == 3 || outlet.getAgentType().value() == 5) {
						pduBatteryEventAdded = addPowerEvents(pduBatteryEventAdded, eventSet);
					} else {
						pduBatteryEventAdded = addPowerEventsDefault(pduBatteryEventAdded, eventSet);
					}
				} else if(connectType == 4) {
					EventSet eventSet = eventSets.getEventSet(EventCategory.ATS);
					if(outlet.getAgentType().value() == 7) {
						atsBatteryEventAdded = addBatteryEvents(atsBatteryEventAdded, eventSet);
					} else {
						atsBatteryEventAdded = addBatteryEventsDefault(atsBatteryEventAdded, eventSet);
					}
				}
			}
		}
		eventSets.getActionSet(EventCategory.UPS).setAvailable(upsBatteryEventAdded);
		eventSets.getActionSet(EventCategory.PDU).setAvailable(pduBatteryEventAdded);
		eventSets.getActionSet(EventCategory.ATS).setAvailable(atsBatteryEventAdded);

	}

	/**
	 * Adds both the battery and battery-recover filters, and always returns true so the caller's
	 * flag switches to add mode.
	 */
	private boolean addBatteryEvents(boolean atsBatteryEventAdded, EventSet eventSet) {
		if(!atsBatteryEventAdded) {
			eventSet.setFilter(new BatteryEvent());
			eventSet.addFilter(new BatteryRecoverEvent());
			atsBatteryEventAdded = true;
		} else {
			eventSet.addFilter(new BatteryEvent());
			eventSet.addFilter(new BatteryRecoverEvent());
		}
		return atsBatteryEventAdded;
	}

	/**
	 * Delegates without change, so ATS agent type 7 and every other agent type get the same
	 * filters.
	 */
	private boolean addBatteryEventsDefault(boolean atsBatteryEventAdded, EventSet eventSet) {
		return addBatteryEvents(atsBatteryEventAdded, eventSet);
	}

	/**
	 * Unlike the ATS variant, this adds only BatteryEvent.
	 */
	private boolean addPowerEvents(boolean pduBatteryEventAdded, EventSet eventSet) {
		if(!pduBatteryEventAdded) {
			eventSet.setFilter(new BatteryEvent());
			pduBatteryEventAdded = true;
		} else {
			eventSet.addFilter(new BatteryEvent());
		}
		return pduBatteryEventAdded;
	}

	/**
	 * Delegates without change, so PDU agent types 3 and 5 get the same filter as the other types.
	 */
	private boolean addPowerEventsDefault(boolean pduBatteryEventAdded,	EventSet eventSet) {
		return addPowerEvents(pduBatteryEventAdded, eventSet);
	}

	private boolean addSecondaryEvents(boolean upsBatteryEventAdded, EventSet eventSet) {
		if(!upsBatteryEventAdded) {
			eventSet.setFilter(new AltPowerEvent());
			upsBatteryEventAdded = true;
		} else {
			eventSet.addFilter(new AltPowerEvent());
		}
		return upsBatteryEventAdded;
	}

	private boolean addPrimaryEvents(boolean upsBatteryEventAdded, EventSet eventSet) {
		if(!upsBatteryEventAdded) {
			eventSet.setFilter(new DefaultEventFilter());
			upsBatteryEventAdded = true;
		} else {
			eventSet.addFilter(new DefaultEventFilter());
		}
		return upsBatteryEventAdded;
	}

	/**
	 * Delegates, so UPS agent type 2 and the unlisted types both get AltPowerEvent.
	 */
	private boolean addSecondaryEventsDefault(boolean upsBatteryEventAdded, EventSet eventSet) {
		return addSecondaryEvents(upsBatteryEventAdded, eventSet);
	}

	/**
	 * Keeps the version of the last outlet found for the name. Example: if the outlets report V2
	 * and then null, the result is null and falls back to V1. V1 is also returned when no outlet
	 * is found.
	 */
	private AgentInfo.Version getSystemVersion(String upsid) {
		AgentInfo.Version version = AgentInfo.Version.V1;
		ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(upsid);
		if(outlets != null) {
			for(Outlet2 outlet : outlets) {
				version = outlet.getTeam().getAgent().getVersion();
			}
		}
		if(version == null) {
			version = AgentInfo.Version.V1;
		}
		return version;
	}

	/**
	 * Same last-outlet rule as getSystemVersion, falling back to AgentMode.CPS.
	 */
	private AgentMode getSystemMode(String upsid) {
		AgentMode mode = AgentMode.CPS;
		ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(upsid);
		if(outlets != null) {
			for(Outlet2 outlet : outlets) {
				mode = outlet.getTeam().getAgent().getMode();
			}
		}
		if(mode == null) {
			mode = AgentMode.CPS;
		}
		return mode;
	}

	public class Flags {
		public boolean enabled = false;
		public boolean pending = false;
	}

	/**
	 * Ties a demand to the query it is evaluated against and to the responder that may receive it.
	 * The constructor does not set demand, so it stays null until assigned.
	 */
	class ShutdownDelayTask {
		Demand demand;
		DemandQuery result;
		private DemandResponder responseHandler;
		public ShutdownDelayTask(DemandResponder responseHandler, DemandQuery result) {
			super();
			this.responseHandler = responseHandler;
			this.result = result;
		}

		// the demand is passed on only when no device reports a value reaching its shutdown time
		public void runShutdownCheck() {
			boolean found = false;
			if(demand != null) {
				ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(demand.getDeviceId());
				if(outlets == null) return;
				// Evaluated once, and the same reply is compared against every outlet of the
				// device.
				DemandValue reply = demand.evaluate(result);
				for(Outlet2 outlet : outlets) {
					// Cleared before the reply is checked, so an outlet skipped for a missing
					// value is left with flag 1 cleared.
					outlet.getCounters().clearFlag(1);
					int tempTimeLeft = -1; 
					if(reply != null && reply.getValue() != null) {
						// The reply value must be an Integer, or the cast throws
						// ClassCastException.
						tempTimeLeft = (Integer)reply.getValue();
					} else {
						continue;
					}
					EventNotifier source = deviceRegistry.getSupply(1).getEventHandler();
					EventActionSetEssential eventActionSet = AppContext.getInstance().getEventAction(outlet.getConnectType().value());
					TimerSettings timer = eventActionSet.getShutTime();
					// Example: with a delay-with-margin of 120 and 300 left, the outlet counts as
					// found, event 103 is raised if a warning was active, and the warning is
					// reset. With 60 left, event 78 is raised only on the first such check,
					// because the warning flag suppresses repeats.
					if(tempTimeLeft >= timer.getDelayWithMargin()) {
						found = true;
						if(outlet.getCounters().isWarningRaised()) {
							source.addEvent(eventActionSet, 103, outlet.getOutletName(), outlet.getAgentAddressValue());
						}
						outlet.getCounters().setWarningRaised(false);
					} else {
						if(!outlet.getCounters().isWarningRaised()) {
							source.addEvent(eventActionSet, 78, outlet.getOutletName(), outlet.getAgentAddressValue());
						}
						outlet.getCounters().setWarningRaised(true);
					}
				}
			}
			// When demand is null nothing is checked, so found stays false and the responder
			// receives a null demand.
			if(found == false) {
				responseHandler.demand = demand;
				responseHandler.response = result;
				responseHandler.onResult(demand);
			} else {
				// found can only be true when demand is non-null, so this lookup cannot fail on
				// null.
				ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(demand.getDeviceId());
				if(outlets == null) return;
				for(Outlet2 outlet : outlets) {
					outlet.getCounters().setFlag(1);
					outlet.getCounters().setShutdownState(true);
				}
			}
		}

		/**
		 * Requires demand to be set. Flag 1 is cleared, then restored with the shutdown state off,
		 * but only while the responder is active.
		 */
		public void revertShutdownCheck() {
			ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(demand.getDeviceId());
			if(outlets == null) return;
			for(Outlet2 outlet : outlets) {
				outlet.getCounters().clearFlag(1);
				if(responseHandler.active) {
					outlet.getCounters().setFlag(1);
					outlet.getCounters().setShutdownState(false);
				}
			}
		}
	}

	/**
	 * Routes success to runShutdownCheck and failure to revertShutdownCheck on the wrapped task.
	 */
	class ActionHandler extends DemandCallback<ShutdownDelayTask> {
		public ActionHandler(ShutdownDelayTask callback) {
			super(callback);
		}
		@Override
		public void onSuccess(DemandResult result) {
			((ShutdownDelayTask) target).runShutdownCheck();
		}

		@Override
		public void onFailure(DemandResult result) {
			((ShutdownDelayTask) target).revertShutdownCheck();
		}
	}

	/**
	 * Ignores results while inactive. When active, it refreshes shutdown times first and then
	 * applies the outlet delay for the result's device using the stored response.
	 */
	class DemandResponder implements DemandListener {
		boolean active;
		Demand demand;
		DemandQuery response;

		@Override
		public void onResult(DemandResult result) {
			if(active) {
				updateShutdownTimes();
				String upsName = result.getDeviceId();
				setOutletDelay(upsName, response);
			}
		}
	}

	/**
	 * Only onStop does work: it raises event 41 for each outlet of the device and marks it
	 * notified. broadcast holds only an assertion, so it does nothing when assertions are
	 * disabled.
	 */
	class OutletPowerDemand extends TeamDemand {
		public OutletPowerDemand(Team team, String devid,
				AgentInfo.Version version, AgentInfo info, AgentMode mode) {
			super(team, devid, version, info, mode);
		}
		@Override
		public void onStart() {
		}
		@Override
		public void onStop() {
			ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(getDeviceId());
			if(outlets == null) return;
			for(Outlet2 outlet : outlets) {
				deviceRegistry.getSupply(1).getEventHandler().addEvent(AppContext.getInstance().getEventAction(outlet.getConnectType().value()), 41, outlet.getOutletName(), outlet.getAgentAddressValue());
				outlet.getCounters().setNotified(true);
			}
		}

		@Override
		public void broadcast(
				String devid,
				Vector<DemandValue<?>> values) {
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}

	class ShutdownDemand extends TeamDemand {
		public ShutdownDemand(Team team, String devid,
				AgentInfo.Version version, AgentInfo info, AgentMode mode) {
			super(team, devid, version, info, mode);
		}

		@Override
		public void onStart() {
			ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(getDeviceId());
			if(outlets == null) return;
			for(Outlet2 outlet : outlets) {
				// The agent is updated from this demand's state before the counters change.
				outlet.getTeam().getAgent().update(getState());
				outlet.getCounters().setFlag(1);
				outlet.getCounters().setShutdownState(true);
				// Raises event 103 only if a warning was active, then clears the warning, matching
				// the found branch of runShutdownCheck.
				if(outlet.getCounters().isWarningRaised()) {
					deviceRegistry.getSupply(1).getEventHandler().addEvent(AppContext.getInstance().getEventAction(outlet.getConnectType().value()), 103, outlet.getOutletName(), outlet.getAgentAddressValue());
				}
				outlet.getCounters().setWarningRaised(false);
			}
		}

		@Override
		public void onStop() {
			ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(getDeviceId());
			if(outlets == null) return;
			for(Outlet2 outlet : outlets) {
				// Flag 1 stays set on stop, but the shutdown state is turned off.
				outlet.getCounters().setFlag(1);
				outlet.getCounters().setShutdownState(false);
			}

		}

		@Override
		public void broadcast(
				String devid,
				Vector<DemandValue<?>> values) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

	}

	/**
	 * Every hook is empty, so starting or stopping this demand changes no outlet state.
	 */
	class NoOpDemand extends TeamDemand {
		public NoOpDemand(Team team, String devid,
				AgentInfo.Version version, AgentInfo info, AgentMode mode) {
			super(team, devid, version, info, mode);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void broadcast(
				String devid,
				Vector<DemandValue<?>> values) {
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}

	/**
	 * enabled records the last outcome set by ReadyGateHandler; forward passes results straight to
	 * the listener.
	 */
	class ReadyGate {
		public ReadyGate(DemandListener listener) {
			super();
			this.listener = listener;
		}
		boolean enabled = false;
		public void forward(DemandResult e) {
			listener.onResult(e);
		}
		public void close() {
			enabled = false;
		}
		public void enable() {
			enabled = true;
		}
		DemandListener listener;
	}

	class ReadyGateHandler extends DemandCallback<ReadyGate> {
		public ReadyGateHandler(ReadyGate callback) {
			super(callback);
			
		}
		/**
		 * The gate is enabled before forwarding, and waiters are woken only after the listener
		 * returns.
		 */
		@Override
		public void onSuccess(DemandResult result) {
			((ReadyGate) target).enable();
			((ReadyGate) target).forward(result);
			// notifyAll requires holding the gate's monitor; without the synchronized block it
			// throws IllegalMonitorStateException.
			synchronized((ReadyGate) target) {((ReadyGate) target).notifyAll();}
		}

		@Override
		public void onFailure(DemandResult result) {
			((ReadyGate) target).close();
			synchronized((ReadyGate) target) {((ReadyGate) target).notifyAll();}
		}
	}

	/**
	 * Same structure as ReadyGate, with disable in place of close.
	 */
	class GatedListener {
		public GatedListener(DemandListener listener) {
			super();
			this.listener = listener;
		}
		boolean enabled = false;
		public void forward(DemandResult e) {
			listener.onResult(e);
		}
		public void disable() {
			enabled = false;
		}
		public void enable() {
			enabled = true;
		}
		DemandListener listener;
	}

	/**
	 * Same sequence as ReadyGateHandler: set the flag, forward on success, then notifyAll while
	 * holding the listener's monitor.
	 */
	class GatedDemandHandler extends DemandCallback<GatedListener> {
		public GatedDemandHandler(GatedListener callback) {
			super(callback);
		}

		@Override
		public void onSuccess(DemandResult result) {
			((GatedListener) target).enable();
			((GatedListener) target).forward(result);
			synchronized((GatedListener) target) { ((GatedListener) target).notifyAll(); }
		}

		@Override
		public void onFailure(DemandResult result) {
			((GatedListener) target).disable();
			synchronized((GatedListener) target) { ((GatedListener) target).notifyAll(); }
		}
	}

	/**
	 * Handles six id pairs, (158,159), (160,161), (162,163), (164,165), (184,185) and (166,167).
	 * For each pair the first id's enabled state is set to the opposite of the argument, and the
	 * second id's visibility is set equal to it.
	 */
	public void setSnmpEventsEnabled(boolean enabled, EventSet eventSet) {
		if(enabled) {
			eventSet.getEvent(158).setEnabled(false);
			eventSet.getEvent(159).setVisible(true);
			eventSet.getEvent(160).setEnabled(false);
			eventSet.getEvent(161).setVisible(true);
			eventSet.getEvent(162).setEnabled(false);
			eventSet.getEvent(163).setVisible(true);
			eventSet.getEvent(164).setEnabled(false);
			eventSet.getEvent(165).setVisible(true);
			eventSet.getEvent(184).setEnabled(false);
			eventSet.getEvent(185).setVisible(true);
			eventSet.getEvent(166).setEnabled(false);
			eventSet.getEvent(167).setVisible(true);
		} else {
			eventSet.getEvent(158).setEnabled(true);
			eventSet.getEvent(159).setVisible(false);
			eventSet.getEvent(160).setEnabled(true);
			eventSet.getEvent(161).setVisible(false);
			eventSet.getEvent(162).setEnabled(true);
			eventSet.getEvent(163).setVisible(false);
			eventSet.getEvent(164).setEnabled(true);
			eventSet.getEvent(165).setVisible(false);
			eventSet.getEvent(184).setEnabled(true);
			eventSet.getEvent(185).setVisible(false);
			eventSet.getEvent(166).setEnabled(true);
			eventSet.getEvent(167).setVisible(false);
		}
	}

	/**
	 * On systems other than Windows the web server is stopped before the restart feature is
	 * invoked; on Windows only the restart is invoked.
	 */
	public void restartSlaveService() { 
		if(!OperationSystem.isWindows()) {
			com.alroza.ppbe.core.Startup.getInstance().stopWebServer();
		}
		FeatureFactory.getFeature().getRestartService().invoke();
	}
}
