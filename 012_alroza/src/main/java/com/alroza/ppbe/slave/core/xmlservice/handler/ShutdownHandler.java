/*
 * Serves two commands for UPS shutdown settings, chosen by the request's command string. The
 * present branch reads the per-event shutdown actions of the UPS event set, plus the OS shutdown
 * settings from SlaveContext, into a ShutdownSetting reply. The setup branch takes a
 * ShutdownSetting and writes back each field it carries. Per-event writes go through setDelay and
 * setInvoke, which each fetch, change and save one action, while OS settings are saved through
 * SlaveContext. Any other command is refused with RequestException code 20.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.DelayDecision;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.ShutdownSetting;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.ShutdownType;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.Successful;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.Target;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class ShutdownHandler implements RequestHandler {

	@Override
	public Object execute (CommandRequest context, Object obj) 
		throws RequestException {
		
		// The type of obj follows the command: a Target for present and a ShutdownSetting for
		// setup; a mismatch fails the cast with ClassCastException.
		if (context.getRequest().getCommand().equals("facility.ups.shutdown.setting.present")) {
			/**
			 * processing present request
			 */
			Target target = (Target) obj;
			ShutdownSetting shutdownSetting = new ShutdownSetting();
			
			// Only the facility id is taken from the Target and echoed back; it does not pick
			// which event set is read, since the UPS set is fetched by device type alone.
			shutdownSetting.setFacilityId(target.getFacilityId());
			
			// Event flags and stored actions are looked up by the same number, so event 5 and
			// action 5 describe one condition.
			EventActionSetEssential ppPoints = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.UPS);
			
			// An event is reported only when it is not hidden. The setup branch checks
			// the same event numbers, so an event left out here is also ignored on setup, and the
			// numbers must stay in step between the two branches.
			if (!ppPoints.getEvents().getEvent(5).isHidden()) {
				/**
				 * power failure
				 */
				DelayDecision d = new DelayDecision();

				// The stored action's shutdown holds the delay time and the invoke flag. Setup
				// writes the same pair.
				d.setDelayTime(ppPoints.getActions().getAction(5).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(5).getShutdown().isInvoke());
				
				shutdownSetting.setPowerFailure(d);
			}

			if (!ppPoints.getEvents().getEvent(23).isHidden()) {
				/**
				 * overload
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.getActions().getAction(23).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(23).getShutdown().isInvoke());
					
				shutdownSetting.setOverload(d);
			}

			if (!ppPoints.getEvents().getEvent(2).isHidden()) {
				/**
				 * communicate lost
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.getActions().getAction(2).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(2).getShutdown().isInvoke());
					
				shutdownSetting.setCommunicateLost(d);
			}

			if (!ppPoints.getEvents().getEvent(3).isHidden()) {
				/**
				 * communicate lost in power failure
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.getActions().getAction(3).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(3).getShutdown().isInvoke());
					
				shutdownSetting.setCommunicateLostInPowerFailure(d);
			}

			if (!ppPoints.getEvents().getEvent(12).isHidden()) {
				/**
				 * battery not present
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.getActions().getAction(12).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(12).getShutdown().isInvoke());
					
				shutdownSetting.setBatteryNotPresent(d);
			}

			if (!ppPoints.getEvents().getEvent(26).isHidden()) {
				/**
				 * ups faulty
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.getActions().getAction(26).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(26).getShutdown().isInvoke());
					
				shutdownSetting.setUpsFaulty(d);
			}

			if (!ppPoints.getEvents().getEvent(21).isHidden()) {
				/**
				 * bypass
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.getActions().getAction(21).getShutdown().getDelay());
				d.setInvoke(ppPoints.getActions().getAction(21).getShutdown().isInvoke());
					
				shutdownSetting.setBypass(d);
			}
			
			// The stored int delay is widened to long for the reply; setup narrows it back with
			// intValue.
			shutdownSetting.setOsShutdownDuring((long) SlaveContext.getInstance().getShutdownSettings().getDelayBeforeOSDied());

			/**
			 * 0 means hibernation, anything else shutdown
			 */
			switch (SlaveContext.getInstance().getShutdownSettings().getOsShutdownType()) {
				// Any stored value other than 0 reads as SHUTDOWN, so a stored 2 is reported as
				// SHUTDOWN and a later setup sending that reply back writes 1.
				case 0: {
					shutdownSetting.setShutdownType(
						ShutdownType.HIBERNATION);
					break;
				}

				default: {
					shutdownSetting.setShutdownType(
						ShutdownType.SHUTDOWN);
					break;
				}
			}
			
			return shutdownSetting;
		} else if (context.getRequest().getCommand().equals("facility.ups.shutdown.setting.setup")) {
			/**
			 * processing setup request
			 */
			ShutdownSetting shutdownSetting = (ShutdownSetting) obj;
			
			// Each field is checked for null before its event's hidden flag, so a field left out
			// of the request keeps the stored delay and invoke flag untouched.
			EventActionSetEssential ppPoints = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.UPS);
			
			if (shutdownSetting.getPowerFailure() != null) {
				/**
				 * power failure
				 */
				if (!ppPoints.getEvents().getEvent(5).isHidden()) {
					// setDelay and setInvoke each fetch and save the action on their own, so every
					// accepted field saves its action twice: first with the new delay, then with
					// the new flag.
					setDelay(ppPoints, 5, shutdownSetting.getPowerFailure().getDelayTime());
					setInvoke(ppPoints, 5, shutdownSetting.getPowerFailure().isInvoke());
				}
			}
			
			if (shutdownSetting.getOverload() != null) {
				/**
				 * overload
				 */
				if (!ppPoints.getEvents().getEvent(23).isHidden()) {
					setDelay(ppPoints, 23, shutdownSetting.getOverload().getDelayTime());
					setInvoke(ppPoints, 23, shutdownSetting.getOverload().isInvoke());
				}
			}

			if (shutdownSetting.getCommunicateLost() != null) {
				/**
				 * communicate lost
				 */
				if (!ppPoints.getEvents().getEvent(2).isHidden()) {
					setDelay(ppPoints, 2, shutdownSetting.getCommunicateLost().getDelayTime());
					setInvoke(ppPoints, 2, shutdownSetting.getCommunicateLost().isInvoke());
				}
			}

			if (shutdownSetting.getCommunicateLostInPowerFailure() != null) {
				/**
				 * communicate lost in power failure
				 */
				if (!ppPoints.getEvents().getEvent(3).isHidden()) {
					setDelay(ppPoints, 3, shutdownSetting.getCommunicateLostInPowerFailure().getDelayTime());
					setInvoke(ppPoints, 3, shutdownSetting.getCommunicateLostInPowerFailure().isInvoke());
				}
			}

			if (shutdownSetting.getBatteryNotPresent() != null) {
				/**
				 * battery not present
				 */
				if (!ppPoints.getEvents().getEvent(12).isHidden()) {
					setDelay(ppPoints, 12, shutdownSetting.getBatteryNotPresent().getDelayTime());
					setInvoke(ppPoints, 12, shutdownSetting.getBatteryNotPresent().isInvoke());
				}
			}

			if (shutdownSetting.getUpsFaulty() != null) {
				/**
				 * ups faulty
				 */
				if (!ppPoints.getEvents().getEvent(26).isHidden()) {
					setDelay(ppPoints, 26, shutdownSetting.getUpsFaulty().getDelayTime());
					setInvoke(ppPoints, 26, shutdownSetting.getUpsFaulty().isInvoke());
				}
			}

			if (shutdownSetting.getBypass() != null) {
				/**
				 * bypass
				 */
				if (!ppPoints.getEvents().getEvent(21).isHidden()) {
					setDelay(ppPoints, 21, shutdownSetting.getBypass().getDelayTime());
					setInvoke(ppPoints, 21, shutdownSetting.getBypass().isInvoke());
				}
			}
			
			if (shutdownSetting.getOsShutdownDuring() != null) {
				// This save happens before any shutdown-type change, which fetches the settings
				// again in setOsShutdownType and saves them a second time.
				DbActionShutdownSetting osShutdown = SlaveContext.getInstance().getShutdownSettings();
				// intValue keeps the low 32 bits, so a delay above 2147483647 wraps: 3000000000 is
				// stored as -1294967296.
				osShutdown.setDelayBeforeOSDied(Long.valueOf(shutdownSetting.getOsShutdownDuring()).intValue());
				SlaveContext.getInstance().saveShutdownSettings(osShutdown);
			}

			// HIBERNATION is stored as 0 and SHUTDOWN as 1, the codes the present branch turns
			// back into types. A null type leaves the stored code as it is, and any other type
			// value falls through the switch without a write.
			if (shutdownSetting.getShutdownType() != null) {
				switch (shutdownSetting.getShutdownType()) {
					case HIBERNATION: {
						setOsShutdownType(0);
						break;
					}
					
					case SHUTDOWN: {
						setOsShutdownType(1);
						break;
					}
				}
			}
			
			// Success is reported even when every field was null or its event hidden and nothing
			// was saved.
			return new Successful();
		} else {
			// Code 20 marks an unrecognised command; no settings are read or written before this
			// throw.
			throw new RequestException(
				20, 
				"Can't handle unknown inquire command.");
		}
	}

	/** Sets the shutdown delay of an event's stored action and saves it. */
	private static void setDelay(EventActionSetEssential events, int eventId, long delay) {
		// eventId must name an event with a stored action, since getShutdown() is called on the
		// result without a null check.
		DbAction action = events.getActions().getAction(eventId);
		action.getShutdown().setDelay(delay);
		events.getActions().saveAction(action);
	}

	/** Sets whether an event's stored action shuts the computer down, and saves it. */
	private static void setInvoke(EventActionSetEssential events, int eventId, boolean invoke) {
		// As in setDelay, a missing action or shutdown part surfaces as NullPointerException.
		DbAction action = events.getActions().getAction(eventId);
		action.getShutdown().setInvoke(invoke);
		events.getActions().saveAction(action);
	}

	/** Sets how the OS is brought down (0 hibernation, 1 shutdown) and saves it. */
	private static void setOsShutdownType(int type) {
		// Called only from the setup branch, after any OS delay change has already been saved.
		DbActionShutdownSetting settings = SlaveContext.getInstance().getShutdownSettings();
		settings.setOsShutdownType(type);
		SlaveContext.getInstance().saveShutdownSettings(settings);
	}
}
