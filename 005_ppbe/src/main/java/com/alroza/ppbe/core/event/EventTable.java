/*
 * Builds a fixed catalogue of 216 event definitions in the constructor and keeps it in two
 * containers: an array with one slot per id for direct lookup, and a Vector holding the same
 * objects in a display order written out by hand. Definitions refer to each other only by numeric
 * id, through alarmIds, linkedIds and mutedIds, usually with a failure naming its restore and the
 * restore naming the failure back. After construction, callers read by id, search by action id,
 * iterate the display list, pass the table to a visitor, or clear availability on every listed
 * event. Both containers share the same object references, so a change made through one shows in
 * the other.
 */
package com.alroza.ppbe.core.event;

import java.util.Collection;
import java.util.Vector;

/**
 * Table of all event definitions, indexed by event id, together with a
 * list of the same events in display order.
 * @see EventDefinition
 */
public class EventTable {
	/**
	 * Sized at 216 so that ids 0 to 215 are valid indexes, and the constructor fills every one of
	 * them, so no slot is null once it returns. A block with id 216 or higher, or a negative id,
	 * would throw ArrayIndexOutOfBoundsException at its store line, so a new event beyond 215 also
	 * needs this size raised. The field is protected, so subclasses and classes in this package
	 * can read or overwrite entries after construction, and getEvent and getIdByActionId then see
	 * whatever is there.
	 */
	protected EventDefinition[] eventsById = new EventDefinition[216];
	/**
	 * Assigned once, at the end of the constructor, after every array slot has been filled; each
	 * add there reads a slot, so building the list any earlier would store nulls. It ends up
	 * holding all 216 objects, each exactly once, in display order. getEvents returns this very
	 * Vector and markAllUnavailable iterates it, so both depend on its contents rather than on the
	 * array.
	 */
	Vector<EventDefinition> sortedEvents;

