/*
 * Builds a fixed, in-memory catalogue of 189 event definitions for UPS, PDU and other sources, and
 * hands them out by numeric id or as one ordered collection. The constructor fills each
 * EventDefinition field by field and stores it in the eventsById array at the slot named by its
 * eventId. It then copies every slot into the eventList Vector in a hand-picked order, so the
 * array and the Vector point at the same objects. getEvent reads the array, while getEvents and
 * resetEvents work on the Vector. Definitions refer to each other only by id numbers in
 * relatedIds, restoreIds and extraIds, and nothing here reads those links back.
 */
package com.alroza.ppbe.core.event;

import java.util.Collection;
import java.util.Vector;

/**
 * An instance holds its definitions for its whole lifetime: nothing in this class adds, removes or
 * replaces entries after the constructor returns. Only callers that change the Vector from
 * getEvents, or change the EventDefinition objects themselves, alter what it holds. Each new
 * instance builds its own fresh EventDefinition objects, so two registries never share a
 * definition, and a change made through one registry is not seen by another.
 */
public class EventRegistry2 {

	/**
	 * Lookup table indexed directly by eventId, so slot n holds the definition whose eventId is n.
	 * It has 189 slots for ids 0 to 188, and once the constructor has finished, every slot is
	 * filled, because each id in that range is assigned to exactly one block below. A negative id,
	 * or an id of 189 or more, falls outside the array. The field is protected, so subclasses can
	 * read or replace slots without going through getEvent.
	 */
	protected EventDefinition[] eventsById;

	/**
	 * Holds the same definition objects as eventsById, in a fixed order set at the end of the
	 * constructor rather than in id order, with each of the 189 present exactly once. It has
	 * package access, and getEvents returns this very Vector rather than a copy. Vector's single
	 * methods are synchronized, but a loop over it, such as the one in resetEvents, can throw
	 * ConcurrentModificationException if another thread changes the list during the loop.
	 */
	Vector<EventDefinition> eventList;

