/*
 * Pushes localized UPS status as JSON to every connected session, at most once per debounce
 * window. Sessions add and remove themselves; schedulePush restarts a one-second timer, and when
 * it fires pushAll builds a reply per client from the agent's current unit values, sends it, then
 * asks each unit to refresh. The client list is guarded by this object's monitor, the pending task
 * by a separate lock object.
 */
package com.alroza.ppbe.agent.core.display;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentServices;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.json.battery.backup.status.Status;
import com.alroza.ppbe.agent.core.json.battery.backup.status.StatusObject;
import com.alroza.ppbe.agent.core.jsonservice.JsonRequestProcessor;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class StatusBroadcaster {
	private static StatusBroadcaster instance = null;
	
	private final ArrayList<ClientSession> clients;
	/**
	 * Delay between the last schedulePush call and the push it triggers.
	 */
	private final long intervalMillis = 1000l;
	/**
	 * Guards pendingTask in schedulePush; it is separate from the object monitor that guards
	 * clients.
	 */
	private final Object lock ;
	Timer timer;
	TimerTask pendingTask;


	private StatusBroadcaster() {
		timer = new Timer();
		clients = new ArrayList<>();
		lock = new Object();
	}

	public static synchronized StatusBroadcaster getInstance() {
		if (instance == null) {
			instance = new StatusBroadcaster();
		}
		return instance;
	}

	/**
	 * Synchronized on this object, the same monitor pushAll holds while iterating, so sessions
	 * can't be added or removed mid-push.
	 */
	public synchronized void addClient(ClientSession client) {
		clients.add(client);
	}

	public synchronized void removeClient(ClientSession client) {
		clients.remove(client);
	}

	/**
	 * Debounces pushes: each call cancels the task still waiting and schedules a new one a second
	 * out, so a burst of calls spaced under a second apart yields a single push, one second after
	 * the last call.
	 */
	public void schedulePush() {

		// Reset timer
		synchronized (lock) {
		if (pendingTask != null) {
			pendingTask.cancel();
		}

		// create a new timer task
		pendingTask = new TimerTask() {
			@Override
			public void run() {
				pushAll();
			}
		};

		// Schedule the task
		timer.schedule(pendingTask, intervalMillis);
		}
	}

	/**
	 * Runs on the timer thread. A failed send is printed and the loop moves on, and sessions that
	 * are no longer open are skipped. Units are refreshed only after every client has been sent
	 * to.
	 */
	private synchronized void pushAll() {

		for (ClientSession client : clients) {
			if (client.isConnected()) {
				try {
					// Built per client because each session may carry its own locale.
					client.send(buildStatusJson(client.getLocale()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		refreshAll();
	}

	/**
	 * Uses a fresh message bundle set to the given locale and fills a new status object from the
	 * device config and current unit values through StatusFormatter.
	 */
	private String buildStatusJson(Locale locale) {
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);

		Preference.UpsSettings property = AgentContext.getInstance().getDeviceConfig().getUps();
		
		AgentServices units = AgentContext.getInstance().getUnits();


		StatusObject status = new StatusObject();
		Status ups = new Status();
		status.setStatus(ups);

		StatusFormatter statusFormatter = new StatusFormatter();

		statusFormatter.formatChanged(property, locale, messages, ups, units);
		return JsonRequestProcessor.toReplyJson(status);
	}
	
	private void refreshAll() {
		AgentServices units = AgentContext.getInstance().getUnits();
		
		units.getUpsState().refresh();
		units.getInputVoltage().refresh();
		units.getOutputVoltage().refresh();
		units.getBatteryCapacity().refresh();
		units.getRemainingRuntime().refresh();
		units.getLoadPercent().refresh();
		units.getLoadWatts().refresh();
		units.getPowerSource().refresh();
		units.getInputFrequency().refresh();
		units.getOutputFrequency().refresh();
		units.getOutputCurrent().refresh();
		units.getBatteryVoltage().refresh();
		units.getUtilityState().refresh();
		units.getTemperature().refresh();
		units.getBatteryState().refresh();
		units.getChargeState().refresh();
		units.getSelfTestResult().refresh();
		units.getSelfTestDate().refresh();
		units.getCalibrationResult().refresh();
		units.getCalibrationDate().refresh();
		units.getLastPowerEvent().refresh();
		units.getOutputState().refresh();
		units.getBypassState().refresh();
		units.getOverloadState().refresh();
		units.getFaultState().refresh();
		units.getShutdownCountdown().refresh();
		units.getEnergySaving().refresh();
		units.getWarningState().refresh();
		units.getAlarmState().refresh();
		units.getBatteryReplaceDate().refresh();
		units.getHumidity().refresh();
		units.getEcoMode().refresh();
		
		refreshOutlet(1, units);
		refreshOutlet(2, units);

	}

	/**
	 * Refreshes an outlet's state only when outlets are supported, the outlet exists and it is
	 * enabled; refreshAll calls it for outlets 1 and 2.
	 */
	private void refreshOutlet(int outlet , AgentServices units){
		if (units.getOutlets().isSupported()) {
			if (units.getOutlets().getOutlet(outlet) != null) {
				if (units.getOutlets().getOutlet(outlet).isEnabled()) {
	        		units.getOutlets().getOutlet(outlet).getState().refresh();
	            }
			}

		}
	}

}
