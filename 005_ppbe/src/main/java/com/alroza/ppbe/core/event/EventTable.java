package com.alroza.ppbe.core.event;

import java.util.Collection;
import java.util.Vector;

/**
 * Table of all event definitions, indexed by event id, together with a
 * list of the same events in display order.
 * @see EventInfo
 */
public class EventTable {
	/**
	 * Slot i holds the event whose id is i, so the length must stay above the highest id, 215. A
	 * block with id 216 or more would throw ArrayIndexOutOfBoundsException while the constructor
	 * runs. Every slot from 0 to 215 is filled below, and getIdByActionId relies on that: it calls
	 * a method on each slot with no null check. A new id therefore means enlarging this array and
	 * filling every slot up to it.
	 */
	protected EventInfo[] eventsById = new EventInfo[216];
	Vector<EventInfo> sortedEvents;

	/**
	 * Builds all 216 event definitions. Every block follows one rule: create a fresh EventInfo,
	 * set its fields, then store it under its own id. Blocks need not appear in id order, because
	 * the store uses event.id rather than a running counter. Two blocks with the same id would
	 * leave only the later one, and nothing would report it.
	 */
	public EventTable() {
		// One local is reused for every block, so each block must begin with new EventInfo().
		// Without it, the assignments would change the object already stored under the previous
		// id, and that object would end up in two slots.
		EventInfo event;

		// Id 1 is defined before id 0. This is harmless, because each block writes only
		// eventsById[event.id].
		event = new EventInfo();
		// The id is both the storage index at the end of the block and the key for getEvent. It
		// must be unique and lie in 0 to 215. Ids are also written into other blocks' relatedIds,
		// restoredIds and alternateIds and into the display list, so renumbering an event means
		// updating all of those places.
		event.id = 1;
		// actionId need not equal id, and several events share one. getIdByActionId resolves a
		// shared value by returning the lowest id, so here getIdByActionId(2) returns 1, not 2.
		event.actionId = 2;
		event.secondaryActionId = 2;
		// severity takes only the values 0, 1, 2 and 3 in this table.
		event.severity = 1;
		event.category = EventCategory.MANAGEMENT;
		event.deviceType = DeviceType.UPS;
		event.trigger = EventTrigger.CONFIG_CHANGE;
		// name is not unique. For example, 42, 104, 106 and 178 share one, 43, 105, 107 and 179
		// share another, and so do 44 and 108, 135 and 137, 139 and 141, 117 and 118, and 203 and
		// 207. Look events up by id, and tell same-named events apart by displayName.
		event.name = "Communication cannot establish";
		event.displayName = "eventName.ComCantEstablish";
		// code is shared within a condition, not unique per event: ids 0, 1, 2, 4, 42 and 43 all
		// carry this one. A failure and its restore usually share a code, so code groups events
		// but cannot be used as a key.
		event.code = "COMMUNICATION_FAILURE";
		event.description = "Communication failed to establish during startup.";
		event.relatedIds.add( 0 );
		event.relatedIds.add( 4 );
		eventsById[ event.id ] = event;


		// Event 0 marks 2, 3 and 1 as restored but lists only 2 and 3 in relatedIds. The two lists
		// are independent and each is kept in step by hand.
		event = new EventInfo();
		event.id = 0;
		// Action id 4 is shared with event 4, and getIdByActionId(4) returns 0.
		event.actionId = 4;
		event.secondaryActionId = 4;
		event.severity = 0;
		event.category = EventCategory.MANAGEMENT;
		event.deviceType = DeviceType.UPS;
		event.trigger = EventTrigger.CONFIG_CHANGE;
		event.name = "Communication is established";
		event.displayName = "eventName.ComCanEstablish";
		event.code = "COMMUNICATION_FAILURE";
		event.description = "Communication is established at startup.";
		event.relatedIds.add( 2 );
		event.relatedIds.add( 3 );
		// restore is a flag separate from restoredIds; the flag and the list are set independently
		// in each block.
		event.restore = true;
		event.restoredIds.add( 2 );
		event.restoredIds.add( 3 );
		event.restoredIds.add( 1 );
		eventsById[ event.id ] = event;


		event = new EventInfo();
		// Ids 2 and 3 appear in the relatedIds of many failure events: 11, 12, 17, 21, 23, 26, 85,
		// 91, 97, 98, 99, 203, 205, 207 and 209. Renumbering either one means editing all of those
		// blocks.
		event.id = 2;
		event.actionId = 2;
		event.secondaryActionId = 2;
		event.severity = 1;
		event.category = EventCategory.MANAGEMENT;
		event.deviceType = DeviceType.UPS;
		event.trigger = EventTrigger.CONFIG_CHANGE;
		event.name = "Local communication lost";
		event.displayName = "eventName.LocalComLost";
		event.code = "COMMUNICATION_FAILURE";
		event.description = "Local communication with device has been lost.";
		// Only some events set shortMessage and shortNameKey. Blocks that skip them leave whatever
		// EventInfo starts with, so code that reads these fields has to handle events that never
		// assigned them.
		event.shortMessage = "Local communication has failed.";
		event.shortNameKey = "description.shortName.LocalCommLost";
		event.relatedIds.add( 4 );
		eventsById[ event.id ] = event;


		event = new EventInfo();
		event.id = 3;
		// Action id 44 is also used by events 44 and 108. getIdByActionId(44) returns 3, the
		// lowest of the three.
		event.actionId = 44;
		event.secondaryActionId = 44;
		event.severity = 2;
		event.category = EventCategory.POWER;
		event.deviceType = DeviceType.UPS;
		event.trigger = EventTrigger.CONFIG_CHANGE;
		event.name = "Local communication lost in a power event";
		event.displayName = "eventName.LocalComLostInPowerEvent";
		event.code = "LOST_IN_LOCAL";
		event.description = "Communication with device has been lost during a power event.";
		event.relatedIds.add( 4 );
		eventsById[ event.id ] = event;


		// Event 4 marks 2 and 3 as restored but not 1; only event 0 also lists 1.
		event = new EventInfo();
        event.id = 4;
        event.actionId = 4;
        event.secondaryActionId = 4;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Local communication has resumed";
        event.displayName = "eventName.LocalComLostResumed";
        event.code = "COMMUNICATION_FAILURE";
        event.description = "Communication with device has resumed.";
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        event.restore = true;
        event.restoredIds.add( 2 );
        event.restoredIds.add( 3 );
        eventsById[ event.id ] = event;


        // Many blocks from here on set no secondaryActionId, so it keeps the EventInfo default.
        // Where it is set, it equals actionId everywhere except ids 186 and 187.
        event = new EventInfo();
        event.id = 5;
        event.actionId = 5;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Utility power failure";
        event.displayName = "eventName.UtilityPowerFailure";
        event.code = "UTILITY_FAILURE";
        event.description = "Utility power failure, battery power will be supplied.";
        event.shortMessage = "Utility power failure.";
        event.shortNameKey = "description.shortName.UtilityPowerFailure";
        event.relatedIds.add( 6 );
        // Event 5 lists only 6, but 32 and 33 list 5, and 14, 81 and 82 list 6. Renumbering either
        // event breaks those links.
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 6;
        event.actionId = 6;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Utility power has restored";
        event.displayName = "eventName.UtilityPowerRestored";
        event.code = "UTILITY_FAILURE";
        event.description = "Utility power has been restored, battery power is stopped supplying.";
        event.relatedIds.add( 5 );
        event.restore = true;
        // Event 6 marks only 5 as restored, even though 14 and 81 also list 6 as related.
        event.restoredIds.add( 5 );
        eventsById[ event.id ] = event;


        // The charging pair 7/8 and the discharging pair 9/10 only name each other in relatedIds.
        // Neither side sets restore or restoredIds.
        event = new EventInfo();
        event.id = 7;
        event.actionId = 7;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery is charging";
        event.displayName = "eventName.BatteryCharging";
        event.code = "BATTERY_CHARGING";
        event.description = "The battery has started to charge. The battery capacity will increase.";
        event.relatedIds.add( 8 );
        eventsById[ event.id ] = event;


        // Event 8 assigns actionId after relatedIds. The order of field writes inside a block has
        // no effect, because nothing reads the object before the constructor finishes.
        event = new EventInfo();
        event.id = 8;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery stopped charging";
        event.displayName = "eventName.BatteryStopCharging";
        event.code = "BATTERY_CHARGING";
        event.description = "The battery has stopped charging. The battery capacity will not increase further.";
        event.relatedIds.add( 7 );
        event.actionId = 8;
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 9;
        event.actionId = 9;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery is discharging";
        event.displayName = "eventName.BatteryDischarging";
        event.code = "BATTERY_DISCHARGING";
        event.description = "The battery is being discharged, the battery capacity will decrease.";
        event.relatedIds.add( 10 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 10;
        event.actionId = 10;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery stopped discharging";
        event.displayName = "eventName.BatteryStopDischarging";
        event.code = "BATTERY_DISCHARGING";
        event.description = "Battery stopped discharging, the battery capacity will stop decreasing.";
        event.relatedIds.add( 9 );
        eventsById[ event.id ] = event;


        // Event 11 lists 40 among its related ids, and 40 is the only event that marks 11 as
        // restored.
        event = new EventInfo();
        event.id = 11;
        event.actionId = 11;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery replacement recommended";
        event.displayName = "eventName.BatteryReplacementRecommended";
        event.code = "BATTERY_NEED_REPLACE";
        event.description = "Batteries may not work well any more, they need to be replaced with new one.";
        event.shortMessage = "Battery need replacement.";
        event.shortNameKey = "description.shortName.BatteryReplacementRecommended";
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        event.relatedIds.add( 40 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 12;
        event.actionId = 12;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Batteries are not present";
        event.displayName = "eventName.BatteryNotPresent";
        event.description = "Batteries are not present, the UPS cannot provide battery power in this condition.";
        event.code = "NO_BATTERY";
        event.shortMessage = "Battery is not installed.";
        event.shortNameKey = "description.shortName.BatteryNotPresent";
        event.relatedIds.add( 13 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        // Event 13 is the only event that marks 12 as restored.
        event = new EventInfo();
        event.id = 13;
        event.actionId = 13;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Batteries have been installed";
        event.displayName = "eventName.BatteryHaveInstalled";
        event.code = "NO_BATTERY";
        event.description = "New batteries have been installed, device can be used normally.";
        event.relatedIds.add( 12 );
        event.restore = true;
        event.restoredIds.add( 12 );
        eventsById[ event.id ] = event;


        // Event 14 lists 6 besides its counterpart 15, but only 15 marks 14 as restored.
        event = new EventInfo();
        event.id = 14;
        event.actionId = 14;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery capacity is critically low";
        event.displayName = "eventName.BatteryCapacityCriticalLow";
        event.code = "BATTERY_CRITICAL_LOW";
        event.description = "Battery capacity is critically low, power could be lost immediately.";
        event.shortMessage = "Battery capacity is critically low.";
        event.shortNameKey = "description.shortName.BatteryCapacityCriticalLow";
        event.relatedIds.add( 15 );
        event.relatedIds.add( 6 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 15;
        event.actionId = 15;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery capacity is normal";
        event.displayName = "eventName.BatteryCapacityNormal";
        event.code = "BATTERY_CRITICAL_LOW";
        event.description = "The battery capacity is normal and no longer critically low.";
        event.relatedIds.add( 14 );
        event.restore = true;
        event.restoredIds.add( 14 );
        eventsById[ event.id ] = event;


        // Ids 16, 17, 18, 35, 36, 37, 97 and 109 to 115 all use action id 109.
        // getIdByActionId(109) returns 16, never 109, because the search takes the lowest matching
        // id.
        event = new EventInfo();
        event.id = 16;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test is processing";
        event.displayName = "eventName.BatteryTestProcessing";
        event.code = "BATTERY_TEST";
        event.description = "A battery test is active in order to verify that battery power can be provided normally.";
        event.shortMessage = "Battery-test is processing.";
        event.shortNameKey = "description.shortName.BatteryTestProcessing";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 17;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test failure";
        event.displayName = "eventName.BatteryTestFailure";
        event.code = "BATTERY_TEST";
        event.description = "The battery test failed due to battery power cannot be provided normally.";
        event.shortMessage = "Battery-test fails.";
        event.shortNameKey = "description.shortName.BatteryTestFailure";
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 18;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test successful";
        event.displayName = "eventName.BatteryTestSuccessful";
        event.code = "BATTERY_TEST";
        event.description = "The Battery test was successful, battery is healthy.";
        event.shortMessage = "Battery test is complete and was successful.";
        event.shortNameKey = "description.shortName.BatteryTestSuccessful";
        eventsById[ event.id ] = event;


        // Id 97 is defined between 18 and 35. Its position has no effect, since it is stored by
        // id.
        event = new EventInfo();
        event.id = 97;
        event.actionId = 109;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test incomplete";
        event.displayName = "eventName.BatteryTestIncomplete";
        event.code = "BATTERY_TEST";
        event.description = "The battery test incomplete due to runtime is insufficient.";
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 35;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration initiated";
        event.displayName = "eventName.CalibrationInit";
        event.code = "CALIBRATION";
        event.description = "Calibration was initiated, the battery runtime will be evaluated.";
        event.shortMessage = "Calibration is processing.";
        event.shortNameKey = "description.shortName.CalibartionInit";
        event.relatedIds.add( 37 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 36;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration finished";
        event.displayName = "eventName.CalibrationFinish";
        event.code = "CALIBRATION";
        event.description = "Calibration was finished, battery power is no longer used.";
        event.shortMessage = "Calibration has done.";
        event.shortNameKey = "description.shortName.CalibrationFinish";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 37;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration canceled";
        event.displayName = "eventName.CalibrationCanceled";
        event.code = "CALIBRATION";
        event.description = "Calibration was canceled, the battery runtime evaluation was interrupted.";
        event.shortMessage = "Calibration has aborted.";
        event.shortNameKey = "description.shortName.CalibrationCanceled";
        eventsById[ event.id ] = event;


        // Unlike the other calibration events 35, 36 and 37, event 98 has its own action id, 98.
        event = new EventInfo();
        event.id = 98;
        event.actionId = 98;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration incomplete";
        event.displayName = "eventName.CalibrationIncomplete";
        event.code = "CALIBRATION";
        event.description = "Calibration was incomplete, the battery runtime is insufficient.";
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        // Action id 121 is shared by 19, 23, 91, 121, 123, 125, 127, 129, 131 and 154. Action id
        // 122 is shared by their counterparts 20, 24, 92, 122, 124, 126, 128, 130, 132 and 155.
        // getIdByActionId(121) returns 19 and getIdByActionId(122) returns 20.
        event = new EventInfo();
        event.id = 19;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Bypass is overloaded";
        event.displayName = "eventName.BypassOverloaded";
        event.code = "BYPASS_OVERLOAD";
        event.description = "Output is overloaded while in bypass mode.";
        event.relatedIds.add( 20 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 20;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Bypass is no longer overloaded";
        event.displayName = "eventName.BypassNoOverloaded";
        event.code = "BYPASS_OVERLOAD";
        event.description = "Output is no longer overloaded in bypass mode.";
        event.relatedIds.add( 19 );
        event.restore = true;
        event.restoredIds.add( 19 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 21;
        event.actionId = 21;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Enters bypass mode";
        event.displayName = "eventName.EntersBypassMode";
        event.code = "ENTER_BYPASS";
        event.description = "Entering bypass mode, battery power protection will no longer be provided.";
        event.shortMessage = "Works on bypass mode.";
        event.shortNameKey = "description.shortName.EntersBypassMode";
        event.relatedIds.add( 22 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 22;
        event.actionId = 22;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Leaves bypass mode";
        event.displayName = "eventName.LeaveBypassMode";
        event.code = "ENTER_BYPASS";
        event.description = "Leaves bypass mode and switch to line mode or battery mode, battery power will be used.";
        event.relatedIds.add( 21 );
        event.restore = true;
        event.restoredIds.add( 21 );
        eventsById[ event.id ] = event;


        // Id 91 sits between 22 and 23 in the constructor. It is stored by id, so its place here
        // does not matter.
        event = new EventInfo();
        event.id = 91;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output circuit-short";
        event.displayName = "eventName.OutputCircuitShort";
        event.code = "SHORT_CIRCUIT";
        event.description = "Output undergo a circuit-short, output is stopped.";
        event.shortMessage = "Output load suffered circuit-short.";
        event.shortNameKey = "description.shortName.OutputCircuitShort";
        event.relatedIds.add( 92 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 92;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is no longer circuit-shorted";
        event.displayName = "eventName.OutputNoCircuitShort";
        event.code = "SHORT_CIRCUIT";
        event.description = "Output is no longer circuit-shorted, output could continue.";
        event.relatedIds.add( 91 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 23;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is overloaded";
        event.displayName = "eventName.OutputOverloaded";
        event.code = "OUTPUT_OVERLOAD";
        event.description = "Output is overloaded, power may no longer be supplied soon.";
        event.shortMessage = "Output is overload.";
        event.shortNameKey = "description.shortName.OutputOverloaded";
        event.relatedIds.add( 24 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 24;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is no longer overloaded";
        event.displayName = "eventName.OutputNoOverloaded";
        event.code = "OUTPUT_OVERLOAD";
        event.description = "Output becomes normal and is no longer overloaded.";
        event.relatedIds.add( 23 );
        event.restore = true;
        event.restoredIds.add( 23 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 25;
        event.actionId = 25;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "A schedule has initiated";
        event.displayName = "eventName.ScheduleInitiated";
        event.code = "SCHEDULE_EXPIRED";
        event.description = "A schedule has initiated, the system have to be shutdown.";
        event.shortMessage = "Schedule shutdown has being initiate.";
        event.shortNameKey = "description.shortName.ScheduleInitiated";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 26;
        event.actionId = 26;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is faulty";
        event.displayName = "eventName.UpsFaulty";
        event.code = "FAULT";
        event.description = "UPS has malfunctioned and is not working normally.";
        event.shortMessage = "Fault.";
        event.shortNameKey = "description.shortName.UpsFaulty";
        event.relatedIds.add( 27 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 27;
        event.actionId = 27;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is no longer faulty";
        event.displayName = "eventName.UpsNotFaulty";
        event.code = "FAULT";
        event.description = "The UPS is no longer faulty and is working normally.";
        event.relatedIds.add( 26 );
        event.restore = true;
        event.restoredIds.add( 26 );
        eventsById[ event.id ] = event;


        // Events 29 and 31 are restore events, yet they keep severity 3 like their failures 28 and
        // 30.
        event = new EventInfo();
        event.id = 28;
        event.actionId = 28;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is being boosted";
        event.displayName = "eventName.OutputVoltageBoosted";
        event.code = "BOOST_ACTIVE";
        event.description = "Output voltage is being boosted from a lower level.";
        event.relatedIds.add( 29 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 29;
        event.actionId = 29;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is no longer being boosted";
        event.displayName = "eventName.OutputVoltageNotBoosted";
        event.code = "BOOST_ACTIVE";
        event.description = "Output voltage is normal and the boost will stop.";
        event.relatedIds.add( 28 );
        event.restore = true;
        event.restoredIds.add( 28 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 30;
        event.actionId = 30;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is being bucked";
        event.code = "BUCK_ACTIVE";
        event.displayName = "eventName.OutputVoltageBucked";
        event.description = "Output voltage is being bucked from a higher level.";
        event.relatedIds.add( 31 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 31;
        event.actionId = 31;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is no longer being bucked";
        event.displayName = "eventName.OutputVoltageNotBucked";
        event.code = "BUCK_ACTIVE";
        event.description = "Output voltage is normal and the buck will stop.";
        event.relatedIds.add( 30 );
        event.restore = true;
        event.restoredIds.add( 30 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 32;
        event.actionId = 32;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Available runtime is insufficient";
        event.displayName = "eventName.AvailableRuntimeInsufficient";
        event.code = "RUNTIME_INSUFFICIENT";
        event.description = "There is not sufficient runtime for a complete shutdown even if battery has fully recharged.";
        event.shortMessage = "Available runtime is insufficient.";
        event.shortNameKey = "description.shortName.AvailableRuntimeIsInsufficient";
        event.relatedIds.add( 33 );
        event.relatedIds.add( 5 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 33;
        event.actionId = 33;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Available runtime become sufficient";
        event.displayName = "eventName.AvailableRuntimeSufficient";
        event.code = "RUNTIME_INSUFFICIENT";
        event.description = "Available runtime become sufficient to afford a complete shutdown.";
        event.relatedIds.add( 32 );
        event.relatedIds.add( 5 );
        event.restore = true;
        event.restoredIds.add( 32 );
        eventsById[ event.id ] = event;


        // Event 79 is defined before 34, although 34 lists it as related. It sets neither
        // deviceType nor trigger, so both keep the EventInfo defaults. It marks 34 and 41 as
        // restored, and both of those list 79 in relatedIds.
        event = new EventInfo();
        event.id = 79;
        event.actionId = 79;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.name = "Shutdown is canceled";
        event.displayName = "eventName.ShutdownCanceled";
        event.code = "SHUTDOWN";
        event.description = "Shutdown procedure is canceled by user.";
        event.restore = true;
        event.restoredIds.add( 34 );
        event.restoredIds.add( 41 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 34;
        event.actionId = 34;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Shutdown initiated";
        event.displayName = "eventName.ShutdownInit";
        event.code = "SHUTDOWN";
        event.description = "Shutdown process initiated.";
        event.shortMessage = "Shutdown process initiated.";
        event.shortNameKey = "description.shortName.ShutdownInit";
        event.relatedIds.add( 79 );
        event.relatedIds.add( 34 );
        eventsById[ event.id ] = event;


        // Event 38 lists 39 as related, but 39 lists nothing, and neither is a restore event.
        event = new EventInfo();
        event.id = 38;
        event.actionId = 38;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "UPS is being monitored";
        event.displayName = "eventName.UpsMonitored";
        event.code = "MONITORED";
        event.description = "The UPS will start to be monitored.";
        event.relatedIds.add( 39 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 39;
        event.actionId = 39;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "UPS monitoring is stopped";
        event.displayName = "eventName.UpsNotMonitored";
        event.code = "MONITORED";
        event.description = "The UPS monitoring is stopped.";
        eventsById[ event.id ] = event;


        // Event 40 is the only event that names 11 in restoredIds.
        event = new EventInfo();
        event.id = 40;
        event.actionId = 40;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery has be replaced";
        event.displayName = "eventName.BatteryHasReplaced";
        event.code = "BATTERY_REPLACED";
        event.description = "The battery has be replaced.";
        event.relatedIds.add( 11 );
        event.restore = true;
        event.restoredIds.add( 11 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 41;
        event.actionId = 41;
        event.severity = 2;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "The output power is going to stop soon";
        event.displayName = "eventName.OutputPowerStopSoon";
        event.code = "OUTPUT_WILL_STOP";
        event.description = "Output power will stop due to power event or user command.";
        event.relatedIds.add( 79 );
        event.relatedIds.add( 41 );
        eventsById[ event.id ] = event;


        // Event 42 marks 43 and 44 as restored. Ids 104, 106 and 178 carry the same name and
        // action id 42 and differ in displayName and in the ids they link to. getIdByActionId(42)
        // returns 42.
        event = new EventInfo();
        event.id = 42;
        event.actionId = 42;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.NetworkComEstablished";
        event.code = "COMMUNICATION_FAILURE";
        event.description = "Communication with Power Device is established sucessfully.";
        event.relatedIds.add( 43 );
        event.restore = true;
        event.restoredIds.add( 43 );
        event.restoredIds.add( 44 );
        eventsById[ event.id ] = event;


        // Event 43 lists the device-specific variants 104 to 107 as related. Action id 43 is also
        // used by 105, 107 and 179, but getIdByActionId(43) returns 43.
        event = new EventInfo();
        event.id = 43;
        event.actionId = 43;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.CantEstablishNetworkCom";
        event.code = "COMMUNICATION_FAILURE";
        event.description = "The communication with Power Device has been lost.";
        event.relatedIds.add( 42 );
        event.relatedIds.add( 104 );
        event.relatedIds.add( 106 );
        event.relatedIds.add( 105 );
        event.relatedIds.add( 107 );
        eventsById[ event.id ] = event;


        // Event 108 reuses this name and action id. Event 42 marks 44 as restored, while 108 is
        // marked restored only by 88.
        event = new EventInfo();
        event.id = 44;
        event.actionId = 44;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Network communication lost with UPS in a power event";
        event.displayName = "eventName.NetworkComLostInPowerEvent";
        event.code = "URGENT_COMMUNICATION_FAILURE";
        event.description = "The communication with UPS has been lost after a power event occurred.";
        event.relatedIds.add( 42 );
        eventsById[ event.id ] = event;


        // Ids 45 to 74 are PDU events, mostly in failure/clear pairs. Each clear event (46, 48,
        // 50, 58, 60, 62, 64, 66, 70, 72, 74) marks only its own partner as restored.
        event = new EventInfo();
        event.id = 45;
        event.actionId = 45;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A bank or phase is low load";
        event.displayName = "eventName.BankPhaseLowLoad";
        event.code = "BANK_PHASE_LOW_LOAD";
        event.description = "A bank or phase on the PDU has violated the low load threshold.";
        event.relatedIds.add( 46 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 46;
        event.actionId = 46;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Low load on a bank or phase is cleared";
        event.displayName = "eventName.LowLoadBankPhaseCleared";
        event.code = "BANK_PHASE_LOW_LOAD";
        event.description = "The bank or phase low load condition on a PDU has been cleared.";
        event.relatedIds.add( 45 );
        event.restore = true;
        event.restoredIds.add( 45 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 47;
        event.actionId = 47;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A bank or phase is near overload";
        event.displayName = "eventName.BankPhaseNearOverload";
        event.code = "BANK_PHASE_NEVER_OVERLOAD";
        event.description = "A bank or phase of the PDU is near an overload condition.";
        event.relatedIds.add( 48 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 48;
        event.actionId = 48;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Near overload condition on a bank or phase is cleared";
        event.displayName = "eventName.BankNearOverloadPhasecleared";
        event.code = "BANK_PHASE_NEVER_OVERLOAD";
        event.description = "The bank or phase near overload condition on a PDU has been cleared.";
        event.relatedIds.add( 47 );
        event.restore = true;
        event.restoredIds.add( 47 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 49;
        event.actionId = 49;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A bank or phase is overload";
        event.displayName = "eventName.BankPhaseIsOverload";
        event.code = "BANK_PHASE_OVERLOAD";
        event.description = "A bank or phase of the PDU is in an overload condition.";
        event.relatedIds.add( 50 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 50;
        event.actionId = 50;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Overload condition on the bank or phase is cleared";
        event.displayName = "eventName.BankIsOverloadPhasecleared";
        event.code = "BANK_PHASE_OVERLOAD";
        event.description = "The bank or phase overload condition on a PDU has been cleared.";
        event.relatedIds.add( 49 );
        event.restore = true;
        event.restoredIds.add( 49 );
        eventsById[ event.id ] = event;


        // In this pair the restoring event, 51, has the lower id and the failure, 52, the higher
        // one. That is the reverse of the neighbouring PDU pairs.
        event = new EventInfo();
        event.id = 51;
        event.actionId = 51;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Communication with a PDU has been established";
        event.displayName = "eventName.CommWithPduEstablished";
        event.code = "RPDU_LOST";
        event.description = "Communication with a PDU has been established.";
        event.relatedIds.add( 52 );
        event.restore = true;
        event.restoredIds.add( 52 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 52;
        event.actionId = 52;
        event.severity = 2;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Communication with a PDU has been lost";
        event.displayName = "eventName.CommWithPduLost";
        event.code = "RPDU_LOST";
        event.description = "Communication with a PDU has been lost.";
        event.relatedIds.add( 51 );
        eventsById[ event.id ] = event;


        // The outlet on/off events 53 and 54 only name each other; neither is a restore event.
        event = new EventInfo();
        event.id = 53;
        event.actionId = 53;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has turned on";
        event.code = "RPDU_OUTLET";
        event.displayName = "eventName.PduOutletTurnedOn";
        event.description = "An outlet on a PDU has turned on.";
        event.relatedIds.add( 54 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 54;
        event.actionId = 54;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has turned off";
        event.displayName = "eventName.PduOutletTurnedOff";
        event.code = "RPDU_OUTLET";
        event.description = "An outlet on a PDU has turned off.";
        event.relatedIds.add( 53 );
        eventsById[ event.id ] = event;


        // Events 55, 56, 67 and 68 stand alone, with no related or restored ids.
        event = new EventInfo();
        event.id = 55;
        event.actionId = 55;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "A device configuration change has been made";
        event.displayName = "eventName.DeviceConfigurationChange";
        event.code = "DEVICE_CONFIG_CHANGE";
        event.description = "A device configuration change has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 56;
        event.actionId = 56;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "An outlet configuration change has been made";
        event.displayName = "eventName.OutletConfigurationChange";
        event.code = "OUTLET_CONFIG_CHANGE";
        event.description = "An outlet configuration change has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 57;
        event.actionId = 57;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is low load";
        event.displayName = "eventName.InputLowLoad";
        event.code = "RPDU_LOW_LOAD";
        event.description = "A PDU has violated the low load threshold.";
        event.shortMessage = "Input is low load.";
        event.shortNameKey = "description.shortName.InputLowLoad";
        event.relatedIds.add( 58 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 58;
        event.actionId = 58;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input low load condition is cleared";
        event.displayName = "eventName.InputLowLoadCleared";
        event.code = "RPDU_LOW_LOAD";
        event.description = "The low load condition on a PDU has been cleared.";
        event.relatedIds.add( 57 );
        event.restore = true;
        event.restoredIds.add( 57 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 59;
        event.actionId = 59;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is near overload";
        event.displayName = "eventName.InputNearOverload";
        event.code = "INPUT_NEAR_OVERLOAD";
        event.description = "A PDU is near an overload condition.";
        event.shortMessage = "Input is near overload.";
        event.shortNameKey = "description.shortName.InputNearOverload";
        event.relatedIds.add( 60 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 60;
        event.actionId = 60;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is no longer near overload";
        event.displayName = "eventName.InputNotNearOverload";
        event.code = "INPUT_NEAR_OVERLOAD";
        event.description = "The near overload condition on a PDU has been cleared.";
        event.relatedIds.add( 59 );
        event.restore = true;
        event.restoredIds.add( 59 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 61;
        event.actionId = 61;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is overload";
        event.displayName = "eventName.InputIsOverload";
        event.code = "INPUT_OVERLOAD";
        event.description = "A PDU is in an overload condition.";
        event.shortMessage = "Input is overload.";
        event.shortNameKey = "description.shortName.InputIsOverload";
        event.relatedIds.add( 62 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 62;
        event.actionId = 62;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input overload condition is cleared";
        event.displayName = "eventName.InputOverloadCleared";
        event.code = "INPUT_OVERLOAD";
        event.description = "The overload condition on a PDU has been cleared.";
        event.relatedIds.add( 61 );
        event.restore = true;
        event.restoredIds.add( 61 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 63;
        event.actionId = 63;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 1 on PDU is FAIL";
        event.displayName = "eventName.PowerSupply1OnPduFail";
        event.code = "POWER_SUPPLY1";
        event.description = "Power Supply 1 on PDU is in FAIL state.";
        event.relatedIds.add( 64 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 64;
        event.actionId = 64;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 1 on PDU is operating normally";
        event.displayName = "eventName.PowerSupply1OnNormally";
        event.code = "POWER_SUPPLY1";
        event.description = "Power Supply 1 on PDU is operating normally.";
        event.relatedIds.add( 63 );
        event.restore = true;
        event.restoredIds.add( 63 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 65;
        event.actionId = 65;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 2 on PDU is FAIL";
        event.displayName = "eventName.PowerSupply2OnPduFail";
        event.code = "POWER_SUPPLY2";
        event.description = "Power Supply 2 on PDU is in FAIL state.";
        event.relatedIds.add( 66 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 66;
        event.actionId = 66;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 2 on PDU is operating normally";
        event.displayName = "eventName.PowerSupply2OnNormally";
        event.code = "POWER_SUPPLY2";
        event.description = "Power Supply 2 on PDU is operating normally.";
        event.relatedIds.add( 65 );
        event.restore = true;
        event.restoredIds.add( 65 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 67;
        event.actionId = 67;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "A phase configuration change has been made";
        event.displayName = "eventName.phaseConfigurationChange";
        event.code = "PHASE_CONFIG_CHANGE";
        event.description = "A phase configuration change has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 68;
        event.actionId = 68;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "An outlet control has been canceled";
        event.displayName = "eventName.outletControlCanceled";
        event.code = "CANCEL_PENDING_COMMAND";
        event.description = "A cancel pending command has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 69;
        event.actionId = 69;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is low load";
        event.displayName = "eventName.PduOutletLowLoad";
        event.code = "RPDU_OUTLET_LOW_LOAD";
        event.description = "A PDU has violated the outlet low load threshold.";
        event.shortMessage = "A PDU outlet is low load.";
        event.shortNameKey = "description.shortName.PduOutletLowLoad";
        event.relatedIds.add( 70 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 70;
        event.actionId = 70;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet low load on a PDU is cleared";
        event.displayName = "eventName.PduOutletLowLoadCleared";
        event.code = "RPDU_OUTLET_LOW_LOAD";
        event.description = "The outlet low load condition on a PDU has been cleared.";
        event.relatedIds.add( 69 );
        event.restore = true;
        event.restoredIds.add( 69 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 71;
        event.actionId = 71;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is near overload";
        event.displayName = "eventName.PduOutletNearOverload";
        event.code = "RPDU_OUTLET_NEAR_OVERLOAD";
        event.description = "A PDU is near an outlet overload condition.";
        event.shortMessage = "A PDU outlet is near overload.";
        event.shortNameKey = "description.shortName.PduOutletNearOverload";
        event.relatedIds.add( 72 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 72;
        event.actionId = 72;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet near overload on a PDU is cleared";
        event.displayName = "eventName.PduOutletNearOverloadCleared";
        event.code = "RPDU_OUTLET_NEAR_OVERLOAD";
        event.description = "The outlet near overload condition on a PDU has been cleared.";
        event.relatedIds.add( 71 );
        event.restore = true;
        event.restoredIds.add( 71 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 73;
        event.actionId = 73;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is overload";
        event.displayName = "eventName.PduOutletIsOverload";
        event.code = "RPDU_OUTLET_OVERLOAD";
        event.description = "A PDU is in an outlet overload condition.";
        event.shortMessage = "A PDU outlet is overload.";
        event.shortNameKey = "description.shortName.PduOutletIsOverload";
        event.relatedIds.add( 74 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 74;
        event.actionId = 74;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet overload condition on a PDU is cleared";
        event.displayName = "eventName.PduOutletIsOverloadCleared";
        event.code = "RPDU_OUTLET_OVERLOAD";
        event.description = "The outlet overload condition on a PDU has been cleared.";
        event.relatedIds.add( 73 );
        event.restore = true;
        event.restoredIds.add( 73 );
        eventsById[ event.id ] = event;


        // Event 75 lists both 76 and 77 as related, while 76 and 77 each list only 75.
        event = new EventInfo();
        event.id = 75;
        event.actionId = 75;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has been assigned to turn on";
        event.displayName = "eventName.PduOutletAssignedTurnOn";
        event.code = "EPDU_DELAY_OUTLET";
        event.description = "An outlet on a PDU has been assigned to turn on.";
        event.relatedIds.add( 76 );
        event.relatedIds.add( 77 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 76;
        event.actionId = 76;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has been assigned to turn off";
        event.displayName = "eventName.PduOutletAssignedTurnOff";
        event.code = "EPDU_DELAY_OUTLET";
        event.description = "An outlet on a PDU has been assigned to turn off.";
        event.relatedIds.add( 75 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 77;
        event.actionId = 77;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has been assigned to reboot";
        event.displayName = "eventName.PduOutletAssignedReboot";
        event.code = "EPDU_DELAY_OUTLET_REBOOT";
        event.description = "An outlet on a PDU has been assigned to reboot.";
        event.relatedIds.add( 75 );
        eventsById[ event.id ] = event;


        // Event 78's counterpart is 103, which is defined right after it rather than at its id
        // position. Both are stored by id, so nothing depends on this placement.
        event = new EventInfo();
        event.id = 78;
        event.actionId = 78;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "Shutdown time is insufficient";
        event.displayName = "eventName.ShutdownTimeInsufficient";
        event.code = "SHUTDOWN_TIME_INSUFFICIENT";
        event.description = "System shutdown time is insufficient.";
        event.relatedIds.add( 103 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 103;
        event.actionId = 103;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "Shutdown time is sufficient";
        event.displayName = "eventName.ShutdownTimeInsufficientRestore";
        event.code = "SHUTDOWN_TIME_INSUFFICIENT";
        event.description = "System shutdown time is sufficient.";
        event.relatedIds.add( 78 );
        event.restore = true;
        event.restoredIds.add( 78 );
        eventsById[ event.id ] = event;


        // Event 80 relates to 7 but is not a restore event and marks nothing as restored.
        event = new EventInfo();
        event.id = 80;
        event.actionId = 80;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is fully charged";
        event.displayName = "eventName.BatteryFullyCharged";
        event.code = "BATTERY_FULL";
        event.description = "Battery has fully charged. The capacity of battery is full.";
        event.shortMessage = "Battery has charged fully.";
        event.shortNameKey = "description.shortName.BatteryFullyCharged";
        event.relatedIds.add( 7 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 81;
        event.actionId = 81;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Remaining runtime will be exhausted";
        event.displayName = "eventName.RemainingRuntimeExhausted";
        event.code = "RUNTIME_WILL_EXHAUST";
        event.description = "Remaining runtime will be exhausted and is not sufficient for a complete shutdown.";
        event.shortMessage = "Remaining runtime is shortage.";
        event.shortNameKey = "description.shortName.RemainingRuntimeExhausted";
        event.relatedIds.add( 6 );
        event.relatedIds.add( 82 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 82;
        event.actionId = 82;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Remaining runtime is no longer exhausted";
        event.displayName = "eventName.RemainingRuntimeNotExhausted";
        event.code = "RUNTIME_WILL_EXHAUST";
        event.description = "Remaining runtime is no longer exhausted and can afford a complete shutdown.";
        event.relatedIds.add( 81 );
        event.relatedIds.add( 6 );
        event.restore = true;
        event.restoredIds.add( 81 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 83;
        event.actionId = 83;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is off";
        event.displayName = "eventName.OutputIsOff";
        event.code = "OUTPUT_OFF";
        event.description = "The output power is off.";
        event.shortMessage = "Output is off.";
        event.shortNameKey = "description.shortName.OutputIsOff";
        event.relatedIds.add( 84 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 84;
        event.actionId = 84;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is off restore";
        event.displayName = "eventName.OutputOffRestore";
        event.code = "OUTPUT_OFF";
        event.description = "The output power is normal.";
        event.relatedIds.add( 83 );
        event.restore = true;
        event.restoredIds.add( 83 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 85;
        event.actionId = 85;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "System is overheated";
        event.displayName = "eventName.SystemIsOverheated";
        event.code = "SYSTEM_OVERHEAT";
        event.description = "System temperature is overheated.";
        event.shortMessage = "Overheat.";
        event.shortNameKey = "description.shortName.SystemIsOverheated";
        event.relatedIds.add( 86 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 86;
        event.actionId = 86;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "System is overheated restore";
        event.displayName = "eventName.SystemIsOverheatedRestore";
        event.code = "SYSTEM_OVERHEAT";
        event.description = "System temperature is normal.";
        event.relatedIds.add( 85 );
        event.restore = true;
        event.restoredIds.add( 85 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 87;
        event.actionId = 87;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication lost";
        event.displayName = "eventName.NetworkComUntouched";
        event.code = "NETWORK_UNTOUCHED";
        event.description = "Network communication with center has been lost.";
        event.shortMessage = "Network communication has failed.";
        event.shortNameKey = "description.shortName.NetworkComUntouched";
        event.relatedIds.add( 88 );
        eventsById[ event.id ] = event;


        // Event 88 marks both 87 and 108 as restored, so the network-loss-in-power-event variant
        // 108 is cleared here rather than by 42.
        event = new EventInfo();
        event.id = 88;
        event.actionId = 88;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Network communication is restored";
        event.displayName = "eventName.NetworkComUntouchedRestore";
        event.code = "NETWORK_UNTOUCHED";
        event.description = "Network communication with center is successful.";
        event.relatedIds.add( 87 );
        event.restore = true;
        event.restoredIds.add( 87 );
        event.restoredIds.add( 108 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 89;
        event.actionId = 89;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is no load";
        event.displayName = "eventName.InputNoLoad";
        event.code = "INPUT_NO_LOAD";
        event.description = "Input become no load.";
        event.shortMessage = "Input is no load .";
        event.shortNameKey = "description.shortName.InputNoLoad";
        event.relatedIds.add( 90 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 90;
        event.actionId = 90;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input become no load restore";
        event.displayName = "eventName.InputNoLoadRestore";
        event.code = "INPUT_NO_LOAD";
        event.description = "Input becomes normal.";
        event.relatedIds.add( 89 );
        event.restore = true;
        event.restoredIds.add( 89 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 93;
        event.actionId = 93;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a UPS has turned on";
        event.displayName = "eventName.OutletOnUpsTurnedOn";
        event.code = "BANK_OUTLET";
        event.description = "An outlet on a UPS has turned on.";
        event.relatedIds.add( 94 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 94;
        event.actionId = 94;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a UPS has turned off";
        event.displayName = "eventName.OutletOnUpsTurnedOff";
        event.code = "BANK_OUTLET";
        event.description = "An outlet on a UPS has turned off.";
        event.relatedIds.add( 93 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 95;
        event.actionId = 95;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is no load";
        event.displayName = "eventName.BankOutputNoLoad";
        event.code = "BANK_OUTPUT_NO_LOAD";
        event.description = "bank becomes no load.";
        event.shortMessage = "The bank becomes no load.";
        event.shortNameKey = "description.shortName.BankOutputNoLoad";
        event.relatedIds.add( 96 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 96;
        event.actionId = 96;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "bank become no load restore";
        event.displayName = "eventName.BankOutputNoLoadRestore";
        event.code = "BANK_OUTPUT_NO_LOAD";
        event.description = "The bank becomes normal.";
        event.relatedIds.add( 95 );
        event.restore = true;
        event.restoredIds.add( 95 );
        eventsById[ event.id ] = event;


        // Action ids 117 and 118 are shared with the pairs 117/118 and 119/120.
        // getIdByActionId(117) returns 99 and getIdByActionId(118) returns 100.
        event = new EventInfo();
        event.id = 99;
        event.actionId = 117;
        event.secondaryActionId = 117;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Site wiring fault";
        event.displayName = "eventName.SiteWiringFault";
        event.code = "WIRING_FAULT";
        event.description = "The site wiring fault function is enabled and a site wiring fault is present.";
        event.shortMessage = "Site wiring fault.";
        event.shortNameKey = "description.shortName.SiteWiringFault";
        event.relatedIds.add( 100 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 100;
        event.actionId = 118;
        event.secondaryActionId = 118;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Site wiring has restored normal.";
        event.displayName = "eventName.SiteWiringFaultRestored";
        event.code = "WIRING_FAULT";
        event.description = "The UPS has no wiring fault and the site wiring is normal.";
        event.relatedIds.add( 99 );
        event.restore = true;
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 101;
        event.actionId = 101;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Enters ECO mode";
        event.displayName = "eventName.EntersEcoMode";
        event.code = "ECO_MODE";
        event.description = "The UPS is in ECO mode.";
        event.shortMessage = "Enters ECO mode.";
        event.shortNameKey = "description.shortName.EntersEcoMode";
        event.relatedIds.add( 102 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 102;
        event.actionId = 102;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Leave ECO mode";
        event.displayName = "eventName.LeaveEcoMode";
        event.code = "ECO_MODE";
        event.description = "The UPS is no longer in ECO mode.";
        event.relatedIds.add( 101 );
        event.restore = true;
        event.restoredIds.add( 101 );
        eventsById[ event.id ] = event;


        // Ids 104 to 107 are two pairs for one communication condition, told apart by displayName:
        // 104/105 use Pdu keys and 106/107 use Ups keys. alternateIds ties each pair to the other:
        // 104 and 105 list 106 and 107, and 106 and 107 list 104 and 105. Both established events,
        // 104 and 106, mark 43, 105 and 107 as restored, so either one's recovery covers both
        // variants' loss events.
        event = new EventInfo();
        event.id = 104;
        event.actionId = 42;
        event.secondaryActionId = 42;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.PduNetworkComEstablished";
        event.code = "LOST_IN_NETWORK";
        event.description = "Communication with Power Device is established sucessfully.";
        event.relatedIds.add( 43 );
        event.relatedIds.add( 105 );
        event.relatedIds.add( 106 );
        event.relatedIds.add( 107 );
        event.restore = true;
        event.restoredIds.add( 43 );
        event.restoredIds.add( 105 );
        event.restoredIds.add( 107 );
        event.alternateIds.add( 106 );
        event.alternateIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 105;
        event.actionId = 43;
        event.secondaryActionId = 43;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.PduCantEstablishNetworkCom";
        event.code = "LOST_IN_NETWORK";
        event.description = "The communication with Power Device has been lost.";
        event.relatedIds.add( 42 );
        event.relatedIds.add( 43 );
        event.relatedIds.add( 104 );
        event.relatedIds.add( 106 );
        event.relatedIds.add( 107 );
        event.alternateIds.add( 106 );
        event.alternateIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 106;
        event.actionId = 42;
        event.secondaryActionId = 42;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.UpsNetworkComEstablished";
        event.code = "LOST_IN_NETWORK";
        event.description = "Communication with Power Device is established sucessfully.";
        event.relatedIds.add( 42 );
        event.relatedIds.add( 43 );
        event.relatedIds.add( 107 );
        event.relatedIds.add( 104 );
        event.relatedIds.add( 105 );
        event.restore = true;
        event.restoredIds.add( 43 );
        event.restoredIds.add( 105 );
        event.restoredIds.add( 107 );
        event.alternateIds.add( 104 );
        event.alternateIds.add( 105 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 107;
        event.actionId = 43;
        event.secondaryActionId = 43;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.UpsCantEstablishNetworkCom";
        event.code = "LOST_IN_NETWORK";
        event.description = "The communication with Power Device has been lost.";
        event.relatedIds.add( 42 );
        event.relatedIds.add( 43 );
        event.relatedIds.add( 104 );
        event.relatedIds.add( 105 );
        event.relatedIds.add( 106 );
        event.alternateIds.add( 104 );
        event.alternateIds.add( 105 );
        eventsById[ event.id ] = event;


        // Event 108 keeps action id 44, shared with 3 and 44, and only 88 marks it as restored.
        event = new EventInfo();
        event.id = 108;
        event.actionId = 44;
        event.secondaryActionId = 44;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Network communication lost with UPS in a power event";
        event.displayName = "eventName.UpsNetworkComLostInPowerEvent";
        event.code = "LOST_IN_NETWORK";
        event.description = "The communication with UPS has been lost after a power event occurred.";
        event.relatedIds.add( 88 );
        eventsById[ event.id ] = event;


        // Event 109's own action id, 109, is shared with the battery-test and calibration events
        // and with 110 to 115. Since 16 is the lowest id with that value, getIdByActionId(109)
        // never returns 109.
        event = new EventInfo();
        event.id = 109;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "eventName.ID_UPS_GENERATOR_DETECTED";
        event.displayName = "eventName.DoNothing";
        event.code = "DO_NOTHING";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        eventsById[ event.id ] = event;

        event = new EventInfo();
        event.id = 110;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "eventName.ID_UPS_GENERATOR_DETECTED";
        event.displayName = "eventName.GeneratorDetected";
        event.code = "GENERATOR_DETECTED";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        event.relatedIds.add( 111 );
        eventsById[ event.id ] = event;

        event = new EventInfo();
        event.id = 111;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
        event.displayName = "eventName.GeneratorDetectedRestore";
        event.code = "GENERATOR_DETECTED";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        event.restore = true;
        event.restoredIds.add( 110 );

        eventsById[ event.id ] = event;

        // Event 113 is the only event that marks 112 as restored.
        event = new EventInfo();
        event.id = 112;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass frequency is out of tracking ";
        event.displayName = "eventName.FreqOutOfTracking";
        event.code = "BYPASS_FREQ_OUT_OF_TRACKING";
        event.description = "Bypass frequency is out of tracking.";
        event.relatedIds.add( 113 );

        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 113;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
        event.displayName = "eventName.FreqOutOfTrackingRestore";
        event.code = "BYPASS_FREQ_OUT_OF_TRACKING";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        event.restore = true;
        event.restoredIds.add( 112 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 114;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is in float charging";
        event.displayName = "eventName.FloatCharging";
        event.code = "BATTERY_FLOAT_CHARCHING";
        event.description = "Battery is in float charging";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 115;
        event.actionId = 109;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is in boost charging ";
        event.displayName = "eventName.BoostCharging";
        event.code = "BATTERY_BOOST_CHARCHING";
        event.description = "Battery is in boost charging ";
        eventsById[ event.id ] = event;


        // Event 116 sets shortNameKey but no shortMessage, and it has no counterpart.
        event = new EventInfo();
        event.id = 116;
        event.actionId = 116;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is exhausted ";
        event.displayName = "eventName.BatteryExhausted";
        event.code = "BATTERY_EXHAUSTED";
        event.shortNameKey = "description.shortName.BatteryExhausted";
        event.description = "Battery is exhausted ";
        eventsById[ event.id ] = event;


        // Event 118 marks 117 as restored. Event 117 has action id 117, yet getIdByActionId(117)
        // returns 99.
        event = new EventInfo();
        event.id = 117;
        event.actionId = 117;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is abnormal ";
        event.displayName = "eventName.abnormal";
        event.code = "ABNORMAL";
        event.description = "UPS is abnormal ";
        event.relatedIds.add( 118 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 118;
        event.actionId = 118;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is abnormal ";
        event.displayName = "eventName.abnormalRestore";
        event.code = "ABNORMAL";
        event.description = "UPS is abnormal restore";
        event.restore = true;
        event.restoredIds.add( 117 );
        eventsById[ event.id ] = event;


        // Events 119 and 120 reuse action ids 117 and 118, like the wiring-fault pair 99/100.
        event = new EventInfo();
        event.id = 119;
        event.actionId = 117;
        event.secondaryActionId = 117;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Input No Neutral ";
        event.displayName = "eventName.InputNoNeutral";
        event.code = "NO_NEUTRAL";
        event.shortNameKey = "description.shortName.InputNoNeutral";
        event.description = "Input No Neutral ";
        event.relatedIds.add( 120 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 120;
        event.actionId = 118;
        event.secondaryActionId = 118;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Input No Neutral restore";
        event.displayName = "eventName.InputNoNeutralRestore";
        event.code = "NO_NEUTRAL";
        event.description = "Input No Neutral restore";
        event.restore = true;
        event.restoredIds.add( 119 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 121;
        event.actionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS fatal abnormal";
        event.displayName = "eventName.FatalAbnormal";
        event.code = "FATAL_ABNORMAL";
        event.description = "UPS fatal abnormal";
        event.relatedIds.add( 122 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 122;
        event.actionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS fatal abnormal restore";
        event.displayName = "eventName.FatalAbnormalRestore";
        event.code = "FATAL_ABNORMAL";
        event.description = "UPS fatal abnormal restore";
        event.restore = true;
        event.restoredIds.add( 121 );
        eventsById[ event.id ] = event;


        // The module pairs 123 to 132 follow one pattern. The failure lists its restore in
        // relatedIds; the restore marks the failure as restored but lists no relatedIds; the
        // action ids are 121 and 122.
        event = new EventInfo();
        event.id = 123;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Overheat  ";
        event.displayName = "eventName.moduleRectifierOverheat";
        event.code = "MODULE_RECTIFIER_OVERHEAT";
        event.shortNameKey = "description.shortName.ModuleRectifierOverheat";
        event.description = "Module Rectifier Overheat  ";
        event.relatedIds.add( 124 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 124;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Overheat  restore";
        event.displayName = "eventName.moduleRectifierOverheatRestore";
        event.code = "MODULE_RECTIFIER_OVERHEAT";
        event.description = "Module Rectifier Overheat  restore";
        event.restore = true;
        event.restoredIds.add( 123 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 125;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Overheat";
        event.displayName = "eventName.moduleInverterOverheat";
        event.code = "MODULE_INVERTER_OVERHEAT";
        event.shortNameKey = "description.shortName.ModuleInverterOverheat";
        event.description = "Module Inverter Overheat";
        event.relatedIds.add( 126 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 126;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Overheat restore";
        event.displayName = "eventName.moduleInverterOverheatRestore";
        event.code = "MODULE_INVERTER_OVERHEAT";
        event.description = "Module Inverter Overheat restore";
        event.restore = true;
        event.restoredIds.add( 125 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 127;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Protected ";
        event.displayName = "eventName.moduleInverterProtected";
        event.code = "MODULE_INVERTER_PROTECTED";
        event.shortNameKey = "description.shortName.ModuleInverterProtected";
        event.description = "Module Inverter Protected ";
        event.relatedIds.add( 128 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 128;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Protected restore";
        event.displayName = "eventName.moduleInverterProtectedRestore";
        event.code = "MODULE_INVERTER_PROTECTED";
        event.description = "Module Inverter Protected restore";
        event.restore = true;
        event.restoredIds.add( 127 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 129;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Reversed Battery Connection";
        event.displayName = "eventName.ReversedBatteryConnection";
        event.code = "BATTERY_REVERSED";
        event.shortNameKey = "description.shortName.ReversedBatteryConnection";
        event.description = "Reversed Battery Connection";
        event.relatedIds.add( 130 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 130;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Reversed Battery Connection restore";
        event.displayName = "eventName.ReversedBatteryConnectionRestore";
        event.code = "BATTERY_REVERSED";
        event.description = "Reversed Battery Connection restore";
        event.restore = true;
        event.restoredIds.add( 129 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 131;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Phase Sequence Error";
        event.displayName = "eventName.PhaseSequenceError";
        event.code = "BYPASS_SEQUENCE_ERROR";
        event.shortNameKey = "description.shortName.BypassPhaseSequenceError";
        event.description = "Bypass Phase Sequence Error";
        event.relatedIds.add( 132 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 132;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Phase Sequence Error restore";
        event.displayName = "eventName.PhaseSequenceErrorRestore";
        event.code = "BYPASS_SEQUENCE_ERROR";
        event.description = "Bypass Phase Sequence Error restore";
        event.restore = true;
        event.restoredIds.add( 131 );
        eventsById[ event.id ] = event;


        // The module and bypass fault events 133 to 144 reuse action ids 26 and 27 from the UPS
        // fault pair. getIdByActionId(26) and getIdByActionId(27) still return 26 and 27, because
        // those are the lowest ids.
        event = new EventInfo();
        event.id = 133;
        event.actionId = 26;
        event.secondaryActionId = 26;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Fault";
        event.displayName = "eventName.ModuleRectifierFault";
        event.code = "MODULE_RECTIFIER_FAULT";
        event.shortNameKey = "description.shortName.ModuleRectifierFault";
        event.description = "Module Rectifier Fault";
        event.relatedIds.add( 134 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 134;
        event.actionId = 27;
        event.secondaryActionId = 27;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Fault restore";
        event.displayName = "eventName.ModuleRectifierFaultRestore";
        event.code = "MODULE_RECTIFIER_FAULT";
        event.description = "Module Rectifier Fault restore";
        event.restore = true;
        event.restoredIds.add( 133 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 135;
        event.actionId = 26;
        event.secondaryActionId = 26;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault";
        event.displayName = "eventName.ModuleInverterFault";
        event.code = "MODULE_INVERTER_FAULT";
        event.shortNameKey = "description.shortName.ModuleInverterFault";
        event.description = "Module Rectifier Fault";
        event.relatedIds.add( 136 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 136;
        event.actionId = 27;
        event.secondaryActionId = 27;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault restore";
        event.displayName = "eventName.ModuleInverterFaultRestore";
        event.code = "MODULE_INVERTER_FAULT";
        event.description = "Module Inverter Fault restore";
        event.restore = true;
        event.restoredIds.add( 135 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 137;
        event.actionId = 26;
        event.secondaryActionId = 26;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault";
        event.displayName = "eventName.ModuleFanFault";
        event.code = "MODULE_FAN_FAULT";
        event.shortNameKey = "description.shortName.ModuleFanFault";
        event.description = "Module Rectifier Fault";
        event.relatedIds.add( 138 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 138;
        event.actionId = 27;
        event.secondaryActionId = 27;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault restore";
        event.displayName = "eventName.ModuleFanFaultRestore";
        event.code = "MODULE_FAN_FAULT";
        event.description = "Module Inverter Fault restore";
        event.restore = true;
        event.restoredIds.add( 137 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 139;
        event.actionId = 26;
        event.secondaryActionId = 26;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault";
        event.displayName = "eventName.BypassFault";
        event.code = "BYPASS_FAULT";
        event.shortNameKey = "description.shortName.BypassFault";
        event.description = "Bypass Fault";
        event.relatedIds.add( 140 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 140;
        event.actionId = 27;
        event.secondaryActionId = 27;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault restore";
        event.displayName = "eventName.BypassFaultRestore";
        event.code = "BYPASS_FAULT";
        event.description = "Bypass Fault restore";
        event.restore = true;
        event.restoredIds.add( 139 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 141;
        event.actionId = 26;
        event.secondaryActionId = 26;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault";
        event.displayName = "eventName.BypassFanFault";
        event.code = "BYPASS_FAN_FAULT";
        event.shortNameKey = "description.shortName.BypassFanFault";
        event.description = "Bypass Fault";
        event.relatedIds.add( 142 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 142;
        event.actionId = 27;
        event.secondaryActionId = 27;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault restore";
        event.displayName = "eventName.BypassFanFaultRestore";
        event.code = "BYPASS_FAN_FAULT";
        event.description = "Bypass Fault restore";
        event.restore = true;
        event.restoredIds.add( 141 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 143;
        event.actionId = 26;
        event.secondaryActionId = 26;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "other fault";
        event.displayName = "eventName.UpsFault";
        event.code = "GENERIC_FAULT";
        event.description = "other fault";
        event.relatedIds.add( 144 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 144;
        event.actionId = 27;
        event.secondaryActionId = 27;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "other fault restore";
        event.displayName = "eventName.UpsFaultRestore";
        event.code = "GENERIC_FAULT";
        event.description = "other fault restore";
        event.restore = true;
        event.restoredIds.add( 143 );
        eventsById[ event.id ] = event;


        // Event 145 has no counterpart: it lists no related ids and no event marks it as restored.
        event = new EventInfo();
        event.id = 145;
        event.actionId = 145;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "emergency power off";
        event.displayName = "eventName.EmergencyPoweredOff";
        event.code = "EMERGENCY_OFF";
        event.shortNameKey = "description.shortName.EmergencyPowerOff";
        event.description = "emergency power off";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 146;
        event.actionId = 146;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "module shutdown";
        event.displayName = "eventName.ModuleShutdown";
        event.code = "MODULE_SHUTDOWN";
        event.description = "module shutdown";
        event.relatedIds.add( 147 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 147;
        event.actionId = 147;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "module shutdown restore";
        event.displayName = "eventName.ModuleShutdownRestore";
        event.code = "MODULE_SHUTDOWN";
        event.description = "module shutdown restore";
        event.restore = true;
        event.restoredIds.add( 146 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 148;
        event.actionId = 148;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "bypass power failure";
        event.displayName = "eventName.BypassPowerFailure";
        event.code = "BYPASS_FAILURE";
        event.shortNameKey = "description.shortName.BypassPowerFailure";
        event.description = "bypass power failure";
        event.relatedIds.add( 149 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 149;
        event.actionId = 149;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "bypass power failure restore";
        event.displayName = "eventName.BypassPowerFailureRestore";
        event.description = "bypass power failure restore";
        event.restore = true;
        event.restoredIds.add( 148 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 150;
        event.actionId = 150;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Inverter capacity insufficient";
        event.displayName = "eventName.InverterCapacityInsufficient";
        event.shortNameKey = "description.shortName.InverterCapacityInsufficient";
        event.description = "Inverter capacity insufficient";
        event.relatedIds.add( 151 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 151;
        event.actionId = 151;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Inverter capacity insufficient restore";
        event.displayName = "eventName.InverterCapacityInsufficientRestore";
        event.code = "BYPASS_FAILURE";
        event.description = "Inverter capacity insufficient restore";
        event.restore = true;
        event.restoredIds.add( 150 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 152;
        event.actionId = 152;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Loss Redundant";
        event.displayName = "eventName.LossRedundant";
        event.code = "LOSS_REDUNDANT";
        event.shortNameKey = "description.shortName.LossRedundant";
        event.description = "Loss Redundant";
        event.relatedIds.add( 153 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 153;
        event.actionId = 153;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Loss Redundant restore";
        event.displayName = "eventName.LossRedundantRestore";
        event.code = "LOSS_REDUNDANT";
        event.description = "Loss Redundant restore";
        event.restore = true;
        event.restoredIds.add( 152 );
        eventsById[ event.id ] = event;


        // Module overload joins the 121/122 action-id group; getIdByActionId(121) still returns
        // 19.
        event = new EventInfo();
        event.id = 154;
        event.actionId = 121;
        event.secondaryActionId = 121;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module overload";
        event.displayName = "eventName.ModuleOverload";
        event.code = "MODULE_OVERLOAD";
        event.shortNameKey = "description.shortName.ModuleOverload";
        event.description = "Module overload";
        event.relatedIds.add( 155 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 155;
        event.actionId = 122;
        event.secondaryActionId = 122;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module overload restore";
        event.displayName = "eventName.ModuleOverloadRestore";
        event.code = "MODULE_OVERLOAD";
        event.description = "Module overload restore";
        event.restore = true;
        event.restoredIds.add( 154 );
        eventsById[ event.id ] = event;


        // Module offline keeps severity 3 on both sides of the pair, 156 and 157.
        event = new EventInfo();
        event.id = 156;
        event.actionId = 156;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module offline";
        event.displayName = "eventName.ModuleOffline";
        event.code = "MODULE_OFFLINE";
        event.description = "Module offline";
        event.relatedIds.add( 157 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 157;
        event.actionId = 157;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Module offline restore";
        event.displayName = "eventName.ModuleOfflineRestore";
        event.code = "MODULE_OFFLINE";
        event.description = "Module offline restore";
        event.restore = true;
        event.restoredIds.add( 156 );
        eventsById[ event.id ] = event;


        // Unlike the module pairs above, each environment restore (159, 161, 163, 165) lists its
        // failure in both relatedIds and restoredIds.
        event = new EventInfo();
        event.id = 158;
        event.actionId = 158;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature OverHeat";
        event.displayName = "eventName.environmentOverheat";
        event.code = "ENV_SENSOR_OVERHEAT";
        event.description = "Environment Temperature Overheated";
        event.shortMessage = "Environment temperature is overheated.";
        event.shortNameKey = "description.shortName.EnvironmentTemperatureOverheat";
        event.relatedIds.add( 159 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 159;
        event.actionId = 159;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature OverHeated Restore";
        event.displayName = "eventName.environmentOverheatRestore";
        event.code = "ENV_SENSOR_OVERHEAT";
        event.description = "Environment Temperature Overheated Restore";
        event.relatedIds.add( 158 );
        event.restore = true;
        event.restoredIds.add( 158 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 160;
        event.actionId = 160;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature Undercooled";
        event.displayName = "eventName.environmentUndercooling";
        event.code = "ENV_SENSOR_UNDERCOOL";
        event.description = "Environment Temperature Undercooled";
        event.shortMessage = "Environment temperature is undercooled.";
        event.shortNameKey = "description.shortName.EnvironmentTemperatureUndercooling";
        event.relatedIds.add( 161 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 161;
        event.actionId = 161;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature Undercooled restore";
        event.displayName = "eventName.environmentUndercoolingRestore";
        event.code = "ENV_SENSOR_UNDERCOOL";
        event.description = "Environment Temperature Undercooled restore";
        event.relatedIds.add( 160 );
        event.restore = true;
        event.restoredIds.add( 160 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 162;
        event.actionId = 162;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Over wet";
        event.displayName = "eventName.environmentOverwet";
        event.code = "ENV_SENSOR_OVERWET";
        event.description = "Environment Humidity Over wet";
        event.shortMessage = "Environment humidity is over wet.";
        event.shortNameKey = "description.shortName.EnvironmentHumidityOverwet";
        event.relatedIds.add( 163 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 163;
        event.actionId = 163;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Over wet restore";
        event.displayName = "eventName.environmentOverwetRestore";
        event.code = "ENV_SENSOR_OVERWET";
        event.description = "Environment Humidity Over wet restore";
        event.relatedIds.add( 162 );
        event.restore = true;
        event.restoredIds.add( 162 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 164;
        event.actionId = 164;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Dry";
        event.displayName = "eventName.environmentOverdrying";
        event.code = "ENV_SENSOR_OVERDRY";
        event.description = "Environment Humidity Dry";
        event.shortMessage = "Environment humidity is dry.";
        event.shortNameKey = "description.shortName.EnvironmentHumidityOverdrying";
        event.relatedIds.add( 165 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 165;
        event.actionId = 165;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Dry restore";
        event.displayName = "eventName.environmentOverdryingRestore";
        event.code = "ENV_SENSOR_OVERDRY";
        event.description = "Environment Humidity Dry restore";
        event.relatedIds.add( 164 );
        event.restore = true;
        event.restoredIds.add( 164 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 166;
        event.actionId = 166;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment no response";
        event.displayName = "eventName.environmentNoResponse";
        event.code = "NO_ENVIRONMENT_SENSOR";
        event.description = "Environment sensor has no response.";
        event.shortMessage = "Environment sensor has no response.";
        event.shortNameKey = "description.shortName.EnvironmentNoResponse";
        event.relatedIds.add( 167 );
        eventsById[ event.id ] = event;


        // Event 167 marks 166 as restored but does not list it in relatedIds.
        event = new EventInfo();
        event.id = 167;
        event.actionId = 167;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "NO_ENVIRONMENT_SENSOR";
        event.displayName = "eventName.environmentNormal";
        event.code = "NO_ENVIRONMENT_SENSOR";
        event.description = "Environment sensor is normal.";
        event.restore = true;
        event.restoredIds.add( 166 );
        eventsById[ event.id ] = event;


        // Ids 168 to 177 are defined out of id order: 173 to 176 first, then 170 to 172, then 168,
        // 169 and 177. The store by id makes this order irrelevant. Event 173 lists 174, 175 and
        // 176 as related, and each of those marks 173 as restored. Event 174 also marks 170, and
        // 172 marks 171 and 170.
        event = new EventInfo();
        event.id = 173;
        event.actionId = 173;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot switch input source of ATS";
        event.displayName = "eventName.CanNotSwitch";
        event.code = "ALL_SOURCE_FAILURE";
        event.description = "Can not switch to source [B] due to both sources are power failure.";
        event.shortNameKey = "description.shortName.CanNotSwitch";
        event.relatedIds.add( 176 );
        event.relatedIds.add( 174 );
        event.relatedIds.add( 175 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 174;
        event.actionId = 174;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch to preferred source of ATS due to power restore.";
        event.displayName = "eventName.AtsPreferSourceRestore";
        event.code = "ALL_SOURCE_FAILURE";
        event.description = "Switch to source [A] of ATS due to power restore.";
        event.restoredIds.add( 173 );
        event.restoredIds.add( 170 );
        event.restore = true;
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 175;
        event.actionId = 175;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch to redundant input source of ATS due to power restore.";
        event.displayName = "eventName.AtsRedundantSourceRestore";
        event.shortNameKey = "description.shortName.SwitchDueToRestore";
        event.description = "Switch to input source [B] of ATS due to power restore.";
        event.restoredIds.add( 173 );
        event.restore = true;
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 176;
        event.actionId = 176;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Current source of ATS is power restore.";
        event.displayName = "eventName.AtsCurrentSourceRestore";
        event.description = "Current input source [A] of ATS is power restore.";
        event.restoredIds.add( 173 );
        event.restore = true;
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 170;
        event.actionId = 170;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch to redundant input source of ATS automatically";
        event.displayName = "eventName.SwitchRedundant";
        event.code = "CURRENT_SOURCE_FAILURE";
        event.description = "Switch to source [B] of ATS due to power failure.";
        event.shortNameKey = "description.shortName.SwitchRedundant";
        event.relatedIds.add( 172 );
        event.relatedIds.add( 174 );
        event.relatedIds.add( 173 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 171;
        event.actionId = 171;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Redundant input source of ATS is power failure.";
        event.displayName = "eventName.RedundantPowerFailure";
        event.code = "REDUNDANT_SOURCE_FAILURE";
        event.description = "Source [B] of ATS power failure.";
        event.shortNameKey = "description.shortName.RedundantPowerFailure";
        event.relatedIds.add( 172 );
        event.relatedIds.add( 170 );
        event.relatedIds.add( 173 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 172;
        event.actionId = 172;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Redundant source of ATS is power restore.";
        event.displayName = "eventName.RedundantPowerFailureRestore";
        event.description = "Redundant input source [B] of ATS is power restore.";
        event.restore = true;
        event.restoredIds.add( 171 );
        event.restoredIds.add( 170 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 168;
        event.actionId = 168;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "ATS is faulty";
        event.displayName = "eventName.AtsFaulty";
        event.code = "ATS_FAULT";
        event.description = "ATS has malfunctioned and is not working normally.";
        event.shortNameKey = "description.shortName.AtsFaulty";
        event.relatedIds.add( 169 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 169;
        event.actionId = 169;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "ATS is no longer faulty";
        event.displayName = "eventName.AtsNotFaulty";
        event.code = "ATS_FAULT";
        event.description = "ATS is no longer faulty and is working normally.";
        event.relatedIds.add( 168 );
        event.restore = true;
        event.restoredIds.add( 168 );
        eventsById[ event.id ] = event;


        // Event 177 stands alone, with no related or restored ids.
        event = new EventInfo();
        event.id = 177;
        event.actionId = 177;
        event.severity = 3;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch input source of ATS manually";
        event.displayName = "eventName.AtsSwitchSourceManually";
        event.shortNameKey = "description.shortName.AtsSwitchManully";
        event.code = "INPUT_MANUAL_CHANGE";
        event.description = "Switch to input source [A] of ATS due to preferred source is changed.";
        eventsById[ event.id ] = event;


        // Ids 178 and 179 are a third pair for the network condition, with Ats keys, and their
        // alternateIds name the Ups pair 106 and 107. Event 178 marks 43, 108, 179 and 107 as
        // restored, but not 105.
        event = new EventInfo();
        event.id = 178;
        event.actionId = 42;
        event.secondaryActionId = 42;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.AtsNetworkComEstablished";
        event.code = "LOST_IN_NETWORK";
        event.description = "Communication with Power Device is established sucessfully.";
        event.relatedIds.add( 43 );
        event.relatedIds.add( 179 );
        event.relatedIds.add( 106 );
        event.relatedIds.add( 107 );
        event.restore = true;
        event.restoredIds.add( 43 );
        event.restoredIds.add( 108 );
        event.restoredIds.add( 179 );
        event.restoredIds.add( 107 );
        event.alternateIds.add( 106 );
        event.alternateIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 179;
        event.actionId = 43;
        event.secondaryActionId = 43;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.AtsCantEstablishNetworkCom";
        event.code = "LOST_IN_NETWORK";
        event.description = "The communication with Power Device has been lost.";
        event.relatedIds.add( 42 );
        event.relatedIds.add( 43 );
        event.relatedIds.add( 178 );
        event.relatedIds.add( 106 );
        event.relatedIds.add( 107 );
        event.alternateIds.add( 106 );
        event.alternateIds.add( 107 );
        eventsById[ event.id ] = event;


        // Action ids 180 to 183 are reused by the outlet events 197 to 200, so
        // getIdByActionId(180) returns 180, never 197.
        event = new EventInfo();
        event.id = 180;
        event.actionId = 180;
        event.secondaryActionId = 180;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "High power consumption";
        event.displayName = "eventName.HighPowerConsumption";
        event.shortNameKey = "description.shortName.HighPowerConsumption";
        event.code = "HIGH_POWER";
        event.description = "High power consumption.";
        event.relatedIds.add( 182 );
        eventsById[ event.id ] = event;


        // The high and low consumption failures, 180 and 181, have their restores at 182 and 183.
        // Each restore marks only its own failure as restored.
        event = new EventInfo();
        event.id = 181;
        event.actionId = 181;
        event.secondaryActionId = 181;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Low power consumption";
        event.displayName = "eventName.LowPowerConsumption";
        event.shortNameKey = "description.shortName.LowPowerConsumption";
        event.code = "LOW_POWER";
        event.description = "Low power consumption.";
        event.relatedIds.add( 183 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 182;
        event.actionId = 182;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "High power consumption restore";
        event.displayName = "eventName.HighPowerConsumptionRestore";
        event.code = "HIGH_POWER";
        event.description = "High power consumption restore.";
        event.restore = true;
        event.restoredIds.add( 180 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 183;
        event.actionId = 183;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Low power consumption restore";
        event.displayName = "eventName.LowPowerConsumptionResotre";
        event.code = "LOW_POWER";
        event.description = "Low power consumption restore.";
        event.restore = true;
        event.restoredIds.add( 181 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 184;
        event.actionId = 184;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Sensor Contact is abnormal";
        event.displayName = "eventName.EnvironmentContactAbnormal";
        event.shortNameKey = "description.shortName.EnvironmentContactAbnormal";
        event.code = "CONTACT_ABNORMAL";
        event.description = "Environment Sensor Contact is abnormal and not working normally.";
        event.shortNameKey = "description.shortName.EnvironmentContactAbnormal";
        event.relatedIds.add( 185 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 185;
        event.actionId = 185;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Sensor Contact is no longer abnormal";
        event.displayName = "eventName.EnvironmentContactNotAbnormal";
        event.code = "CONTACT_ABNORMAL";
        event.description = "Environment Sensor Contact is no longer abnormal and working normally.";
        event.relatedIds.add( 184 );
        event.restore = true;
        event.restoredIds.add( 184 );
        eventsById[ event.id ] = event;


        // Events 186 and 187 are the only ones whose secondaryActionId differs from actionId; both
        // point at 188, the action id of event 188.
        event = new EventInfo();
        event.id = 186;
        event.actionId = 186;
        event.secondaryActionId = 188;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "System shutdown by user";
        event.displayName = "eventName.systemShutdownByUser";
        event.description = "The system have to be shutdown by user command.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 187;
        event.actionId = 187;
        event.secondaryActionId = 188;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "System restart by user";
        event.displayName = "eventName.systemRestartByUser";
        event.description = "The system have to be restart by user command.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 188;
        event.actionId = 188;
        event.severity = 3;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "remote operation by user";
        event.displayName = "eventName.remoteOperationByUser";
        event.description = "remote operation by user";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 189;
        event.actionId = 189;
        event.secondaryActionId = 189;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Power supply redundancy lost";
        event.displayName = "eventName.PowerSupplyLost";
        event.code = "POWER_LOST";
        event.description = "Power supply has been lost, computer can't be protected by redundant power.";
        event.shortNameKey = "description.shortName.PowerSupplyLost";
        event.relatedIds.add( 190 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 190;
        event.actionId = 190;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Power supply redundancy restore";
        event.displayName = "eventName.PowerSupplyRestore";
        event.code = "POWER_LOST";
        event.description = "This computer can be protected by redundant power.";
        event.relatedIds.add( 189 );
        event.restore = true;
        event.restoredIds.add( 189 );
        eventsById[ event.id ] = event;


        // The outlet events 191 to 196 repeat the name, description and shortMessage text of 69 to
        // 74. They differ in displayName, shortNameKey and code.
        event = new EventInfo();
        event.id = 191;
        event.actionId = 191;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is low load";
        event.displayName = "eventName.MboOutletLowLoad";
        event.code = "MBO_OUTLET_LOW_LOAD";
        event.description = "A PDU has violated the outlet low load threshold.";
        event.shortMessage = "A PDU outlet is low load.";
        event.shortNameKey = "description.shortName.MboOutletLowLoad";
        event.relatedIds.add( 192 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 192;
        event.actionId = 192;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet low load on a PDU is cleared";
        event.displayName = "eventName.MboOutletLowLoadCleared";
        event.code = "MBO_OUTLET_LOW_LOAD";
        event.description = "The outlet low load condition on a PDU has been cleared.";
        event.relatedIds.add( 191 );
        event.restore = true;
        event.restoredIds.add( 191 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 193;
        event.actionId = 193;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is near overload";
        event.displayName = "eventName.MboOutletNearOverload";
        event.code = "MBO_OUTLET_NEAR_OVERLOAD";
        event.description = "A PDU is near an outlet overload condition.";
        event.shortMessage = "A PDU outlet is near overload.";
        event.shortNameKey = "description.shortName.MboOutletNearOverload";
        event.relatedIds.add( 194 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 194;
        event.actionId = 194;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet near overload on a PDU is cleared";
        event.displayName = "eventName.MboOutletNearOverloadCleared";
        event.code = "MBO_OUTLET_NEAR_OVERLOAD";
        event.description = "The outlet near overload condition on a PDU has been cleared.";
        event.relatedIds.add( 193 );
        event.restore = true;
        event.restoredIds.add( 193 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 195;
        event.actionId = 195;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is overload";
        event.displayName = "eventName.MboOutletIsOverload";
        event.code = "MBO_OUTLET_OVERLOAD";
        event.description = "A PDU is in an outlet overload condition.";
        event.shortMessage = "A PDU outlet is overload.";
        event.shortNameKey = "description.shortName.MboOutletIsOverload";
        event.relatedIds.add( 196 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 196;
        event.actionId = 196;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet overload condition on a PDU is cleared";
        event.displayName = "eventName.MboOutletIsOverloadCleared";
        event.code = "MBO_OUTLET_OVERLOAD";
        event.description = "The outlet overload condition on a PDU has been cleared.";
        event.relatedIds.add( 195 );
        event.restore = true;
        event.restoredIds.add( 195 );
        eventsById[ event.id ] = event;


        // Events 197 to 200 reuse action ids 180 to 183 one to one, so getIdByActionId(182)
        // returns 182, never 199.
        event = new EventInfo();
        event.id = 197;
        event.actionId = 180;
        event.secondaryActionId = 180;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet high power consumption";
        event.displayName = "eventName.MboHighPowerConsumption";
        event.shortNameKey = "description.shortName.MboHighPowerConsumption";
        event.code = "MBO_HIGH_POWER_CONSUMPTION";
        event.description = "Outlet high power consumption.";
        event.relatedIds.add( 199 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 198;
        event.actionId = 181;
        event.secondaryActionId = 181;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet low power consumption";
        event.displayName = "eventName.MboLowPowerConsumption";
        event.shortNameKey = "description.shortName.MboLowPowerConsumption";
        event.code = "MBO_LOW_POWER_CONSUMPTION";
        event.description = "Outlet low power consumption.";
        event.relatedIds.add( 200 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 199;
        event.actionId = 182;
        event.secondaryActionId = 182;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet high power consumption restore";
        event.displayName = "eventName.MboHighPowerConsumptionRestore";
        event.code = "MBO_HIGH_POWER_CONSUMPTION";
        event.description = "Outlet high power consumption restore.";
        event.restore = true;
        event.restoredIds.add( 197 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 200;
        event.actionId = 183;
        event.secondaryActionId = 183;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet low power consumption restore";
        event.displayName = "eventName.MboLowPowerConsumptionResotre";
        event.code = "MBO_LOW_POWER_CONSUMPTION";
        event.description = "Outlet low power consumption restore.";
        event.restore = true;
        event.restoredIds.add( 198 );
        eventsById[ event.id ] = event;


        // Events 201, 202 and 211 to 215 set no actionId, so they keep the EventInfo default.
        // getIdByActionId called with that value returns the lowest id holding it.
        event = new EventInfo();
        event.id = 201;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Daisy chain pdu add guest";
        event.displayName = "eventName.DaisyChainPduGuestAdd";
        event.shortNameKey = "description.shortName.DaisyChainPduGuestAdd";
        event.code = "DAISY_CHAIN_PDU_GUEST_ADD";
        event.description = "Daisy chain pdu add guest.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 202;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.PDU;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Daisy chain pdu remove guest";
        event.displayName = "eventName.DaisyChainPduGuestRemove";
        event.shortNameKey = "description.shortName.DaisyChainPduGuestRemove";
        event.code = "DAISY_CHAIN_PDU_GUEST_REMOVE";
        event.description = "Daisy chain pdu remove guest.";
        eventsById[ event.id ] = event;


        // Event 204 marks only 203 as restored, and 206 marks only 205. Each restore in 203 to 210
        // covers just its own failure.
        event = new EventInfo();
        event.id = 203;
        event.actionId = 203;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is critical";
        event.displayName = "eventName.hardwareStatusCritical";
        event.code = "CRITICAL_HARDWARE_STATUS";
        event.description = "Critical hardware status.";
        event.shortMessage = "CRITICAL_HARDWARE_STATUS.";
        event.shortNameKey = "description.shortName.hardwareStatusCritical";
        event.relatedIds.add( 204 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 204;
        event.actionId = 204;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer critical";
        event.displayName = "eventName.hardwareStatusNotCritical";
        event.code = "CRITICAL_HARDWARE_STATUS";
        event.description = "Hardware status is no longer critical and is working normally.";
        event.relatedIds.add( 203 );
        event.restore = true;
        event.restoredIds.add( 203 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 205;
        event.actionId = 205;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is warning";
        event.displayName = "eventName.hardwareStatusWarning";
        event.code = "WARNING_HARDWARE_STATUS";
        event.description = "Warning hardware status.";
        event.shortMessage = "WARNING_HARDWARE_STATUS.";
        event.shortNameKey = "description.shortName.hardwareStatusWarning";
        event.relatedIds.add( 206 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 206;
        event.actionId = 206;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer warning";
        event.displayName = "eventName.hardwareStatusNotWarning";
        event.code = "WARNING_HARDWARE_STATUS";
        event.description = "Hardware status is no longer warning and is working normally.";
        event.relatedIds.add( 205 );
        event.restore = true;
        event.restoredIds.add( 205 );
        eventsById[ event.id ] = event;


        // Ids 207 to 210 repeat the names and descriptions of 203 to 206, with different codes and
        // displayName keys. Event 207 relates to 204, but only 208 marks 207 as restored.
        event = new EventInfo();
        event.id = 207;
        event.actionId = 207;
        event.severity = 2;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is critical";
        event.displayName = "eventName.newCriticalHardwareStatus";
        event.code = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Critical hardware status.";
        event.shortMessage = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL.";
        event.shortNameKey = "description.shortName.hardwareStatusCritical";
        event.relatedIds.add( 204 );
        event.relatedIds.add( 207 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 208;
        event.actionId = 208;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer critical";
        event.displayName = "eventName.restoreCriticalHardwareStatus";
        event.code = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Hardware status is no longer critical and is working normally.";
        event.relatedIds.add( 208 );
        event.restore = true;
        event.restoredIds.add( 207 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 209;
        event.actionId = 209;
        event.severity = 1;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is warning";
        event.displayName = "eventName.newWarningHardwareStatus";
        event.code = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Warning hardware status.";
        event.shortMessage = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL.";
        event.shortNameKey = "description.shortName.hardwareStatusWarning";
        event.relatedIds.add( 206 );
        event.relatedIds.add( 209 );
        event.relatedIds.add( 2 );
        event.relatedIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 210;
        event.actionId = 210;
        event.severity = 0;
        event.category = EventCategory.POWER;
        event.deviceType = DeviceType.UPS;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer warning";
        event.displayName = "eventName.restoreWarningHardwareStatus";
        event.code = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Hardware status is no longer warning and is working normally.";
        event.relatedIds.add( 210 );
        event.restore = true;
        event.restoredIds.add( 209 );
        eventsById[ event.id ] = event;


        // Ids 211 to 215, like 201 and 202, stand alone: no actionId, and no related, restored or
        // alternate ids.
        event = new EventInfo();
        event.id = 211;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Shutdown target according to vmware configuration successfully";
        event.displayName = "eventName.ShutdownTargetAccordingToVmwareConfigurationSuccessfully";
        event.shortNameKey = "description.shortName.ShutdownTargetAccordingToVmwareConfigurationSuccessfully";
        event.code = "SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_SUCCESSFULLY";
        event.description = "Shutdown target according to vmware configuration successfully.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 212;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Excute command for target according to vmware configuration";
        event.displayName = "eventName.ExcuteCommandForTargetAccordingToVmwareConfiguration";
        event.shortNameKey = "description.shortName.ExcuteCommandForTargetAccordingToVmwareConfiguration";
        event.code = "EXCUTE_COMMAND_FOR_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION";
        event.description = "Excute command for target according to vmware configuration.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 213;
        event.severity = 1;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "vSAN cluster poweroff precheck warning message";
        event.displayName = "eventName.vsanClusterShutdownPrecheckMessage";
        event.shortNameKey = "description.shortName.vsanClusterShutdownPrecheckMessage";
        event.code = "VSAN_CLUSTER_SHUTDOWN_PRECHECK_MESSAGE";
        event.description = "vSAN cluster poweroff precheck warning message.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 214;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Shutdown target according to vmware configuration failed";
        event.displayName = "eventName.ShutdownTargetAccordingToVmwareConfigurationFailed";
        event.shortNameKey = "description.shortName.ShutdownTargetAccordingToVmwareConfigurationFailed";
        event.code = "SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_FAILED";
        event.description = "Shutdown target according to vmware configuration failed.";
        eventsById[ event.id ] = event;


        event = new EventInfo();
        event.id = 215;
        event.severity = 0;
        event.category = EventCategory.MANAGEMENT;
        event.deviceType = DeviceType.OTHER;
        event.trigger = EventTrigger.CONFIG_CHANGE;
        event.name = "Network Communication is not established yet.";
        event.displayName = "eventName.NetworkDeviceNotReady";
        event.shortNameKey = "description.shortName.NetworkDeviceNotReady";
        event.code = "NETWORK_DEVICE_NOT_READY";
        event.description = "Communication is not established yet";
        eventsById[ event.id ] = event;


        // The capacity is eventsById.length (216), exactly the number of adds below, so the Vector
        // never has to grow while it is filled.
        this.sortedEvents = new Vector<EventInfo>( eventsById.length );

        // The display order is chosen by hand; it is neither id order nor severity order. For
        // example, 26 (severity 1) comes before 3 (severity 2), and this first run puts most
        // failure events ahead of the restore events that follow from 15 to 82. Each of the 216
        // ids is added exactly once. An id added twice would show twice in getEvents. An id left
        // out would vanish from getEvents and would be skipped by markAllUnavailable.
        sortedEvents.add( eventsById[ 14 ] );	// BatteryCapacityCriticalLow
        sortedEvents.add( eventsById[ 26 ] );	// UpsFaulty
        sortedEvents.add( eventsById[ 3 ] );	// LocalComLostInPowerEvent
        sortedEvents.add( eventsById[ 203 ] );	// hardwareStatusCritical
        sortedEvents.add( eventsById[ 207 ] );	// newCriticalHardwareStatus
        sortedEvents.add( eventsById[ 5 ] );	// UtilityPowerFailure
        sortedEvents.add( eventsById[ 23 ] );	// OutputOverload
        sortedEvents.add( eventsById[ 19 ] );	// BypassOverload
        sortedEvents.add( eventsById[ 17 ] );	// BatteryTestFailure
        sortedEvents.add( eventsById[ 12 ] );	// BatteryNotPresent
        sortedEvents.add( eventsById[ 11 ] );	// BatteryReplacementRecommended
        sortedEvents.add( eventsById[ 2 ] );	// LocalComLost
        sortedEvents.add( eventsById[ 1 ] );	// ComCantEstablish
        sortedEvents.add( eventsById[ 81 ] );	// RemainingRuntimeExhausted
        sortedEvents.add( eventsById[ 97 ] );	// BatteryTestIncomplete
        sortedEvents.add( eventsById[ 98 ] );	// CalibrationIncomplete
        sortedEvents.add( eventsById[ 205 ] );	// hardwareStatusWarning
        sortedEvents.add( eventsById[ 209 ] );	// newWarningHardwareStatus
        sortedEvents.add( eventsById[ 34 ] );	// ShutdownInit
        sortedEvents.add( eventsById[ 79 ] );	// ShutdownCanceled
        sortedEvents.add( eventsById[ 25 ] );	// ScheduleInitiated
        sortedEvents.add( eventsById[ 32 ] );	// AvailableRuntimeInsufficient
        sortedEvents.add( eventsById[ 21 ] );	// EntersBypassMode
        sortedEvents.add( eventsById[ 22 ] );	// LeaveBypassMode
        sortedEvents.add( eventsById[ 18 ] );	// BatteryTestSuccessful
        sortedEvents.add( eventsById[ 16 ] );	// BatteryTestProcessing
        sortedEvents.add( eventsById[ 7 ] );	// BatteryCharging
        sortedEvents.add( eventsById[ 8 ] );	// BatteryStopCharging
        sortedEvents.add( eventsById[ 9 ] );	// BatteryDischarging
        sortedEvents.add( eventsById[ 10 ] );	// BatteryStopDischarging
        sortedEvents.add( eventsById[ 35 ] );	// CalibrationInit
        sortedEvents.add( eventsById[ 36 ] );	// CalibrationFinish
        sortedEvents.add( eventsById[ 37 ] );	// CalibrationCanceled
        sortedEvents.add( eventsById[ 28 ] );	// OutputVoltageBoosted
        sortedEvents.add( eventsById[ 29 ] );	// OutputVoltageNotBoosted
        sortedEvents.add( eventsById[ 30 ] );	// OutputVoltageBucked
        sortedEvents.add( eventsById[ 31 ] );	// OutputVoltageNotBucked
        sortedEvents.add( eventsById[ 15 ] );	// BatteryCapacityNormal
        sortedEvents.add( eventsById[ 27 ] );	// UpsNotFaulty
        sortedEvents.add( eventsById[ 6 ] );	// UtilityPowerRestored
        sortedEvents.add( eventsById[ 24 ] );	// OutputNoOverload
        sortedEvents.add( eventsById[ 20 ] );	// BypassNoOverload
        sortedEvents.add( eventsById[ 13 ] );	// BatteryHaveInstalled
        sortedEvents.add( eventsById[ 33 ] );	// AvailableRuntimeSufficient
        sortedEvents.add( eventsById[ 4 ] );	// LocalComLostResumed
        sortedEvents.add( eventsById[ 0 ] );	// ComCanEstablished
        sortedEvents.add( eventsById[ 82 ] );	// RemainingRuntimeNotExhausted
        // From 38 onward the list mostly follows id order, pair by pair. The exceptions are the
        // restores 204, 206, 208 and 210 placed after 44, 103 placed after 78, and the network
        // pairs added failure first: 105 before 104, 107 before 106, 179 before 178.
        sortedEvents.add( eventsById[ 38 ] );	// UpsMonitored
        sortedEvents.add( eventsById[ 39 ] );	// UpsNotMonitored
        sortedEvents.add( eventsById[ 40 ] );	// BatteryHasReplaced
        sortedEvents.add( eventsById[ 41 ] );	// OutputPowerStopSoon
        sortedEvents.add( eventsById[ 42 ] );	// NetworkComEstablished
        sortedEvents.add( eventsById[ 43 ] );	// CantEstablishNetworkCom
        sortedEvents.add( eventsById[ 44 ] );	// NetworkComLostInPowerEvent
        // These restores follow 44, while their failures 203, 207, 205 and 209 were placed in the
        // first run near the top.
        sortedEvents.add( eventsById[ 204 ] );	// hardwareStatusNotCritical
        sortedEvents.add( eventsById[ 206 ] );	// hardwareStatusNotWarning
        sortedEvents.add( eventsById[ 208 ] );	// restoreCriticalHardwareStatus
        sortedEvents.add( eventsById[ 210 ] );	// restoreWarningHardwareStatus
        sortedEvents.add( eventsById[ 45 ] );	// BankPhaseLowLoad
        sortedEvents.add( eventsById[ 46 ] );	// LowLoadBankPhaseCleared
        sortedEvents.add( eventsById[ 47 ] );	// BankPhaseNearOverload
        sortedEvents.add( eventsById[ 48 ] );	// BankNearOverloadPhasecleared
        sortedEvents.add( eventsById[ 49 ] );	// BankPhaseIsOverload
        sortedEvents.add( eventsById[ 50 ] );	// BankIsOverloadPhasecleared
        sortedEvents.add( eventsById[ 51 ] );	// CommWithPduEstablished
        sortedEvents.add( eventsById[ 52 ] );	// CommWithPduLost
        sortedEvents.add( eventsById[ 53 ] );	// PduOutletTurnedOn
        sortedEvents.add( eventsById[ 54 ] );	// PduOutletTurnedOff
        sortedEvents.add( eventsById[ 55 ] );	// DeviceConfigurationChange
        sortedEvents.add( eventsById[ 56 ] );	// OutletConfigurationChange
        sortedEvents.add( eventsById[ 57 ] );	// InputLowLoad
        sortedEvents.add( eventsById[ 58 ] );	// InputLowLoadCleared
        sortedEvents.add( eventsById[ 59 ] );	// InputNearOverload
        sortedEvents.add( eventsById[ 60 ] );	// InputNotNearOverload
        sortedEvents.add( eventsById[ 61 ] );	// InputIsOverload
        sortedEvents.add( eventsById[ 62 ] );	// InputOverloadCleared
        sortedEvents.add( eventsById[ 63 ] );	// PowerSupply1OnPduFail
        sortedEvents.add( eventsById[ 64 ] );	// PowerSupply1OnNormally
        sortedEvents.add( eventsById[ 65 ] );	// PowerSupply2OnPduFail
        sortedEvents.add( eventsById[ 66 ] );	// PowerSupply2OnNormally
        sortedEvents.add( eventsById[ 67 ] );	// phaseConfigurationChange
        sortedEvents.add( eventsById[ 68 ] );	// outletControlCanceled
        sortedEvents.add( eventsById[ 69 ] );	// PduOutletLowLoad
        sortedEvents.add( eventsById[ 70 ] );	// PduOutletLowLoadCleared
        sortedEvents.add( eventsById[ 71 ] );	// PduOutletNearOverload
        sortedEvents.add( eventsById[ 72 ] );	// PduOutletNearOverloadCleared
        sortedEvents.add( eventsById[ 73 ] );	// PduOutletIsOverload
        sortedEvents.add( eventsById[ 74 ] );	// PduOutletIsOverloadCleared
        sortedEvents.add( eventsById[ 75 ] );	// PduOutletAssignedTurnOn
        sortedEvents.add( eventsById[ 76 ] );	// PduOutletAssignedTurnOff
        sortedEvents.add( eventsById[ 77 ] );	// PduOutletAssignedReboot
        sortedEvents.add( eventsById[ 78 ] );	// ShutdownTimeInsufficient
        sortedEvents.add( eventsById[ 103 ] );	// ShutdownTimeInsufficientRestore
        sortedEvents.add( eventsById[ 80 ] );	// BatteryFullyCharged
        sortedEvents.add( eventsById[ 83 ] );	// OutputIsOff
        sortedEvents.add( eventsById[ 84 ] );	// OutputOffRestore
        sortedEvents.add( eventsById[ 85 ] );	// SystemIsOverheated
        sortedEvents.add( eventsById[ 86 ] );	// SystemIsOverheatedRestore
        sortedEvents.add( eventsById[ 87 ] );	// NetworkComUntouched
        sortedEvents.add( eventsById[ 88 ] );	// NetworkComUntouchedRestore
        sortedEvents.add( eventsById[ 89 ] );	// InputNoLoad
        sortedEvents.add( eventsById[ 90 ] );	// InputNoLoadRestore
        sortedEvents.add( eventsById[ 91 ] );	// OutputCircuitShort
        sortedEvents.add( eventsById[ 92 ] );	// OutputNoCircuitShort
        sortedEvents.add( eventsById[ 93 ] );	// OutletOnUpsTurnedOn
        sortedEvents.add( eventsById[ 94 ] );	// OutletOnUpsTurnedOff
        sortedEvents.add( eventsById[ 95 ] );	// BankOutputNoLoad
        sortedEvents.add( eventsById[ 96 ] );	// BankOutputNoLoadRestore
        sortedEvents.add( eventsById[ 99 ] );	// SiteWiringFault
        sortedEvents.add( eventsById[ 100 ] );	// SiteWiringFaultRestored
        sortedEvents.add( eventsById[ 101 ] );	// EntersEcoMode
        sortedEvents.add( eventsById[ 102 ] );	// LeaveEcoMode
        // Here the failure event is added before its established counterpart, the reverse of id
        // order.
        sortedEvents.add( eventsById[ 105 ] );	// CantEstablish
        sortedEvents.add( eventsById[ 104 ] );	// Established
        sortedEvents.add( eventsById[ 107 ] );	// CantEstablish
        sortedEvents.add( eventsById[ 106 ] );	// Established
        sortedEvents.add( eventsById[ 108 ] );	// UpsNetworkComLostInPowerEvent
        sortedEvents.add( eventsById[ 109 ] );	// DO_NOTHING
        sortedEvents.add( eventsById[ 110 ] );	// GENERATOR_DETECTED
        sortedEvents.add( eventsById[ 111 ] );	// GeneratorDetectedRestore
        sortedEvents.add( eventsById[ 112 ] );	// OUT_OF_TRACKING
        sortedEvents.add( eventsById[ 113 ] );	// OutOfTrackingRestore
        sortedEvents.add( eventsById[ 114 ] );	// FLOAT_CHARCHING
        sortedEvents.add( eventsById[ 115 ] );	// BOOST_CHARCHING
        sortedEvents.add( eventsById[ 116 ] );	// BATTERY_EXHAUSTED
        sortedEvents.add( eventsById[ 117 ] );	// ABNORMAL
        sortedEvents.add( eventsById[ 118 ] );	// ABNORMALRestore
        sortedEvents.add( eventsById[ 119 ] );	// NO_NEUTRAL
        sortedEvents.add( eventsById[ 120 ] );	// NO_NEUTRALRestore
        sortedEvents.add( eventsById[ 121 ] );	// FATAL_ABNORMAL
        sortedEvents.add( eventsById[ 122 ] );	// FATAL_ABNORMALRestore
        sortedEvents.add( eventsById[ 123 ] );	// MODULE_RECTIFIER_OVERHEAT
        sortedEvents.add( eventsById[ 124 ] );	// MODULE_RECTIFIER_OVERHEATRestore
        sortedEvents.add( eventsById[ 125 ] );	// MODULE_INVERTER_OVERHEAT
        sortedEvents.add( eventsById[ 126 ] );	// MODULE_INVERTER_OVERHEATRestore
        sortedEvents.add( eventsById[ 127 ] );	// MODULE_INVERTER_PROTECTED
        sortedEvents.add( eventsById[ 128 ] );	// MODULE_INVERTER_PROTECTEDRestore
        sortedEvents.add( eventsById[ 129 ] );	// BATTERY_REVERSED
        sortedEvents.add( eventsById[ 130 ] );	// BATTERY_REVERSEDRestore
        sortedEvents.add( eventsById[ 131 ] );	// BYPASS_SEQUENCE_ERROR
        sortedEvents.add( eventsById[ 132 ] );	// BYPASS_SEQUENCE_ERRORRestore
        sortedEvents.add( eventsById[ 133 ] );	// MODULE_RECTIFIER_FAULT
        sortedEvents.add( eventsById[ 134 ] );	// MODULE_RECTIFIER_FAULTRestore
        sortedEvents.add( eventsById[ 135 ] );	// MODULE_INVERTER_FAULT
        sortedEvents.add( eventsById[ 136 ] );	// MODULE_INVERTER_FAULTRestore
        sortedEvents.add( eventsById[ 137 ] );	// MODULE_FAN_FAULT
        sortedEvents.add( eventsById[ 138 ] );	// MODULE_FAN_FAULTRestore
        sortedEvents.add( eventsById[ 139 ] );	// BYPASS_FAULT
        sortedEvents.add( eventsById[ 140 ] );	// BYPASS_FAULTRestore
        sortedEvents.add( eventsById[ 141 ] );	// BYPASS_FAN_FAULT
        sortedEvents.add( eventsById[ 142 ] );	// BYPASS_FAN_FAULTRestore
        sortedEvents.add( eventsById[ 143 ] );	// GENERIC_FAULT
        sortedEvents.add( eventsById[ 144 ] );	// GENERIC_FAULTRestore
        sortedEvents.add( eventsById[ 145 ] );	// EMERGENCY_OFF
        sortedEvents.add( eventsById[ 146 ] );	// MODULE_SHUTDOWN
        sortedEvents.add( eventsById[ 147 ] );	// MODULE_SHUTDOWNRestore
        sortedEvents.add( eventsById[ 148 ] );	// BYPASS_FAILURE
        sortedEvents.add( eventsById[ 149 ] );	// BYPASS_FAILURERestore
        sortedEvents.add( eventsById[ 150 ] );	// INVERTER_CAPACITY
        sortedEvents.add( eventsById[ 151 ] );	// INVERTER_CAPACITYRestore
        sortedEvents.add( eventsById[ 152 ] );	// LOSS_REDUNDANT
        sortedEvents.add( eventsById[ 153 ] );	// LOSS_REDUNDANTRestore
        sortedEvents.add( eventsById[ 154 ] );	// MODULE_OVERLOAD
        sortedEvents.add( eventsById[ 155 ] );	// MODULE_OVERLOADRestore
        sortedEvents.add( eventsById[ 156 ] );	// MODULE_OFFLINE
        sortedEvents.add( eventsById[ 157 ] );	// MODULE_OFFLINERestore
        sortedEvents.add( eventsById[ 158 ] );	// ENV_SENSOR_OVERHEAT
        sortedEvents.add( eventsById[ 159 ] );	// ENV_SENSOR_OVERHEATRestore
        sortedEvents.add( eventsById[ 160 ] );	// ENV_SENSOR_UNDERCOOL
        sortedEvents.add( eventsById[ 161 ] );	// ENV_SENSOR_UNDERCOOLRestore
        sortedEvents.add( eventsById[ 162 ] );	// ENV_SENSOR_OVERWET
        sortedEvents.add( eventsById[ 163 ] );	// ENV_SENSOR_OVERWETRestore
        sortedEvents.add( eventsById[ 164 ] );	// ENV_SENSOR_OVERDRY
        sortedEvents.add( eventsById[ 165 ] );	// ENV_SENSOR_OVERDRYRestore
        sortedEvents.add( eventsById[ 166 ] );	// NO_ENVIRONMENT_SENSOR
        sortedEvents.add( eventsById[ 167 ] );	// NO_ENVIRONMENT_SENSORRestore
        sortedEvents.add( eventsById[ 168 ] );	// ATS_FAULT
        sortedEvents.add( eventsById[ 169 ] );	// ATS_FAULTRESTORE
        sortedEvents.add( eventsById[ 170 ] );	// CURRENT_SOURCE_FAILURE
        sortedEvents.add( eventsById[ 171 ] );	// REDUNDANT_SOURCE_FAILURE
        sortedEvents.add( eventsById[ 172 ] );	// REDUNDANT_SOURCE_FAILURERESTORE
        sortedEvents.add( eventsById[ 173 ] );	// ALL_SOURCE_FAILURE
        sortedEvents.add( eventsById[ 174 ] );	// ALL_SOURCE_FAILURERESTORE
        sortedEvents.add( eventsById[ 175 ] );	// ALL_SOURCE_FAILURERESTORE1
        sortedEvents.add( eventsById[ 176 ] );	// ALL_SOURCE_FAILURERESTORE2
        sortedEvents.add( eventsById[ 177 ] );	// INPUT_MANUAL_CHANGE
        // Same failure-first order as the 104 to 107 pairs: 179 comes before 178.
        sortedEvents.add( eventsById[ 179 ] );	// ATS_CantEstablish
        sortedEvents.add( eventsById[ 178 ] );	// ATS_Established
        sortedEvents.add( eventsById[ 180 ] );	// HIGH_POWER_CONSUMPTION
        sortedEvents.add( eventsById[ 181 ] );	// LOW_POWER_CONSUMPTION
        sortedEvents.add( eventsById[ 182 ] );	// HIGH_POWER_CONSUMPTIONRESTORE
        sortedEvents.add( eventsById[ 183 ] );	// LOW_POWER_CONSUMPTIONRESTORE
        sortedEvents.add( eventsById[ 184 ] );	// CONTACT_ABNORMAL
        sortedEvents.add( eventsById[ 185 ] );	// CONTACT_ABNORMALRestore
        sortedEvents.add( eventsById[ 186 ] );	// systemShutdownByUser
        sortedEvents.add( eventsById[ 187 ] );	// systemRestartByUser
        sortedEvents.add( eventsById[ 188 ] );	// remoteOperationByUser
        sortedEvents.add( eventsById[ 189 ] );	// POWER_LOST
        sortedEvents.add( eventsById[ 190 ] );	// POWER_LOSTRestore
        sortedEvents.add( eventsById[ 191 ] );	// MBO_OUTLET_LOW_LOAD
        sortedEvents.add( eventsById[ 192 ] );	// MBO_OUTLET_LOW_LOADRestore
        sortedEvents.add( eventsById[ 193 ] );	// MBO_OUTLET_NEAR_OVERLOAD
        sortedEvents.add( eventsById[ 194 ] );	// MBO_OUTLET_NEAR_OVERLOADRestore
        sortedEvents.add( eventsById[ 195 ] );	// MBO_OUTLET_OVERLOAD
        sortedEvents.add( eventsById[ 196 ] );	// MBO_OUTLET_OVERLOADRestore
        sortedEvents.add( eventsById[ 197 ] );	// MBO_HIGH_POWER_CONSUMPTION
        sortedEvents.add( eventsById[ 198 ] );	// MBO_LOW_POWER_CONSUMPTION
        sortedEvents.add( eventsById[ 199 ] );	// MBO_HIGH_POWER_CONSUMPTIONRestore
        sortedEvents.add( eventsById[ 200 ] );	// MBO_LOW_POWER_CONSUMPTIONRestore
        sortedEvents.add( eventsById[ 201 ] );	// DAISY_CHAIN_PDU_GUEST_ADD
        sortedEvents.add( eventsById[ 202 ] );	// DAISY_CHAIN_PDU_GUEST_REMOVE
        sortedEvents.add( eventsById[ 211 ] );	// SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_SUCCESSFULLY
        sortedEvents.add( eventsById[ 212 ] );	// EXCUTE_COMMAND_FOR_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION
        sortedEvents.add( eventsById[ 213 ] );	// VSAN_CLUSTER_SHUTDOWN_PRECHECK_MESSAGE
        sortedEvents.add( eventsById[ 214 ] );	// SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_FAILED
        sortedEvents.add( eventsById[ 215 ] );	// NETWORK_DEVICE_NOT_READY
        // When all 216 events are added, capacity already equals size and this changes nothing. It
        // only frees slots if entries are removed from the list above.
        sortedEvents.trimToSize();


	}

	/**
	 * There is no bounds check: an id below 0 or above 215 throws ArrayIndexOutOfBoundsException.
	 * For ids 0 to 215 the result is never null, because the constructor fills every slot. The
	 * stored object itself is returned, so changes made through it are seen by every other holder
	 * of the table.
	 */
	public EventInfo getEvent( int id ) {
		return this.eventsById[id];
	}

	/**
	 * Returns the internal Vector, not a copy. A caller that adds, removes or reorders entries
	 * changes what later callers see and what markAllUnavailable visits. Entries come back in the
	 * hand-picked display order.
	 */
	public Collection<EventInfo> getEvents() {
		return this.sortedEvents;
	}

	/**
	 * Returns the id of the first event with the given action id, or -1 if none matches.
	 */
	public int getIdByActionId( int actionId ) {
		// The scan runs in id order, not display order, so the first match is the lowest id with
		// that action id. For example, 109 gives 16, 44 gives 3, 121 gives 19, 117 gives 99 and 26
		// gives 26. An action id that no event carries walks all 216 slots and falls through to
		// -1.
		for ( EventInfo event: this.eventsById ) {
			if ( actionId == event.getActionId() ) {
				return event.getId();
			}
		}
		return -1;
	}

	/**
	 * Hands the whole table to the visitor's primary pass. Which events are visited, and in what
	 * order, is up to the EventVisitor.
	 */
	public void accept( EventVisitor visitor ) {
		visitor.visitPrimary(this);
	}

	/**
	 * Same as accept, but calls the visitor's secondary pass.
	 */
	public void acceptSecondary( EventVisitor visitor ) {
		visitor.visitSecondary(this);
	}

	/**
	 * Same as accept, but calls the visitor's tertiary pass.
	 */
	public void acceptTertiary( EventVisitor visitor ) {
		visitor.visitTertiary(this);
	}

	/**
	 * Walks sortedEvents, not eventsById, so it reaches an event only if that event is in the
	 * display list; today all 216 are. Nothing in this class sets availability back to true.
	 */
	public void markAllUnavailable() {
		for ( EventInfo event: this.sortedEvents ) {
			event.setAvailable( false );
		}
	}



}