	/**
	 * Builds everything eagerly in three phases: allocate the array, create and store the 189
	 * definitions, then copy the array slots into the Vector. The phases must stay in this order,
	 * because the Vector is filled by reading array slots. A definition stored after the Vector is
	 * built would be returned by getEvent but would be missing from getEvents and would be skipped
	 * by resetEvents.
	 */
	public EventRegistry2() {

		// The length must stay one greater than the largest eventId used below, which is 188.
		// Adding a block with eventId 189 without enlarging this array would throw
		// ArrayIndexOutOfBoundsException when that definition is stored, and the whole constructor
		// would fail. The array length is also used as the Vector's starting capacity at the end,
		// so both grow together when this number changes.
		eventsById = new EventDefinition[189];

		// Every block below follows the same pattern: create an EventDefinition, set its scalar
		// fields, add the ids of linked definitions, then store it under its own eventId. The
		// number in the local variable name does not choose the slot. event1 goes to slot 1, but
		// event2 goes to slot 0, because only the eventId field is used as the index.
		EventDefinition event1 = new EventDefinition();
		// eventId is the only value in a block that must be unique across all definitions, since
		// it is the array index; code and altCode repeat freely. If two blocks used the same
		// eventId, the later store would overwrite the earlier one, and the slot of the id that no
		// longer exists would stay null. The Vector is built by listing every index, so that null
		// would then become one of its elements.
		event1.eventId = 1;
		event1.code = 2;
		event1.altCode = 2;
		event1.severity = 1;
		// category, source and type are enum constants declared in EventCategory, EventSource and
		// EventType2. This class only assigns them and never branches on them, so a wrong constant
		// changes how consumers see the entry without any error here.
		event1.category = EventCategory.MANAGEMENT;
		event1.source = EventSource.UPS;
		event1.type = EventType2.CONFIG_CHANGE;
		// name holds readable English text, while key holds a dotted string in the eventName.
		// family and, on some entries, displayName holds one in the description.shortName. family.
		// These strings are stored as given; nothing here resolves or checks them.
		event1.name = "Communication cannot establish";
		event1.key = "eventName.ComCantEstablish";
		// shortCode groups a condition with its counterparts rather than naming a single entry.
		// The definitions with ids 1, 0, 2 and 4, and later ids 42 and 43, all carry
		// COMMUNICATION_FAILURE, so looking up by shortCode can return several definitions.
		event1.shortCode = "COMMUNICATION_FAILURE";
		event1.description = "Communication failed to establish during startup.";

		// relatedIds refers to other definitions by eventId only, not by object reference, so the
		// target need not exist when this line runs: id 0 is not created until the next block.
		// Integer.valueOf(0) and a bare 0 both give an Integer equal to 0, so blocks that pass
		// plain ints add elements that compare equal to these.
		event1.relatedIds.add(Integer.valueOf(0));
		// Indexing by event1.eventId rather than by a literal keeps the slot and the id in step:
		// changing eventId alone moves the definition to its new slot. The same expression is used
		// in every block.
		eventsById[event1.eventId] = event1;

		EventDefinition event2 = new EventDefinition();
		// This definition takes slot 0 even though it is built second. Block order in the
		// constructor does not have to follow id order, because the store at the end of each block
		// decides the position.
		event2.eventId = 0;
		event2.code = 4;
		event2.altCode = 4;
		event2.severity = 0;
		event2.category = EventCategory.MANAGEMENT;
		event2.source = EventSource.UPS;
		event2.type = EventType2.CONFIG_CHANGE;
		event2.name = "Communication is established";
		event2.key = "eventName.ComCanEstablish";
		event2.shortCode = "COMMUNICATION_FAILURE";
		event2.description = "Communication is established at startup.";
		// relatedIds and restoreIds are separate collections and need not hold the same ids. Here
		// relatedIds lists 2 and 3, while restoreIds below lists 2, 3 and 1.
		event2.relatedIds.add(Integer.valueOf(2));
		event2.relatedIds.add(Integer.valueOf(3));

		// restore marks this entry as the restoring side of a pair, and restoreIds names the ids
		// it restores. Here id 0 restores id 1 as well as ids 2 and 3, so one entry answers three
		// different communication conditions. Both fields are only stored; how they are acted on
		// is up to the code that reads the definitions.
		event2.restore = true;
		// Plain int literals passed to add are autoboxed to Integer, which gives the same element
		// as the Integer.valueOf calls used in other blocks.
		event2.restoreIds.add(2);
		event2.restoreIds.add(3);
		event2.restoreIds.add(1);

		eventsById[event2.eventId] = event2;

		EventDefinition event3 = new EventDefinition();
		event3.eventId = 2;
		// code and altCode repeat across definitions. Code 2 is used by both id 1 and id 2, and
		// code 4 by both id 0 and id 4, so a search by code would return more than one definition.
		// Only eventId identifies one entry.
		event3.code = 2;
		event3.altCode = 2;
		event3.severity = 1;
		event3.category = EventCategory.MANAGEMENT;
		event3.source = EventSource.UPS;
		event3.type = EventType2.CONFIG_CHANGE;
		event3.name = "Local communication lost";
		event3.key = "eventName.LocalComLost";
		event3.shortCode = "COMMUNICATION_FAILURE";
		event3.description = "Local communication with device has been lost.";
		// shortDescription and displayName are set only on some entries, mostly on the condition
		// side of a pair rather than on its restore side. Where a block does not assign them, they
		// keep whatever value EventDefinition starts them with.
		event3.shortDescription = "Local communication has failed.";
		event3.displayName = "description.shortName.LocalCommLost";

		event3.relatedIds.add(Integer.valueOf(4));
		eventsById[event3.eventId] = event3;

		EventDefinition event4 = new EventDefinition();
		event4.eventId = 3;
		// Code 44 is also used by id 44 and id 108, both of which also have severity 2 and the
		// POWER category, so this value groups the three lost-communication-in-a-power-event
		// entries.
		event4.code = 44;
		event4.altCode = 44;
		event4.severity = 2;
		event4.category = EventCategory.POWER;
		event4.source = EventSource.UPS;
		event4.type = EventType2.CONFIG_CHANGE;
		event4.name = "Local communication lost in a power event";
		event4.key = "eventName.LocalComLostInPowerEvent";
		// LOST_IN_LOCAL is used only by id 3. Both id 3 and id 2 list id 4 in relatedIds, and id 4
		// restores both of them.
		event4.shortCode = "LOST_IN_LOCAL";
		event4.description = "Communication with device has been lost during a power event.";
		// Id 3 links only to id 4, while id 0 and id 4 both list id 3 among the ids they restore.
		// Links here are one-directional; nothing adds the back link automatically.
		event4.relatedIds.add(Integer.valueOf(4));
		eventsById[event4.eventId] = event4;

		EventDefinition event5 = new EventDefinition();
		event5.eventId = 4;
		event5.code = 4;
		event5.altCode = 4;
		event5.severity = 0;
		event5.category = EventCategory.MANAGEMENT;
		event5.source = EventSource.UPS;
		event5.type = EventType2.CONFIG_CHANGE;
		event5.name = "Local communication has resumed";
		event5.key = "eventName.LocalComLostResumed";
		event5.shortCode = "COMMUNICATION_FAILURE";
		event5.description = "Communication with device has resumed.";
		// Id 4 restores ids 2 and 3 but not id 1, unlike id 0, which restores all three. A
		// consumer walking restoreIds from id 4 will not reach the startup failure entry.
		event5.relatedIds.add(Integer.valueOf(2));
		event5.relatedIds.add(Integer.valueOf(3));
		event5.restore = true;
		event5.restoreIds.add(2);
		event5.restoreIds.add(3);
		eventsById[event5.eventId] = event5;

		EventDefinition event6 = new EventDefinition();
		event6.eventId = 5;
		// From this block on, many entries assign only code and leave altCode unset. Those entries
		// keep EventDefinition's own starting value for altCode instead of repeating code.
		event6.code = 5;
		event6.severity = 1;
		event6.category = EventCategory.POWER;
		event6.source = EventSource.UPS;
		event6.type = EventType2.LOAD_THRESHOLD;
		event6.name = "Utility power failure";
		event6.key = "eventName.UtilityPowerFailure";
		event6.shortCode = "UTILITY_FAILURE";
		event6.description = "Utility power failure, battery power will be supplied.";
		event6.shortDescription = "Utility power failure.";
		event6.displayName = "description.shortName.UtilityPowerFailure";
		// Ids 5 and 6 form the usual pair: the condition names its counterpart in relatedIds, and
		// the counterpart names it back in both relatedIds and restoreIds while setting restore to
		// true.
		event6.relatedIds.add(6);
		eventsById[event6.eventId] = event6;

		EventDefinition event7 = new EventDefinition();
		event7.eventId = 6;
		event7.code = 6;
		event7.severity = 0;
		event7.category = EventCategory.POWER;
		event7.source = EventSource.UPS;
		event7.type = EventType2.LOAD_THRESHOLD;
		event7.name = "Utility power has restored";
		event7.key = "eventName.UtilityPowerRestored";
		event7.shortCode = "UTILITY_FAILURE";
		event7.description = "Utility power has been restored, battery power is stopped supplying.";
		event7.relatedIds.add(5);
		event7.restore = true;
		event7.restoreIds.add(5);

		eventsById[event7.eventId] = event7;

		EventDefinition event8 = new EventDefinition();
		event8.eventId = 7;
		event8.code = 7;
		event8.severity = 0;
		event8.category = EventCategory.POWER;
		event8.source = EventSource.UPS;
		event8.type = EventType2.LOAD_THRESHOLD;
		event8.name = "Battery is charging";
		event8.key = "eventName.BatteryCharging";
		event8.shortCode = "BATTERY_CHARGING";
		event8.description = "The battery has started to charge. The battery capacity will increase.";

		// Id 7 lists id 8 and id 8 lists id 7, but neither sets restore. A pair linked only
		// through relatedIds is kept as two peers rather than as a condition and its restore.
		event8.relatedIds.add(8);
		eventsById[event8.eventId] = event8;

		EventDefinition event9 = new EventDefinition();
		event9.eventId = 8;
		event9.severity = 0;
		event9.category = EventCategory.POWER;
		event9.source = EventSource.UPS;
		event9.type = EventType2.LOAD_THRESHOLD;
		event9.name = "Battery stopped charging";
		event9.key = "eventName.BatteryStopCharging";
		event9.shortCode = "BATTERY_CHARGING";
		event9.description = "The battery has stopped charging. The battery capacity will not increase further.";
		// The order of assignments inside a block does not matter: code is set after relatedIds
		// here, and nothing reads any field until the constructor has finished.
		event9.relatedIds.add(7);
		event9.code = 8;
		eventsById[event9.eventId] = event9;

		EventDefinition event10 = new EventDefinition();
		event10.eventId = 9;
		event10.code = 9;
		event10.severity = 0;
		event10.category = EventCategory.POWER;
		event10.source = EventSource.UPS;
		event10.type = EventType2.LOAD_THRESHOLD;
		event10.name = "Battery is discharging";
		event10.key = "eventName.BatteryDischarging";
		event10.shortCode = "BATTERY_DISCHARGING";
		event10.description = "The battery is being discharged, the battery capacity will decrease.";

		// Ids 9 and 10 repeat the peer pattern of ids 7 and 8: each names the other in relatedIds
		// and neither is marked as a restore entry.
		event10.relatedIds.add(Integer.valueOf(10));
		eventsById[event10.eventId] = event10;

		EventDefinition event11 = new EventDefinition();
		event11.eventId = 10;
		event11.code = 10;
		event11.severity = 0;
		event11.category = EventCategory.POWER;
		event11.source = EventSource.UPS;
		event11.type = EventType2.LOAD_THRESHOLD;
		event11.name = "Battery stopped discharging";
		event11.key = "eventName.BatteryStopDischarging";
		event11.shortCode = "BATTERY_DISCHARGING";
		event11.description = "Battery stopped discharging, the battery capacity will stop decreasing.";
		event11.relatedIds.add(9);
		eventsById[event11.eventId] = event11;

		EventDefinition event12 = new EventDefinition();
		event12.eventId = 11;
		event12.code = 11;
		event12.severity = 0;
		event12.category = EventCategory.MANAGEMENT;
		event12.source = EventSource.UPS;
		event12.type = EventType2.CONFIG_CHANGE;
		event12.name = "Battery replacement recommended";
		event12.key = "eventName.BatteryReplacementRecommended";
		event12.shortCode = "BATTERY_NEED_REPLACE";
		event12.description = "Batteries may not work well any more, they need to be replaced with new one.";
		event12.shortDescription = "Battery need replacement.";
		event12.displayName = "description.shortName.BatteryReplacementRecommended";
		// Id 11 relates to ids 2, 3 and 40. Id 40 names id 11 only in restoreIds and has no
		// relatedIds of its own, so the link from 40 back to 11 exists only through the restore
		// list.
		event12.relatedIds.add(2);
		event12.relatedIds.add(3);
		event12.relatedIds.add(40);
		eventsById[event12.eventId] = event12;

		EventDefinition event13 = new EventDefinition();
		event13.eventId = 12;
		event13.code = 12;
		event13.severity = 1;
		event13.category = EventCategory.MANAGEMENT;
		event13.source = EventSource.UPS;
		event13.type = EventType2.CONFIG_CHANGE;
		event13.name = "Batteries are not present";
		event13.key = "eventName.BatteryNotPresent";
		event13.description = "Batteries are not present, the UPS cannot provide battery power in this condition.";
		event13.shortCode = "NO_BATTERY";
		event13.shortDescription = "Battery is not installed.";
		event13.displayName = "description.shortName.BatteryNotPresent";
		// Id 12 lists its restore partner 13 together with the local-communication ids 2 and 3. A
		// relatedIds collection can therefore mix a paired entry with general context entries, and
		// its order is simply the order of these add calls.
		event13.relatedIds.add(13);
		event13.relatedIds.add(2);
		event13.relatedIds.add(3);
		eventsById[event13.eventId] = event13;

		EventDefinition event14 = new EventDefinition();
		event14.eventId = 13;
		event14.code = 13;
		event14.severity = 0;
		event14.category = EventCategory.MANAGEMENT;
		event14.source = EventSource.UPS;
		event14.type = EventType2.CONFIG_CHANGE;
		event14.name = "Batteries have been installed";
		event14.key = "eventName.BatteryHaveInstalled";
		event14.shortCode = "NO_BATTERY";
		event14.description = "New batteries have been installed, device can be used normally.";
		// Id 13 restores only id 12. Its relatedIds and restoreIds hold the same single value,
		// which is the common case for the restore side of a pair.
		event14.relatedIds.add(Integer.valueOf(12));
		event14.restore = true;
		event14.restoreIds.add(Integer.valueOf(12));

		eventsById[event14.eventId] = event14;

		EventDefinition event15 = new EventDefinition();
		event15.eventId = 14;
		event15.code = 14;
		event15.severity = 2;
		event15.category = EventCategory.POWER;
		event15.source = EventSource.UPS;
		event15.type = EventType2.LOAD_THRESHOLD;
		event15.name = "Battery capacity is critically low";
		event15.key = "eventName.BatteryCapacityCriticalLow";
		event15.shortCode = "BATTERY_CRITICAL_LOW";
		event15.description = "Battery capacity is critically low, power could be lost immediately.";
		event15.shortDescription = "Battery capacity is critically low.";
		event15.displayName = "description.shortName.BatteryCapacityCriticalLow";

		// Id 14 relates to its restore partner 15 and also to id 6. Id 15 restores only id 14, so
		// id 6 is reached from id 14 but not the other way round.
		event15.relatedIds.add(15);
		event15.relatedIds.add(6);

		eventsById[event15.eventId] = event15;

		EventDefinition event16 = new EventDefinition();
		event16.eventId = 15;
		event16.code = 15;
		event16.severity = 0;
		event16.category = EventCategory.POWER;
		event16.source = EventSource.UPS;
		event16.type = EventType2.LOAD_THRESHOLD;
		event16.name = "Battery capacity is normal";
		event16.key = "eventName.BatteryCapacityNormal";
		event16.shortCode = "BATTERY_CRITICAL_LOW";
		event16.description = "The battery capacity is normal and no longer critically low.";

		event16.relatedIds.add(14);
		event16.restore = true;
		event16.restoreIds.add(14);

		eventsById[event16.eventId] = event16;

		EventDefinition event17 = new EventDefinition();
		event17.eventId = 16;
		// eventId and code differ here: id 16 carries code 109. The same code is shared by ids 16,
		// 17, 18, 35, 36, 37, 97 and 109 to 115, fourteen definitions in all, so code 109 alone
		// never selects one of them.
		event17.code = 109;
		event17.severity = 3;
		event17.category = EventCategory.MANAGEMENT;
		event17.source = EventSource.UPS;
		event17.type = EventType2.LOAD_THRESHOLD;
		event17.name = "Battery test is processing";
		event17.key = "eventName.BatteryTestProcessing";
		event17.shortCode = "BATTERY_TEST";
		event17.description = "A battery test is active in order to verify that battery power can be provided normally.";
		event17.shortDescription = "Battery-test is processing.";
		event17.displayName = "description.shortName.BatteryTestProcessing";
		// Id 16 adds nothing to relatedIds, restoreIds or extraIds. Those collections stay as
		// EventDefinition creates them, so code that walks links must cope with entries that have
		// no links at all.
		eventsById[event17.eventId] = event17;

		EventDefinition event18 = new EventDefinition();
		event18.eventId = 17;
		event18.code = 109;
		event18.severity = 3;
		event18.category = EventCategory.MANAGEMENT;
		event18.source = EventSource.UPS;
		event18.type = EventType2.LOAD_THRESHOLD;
		event18.name = "Battery test failure";
		event18.key = "eventName.BatteryTestFailure";
		event18.shortCode = "BATTERY_TEST";
		event18.description = "The battery test failed due to battery power cannot be provided normally.";
		event18.shortDescription = "Battery-test fails.";
		event18.displayName = "description.shortName.BatteryTestFailure";
		// Id 17 links to ids 2 and 3 but not to id 16 or id 18. Entries in the same shortCode
		// group, here BATTERY_TEST, are not linked to each other unless a block says so.
		event18.relatedIds.add(2);
		event18.relatedIds.add(3);
		eventsById[event18.eventId] = event18;

		EventDefinition event19 = new EventDefinition();
		event19.eventId = 18;
		event19.code = 109;
		event19.severity = 3;
		event19.category = EventCategory.MANAGEMENT;
		event19.source = EventSource.UPS;
		event19.type = EventType2.LOAD_THRESHOLD;
		event19.name = "Battery test successful";
		event19.key = "eventName.BatteryTestSuccessful";
		event19.shortCode = "BATTERY_TEST";
		event19.description = "The Battery test was successful, battery is healthy.";
		event19.shortDescription = "Battery test is complete and was successful.";
		event19.displayName = "description.shortName.BatteryTestSuccessful";
		eventsById[event19.eventId] = event19;

		EventDefinition event20 = new EventDefinition();
		// Id 97 sits between ids 18 and 35 in block order but is stored at slot 97. Since the slot
		// comes from eventId, new blocks can be placed anywhere in the constructor as long as
		// their ids stay unique and below the array length.
		event20.eventId = 97;
		event20.code = 109;
		event20.severity = 1;
		event20.category = EventCategory.MANAGEMENT;
		event20.source = EventSource.UPS;
		event20.type = EventType2.LOAD_THRESHOLD;
		event20.name = "Battery test incomplete";
		event20.key = "eventName.BatteryTestIncomplete";
		event20.shortCode = "BATTERY_TEST";
		event20.description = "The battery test incomplete due to runtime is insufficient.";
		event20.relatedIds.add(2);
		event20.relatedIds.add(3);
		eventsById[event20.eventId] = event20;

		EventDefinition event21 = new EventDefinition();
		event21.eventId = 35;
		event21.code = 109;
		event21.severity = 3;
		event21.category = EventCategory.MANAGEMENT;
		event21.source = EventSource.UPS;
		event21.type = EventType2.LOAD_THRESHOLD;
		event21.name = "Calibration initiated";
		event21.key = "eventName.CalibrationInit";
		event21.shortCode = "CALIBRATION";
		event21.description = "Calibration was initiated, the battery runtime will be evaluated.";
		event21.shortDescription = "Calibration is processing.";
		event21.displayName = "description.shortName.CalibartionInit";

		// Id 35 links to id 37 only; id 36 is not linked from id 35, and neither id 36 nor id 37
		// names id 35 back.
		event21.relatedIds.add(37);
		eventsById[event21.eventId] = event21;

		EventDefinition event22 = new EventDefinition();
		event22.eventId = 36;
		event22.code = 109;
		event22.severity = 3;
		event22.category = EventCategory.MANAGEMENT;
		event22.source = EventSource.UPS;
		event22.type = EventType2.LOAD_THRESHOLD;
		event22.name = "Calibration finished";
		event22.key = "eventName.CalibrationFinish";
		event22.shortCode = "CALIBRATION";
		event22.description = "Calibration was finished, battery power is no longer used.";
		event22.shortDescription = "Calibration has done.";
		event22.displayName = "description.shortName.CalibrationFinish";
		eventsById[event22.eventId] = event22;

		EventDefinition event23 = new EventDefinition();
		event23.eventId = 37;
		event23.code = 109;
		event23.severity = 3;
		event23.category = EventCategory.MANAGEMENT;
		event23.source = EventSource.UPS;
		event23.type = EventType2.LOAD_THRESHOLD;
		event23.name = "Calibration canceled";
		event23.key = "eventName.CalibrationCanceled";
		event23.shortCode = "CALIBRATION";
		event23.description = "Calibration was canceled, the battery runtime evaluation was interrupted.";
		event23.shortDescription = "Calibration has aborted.";
		event23.displayName = "description.shortName.CalibrationCanceled";
		eventsById[event23.eventId] = event23;

		EventDefinition event24 = new EventDefinition();
		// Id 98 is one of the entries whose code equals its eventId, here 98, even though the
		// other CALIBRATION entries share code 109.
		event24.eventId = 98;
		event24.code = 98;
		event24.severity = 3;
		event24.category = EventCategory.MANAGEMENT;
		event24.source = EventSource.UPS;
		event24.type = EventType2.LOAD_THRESHOLD;
		event24.name = "Calibration incomplete";
		event24.key = "eventName.CalibrationIncomplete";
		event24.shortCode = "CALIBRATION";
		event24.description = "Calibration was incomplete, the battery runtime is insufficient.";
		event24.relatedIds.add(Integer.valueOf(2));
		event24.relatedIds.add(Integer.valueOf(3));
		eventsById[event24.eventId] = event24;

		EventDefinition event25 = new EventDefinition();
		event25.eventId = 19;
		// Code 121, with altCode set to the same value, is shared by ids 19, 23, 91, 123, 125,
		// 127, 129, 131 and 154. The matching restore entries, such as id 20, share code 122, so
		// these two codes group many condition and restore entries.
		event25.code = 121;
		event25.altCode = 121;
		event25.severity = 1;
		event25.category = EventCategory.POWER;
		event25.source = EventSource.UPS;
		event25.type = EventType2.LOAD_THRESHOLD;
		event25.name = "Bypass is overloaded";
		event25.key = "eventName.BypassOverloaded";
		event25.shortCode = "BYPASS_OVERLOAD";
		event25.description = "Output is overloaded while in bypass mode.";
		event25.relatedIds.add(Integer.valueOf(20));
		eventsById[event25.eventId] = event25;

		EventDefinition event26 = new EventDefinition();
		event26.eventId = 20;
		event26.code = 122;
		event26.altCode = 122;
		event26.severity = 0;
		event26.category = EventCategory.POWER;
		event26.source = EventSource.UPS;
		event26.type = EventType2.LOAD_THRESHOLD;
		event26.name = "Bypass is no longer overloaded";
		event26.key = "eventName.BypassNoOverloaded";
		event26.shortCode = "BYPASS_OVERLOAD";
		event26.description = "Output is no longer overloaded in bypass mode.";

		// Id 20 restores only id 19. The pair 19 and 20 is linked in both directions, which is the
		// form most condition and restore pairs in this registry take.
		event26.relatedIds.add(19);
		event26.restore = true;
		event26.restoreIds.add(19);

		eventsById[event26.eventId] = event26;

		EventDefinition event27 = new EventDefinition();
		event27.eventId = 21;
		event27.code = 21;
		event27.severity = 0;
		event27.category = EventCategory.POWER;
		event27.source = EventSource.UPS;
		event27.type = EventType2.LOAD_THRESHOLD;
		event27.name = "Enters bypass mode";
		event27.key = "eventName.EntersBypassMode";
		event27.shortCode = "ENTER_BYPASS";
		event27.description = "Entering bypass mode, battery power protection will no longer be provided.";
		event27.shortDescription = "Works on bypass mode.";
		event27.displayName = "description.shortName.EntersBypassMode";
		// Id 21 relates to its partner 22 and to the local-communication ids 2 and 3. Ids 2 and 3
		// appear in the relatedIds of many unrelated conditions, so they act as a common link
		// target.
		event27.relatedIds.add(Integer.valueOf(22));
		event27.relatedIds.add(Integer.valueOf(2));
		event27.relatedIds.add(Integer.valueOf(3));
		eventsById[event27.eventId] = event27;

		EventDefinition event28 = new EventDefinition();
		event28.eventId = 22;
		event28.code = 22;
		event28.severity = 0;
		event28.category = EventCategory.POWER;
		event28.source = EventSource.UPS;
		event28.type = EventType2.LOAD_THRESHOLD;
		event28.name = "Leaves bypass mode";
		event28.key = "eventName.LeaveBypassMode";
		event28.shortCode = "ENTER_BYPASS";
		event28.description = "Leaves bypass mode and switch to line mode or battery mode, battery power will be used.";

		event28.relatedIds.add(21);
		event28.restore = true;
		event28.restoreIds.add(21);

		eventsById[event28.eventId] = event28;

		EventDefinition event29 = new EventDefinition();
		// Ids 91 and 92 are placed between ids 22 and 23 in block order. The array slot follows
		// eventId, and the Vector order is set separately at the end, so neither depends on where
		// a block sits.
		event29.eventId = 91;
		event29.code = 121;
		event29.altCode = 121;
		event29.severity = 1;
		event29.category = EventCategory.POWER;
		event29.source = EventSource.UPS;
		event29.type = EventType2.LOAD_THRESHOLD;
		event29.name = "Output circuit-short";
		event29.key = "eventName.OutputCircuitShort";
		event29.shortCode = "SHORT_CIRCUIT";
		event29.description = "Output undergo a circuit-short, output is stopped.";
		event29.shortDescription = "Output load suffered circuit-short.";
		event29.displayName = "description.shortName.OutputCircuitShort";

		event29.relatedIds.add(92);
		event29.relatedIds.add(2);
		event29.relatedIds.add(3);
		eventsById[event29.eventId] = event29;

		EventDefinition event30 = new EventDefinition();
		event30.eventId = 92;
		event30.code = 122;
		event30.altCode = 122;
		event30.severity = 0;
		event30.category = EventCategory.POWER;
		event30.source = EventSource.UPS;
		event30.type = EventType2.LOAD_THRESHOLD;
		event30.name = "Output is no longer circuit-shorted";
		event30.key = "eventName.OutputNoCircuitShort";
		event30.shortCode = "SHORT_CIRCUIT";
		event30.description = "Output is no longer circuit-shorted, output could continue.";

		event30.relatedIds.add(91);
		event30.restore = true;
		event30.restoreIds.add(91);

		eventsById[event30.eventId] = event30;

		EventDefinition event31 = new EventDefinition();
		event31.eventId = 23;
		event31.code = 121;
		event31.altCode = 121;
		event31.severity = 1;
		event31.category = EventCategory.POWER;
		event31.source = EventSource.UPS;
		event31.type = EventType2.LOAD_THRESHOLD;
		event31.name = "Output is overloaded";
		event31.key = "eventName.OutputOverloaded";
		event31.shortCode = "OUTPUT_OVERLOAD";
		event31.description = "Output is overloaded, power may no longer be supplied soon.";
		event31.shortDescription = "Output is overload.";
		event31.displayName = "description.shortName.OutputOverloaded";

		// Ids 23 and 24 follow the same shape as ids 91 and 92 and ids 19 and 20: code 121 on the
		// condition, code 122 on the restore, each naming the other.
		event31.relatedIds.add(24);
		event31.relatedIds.add(2);
		event31.relatedIds.add(3);

		eventsById[event31.eventId] = event31;

		EventDefinition event32 = new EventDefinition();
		event32.eventId = 24;
		event32.code = 122;
		event32.altCode = 122;
		event32.severity = 0;
		event32.category = EventCategory.POWER;
		event32.source = EventSource.UPS;
		event32.type = EventType2.LOAD_THRESHOLD;
		event32.name = "Output is no longer overloaded";
		event32.key = "eventName.OutputNoOverloaded";
		event32.shortCode = "OUTPUT_OVERLOAD";
		event32.description = "Output becomes normal and is no longer overloaded.";

		event32.relatedIds.add(Integer.valueOf(23));

		event32.restore = true;
		event32.restoreIds.add(23);

		eventsById[event32.eventId] = event32;

		EventDefinition event33 = new EventDefinition();
		event33.eventId = 25;
		event33.code = 25;
		event33.severity = 3;
		event33.category = EventCategory.MANAGEMENT;
		// EventSource.OTHER appears here for the first time, on a definition with no links. Such
		// entries still take their own slot and are still listed in the Vector.
		event33.source = EventSource.OTHER;
		event33.type = EventType2.CONFIG_CHANGE;
		event33.name = "A schedule has initiated";
		event33.key = "eventName.ScheduleInitiated";
		event33.shortCode = "SCHEDULE_EXPIRED";
		event33.description = "A schedule has initiated, the system have to be shutdown.";
		event33.shortDescription = "Schedule shutdown has being initiate.";
		event33.displayName = "description.shortName.ScheduleInitiated";
		eventsById[event33.eventId] = event33;

		EventDefinition event34 = new EventDefinition();
		event34.eventId = 26;
		event34.code = 26;
		event34.severity = 1;
		event34.category = EventCategory.POWER;
		event34.source = EventSource.UPS;
		event34.type = EventType2.CONFIG_CHANGE;
		event34.name = "UPS is faulty";
		event34.key = "eventName.UpsFaulty";
		event34.shortCode = "FAULT";
		event34.description = "UPS has malfunctioned and is not working normally.";
		event34.shortDescription = "Fault.";
		event34.displayName = "description.shortName.UpsFaulty";
		// Id 26 relates to its restore partner 27 and to ids 2 and 3. Id 27 restores only id 26.
		event34.relatedIds.add(27);
		event34.relatedIds.add(2);
		event34.relatedIds.add(3);
		eventsById[event34.eventId] = event34;

		EventDefinition event35 = new EventDefinition();
		event35.eventId = 27;
		event35.code = 27;
		event35.severity = 0;
		event35.category = EventCategory.POWER;
		event35.source = EventSource.UPS;
		event35.type = EventType2.CONFIG_CHANGE;
		event35.name = "UPS is no longer faulty";
		event35.key = "eventName.UpsNotFaulty";
		event35.shortCode = "FAULT";
		event35.description = "The UPS is no longer faulty and is working normally.";
		event35.relatedIds.add(26);
		event35.restore = true;
		event35.restoreIds.add(26);
		eventsById[event35.eventId] = event35;

		EventDefinition event36 = new EventDefinition();
		event36.eventId = 28;
		event36.code = 28;
		// Both sides of the 28 and 29 pair use severity 3, so severity does not tell a restore
		// entry from a condition. Only the restore flag set on id 29 marks it as the restoring
		// side.
		event36.severity = 3;
		event36.category = EventCategory.POWER;
		event36.source = EventSource.UPS;
		event36.type = EventType2.LOAD_THRESHOLD;
		event36.name = "Output voltage is being boosted";
		event36.key = "eventName.OutputVoltageBoosted";
		event36.shortCode = "BOOST_ACTIVE";
		event36.description = "Output voltage is being boosted from a lower level.";
		event36.relatedIds.add(29);
		eventsById[event36.eventId] = event36;

		EventDefinition event37 = new EventDefinition();
		event37.eventId = 29;
		event37.code = 29;
		event37.severity = 3;
		event37.category = EventCategory.POWER;
		event37.source = EventSource.UPS;
		event37.type = EventType2.LOAD_THRESHOLD;
		event37.name = "Output voltage is no longer being boosted";
		event37.key = "eventName.OutputVoltageNotBoosted";
		event37.shortCode = "BOOST_ACTIVE";
		event37.description = "Output voltage is normal and the boost will stop.";

		event37.relatedIds.add(28);
		event37.restore = true;
		event37.restoreIds.add(28);
		eventsById[event37.eventId] = event37;

		EventDefinition event38 = new EventDefinition();
		event38.eventId = 30;
		event38.code = 30;
		event38.severity = 3;
		event38.category = EventCategory.POWER;
		event38.source = EventSource.UPS;
		event38.type = EventType2.LOAD_THRESHOLD;
		event38.name = "Output voltage is being bucked";
		// shortCode is assigned before key in this block. Field order inside a block has no
		// effect, so either order gives the same definition.
		event38.shortCode = "BUCK_ACTIVE";
		event38.key = "eventName.OutputVoltageBucked";
		event38.description = "Output voltage is being bucked from a higher level.";
		event38.relatedIds.add(31);

		eventsById[event38.eventId] = event38;

		EventDefinition event39 = new EventDefinition();
		event39.eventId = 31;
		event39.code = 31;
		event39.severity = 3;
		event39.category = EventCategory.POWER;
		event39.source = EventSource.UPS;
		event39.type = EventType2.LOAD_THRESHOLD;
		event39.name = "Output voltage is no longer being bucked";
		event39.key = "eventName.OutputVoltageNotBucked";
		event39.shortCode = "BUCK_ACTIVE";
		event39.description = "Output voltage is normal and the buck will stop.";
		event39.relatedIds.add(30);

		event39.restore = true;
		event39.restoreIds.add(30);
		eventsById[event39.eventId] = event39;

		EventDefinition event40 = new EventDefinition();
		event40.eventId = 32;
		event40.code = 32;
		event40.severity = 1;
		event40.category = EventCategory.MANAGEMENT;
		event40.source = EventSource.UPS;
		event40.type = EventType2.LOAD_THRESHOLD;
		event40.name = "Available runtime is insufficient";
		event40.key = "eventName.AvailableRuntimeInsufficient";
		event40.shortCode = "RUNTIME_INSUFFICIENT";
		event40.description = "There is not sufficient runtime for a complete shutdown even if battery has fully recharged.";
		event40.shortDescription = "Available runtime is insufficient.";
		event40.displayName = "description.shortName.AvailableRuntimeIsInsufficient";

		// Id 32 relates to its partner 33 and to id 5. Id 33 lists both ids in relatedIds but
		// restores only id 32, so restoreIds can be a strict subset of relatedIds.
		event40.relatedIds.add(33);
		event40.relatedIds.add(Integer.valueOf(5));
		eventsById[event40.eventId] = event40;

		EventDefinition event41 = new EventDefinition();
		event41.eventId = 33;
		event41.code = 33;
		event41.severity = 0;
		event41.category = EventCategory.MANAGEMENT;
		event41.source = EventSource.UPS;
		event41.type = EventType2.LOAD_THRESHOLD;
		event41.name = "Available runtime become sufficient";
		event41.key = "eventName.AvailableRuntimeSufficient";
		event41.shortCode = "RUNTIME_INSUFFICIENT";
		event41.description = "Available runtime become sufficient to afford a complete shutdown.";

		event41.relatedIds.add(32);
		event41.relatedIds.add(5);

		event41.restore = true;
		event41.restoreIds.add(32);
		eventsById[event41.eventId] = event41;

		EventDefinition event42 = new EventDefinition();
		event42.eventId = 79;
		event42.code = 79;
		// Id 79 sets only category among the enum fields; source and type are not assigned. They
		// keep EventDefinition's starting values, so consumers reading those fields may see a
		// different value than on other entries.
		event42.severity = 0;
		event42.category = EventCategory.MANAGEMENT;
		event42.name = "Shutdown is canceled";
		event42.key = "eventName.ShutdownCanceled";
		event42.shortCode = "SHUTDOWN";
		event42.description = "Shutdown procedure is canceled by user.";

		event42.restore = true;
		// Id 79 restores ids 34 and 41, and both of those list 79 in their relatedIds, so the
		// shutdown pair is linked in both directions even though id 79 has no relatedIds of its
		// own.
		event42.restoreIds.add(34);
		event42.restoreIds.add(41);
		eventsById[event42.eventId] = event42;

		EventDefinition event43 = new EventDefinition();
		event43.eventId = 34;
		event43.code = 34;
		event43.severity = 0;
		event43.category = EventCategory.MANAGEMENT;
		event43.source = EventSource.UPS;
		event43.type = EventType2.CONFIG_CHANGE;
		event43.name = "Shutdown initiated";
		event43.key = "eventName.ShutdownInit";
		event43.shortCode = "SHUTDOWN";
		event43.description = "Shutdown process initiated.";
		event43.shortDescription = "Shutdown process initiated.";
		event43.displayName = "description.shortName.ShutdownInit";
		event43.relatedIds.add(Integer.valueOf(79));
		// relatedIds can contain the entry's own id: id 34 lists 34, and id 41 below lists 41.
		// Code that walks links from an entry should expect to meet that entry again.
		event43.relatedIds.add(Integer.valueOf(34));

		eventsById[event43.eventId] = event43;

		EventDefinition event44 = new EventDefinition();
		event44.eventId = 38;
		event44.code = 38;
		event44.severity = 0;
		event44.category = EventCategory.MANAGEMENT;
		event44.source = EventSource.UPS;
		event44.type = EventType2.LOAD_THRESHOLD;
		event44.name = "UPS is being monitored";
		event44.key = "eventName.UpsMonitored";
		event44.shortCode = "MONITORED";
		event44.description = "The UPS will start to be monitored.";
		// Id 38 links to id 39, but id 39 adds no link back and sets no restore flag.
		event44.relatedIds.add(Integer.valueOf(39));
		eventsById[event44.eventId] = event44;

		EventDefinition event45 = new EventDefinition();
		event45.eventId = 39;
		event45.code = 39;
		event45.severity = 0;
		event45.category = EventCategory.MANAGEMENT;
		event45.source = EventSource.UPS;
		event45.type = EventType2.LOAD_THRESHOLD;
		event45.name = "UPS monitoring is stopped";
		event45.key = "eventName.UpsNotMonitored";
		event45.shortCode = "MONITORED";
		event45.description = "The UPS monitoring is stopped.";

		eventsById[event45.eventId] = event45;

		EventDefinition event46 = new EventDefinition();
		event46.eventId = 40;
		event46.code = 40;
		event46.severity = 0;
		event46.category = EventCategory.MANAGEMENT;
		event46.source = EventSource.UPS;
		event46.type = EventType2.CONFIG_CHANGE;
		event46.name = "Battery has be replaced";
		event46.key = "eventName.BatteryHasReplaced";
		event46.shortCode = "BATTERY_REPLACED";
		event46.description = "The battery has be replaced.";
		event46.restore = true;
		// Id 40 is marked as a restore entry for id 11 while adding nothing to relatedIds.
		event46.restoreIds.add(11);
		eventsById[event46.eventId] = event46;

		EventDefinition event47 = new EventDefinition();
		event47.eventId = 41;
		event47.code = 41;
		event47.severity = 2;
		event47.category = EventCategory.MANAGEMENT;
		event47.source = EventSource.OTHER;
		event47.type = EventType2.CONFIG_CHANGE;
		event47.name = "The output power is going to stop soon";
		event47.key = "eventName.OutputPowerStopSoon";
		event47.shortCode = "OUTPUT_WILL_STOP";
		event47.description = "Output power will stop due to power event or user command.";
		event47.relatedIds.add(79);
		event47.relatedIds.add(41);
		eventsById[event47.eventId] = event47;

		EventDefinition event48 = new EventDefinition();
		event48.eventId = 42;
		event48.code = 42;
		event48.severity = 0;
		event48.category = EventCategory.MANAGEMENT;
		event48.source = EventSource.OTHER;
		event48.type = EventType2.CONFIG_CHANGE;
		event48.name = "Network communication established with Power Device";
		event48.key = "eventName.NetworkComEstablished";
		event48.shortCode = "COMMUNICATION_FAILURE";
		event48.description = "Communication with Power Device is established sucessfully.";

		event48.relatedIds.add(43);
		event48.restore = true;
		// Id 42 restores id 43 and also id 44, the lost-in-a-power-event entry. Id 44 points back
		// to 42 only through relatedIds.
		event48.restoreIds.add(43);
		event48.restoreIds.add(44);
		eventsById[event48.eventId] = event48;

		EventDefinition event49 = new EventDefinition();
		event49.eventId = 43;
		event49.code = 43;
		event49.severity = 1;
		event49.category = EventCategory.MANAGEMENT;
		event49.source = EventSource.OTHER;
		event49.type = EventType2.CONFIG_CHANGE;
		event49.name = "Cannot establish network communication with Power Device";
		event49.key = "eventName.CantEstablishNetworkCom";
		event49.shortCode = "COMMUNICATION_FAILURE";
		event49.description = "The communication with Power Device has been lost.";
		event49.relatedIds.add(42);
		// Id 43 relates to id 42 and to ids 104 to 107, so it connects the plain network entries
		// to the group of network entries defined much later. Those ids are stored in their own
		// blocks further down.
		event49.relatedIds.add(104);
		event49.relatedIds.add(106);
		event49.relatedIds.add(105);
		event49.relatedIds.add(107);
		eventsById[event49.eventId] = event49;

		EventDefinition event50 = new EventDefinition();
		event50.eventId = 44;
		event50.code = 44;
		event50.severity = 2;
		event50.category = EventCategory.POWER;
		event50.source = EventSource.OTHER;
		event50.type = EventType2.LOAD_THRESHOLD;
		event50.name = "Network communication lost with UPS in a power event";
		event50.key = "eventName.NetworkComLostInPowerEvent";
		event50.shortCode = "URGENT_COMMUNICATION_FAILURE";
		event50.description = "The communication with UPS has been lost after a power event occurred.";
		event50.relatedIds.add(42);
		eventsById[event50.eventId] = event50;

		EventDefinition event51 = new EventDefinition();
		event51.eventId = 45;
		event51.code = 45;
		event51.severity = 1;
		event51.category = EventCategory.POWER;
		// EventSource.PDU starts here. Ids 45 to 78 mostly form condition and restore pairs, with
		// the condition on the odd id and the restore on the following even id.
		event51.source = EventSource.PDU;
		event51.type = EventType2.LOAD_THRESHOLD;
		event51.name = "A bank or phase is low load";
		event51.key = "eventName.BankPhaseLowLoad";
		event51.shortCode = "BANK_PHASE_LOW_LOAD";
		event51.description = "A bank or phase on the PDU has violated the low load threshold.";
		// Ids 45 and 46 show the PDU pair pattern: severity 1 on the condition, severity 0 and
		// restore true on the clearing entry, each naming the other.
		event51.relatedIds.add(46);
		eventsById[event51.eventId] = event51;

		EventDefinition event52 = new EventDefinition();
		event52.eventId = 46;
		event52.code = 46;
		event52.severity = 0;
		event52.category = EventCategory.POWER;
		event52.source = EventSource.PDU;
		event52.type = EventType2.LOAD_THRESHOLD;
		event52.name = "Low load on a bank or phase is cleared";
		event52.key = "eventName.LowLoadBankPhaseCleared";
		event52.shortCode = "BANK_PHASE_LOW_LOAD";
		event52.description = "The bank or phase low load condition on a PDU has been cleared.";
		event52.relatedIds.add(45);
		event52.restore = true;
		event52.restoreIds.add(45);
		eventsById[event52.eventId] = event52;

		EventDefinition event53 = new EventDefinition();
		event53.eventId = 47;
		event53.code = 47;
		event53.severity = 1;
		event53.category = EventCategory.POWER;
		event53.source = EventSource.PDU;
		event53.type = EventType2.LOAD_THRESHOLD;
		event53.name = "A bank or phase is near overload";
		event53.key = "eventName.BankPhaseNearOverload";
		event53.shortCode = "BANK_PHASE_NEVER_OVERLOAD";
		event53.description = "A bank or phase of the PDU is near an overload condition.";
		event53.relatedIds.add(48);
		eventsById[event53.eventId] = event53;

		EventDefinition event54 = new EventDefinition();
		event54.eventId = 48;
		event54.code = 48;
		event54.severity = 0;
		event54.category = EventCategory.POWER;
		event54.source = EventSource.PDU;
		event54.type = EventType2.LOAD_THRESHOLD;
		event54.name = "Near overload condition on a bank or phase is cleared";
		event54.key = "eventName.BankNearOverloadPhasecleared";
		event54.shortCode = "BANK_PHASE_NEVER_OVERLOAD";
		event54.description = "The bank or phase near overload condition on a PDU has been cleared.";
		event54.relatedIds.add(47);
		event54.restore = true;
		event54.restoreIds.add(47);
		eventsById[event54.eventId] = event54;

		EventDefinition event55 = new EventDefinition();
		event55.eventId = 49;
		event55.code = 49;
		event55.severity = 2;
		event55.category = EventCategory.POWER;
		event55.source = EventSource.PDU;
		event55.type = EventType2.LOAD_THRESHOLD;
		event55.name = "A bank or phase is overload";
		event55.key = "eventName.BankPhaseIsOverload";
		event55.shortCode = "BANK_PHASE_OVERLOAD";
		event55.description = "A bank or phase of the PDU is in an overload condition.";
		event55.relatedIds.add(50);
		eventsById[event55.eventId] = event55;

		EventDefinition event56 = new EventDefinition();
		event56.eventId = 50;
		event56.code = 50;
		event56.severity = 0;
		event56.category = EventCategory.POWER;
		event56.source = EventSource.PDU;
		event56.type = EventType2.LOAD_THRESHOLD;
		event56.name = "Overload condition on the bank or phase is cleared";
		event56.key = "eventName.BankIsOverloadPhasecleared";
		event56.shortCode = "BANK_PHASE_OVERLOAD";
		event56.description = "The bank or phase overload condition on a PDU has been cleared.";
		event56.relatedIds.add(49);
		event56.restore = true;
		event56.restoreIds.add(49);
		eventsById[event56.eventId] = event56;

		EventDefinition event57 = new EventDefinition();
		event57.eventId = 51;
		event57.code = 51;
		event57.severity = 0;
		event57.category = EventCategory.MANAGEMENT;
		event57.source = EventSource.PDU;
		event57.type = EventType2.CONFIG_CHANGE;
		event57.name = "Communication with a PDU has been established";
		event57.key = "eventName.CommWithPduEstablished";
		event57.shortCode = "RPDU_LOST";
		event57.description = "Communication with a PDU has been established.";
		event57.relatedIds.add(52);
		event57.restore = true;
		// Here the pair runs the other way: id 51, the established entry, is the restore side, and
		// id 52, the lost entry, is the condition it restores. Which id is smaller does not decide
		// which side restores.
		event57.restoreIds.add(52);
		eventsById[event57.eventId] = event57;

		EventDefinition event58 = new EventDefinition();
		event58.eventId = 52;
		event58.code = 52;
		event58.severity = 2;
		event58.category = EventCategory.MANAGEMENT;
		event58.source = EventSource.PDU;
		event58.type = EventType2.CONFIG_CHANGE;
		event58.name = "Communication with a PDU has been lost";
		event58.key = "eventName.CommWithPduLost";
		event58.shortCode = "RPDU_LOST";
		event58.description = "Communication with a PDU has been lost.";
		event58.relatedIds.add(51);
		eventsById[event58.eventId] = event58;

		EventDefinition event59 = new EventDefinition();
		event59.eventId = 53;
		event59.code = 53;
		event59.severity = 0;
		event59.category = EventCategory.MANAGEMENT;
		event59.source = EventSource.PDU;
		// EventType2.OUTLET_CONTROL is used here. Ids 53 and 54 name each other in relatedIds, but
		// neither is marked as a restore entry.
		event59.type = EventType2.OUTLET_CONTROL;
		event59.name = "An outlet on a PDU has turned on";
		event59.shortCode = "RPDU_OUTLET";
		event59.key = "eventName.PduOutletTurnedOn";
		event59.description = "An outlet on a PDU has turned on.";
		event59.relatedIds.add(54);
		eventsById[event59.eventId] = event59;

		EventDefinition event60 = new EventDefinition();
		event60.eventId = 54;
		event60.code = 54;
		event60.severity = 0;
		event60.category = EventCategory.MANAGEMENT;
		event60.source = EventSource.PDU;
		event60.type = EventType2.OUTLET_CONTROL;
		event60.name = "An outlet on a PDU has turned off";
		event60.key = "eventName.PduOutletTurnedOff";
		event60.shortCode = "RPDU_OUTLET";
		event60.description = "An outlet on a PDU has turned off.";
		event60.relatedIds.add(53);
		eventsById[event60.eventId] = event60;

		EventDefinition event61 = new EventDefinition();
		event61.eventId = 55;
		event61.code = 55;
		event61.severity = 0;
		event61.category = EventCategory.MANAGEMENT;
		event61.source = EventSource.PDU;
		event61.type = EventType2.CONFIG_CHANGE;
		event61.name = "A device configuration change has been made";
		event61.key = "eventName.DeviceConfigurationChange";
		event61.shortCode = "DEVICE_CONFIG_CHANGE";
		event61.description = "A device configuration change has been made on a PDU.";
		// Ids 55 and 56 carry no links at all and stand alone in the registry.
		eventsById[event61.eventId] = event61;

		EventDefinition event62 = new EventDefinition();
		event62.eventId = 56;
		event62.code = 56;
		event62.severity = 0;
		event62.category = EventCategory.MANAGEMENT;
		event62.source = EventSource.PDU;
		event62.type = EventType2.CONFIG_CHANGE;
		event62.name = "An outlet configuration change has been made";
		event62.key = "eventName.OutletConfigurationChange";
		event62.shortCode = "OUTLET_CONFIG_CHANGE";
		event62.description = "An outlet configuration change has been made on a PDU.";
		eventsById[event62.eventId] = event62;

		EventDefinition event63 = new EventDefinition();
		event63.eventId = 57;
		event63.code = 57;
		event63.severity = 0;
		event63.category = EventCategory.POWER;
		event63.source = EventSource.PDU;
		event63.type = EventType2.LOAD_THRESHOLD;
		event63.name = "Input is low load";
		event63.key = "eventName.InputLowLoad";
		event63.shortCode = "RPDU_LOW_LOAD";
		event63.description = "A PDU has violated the low load threshold.";
		event63.shortDescription = "Input is low load.";
		event63.displayName = "description.shortName.InputLowLoad";
		event63.relatedIds.add(58);
		eventsById[event63.eventId] = event63;

		EventDefinition event64 = new EventDefinition();
		event64.eventId = 58;
		event64.code = 58;
		event64.severity = 0;
		event64.category = EventCategory.POWER;
		event64.source = EventSource.PDU;
		event64.type = EventType2.LOAD_THRESHOLD;
		event64.name = "Input low load condition is cleared";
		event64.key = "eventName.InputLowLoadCleared";
		event64.shortCode = "RPDU_LOW_LOAD";
		event64.description = "The low load condition on a PDU has been cleared.";
		event64.relatedIds.add(57);
		event64.restore = true;
		event64.restoreIds.add(57);
		eventsById[event64.eventId] = event64;

		EventDefinition event65 = new EventDefinition();
		event65.eventId = 59;
		event65.code = 59;
		event65.severity = 1;
		event65.category = EventCategory.POWER;
		event65.source = EventSource.PDU;
		event65.type = EventType2.LOAD_THRESHOLD;
		event65.name = "Input is near overload";
		event65.key = "eventName.InputNearOverload";
		event65.shortCode = "INPUT_NEAR_OVERLOAD";
		event65.description = "A PDU is near an overload condition.";
		event65.shortDescription = "Input is near overload.";
		event65.displayName = "description.shortName.InputNearOverload";
		event65.relatedIds.add(60);
		eventsById[event65.eventId] = event65;

		EventDefinition event66 = new EventDefinition();
		event66.eventId = 60;
		event66.code = 60;
		event66.severity = 0;
		event66.category = EventCategory.POWER;
		event66.source = EventSource.PDU;
		event66.type = EventType2.LOAD_THRESHOLD;
		event66.name = "Input is no longer near overload";
		event66.key = "eventName.InputNotNearOverload";
		event66.shortCode = "INPUT_NEAR_OVERLOAD";
		event66.description = "The near overload condition on a PDU has been cleared.";
		event66.relatedIds.add(59);
		event66.restore = true;
		event66.restoreIds.add(59);
		eventsById[event66.eventId] = event66;

		EventDefinition event67 = new EventDefinition();
		event67.eventId = 61;
		event67.code = 61;
		event67.severity = 1;
		event67.category = EventCategory.POWER;
		event67.source = EventSource.PDU;
		event67.type = EventType2.LOAD_THRESHOLD;
		event67.name = "Input is overload";
		event67.key = "eventName.InputIsOverload";
		event67.shortCode = "INPUT_OVERLOAD";
		event67.description = "A PDU is in an overload condition.";
		event67.shortDescription = "Input is overload.";
		event67.displayName = "description.shortName.InputIsOverload";
		event67.relatedIds.add(62);
		eventsById[event67.eventId] = event67;

		EventDefinition event68 = new EventDefinition();
		event68.eventId = 62;
		event68.code = 62;
		event68.severity = 0;
		event68.category = EventCategory.POWER;
		event68.source = EventSource.PDU;
		event68.type = EventType2.LOAD_THRESHOLD;
		event68.name = "Input overload condition is cleared";
		event68.key = "eventName.InputOverloadCleared";
		event68.shortCode = "INPUT_OVERLOAD";
		event68.description = "The overload condition on a PDU has been cleared.";
		event68.relatedIds.add(61);
		event68.restore = true;
		event68.restoreIds.add(61);
		eventsById[event68.eventId] = event68;

		EventDefinition event69 = new EventDefinition();
		event69.eventId = 63;
		event69.code = 63;
		event69.severity = 2;
		event69.category = EventCategory.POWER;
		event69.source = EventSource.PDU;
		event69.type = EventType2.LOAD_THRESHOLD;
		event69.name = "Power Supply 1 on PDU is FAIL";
		event69.key = "eventName.PowerSupply1OnPduFail";
		event69.shortCode = "POWER_SUPPLY1";
		event69.description = "Power Supply 1 on PDU is in FAIL state.";
		// Ids 63 to 66 are two pairs with separate shortCodes, POWER_SUPPLY1 and POWER_SUPPLY2, so
		// each restore entry restores only its own supply's failure.
		event69.relatedIds.add(64);
		eventsById[event69.eventId] = event69;

		EventDefinition event70 = new EventDefinition();
		event70.eventId = 64;
		event70.code = 64;
		event70.severity = 0;
		event70.category = EventCategory.POWER;
		event70.source = EventSource.PDU;
		event70.type = EventType2.LOAD_THRESHOLD;
		event70.name = "Power Supply 1 on PDU is operating normally";
		event70.key = "eventName.PowerSupply1OnNormally";
		event70.shortCode = "POWER_SUPPLY1";
		event70.description = "Power Supply 1 on PDU is operating normally.";
		event70.relatedIds.add(63);
		event70.restore = true;
		event70.restoreIds.add(63);
		eventsById[event70.eventId] = event70;

		EventDefinition event71 = new EventDefinition();
		event71.eventId = 65;
		event71.code = 65;
		event71.severity = 2;
		event71.category = EventCategory.POWER;
		event71.source = EventSource.PDU;
		event71.type = EventType2.LOAD_THRESHOLD;
		event71.name = "Power Supply 2 on PDU is FAIL";
		event71.key = "eventName.PowerSupply2OnPduFail";
		event71.shortCode = "POWER_SUPPLY2";
		event71.description = "Power Supply 2 on PDU is in FAIL state.";
		event71.relatedIds.add(66);
		eventsById[event71.eventId] = event71;

		EventDefinition event72 = new EventDefinition();
		event72.eventId = 66;
		event72.code = 66;
		event72.severity = 0;
		event72.category = EventCategory.POWER;
		event72.source = EventSource.PDU;
		event72.type = EventType2.LOAD_THRESHOLD;
		event72.name = "Power Supply 2 on PDU is operating normally";
		event72.key = "eventName.PowerSupply2OnNormally";
		event72.shortCode = "POWER_SUPPLY2";
		event72.description = "Power Supply 2 on PDU is operating normally.";
		event72.relatedIds.add(65);
		event72.restore = true;
		event72.restoreIds.add(65);
		eventsById[event72.eventId] = event72;

		EventDefinition event73 = new EventDefinition();
		event73.eventId = 67;
		event73.code = 67;
		event73.severity = 0;
		event73.category = EventCategory.MANAGEMENT;
		event73.source = EventSource.PDU;
		event73.type = EventType2.CONFIG_CHANGE;
		event73.name = "A phase configuration change has been made";
		event73.key = "eventName.phaseConfigurationChange";
		event73.shortCode = "PHASE_CONFIG_CHANGE";
		event73.description = "A phase configuration change has been made on a PDU.";
		// Ids 67 and 68 carry no links and no restore flag.
		eventsById[event73.eventId] = event73;

		EventDefinition event74 = new EventDefinition();
		event74.eventId = 68;
		event74.code = 68;
		event74.severity = 0;
		event74.category = EventCategory.MANAGEMENT;
		event74.source = EventSource.PDU;
		event74.type = EventType2.CONFIG_CHANGE;
		event74.name = "An outlet control has been canceled";
		event74.key = "eventName.outletControlCanceled";
		event74.shortCode = "CANCEL_PENDING_COMMAND";
		event74.description = "A cancel pending command has been made on a PDU.";
		eventsById[event74.eventId] = event74;

		EventDefinition event75 = new EventDefinition();
		event75.eventId = 69;
		event75.code = 69;
		event75.severity = 1;
		event75.category = EventCategory.POWER;
		event75.source = EventSource.PDU;
		event75.type = EventType2.LOAD_THRESHOLD;
		event75.name = "A PDU outlet is low load";
		event75.key = "eventName.PduOutletLowLoad";
		event75.shortCode = "RPDU_OUTLET_LOW_LOAD";
		event75.description = "A PDU has violated the outlet low load threshold.";
		event75.shortDescription = "A PDU outlet is low load.";
		event75.displayName = "description.shortName.PduOutletLowLoad";
		event75.relatedIds.add(70);
		eventsById[event75.eventId] = event75;

		EventDefinition event76 = new EventDefinition();
		event76.eventId = 70;
		event76.code = 70;
		event76.severity = 0;
		event76.category = EventCategory.POWER;
		event76.source = EventSource.PDU;
		event76.type = EventType2.LOAD_THRESHOLD;
		event76.name = "Outlet low load on a PDU is cleared";
		event76.key = "eventName.PduOutletLowLoadCleared";
		event76.shortCode = "RPDU_OUTLET_LOW_LOAD";
		event76.description = "The outlet low load condition on a PDU has been cleared.";
		event76.relatedIds.add(69);
		event76.restore = true;
		event76.restoreIds.add(69);
		eventsById[event76.eventId] = event76;

		EventDefinition event77 = new EventDefinition();
		event77.eventId = 71;
		event77.code = 71;
		event77.severity = 1;
		event77.category = EventCategory.POWER;
		event77.source = EventSource.PDU;
		event77.type = EventType2.LOAD_THRESHOLD;
		event77.name = "A PDU outlet is near overload";
		event77.key = "eventName.PduOutletNearOverload";
		event77.shortCode = "RPDU_OUTLET_NEAR_OVERLOAD";
		event77.description = "A PDU is near an outlet overload condition.";
		event77.shortDescription = "A PDU outlet is near overload.";
		event77.displayName = "description.shortName.PduOutletNearOverload";
		event77.relatedIds.add(72);
		eventsById[event77.eventId] = event77;

		EventDefinition event78 = new EventDefinition();
		event78.eventId = 72;
		event78.code = 72;
		event78.severity = 0;
		event78.category = EventCategory.POWER;
		event78.source = EventSource.PDU;
		event78.type = EventType2.LOAD_THRESHOLD;
		event78.name = "Outlet near overload on a PDU is cleared";
		event78.key = "eventName.PduOutletNearOverloadCleared";
		event78.shortCode = "RPDU_OUTLET_NEAR_OVERLOAD";
		event78.description = "The outlet near overload condition on a PDU has been cleared.";
		event78.relatedIds.add(71);
		event78.restore = true;
		event78.restoreIds.add(71);
		eventsById[event78.eventId] = event78;

		EventDefinition event79 = new EventDefinition();
		event79.eventId = 73;
		event79.code = 73;
		event79.severity = 2;
		event79.category = EventCategory.POWER;
		event79.source = EventSource.PDU;
		event79.type = EventType2.LOAD_THRESHOLD;
		event79.name = "A PDU outlet is overload";
		event79.key = "eventName.PduOutletIsOverload";
		event79.shortCode = "RPDU_OUTLET_OVERLOAD";
		event79.description = "A PDU is in an outlet overload condition.";
		event79.shortDescription = "A PDU outlet is overload.";
		event79.displayName = "description.shortName.PduOutletIsOverload";
		event79.relatedIds.add(74);
		eventsById[event79.eventId] = event79;

		EventDefinition event80 = new EventDefinition();
		event80.eventId = 74;
		event80.code = 74;
		event80.severity = 0;
		event80.category = EventCategory.POWER;
		event80.source = EventSource.PDU;
		event80.type = EventType2.LOAD_THRESHOLD;
		event80.name = "Outlet overload condition on a PDU is cleared";
		event80.key = "eventName.PduOutletIsOverloadCleared";
		event80.shortCode = "RPDU_OUTLET_OVERLOAD";
		event80.description = "The outlet overload condition on a PDU has been cleared.";
		event80.relatedIds.add(73);
		event80.restore = true;
		event80.restoreIds.add(73);
		eventsById[event80.eventId] = event80;

		EventDefinition event81 = new EventDefinition();
		event81.eventId = 75;
		event81.code = 75;
		event81.severity = 0;
		event81.category = EventCategory.POWER;
		event81.source = EventSource.PDU;
		event81.type = EventType2.OUTLET_CONTROL;
		event81.name = "An outlet on a PDU has been assigned to turn on";
		event81.key = "eventName.PduOutletAssignedTurnOn";
		event81.shortCode = "EPDU_DELAY_OUTLET";
		event81.description = "An outlet on a PDU has been assigned to turn on.";
		// Id 75 relates to both ids 76 and 77, and each of those names only id 75 back. None of
		// the three is a restore entry, so this group is linked only through relatedIds.
		event81.relatedIds.add(76);
		event81.relatedIds.add(77);
		eventsById[event81.eventId] = event81;

		EventDefinition event82 = new EventDefinition();
		event82.eventId = 76;
		event82.code = 76;
		event82.severity = 2;
		event82.category = EventCategory.POWER;
		event82.source = EventSource.PDU;
		event82.type = EventType2.OUTLET_CONTROL;
		event82.name = "An outlet on a PDU has been assigned to turn off";
		event82.key = "eventName.PduOutletAssignedTurnOff";
		event82.shortCode = "EPDU_DELAY_OUTLET";
		event82.description = "An outlet on a PDU has been assigned to turn off.";
		event82.relatedIds.add(75);
		eventsById[event82.eventId] = event82;

		EventDefinition event83 = new EventDefinition();
		event83.eventId = 77;
		event83.code = 77;
		event83.severity = 2;
		event83.category = EventCategory.POWER;
		event83.source = EventSource.PDU;
		event83.type = EventType2.OUTLET_CONTROL;
		event83.name = "An outlet on a PDU has been assigned to reboot";
		event83.key = "eventName.PduOutletAssignedReboot";
		event83.shortCode = "EPDU_DELAY_OUTLET_REBOOT";
		event83.description = "An outlet on a PDU has been assigned to reboot.";
		event83.relatedIds.add(75);
		eventsById[event83.eventId] = event83;

		EventDefinition event84 = new EventDefinition();
		event84.eventId = 78;
		event84.code = 78;
		event84.severity = 1;
		event84.category = EventCategory.MANAGEMENT;
		event84.source = EventSource.PDU;
		event84.type = EventType2.OUTLET_CONTROL;
		event84.name = "Shutdown time is insufficient";
		event84.key = "eventName.ShutdownTimeInsufficient";
		event84.shortCode = "SHUTDOWN_TIME_INSUFFICIENT";
		event84.description = "System shutdown time is insufficient.";
		// Id 78 relates to id 103, which is built in the very next block instead of after id 102.
		// Defining the two together keeps a pair readable without affecting where either is
		// stored.
		event84.relatedIds.add(103);
		eventsById[event84.eventId] = event84;

		EventDefinition event85 = new EventDefinition();
		event85.eventId = 103;
		event85.code = 103;
		event85.severity = 0;
		event85.category = EventCategory.MANAGEMENT;
		event85.source = EventSource.PDU;
		event85.type = EventType2.OUTLET_CONTROL;
		event85.name = "Shutdown time is sufficient";
		event85.key = "eventName.ShutdownTimeInsufficientRestore";
		event85.shortCode = "SHUTDOWN_TIME_INSUFFICIENT";
		event85.description = "System shutdown time is sufficient.";
		event85.relatedIds.add(78);
		event85.restore = true;
		event85.restoreIds.add(78);
		eventsById[event85.eventId] = event85;

		EventDefinition event86 = new EventDefinition();
		event86.eventId = 80;
		event86.code = 80;
		event86.severity = 0;
		event86.category = EventCategory.POWER;
		event86.source = EventSource.UPS;
		event86.type = EventType2.CONFIG_CHANGE;
		event86.name = "Battery is fully charged";
		event86.key = "eventName.BatteryFullyCharged";
		event86.shortCode = "BATTERY_FULL";
		event86.description = "Battery has fully charged. The capacity of battery is full.";
		event86.shortDescription = "Battery has charged fully.";
		event86.displayName = "description.shortName.BatteryFullyCharged";
		// Id 80 relates to id 7, but id 7 lists only id 8, so this link is one-directional.
		event86.relatedIds.add(7);
		eventsById[event86.eventId] = event86;

		EventDefinition event87 = new EventDefinition();
		event87.eventId = 81;
		event87.code = 81;
		event87.severity = 2;
		event87.category = EventCategory.POWER;
		event87.source = EventSource.UPS;
		event87.type = EventType2.LOAD_THRESHOLD;
		event87.name = "Remaining runtime will be exhausted";
		event87.key = "eventName.RemainingRuntimeExhausted";
		event87.shortCode = "RUNTIME_WILL_EXHAUST";
		event87.description = "Remaining runtime will be exhausted and is not sufficient for a complete shutdown.";
		event87.shortDescription = "Remaining runtime is shortage.";
		event87.displayName = "description.shortName.RemainingRuntimeExhausted";
		// Id 81 relates to id 6 and to its restore partner 82. Id 82 lists both ids in relatedIds
		// but restores only id 81.
		event87.relatedIds.add(6);
		event87.relatedIds.add(82);
		eventsById[event87.eventId] = event87;

		EventDefinition event88 = new EventDefinition();
		event88.eventId = 82;
		event88.code = 82;
		event88.severity = 0;
		event88.category = EventCategory.POWER;
		event88.source = EventSource.UPS;
		event88.type = EventType2.LOAD_THRESHOLD;
		event88.name = "Remaining runtime is no longer exhausted";
		event88.key = "eventName.RemainingRuntimeNotExhausted";
		event88.shortCode = "RUNTIME_WILL_EXHAUST";
		event88.description = "Remaining runtime is no longer exhausted and can afford a complete shutdown.";
		event88.relatedIds.add(81);
		event88.relatedIds.add(6);
		event88.restore = true;
		event88.restoreIds.add(81);
		eventsById[event88.eventId] = event88;

		EventDefinition event89 = new EventDefinition();
		event89.eventId = 83;
		event89.code = 83;
		event89.severity = 1;
		event89.category = EventCategory.POWER;
		event89.source = EventSource.UPS;
		event89.type = EventType2.LOAD_THRESHOLD;
		event89.name = "Output is off";
		event89.key = "eventName.OutputIsOff";
		event89.shortCode = "OUTPUT_OFF";
		event89.description = "The output power is off.";
		event89.shortDescription = "Output is off.";
		event89.displayName = "description.shortName.OutputIsOff";

		event89.relatedIds.add(Integer.valueOf(84));
		eventsById[event89.eventId] = event89;

		EventDefinition event90 = new EventDefinition();
		event90.eventId = 84;
		event90.code = 84;
		event90.severity = 0;
		event90.category = EventCategory.POWER;
		event90.source = EventSource.UPS;
		event90.type = EventType2.LOAD_THRESHOLD;
		event90.name = "Output is off restore";
		event90.key = "eventName.OutputOffRestore";
		event90.shortCode = "OUTPUT_OFF";
		event90.description = "The output power is normal.";

		event90.relatedIds.add(Integer.valueOf(83));
		event90.restore = true;
		event90.restoreIds.add(Integer.valueOf(83));
		eventsById[event90.eventId] = event90;

		EventDefinition event91 = new EventDefinition();
		event91.eventId = 85;
		event91.code = 85;
		event91.severity = 2;
		event91.category = EventCategory.POWER;
		event91.source = EventSource.UPS;
		event91.type = EventType2.CONFIG_CHANGE;
		event91.name = "System is overheated";
		event91.key = "eventName.SystemIsOverheated";
		event91.shortCode = "SYSTEM_OVERHEAT";
		event91.description = "System temperature is overheated.";
		event91.shortDescription = "Overheat.";
		event91.displayName = "description.shortName.SystemIsOverheated";
		event91.relatedIds.add(Integer.valueOf(86));
		event91.relatedIds.add(Integer.valueOf(2));
		// Id 85 adds ids 2 and 3 after its partner 86, the same shape used by ids 21, 26 and 91.
		event91.relatedIds.add(Integer.valueOf(3));
		eventsById[event91.eventId] = event91;

		EventDefinition event92 = new EventDefinition();
		event92.eventId = 86;
		event92.code = 86;
		event92.severity = 0;
		event92.category = EventCategory.POWER;
		event92.source = EventSource.UPS;
		event92.type = EventType2.CONFIG_CHANGE;
		event92.name = "System is overheated restore";
		event92.key = "eventName.SystemIsOverheatedRestore";
		event92.shortCode = "SYSTEM_OVERHEAT";
		event92.description = "System temperature is normal.";

		event92.relatedIds.add(Integer.valueOf(85));

		event92.restore = true;
		event92.restoreIds.add(Integer.valueOf(85));
		eventsById[event92.eventId] = event92;

		EventDefinition event93 = new EventDefinition();
		event93.eventId = 87;
		event93.code = 87;
		event93.severity = 2;
		event93.category = EventCategory.POWER;
		event93.source = EventSource.UPS;
		event93.type = EventType2.CONFIG_CHANGE;
		event93.name = "Network communication lost";
		event93.key = "eventName.NetworkComUntouched";
		event93.shortCode = "NETWORK_UNTOUCHED";
		event93.description = "Network communication with center has been lost.";
		event93.shortDescription = "Network communication has failed.";
		event93.displayName = "description.shortName.NetworkComUntouched";
		event93.relatedIds.add(Integer.valueOf(88));
		eventsById[event93.eventId] = event93;

		EventDefinition event94 = new EventDefinition();
		event94.eventId = 88;
		event94.code = 88;
		event94.severity = 0;
		event94.category = EventCategory.POWER;
		event94.source = EventSource.UPS;
		event94.type = EventType2.LOAD_THRESHOLD;
		event94.name = "Network communication is restored";
		event94.key = "eventName.NetworkComUntouchedRestore";
		event94.shortCode = "NETWORK_UNTOUCHED";
		event94.description = "Network communication with center is successful.";

		event94.relatedIds.add(Integer.valueOf(87));
		event94.restore = true;
		event94.restoreIds.add(Integer.valueOf(87));
		// Id 88 restores id 87 and also id 108, and id 108 names only id 88 in relatedIds.
		event94.restoreIds.add(Integer.valueOf(108));
		eventsById[event94.eventId] = event94;

		EventDefinition event95 = new EventDefinition();
		event95.eventId = 89;
		event95.code = 89;
		event95.severity = 0;
		event95.category = EventCategory.POWER;
		event95.source = EventSource.UPS;
		event95.type = EventType2.LOAD_THRESHOLD;
		event95.name = "Output is no load";
		event95.key = "eventName.OutputNoLoad";
		event95.shortCode = "OUTPUT_NO_LOAD";
		event95.description = "Output become no load.";
		event95.shortDescription = "No load output.";
		event95.displayName = "description.shortName.OutputNoLoad";

		event95.relatedIds.add(Integer.valueOf(90));
		eventsById[event95.eventId] = event95;

		EventDefinition event96 = new EventDefinition();
		event96.eventId = 90;
		event96.code = 90;
		event96.severity = 0;
		event96.category = EventCategory.POWER;
		event96.source = EventSource.UPS;
		event96.type = EventType2.LOAD_THRESHOLD;
		event96.name = "output become no load restore";
		event96.key = "eventName.OutputNoLoadRestore";
		event96.shortCode = "OUTPUT_NO_LOAD";
		event96.description = "Output becomes normal.";

		event96.relatedIds.add(Integer.valueOf(89));
		event96.restore = true;
		event96.restoreIds.add(Integer.valueOf(89));
		eventsById[event96.eventId] = event96;

		EventDefinition event97 = new EventDefinition();
		event97.eventId = 93;
		event97.code = 93;
		event97.severity = 0;
		event97.category = EventCategory.MANAGEMENT;
		event97.source = EventSource.UPS;
		event97.type = EventType2.OUTLET_CONTROL;
		event97.name = "An outlet on a UPS has turned on";
		event97.key = "eventName.OutletOnUpsTurnedOn";
		// BANK_OUTLET uses UPS as the source with the OUTLET_CONTROL type, and the pair 93 and 94
		// is linked both ways without a restore flag, like the PDU outlet pair 53 and 54.
		event97.shortCode = "BANK_OUTLET";
		event97.description = "An outlet on a UPS has turned on.";
		event97.relatedIds.add(94);
		eventsById[event97.eventId] = event97;

		EventDefinition event98 = new EventDefinition();
		event98.eventId = 94;
		event98.code = 94;
		event98.severity = 0;
		event98.category = EventCategory.MANAGEMENT;
		event98.source = EventSource.UPS;
		event98.type = EventType2.OUTLET_CONTROL;
		event98.name = "An outlet on a UPS has turned off";
		event98.key = "eventName.OutletOnUpsTurnedOff";
		event98.shortCode = "BANK_OUTLET";
		event98.description = "An outlet on a UPS has turned off.";
		event98.relatedIds.add(93);
		eventsById[event98.eventId] = event98;

		EventDefinition event99 = new EventDefinition();
		event99.eventId = 95;
		event99.code = 95;
		event99.severity = 0;
		event99.category = EventCategory.POWER;
		event99.source = EventSource.PDU;
		event99.type = EventType2.LOAD_THRESHOLD;
		event99.name = "Output is no load";
		event99.key = "eventName.BankOutputNoLoad";
		event99.shortCode = "BANK_OUTPUT_NO_LOAD";
		event99.description = "bank becomes no load.";
		event99.shortDescription = "The bank becomes no load.";
		event99.displayName = "description.shortName.BankOutputNoLoad";

		event99.relatedIds.add(Integer.valueOf(96));
		eventsById[event99.eventId] = event99;

		EventDefinition event100 = new EventDefinition();
		event100.eventId = 96;
		event100.code = 96;
		event100.severity = 0;
		event100.category = EventCategory.POWER;
		event100.source = EventSource.PDU;
		event100.type = EventType2.LOAD_THRESHOLD;
		event100.name = "bank become no load restore";
		event100.key = "eventName.BankOutputNoLoadRestore";
		event100.shortCode = "BANK_OUTPUT_NO_LOAD";
		event100.description = "The bank becomes normal.";

		event100.relatedIds.add(Integer.valueOf(95));
		event100.restore = true;
		event100.restoreIds.add(Integer.valueOf(95));
		eventsById[event100.eventId] = event100;

		EventDefinition event101 = new EventDefinition();
		event101.eventId = 99;
		// Id 99 uses code 117 with a matching altCode, a value also used as eventId 117 and as the
		// code of id 119. Its partner id 100 uses code 118 in the same way.
		event101.code = 117;
		event101.altCode = 117;
		event101.severity = 0;
		event101.category = EventCategory.POWER;
		event101.source = EventSource.UPS;
		event101.type = EventType2.LOAD_THRESHOLD;
		event101.name = "Site wiring fault";
		event101.key = "eventName.SiteWiringFault";
		event101.shortCode = "WIRING_FAULT";
		event101.description = "The site wiring fault function is enabled and a site wiring fault is present.";
		event101.shortDescription = "Site wiring fault.";
		event101.displayName = "description.shortName.SiteWiringFault";
		event101.relatedIds.add(Integer.valueOf(100));
		event101.relatedIds.add(Integer.valueOf(2));
		event101.relatedIds.add(Integer.valueOf(3));
		eventsById[event101.eventId] = event101;

		EventDefinition event102 = new EventDefinition();
		event102.eventId = 100;
		event102.code = 118;
		event102.altCode = 118;
		event102.severity = 0;
		event102.category = EventCategory.POWER;
		event102.source = EventSource.UPS;
		event102.type = EventType2.LOAD_THRESHOLD;
		event102.name = "Site wiring has restored normal.";
		event102.key = "eventName.SiteWiringFaultRestored";
		event102.shortCode = "WIRING_FAULT";
		event102.description = "The UPS has no wiring fault and the site wiring is normal.";

		event102.relatedIds.add(99);
		event102.restore = true;
		event102.restoreIds.add(99);
		eventsById[event102.eventId] = event102;

		EventDefinition event103 = new EventDefinition();
		event103.eventId = 101;
		event103.code = 101;
		event103.severity = 3;
		event103.category = EventCategory.POWER;
		event103.source = EventSource.UPS;
		event103.type = EventType2.LOAD_THRESHOLD;
		event103.name = "Enters ECO mode";
		event103.key = "eventName.EntersEcoMode";
		event103.shortCode = "ECO_MODE";
		event103.description = "The UPS is in ECO mode.";
		event103.shortDescription = "Enters ECO mode.";
		event103.displayName = "description.shortName.EntersEcoMode";
		// Ids 101 and 102 both use severity 3, and only id 102 sets restore.
		event103.relatedIds.add(102);
		eventsById[event103.eventId] = event103;

		EventDefinition event104 = new EventDefinition();
		event104.eventId = 102;
		event104.code = 102;
		event104.severity = 3;
		event104.category = EventCategory.POWER;
		event104.source = EventSource.UPS;
		event104.type = EventType2.LOAD_THRESHOLD;
		event104.name = "Leave ECO mode";
		event104.key = "eventName.LeaveEcoMode";
		event104.shortCode = "ECO_MODE";
		event104.description = "The UPS is no longer in ECO mode.";
		event104.relatedIds.add(101);
		event104.restore = true;
		event104.restoreIds.add(101);
		eventsById[event104.eventId] = event104;

		EventDefinition event105 = new EventDefinition();
		event105.eventId = 104;
		// Ids 104, 106 and 178 reuse code 42 and altCode 42, the same code as id 42. Ids 105, 107
		// and 179 reuse code 43. These codes are therefore shared by four entries each.
		event105.code = 42;
		event105.altCode = 42;
		event105.severity = 0;
		event105.category = EventCategory.MANAGEMENT;
		event105.source = EventSource.OTHER;
		event105.type = EventType2.CONFIG_CHANGE;
		event105.name = "Network communication established with Power Device";
		event105.key = "eventName.PduNetworkComEstablished";
		event105.shortCode = "LOST_IN_NETWORK";
		event105.description = "Communication with Power Device is established sucessfully.";

		event105.relatedIds.add(43);
		event105.relatedIds.add(105);
		event105.relatedIds.add(106);
		event105.relatedIds.add(107);
		event105.restore = true;
		event105.restoreIds.add(43);
		event105.restoreIds.add(105);
		event105.restoreIds.add(107);
		// extraIds is a third id collection, filled only by ids 104, 105, 106, 107, 178 and 179.
		// Nothing in this class reads it, so its meaning rests with the consumers of
		// EventDefinition.
		event105.extraIds.add(106);
		event105.extraIds.add(107);
		eventsById[event105.eventId] = event105;

		EventDefinition event106 = new EventDefinition();
		event106.eventId = 105;
		event106.code = 43;
		event106.altCode = 43;
		event106.severity = 1;
		event106.category = EventCategory.MANAGEMENT;
		event106.source = EventSource.OTHER;
		event106.type = EventType2.CONFIG_CHANGE;
		event106.name = "Cannot establish network communication with Power Device";
		event106.key = "eventName.PduCantEstablishNetworkCom";
		event106.shortCode = "LOST_IN_NETWORK";
		event106.description = "The communication with Power Device has been lost.";
		event106.relatedIds.add(42);
		event106.relatedIds.add(43);
		event106.relatedIds.add(104);
		event106.relatedIds.add(106);
		event106.relatedIds.add(107);
		// Id 105 adds ids 106 and 107 to both relatedIds and extraIds. The same id can appear in
		// more than one of the three collections of one definition.
		event106.extraIds.add(106);
		event106.extraIds.add(107);
		eventsById[event106.eventId] = event106;

		EventDefinition event107 = new EventDefinition();
		event107.eventId = 106;
		event107.code = 42;
		event107.altCode = 42;
		event107.severity = 0;
		event107.category = EventCategory.MANAGEMENT;
		event107.source = EventSource.OTHER;
		event107.type = EventType2.CONFIG_CHANGE;
		event107.name = "Network communication established with Power Device";
		event107.key = "eventName.UpsNetworkComEstablished";
		event107.shortCode = "LOST_IN_NETWORK";
		event107.description = "Communication with Power Device is established sucessfully.";

		event107.relatedIds.add(42);
		event107.relatedIds.add(43);
		event107.relatedIds.add(107);
		event107.relatedIds.add(104);
		event107.relatedIds.add(105);
		event107.restore = true;
		event107.restoreIds.add(43);
		event107.restoreIds.add(105);
		event107.restoreIds.add(107);
		// Ids 106 and 107 put ids 104 and 105 in extraIds, while ids 104 and 105 put ids 106 and
		// 107 there, so the extraIds of each pair point at the other pair.
		event107.extraIds.add(104);
		event107.extraIds.add(105);
		eventsById[event107.eventId] = event107;

		EventDefinition event108 = new EventDefinition();
		event108.eventId = 107;
		event108.code = 43;
		event108.altCode = 43;
		event108.severity = 1;
		event108.category = EventCategory.MANAGEMENT;
		event108.source = EventSource.OTHER;
		event108.type = EventType2.CONFIG_CHANGE;
		event108.name = "Cannot establish network communication with Power Device";
		event108.key = "eventName.UpsCantEstablishNetworkCom";
		event108.shortCode = "LOST_IN_NETWORK";
		event108.description = "The communication with Power Device has been lost.";
		event108.relatedIds.add(42);
		event108.relatedIds.add(43);
		event108.relatedIds.add(104);
		event108.relatedIds.add(105);
		event108.relatedIds.add(106);
		event108.extraIds.add(104);
		event108.extraIds.add(105);
		eventsById[event108.eventId] = event108;

		EventDefinition event109 = new EventDefinition();
		event109.eventId = 108;
		event109.code = 44;
		event109.altCode = 44;
		event109.severity = 2;
		event109.category = EventCategory.POWER;
		event109.source = EventSource.OTHER;
		event109.type = EventType2.LOAD_THRESHOLD;
		event109.name = "Network communication lost with UPS in a power event";
		event109.key = "eventName.UpsNetworkComLostInPowerEvent";
		event109.shortCode = "LOST_IN_NETWORK";
		event109.description = "The communication with UPS has been lost after a power event occurred.";
		// Id 108 links only to id 88, which in turn restores 108, and not to the other network
		// entries with ids 104 to 107.
		event109.relatedIds.add(88);
		eventsById[event109.eventId] = event109;

		EventDefinition event110 = new EventDefinition();
		event110.eventId = 109;
		event110.code = 109;
		event110.severity = 3;
		event110.category = EventCategory.POWER;
		event110.source = EventSource.OTHER;
		event110.type = EventType2.CONFIG_CHANGE;
		event110.name = "eventName.ID_UPS_GENERATOR_DETECTED";
		event110.key = "eventName.DoNothing";
		event110.shortCode = "DO_NOTHING";
		event110.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		eventsById[event110.eventId] = event110;

		EventDefinition event111 = new EventDefinition();
		event111.eventId = 110;
		event111.code = 109;
		event111.severity = 3;
		event111.category = EventCategory.POWER;
		event111.source = EventSource.UPS;
		event111.type = EventType2.CONFIG_CHANGE;
		event111.name = "eventName.ID_UPS_GENERATOR_DETECTED";
		event111.key = "eventName.GeneratorDetected";
		event111.shortCode = "GENERATOR_DETECTED";
		event111.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		// Id 110 relates to id 111, and id 111 restores id 110. Id 109, which shares code 109 with
		// both, has no links.
		event111.relatedIds.add(111);
		eventsById[event111.eventId] = event111;

		EventDefinition event112 = new EventDefinition();
		event112.eventId = 111;
		event112.code = 109;
		event112.severity = 3;
		event112.category = EventCategory.POWER;
		event112.source = EventSource.UPS;
		event112.type = EventType2.CONFIG_CHANGE;
		event112.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
		event112.key = "eventName.GeneratorDetectedRestore";
		event112.shortCode = "GENERATOR_DETECTED";
		event112.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		event112.restore = true;
		event112.restoreIds.add(110);
		eventsById[event112.eventId] = event112;

		EventDefinition event113 = new EventDefinition();
		event113.eventId = 112;
		event113.code = 109;
		event113.severity = 3;
		event113.category = EventCategory.POWER;
		event113.source = EventSource.UPS;
		event113.type = EventType2.CONFIG_CHANGE;
		event113.name = "Bypass frequency is out of tracking ";
		event113.key = "eventName.FreqOutOfTracking";
		event113.shortCode = "BYPASS_FREQ_OUT_OF_TRACKING";
		event113.description = "Bypass frequency is out of tracking.";
		event113.relatedIds.add(113);
		eventsById[event113.eventId] = event113;

		EventDefinition event114 = new EventDefinition();
		event114.eventId = 113;
		event114.code = 109;
		event114.severity = 3;
		event114.category = EventCategory.POWER;
		event114.source = EventSource.UPS;
		event114.type = EventType2.CONFIG_CHANGE;
		event114.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
		event114.key = "eventName.FreqOutOfTrackingRestore";
		event114.shortCode = "BYPASS_FREQ_OUT_OF_TRACKING";
		event114.description = "The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		event114.restore = true;
		// Id 113 restores id 112, which names it in relatedIds, the same shape as the 110 and 111
		// pair.
		event114.restoreIds.add(112);
		eventsById[event114.eventId] = event114;

		EventDefinition event115 = new EventDefinition();
		event115.eventId = 114;
		event115.code = 109;
		event115.severity = 3;
		event115.category = EventCategory.POWER;
		event115.source = EventSource.UPS;
		event115.type = EventType2.CONFIG_CHANGE;
		event115.name = "Battery is in float charging";
		event115.key = "eventName.FloatCharging";
		event115.shortCode = "BATTERY_FLOAT_CHARCHING";
		event115.description = "Battery is in float charging";
		// Ids 114 and 115 have no links or restore flag, so they stand alone like id 16.
		eventsById[event115.eventId] = event115;

		EventDefinition event116 = new EventDefinition();
		event116.eventId = 115;
		event116.code = 109;
		event116.severity = 3;
		event116.category = EventCategory.POWER;
		event116.source = EventSource.UPS;
		event116.type = EventType2.CONFIG_CHANGE;
		event116.name = "Battery is in boost charging ";
		event116.key = "eventName.BoostCharging";
		event116.shortCode = "BATTERY_BOOST_CHARCHING";
		event116.description = "Battery is in boost charging ";
		eventsById[event116.eventId] = event116;

		EventDefinition event117 = new EventDefinition();
		event117.eventId = 116;
		event117.code = 116;
		event117.severity = 0;
		event117.category = EventCategory.POWER;
		event117.source = EventSource.UPS;
		event117.type = EventType2.CONFIG_CHANGE;
		event117.name = "Battery is exhausted ";
		event117.key = "eventName.BatteryExhausted";
		event117.shortCode = "BATTERY_EXHAUSTED";
		event117.displayName = "description.shortName.BatteryExhausted";
		event117.description = "Battery is exhausted ";
		eventsById[event117.eventId] = event117;

		EventDefinition event118 = new EventDefinition();
		event118.eventId = 117;
		event118.code = 117;
		event118.severity = 0;
		event118.category = EventCategory.POWER;
		event118.source = EventSource.UPS;
		event118.type = EventType2.CONFIG_CHANGE;
		event118.name = "UPS is abnormal ";
		event118.key = "eventName.abnormal";
		event118.shortCode = "ABNORMAL";
		event118.description = "UPS is abnormal ";
		// Ids 117 and 118 are linked in both directions, but id 118 adds its partner only to
		// restoreIds, not to relatedIds. From id 118 the link is visible only through the restore
		// list.
		event118.relatedIds.add(118);
		eventsById[event118.eventId] = event118;

		EventDefinition event119 = new EventDefinition();
		event119.eventId = 118;
		event119.code = 118;
		event119.severity = 0;
		event119.category = EventCategory.POWER;
		event119.source = EventSource.UPS;
		event119.type = EventType2.CONFIG_CHANGE;
		event119.name = "UPS is abnormal ";
		event119.key = "eventName.abnormalRestore";
		event119.shortCode = "ABNORMAL";
		event119.description = "UPS is abnormal restore";
		event119.restore = true;
		event119.restoreIds.add(117);
		eventsById[event119.eventId] = event119;

		EventDefinition event120 = new EventDefinition();
		event120.eventId = 119;
		event120.code = 117;
		event120.altCode = 117;
		event120.severity = 0;
		event120.category = EventCategory.POWER;
		event120.source = EventSource.UPS;
		event120.type = EventType2.CONFIG_CHANGE;
		event120.name = "Input No Neutral ";
		event120.key = "eventName.InputNoNeutral";
		event120.shortCode = "NO_NEUTRAL";
		event120.displayName = "description.shortName.InputNoNeutral";
		event120.description = "Input No Neutral ";
		// Ids 119 and 120 reuse codes 117 and 118, the same values as ids 99 and 100, with altCode
		// set to match.
		event120.relatedIds.add(120);
		eventsById[event120.eventId] = event120;

		EventDefinition event121 = new EventDefinition();
		event121.eventId = 120;
		event121.code = 118;
		event121.altCode = 118;
		event121.severity = 0;
		event121.category = EventCategory.POWER;
		event121.source = EventSource.UPS;
		event121.type = EventType2.CONFIG_CHANGE;
		event121.name = "Input No Neutral restore";
		event121.key = "eventName.InputNoNeutralRestore";
		event121.shortCode = "NO_NEUTRAL";
		event121.description = "Input No Neutral restore";
		event121.restore = true;
		event121.restoreIds.add(119);
		eventsById[event121.eventId] = event121;

		EventDefinition event122 = new EventDefinition();
		event122.eventId = 121;
		event122.code = 121;
		event122.severity = 1;
		event122.category = EventCategory.POWER;
		event122.source = EventSource.UPS;
		event122.type = EventType2.CONFIG_CHANGE;
		event122.name = "UPS fatal abnormal";
		event122.key = "eventName.FatalAbnormal";
		event122.shortCode = "FATAL_ABNORMAL";
		event122.description = "UPS fatal abnormal";
		event122.relatedIds.add(122);
		eventsById[event122.eventId] = event122;

		EventDefinition event123 = new EventDefinition();
		event123.eventId = 122;
		event123.code = 122;
		event123.severity = 0;
		event123.category = EventCategory.POWER;
		event123.source = EventSource.UPS;
		event123.type = EventType2.CONFIG_CHANGE;
		event123.name = "UPS fatal abnormal restore";
		event123.key = "eventName.FatalAbnormalRestore";
		event123.shortCode = "FATAL_ABNORMAL";
		event123.description = "UPS fatal abnormal restore";
		event123.restore = true;
		event123.restoreIds.add(121);
		eventsById[event123.eventId] = event123;

		EventDefinition event124 = new EventDefinition();
		event124.eventId = 123;
		event124.code = 121;
		event124.altCode = 121;
		event124.severity = 1;
		event124.category = EventCategory.POWER;
		event124.source = EventSource.UPS;
		event124.type = EventType2.CONFIG_CHANGE;
		event124.name = "Module Rectifier Overheat  ";
		event124.key = "eventName.moduleRectifierOverheat";
		event124.shortCode = "MODULE_RECTIFIER_OVERHEAT";
		event124.displayName = "description.shortName.ModuleRectifierOverheat";
		event124.description = "Module Rectifier Overheat  ";
		// Ids 123 to 132 are five condition and restore pairs, each condition using code 121 and
		// each restore code 122, with altCode matching code. A condition lists only its own
		// partner, and each restore entry adds its partner only to restoreIds.
		event124.relatedIds.add(124);
		eventsById[event124.eventId] = event124;

		EventDefinition event125 = new EventDefinition();
		event125.eventId = 124;
		event125.code = 122;
		event125.altCode = 122;
		event125.severity = 0;
		event125.category = EventCategory.POWER;
		event125.source = EventSource.UPS;
		event125.type = EventType2.CONFIG_CHANGE;
		event125.name = "Module Rectifier Overheat  restore";
		event125.key = "eventName.moduleRectifierOverheatRestore";
		event125.shortCode = "MODULE_RECTIFIER_OVERHEAT";
		event125.description = "Module Rectifier Overheat  restore";
		event125.restore = true;
		event125.restoreIds.add(123);
		eventsById[event125.eventId] = event125;

		EventDefinition event126 = new EventDefinition();
		event126.eventId = 125;
		event126.code = 121;
		event126.altCode = 121;
		event126.severity = 1;
		event126.category = EventCategory.POWER;
		event126.source = EventSource.UPS;
		event126.type = EventType2.CONFIG_CHANGE;
		event126.name = "Module Inverter Overheat";
		event126.key = "eventName.moduleInverterOverheat";
		event126.shortCode = "MODULE_INVERTER_OVERHEAT";
		event126.displayName = "description.shortName.ModuleInverterOverheat";
		event126.description = "Module Inverter Overheat";
		event126.relatedIds.add(126);
		eventsById[event126.eventId] = event126;

		EventDefinition event127 = new EventDefinition();
		event127.eventId = 126;
		event127.code = 122;
		event127.altCode = 122;
		event127.severity = 0;
		event127.category = EventCategory.POWER;
		event127.source = EventSource.UPS;
		event127.type = EventType2.CONFIG_CHANGE;
		event127.name = "Module Inverter Overheat restore";
		event127.key = "eventName.moduleInverterOverheatRestore";
		event127.shortCode = "MODULE_INVERTER_OVERHEAT";
		event127.description = "Module Inverter Overheat restore";
		event127.restore = true;
		event127.restoreIds.add(125);
		eventsById[event127.eventId] = event127;

		EventDefinition event128 = new EventDefinition();
		event128.eventId = 127;
		event128.code = 121;
		event128.altCode = 121;
		event128.severity = 1;
		event128.category = EventCategory.POWER;
		event128.source = EventSource.UPS;
		event128.type = EventType2.CONFIG_CHANGE;
		event128.name = "Module Inverter Protected ";
		event128.key = "eventName.moduleInverterProtected";
		event128.shortCode = "MODULE_INVERTER_PROTECTED";
		event128.displayName = "description.shortName.ModuleInverterProtected";
		event128.description = "Module Inverter Protected ";
		event128.relatedIds.add(128);
		eventsById[event128.eventId] = event128;

		EventDefinition event129 = new EventDefinition();
		event129.eventId = 128;
		event129.code = 122;
		event129.altCode = 122;
		event129.severity = 0;
		event129.category = EventCategory.POWER;
		event129.source = EventSource.UPS;
		event129.type = EventType2.CONFIG_CHANGE;
		event129.name = "Module Inverter Protected restore";
		event129.key = "eventName.moduleInverterProtectedRestore";
		event129.shortCode = "MODULE_INVERTER_PROTECTED";
		event129.description = "Module Inverter Protected restore";
		event129.restore = true;
		event129.restoreIds.add(127);
		eventsById[event129.eventId] = event129;

		EventDefinition event130 = new EventDefinition();
		event130.eventId = 129;
		event130.code = 121;
		event130.altCode = 121;
		event130.severity = 1;
		event130.category = EventCategory.POWER;
		event130.source = EventSource.UPS;
		event130.type = EventType2.CONFIG_CHANGE;
		event130.name = "Reversed Battery Connection";
		event130.key = "eventName.ReversedBatteryConnection";
		event130.shortCode = "BATTERY_REVERSED";
		event130.displayName = "description.shortName.ReversedBatteryConnection";
		event130.description = "Reversed Battery Connection";
		event130.relatedIds.add(130);
		eventsById[event130.eventId] = event130;

		EventDefinition event131 = new EventDefinition();
		event131.eventId = 130;
		event131.code = 122;
		event131.altCode = 122;
		event131.severity = 0;
		event131.category = EventCategory.POWER;
		event131.source = EventSource.UPS;
		event131.type = EventType2.CONFIG_CHANGE;
		event131.name = "Reversed Battery Connection restore";
		event131.key = "eventName.ReversedBatteryConnectionRestore";
		event131.shortCode = "BATTERY_REVERSED";
		event131.description = "Reversed Battery Connection restore";
		event131.restore = true;
		event131.restoreIds.add(129);
		eventsById[event131.eventId] = event131;

		EventDefinition event132 = new EventDefinition();
		event132.eventId = 131;
		event132.code = 121;
		event132.altCode = 121;
		event132.severity = 1;
		event132.category = EventCategory.POWER;
		event132.source = EventSource.UPS;
		event132.type = EventType2.CONFIG_CHANGE;
		event132.name = "Bypass Phase Sequence Error";
		event132.key = "eventName.PhaseSequenceError";
		event132.shortCode = "BYPASS_SEQUENCE_ERROR";
		event132.displayName = "description.shortName.BypassPhaseSequenceError";
		event132.description = "Bypass Phase Sequence Error";
		event132.relatedIds.add(132);
		eventsById[event132.eventId] = event132;

		EventDefinition event133 = new EventDefinition();
		event133.eventId = 132;
		event133.code = 122;
		event133.altCode = 122;
		event133.severity = 0;
		event133.category = EventCategory.POWER;
		event133.source = EventSource.UPS;
		event133.type = EventType2.CONFIG_CHANGE;
		event133.name = "Bypass Phase Sequence Error restore";
		event133.key = "eventName.PhaseSequenceErrorRestore";
		event133.shortCode = "BYPASS_SEQUENCE_ERROR";
		event133.description = "Bypass Phase Sequence Error restore";
		event133.restore = true;
		event133.restoreIds.add(131);
		eventsById[event133.eventId] = event133;

		EventDefinition event134 = new EventDefinition();
		event134.eventId = 133;
		// Ids 133 to 144 use code 26 for conditions and code 27 for restores, the same codes as
		// ids 26 and 27. Each pair carries its own shortCode, so shortCode rather than code
		// separates them.
		event134.code = 26;
		event134.altCode = 26;
		event134.severity = 1;
		event134.category = EventCategory.MANAGEMENT;
		event134.source = EventSource.UPS;
		event134.type = EventType2.CONFIG_CHANGE;
		event134.name = "Module Rectifier Fault";
		event134.key = "eventName.ModuleRectifierFault";
		event134.shortCode = "MODULE_RECTIFIER_FAULT";
		event134.displayName = "description.shortName.ModuleRectifierFault";
		event134.description = "Module Rectifier Fault";
		event134.relatedIds.add(134);
		eventsById[event134.eventId] = event134;

		EventDefinition event135 = new EventDefinition();
		event135.eventId = 134;
		event135.code = 27;
		event135.altCode = 27;
		event135.severity = 0;
		event135.category = EventCategory.MANAGEMENT;
		event135.source = EventSource.UPS;
		event135.type = EventType2.CONFIG_CHANGE;
		event135.name = "Module Rectifier Fault restore";
		event135.key = "eventName.ModuleRectifierFaultRestore";
		event135.shortCode = "MODULE_RECTIFIER_FAULT";
		event135.description = "Module Rectifier Fault restore";
		event135.restore = true;
		event135.restoreIds.add(133);
		eventsById[event135.eventId] = event135;

		EventDefinition event136 = new EventDefinition();
		event136.eventId = 135;
		event136.code = 26;
		event136.altCode = 26;
		event136.severity = 1;
		event136.category = EventCategory.MANAGEMENT;
		event136.source = EventSource.UPS;
		event136.type = EventType2.CONFIG_CHANGE;
		event136.name = "Module Inverter Fault";
		event136.key = "eventName.ModuleInverterFault";
		event136.shortCode = "MODULE_INVERTER_FAULT";
		event136.displayName = "description.shortName.ModuleInverterFault";
		event136.description = "Module Rectifier Fault";
		event136.relatedIds.add(136);
		eventsById[event136.eventId] = event136;

		EventDefinition event137 = new EventDefinition();
		event137.eventId = 136;
		event137.code = 27;
		event137.altCode = 27;
		event137.severity = 0;
		event137.category = EventCategory.MANAGEMENT;
		event137.source = EventSource.UPS;
		event137.type = EventType2.CONFIG_CHANGE;
		event137.name = "Module Inverter Fault restore";
		event137.key = "eventName.ModuleInverterFaultRestore";
		event137.shortCode = "MODULE_INVERTER_FAULT";
		event137.description = "Module Inverter Fault restore";
		event137.restore = true;
		event137.restoreIds.add(135);
		eventsById[event137.eventId] = event137;

		EventDefinition event138 = new EventDefinition();
		event138.eventId = 137;
		event138.code = 26;
		event138.altCode = 26;
		event138.severity = 1;
		event138.category = EventCategory.MANAGEMENT;
		event138.source = EventSource.UPS;
		event138.type = EventType2.CONFIG_CHANGE;
		event138.name = "Module Inverter Fault";
		event138.key = "eventName.ModuleFanFault";
		event138.shortCode = "MODULE_FAN_FAULT";
		event138.displayName = "description.shortName.ModuleFanFault";
		event138.description = "Module Rectifier Fault";
		event138.relatedIds.add(138);
		eventsById[event138.eventId] = event138;

		EventDefinition event139 = new EventDefinition();
		event139.eventId = 138;
		event139.code = 27;
		event139.altCode = 27;
		event139.severity = 0;
		event139.category = EventCategory.MANAGEMENT;
		event139.source = EventSource.UPS;
		event139.type = EventType2.CONFIG_CHANGE;
		event139.name = "Module Inverter Fault restore";
		event139.key = "eventName.ModuleFanFaultRestore";
		event139.shortCode = "MODULE_FAN_FAULT";
		event139.description = "Module Inverter Fault restore";
		event139.restore = true;
		event139.restoreIds.add(137);
		eventsById[event139.eventId] = event139;

		EventDefinition event140 = new EventDefinition();
		event140.eventId = 139;
		event140.code = 26;
		event140.altCode = 26;
		event140.severity = 1;
		event140.category = EventCategory.MANAGEMENT;
		event140.source = EventSource.UPS;
		event140.type = EventType2.CONFIG_CHANGE;
		event140.name = "Bypass Fault";
		event140.key = "eventName.BypassFault";
		event140.shortCode = "BYPASS_FAULT";
		event140.displayName = "description.shortName.BypassFault";
		event140.description = "Bypass Fault";
		event140.relatedIds.add(140);
		eventsById[event140.eventId] = event140;

		EventDefinition event141 = new EventDefinition();
		event141.eventId = 140;
		event141.code = 27;
		event141.altCode = 27;
		event141.severity = 0;
		event141.category = EventCategory.MANAGEMENT;
		event141.source = EventSource.UPS;
		event141.type = EventType2.CONFIG_CHANGE;
		event141.name = "Bypass Fault restore";
		event141.key = "eventName.BypassFaultRestore";
		event141.shortCode = "BYPASS_FAULT";
		event141.description = "Bypass Fault restore";
		event141.restore = true;
		event141.restoreIds.add(139);
		eventsById[event141.eventId] = event141;

		EventDefinition event142 = new EventDefinition();
		event142.eventId = 141;
		event142.code = 26;
		event142.altCode = 26;
		event142.severity = 1;
		event142.category = EventCategory.MANAGEMENT;
		event142.source = EventSource.UPS;
		event142.type = EventType2.CONFIG_CHANGE;
		event142.name = "Bypass Fault";
		event142.key = "eventName.BypassFanFault";
		event142.shortCode = "BYPASS_FAN_FAULT";
		event142.displayName = "description.shortName.BypassFanFault";
		event142.description = "Bypass Fault";
		event142.relatedIds.add(142);
		eventsById[event142.eventId] = event142;

		EventDefinition event143 = new EventDefinition();
		event143.eventId = 142;
		event143.code = 27;
		event143.altCode = 27;
		event143.severity = 0;
		event143.category = EventCategory.MANAGEMENT;
		event143.source = EventSource.UPS;
		event143.type = EventType2.CONFIG_CHANGE;
		event143.name = "Bypass Fault restore";
		event143.key = "eventName.BypassFanFaultRestore";
		event143.shortCode = "BYPASS_FAN_FAULT";
		event143.description = "Bypass Fault restore";
		event143.restore = true;
		event143.restoreIds.add(141);
		eventsById[event143.eventId] = event143;

		EventDefinition event144 = new EventDefinition();
		event144.eventId = 143;
		event144.code = 26;
		event144.altCode = 26;
		event144.severity = 1;
		event144.category = EventCategory.MANAGEMENT;
		event144.source = EventSource.UPS;
		event144.type = EventType2.CONFIG_CHANGE;
		event144.name = "other fault";
		event144.key = "eventName.UpsFault";
		event144.shortCode = "GENERIC_FAULT";
		event144.description = "other fault";
		// Id 143 relates to 144, and id 144 restores 143.
		event144.relatedIds.add(144);
		eventsById[event144.eventId] = event144;

		EventDefinition event145 = new EventDefinition();
		event145.eventId = 144;
		event145.code = 27;
		event145.altCode = 27;
		event145.severity = 0;
		event145.category = EventCategory.MANAGEMENT;
		event145.source = EventSource.UPS;
		event145.type = EventType2.CONFIG_CHANGE;
		event145.name = "other fault restore";
		event145.key = "eventName.UpsFaultRestore";
		event145.shortCode = "GENERIC_FAULT";
		event145.description = "other fault restore";
		event145.restore = true;
		event145.restoreIds.add(143);
		eventsById[event145.eventId] = event145;

		EventDefinition event146 = new EventDefinition();
		event146.eventId = 145;
		event146.code = 145;
		event146.severity = 0;
		event146.category = EventCategory.MANAGEMENT;
		event146.source = EventSource.UPS;
		event146.type = EventType2.CONFIG_CHANGE;
		event146.name = "emergency power off";
		event146.key = "eventName.EmergencyPoweredOff";
		event146.shortCode = "EMERGENCY_OFF";
		event146.displayName = "description.shortName.EmergencyPowerOff";
		event146.description = "emergency power off";
		// Id 145 is stored with no links or restore flag.
		eventsById[event146.eventId] = event146;

		EventDefinition event147 = new EventDefinition();
		event147.eventId = 146;
		event147.code = 146;
		event147.severity = 3;
		event147.category = EventCategory.MANAGEMENT;
		event147.source = EventSource.UPS;
		event147.type = EventType2.CONFIG_CHANGE;
		event147.name = "module shutdown";
		event147.key = "eventName.ModuleShutdown";
		event147.shortCode = "MODULE_SHUTDOWN";
		event147.description = "module shutdown";
		// Ids 146 to 149 and those that follow go back to codes equal to their eventId, with the
		// restore entry one id above its condition.
		event147.relatedIds.add(147);
		eventsById[event147.eventId] = event147;

		EventDefinition event148 = new EventDefinition();
		event148.eventId = 147;
		event148.code = 147;
		event148.severity = 3;
		event148.category = EventCategory.MANAGEMENT;
		event148.source = EventSource.UPS;
		event148.type = EventType2.CONFIG_CHANGE;
		event148.name = "module shutdown restore";
		event148.key = "eventName.ModuleShutdownRestore";
		event148.shortCode = "MODULE_SHUTDOWN";
		event148.description = "module shutdown restore";
		event148.restore = true;
		event148.restoreIds.add(146);
		eventsById[event148.eventId] = event148;

		EventDefinition event149 = new EventDefinition();
		event149.eventId = 148;
		event149.code = 148;
		event149.severity = 1;
		event149.category = EventCategory.POWER;
		event149.source = EventSource.UPS;
		event149.type = EventType2.CONFIG_CHANGE;
		event149.name = "bypass power failure";
		event149.key = "eventName.BypassPowerFailure";
		event149.shortCode = "BYPASS_FAILURE";
		event149.displayName = "description.shortName.BypassPowerFailure";
		event149.description = "bypass power failure";
		event149.relatedIds.add(149);
		eventsById[event149.eventId] = event149;

		EventDefinition event150 = new EventDefinition();
		event150.eventId = 149;
		event150.code = 149;
		event150.severity = 0;
		event150.category = EventCategory.POWER;
		event150.source = EventSource.UPS;
		event150.type = EventType2.CONFIG_CHANGE;
		event150.name = "bypass power failure restore";
		event150.key = "eventName.BypassPowerFailureRestore";
		event150.shortCode = "BYPASS_FAILURE";
		event150.description = "bypass power failure restore";
		event150.restore = true;
		event150.restoreIds.add(148);
		eventsById[event150.eventId] = event150;

		EventDefinition event151 = new EventDefinition();
		event151.eventId = 150;
		event151.code = 150;
		event151.severity = 1;
		event151.category = EventCategory.POWER;
		event151.source = EventSource.UPS;
		event151.type = EventType2.CONFIG_CHANGE;
		event151.name = "Inverter capacity insufficient";
		event151.key = "eventName.InverterCapacityInsufficient";
		// Id 150 is assigned no shortCode, while its restore entry id 151 carries BYPASS_FAILURE.
		// The two are still linked by relatedIds and restoreIds, so consumers that group by
		// shortCode and consumers that follow ids will not group them the same way.
		event151.displayName = "description.shortName.InverterCapacityInsufficient";
		event151.description = "Inverter capacity insufficient";
		event151.relatedIds.add(151);
		eventsById[event151.eventId] = event151;

		EventDefinition event152 = new EventDefinition();
		event152.eventId = 151;
		event152.code = 151;
		event152.severity = 0;
		event152.category = EventCategory.POWER;
		event152.source = EventSource.UPS;
		event152.type = EventType2.CONFIG_CHANGE;
		event152.name = "Inverter capacity insufficient restore";
		event152.key = "eventName.InverterCapacityInsufficientRestore";
		event152.shortCode = "BYPASS_FAILURE";
		event152.description = "Inverter capacity insufficient restore";
		event152.restore = true;
		event152.restoreIds.add(150);
		eventsById[event152.eventId] = event152;

		EventDefinition event153 = new EventDefinition();
		event153.eventId = 152;
		event153.code = 152;
		event153.severity = 0;
		event153.category = EventCategory.MANAGEMENT;
		event153.source = EventSource.UPS;
		event153.type = EventType2.CONFIG_CHANGE;
		event153.name = "Loss Redundant";
		event153.key = "eventName.LossRedundant";
		event153.shortCode = "LOSS_REDUNDANT";
		event153.displayName = "description.shortName.LossRedundant";
		event153.description = "Loss Redundant";
		// Both ids 152 and 153 keep severity 0, so only the restore flag on id 153 tells which
		// side clears the other.
		event153.relatedIds.add(153);
		eventsById[event153.eventId] = event153;

		EventDefinition event154 = new EventDefinition();
		event154.eventId = 153;
		event154.code = 153;
		event154.severity = 0;
		event154.category = EventCategory.MANAGEMENT;
		event154.source = EventSource.UPS;
		event154.type = EventType2.CONFIG_CHANGE;
		event154.name = "Loss Redundant restore";
		event154.key = "eventName.LossRedundantRestore";
		event154.shortCode = "LOSS_REDUNDANT";
		event154.description = "Loss Redundant restore";
		event154.restore = true;
		event154.restoreIds.add(152);
		eventsById[event154.eventId] = event154;

		EventDefinition event155 = new EventDefinition();
		event155.eventId = 154;
		event155.code = 121;
		event155.altCode = 121;
		event155.severity = 1;
		event155.category = EventCategory.POWER;
		event155.source = EventSource.UPS;
		event155.type = EventType2.CONFIG_CHANGE;
		event155.name = "Module overload";
		event155.key = "eventName.ModuleOverload";
		event155.shortCode = "MODULE_OVERLOAD";
		event155.displayName = "description.shortName.ModuleOverload";
		event155.description = "Module overload";
		// Ids 154 and 155 return to the code 121 and code 122 pairing with matching altCode, like
		// ids 123 to 132.
		event155.relatedIds.add(155);
		eventsById[event155.eventId] = event155;

		EventDefinition event156 = new EventDefinition();
		event156.eventId = 155;
		event156.code = 122;
		event156.altCode = 122;
		event156.severity = 0;
		event156.category = EventCategory.POWER;
		event156.source = EventSource.UPS;
		event156.type = EventType2.CONFIG_CHANGE;
		event156.name = "Module overload restore";
		event156.key = "eventName.ModuleOverloadRestore";
		event156.shortCode = "MODULE_OVERLOAD";
		event156.description = "Module overload restore";
		event156.restore = true;
		event156.restoreIds.add(154);
		eventsById[event156.eventId] = event156;

		EventDefinition event157 = new EventDefinition();
		event157.eventId = 156;
		event157.code = 156;
		event157.severity = 3;
		event157.category = EventCategory.MANAGEMENT;
		event157.source = EventSource.UPS;
		event157.type = EventType2.CONFIG_CHANGE;
		event157.name = "Module offline";
		event157.key = "eventName.ModuleOffline";
		event157.shortCode = "MODULE_OFFLINE";
		event157.description = "Module offline";
		event157.relatedIds.add(157);
		eventsById[event157.eventId] = event157;

		EventDefinition event158 = new EventDefinition();
		event158.eventId = 157;
		event158.code = 157;
		event158.severity = 3;
		event158.category = EventCategory.MANAGEMENT;
		event158.source = EventSource.UPS;
		event158.type = EventType2.CONFIG_CHANGE;
		event158.name = "Module offline restore";
		event158.key = "eventName.ModuleOfflineRestore";
		event158.shortCode = "MODULE_OFFLINE";
		event158.description = "Module offline restore";
		event158.restore = true;
		event158.restoreIds.add(156);
		eventsById[event158.eventId] = event158;

		EventDefinition event159 = new EventDefinition();
		event159.eventId = 158;
		event159.code = 158;
		event159.severity = 1;
		event159.category = EventCategory.POWER;
		event159.source = EventSource.UPS;
		event159.type = EventType2.CONFIG_CHANGE;
		event159.name = "Environment Temperature OverHeat";
		event159.key = "eventName.environmentOverheat";
		event159.shortCode = "ENV_SENSOR_OVERHEAT";
		event159.description = "Environment Temperature Overheated";
		event159.shortDescription = "Environment temperature is overheated.";
		event159.displayName = "description.shortName.EnvironmentTemperatureOverheat";
		// Ids 158 to 167 are five environment pairs, each condition naming its restore entry and
		// each restore entry naming its condition only in restoreIds.
		event159.relatedIds.add(159);
		eventsById[event159.eventId] = event159;

		EventDefinition event160 = new EventDefinition();
		event160.eventId = 159;
		event160.code = 159;
		event160.severity = 0;
		event160.category = EventCategory.POWER;
		event160.source = EventSource.UPS;
		event160.type = EventType2.CONFIG_CHANGE;
		event160.name = "Environment Temperature OverHeated Restore";
		event160.key = "eventName.environmentOverheatRestore";
		event160.shortCode = "ENV_SENSOR_OVERHEAT";
		event160.description = "Environment Temperature Overheated Restore";
		event160.restore = true;
		event160.restoreIds.add(158);
		eventsById[event160.eventId] = event160;

		EventDefinition event161 = new EventDefinition();
		event161.eventId = 160;
		event161.code = 160;
		event161.severity = 1;
		event161.category = EventCategory.POWER;
		event161.source = EventSource.UPS;
		event161.type = EventType2.CONFIG_CHANGE;
		event161.name = "Environment Temperature Undercooled";
		event161.key = "eventName.environmentUndercooling";
		event161.shortCode = "ENV_SENSOR_UNDERCOOL";
		event161.description = "Environment Temperature Undercooled";
		event161.shortDescription = "Environment temperature is undercooled.";
		event161.displayName = "description.shortName.EnvironmentTemperatureUndercooling";
		event161.relatedIds.add(161);
		eventsById[event161.eventId] = event161;

		EventDefinition event162 = new EventDefinition();
		event162.eventId = 161;
		event162.code = 161;
		event162.severity = 0;
		event162.category = EventCategory.POWER;
		event162.source = EventSource.UPS;
		event162.type = EventType2.CONFIG_CHANGE;
		event162.name = "Environment Temperature Undercooled restore";
		event162.key = "eventName.environmentUndercoolingRestore";
		event162.shortCode = "ENV_SENSOR_UNDERCOOL";
		event162.description = "Environment Temperature Undercooled restore";
		event162.restore = true;
		event162.restoreIds.add(160);
		eventsById[event162.eventId] = event162;

		EventDefinition event163 = new EventDefinition();
		event163.eventId = 162;
		event163.code = 162;
		event163.severity = 1;
		event163.category = EventCategory.POWER;
		event163.source = EventSource.UPS;
		event163.type = EventType2.CONFIG_CHANGE;
		event163.name = "Environment Humidity Over wet";
		event163.key = "eventName.environmentOverwet";
		event163.shortCode = "ENV_SENSOR_OVERWET";
		event163.description = "Environment Humidity Over wet";
		event163.shortDescription = "Environment humidity is over wet.";
		event163.displayName = "description.shortName.EnvironmentHumidityOverwet";
		event163.relatedIds.add(163);
		eventsById[event163.eventId] = event163;

		EventDefinition event164 = new EventDefinition();
		event164.eventId = 163;
		event164.code = 163;
		event164.severity = 0;
		event164.category = EventCategory.POWER;
		event164.source = EventSource.UPS;
		event164.type = EventType2.CONFIG_CHANGE;
		event164.name = "Environment Humidity Over wet restore";
		event164.key = "eventName.environmentOverwetRestore";
		event164.shortCode = "ENV_SENSOR_OVERWET";
		event164.description = "Environment Humidity Over wet restore";
		event164.restore = true;
		event164.restoreIds.add(162);
		eventsById[event164.eventId] = event164;

		EventDefinition event165 = new EventDefinition();
		event165.eventId = 164;
		event165.code = 164;
		event165.severity = 1;
		event165.category = EventCategory.POWER;
		event165.source = EventSource.UPS;
		event165.type = EventType2.CONFIG_CHANGE;
		event165.name = "Environment Humidity Overdried";
		event165.key = "eventName.environmentOverdrying";
		event165.shortCode = "ENV_SENSOR_OVERDRY";
		event165.description = "Environment Humidity Overdried";
		event165.shortDescription = "Environment humidity is overdried.";
		event165.displayName = "description.shortName.EnvironmentHumidityOverdrying";
		event165.relatedIds.add(165);
		eventsById[event165.eventId] = event165;

		EventDefinition event166 = new EventDefinition();
		event166.eventId = 165;
		event166.code = 165;
		event166.severity = 0;
		event166.category = EventCategory.POWER;
		event166.source = EventSource.UPS;
		event166.type = EventType2.CONFIG_CHANGE;
		event166.name = "Environment Humidity Overdried restore";
		event166.key = "eventName.environmentOverdryingRestore";
		event166.shortCode = "ENV_SENSOR_OVERDRY";
		event166.description = "Environment Humidity Overdried restore";
		event166.restore = true;
		event166.restoreIds.add(164);
		eventsById[event166.eventId] = event166;

		EventDefinition event167 = new EventDefinition();
		event167.eventId = 166;
		event167.code = 166;
		event167.severity = 1;
		event167.category = EventCategory.POWER;
		event167.source = EventSource.UPS;
		event167.type = EventType2.CONFIG_CHANGE;
		event167.name = "Environment no response";
		event167.key = "eventName.environmentNoResponse";
		event167.shortCode = "NO_ENVIRONMENT_SENSOR";
		event167.description = "Environment sensor has no response.";
		event167.shortDescription = "Environment sensor has no response.";
		event167.displayName = "description.shortName.EnvironmentNoResponse";
		event167.relatedIds.add(167);
		eventsById[event167.eventId] = event167;

		EventDefinition event168 = new EventDefinition();
		event168.eventId = 167;
		event168.code = 167;
		event168.severity = 0;
		event168.category = EventCategory.POWER;
		event168.source = EventSource.UPS;
		event168.type = EventType2.CONFIG_CHANGE;
		event168.name = "NO_ENVIRONMENT_SENSOR";
		event168.key = "eventName.environmentNormal";
		event168.shortCode = "NO_ENVIRONMENT_SENSOR";
		event168.description = "Environment sensor is normal.";
		event168.restore = true;
		event168.restoreIds.add(166);
		eventsById[event168.eventId] = event168;

		EventDefinition event169 = new EventDefinition();
		// The ATS entries, ids 168 to 179, are defined out of id order: 173 to 176 come first,
		// then 170 to 172, then 168 and 169. Each still lands at its own slot.
		event169.eventId = 173;
		event169.code = 173;
		event169.severity = 2;
		event169.category = EventCategory.POWER;
		event169.source = EventSource.PDU;
		event169.type = EventType2.CONFIG_CHANGE;
		event169.name = "Cannot switch input source of ATS";
		event169.key = "eventName.CanNotSwitch";
		event169.shortCode = "ALL_SOURCE_FAILURE";
		event169.description = "Can not switch to source [B] due to both sources are power failure.";
		event169.displayName = "description.shortName.CanNotSwitch";
		// Id 173 relates to ids 176, 174 and 175, and each of those three restores id 173. None of
		// them names id 173 in relatedIds.
		event169.relatedIds.add(176);
		event169.relatedIds.add(174);
		event169.relatedIds.add(175);
		eventsById[event169.eventId] = event169;

		EventDefinition event170 = new EventDefinition();
		event170.eventId = 174;
		event170.code = 174;
		event170.severity = 0;
		event170.category = EventCategory.POWER;
		event170.source = EventSource.PDU;
		event170.type = EventType2.CONFIG_CHANGE;
		event170.name = "Switch to preferred source of ATS due to power restore.";
		event170.key = "eventName.AtsPreferSourceRestore";
		event170.shortCode = "ALL_SOURCE_FAILURE";
		event170.description = "Switch to source [A] of ATS due to power restore.";
		// new Integer creates a separate boxed object, but it is equal to the autoboxed values
		// added elsewhere when compared with equals, so collections that test with equals treat
		// them the same.
		event170.restoreIds.add(new Integer(173));
		event170.restoreIds.add(new Integer(170));
		event170.restore = true;
		eventsById[event170.eventId] = event170;

		EventDefinition event171 = new EventDefinition();
		event171.eventId = 175;
		event171.code = 175;
		event171.severity = 0;
		event171.category = EventCategory.POWER;
		event171.source = EventSource.PDU;
		event171.type = EventType2.CONFIG_CHANGE;
		event171.name = "Switch to redundant input source of ATS due to power restore.";
		event171.key = "eventName.AtsRedundantSourceRestore";
		// Id 175 has displayName but no shortCode, and ids 172 and 176 have neither. Grouping by
		// shortCode will leave these three out of the ALL_SOURCE_FAILURE group that ids 173 and
		// 174 share.
		event171.displayName = "description.shortName.SwitchDueToRestore";
		event171.description = "Switch to input source [B] of ATS due to power restore.";
		event171.restoreIds.add(new Integer(173));
		event171.restore = true;
		eventsById[event171.eventId] = event171;

		EventDefinition event172 = new EventDefinition();
		event172.eventId = 176;
		event172.code = 176;
		event172.severity = 0;
		event172.category = EventCategory.POWER;
		event172.source = EventSource.PDU;
		event172.type = EventType2.CONFIG_CHANGE;
		event172.name = "Current source of ATS is power restore.";
		event172.key = "eventName.AtsCurrentSourceRestore";
		event172.description = "Current input source [A] of ATS is power restore.";
		event172.restoreIds.add(new Integer(173));
		event172.restore = true;
		eventsById[event172.eventId] = event172;

		EventDefinition event173 = new EventDefinition();
		event173.eventId = 170;
		event173.code = 170;
		event173.severity = 1;
		event173.category = EventCategory.POWER;
		event173.source = EventSource.PDU;
		event173.type = EventType2.CONFIG_CHANGE;
		event173.name = "Switch to redundant input source of ATS automatically";
		event173.key = "eventName.SwitchRedundant";
		event173.shortCode = "CURRENT_SOURCE_FAILURE";
		event173.description = "Switch to source [B] of ATS due to power failure.";
		event173.displayName = "description.shortName.SwitchRedundant";
		// Id 170 lists ids 172, 174 and 173 in relatedIds. Id 174 restores ids 173 and 170, and id
		// 172 restores ids 171 and 170, so id 170 can be restored from two different entries.
		event173.relatedIds.add(new Integer(172));
		event173.relatedIds.add(new Integer(174));
		event173.relatedIds.add(new Integer(173));
		eventsById[event173.eventId] = event173;

		EventDefinition event174 = new EventDefinition();
		event174.eventId = 171;
		event174.code = 171;
		event174.severity = 1;
		event174.category = EventCategory.POWER;
		event174.source = EventSource.PDU;
		event174.type = EventType2.CONFIG_CHANGE;
		event174.name = "Redundant input source of ATS is power failure.";
		event174.key = "eventName.RedundantPowerFailure";
		event174.shortCode = "REDUNDANT_SOURCE_FAILURE";
		event174.description = "Source [B] of ATS power failure.";
		event174.displayName = "description.shortName.RedundantPowerFailure";
		// Id 171 lists the same three ids as id 170, and only id 172 restores it.
		event174.relatedIds.add(new Integer(172));
		event174.relatedIds.add(new Integer(170));
		event174.relatedIds.add(new Integer(173));
		eventsById[event174.eventId] = event174;

		EventDefinition event175 = new EventDefinition();
		event175.eventId = 172;
		event175.code = 172;
		event175.severity = 0;
		event175.category = EventCategory.POWER;
		event175.source = EventSource.PDU;
		event175.type = EventType2.CONFIG_CHANGE;
		event175.name = "Redundant source of ATS is power restore.";
		event175.key = "eventName.RedundantPowerFailureRestore";
		event175.description = "Redundant input source [B] of ATS is power restore.";
		event175.restore = true;
		event175.restoreIds.add(new Integer(171));
		event175.restoreIds.add(new Integer(170));
		eventsById[event175.eventId] = event175;

		EventDefinition event176 = new EventDefinition();
		event176.eventId = 168;
		event176.code = 168;
		event176.severity = 2;
		event176.category = EventCategory.POWER;
		event176.source = EventSource.PDU;
		event176.type = EventType2.CONFIG_CHANGE;
		event176.name = "ATS is faulty";
		event176.key = "eventName.AtsFaulty";
		event176.shortCode = "ATS_FAULT";
		event176.description = "ATS has malfunctioned and is not working normally.";
		event176.displayName = "description.shortName.AtsFaulty";
		// Ids 168 and 169 are a plain pair, named both ways, with id 169 as the restore entry.
		event176.relatedIds.add(169);
		eventsById[event176.eventId] = event176;

		EventDefinition event177 = new EventDefinition();
		event177.eventId = 169;
		event177.code = 169;
		event177.severity = 0;
		event177.category = EventCategory.POWER;
		event177.source = EventSource.PDU;
		event177.type = EventType2.CONFIG_CHANGE;
		event177.name = "ATS is no longer faulty";
		event177.key = "eventName.AtsNotFaulty";
		event177.shortCode = "ATS_FAULT";
		event177.description = "ATS is no longer faulty and is working normally.";
		event177.relatedIds.add(168);
		event177.restore = true;
		event177.restoreIds.add(168);
		eventsById[event177.eventId] = event177;

		EventDefinition event178 = new EventDefinition();
		event178.eventId = 177;
		event178.code = 177;
		event178.severity = 3;
		event178.category = EventCategory.POWER;
		event178.source = EventSource.PDU;
		event178.type = EventType2.CONFIG_CHANGE;
		event178.name = "Switch input source of ATS manually";
		event178.key = "eventName.AtsSwitchSourceManually";
		event178.displayName = "description.shortName.AtsSwitchManully";
		event178.shortCode = "INPUT_MANUAL_CHANGE";
		event178.description = "Switch to input source [A] of ATS due to preferred source is changed.";

		// Id 177 is stored without links.
		eventsById[event178.eventId] = event178;

		EventDefinition event179 = new EventDefinition();
		event179.eventId = 178;
		event179.code = 42;
		event179.altCode = 42;
		event179.severity = 0;
		event179.category = EventCategory.MANAGEMENT;
		event179.source = EventSource.OTHER;
		event179.type = EventType2.CONFIG_CHANGE;
		event179.name = "Network communication established with Power Device";
		event179.key = "eventName.AtsNetworkComEstablished";
		event179.shortCode = "LOST_IN_NETWORK";
		event179.description = "Communication with Power Device is established sucessfully.";

		event179.relatedIds.add(43);
		event179.relatedIds.add(179);
		event179.relatedIds.add(106);
		event179.relatedIds.add(107);
		event179.restore = true;
		event179.restoreIds.add(43);
		// Id 178 restores ids 43, 108, 179 and 107, and keeps 106 and 107 in extraIds. It mirrors
		// id 104, with id 179 in place of id 105 and id 108 added to the restore list.
		event179.restoreIds.add(108);
		event179.restoreIds.add(179);
		event179.restoreIds.add(107);
		event179.extraIds.add(106);
		event179.extraIds.add(107);
		eventsById[event179.eventId] = event179;

		EventDefinition event180 = new EventDefinition();
		event180.eventId = 179;
		event180.code = 43;
		event180.altCode = 43;
		event180.severity = 1;
		event180.category = EventCategory.MANAGEMENT;
		event180.source = EventSource.OTHER;
		event180.type = EventType2.CONFIG_CHANGE;
		event180.name = "Cannot establish network communication with Power Device";
		event180.key = "eventName.AtsCantEstablishNetworkCom";
		event180.shortCode = "LOST_IN_NETWORK";
		event180.description = "The communication with Power Device has been lost.";
		event180.relatedIds.add(42);
		event180.relatedIds.add(43);
		event180.relatedIds.add(178);
		event180.relatedIds.add(106);
		event180.relatedIds.add(107);
		// Id 179 relates to 178 and to ids 42, 43, 106 and 107, and puts ids 106 and 107 in
		// extraIds, like id 105 does.
		event180.extraIds.add(106);
		event180.extraIds.add(107);
		eventsById[event180.eventId] = event180;

		EventDefinition event181 = new EventDefinition();
		event181.eventId = 180;
		event181.code = 180;
		// Ids 180 and 181 set altCode equal to code, while their restore entries 182 and 183 leave
		// altCode unset.
		event181.altCode = 180;
		event181.severity = 1;
		event181.category = EventCategory.POWER;
		event181.source = EventSource.OTHER;
		event181.type = EventType2.CONFIG_CHANGE;
		event181.name = "High power consumption";
		event181.key = "eventName.HighPowerConsumption";
		event181.displayName = "description.shortName.HighPowerConsumption";
		event181.shortCode = "HIGH_POWER";
		event181.description = "High power consumption.";
		event181.relatedIds.add(182);
		eventsById[event181.eventId] = event181;

		EventDefinition event182 = new EventDefinition();
		event182.eventId = 181;
		event182.code = 181;
		event182.altCode = 181;
		event182.severity = 1;
		event182.category = EventCategory.POWER;
		event182.source = EventSource.OTHER;
		event182.type = EventType2.CONFIG_CHANGE;
		event182.name = "Low power consumption";
		event182.key = "eventName.LowPowerConsumption";
		event182.displayName = "description.shortName.LowPowerConsumption";
		event182.shortCode = "LOW_POWER";
		event182.description = "Low power consumption.";
		// Id 181 relates to id 183, and id 183 restores id 181. In the same way id 180 relates to
		// id 182, and id 182 restores id 180.
		event182.relatedIds.add(183);
		eventsById[event182.eventId] = event182;

		EventDefinition event183 = new EventDefinition();
		event183.eventId = 182;
		event183.code = 182;
		event183.severity = 0;
		event183.category = EventCategory.POWER;
		event183.source = EventSource.OTHER;
		event183.type = EventType2.CONFIG_CHANGE;
		event183.name = "High power consumption restore";
		event183.key = "eventName.HighPowerConsumptionRestore";
		event183.shortCode = "HIGH_POWER";
		event183.description = "High power consumption restore.";
		event183.restore = true;
		event183.restoreIds.add(180);
		eventsById[event183.eventId] = event183;

		EventDefinition event184 = new EventDefinition();
		event184.eventId = 183;
		event184.code = 183;
		event184.severity = 0;
		event184.category = EventCategory.POWER;
		event184.source = EventSource.OTHER;
		event184.type = EventType2.CONFIG_CHANGE;
		event184.name = "Low power consumption restore";
		event184.key = "eventName.LowPowerConsumptionResotre";
		event184.shortCode = "LOW_POWER";
		event184.description = "Low power consumption restore.";
		event184.restore = true;
		event184.restoreIds.add(181);
		eventsById[event184.eventId] = event184;

		EventDefinition event185 = new EventDefinition();
		event185.eventId = 184;
		event185.code = 184;
		event185.severity = 1;
		event185.category = EventCategory.POWER;
		event185.source = EventSource.UPS;
		event185.type = EventType2.CONFIG_CHANGE;
		event185.name = "Environment Sensor Contact is abnormal";
		event185.key = "eventName.EnvironmentContactAbnormal";
		event185.shortCode = "CONTACT_ABNORMAL";
		event185.description = "Environment Sensor Contact is abnormal and not working normally.";
		event185.displayName = "description.shortName.EnvironmentContactAbnormal";
		// Ids 184 and 185 are a plain pair, named both ways, with id 185 as the restore entry.
		event185.relatedIds.add(185);
		eventsById[event185.eventId] = event185;

		EventDefinition event186 = new EventDefinition();
		event186.eventId = 185;
		event186.code = 185;
		event186.severity = 0;
		event186.category = EventCategory.POWER;
		event186.source = EventSource.UPS;
		event186.type = EventType2.CONFIG_CHANGE;
		event186.name = "Environment Sensor Contact is no longer abnormal";
		event186.key = "eventName.EnvironmentContactNotAbnormal";
		event186.shortCode = "CONTACT_ABNORMAL";
		event186.description = "Environment Sensor Contact is no longer abnormal and working normally.";
		event186.relatedIds.add(184);
		event186.restore = true;
		event186.restoreIds.add(184);
		eventsById[event186.eventId] = event186;

		EventDefinition event187 = new EventDefinition();
		event187.eventId = 186;
		event187.code = 186;
		// altCode can differ from code: ids 186 and 187 both carry altCode 188, which equals the
		// code of id 188. A search by altCode 188 therefore returns ids 186 and 187, while a
		// search by code 188 returns id 188.
		event187.altCode = 188;
		event187.severity = 3;
		event187.category = EventCategory.MANAGEMENT;
		event187.source = EventSource.OTHER;
		event187.type = EventType2.CONFIG_CHANGE;
		event187.name = "System shutdown by user";
		event187.key = "eventName.systemShutdownByUser";
		event187.description = "The system have to be shutdown by user command.";
		eventsById[event187.eventId] = event187;

		EventDefinition event188 = new EventDefinition();
		event188.eventId = 187;
		event188.code = 187;
		event188.altCode = 188;
		event188.severity = 3;
		event188.category = EventCategory.MANAGEMENT;
		event188.source = EventSource.OTHER;
		event188.type = EventType2.CONFIG_CHANGE;
		event188.name = "System restart by user";
		event188.key = "eventName.systemRestartByUser";
		event188.description = "The system have to be restart by user command.";
		eventsById[event188.eventId] = event188;

		EventDefinition event189 = new EventDefinition();
		event189.eventId = 188;
		event189.code = 188;
		event189.severity = 3;
		event189.category = EventCategory.MANAGEMENT;
		event189.source = EventSource.OTHER;
		event189.type = EventType2.CONFIG_CHANGE;
		event189.name = "remote operation by user";
		event189.key = "eventName.remoteOperationByUser";
		event189.description = "remote operation by user";
		// Id 188 is the highest id in use, which is why the array has 189 slots.
		eventsById[event189.eventId] = event189;

		// The starting capacity equals the number of slots, 189, which is also the number of
		// elements added below, so the Vector never has to grow while it is filled.
		eventList = new Vector<EventDefinition>(eventsById.length);
		// The Vector order is chosen by hand rather than by id: it starts with ids 14, 26, 3, 5,
		// 23 and 19, which is the order getEvents and resetEvents see. Each index from 0 to 188 is
		// listed exactly once below, so every definition appears once and no null slot is added.
		eventList.add(eventsById[14]);
		eventList.add(eventsById[26]);
		eventList.add(eventsById[3]);
		eventList.add(eventsById[5]);
		eventList.add(eventsById[23]);
		eventList.add(eventsById[19]);
		eventList.add(eventsById[17]);
		eventList.add(eventsById[12]);
		eventList.add(eventsById[11]);
		eventList.add(eventsById[2]);
		eventList.add(eventsById[1]);

		// Ids 81, 97 and 98 come next, ahead of lower ids such as 34. A definition's place in this
		// list has no link to its id or to its position in the array.
		eventList.add(eventsById[81]);
		eventList.add(eventsById[97]);
		eventList.add(eventsById[98]);

		eventList.add(eventsById[34]);
		eventList.add(eventsById[79]);
		eventList.add(eventsById[25]);

		eventList.add(eventsById[32]);
		eventList.add(eventsById[21]);
		eventList.add(eventsById[22]);

		eventList.add(eventsById[18]);
		eventList.add(eventsById[16]);
		eventList.add(eventsById[7]);
		eventList.add(eventsById[8]);
		eventList.add(eventsById[9]);
		eventList.add(eventsById[10]);
		eventList.add(eventsById[35]);
		eventList.add(eventsById[36]);
		eventList.add(eventsById[37]);
		eventList.add(eventsById[28]);
		eventList.add(eventsById[29]);
		eventList.add(eventsById[30]);
		eventList.add(eventsById[31]);
		eventList.add(eventsById[15]);
		eventList.add(eventsById[27]);
		eventList.add(eventsById[6]);
		eventList.add(eventsById[24]);
		eventList.add(eventsById[20]);
		eventList.add(eventsById[13]);
		eventList.add(eventsById[33]);
		eventList.add(eventsById[4]);
		// Index 0 is added only after 40 other entries, between ids 4 and 82.
		eventList.add(eventsById[0]);
		eventList.add(eventsById[82]);
		eventList.add(eventsById[38]);
		eventList.add(eventsById[39]);
		eventList.add(eventsById[40]);
		eventList.add(eventsById[41]);
		eventList.add(eventsById[42]);
		eventList.add(eventsById[43]);
		eventList.add(eventsById[44]);
		eventList.add(eventsById[45]);
		eventList.add(eventsById[46]);
		eventList.add(eventsById[47]);
		eventList.add(eventsById[48]);
		eventList.add(eventsById[49]);
		eventList.add(eventsById[50]);
		eventList.add(eventsById[51]);
		eventList.add(eventsById[52]);
		eventList.add(eventsById[53]);
		eventList.add(eventsById[54]);
		eventList.add(eventsById[55]);
		eventList.add(eventsById[56]);
		eventList.add(eventsById[57]);
		eventList.add(eventsById[58]);
		eventList.add(eventsById[59]);
		eventList.add(eventsById[60]);
		eventList.add(eventsById[61]);
		eventList.add(eventsById[62]);
		eventList.add(eventsById[63]);
		eventList.add(eventsById[64]);
		eventList.add(eventsById[65]);
		eventList.add(eventsById[66]);
		eventList.add(eventsById[67]);
		eventList.add(eventsById[68]);
		eventList.add(eventsById[69]);
		eventList.add(eventsById[70]);
		eventList.add(eventsById[71]);
		eventList.add(eventsById[72]);
		eventList.add(eventsById[73]);
		eventList.add(eventsById[74]);
		eventList.add(eventsById[75]);
		eventList.add(eventsById[76]);
		eventList.add(eventsById[77]);
		eventList.add(eventsById[78]);
		// Id 103 is inserted right after id 78, its pair partner, instead of in numeric order
		// between 102 and 104.
		eventList.add(eventsById[103]);
		eventList.add(eventsById[80]);
		eventList.add(eventsById[83]);
		eventList.add(eventsById[84]);
		eventList.add(eventsById[85]);
		eventList.add(eventsById[86]);
		eventList.add(eventsById[87]);
		eventList.add(eventsById[88]);
		eventList.add(eventsById[89]);
		eventList.add(eventsById[90]);
		eventList.add(eventsById[91]);
		eventList.add(eventsById[92]);
		eventList.add(eventsById[93]);
		eventList.add(eventsById[94]);
		eventList.add(eventsById[95]);
		eventList.add(eventsById[96]);
		eventList.add(eventsById[99]);
		eventList.add(eventsById[100]);
		eventList.add(eventsById[101]);
		eventList.add(eventsById[102]);

		// Ids 105 and 107 come before 104 and 106 here, so the lost entry of each network pair is
		// listed before the matching established entry.
		eventList.add(eventsById[105]);
		eventList.add(eventsById[104]);
		eventList.add(eventsById[107]);
		eventList.add(eventsById[106]);
		eventList.add(eventsById[108]);
		eventList.add(eventsById[109]);
		eventList.add(eventsById[110]);
		eventList.add(eventsById[111]);
		eventList.add(eventsById[112]);
		eventList.add(eventsById[113]);
		eventList.add(eventsById[114]);
		eventList.add(eventsById[115]);
		eventList.add(eventsById[116]);
		eventList.add(eventsById[117]);
		eventList.add(eventsById[118]);
		eventList.add(eventsById[119]);
		eventList.add(eventsById[120]);
		eventList.add(eventsById[121]);
		eventList.add(eventsById[122]);
		eventList.add(eventsById[123]);
		eventList.add(eventsById[124]);
		eventList.add(eventsById[125]);
		eventList.add(eventsById[126]);
		eventList.add(eventsById[127]);
		eventList.add(eventsById[128]);
		eventList.add(eventsById[129]);
		eventList.add(eventsById[130]);
		eventList.add(eventsById[131]);
		eventList.add(eventsById[132]);
		eventList.add(eventsById[133]);
		eventList.add(eventsById[134]);
		eventList.add(eventsById[135]);
		eventList.add(eventsById[136]);
		eventList.add(eventsById[137]);
		eventList.add(eventsById[138]);
		eventList.add(eventsById[139]);
		eventList.add(eventsById[140]);
		eventList.add(eventsById[141]);
		eventList.add(eventsById[142]);
		eventList.add(eventsById[143]);
		eventList.add(eventsById[144]);
		eventList.add(eventsById[145]);
		eventList.add(eventsById[146]);
		eventList.add(eventsById[147]);
		eventList.add(eventsById[148]);
		eventList.add(eventsById[149]);
		eventList.add(eventsById[150]);
		eventList.add(eventsById[151]);
		eventList.add(eventsById[152]);
		eventList.add(eventsById[153]);
		eventList.add(eventsById[154]);
		eventList.add(eventsById[155]);
		eventList.add(eventsById[156]);
		eventList.add(eventsById[157]);
		eventList.add(eventsById[158]);
		eventList.add(eventsById[159]);
		eventList.add(eventsById[160]);
		eventList.add(eventsById[161]);
		eventList.add(eventsById[162]);
		eventList.add(eventsById[163]);
		eventList.add(eventsById[164]);
		eventList.add(eventsById[165]);
		eventList.add(eventsById[166]);
		eventList.add(eventsById[167]);
		eventList.add(eventsById[168]);

		eventList.add(eventsById[169]);
		eventList.add(eventsById[170]);
		eventList.add(eventsById[171]);
		eventList.add(eventsById[172]);
		eventList.add(eventsById[173]);
		eventList.add(eventsById[174]);
		eventList.add(eventsById[175]);
		eventList.add(eventsById[176]);
		eventList.add(eventsById[177]);
		// Id 179 is added before 178, the same swap as with ids 105 and 104. Everything from 180
		// to 188 then follows in numeric order.
		eventList.add(eventsById[179]);
		eventList.add(eventsById[178]);
		eventList.add(eventsById[180]);
		eventList.add(eventsById[181]);
		eventList.add(eventsById[182]);
		eventList.add(eventsById[183]);
		eventList.add(eventsById[184]);
		eventList.add(eventsById[185]);
		eventList.add(eventsById[186]);
		eventList.add(eventsById[187]);
		eventList.add(eventsById[188]);

		// Size and capacity are both 189 at this point, so trimming frees nothing. It would only
		// matter if the starting capacity and the number of added elements stopped matching.
		eventList.trimToSize();

	}