	/**
	 * Builds all 216 event definitions. Every block follows one rule: create a fresh EventDefinition,
	 * set its fields, then store it under its own id. Blocks need not appear in id order, because
	 * the store uses event.id rather than a running counter. Two blocks with the same id would
	 * leave only the later one, and nothing would report it.
	 */
	public EventTable() {
		// One local is reused for every block, so each block must begin with new EventDefinition().
		// Without it, the assignments would change the object already stored under the previous
		// id, and that object would end up in two slots.
		EventDefinition event;

		// Event 1 is built before event 0. Neither the block position nor the id decides display
		// order: in the list built at the end of the constructor, event 1 is thirteenth and event
		// 0 forty-sixth.
		event = new EventDefinition();
		// The id is both the storage index at the end of the block and the key for getEvent. It
		// must be unique and lie in 0 to 215. Ids are also written into other blocks' alarmIds,
		// linkedIds and mutedIds and into the display list, so renumbering an event means
		// updating all of those places.
		event.id = 1;
		// actionId is a second number, separate from id, and its values repeat: events 1 and 2
		// both carry 2, and events 0 and 4 both carry 4. getIdByActionId walks the array from
		// index 0, so for a shared value it reports the lowest id. Here that is 1 for action 2,
		// and event 2 is never the answer to that search.
		event.actionId = 2;
		event.recordIndex = 2;
		// level takes only the values 0, 1, 2 and 3 in this table.
		event.level = 1;
		// Across the table ruleType is only ever MANAGEMENT or POWER, ruleGroup only UPS, PDU or
		// OTHER, and ruleTarget only CONFIG_CHANGE, LOAD_THRESHOLD or OUTLET_CONTROL. Each block
		// sets the three independently, so nothing forces the two sides of a pair to agree.
		event.ruleType = EventCategory.MANAGEMENT;
		event.ruleGroup = DeviceType.UPS;
		event.ruleTarget = EventTrigger.CONFIG_CHANGE;
		// name is plain text and is not unique. Events 42, 104, 106 and 178 carry the same name,
		// as do 43, 105, 107 and 179, so only the id tells such events apart.
		event.name = "Communication cannot establish";
		// displayName is a dotted key beginning with eventName., not readable text. For many
		// events the trailing notes in the display list quote the part after the dot, which is the
		// quickest way to match a list line to its block.
		event.displayName = "eventName.ComCantEstablish";
		// helpText is shared within a condition, not unique per event: ids 0, 1, 2, 4, 42 and 43 all
		// carry this one. A failure and its restore usually share a helpText, so helpText groups events
		// but cannot be used as a key.
		event.helpText = "COMMUNICATION_FAILURE";
		event.description = "Communication failed to establish during startup.";
		// alarmIds holds ids, not object references, so this block can name 0 before event 0
		// exists. Nothing in the constructor checks that a named id is ever built, so a wrong
		// number here would go unnoticed until some code looks it up.
		event.alarmIds.add( 0 );
		event.alarmIds.add( 4 );
		eventsById[ event.id ] = event;


		// Event 0 marks 2, 3 and 1 as restored but lists only 2 and 3 in alarmIds. The two lists
		// are independent and each is kept in step by hand.
		event = new EventDefinition();
		event.id = 0;
		// Event 0 carries actionId 4, like event 4 below, and sits at the lower index, so a search
		// by action id 4 returns 0. Event 4 is reachable only through getEvent(4) or through the
		// display list.
		event.actionId = 4;
		event.recordIndex = 4;
		event.level = 0;
		event.ruleType = EventCategory.MANAGEMENT;
		event.ruleGroup = DeviceType.UPS;
		event.ruleTarget = EventTrigger.CONFIG_CHANGE;
		event.name = "Communication is established";
		event.displayName = "eventName.ComCanEstablish";
		event.helpText = "COMMUNICATION_FAILURE";
		event.description = "Communication is established at startup.";
		event.alarmIds.add( 2 );
		event.alarmIds.add( 3 );
		// hidden is a flag separate from linkedIds; the flag and the list are set independently
		// in each block.
		event.hidden = true;
		event.linkedIds.add( 2 );
		event.linkedIds.add( 3 );
		event.linkedIds.add( 1 );
		eventsById[ event.id ] = event;


		event = new EventDefinition();
		// Ids 2 and 3 appear in the alarmIds of many failure events: 11, 12, 17, 21, 23, 26, 85,
		// 91, 97, 98, 99, 203, 205, 207 and 209. Renumbering either one means editing all of those
		// blocks.
		event.id = 2;
		// Event 2 repeats the actionId and recordIndex of event 1. A lookup by action id 2 stops
		// at index 1 first, so code that needs event 2 itself must use getEvent(2) rather than
		// getIdByActionId.
		event.actionId = 2;
		event.recordIndex = 2;
		event.level = 1;
		event.ruleType = EventCategory.MANAGEMENT;
		event.ruleGroup = DeviceType.UPS;
		event.ruleTarget = EventTrigger.CONFIG_CHANGE;
		event.name = "Local communication lost";
		event.displayName = "eventName.LocalComLost";
		event.helpText = "COMMUNICATION_FAILURE";
		event.description = "Local communication with device has been lost.";
		// Only some events set shortName and detailText. Blocks that skip them leave whatever
		// EventDefinition starts with, so code that reads these fields has to handle events that never
		// assigned them.
		event.shortName = "Local communication has failed.";
		event.detailText = "description.shortName.LocalCommLost";
		// The plain loss names only its resume event 4, not 0 or 1. Event 4 answers by naming both
		// 2 and 3, so the link is one-to-one in this direction and one-to-two in the other.
		event.alarmIds.add( 4 );
		eventsById[ event.id ] = event;


		event = new EventDefinition();
		// Event 3 shares actionId 44 with events 44 and 108 and has the lowest id of the three, so
		// getIdByActionId(44) returns 3. Its recordIndex is set to 44 to match.
		event.id = 3;
		event.actionId = 44;
		event.recordIndex = 44;
		event.level = 2;
		event.ruleType = EventCategory.POWER;
		event.ruleGroup = DeviceType.UPS;
		event.ruleTarget = EventTrigger.CONFIG_CHANGE;
		event.name = "Local communication lost in a power event";
		event.displayName = "eventName.LocalComLostInPowerEvent";
		// LOST_IN_LOCAL appears on no other event, so event 3 does not group by helpText with the
		// other local-communication events 0, 1, 2 and 4. It is also POWER at level 2, where event
		// 2 is MANAGEMENT at level 1.
		event.helpText = "LOST_IN_LOCAL";
		event.description = "Communication with device has been lost during a power event.";
		event.alarmIds.add( 4 );
		eventsById[ event.id ] = event;


		event = new EventDefinition();
        event.id = 4;
        event.actionId = 4;
        event.recordIndex = 4;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Local communication has resumed";
        event.displayName = "eventName.LocalComLostResumed";
        event.helpText = "COMMUNICATION_FAILURE";
        event.description = "Communication with device has resumed.";
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        event.hidden = true;
        // Event 4 marks 2 and 3 as restored but not 1. Of all events, only event 0 lists 1 in
        // linkedIds, so 1 is restored only through 0.
        event.linkedIds.add( 2 );
        event.linkedIds.add( 3 );
        eventsById[ event.id ] = event;


        // Many blocks from here on set no recordIndex, so it keeps the EventDefinition default.
        // Where it is set, it equals actionId everywhere except ids 186 and 187.
        event = new EventDefinition();
        event.id = 5;
        event.actionId = 5;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Utility power failure";
        event.displayName = "eventName.UtilityPowerFailure";
        event.helpText = "UTILITY_FAILURE";
        event.description = "Utility power failure, battery power will be supplied.";
        event.shortName = "Utility power failure.";
        event.detailText = "description.shortName.UtilityPowerFailure";
        // Event 5 names only its restore, 6. Other events point into this pair from outside: 14,
        // 81 and 82 list 6, and 32 and 33 list 5. Renumbering 5 or 6 therefore means editing those
        // blocks as well.
        event.alarmIds.add( 6 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 6;
        event.actionId = 6;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Utility power has restored";
        event.displayName = "eventName.UtilityPowerRestored";
        event.helpText = "UTILITY_FAILURE";
        event.description = "Utility power has been restored, battery power is stopped supplying.";
        event.alarmIds.add( 5 );
        // Event 6 shows the restore shape used by many pairs below: level 0, the failure in
        // alarmIds, hidden set, and the same failure in linkedIds. Copying this block to add a new
        // pair works only if both ids in the two lists are changed, since a stale id would
        // silently point at another pair.
        event.hidden = true;
        event.linkedIds.add( 5 );
        eventsById[ event.id ] = event;


        // The charging pair 7/8 and the discharging pair 9/10 only name each other in alarmIds.
        // Neither side sets hidden or linkedIds.
        event = new EventDefinition();
        event.id = 7;
        event.actionId = 7;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery is charging";
        event.displayName = "eventName.BatteryCharging";
        event.helpText = "BATTERY_CHARGING";
        event.description = "The battery has started to charge. The battery capacity will increase.";
        event.alarmIds.add( 8 );
        eventsById[ event.id ] = event;


        // Event 8 assigns actionId after alarmIds. The order of field writes inside a block has
        // no effect, because nothing reads the object before the constructor finishes.
        event = new EventDefinition();
        event.id = 8;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery stopped charging";
        event.displayName = "eventName.BatteryStopCharging";
        event.helpText = "BATTERY_CHARGING";
        event.description = "The battery has stopped charging. The battery capacity will not increase further.";
        event.alarmIds.add( 7 );
        event.actionId = 8;
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 9;
        event.actionId = 9;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery is discharging";
        event.displayName = "eventName.BatteryDischarging";
        event.helpText = "BATTERY_DISCHARGING";
        event.description = "The battery is being discharged, the battery capacity will decrease.";
        event.alarmIds.add( 10 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 10;
        event.actionId = 10;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery stopped discharging";
        event.displayName = "eventName.BatteryStopDischarging";
        event.helpText = "BATTERY_DISCHARGING";
        event.description = "Battery stopped discharging, the battery capacity will stop decreasing.";
        event.alarmIds.add( 9 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 11;
        event.actionId = 11;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery replacement recommended";
        event.displayName = "eventName.BatteryReplacementRecommended";
        event.helpText = "BATTERY_NEED_REPLACE";
        event.description = "Batteries may not work well any more, they need to be replaced with new one.";
        event.shortName = "Battery need replacement.";
        event.detailText = "description.shortName.BatteryReplacementRecommended";
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        // Besides the shared 2 and 3, event 11 names 40, the battery-replaced event. Event 40
        // lists 11 back in both alarmIds and linkedIds, so 40 takes the restore role for 11 even
        // though the ids are not adjacent.
        event.alarmIds.add( 40 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 12;
        event.actionId = 12;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Batteries are not present";
        event.displayName = "eventName.BatteryNotPresent";
        event.description = "Batteries are not present, the UPS cannot provide battery power in this condition.";
        event.helpText = "NO_BATTERY";
        event.shortName = "Battery is not installed.";
        event.detailText = "description.shortName.BatteryNotPresent";
        // The order inside alarmIds varies between blocks: event 12 puts its restore 13 first,
        // while event 11 puts 40 last. The lists fill in the order the add calls appear, so
        // anything that reads them in sequence sees this difference.
        event.alarmIds.add( 13 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 13;
        event.actionId = 13;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Batteries have been installed";
        event.displayName = "eventName.BatteryHaveInstalled";
        event.helpText = "NO_BATTERY";
        event.description = "New batteries have been installed, device can be used normally.";
        event.alarmIds.add( 12 );
        // The restore 13 names only 12, not the 2 and 3 that 12 names, so the shared communication
        // events are linked from the failure side only.
        event.hidden = true;
        event.linkedIds.add( 12 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 14;
        event.actionId = 14;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery capacity is critically low";
        event.displayName = "eventName.BatteryCapacityCriticalLow";
        event.helpText = "BATTERY_CRITICAL_LOW";
        event.description = "Battery capacity is critically low, power could be lost immediately.";
        event.shortName = "Battery capacity is critically low.";
        event.detailText = "description.shortName.BatteryCapacityCriticalLow";
        // Event 14 names its own restore 15 and also 6, the utility restore. Event 6 names only 5
        // in return, so the link from 14 to 6 runs one way. Event 14 is also the first entry in
        // the display list.
        event.alarmIds.add( 15 );
        event.alarmIds.add( 6 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 15;
        event.actionId = 15;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery capacity is normal";
        event.displayName = "eventName.BatteryCapacityNormal";
        event.helpText = "BATTERY_CRITICAL_LOW";
        event.description = "The battery capacity is normal and no longer critically low.";
        event.alarmIds.add( 14 );
        event.hidden = true;
        event.linkedIds.add( 14 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 16;
        // Event 16 is the lowest id carrying actionId 109, a value repeated by 17, 18, 97, 35, 36,
        // 37 and 109 to 115. getIdByActionId(109) therefore returns 16, and event 109, whose
        // actionId equals its own id, is never the result of that search. No recordIndex is set
        // here.
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test is processing";
        event.displayName = "eventName.BatteryTestProcessing";
        event.helpText = "BATTERY_TEST";
        event.description = "A battery test is active in order to verify that battery power can be provided normally.";
        event.shortName = "Battery-test is processing.";
        event.detailText = "description.shortName.BatteryTestProcessing";
        // Events 16 and 18 name nothing in any list, so they stand alone. Within the battery-test
        // group only 17 and 97 list anything, and both list just the shared communication ids 2
        // and 3. None of the four is hidden.
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 17;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test failure";
        event.displayName = "eventName.BatteryTestFailure";
        event.helpText = "BATTERY_TEST";
        event.description = "The battery test failed due to battery power cannot be provided normally.";
        event.shortName = "Battery-test fails.";
        event.detailText = "description.shortName.BatteryTestFailure";
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 18;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test successful";
        event.displayName = "eventName.BatteryTestSuccessful";
        event.helpText = "BATTERY_TEST";
        event.description = "The Battery test was successful, battery is healthy.";
        event.shortName = "Battery test is complete and was successful.";
        event.detailText = "description.shortName.BatteryTestSuccessful";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Event 97 is built here, among the battery-test events, though its id is far from theirs.
        // It shares helpText BATTERY_TEST and alarmIds 2 and 3 with event 17, but takes level 1
        // instead of 3 and sets no shortName or detailText.
        event.id = 97;
        event.actionId = 109;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Battery test incomplete";
        event.displayName = "eventName.BatteryTestIncomplete";
        event.helpText = "BATTERY_TEST";
        event.description = "The battery test incomplete due to runtime is insufficient.";
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 35;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration initiated";
        event.displayName = "eventName.CalibrationInit";
        event.helpText = "CALIBRATION";
        event.description = "Calibration was initiated, the battery runtime will be evaluated.";
        event.shortName = "Calibration is processing.";
        event.detailText = "description.shortName.CalibartionInit";
        // The calibration start names only 37, the cancel event. Neither 36 nor 37 names anything
        // back and neither is hidden, so unlike the failure pairs, no restore here marks 35 as
        // done.
        event.alarmIds.add( 37 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 36;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration finished";
        event.displayName = "eventName.CalibrationFinish";
        event.helpText = "CALIBRATION";
        event.description = "Calibration was finished, battery power is no longer used.";
        event.shortName = "Calibration has done.";
        event.detailText = "description.shortName.CalibrationFinish";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 37;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration canceled";
        event.displayName = "eventName.CalibrationCanceled";
        event.helpText = "CALIBRATION";
        event.description = "Calibration was canceled, the battery runtime evaluation was interrupted.";
        event.shortName = "Calibration has aborted.";
        event.detailText = "description.shortName.CalibrationCanceled";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 98;
        // Event 98 takes its own id as actionId, while 35, 36 and 37 all take 109. A lookup by
        // action id 98 returns 98, but a lookup by 109 never reaches any calibration event.
        event.actionId = 98;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Calibration incomplete";
        event.displayName = "eventName.CalibrationIncomplete";
        event.helpText = "CALIBRATION";
        event.description = "Calibration was incomplete, the battery runtime is insufficient.";
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 19;
        // Event 19 is the lowest id with actionId 121, a value reused by 23, 91, 121, 123, 125,
        // 127, 129, 131 and 154. Its restore 20 is likewise the lowest with 122, which the
        // matching restores 24, 92, 122, 124 to 132 and 155 reuse. Searches by 121 and 122
        // therefore return 19 and 20.
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Bypass is overloaded";
        event.displayName = "eventName.BypassOverloaded";
        event.helpText = "BYPASS_OVERLOAD";
        event.description = "Output is overloaded while in bypass mode.";
        event.alarmIds.add( 20 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 20;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Bypass is no longer overloaded";
        event.displayName = "eventName.BypassNoOverloaded";
        event.helpText = "BYPASS_OVERLOAD";
        event.description = "Output is no longer overloaded in bypass mode.";
        event.alarmIds.add( 19 );
        event.hidden = true;
        event.linkedIds.add( 19 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 21;
        event.actionId = 21;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Enters bypass mode";
        event.displayName = "eventName.EntersBypassMode";
        event.helpText = "ENTER_BYPASS";
        event.description = "Entering bypass mode, battery power protection will no longer be provided.";
        event.shortName = "Works on bypass mode.";
        event.detailText = "description.shortName.EntersBypassMode";
        event.alarmIds.add( 22 );
        // Entering bypass is level 0, yet it names the shared communication ids 2 and 3 as the
        // failure events do, along with its restore 22.
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 22;
        event.actionId = 22;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Leaves bypass mode";
        event.displayName = "eventName.LeaveBypassMode";
        event.helpText = "ENTER_BYPASS";
        event.description = "Leaves bypass mode and switch to line mode or battery mode, battery power will be used.";
        event.alarmIds.add( 21 );
        event.hidden = true;
        event.linkedIds.add( 21 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Events 91 and 92 are built between the bypass pairs and the output-overload pair. They
        // take the same action ids 121 and 122, so by action id they cannot be told apart from 19
        // and 20.
        event.id = 91;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output circuit-short";
        event.displayName = "eventName.OutputCircuitShort";
        event.helpText = "SHORT_CIRCUIT";
        event.description = "Output undergo a circuit-short, output is stopped.";
        event.shortName = "Output load suffered circuit-short.";
        event.detailText = "description.shortName.OutputCircuitShort";
        event.alarmIds.add( 92 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 92;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is no longer circuit-shorted";
        event.displayName = "eventName.OutputNoCircuitShort";
        event.helpText = "SHORT_CIRCUIT";
        event.description = "Output is no longer circuit-shorted, output could continue.";
        // Event 92 names 91 in alarmIds but sets neither hidden nor linkedIds. It therefore takes
        // the plain counterpart shape of pairs such as 7/8, not the hidden restore shape of 20 or
        // 24.
        event.alarmIds.add( 91 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 23;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is overloaded";
        event.displayName = "eventName.OutputOverloaded";
        event.helpText = "OUTPUT_OVERLOAD";
        event.description = "Output is overloaded, power may no longer be supplied soon.";
        event.shortName = "Output is overload.";
        event.detailText = "description.shortName.OutputOverloaded";
        // Output overload names its restore 24 plus 2 and 3. In the display list 23 comes seventh
        // while 24 comes forty-first, so the pair is split there.
        event.alarmIds.add( 24 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 24;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is no longer overloaded";
        event.displayName = "eventName.OutputNoOverloaded";
        event.helpText = "OUTPUT_OVERLOAD";
        event.description = "Output becomes normal and is no longer overloaded.";
        event.alarmIds.add( 23 );
        event.hidden = true;
        event.linkedIds.add( 23 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 25;
        event.actionId = 25;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        // The schedule event is grouped OTHER, not UPS. No event names 25 in any list, so it has
        // no restore.
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "A schedule has initiated";
        event.displayName = "eventName.ScheduleInitiated";
        event.helpText = "SCHEDULE_EXPIRED";
        event.description = "A schedule has initiated, the system have to be shutdown.";
        event.shortName = "Schedule shutdown has being initiate.";
        event.detailText = "description.shortName.ScheduleInitiated";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 26;
        // Event 26 is the lowest id with actionId 26. The module and bypass faults 133, 135, 137,
        // 139, 141 and 143 reuse 26, and their restores reuse 27 from event 27, so by action id
        // all of them resolve to 26 or 27.
        event.actionId = 26;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is faulty";
        event.displayName = "eventName.UpsFaulty";
        event.helpText = "FAULT";
        event.description = "UPS has malfunctioned and is not working normally.";
        event.shortName = "Fault.";
        event.detailText = "description.shortName.UpsFaulty";
        event.alarmIds.add( 27 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 27;
        event.actionId = 27;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is no longer faulty";
        event.displayName = "eventName.UpsNotFaulty";
        event.helpText = "FAULT";
        event.description = "The UPS is no longer faulty and is working normally.";
        event.alarmIds.add( 26 );
        event.hidden = true;
        event.linkedIds.add( 26 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 28;
        event.actionId = 28;
        // Boost 28/29 and buck 30/31 keep level 3 on both sides, where most failure pairs drop the
        // restore to 0. The other pairs held at level 3 on both sides are 101/102, 110/111,
        // 112/113, 146/147 and 156/157.
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is being boosted";
        event.displayName = "eventName.OutputVoltageBoosted";
        event.helpText = "BOOST_ACTIVE";
        event.description = "Output voltage is being boosted from a lower level.";
        event.alarmIds.add( 29 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 29;
        event.actionId = 29;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is no longer being boosted";
        event.displayName = "eventName.OutputVoltageNotBoosted";
        event.helpText = "BOOST_ACTIVE";
        event.description = "Output voltage is normal and the boost will stop.";
        event.alarmIds.add( 28 );
        event.hidden = true;
        event.linkedIds.add( 28 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 30;
        event.actionId = 30;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is being bucked";
        event.helpText = "BUCK_ACTIVE";
        event.displayName = "eventName.OutputVoltageBucked";
        event.description = "Output voltage is being bucked from a higher level.";
        event.alarmIds.add( 31 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 31;
        event.actionId = 31;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output voltage is no longer being bucked";
        event.displayName = "eventName.OutputVoltageNotBucked";
        event.helpText = "BUCK_ACTIVE";
        event.description = "Output voltage is normal and the buck will stop.";
        event.alarmIds.add( 30 );
        event.hidden = true;
        event.linkedIds.add( 30 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 32;
        event.actionId = 32;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Available runtime is insufficient";
        event.displayName = "eventName.AvailableRuntimeInsufficient";
        event.helpText = "RUNTIME_INSUFFICIENT";
        event.description = "There is not sufficient runtime for a complete shutdown even if battery has fully recharged.";
        event.shortName = "Available runtime is insufficient.";
        event.detailText = "description.shortName.AvailableRuntimeIsInsufficient";
        // Event 32 and its restore 33 both name 5, the utility-failure event, besides naming each
        // other, so both ends of this pair are tied to the mains failure.
        event.alarmIds.add( 33 );
        event.alarmIds.add( 5 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 33;
        event.actionId = 33;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Available runtime become sufficient";
        event.displayName = "eventName.AvailableRuntimeSufficient";
        event.helpText = "RUNTIME_INSUFFICIENT";
        event.description = "Available runtime become sufficient to afford a complete shutdown.";
        event.alarmIds.add( 32 );
        event.alarmIds.add( 5 );
        event.hidden = true;
        event.linkedIds.add( 32 );
        eventsById[ event.id ] = event;


        // Event 79 is defined before 34, although 34 lists it as related. It sets neither
        // ruleGroup nor ruleTarget, so both keep the EventDefinition defaults. It marks 34 and 41 as
        // restored, and both of those list 79 in alarmIds.
        event = new EventDefinition();
        event.id = 79;
        event.actionId = 79;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.name = "Shutdown is canceled";
        event.displayName = "eventName.ShutdownCanceled";
        event.helpText = "SHUTDOWN";
        event.description = "Shutdown procedure is canceled by user.";
        // Event 79 names nothing in alarmIds, unlike most hidden events; it reaches 34 and 41 only
        // through linkedIds.
        event.hidden = true;
        event.linkedIds.add( 34 );
        event.linkedIds.add( 41 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 34;
        event.actionId = 34;
        // Shutdown initiated is level 0 and not hidden, and no block with a neighbouring id serves
        // as its restore.
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Shutdown initiated";
        event.displayName = "eventName.ShutdownInit";
        event.helpText = "SHUTDOWN";
        event.description = "Shutdown process initiated.";
        event.shortName = "Shutdown process initiated.";
        event.detailText = "description.shortName.ShutdownInit";
        event.alarmIds.add( 79 );
        event.alarmIds.add( 34 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 38;
        event.actionId = 38;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "UPS is being monitored";
        event.displayName = "eventName.UpsMonitored";
        event.helpText = "MONITORED";
        event.description = "The UPS will start to be monitored.";
        // Monitoring 38 names 39, but 39 names nothing back and is not hidden, so the link between
        // them runs only from 38.
        event.alarmIds.add( 39 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 39;
        event.actionId = 39;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "UPS monitoring is stopped";
        event.displayName = "eventName.UpsNotMonitored";
        event.helpText = "MONITORED";
        event.description = "The UPS monitoring is stopped.";
        eventsById[ event.id ] = event;


        // Event 40 is the only event that names 11 in linkedIds.
        event = new EventDefinition();
        event.id = 40;
        event.actionId = 40;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery has be replaced";
        event.displayName = "eventName.BatteryHasReplaced";
        event.helpText = "BATTERY_REPLACED";
        event.description = "The battery has be replaced.";
        event.alarmIds.add( 11 );
        event.hidden = true;
        event.linkedIds.add( 11 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 41;
        event.actionId = 41;
        event.level = 2;
        event.ruleType = EventCategory.MANAGEMENT;
        // Event 41 is grouped OTHER and set to level 2. Event 34, the other event that 79 marks
        // restored, is UPS and level 0.
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "The output power is going to stop soon";
        event.displayName = "eventName.OutputPowerStopSoon";
        event.helpText = "OUTPUT_WILL_STOP";
        event.description = "Output power will stop due to power event or user command.";
        event.alarmIds.add( 79 );
        event.alarmIds.add( 41 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 42;
        event.actionId = 42;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.NetworkComEstablished";
        event.helpText = "COMMUNICATION_FAILURE";
        event.description = "Communication with Power Device is established sucessfully.";
        event.alarmIds.add( 43 );
        event.hidden = true;
        // Event 42 marks both 43 and 44 as restored but names only 43 in alarmIds. Event 44 names
        // 42 back, so the two links between 42 and 44 sit in different lists.
        event.linkedIds.add( 43 );
        event.linkedIds.add( 44 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 43;
        event.actionId = 43;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.CantEstablishNetworkCom";
        event.helpText = "COMMUNICATION_FAILURE";
        event.description = "The communication with Power Device has been lost.";
        event.alarmIds.add( 42 );
        // Besides 42, event 43 names all four variant events 104 to 107, so it is tied to both the
        // established and the lost event of each device-specific pair built further down.
        event.alarmIds.add( 104 );
        event.alarmIds.add( 106 );
        event.alarmIds.add( 105 );
        event.alarmIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 44;
        event.actionId = 44;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Network communication lost with UPS in a power event";
        event.displayName = "eventName.NetworkComLostInPowerEvent";
        // URGENT_COMMUNICATION_FAILURE appears only here, so event 44 groups with nothing by
        // helpText. Event 108, which carries the same name, uses LOST_IN_NETWORK instead.
        event.helpText = "URGENT_COMMUNICATION_FAILURE";
        event.description = "The communication with UPS has been lost after a power event occurred.";
        event.alarmIds.add( 42 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Ids 45 to 78 are all grouped PDU. In the pairs 45/46, 47/48, 49/50, 57/58 to 65/66 and
        // 69/70 to 73/74, the failure has the odd id and the next even id is a hidden level 0
        // restore linking back to it. In 51/52 the order flips, with the hidden established event
        // at 51.
        event.id = 45;
        event.actionId = 45;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A bank or phase is low load";
        event.displayName = "eventName.BankPhaseLowLoad";
        event.helpText = "BANK_PHASE_LOW_LOAD";
        event.description = "A bank or phase on the PDU has violated the low load threshold.";
        event.alarmIds.add( 46 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 46;
        event.actionId = 46;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Low load on a bank or phase is cleared";
        event.displayName = "eventName.LowLoadBankPhaseCleared";
        event.helpText = "BANK_PHASE_LOW_LOAD";
        event.description = "The bank or phase low load condition on a PDU has been cleared.";
        event.alarmIds.add( 45 );
        event.hidden = true;
        event.linkedIds.add( 45 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 47;
        event.actionId = 47;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A bank or phase is near overload";
        event.displayName = "eventName.BankPhaseNearOverload";
        event.helpText = "BANK_PHASE_NEVER_OVERLOAD";
        event.description = "A bank or phase of the PDU is near an overload condition.";
        event.alarmIds.add( 48 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 48;
        event.actionId = 48;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Near overload condition on a bank or phase is cleared";
        event.displayName = "eventName.BankNearOverloadPhasecleared";
        event.helpText = "BANK_PHASE_NEVER_OVERLOAD";
        event.description = "The bank or phase near overload condition on a PDU has been cleared.";
        event.alarmIds.add( 47 );
        event.hidden = true;
        event.linkedIds.add( 47 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 49;
        event.actionId = 49;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A bank or phase is overload";
        event.displayName = "eventName.BankPhaseIsOverload";
        event.helpText = "BANK_PHASE_OVERLOAD";
        event.description = "A bank or phase of the PDU is in an overload condition.";
        event.alarmIds.add( 50 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 50;
        event.actionId = 50;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Overload condition on the bank or phase is cleared";
        event.displayName = "eventName.BankIsOverloadPhasecleared";
        event.helpText = "BANK_PHASE_OVERLOAD";
        event.description = "The bank or phase overload condition on a PDU has been cleared.";
        event.alarmIds.add( 49 );
        event.hidden = true;
        event.linkedIds.add( 49 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 51;
        event.actionId = 51;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Communication with a PDU has been established";
        event.displayName = "eventName.CommWithPduEstablished";
        event.helpText = "RPDU_LOST";
        event.description = "Communication with a PDU has been established.";
        event.alarmIds.add( 52 );
        event.hidden = true;
        event.linkedIds.add( 52 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 52;
        event.actionId = 52;
        // Losing PDU communication is level 2, against level 1 for the plain network loss 43.
        event.level = 2;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Communication with a PDU has been lost";
        event.displayName = "eventName.CommWithPduLost";
        event.helpText = "RPDU_LOST";
        event.description = "Communication with a PDU has been lost.";
        event.alarmIds.add( 51 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 53;
        event.actionId = 53;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        // Events 53 and 54 name each other and neither is hidden, so turning on and turning off
        // both stay visible. Events 93 and 94 repeat this shape for UPS outlets.
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has turned on";
        event.helpText = "RPDU_OUTLET";
        event.displayName = "eventName.PduOutletTurnedOn";
        event.description = "An outlet on a PDU has turned on.";
        event.alarmIds.add( 54 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 54;
        event.actionId = 54;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has turned off";
        event.displayName = "eventName.PduOutletTurnedOff";
        event.helpText = "RPDU_OUTLET";
        event.description = "An outlet on a PDU has turned off.";
        event.alarmIds.add( 53 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Events 55 and 56, like 67 and 68 further on, set no alarmIds, no linkedIds and no hidden
        // flag, so they relate to no other event.
        event.id = 55;
        event.actionId = 55;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "A device configuration change has been made";
        event.displayName = "eventName.DeviceConfigurationChange";
        event.helpText = "DEVICE_CONFIG_CHANGE";
        event.description = "A device configuration change has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 56;
        event.actionId = 56;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "An outlet configuration change has been made";
        event.displayName = "eventName.OutletConfigurationChange";
        event.helpText = "OUTLET_CONFIG_CHANGE";
        event.description = "An outlet configuration change has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 57;
        event.actionId = 57;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is low load";
        event.displayName = "eventName.InputLowLoad";
        event.helpText = "RPDU_LOW_LOAD";
        event.description = "A PDU has violated the low load threshold.";
        // The input failures 57, 59 and 61 set shortName and detailText; their restores 58, 60 and
        // 62 set neither.
        event.shortName = "Input is low load.";
        event.detailText = "description.shortName.InputLowLoad";
        event.alarmIds.add( 58 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 58;
        event.actionId = 58;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input low load condition is cleared";
        event.displayName = "eventName.InputLowLoadCleared";
        event.helpText = "RPDU_LOW_LOAD";
        event.description = "The low load condition on a PDU has been cleared.";
        event.alarmIds.add( 57 );
        event.hidden = true;
        event.linkedIds.add( 57 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 59;
        event.actionId = 59;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is near overload";
        event.displayName = "eventName.InputNearOverload";
        event.helpText = "INPUT_NEAR_OVERLOAD";
        event.description = "A PDU is near an overload condition.";
        event.shortName = "Input is near overload.";
        event.detailText = "description.shortName.InputNearOverload";
        event.alarmIds.add( 60 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 60;
        event.actionId = 60;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is no longer near overload";
        event.displayName = "eventName.InputNotNearOverload";
        event.helpText = "INPUT_NEAR_OVERLOAD";
        event.description = "The near overload condition on a PDU has been cleared.";
        event.alarmIds.add( 59 );
        event.hidden = true;
        event.linkedIds.add( 59 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 61;
        event.actionId = 61;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is overload";
        event.displayName = "eventName.InputIsOverload";
        event.helpText = "INPUT_OVERLOAD";
        event.description = "A PDU is in an overload condition.";
        event.shortName = "Input is overload.";
        event.detailText = "description.shortName.InputIsOverload";
        event.alarmIds.add( 62 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 62;
        event.actionId = 62;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input overload condition is cleared";
        event.displayName = "eventName.InputOverloadCleared";
        event.helpText = "INPUT_OVERLOAD";
        event.description = "The overload condition on a PDU has been cleared.";
        event.alarmIds.add( 61 );
        event.hidden = true;
        event.linkedIds.add( 61 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 63;
        event.actionId = 63;
        // The power-supply failures 63 and 65 are level 2 and set no shortName or detailText. Each
        // has its own helpText, POWER_SUPPLY1 or POWER_SUPPLY2, shared only with its restore.
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 1 on PDU is FAIL";
        event.displayName = "eventName.PowerSupply1OnPduFail";
        event.helpText = "POWER_SUPPLY1";
        event.description = "Power Supply 1 on PDU is in FAIL state.";
        event.alarmIds.add( 64 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 64;
        event.actionId = 64;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 1 on PDU is operating normally";
        event.displayName = "eventName.PowerSupply1OnNormally";
        event.helpText = "POWER_SUPPLY1";
        event.description = "Power Supply 1 on PDU is operating normally.";
        event.alarmIds.add( 63 );
        event.hidden = true;
        event.linkedIds.add( 63 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 65;
        event.actionId = 65;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 2 on PDU is FAIL";
        event.displayName = "eventName.PowerSupply2OnPduFail";
        event.helpText = "POWER_SUPPLY2";
        event.description = "Power Supply 2 on PDU is in FAIL state.";
        event.alarmIds.add( 66 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 66;
        event.actionId = 66;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Power Supply 2 on PDU is operating normally";
        event.displayName = "eventName.PowerSupply2OnNormally";
        event.helpText = "POWER_SUPPLY2";
        event.description = "Power Supply 2 on PDU is operating normally.";
        event.alarmIds.add( 65 );
        event.hidden = true;
        event.linkedIds.add( 65 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 67;
        event.actionId = 67;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "A phase configuration change has been made";
        event.displayName = "eventName.phaseConfigurationChange";
        event.helpText = "PHASE_CONFIG_CHANGE";
        event.description = "A phase configuration change has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 68;
        event.actionId = 68;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "An outlet control has been canceled";
        event.displayName = "eventName.outletControlCanceled";
        event.helpText = "CANCEL_PENDING_COMMAND";
        event.description = "A cancel pending command has been made on a PDU.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 69;
        event.actionId = 69;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is low load";
        event.displayName = "eventName.PduOutletLowLoad";
        event.helpText = "RPDU_OUTLET_LOW_LOAD";
        event.description = "A PDU has violated the outlet low load threshold.";
        // The outlet failures 69, 71 and 73 set shortName and detailText, like the input failures
        // 57, 59 and 61; their restores again set neither.
        event.shortName = "A PDU outlet is low load.";
        event.detailText = "description.shortName.PduOutletLowLoad";
        event.alarmIds.add( 70 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 70;
        event.actionId = 70;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet low load on a PDU is cleared";
        event.displayName = "eventName.PduOutletLowLoadCleared";
        event.helpText = "RPDU_OUTLET_LOW_LOAD";
        event.description = "The outlet low load condition on a PDU has been cleared.";
        event.alarmIds.add( 69 );
        event.hidden = true;
        event.linkedIds.add( 69 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 71;
        event.actionId = 71;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is near overload";
        event.displayName = "eventName.PduOutletNearOverload";
        event.helpText = "RPDU_OUTLET_NEAR_OVERLOAD";
        event.description = "A PDU is near an outlet overload condition.";
        event.shortName = "A PDU outlet is near overload.";
        event.detailText = "description.shortName.PduOutletNearOverload";
        event.alarmIds.add( 72 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 72;
        event.actionId = 72;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet near overload on a PDU is cleared";
        event.displayName = "eventName.PduOutletNearOverloadCleared";
        event.helpText = "RPDU_OUTLET_NEAR_OVERLOAD";
        event.description = "The outlet near overload condition on a PDU has been cleared.";
        event.alarmIds.add( 71 );
        event.hidden = true;
        event.linkedIds.add( 71 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 73;
        event.actionId = 73;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is overload";
        event.displayName = "eventName.PduOutletIsOverload";
        event.helpText = "RPDU_OUTLET_OVERLOAD";
        event.description = "A PDU is in an outlet overload condition.";
        event.shortName = "A PDU outlet is overload.";
        event.detailText = "description.shortName.PduOutletIsOverload";
        event.alarmIds.add( 74 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 74;
        event.actionId = 74;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet overload condition on a PDU is cleared";
        event.displayName = "eventName.PduOutletIsOverloadCleared";
        event.helpText = "RPDU_OUTLET_OVERLOAD";
        event.description = "The outlet overload condition on a PDU has been cleared.";
        event.alarmIds.add( 73 );
        event.hidden = true;
        event.linkedIds.add( 73 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 75;
        event.actionId = 75;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has been assigned to turn on";
        event.displayName = "eventName.PduOutletAssignedTurnOn";
        event.helpText = "EPDU_DELAY_OUTLET";
        event.description = "An outlet on a PDU has been assigned to turn on.";
        // Turn-on 75 names both 76 and 77, and each of those names only 75, so the three form a
        // star around 75. None is hidden and none sets linkedIds, and 76 and 77 are level 2 while
        // 75 is level 0.
        event.alarmIds.add( 76 );
        event.alarmIds.add( 77 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 76;
        event.actionId = 76;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has been assigned to turn off";
        event.displayName = "eventName.PduOutletAssignedTurnOff";
        event.helpText = "EPDU_DELAY_OUTLET";
        event.description = "An outlet on a PDU has been assigned to turn off.";
        event.alarmIds.add( 75 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 77;
        event.actionId = 77;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a PDU has been assigned to reboot";
        event.displayName = "eventName.PduOutletAssignedReboot";
        event.helpText = "EPDU_DELAY_OUTLET_REBOOT";
        event.description = "An outlet on a PDU has been assigned to reboot.";
        event.alarmIds.add( 75 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // The restore of 78 has id 103 and is built straight after this block, out of id order.
        // The display list also places 103 immediately after 78.
        event.id = 78;
        event.actionId = 78;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "Shutdown time is insufficient";
        event.displayName = "eventName.ShutdownTimeInsufficient";
        event.helpText = "SHUTDOWN_TIME_INSUFFICIENT";
        event.description = "System shutdown time is insufficient.";
        event.alarmIds.add( 103 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 103;
        event.actionId = 103;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "Shutdown time is sufficient";
        event.displayName = "eventName.ShutdownTimeInsufficientRestore";
        event.helpText = "SHUTDOWN_TIME_INSUFFICIENT";
        event.description = "System shutdown time is sufficient.";
        event.alarmIds.add( 78 );
        event.hidden = true;
        event.linkedIds.add( 78 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 80;
        event.actionId = 80;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is fully charged";
        event.displayName = "eventName.BatteryFullyCharged";
        event.helpText = "BATTERY_FULL";
        event.description = "Battery has fully charged. The capacity of battery is full.";
        event.shortName = "Battery has charged fully.";
        event.detailText = "description.shortName.BatteryFullyCharged";
        // Fully charged 80 names the charging event 7, but no event names 80, so the link runs one
        // way.
        event.alarmIds.add( 7 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 81;
        event.actionId = 81;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Remaining runtime will be exhausted";
        event.displayName = "eventName.RemainingRuntimeExhausted";
        event.helpText = "RUNTIME_WILL_EXHAUST";
        event.description = "Remaining runtime will be exhausted and is not sufficient for a complete shutdown.";
        event.shortName = "Remaining runtime is shortage.";
        event.detailText = "description.shortName.RemainingRuntimeExhausted";
        event.alarmIds.add( 6 );
        // Event 81 names 6 before its own restore 82. Event 82 names 81 and 6 in turn, yet its
        // linkedIds mark only 81 as restored, not 6.
        event.alarmIds.add( 82 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 82;
        event.actionId = 82;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Remaining runtime is no longer exhausted";
        event.displayName = "eventName.RemainingRuntimeNotExhausted";
        event.helpText = "RUNTIME_WILL_EXHAUST";
        event.description = "Remaining runtime is no longer exhausted and can afford a complete shutdown.";
        event.alarmIds.add( 81 );
        event.alarmIds.add( 6 );
        event.hidden = true;
        event.linkedIds.add( 81 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 83;
        event.actionId = 83;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is off";
        event.displayName = "eventName.OutputIsOff";
        event.helpText = "OUTPUT_OFF";
        event.description = "The output power is off.";
        event.shortName = "Output is off.";
        event.detailText = "description.shortName.OutputIsOff";
        // Output off 83 is level 1, with a hidden restore 84 that names it in both lists.
        event.alarmIds.add( 84 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 84;
        event.actionId = 84;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is off restore";
        event.displayName = "eventName.OutputOffRestore";
        event.helpText = "OUTPUT_OFF";
        event.description = "The output power is normal.";
        event.alarmIds.add( 83 );
        event.hidden = true;
        event.linkedIds.add( 83 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 85;
        event.actionId = 85;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "System is overheated";
        event.displayName = "eventName.SystemIsOverheated";
        event.helpText = "SYSTEM_OVERHEAT";
        event.description = "System temperature is overheated.";
        event.shortName = "Overheat.";
        event.detailText = "description.shortName.SystemIsOverheated";
        // Overheat 85 names the shared 2 and 3 as well as its restore 86, as the other UPS
        // failures at level 1 or 2 do.
        event.alarmIds.add( 86 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 86;
        event.actionId = 86;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "System is overheated restore";
        event.displayName = "eventName.SystemIsOverheatedRestore";
        event.helpText = "SYSTEM_OVERHEAT";
        event.description = "System temperature is normal.";
        event.alarmIds.add( 85 );
        event.hidden = true;
        event.linkedIds.add( 85 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 87;
        event.actionId = 87;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication lost";
        event.displayName = "eventName.NetworkComUntouched";
        event.helpText = "NETWORK_UNTOUCHED";
        event.description = "Network communication with center has been lost.";
        event.shortName = "Network communication has failed.";
        event.detailText = "description.shortName.NetworkComUntouched";
        event.alarmIds.add( 88 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 88;
        event.actionId = 88;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Network communication is restored";
        event.displayName = "eventName.NetworkComUntouchedRestore";
        event.helpText = "NETWORK_UNTOUCHED";
        event.description = "Network communication with center is successful.";
        event.alarmIds.add( 87 );
        event.hidden = true;
        event.linkedIds.add( 87 );
        // Event 88 marks both 87 and 108 as restored, and 108 names 88 in its alarmIds. This one
        // restore therefore closes both the plain network loss and the power-event loss built at
        // 108.
        event.linkedIds.add( 108 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 89;
        event.actionId = 89;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input is no load";
        event.displayName = "eventName.InputNoLoad";
        event.helpText = "INPUT_NO_LOAD";
        event.description = "Input become no load.";
        event.shortName = "Input is no load .";
        event.detailText = "description.shortName.InputNoLoad";
        // Input no load 89 is level 0, yet it takes the failure shape, with a hidden restore 90
        // that links back.
        event.alarmIds.add( 90 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 90;
        event.actionId = 90;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Input become no load restore";
        event.displayName = "eventName.InputNoLoadRestore";
        event.helpText = "INPUT_NO_LOAD";
        event.description = "Input becomes normal.";
        event.alarmIds.add( 89 );
        event.hidden = true;
        event.linkedIds.add( 89 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 93;
        event.actionId = 93;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a UPS has turned on";
        event.displayName = "eventName.OutletOnUpsTurnedOn";
        event.helpText = "BANK_OUTLET";
        event.description = "An outlet on a UPS has turned on.";
        // Events 93 and 94 mirror 53 and 54: they name each other, neither is hidden, and both are
        // OUTLET_CONTROL, but they are grouped UPS instead of PDU.
        event.alarmIds.add( 94 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 94;
        event.actionId = 94;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.OUTLET_CONTROL;
        event.name = "An outlet on a UPS has turned off";
        event.displayName = "eventName.OutletOnUpsTurnedOff";
        event.helpText = "BANK_OUTLET";
        event.description = "An outlet on a UPS has turned off.";
        event.alarmIds.add( 93 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 95;
        event.actionId = 95;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        // Events 95 and 96 are grouped PDU although they are built among UPS events; block order
        // has no effect on ruleGroup.
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Output is no load";
        event.displayName = "eventName.BankOutputNoLoad";
        event.helpText = "BANK_OUTPUT_NO_LOAD";
        event.description = "bank becomes no load.";
        event.shortName = "The bank becomes no load.";
        event.detailText = "description.shortName.BankOutputNoLoad";
        event.alarmIds.add( 96 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 96;
        event.actionId = 96;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "bank become no load restore";
        event.displayName = "eventName.BankOutputNoLoadRestore";
        event.helpText = "BANK_OUTPUT_NO_LOAD";
        event.description = "The bank becomes normal.";
        event.alarmIds.add( 95 );
        event.hidden = true;
        event.linkedIds.add( 95 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Event 99 takes actionId 117 and its restore 100 takes 118, the same values as the later
        // pairs 117/118 and 119/120. As the lowest ids with those values, 99 and 100 are what
        // getIdByActionId returns for 117 and 118, not events 117 and 118 themselves.
        event.id = 99;
        event.actionId = 117;
        event.recordIndex = 117;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Site wiring fault";
        event.displayName = "eventName.SiteWiringFault";
        event.helpText = "WIRING_FAULT";
        event.description = "The site wiring fault function is enabled and a site wiring fault is present.";
        event.shortName = "Site wiring fault.";
        event.detailText = "description.shortName.SiteWiringFault";
        event.alarmIds.add( 100 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 100;
        event.actionId = 118;
        event.recordIndex = 118;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Site wiring has restored normal.";
        event.displayName = "eventName.SiteWiringFaultRestored";
        event.helpText = "WIRING_FAULT";
        event.description = "The UPS has no wiring fault and the site wiring is normal.";
        event.alarmIds.add( 99 );
        event.hidden = true;
        event.linkedIds.add( 99 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 101;
        event.actionId = 101;
        // ECO entry and exit are both level 3, and 102 is a hidden restore linking back to 101.
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Enters ECO mode";
        event.displayName = "eventName.EntersEcoMode";
        event.helpText = "ECO_MODE";
        event.description = "The UPS is in ECO mode.";
        event.shortName = "Enters ECO mode.";
        event.detailText = "description.shortName.EntersEcoMode";
        event.alarmIds.add( 102 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 102;
        event.actionId = 102;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Leave ECO mode";
        event.displayName = "eventName.LeaveEcoMode";
        event.helpText = "ECO_MODE";
        event.description = "The UPS is no longer in ECO mode.";
        event.alarmIds.add( 101 );
        event.hidden = true;
        event.linkedIds.add( 101 );
        eventsById[ event.id ] = event;


        // Ids 104 to 107 are two pairs for one communication condition, told apart by displayName:
        // 104/105 use Pdu keys and 106/107 use Ups keys. mutedIds ties each pair to the other:
        // 104 and 105 list 106 and 107, and 106 and 107 list 104 and 105. Both established events,
        // 104 and 106, mark 43, 105 and 107 as restored, so either one's recovery covers both
        // variants' loss events.
        event = new EventDefinition();
        // Each network variant reuses actionId and recordIndex 42 for its established event and 43
        // for its lost event, the values of events 42 and 43. A search by action id 42 or 43
        // therefore lands on 42 or 43, never on 104 to 107, 178 or 179.
        event.id = 104;
        event.actionId = 42;
        event.recordIndex = 42;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.PduNetworkComEstablished";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "Communication with Power Device is established sucessfully.";
        event.alarmIds.add( 43 );
        event.alarmIds.add( 105 );
        event.alarmIds.add( 106 );
        event.alarmIds.add( 107 );
        event.hidden = true;
        event.linkedIds.add( 43 );
        event.linkedIds.add( 105 );
        event.linkedIds.add( 107 );
        event.mutedIds.add( 106 );
        event.mutedIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 105;
        event.actionId = 43;
        event.recordIndex = 43;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.PduCantEstablishNetworkCom";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "The communication with Power Device has been lost.";
        // The lost event 105 names 42 and 43 as well as all three other variants; it has no
        // linkedIds and is not hidden.
        event.alarmIds.add( 42 );
        event.alarmIds.add( 43 );
        event.alarmIds.add( 104 );
        event.alarmIds.add( 106 );
        event.alarmIds.add( 107 );
        event.mutedIds.add( 106 );
        event.mutedIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 106;
        event.actionId = 42;
        event.recordIndex = 42;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.UpsNetworkComEstablished";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "Communication with Power Device is established sucessfully.";
        // Event 106 names 42 in alarmIds, which 104 does not. Otherwise the two established events
        // carry the same linkedIds: 43, 105 and 107.
        event.alarmIds.add( 42 );
        event.alarmIds.add( 43 );
        event.alarmIds.add( 107 );
        event.alarmIds.add( 104 );
        event.alarmIds.add( 105 );
        event.hidden = true;
        event.linkedIds.add( 43 );
        event.linkedIds.add( 105 );
        event.linkedIds.add( 107 );
        event.mutedIds.add( 104 );
        event.mutedIds.add( 105 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 107;
        event.actionId = 43;
        event.recordIndex = 43;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.UpsCantEstablishNetworkCom";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "The communication with Power Device has been lost.";
        event.alarmIds.add( 42 );
        event.alarmIds.add( 43 );
        event.alarmIds.add( 104 );
        event.alarmIds.add( 105 );
        event.alarmIds.add( 106 );
        event.mutedIds.add( 104 );
        event.mutedIds.add( 105 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 108;
        event.actionId = 44;
        event.recordIndex = 44;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Network communication lost with UPS in a power event";
        event.displayName = "eventName.UpsNetworkComLostInPowerEvent";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "The communication with UPS has been lost after a power event occurred.";
        // Event 108 names 88 in alarmIds and reuses actionId 44, so a search by 44 stops at event
        // 3 before reaching 44 or 108.
        event.alarmIds.add( 88 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Event 109 names nothing and no event names it. Its actionId equals its id, but a search
        // by 109 returns 16 first.
        event.id = 109;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "eventName.ID_UPS_GENERATOR_DETECTED";
        event.displayName = "eventName.DoNothing";
        event.helpText = "DO_NOTHING";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        eventsById[ event.id ] = event;

        event = new EventDefinition();
        event.id = 110;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "eventName.ID_UPS_GENERATOR_DETECTED";
        event.displayName = "eventName.GeneratorDetected";
        event.helpText = "GENERATOR_DETECTED";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        // Event 110 names its restore 111, and 111 marks 110 as restored but lists nothing in
        // alarmIds. Events 112 and 113 follow the same one-way shape.
        event.alarmIds.add( 111 );
        eventsById[ event.id ] = event;

        event = new EventDefinition();
        event.id = 111;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
        event.displayName = "eventName.GeneratorDetectedRestore";
        event.helpText = "GENERATOR_DETECTED";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        event.hidden = true;
        event.linkedIds.add( 110 );

        eventsById[ event.id ] = event;

        event = new EventDefinition();
        event.id = 112;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass frequency is out of tracking ";
        event.displayName = "eventName.FreqOutOfTracking";
        event.helpText = "BYPASS_FREQ_OUT_OF_TRACKING";
        event.description = "Bypass frequency is out of tracking.";
        event.alarmIds.add( 113 );

        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 113;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
        event.displayName = "eventName.FreqOutOfTrackingRestore";
        event.helpText = "BYPASS_FREQ_OUT_OF_TRACKING";
        event.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
        event.hidden = true;
        event.linkedIds.add( 112 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Events 114 and 115 name nothing and no event names them; both take actionId 109 without
        // a recordIndex.
        event.id = 114;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is in float charging";
        event.displayName = "eventName.FloatCharging";
        event.helpText = "BATTERY_FLOAT_CHARCHING";
        event.description = "Battery is in float charging";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 115;
        event.actionId = 109;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is in boost charging ";
        event.displayName = "eventName.BoostCharging";
        event.helpText = "BATTERY_BOOST_CHARCHING";
        event.description = "Battery is in boost charging ";
        eventsById[ event.id ] = event;


        // Event 116 sets detailText but no shortName, and it has no counterpart.
        event = new EventDefinition();
        event.id = 116;
        event.actionId = 116;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Battery is exhausted ";
        event.displayName = "eventName.BatteryExhausted";
        event.helpText = "BATTERY_EXHAUSTED";
        event.detailText = "description.shortName.BatteryExhausted";
        event.description = "Battery is exhausted ";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 117;
        event.actionId = 117;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is abnormal ";
        event.displayName = "eventName.abnormal";
        event.helpText = "ABNORMAL";
        event.description = "UPS is abnormal ";
        // Event 117 names 118, while 118 marks 117 restored but lists nothing in alarmIds. The
        // pairs 119/120 and 121/122 are built the same way.
        event.alarmIds.add( 118 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 118;
        event.actionId = 118;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS is abnormal ";
        event.displayName = "eventName.abnormalRestore";
        event.helpText = "ABNORMAL";
        event.description = "UPS is abnormal restore";
        event.hidden = true;
        event.linkedIds.add( 117 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 119;
        event.actionId = 117;
        event.recordIndex = 117;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Input No Neutral ";
        event.displayName = "eventName.InputNoNeutral";
        event.helpText = "NO_NEUTRAL";
        // Event 119 sets detailText without shortName, as 116 does, and shares actionId 117 with
        // events 99 and 117.
        event.detailText = "description.shortName.InputNoNeutral";
        event.description = "Input No Neutral ";
        event.alarmIds.add( 120 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 120;
        event.actionId = 118;
        event.recordIndex = 118;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Input No Neutral restore";
        event.displayName = "eventName.InputNoNeutralRestore";
        event.helpText = "NO_NEUTRAL";
        event.description = "Input No Neutral restore";
        event.hidden = true;
        event.linkedIds.add( 119 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 121;
        // Although its id and actionId are both 121, event 121 is not what getIdByActionId(121)
        // returns: event 19 comes first with that value.
        event.actionId = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS fatal abnormal";
        event.displayName = "eventName.FatalAbnormal";
        event.helpText = "FATAL_ABNORMAL";
        event.description = "UPS fatal abnormal";
        event.alarmIds.add( 122 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 122;
        event.actionId = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "UPS fatal abnormal restore";
        event.displayName = "eventName.FatalAbnormalRestore";
        event.helpText = "FATAL_ABNORMAL";
        event.description = "UPS fatal abnormal restore";
        event.hidden = true;
        event.linkedIds.add( 121 );
        eventsById[ event.id ] = event;


        // The module pairs 123 to 132 follow one pattern. The failure lists its restore in
        // alarmIds; the restore marks the failure as restored but lists no alarmIds; the
        // action ids are 121 and 122.
        event = new EventDefinition();
        event.id = 123;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Overheat  ";
        event.displayName = "eventName.moduleRectifierOverheat";
        event.helpText = "MODULE_RECTIFIER_OVERHEAT";
        event.detailText = "description.shortName.ModuleRectifierOverheat";
        event.description = "Module Rectifier Overheat  ";
        event.alarmIds.add( 124 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 124;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Overheat  restore";
        event.displayName = "eventName.moduleRectifierOverheatRestore";
        event.helpText = "MODULE_RECTIFIER_OVERHEAT";
        event.description = "Module Rectifier Overheat  restore";
        event.hidden = true;
        event.linkedIds.add( 123 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 125;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Overheat";
        event.displayName = "eventName.moduleInverterOverheat";
        event.helpText = "MODULE_INVERTER_OVERHEAT";
        event.detailText = "description.shortName.ModuleInverterOverheat";
        event.description = "Module Inverter Overheat";
        event.alarmIds.add( 126 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 126;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Overheat restore";
        event.displayName = "eventName.moduleInverterOverheatRestore";
        event.helpText = "MODULE_INVERTER_OVERHEAT";
        event.description = "Module Inverter Overheat restore";
        event.hidden = true;
        event.linkedIds.add( 125 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 127;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Protected ";
        event.displayName = "eventName.moduleInverterProtected";
        event.helpText = "MODULE_INVERTER_PROTECTED";
        event.detailText = "description.shortName.ModuleInverterProtected";
        event.description = "Module Inverter Protected ";
        event.alarmIds.add( 128 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 128;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Protected restore";
        event.displayName = "eventName.moduleInverterProtectedRestore";
        event.helpText = "MODULE_INVERTER_PROTECTED";
        event.description = "Module Inverter Protected restore";
        event.hidden = true;
        event.linkedIds.add( 127 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 129;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Reversed Battery Connection";
        event.displayName = "eventName.ReversedBatteryConnection";
        event.helpText = "BATTERY_REVERSED";
        event.detailText = "description.shortName.ReversedBatteryConnection";
        event.description = "Reversed Battery Connection";
        event.alarmIds.add( 130 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 130;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Reversed Battery Connection restore";
        event.displayName = "eventName.ReversedBatteryConnectionRestore";
        event.helpText = "BATTERY_REVERSED";
        event.description = "Reversed Battery Connection restore";
        event.hidden = true;
        event.linkedIds.add( 129 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 131;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Phase Sequence Error";
        event.displayName = "eventName.PhaseSequenceError";
        event.helpText = "BYPASS_SEQUENCE_ERROR";
        event.detailText = "description.shortName.BypassPhaseSequenceError";
        event.description = "Bypass Phase Sequence Error";
        event.alarmIds.add( 132 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 132;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Phase Sequence Error restore";
        event.displayName = "eventName.PhaseSequenceErrorRestore";
        event.helpText = "BYPASS_SEQUENCE_ERROR";
        event.description = "Bypass Phase Sequence Error restore";
        event.hidden = true;
        event.linkedIds.add( 131 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // The fault pairs 133 to 144 keep the one-way shape of 123 to 132: the failure names its
        // restore, and the restore marks the failure only in linkedIds. They are grouped
        // MANAGEMENT rather than POWER and reuse action ids 26 and 27 instead of 121 and 122.
        event.id = 133;
        event.actionId = 26;
        event.recordIndex = 26;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Fault";
        event.displayName = "eventName.ModuleRectifierFault";
        event.helpText = "MODULE_RECTIFIER_FAULT";
        event.detailText = "description.shortName.ModuleRectifierFault";
        event.description = "Module Rectifier Fault";
        event.alarmIds.add( 134 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 134;
        event.actionId = 27;
        event.recordIndex = 27;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Rectifier Fault restore";
        event.displayName = "eventName.ModuleRectifierFaultRestore";
        event.helpText = "MODULE_RECTIFIER_FAULT";
        event.description = "Module Rectifier Fault restore";
        event.hidden = true;
        event.linkedIds.add( 133 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 135;
        event.actionId = 26;
        event.recordIndex = 26;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault";
        event.displayName = "eventName.ModuleInverterFault";
        event.helpText = "MODULE_INVERTER_FAULT";
        event.detailText = "description.shortName.ModuleInverterFault";
        event.description = "Module Rectifier Fault";
        event.alarmIds.add( 136 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 136;
        event.actionId = 27;
        event.recordIndex = 27;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault restore";
        event.displayName = "eventName.ModuleInverterFaultRestore";
        event.helpText = "MODULE_INVERTER_FAULT";
        event.description = "Module Inverter Fault restore";
        event.hidden = true;
        event.linkedIds.add( 135 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 137;
        event.actionId = 26;
        event.recordIndex = 26;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault";
        event.displayName = "eventName.ModuleFanFault";
        event.helpText = "MODULE_FAN_FAULT";
        event.detailText = "description.shortName.ModuleFanFault";
        event.description = "Module Rectifier Fault";
        event.alarmIds.add( 138 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 138;
        event.actionId = 27;
        event.recordIndex = 27;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module Inverter Fault restore";
        event.displayName = "eventName.ModuleFanFaultRestore";
        event.helpText = "MODULE_FAN_FAULT";
        event.description = "Module Inverter Fault restore";
        event.hidden = true;
        event.linkedIds.add( 137 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 139;
        event.actionId = 26;
        event.recordIndex = 26;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault";
        event.displayName = "eventName.BypassFault";
        event.helpText = "BYPASS_FAULT";
        event.detailText = "description.shortName.BypassFault";
        event.description = "Bypass Fault";
        event.alarmIds.add( 140 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 140;
        event.actionId = 27;
        event.recordIndex = 27;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault restore";
        event.displayName = "eventName.BypassFaultRestore";
        event.helpText = "BYPASS_FAULT";
        event.description = "Bypass Fault restore";
        event.hidden = true;
        event.linkedIds.add( 139 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 141;
        event.actionId = 26;
        event.recordIndex = 26;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault";
        event.displayName = "eventName.BypassFanFault";
        event.helpText = "BYPASS_FAN_FAULT";
        event.detailText = "description.shortName.BypassFanFault";
        event.description = "Bypass Fault";
        event.alarmIds.add( 142 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 142;
        event.actionId = 27;
        event.recordIndex = 27;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Bypass Fault restore";
        event.displayName = "eventName.BypassFanFaultRestore";
        event.helpText = "BYPASS_FAN_FAULT";
        event.description = "Bypass Fault restore";
        event.hidden = true;
        event.linkedIds.add( 141 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 143;
        event.actionId = 26;
        event.recordIndex = 26;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "other fault";
        event.displayName = "eventName.UpsFault";
        event.helpText = "GENERIC_FAULT";
        event.description = "other fault";
        event.alarmIds.add( 144 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 144;
        event.actionId = 27;
        event.recordIndex = 27;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "other fault restore";
        event.displayName = "eventName.UpsFaultRestore";
        event.helpText = "GENERIC_FAULT";
        event.description = "other fault restore";
        event.hidden = true;
        event.linkedIds.add( 143 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Emergency power off is level 0, names nothing, is named by no event, and sets its own id
        // as actionId.
        event.id = 145;
        event.actionId = 145;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "emergency power off";
        event.displayName = "eventName.EmergencyPoweredOff";
        event.helpText = "EMERGENCY_OFF";
        event.detailText = "description.shortName.EmergencyPowerOff";
        event.description = "emergency power off";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 146;
        event.actionId = 146;
        // Module shutdown 146 and its restore 147 are both level 3; 147 marks 146 restored without
        // listing it in alarmIds.
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "module shutdown";
        event.displayName = "eventName.ModuleShutdown";
        event.helpText = "MODULE_SHUTDOWN";
        event.description = "module shutdown";
        event.alarmIds.add( 147 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 147;
        event.actionId = 147;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "module shutdown restore";
        event.displayName = "eventName.ModuleShutdownRestore";
        event.helpText = "MODULE_SHUTDOWN";
        event.description = "module shutdown restore";
        event.hidden = true;
        event.linkedIds.add( 146 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // From 145 to 157 the events take their own id as actionId and set no recordIndex. The
        // exceptions are 154 and 155, which reuse 121 and 122 with a matching recordIndex.
        event.id = 148;
        event.actionId = 148;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "bypass power failure";
        event.displayName = "eventName.BypassPowerFailure";
        event.helpText = "BYPASS_FAILURE";
        event.detailText = "description.shortName.BypassPowerFailure";
        event.description = "bypass power failure";
        event.alarmIds.add( 149 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 149;
        event.actionId = 149;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "bypass power failure restore";
        event.displayName = "eventName.BypassPowerFailureRestore";
        event.description = "bypass power failure restore";
        event.hidden = true;
        event.linkedIds.add( 148 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 150;
        event.actionId = 150;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Inverter capacity insufficient";
        event.displayName = "eventName.InverterCapacityInsufficient";
        event.detailText = "description.shortName.InverterCapacityInsufficient";
        event.description = "Inverter capacity insufficient";
        event.alarmIds.add( 151 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 151;
        event.actionId = 151;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Inverter capacity insufficient restore";
        event.displayName = "eventName.InverterCapacityInsufficientRestore";
        event.helpText = "BYPASS_FAILURE";
        event.description = "Inverter capacity insufficient restore";
        event.hidden = true;
        event.linkedIds.add( 150 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 152;
        event.actionId = 152;
        // Loss of redundancy is level 0 on both sides, so level alone does not tell 152 from its
        // restore 153; hidden and linkedIds do.
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Loss Redundant";
        event.displayName = "eventName.LossRedundant";
        event.helpText = "LOSS_REDUNDANT";
        event.detailText = "description.shortName.LossRedundant";
        event.description = "Loss Redundant";
        event.alarmIds.add( 153 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 153;
        event.actionId = 153;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Loss Redundant restore";
        event.displayName = "eventName.LossRedundantRestore";
        event.helpText = "LOSS_REDUNDANT";
        event.description = "Loss Redundant restore";
        event.hidden = true;
        event.linkedIds.add( 152 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 154;
        event.actionId = 121;
        event.recordIndex = 121;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module overload";
        event.displayName = "eventName.ModuleOverload";
        event.helpText = "MODULE_OVERLOAD";
        event.detailText = "description.shortName.ModuleOverload";
        event.description = "Module overload";
        event.alarmIds.add( 155 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 155;
        event.actionId = 122;
        event.recordIndex = 122;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module overload restore";
        event.displayName = "eventName.ModuleOverloadRestore";
        event.helpText = "MODULE_OVERLOAD";
        event.description = "Module overload restore";
        event.hidden = true;
        event.linkedIds.add( 154 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 156;
        event.actionId = 156;
        // Module offline 156 and its restore 157 are both level 3, like 146/147.
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module offline";
        event.displayName = "eventName.ModuleOffline";
        event.helpText = "MODULE_OFFLINE";
        event.description = "Module offline";
        event.alarmIds.add( 157 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 157;
        event.actionId = 157;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Module offline restore";
        event.displayName = "eventName.ModuleOfflineRestore";
        event.helpText = "MODULE_OFFLINE";
        event.description = "Module offline restore";
        event.hidden = true;
        event.linkedIds.add( 156 );
        eventsById[ event.id ] = event;


        // Unlike the module pairs above, each environment restore (159, 161, 163, 165) lists its
        // failure in both alarmIds and linkedIds.
        event = new EventDefinition();
        event.id = 158;
        event.actionId = 158;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature OverHeat";
        event.displayName = "eventName.environmentOverheat";
        event.helpText = "ENV_SENSOR_OVERHEAT";
        event.description = "Environment Temperature Overheated";
        event.shortName = "Environment temperature is overheated.";
        event.detailText = "description.shortName.EnvironmentTemperatureOverheat";
        event.alarmIds.add( 159 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 159;
        event.actionId = 159;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature OverHeated Restore";
        event.displayName = "eventName.environmentOverheatRestore";
        event.helpText = "ENV_SENSOR_OVERHEAT";
        event.description = "Environment Temperature Overheated Restore";
        event.alarmIds.add( 158 );
        event.hidden = true;
        event.linkedIds.add( 158 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 160;
        event.actionId = 160;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature Undercooled";
        event.displayName = "eventName.environmentUndercooling";
        event.helpText = "ENV_SENSOR_UNDERCOOL";
        event.description = "Environment Temperature Undercooled";
        event.shortName = "Environment temperature is undercooled.";
        event.detailText = "description.shortName.EnvironmentTemperatureUndercooling";
        event.alarmIds.add( 161 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 161;
        event.actionId = 161;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Temperature Undercooled restore";
        event.displayName = "eventName.environmentUndercoolingRestore";
        event.helpText = "ENV_SENSOR_UNDERCOOL";
        event.description = "Environment Temperature Undercooled restore";
        event.alarmIds.add( 160 );
        event.hidden = true;
        event.linkedIds.add( 160 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 162;
        event.actionId = 162;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Over wet";
        event.displayName = "eventName.environmentOverwet";
        event.helpText = "ENV_SENSOR_OVERWET";
        event.description = "Environment Humidity Over wet";
        event.shortName = "Environment humidity is over wet.";
        event.detailText = "description.shortName.EnvironmentHumidityOverwet";
        event.alarmIds.add( 163 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 163;
        event.actionId = 163;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Over wet restore";
        event.displayName = "eventName.environmentOverwetRestore";
        event.helpText = "ENV_SENSOR_OVERWET";
        event.description = "Environment Humidity Over wet restore";
        event.alarmIds.add( 162 );
        event.hidden = true;
        event.linkedIds.add( 162 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 164;
        event.actionId = 164;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Dry";
        event.displayName = "eventName.environmentOverdrying";
        event.helpText = "ENV_SENSOR_OVERDRY";
        event.description = "Environment Humidity Dry";
        event.shortName = "Environment humidity is dry.";
        event.detailText = "description.shortName.EnvironmentHumidityOverdrying";
        event.alarmIds.add( 165 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 165;
        event.actionId = 165;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Humidity Dry restore";
        event.displayName = "eventName.environmentOverdryingRestore";
        event.helpText = "ENV_SENSOR_OVERDRY";
        event.description = "Environment Humidity Dry restore";
        event.alarmIds.add( 164 );
        event.hidden = true;
        event.linkedIds.add( 164 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 166;
        event.actionId = 166;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment no response";
        event.displayName = "eventName.environmentNoResponse";
        event.helpText = "NO_ENVIRONMENT_SENSOR";
        event.description = "Environment sensor has no response.";
        event.shortName = "Environment sensor has no response.";
        event.detailText = "description.shortName.EnvironmentNoResponse";
        // Event 166 names its restore 167. All of 158 to 167 are UPS, POWER and CONFIG_CHANGE,
        // unlike the LOAD_THRESHOLD threshold events earlier in the table.
        event.alarmIds.add( 167 );
        eventsById[ event.id ] = event;


        // Event 167 marks 166 as restored but does not list it in alarmIds.
        event = new EventDefinition();
        event.id = 167;
        event.actionId = 167;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "NO_ENVIRONMENT_SENSOR";
        event.displayName = "eventName.environmentNormal";
        event.helpText = "NO_ENVIRONMENT_SENSOR";
        event.description = "Environment sensor is normal.";
        event.hidden = true;
        event.linkedIds.add( 166 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // The ATS source events are built in the order 173 to 176, then 170 to 172, then 168 and
        // 169, and their links cross. Event 173 names 174, 175 and 176, each of which marks 173
        // restored. Events 170 and 171 both name 172 and 173, and 172 marks both 170 and 171
        // restored. Event 174 marks 170 as well.
        event.id = 173;
        event.actionId = 173;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot switch input source of ATS";
        event.displayName = "eventName.CanNotSwitch";
        event.helpText = "ALL_SOURCE_FAILURE";
        event.description = "Can not switch to source [B] due to both sources are power failure.";
        event.detailText = "description.shortName.CanNotSwitch";
        event.alarmIds.add( 176 );
        event.alarmIds.add( 174 );
        event.alarmIds.add( 175 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 174;
        event.actionId = 174;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch to preferred source of ATS due to power restore.";
        event.displayName = "eventName.AtsPreferSourceRestore";
        event.helpText = "ALL_SOURCE_FAILURE";
        event.description = "Switch to source [A] of ATS due to power restore.";
        event.linkedIds.add( 173 );
        event.linkedIds.add( 170 );
        event.hidden = true;
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 175;
        event.actionId = 175;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch to redundant input source of ATS due to power restore.";
        event.displayName = "eventName.AtsRedundantSourceRestore";
        event.detailText = "description.shortName.SwitchDueToRestore";
        event.description = "Switch to input source [B] of ATS due to power restore.";
        event.linkedIds.add( 173 );
        event.hidden = true;
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 176;
        event.actionId = 176;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Current source of ATS is power restore.";
        event.displayName = "eventName.AtsCurrentSourceRestore";
        event.description = "Current input source [A] of ATS is power restore.";
        event.linkedIds.add( 173 );
        event.hidden = true;
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 170;
        event.actionId = 170;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch to redundant input source of ATS automatically";
        event.displayName = "eventName.SwitchRedundant";
        event.helpText = "CURRENT_SOURCE_FAILURE";
        event.description = "Switch to source [B] of ATS due to power failure.";
        event.detailText = "description.shortName.SwitchRedundant";
        event.alarmIds.add( 172 );
        event.alarmIds.add( 174 );
        event.alarmIds.add( 173 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 171;
        event.actionId = 171;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Redundant input source of ATS is power failure.";
        event.displayName = "eventName.RedundantPowerFailure";
        event.helpText = "REDUNDANT_SOURCE_FAILURE";
        event.description = "Source [B] of ATS power failure.";
        event.detailText = "description.shortName.RedundantPowerFailure";
        event.alarmIds.add( 172 );
        event.alarmIds.add( 170 );
        event.alarmIds.add( 173 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 172;
        event.actionId = 172;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Redundant source of ATS is power restore.";
        event.displayName = "eventName.RedundantPowerFailureRestore";
        event.description = "Redundant input source [B] of ATS is power restore.";
        event.hidden = true;
        event.linkedIds.add( 171 );
        event.linkedIds.add( 170 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 168;
        event.actionId = 168;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "ATS is faulty";
        event.displayName = "eventName.AtsFaulty";
        event.helpText = "ATS_FAULT";
        event.description = "ATS has malfunctioned and is not working normally.";
        event.detailText = "description.shortName.AtsFaulty";
        // The pair 168/169 uses the standard shape: 168 names 169, and 169 names 168 in both
        // alarmIds and linkedIds with hidden set.
        event.alarmIds.add( 169 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 169;
        event.actionId = 169;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "ATS is no longer faulty";
        event.displayName = "eventName.AtsNotFaulty";
        event.helpText = "ATS_FAULT";
        event.description = "ATS is no longer faulty and is working normally.";
        event.alarmIds.add( 168 );
        event.hidden = true;
        event.linkedIds.add( 168 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Manual source switching 177 names nothing, no event names it, and it sits at level 3.
        event.id = 177;
        event.actionId = 177;
        event.level = 3;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Switch input source of ATS manually";
        event.displayName = "eventName.AtsSwitchSourceManually";
        event.detailText = "description.shortName.AtsSwitchManully";
        event.helpText = "INPUT_MANUAL_CHANGE";
        event.description = "Switch to input source [A] of ATS due to preferred source is changed.";
        eventsById[ event.id ] = event;


        // Ids 178 and 179 are a third pair for the network condition, with Ats keys, and their
        // mutedIds name the Ups pair 106 and 107. Event 178 marks 43, 108, 179 and 107 as
        // restored, but not 105.
        event = new EventDefinition();
        event.id = 178;
        event.actionId = 42;
        event.recordIndex = 42;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Network communication established with Power Device";
        event.displayName = "eventName.AtsNetworkComEstablished";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "Communication with Power Device is established sucessfully.";
        event.alarmIds.add( 43 );
        event.alarmIds.add( 179 );
        event.alarmIds.add( 106 );
        event.alarmIds.add( 107 );
        event.hidden = true;
        event.linkedIds.add( 43 );
        event.linkedIds.add( 108 );
        event.linkedIds.add( 179 );
        event.linkedIds.add( 107 );
        event.mutedIds.add( 106 );
        event.mutedIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 179;
        event.actionId = 43;
        event.recordIndex = 43;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Cannot establish network communication with Power Device";
        event.displayName = "eventName.AtsCantEstablishNetworkCom";
        event.helpText = "LOST_IN_NETWORK";
        event.description = "The communication with Power Device has been lost.";
        event.alarmIds.add( 42 );
        event.alarmIds.add( 43 );
        event.alarmIds.add( 178 );
        event.alarmIds.add( 106 );
        event.alarmIds.add( 107 );
        event.mutedIds.add( 106 );
        event.mutedIds.add( 107 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 180;
        // Events 180 and 181 set recordIndex to their own ids, while their restores 182 and 183 do
        // not. Each failure names the restore two ids on (180 to 182, 181 to 183). The restores
        // name nothing in alarmIds and mark their failure only through linkedIds.
        event.actionId = 180;
        event.recordIndex = 180;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "High power consumption";
        event.displayName = "eventName.HighPowerConsumption";
        event.detailText = "description.shortName.HighPowerConsumption";
        event.helpText = "HIGH_POWER";
        event.description = "High power consumption.";
        event.alarmIds.add( 182 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 181;
        event.actionId = 181;
        event.recordIndex = 181;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Low power consumption";
        event.displayName = "eventName.LowPowerConsumption";
        event.detailText = "description.shortName.LowPowerConsumption";
        event.helpText = "LOW_POWER";
        event.description = "Low power consumption.";
        event.alarmIds.add( 183 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 182;
        event.actionId = 182;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "High power consumption restore";
        event.displayName = "eventName.HighPowerConsumptionRestore";
        event.helpText = "HIGH_POWER";
        event.description = "High power consumption restore.";
        event.hidden = true;
        event.linkedIds.add( 180 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 183;
        event.actionId = 183;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Low power consumption restore";
        event.displayName = "eventName.LowPowerConsumptionResotre";
        event.helpText = "LOW_POWER";
        event.description = "Low power consumption restore.";
        event.hidden = true;
        event.linkedIds.add( 181 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 184;
        event.actionId = 184;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Sensor Contact is abnormal";
        event.displayName = "eventName.EnvironmentContactAbnormal";
        event.detailText = "description.shortName.EnvironmentContactAbnormal";
        event.helpText = "CONTACT_ABNORMAL";
        event.description = "Environment Sensor Contact is abnormal and not working normally.";
        event.detailText = "description.shortName.EnvironmentContactAbnormal";
        // Events 184 and 185 take the standard shape, with 185 hidden and naming 184 in both
        // lists.
        event.alarmIds.add( 185 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 185;
        event.actionId = 185;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Environment Sensor Contact is no longer abnormal";
        event.displayName = "eventName.EnvironmentContactNotAbnormal";
        event.helpText = "CONTACT_ABNORMAL";
        event.description = "Environment Sensor Contact is no longer abnormal and working normally.";
        event.alarmIds.add( 184 );
        event.hidden = true;
        event.linkedIds.add( 184 );
        eventsById[ event.id ] = event;


        // Events 186 and 187 are the only ones whose recordIndex differs from actionId; both
        // point at 188, the action id of event 188.
        event = new EventDefinition();
        event.id = 186;
        event.actionId = 186;
        event.recordIndex = 188;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "System shutdown by user";
        event.displayName = "eventName.systemShutdownByUser";
        event.description = "The system have to be shutdown by user command.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 187;
        event.actionId = 187;
        event.recordIndex = 188;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "System restart by user";
        event.displayName = "eventName.systemRestartByUser";
        event.description = "The system have to be restart by user command.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // Event 188's actionId is the value that 186 and 187 use as recordIndex, while 188 itself
        // sets none. None of the three names anything in any list.
        event.id = 188;
        event.actionId = 188;
        event.level = 3;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "remote operation by user";
        event.displayName = "eventName.remoteOperationByUser";
        event.description = "remote operation by user";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 189;
        event.actionId = 189;
        // Event 189 sets recordIndex to its own id and names its restore 190. Event 190 lists 189
        // in both alarmIds and linkedIds and sets no recordIndex.
        event.recordIndex = 189;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Power supply redundancy lost";
        event.displayName = "eventName.PowerSupplyLost";
        event.helpText = "POWER_LOST";
        event.description = "Power supply has been lost, computer can't be protected by redundant power.";
        event.detailText = "description.shortName.PowerSupplyLost";
        event.alarmIds.add( 190 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 190;
        event.actionId = 190;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Power supply redundancy restore";
        event.displayName = "eventName.PowerSupplyRestore";
        event.helpText = "POWER_LOST";
        event.description = "This computer can be protected by redundant power.";
        event.alarmIds.add( 189 );
        event.hidden = true;
        event.linkedIds.add( 189 );
        eventsById[ event.id ] = event;


        // The outlet events 191 to 196 repeat the name, description and shortName text of 69 to
        // 74. They differ in displayName, detailText and helpText.
        event = new EventDefinition();
        event.id = 191;
        event.actionId = 191;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is low load";
        event.displayName = "eventName.MboOutletLowLoad";
        event.helpText = "MBO_OUTLET_LOW_LOAD";
        event.description = "A PDU has violated the outlet low load threshold.";
        event.shortName = "A PDU outlet is low load.";
        event.detailText = "description.shortName.MboOutletLowLoad";
        event.alarmIds.add( 192 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 192;
        event.actionId = 192;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet low load on a PDU is cleared";
        event.displayName = "eventName.MboOutletLowLoadCleared";
        event.helpText = "MBO_OUTLET_LOW_LOAD";
        event.description = "The outlet low load condition on a PDU has been cleared.";
        event.alarmIds.add( 191 );
        event.hidden = true;
        event.linkedIds.add( 191 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 193;
        event.actionId = 193;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is near overload";
        event.displayName = "eventName.MboOutletNearOverload";
        event.helpText = "MBO_OUTLET_NEAR_OVERLOAD";
        event.description = "A PDU is near an outlet overload condition.";
        event.shortName = "A PDU outlet is near overload.";
        event.detailText = "description.shortName.MboOutletNearOverload";
        event.alarmIds.add( 194 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 194;
        event.actionId = 194;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet near overload on a PDU is cleared";
        event.displayName = "eventName.MboOutletNearOverloadCleared";
        event.helpText = "MBO_OUTLET_NEAR_OVERLOAD";
        event.description = "The outlet near overload condition on a PDU has been cleared.";
        event.alarmIds.add( 193 );
        event.hidden = true;
        event.linkedIds.add( 193 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 195;
        event.actionId = 195;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "A PDU outlet is overload";
        event.displayName = "eventName.MboOutletIsOverload";
        event.helpText = "MBO_OUTLET_OVERLOAD";
        event.description = "A PDU is in an outlet overload condition.";
        event.shortName = "A PDU outlet is overload.";
        event.detailText = "description.shortName.MboOutletIsOverload";
        event.alarmIds.add( 196 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 196;
        event.actionId = 196;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.LOAD_THRESHOLD;
        event.name = "Outlet overload condition on a PDU is cleared";
        event.displayName = "eventName.MboOutletIsOverloadCleared";
        event.helpText = "MBO_OUTLET_OVERLOAD";
        event.description = "The outlet overload condition on a PDU has been cleared.";
        event.alarmIds.add( 195 );
        event.hidden = true;
        event.linkedIds.add( 195 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 197;
        // The outlet consumption events 197 to 200 reuse action ids 180 to 183 in the same order
        // and keep the two-apart naming of 180 to 183: 197 names 199 and 198 names 200. By action
        // id they resolve to events 180 to 183.
        event.actionId = 180;
        event.recordIndex = 180;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet high power consumption";
        event.displayName = "eventName.MboHighPowerConsumption";
        event.detailText = "description.shortName.MboHighPowerConsumption";
        event.helpText = "MBO_HIGH_POWER_CONSUMPTION";
        event.description = "Outlet high power consumption.";
        event.alarmIds.add( 199 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 198;
        event.actionId = 181;
        event.recordIndex = 181;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet low power consumption";
        event.displayName = "eventName.MboLowPowerConsumption";
        event.detailText = "description.shortName.MboLowPowerConsumption";
        event.helpText = "MBO_LOW_POWER_CONSUMPTION";
        event.description = "Outlet low power consumption.";
        event.alarmIds.add( 200 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 199;
        event.actionId = 182;
        event.recordIndex = 182;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet high power consumption restore";
        event.displayName = "eventName.MboHighPowerConsumptionRestore";
        event.helpText = "MBO_HIGH_POWER_CONSUMPTION";
        event.description = "Outlet high power consumption restore.";
        event.hidden = true;
        event.linkedIds.add( 197 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 200;
        event.actionId = 183;
        event.recordIndex = 183;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Outlet low power consumption restore";
        event.displayName = "eventName.MboLowPowerConsumptionResotre";
        event.helpText = "MBO_LOW_POWER_CONSUMPTION";
        event.description = "Outlet low power consumption restore.";
        event.hidden = true;
        event.linkedIds.add( 198 );
        eventsById[ event.id ] = event;


        // Events 201, 202 and 211 to 215 set no actionId, so they keep the EventDefinition default.
        // getIdByActionId called with that value returns the lowest id holding it.
        event = new EventDefinition();
        event.id = 201;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Daisy chain pdu add guest";
        event.displayName = "eventName.DaisyChainPduGuestAdd";
        event.detailText = "description.shortName.DaisyChainPduGuestAdd";
        event.helpText = "DAISY_CHAIN_PDU_GUEST_ADD";
        event.description = "Daisy chain pdu add guest.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 202;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.PDU;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Daisy chain pdu remove guest";
        event.displayName = "eventName.DaisyChainPduGuestRemove";
        event.detailText = "description.shortName.DaisyChainPduGuestRemove";
        event.helpText = "DAISY_CHAIN_PDU_GUEST_REMOVE";
        event.description = "Daisy chain pdu remove guest.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        // The pairs 203/204 and 205/206 are standard hardware-status pairs whose failures also
        // name 2 and 3. Events 207 and 209 below form a second pair for each level.
        event.id = 203;
        event.actionId = 203;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is critical";
        event.displayName = "eventName.hardwareStatusCritical";
        event.helpText = "CRITICAL_HARDWARE_STATUS";
        event.description = "Critical hardware status.";
        event.shortName = "CRITICAL_HARDWARE_STATUS.";
        event.detailText = "description.shortName.hardwareStatusCritical";
        event.alarmIds.add( 204 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 204;
        event.actionId = 204;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer critical";
        event.displayName = "eventName.hardwareStatusNotCritical";
        event.helpText = "CRITICAL_HARDWARE_STATUS";
        event.description = "Hardware status is no longer critical and is working normally.";
        event.alarmIds.add( 203 );
        event.hidden = true;
        event.linkedIds.add( 203 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 205;
        event.actionId = 205;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is warning";
        event.displayName = "eventName.hardwareStatusWarning";
        event.helpText = "WARNING_HARDWARE_STATUS";
        event.description = "Warning hardware status.";
        event.shortName = "WARNING_HARDWARE_STATUS.";
        event.detailText = "description.shortName.hardwareStatusWarning";
        event.alarmIds.add( 206 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 206;
        event.actionId = 206;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer warning";
        event.displayName = "eventName.hardwareStatusNotWarning";
        event.helpText = "WARNING_HARDWARE_STATUS";
        event.description = "Hardware status is no longer warning and is working normally.";
        event.alarmIds.add( 205 );
        event.hidden = true;
        event.linkedIds.add( 205 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 207;
        event.actionId = 207;
        event.level = 2;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is critical";
        event.displayName = "eventName.newCriticalHardwareStatus";
        event.helpText = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Critical hardware status.";
        event.shortName = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL.";
        event.detailText = "description.shortName.hardwareStatusCritical";
        // Event 207 names 204, the restore of the critical pair 203/204, ahead of anything else,
        // and 209 names 206 in the same way. A restore from the older pair is therefore tied to
        // the newer failure too. Their own restores, 208 and 210, mark only 207 and 209 restored.
        event.alarmIds.add( 204 );
        event.alarmIds.add( 207 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 208;
        event.actionId = 208;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer critical";
        event.displayName = "eventName.restoreCriticalHardwareStatus";
        event.helpText = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Hardware status is no longer critical and is working normally.";
        event.alarmIds.add( 208 );
        event.hidden = true;
        event.linkedIds.add( 207 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 209;
        event.actionId = 209;
        event.level = 1;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is warning";
        event.displayName = "eventName.newWarningHardwareStatus";
        event.helpText = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Warning hardware status.";
        event.shortName = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL.";
        event.detailText = "description.shortName.hardwareStatusWarning";
        event.alarmIds.add( 206 );
        event.alarmIds.add( 209 );
        event.alarmIds.add( 2 );
        event.alarmIds.add( 3 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 210;
        event.actionId = 210;
        event.level = 0;
        event.ruleType = EventCategory.POWER;
        event.ruleGroup = DeviceType.UPS;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Hardware status is no longer warning";
        event.displayName = "eventName.restoreWarningHardwareStatus";
        event.helpText = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
        event.description = "Hardware status is no longer warning and is working normally.";
        event.alarmIds.add( 210 );
        event.hidden = true;
        event.linkedIds.add( 209 );
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 211;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Shutdown target according to vmware configuration successfully";
        event.displayName = "eventName.ShutdownTargetAccordingToVmwareConfigurationSuccessfully";
        event.detailText = "description.shortName.ShutdownTargetAccordingToVmwareConfigurationSuccessfully";
        event.helpText = "SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_SUCCESSFULLY";
        event.description = "Shutdown target according to vmware configuration successfully.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 212;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Excute command for target according to vmware configuration";
        event.displayName = "eventName.ExcuteCommandForTargetAccordingToVmwareConfiguration";
        event.detailText = "description.shortName.ExcuteCommandForTargetAccordingToVmwareConfiguration";
        event.helpText = "EXCUTE_COMMAND_FOR_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION";
        event.description = "Excute command for target according to vmware configuration.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 213;
        event.level = 1;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "vSAN cluster poweroff precheck warning message";
        event.displayName = "eventName.vsanClusterShutdownPrecheckMessage";
        event.detailText = "description.shortName.vsanClusterShutdownPrecheckMessage";
        event.helpText = "VSAN_CLUSTER_SHUTDOWN_PRECHECK_MESSAGE";
        event.description = "vSAN cluster poweroff precheck warning message.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 214;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Shutdown target according to vmware configuration failed";
        event.displayName = "eventName.ShutdownTargetAccordingToVmwareConfigurationFailed";
        event.detailText = "description.shortName.ShutdownTargetAccordingToVmwareConfigurationFailed";
        event.helpText = "SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_FAILED";
        event.description = "Shutdown target according to vmware configuration failed.";
        eventsById[ event.id ] = event;


        event = new EventDefinition();
        event.id = 215;
        event.level = 0;
        event.ruleType = EventCategory.MANAGEMENT;
        event.ruleGroup = DeviceType.OTHER;
        event.ruleTarget = EventTrigger.CONFIG_CHANGE;
        event.name = "Network Communication is not established yet.";
        event.displayName = "eventName.NetworkDeviceNotReady";
        event.detailText = "description.shortName.NetworkDeviceNotReady";
        event.helpText = "NETWORK_DEVICE_NOT_READY";
        event.description = "Communication is not established yet";
        eventsById[ event.id ] = event;


        // Capacity is taken from the array length, 216, so the adds below never make the Vector
        // grow, and trimToSize at the end drops whatever is left over. Each add reads a slot the
        // blocks above have filled, so moving this list earlier, or naming an id that has no
        // block, would put null into the display order.
        this.sortedEvents = new Vector<EventDefinition>( eventsById.length );

        // This sequence alone decides display order and bears no fixed relation to id. It opens
        // with failure events such as 14, 26 and 3, gathers many restores after the mode and
        // calibration events (15, 27, 6, 24 and so on), and from 45 onward runs mostly by id with
        // each failure next to its restore. A new event needs a line here as well as a block
        // above, or getEvents and markAllUnavailable will not see it.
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
        sortedEvents.add( eventsById[ 38 ] );	// UpsMonitored
        sortedEvents.add( eventsById[ 39 ] );	// UpsNotMonitored
        sortedEvents.add( eventsById[ 40 ] );	// BatteryHasReplaced
        sortedEvents.add( eventsById[ 41 ] );	// OutputPowerStopSoon
        sortedEvents.add( eventsById[ 42 ] );	// NetworkComEstablished
        sortedEvents.add( eventsById[ 43 ] );	// CantEstablishNetworkCom
        sortedEvents.add( eventsById[ 44 ] );	// NetworkComLostInPowerEvent
        // The hardware-status restores 204, 206, 208 and 210 are grouped here, after the network
        // events, rather than beside their failures, which sit near the top of the list.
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
        // Event 103 follows 78 here; this is the one place in the run from 45 to 102 where the
        // list leaves id order.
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
        // In every network variant the lost event comes before its established event: 105 before
        // 104, 107 before 106, and later 179 before 178. This is the reverse of their id order.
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
        // Drops the capacity left over after the 216 adds. It does not freeze the list, which can
        // still grow through the reference that getEvents hands out.
        sortedEvents.trimToSize();


	}

	/**
	 * Indexes the array directly, with no check of its own. Ids 0 to 215 return the object the
	 * constructor stored, and any other id throws ArrayIndexOutOfBoundsException rather than
	 * returning null. The object returned is the same instance the display list holds, so a field
	 * changed on it shows through getEvents as well.
	 */
	public EventDefinition getEvent( int id ) {
		return this.eventsById[id];
	}

	/**
	 * Returns the table's own Vector, not a copy, widened to Collection. Anything a caller adds to
	 * or removes from it changes what markAllUnavailable later walks. Iteration runs in the
	 * display order fixed at the end of the constructor, not by id.
	 */
	public Collection<EventDefinition> getEvents() {
		return this.sortedEvents;
	}

	/**
	 * Returns the id of the first event with the given action id, or -1 if none matches.
	 */
	public int getIdByActionId( int actionId ) {
		// Walks the array from index 0 upward, so when several events share an action id the
		// lowest id wins. For 2 it stops at id 1 before reaching 2; for 121 at 19, before 23, 91
		// or 121; for 44 at 3. Each entry is dereferenced, which relies on every slot being
		// filled, as the constructor does for all 216 ids.
		for ( EventDefinition event: this.eventsById ) {
			if ( actionId == event.getActionId() ) {
				// Returns the event's own id() rather than the loop position; the two agree
				// because each event is stored at the index equal to its id.
				return event.id();
			}
		}
		// Reached only when no event matches. -1 lies outside 0 to 215, so it cannot be taken for
		// a real id, but passing it on to getEvent would throw.
		return -1;
	}

	/**
	 * Passes the whole table to the visitor's primary callback and returns nothing. The table
	 * neither iterates nor filters events here; the visitor does that through getEvent or
	 * getEvents. A null visitor throws NullPointerException.
	 */
	public void accept( EventVisitor visitor ) {
		visitor.visitPrimary(this);
	}

	/**
	 * Same as accept except that it calls the secondary callback. The entry point a caller uses
	 * decides which visitor method runs, and the table records nothing about the call.
	 */
	public void acceptSecondary( EventVisitor visitor ) {
		visitor.visitSecondary(this);
	}

	/**
	 * Calls the tertiary callback. Like the other two entry points it keeps no state, so it can be
	 * called any number of times and in any order with them.
	 */
	public void acceptTertiary( EventVisitor visitor ) {
		visitor.visitTertiary(this);
	}

	/**
	 * Works from the display list rather than the array. Since the constructor puts all 216 events
	 * in that list, every definition receives setAvailable(false) unless a caller has removed
	 * entries through getEvents. Nothing in this class sets availability back to true.
	 */
	public void markAllUnavailable() {
		for ( EventDefinition event: this.sortedEvents ) {
			event.setAvailable( false );
		}
	}



}