	/**
	 * Returns the slot for id straight from the array without any check. For ids 0 to 188 the
	 * result is never null, since every slot is filled; getEvent(0) returns the definition built
	 * as event2. An id below 0 or above 188 throws ArrayIndexOutOfBoundsException. The returned
	 * object is the same shared instance held by the Vector, so changes to it are seen through
	 * every view.
	 */
	public EventDefinition getEvent(int id) {
		 return eventsById[id];
	}
	
	/**
	 * Returns the Vector itself, typed as Collection, not a copy. Iteration follows the insertion
	 * order set in the constructor, starting with id 14. A caller that adds, removes or replaces
	 * elements changes what later getEvents and resetEvents calls see, though getEvent still reads
	 * the array and is unaffected.
	 */
	public Collection<EventDefinition> getEvents() {
		return eventList;
	}
	
	
	/**
	 * Hands the whole registry to the observer's onAdded callback and does nothing else. What
	 * happens next depends entirely on the EventObserver implementation; the registry neither
	 * checks the observer nor keeps a reference to it.
	 */
	public void accept(EventObserver observer) {
		observer.onAdded(this);
	}

	/**
	 * Same shape as accept, but calls onRemoved. Neither method changes any state here, so calling
	 * them in any order, or more than once, leaves the registry as it was.
	 */
	public void acceptOther(EventObserver observer) {
		observer.onRemoved(this);
	}

	/**
	 * Calls setAvailable(false) on every definition in the Vector. Since the Vector and the array
	 * hold the same objects, definitions returned later by getEvent show the change as well. If a
	 * caller has removed an element through getEvents, that definition is skipped here even though
	 * getEvent can still return it.
	 */
	public void resetEvents() {
		// The loop uses the Vector's iterator, so a change to the Vector from another thread
		// during the loop can throw ConcurrentModificationException partway through. In that case
		// the earlier definitions are already reset and the later ones are not.
		for (EventDefinition event : eventList) {
			event.setAvailable(false);
		}
	}
	
}
