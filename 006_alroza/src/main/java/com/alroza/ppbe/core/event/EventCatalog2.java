/*
 * Builds a fixed table of event definitions in the constructor and answers lookups from it
 * afterwards. Each block creates one definition, fills its fields, and stores it in eventsById at
 * the slot equal to its own id, so getEvent is a plain array read. After the last block, the
 * constructor copies the same objects into orderedEvents in a hand-chosen order, and all() and
 * markAllUnavailable use that list. Many conditions come as a pair: a raising entry whose alarmIds
 * names its counterpart, and a level-0 entry marked hidden whose linkedIds points back. Both
 * containers hold the same objects, so a change made through one is seen through the other. The
 * three acceptVisitor methods hand the whole catalog to an EventVisitor, each calling a different
 * visitor operation.
 */
package com.alroza.ppbe.core.event;

import java.util.Collection;
import java.util.Vector;

/**
 * Each instance builds its own EventDefinition objects, so two catalogs never share definitions.
 * Availability cleared through markAllUnavailable on one catalog leaves the other untouched.
 */
public class EventCatalog2 {
	
	/**
	 * Sized 215 because the ids assigned in the constructor run from 0 to 214, and each id is used
	 * directly as the array index. An entry given id 215 or more would throw
	 * ArrayIndexOutOfBoundsException at its store line, so the size must grow along with the
	 * highest id. The field is protected, so subclasses can read or replace slots.
	 */
	protected EventDefinition[] eventsById = new EventDefinition[215];
	
	/**
	 * Package-private and filled only at the end of the constructor. It references the very same
	 * EventDefinition objects as eventsById, but in display order instead of id order.
	 */
	Vector<EventDefinition> orderedEvents;
	
	/**
	 * Every block below follows one shape: a new object, its scalar fields, then its id lists,
	 * then the store into eventsById at def.id. The store has to come after id is set, because it
	 * uses def.id as the index. Ids named in alarmIds, linkedIds or mutedIds may belong to entries
	 * defined later in the file. That is harmless because these lists hold plain numbers and
	 * nothing here resolves them to objects.
	 */
	public EventCatalog2(){
		// One local reference serves every block. Each block points it at a fresh object, so once
		// an entry is stored, no later block changes it.
		EventDefinition def;

		// Id 1 is defined before id 0. Source order does not matter, because the slot is chosen by
		// def.id alone. It shares actionId 2 and recordIndex 2 with id 2 below, and its alarmIds
		// name 0 and 4, both hidden level-0 entries.
		def = new EventDefinition();
		def.id = 1;
		def.actionId = 2;			
		def.recordIndex = 2;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Communication cannot establish";
		def.displayName = "eventName.ComCantEstablish";
		def.helpText = "COMMUNICATION_FAILURE";
		def.description = "Communication failed to establish during startup.";
		// new Integer and Integer.valueOf are mixed throughout this file. Both produce Integer
		// objects that are equal by equals, so contains or equals checks on these lists treat them
		// alike, while comparing two boxes with == may not.
		def.alarmIds.add(new Integer(0));
		def.alarmIds.add(new Integer(4));
		// Writes slot 1. A later block reusing an id would silently replace the earlier entry,
		// since each slot keeps only one reference.
		eventsById[def.id] = def;

		// Id 0 takes slot 0 and carries actionId 4 and recordIndex 4, the same pair as id 4 below.
		// Its linkedIds name 2, 3 and 1. Of those three, only id 1 lists 0 in its alarmIds, while
		// 2 and 3 list 4.
		def = new EventDefinition();
		def.id = 0;
		def.actionId = 4;
		def.recordIndex = 4;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Communication is established";
		def.displayName = "eventName.ComCanEstablish";
		def.helpText = "COMMUNICATION_FAILURE";
		def.description = "Communication is established at startup.";
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		// hidden is set together with linkedIds here. The same combination recurs on many level-0
		// entries below, such as 4, 6, 13 and 15.
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(2));
		def.linkedIds.add(Integer.valueOf(3));
		def.linkedIds.add(Integer.valueOf(1));
		eventsById[def.id] = def;


		// Id 2 repeats id 1's actionId and recordIndex of 2, so a search by either value finds
		// both entries. Its only alarmIds entry is 4.
		def = new EventDefinition();
		def.id = 2;
		def.actionId = 2;			
		def.recordIndex = 2;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Local communication lost";
		def.displayName = "eventName.LocalComLost";
		def.helpText = "COMMUNICATION_FAILURE";
		def.description = "Local communication with device has been lost.";
		// shortName holds literal text, while detailText holds a key of the form
		// description.shortName.X. Many blocks set neither, which leaves both at whatever
		// EventDefinition starts with.
		def.shortName = "Local communication has failed.";
		def.detailText = "description.shortName.LocalCommLost";
		def.alarmIds.add(new Integer(4));
		eventsById[def.id] = def;

		// Id 3 takes actionId and recordIndex 44, not its own id. The same actionId appears on id
		// 44, which sets no recordIndex, and on id 108, which sets both to 44. A lookup by
		// actionId 44 therefore matches three entries.
		def = new EventDefinition();
		def.id = 3;
		def.actionId = 44;
		def.recordIndex = 44;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Local communication lost in a power event";
		def.displayName = "eventName.LocalComLostInPowerEvent";
		def.helpText = "LOST_IN_LOCAL";
		def.description = "Communication with device has been lost during a power event.";
		def.alarmIds.add(new Integer(4));
		eventsById[def.id] = def;
		
		// Id 4 mirrors id 0: the same actionId and recordIndex of 4, the same alarmIds 2 and 3,
		// hidden, and linkedIds 2 and 3, but without the link to 1 that id 0 adds.
		def = new EventDefinition();
		def.id = 4;
		def.actionId = 4;
		def.recordIndex = 4;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Local communication has resumed";
		def.displayName = "eventName.LocalComLostResumed";
		def.helpText = "COMMUNICATION_FAILURE";
		def.description = "Communication with device has resumed.";
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(2));
		def.linkedIds.add(Integer.valueOf(3));
		eventsById[def.id] = def;
		
		
		// From id 5 on, most blocks set actionId equal to id and leave recordIndex unset. Only
		// blocks that share another entry's action, such as 19, 99 or 133, also set recordIndex.
		def = new EventDefinition();
		def.id = 5;
		def.actionId = 5;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Utility power failure";
		def.displayName = "eventName.UtilityPowerFailure";
		def.helpText = "UTILITY_FAILURE";
		def.description = "Utility power failure, battery power will be supplied.";
		def.shortName = "Utility power failure.";
		def.detailText = "description.shortName.UtilityPowerFailure";
		// Names 6, the hidden level-0 entry just below, which links back with linkedIds 5.
		def.alarmIds.add(new Integer(6));
		eventsById[def.id] = def;

		// Id 6 is the counterpart of 5: level 0, hidden, with alarmIds and linkedIds both naming
		// 5.
		def = new EventDefinition();
		def.id = 6;
		def.actionId = 6;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Utility power has restored";
		def.displayName = "eventName.UtilityPowerRestored";
		def.helpText = "UTILITY_FAILURE";
		def.description = "Utility power has been restored, battery power is stopped supplying.";
		def.alarmIds.add(new Integer(5));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(5));
		eventsById[def.id] = def;

		// Ids 7 and 8 are both level 0, and neither is hidden nor carries linkedIds. Each names
		// only the other in alarmIds, so the pair stays visible in both directions. Id 80 further
		// down also lists 7.
		def = new EventDefinition();
		def.id = 7;
		def.actionId = 7;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery is charging";
		def.displayName = "eventName.BatteryCharging";
		def.helpText = "BATTERY_CHARGING";
		def.description = "The battery has started to charge. The battery capacity will increase.";
		def.alarmIds.add(new Integer(8));
		eventsById[def.id] = def;

		// Id 8 assigns actionId last instead of second. Order inside a block has no effect,
		// because nothing reads def before the store at the end.
		def = new EventDefinition();
		def.id = 8;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery stopped charging";
		def.displayName = "eventName.BatteryStopCharging";
		def.helpText = "BATTERY_CHARGING";
		def.description = "The battery has stopped charging. The battery capacity will not increase further.";
		def.alarmIds.add(new Integer(7));
		// Sets actionId 8 after alarmIds. The result matches the other blocks, where actionId
		// equals id.
		def.actionId = 8;
		eventsById[def.id] = def;
		
		// Ids 9 and 10 form a pair of two visible level-0 entries, each listing the other in
		// alarmIds, with no hidden side and no linkedIds.
		def = new EventDefinition();
		def.id = 9;
		def.actionId = 9;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery is discharging";
		def.displayName = "eventName.BatteryDischarging";
		def.helpText = "BATTERY_DISCHARGING";
		def.description = "The battery is being discharged, the battery capacity will decrease.";
		def.alarmIds.add(new Integer(10));
		eventsById[def.id] = def;
		
		// The counterpart of 9. Its alarmIds holds only 9, the same shape as id 8's reference to
		// 7.
		def = new EventDefinition();
		def.id = 10;
		def.actionId = 10;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery stopped discharging";
		def.displayName = "eventName.BatteryStopDischarging";
		def.helpText = "BATTERY_DISCHARGING";
		def.description = "Battery stopped discharging, the battery capacity will stop decreasing.";
		def.alarmIds.add(new Integer(9));
		eventsById[def.id] = def;
		
		// Id 11 is level 0 yet lists three ids in alarmIds: 2, 3 and 40. Id 40 is the hidden entry
		// whose linkedIds names 11, so 11 and 40 refer to each other from both sides.
		def = new EventDefinition();
		def.id = 11;
		def.actionId = 11;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Battery replacement recommended";
		def.displayName = "eventName.BatteryReplacementRecommended";
		def.helpText = "BATTERY_NEED_REPLACE";
		def.description = "Batteries may not work well any more, they need to be replaced with new one.";
		def.shortName = "Battery need replacement.";
		def.detailText = "description.shortName.BatteryReplacementRecommended";
		// Ids 2 and 3 recur together in the alarmIds of many raising entries, among them 12, 17,
		// 21, 23, 26, 85, 99 and 203, besides this one.
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		def.alarmIds.add(new Integer(40));
		eventsById[def.id] = def;
		
		// Id 12 is level 1. Its alarmIds list its hidden counterpart 13 first, then the shared
		// pair 2 and 3.
		def = new EventDefinition();
		def.id = 12;
		def.actionId = 12;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Batteries are not present";
		def.displayName = "eventName.BatteryNotPresent";
		// description is assigned before helpText here, unlike most blocks. Field order within a
		// block changes nothing.
		def.description = "Batteries are not present, the UPS cannot provide battery power in this condition.";
		def.helpText = "NO_BATTERY";
		def.shortName = "Battery is not installed.";
		def.detailText = "description.shortName.BatteryNotPresent";
		def.alarmIds.add(new Integer(13));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Counterpart of 12: level 0, hidden, and tied back through both alarmIds and linkedIds of
		// 12.
		def = new EventDefinition();
		def.id = 13;
		def.actionId = 13;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Batteries have been installed";
		def.displayName = "eventName.BatteryHaveInstalled";
		def.helpText = "NO_BATTERY";
		def.description = "New batteries have been installed, device can be used normally.";
		def.alarmIds.add(new Integer(12));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(12));
		eventsById[def.id] = def;
		
		// Id 14 is level 2, and its alarmIds name 15, its own hidden counterpart, and 6, the
		// hidden counterpart of id 5.
		def = new EventDefinition();
		def.id = 14;
		def.actionId = 14;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery capacity is critically low";
		def.displayName = "eventName.BatteryCapacityCriticalLow";
		def.helpText = "BATTERY_CRITICAL_LOW";
		def.description = "Battery capacity is critically low, power could be lost immediately.";
		def.shortName = "Battery capacity is critically low.";
		def.detailText = "description.shortName.BatteryCapacityCriticalLow";
		// Listing 6 ties this entry to the 5 and 6 pair as well as to its own partner 15.
		def.alarmIds.add(new Integer(15));
		def.alarmIds.add(new Integer(6));
		eventsById[def.id] = def;
		
		// Counterpart of 14, with the usual level 0, hidden and back-link to 14 in both lists.
		def = new EventDefinition();
		def.id = 15;
		def.actionId = 15;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery capacity is normal";
		def.displayName = "eventName.BatteryCapacityNormal";
		def.helpText = "BATTERY_CRITICAL_LOW";
		def.description = "The battery capacity is normal and no longer critically low.";
		def.alarmIds.add(new Integer(14));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(14));
		eventsById[def.id] = def;
		
		
		// Id 16 is the first of fourteen entries that share actionId 109: 16, 17, 18, 97, 35, 36,
		// 37 and 109 through 115. None of them sets recordIndex, so actionId alone does not tell
		// them apart. Id 16 sets no alarmIds.
		def = new EventDefinition();
		def.id = 16;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery test is processing";
		def.displayName = "eventName.BatteryTestProcessing";
		def.helpText = "BATTERY_TEST";
		def.description = "A battery test is active in order to verify that battery power can be provided normally.";
		def.shortName = "Battery-test is processing.";
		def.detailText = "description.shortName.BatteryTestProcessing";
		eventsById[def.id] = def;
		
		// Level 3 like 16, but with alarmIds 2 and 3 and no counterpart of its own in the lists.
		def = new EventDefinition();
		def.id = 17;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery test failure";
		def.displayName = "eventName.BatteryTestFailure";
		def.helpText = "BATTERY_TEST";
		def.description = "The battery test failed due to battery power cannot be provided normally.";
		def.shortName = "Battery-test fails.";
		def.detailText = "description.shortName.BatteryTestFailure";
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Id 18 is level 3 with shortName and detailText, and sets no alarmIds, linkedIds or
		// hidden flag.
		def = new EventDefinition();
		def.id = 18;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery test successful";
		def.displayName = "eventName.BatteryTestSuccessful";
		def.helpText = "BATTERY_TEST";
		def.description = "The Battery test was successful, battery is healthy.";
		def.shortName = "Battery test is complete and was successful.";
		def.detailText = "description.shortName.BatteryTestSuccessful";
		eventsById[def.id] = def;
		
		// Id 97 is defined here, among 16 to 18, though its slot is 97. It is the one entry of
		// this actionId-109 group set to level 1, and it lists 2 and 3 in alarmIds.
		def = new EventDefinition();
		def.id = 97;
		def.actionId = 109;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Battery test incomplete";
		def.displayName = "eventName.BatteryTestIncomplete";
		def.helpText = "BATTERY_TEST";
		def.description = "The battery test incomplete due to runtime is insufficient.";
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Id 35 names 37 in alarmIds. Neither 36 nor 37 carries any list, so the link runs one way
		// only.
		def = new EventDefinition();
		def.id = 35;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Calibration initiated";
		def.displayName = "eventName.CalibrationInit";
		def.helpText = "CALIBRATION";
		def.description = "Calibration was initiated, the battery runtime will be evaluated.";
		def.shortName = "Calibration is processing.";
		def.detailText = "description.shortName.CalibartionInit";
		def.alarmIds.add(new Integer(37));
		eventsById[def.id] = def;
		
		// Id 36 shares actionId 109 and level 3 with its neighbours and stands alone, with no id
		// lists.
		def = new EventDefinition();
		def.id = 36;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Calibration finished";
		def.displayName = "eventName.CalibrationFinish";
		def.helpText = "CALIBRATION";
		def.description = "Calibration was finished, battery power is no longer used.";
		def.shortName = "Calibration has done.";
		def.detailText = "description.shortName.CalibrationFinish";
		eventsById[def.id] = def;
		
		// Id 37 is referenced by 35 but is not hidden and names nothing itself.
		def = new EventDefinition();
		def.id = 37;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Calibration canceled";
		def.displayName = "eventName.CalibrationCanceled";
		def.helpText = "CALIBRATION";
		def.description = "Calibration was canceled, the battery runtime evaluation was interrupted.";
		def.shortName = "Calibration has aborted.";
		def.detailText = "description.shortName.CalibrationCanceled";
		eventsById[def.id] = def;
		
		// Id 98 sits beside the 35 to 37 group yet uses its own id, 98, as actionId. It lists 2
		// and 3 in alarmIds.
		def = new EventDefinition();
		def.id = 98;
		def.actionId = 98;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Calibration incomplete";
		def.displayName = "eventName.CalibrationIncomplete";
		def.helpText = "CALIBRATION";
		def.description = "Calibration was incomplete, the battery runtime is insufficient.";
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;

		// Id 19 is the first of nine entries that set both actionId and recordIndex to 121: 19,
		// 91, 23, 123, 125, 127, 129, 131 and 154. Id 121 itself also uses actionId 121 but sets
		// no recordIndex.
		def = new EventDefinition();
		def.id = 19;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Bypass is overloaded";
		def.displayName = "eventName.BypassOverloaded";
		def.helpText = "BYPASS_OVERLOAD";
		def.description = "Output is overloaded while in bypass mode.";
		def.alarmIds.add(new Integer(20));
		eventsById[def.id] = def;
		
		// Counterpart of 19, using actionId and recordIndex 122. That pairing of 121 with 122
		// repeats for each entry of the 121 group.
		def = new EventDefinition();
		def.id = 20;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Bypass is no longer overloaded";
		def.displayName = "eventName.BypassNoOverloaded";
		def.helpText = "BYPASS_OVERLOAD";
		def.description = "Output is no longer overloaded in bypass mode.";
		def.alarmIds.add(new Integer(19));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(19));
		eventsById[def.id] = def;
		
		// Id 21 is level 0 but still names its hidden counterpart 22, plus 2 and 3, in alarmIds.
		def = new EventDefinition();
		def.id = 21;
		def.actionId = 21;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Enters bypass mode";
		def.displayName = "eventName.EntersBypassMode";
		def.helpText = "ENTER_BYPASS";
		def.description = "Entering bypass mode, battery power protection will no longer be provided.";
		def.shortName = "Works on bypass mode.";
		def.detailText = "description.shortName.EntersBypassMode";
		def.alarmIds.add(new Integer(22));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Both 21 and 22 are level 0, so here hidden alone sets the clearing entry apart from the
		// raising one.
		def = new EventDefinition();
		def.id = 22;
		def.actionId = 22;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Leaves bypass mode";
		def.displayName = "eventName.LeaveBypassMode";
		def.helpText = "ENTER_BYPASS";
		def.description = "Leaves bypass mode and switch to line mode or battery mode, battery power will be used.";
		def.alarmIds.add(new Integer(21));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(21));
		eventsById[def.id] = def;
		
		// Id 91 is placed among the bypass entries but is stored at slot 91. It shares actionId
		// and recordIndex 121 with 19 and 23, and names 92, 2 and 3 in alarmIds.
		def = new EventDefinition();
		def.id = 91;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output circuit-short";
		def.displayName = "eventName.OutputCircuitShort";
		def.helpText = "SHORT_CIRCUIT";
		def.description = "Output undergo a circuit-short, output is stopped.";
		def.shortName = "Output load suffered circuit-short.";
		def.detailText = "description.shortName.OutputCircuitShort";
		def.alarmIds.add(new Integer(92));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Id 92 uses 122 like the other partners of the 121 group. It is not marked hidden and has
		// no linkedIds, so its only tie to 91 is alarmIds.
		def = new EventDefinition();
		def.id = 92;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output is no longer circuit-shorted";
		def.displayName = "eventName.OutputNoCircuitShort";
		def.helpText = "SHORT_CIRCUIT";
		def.description = "Output is no longer circuit-shorted, output could continue.";
		def.alarmIds.add(new Integer(91));
		eventsById[def.id] = def;
		
		// Id 23 is shaped like 91: actionId and recordIndex 121, level 1, and alarmIds of its
		// partner 24 followed by 2 and 3.
		def = new EventDefinition();
		def.id = 23;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output is overloaded";
		def.displayName = "eventName.OutputOverloaded";
		def.helpText = "OUTPUT_OVERLOAD";
		def.description = "Output is overloaded, power may no longer be supplied soon.";
		def.shortName = "Output is overload.";
		def.detailText = "description.shortName.OutputOverloaded";
		def.alarmIds.add(new Integer(24));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Counterpart of 23, hidden, with both alarmIds and linkedIds naming 23.
		def = new EventDefinition();
		def.id = 24;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output is no longer overloaded";
		def.displayName = "eventName.OutputNoOverloaded";
		def.helpText = "OUTPUT_OVERLOAD";
		def.description = "Output becomes normal and is no longer overloaded.";
		def.alarmIds.add(new Integer(23));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(23));
		eventsById[def.id] = def;
		
		// Id 25 is level 3 with DeviceType.OTHER as ruleGroup, and it carries no id lists.
		def = new EventDefinition();
		def.id = 25;
		def.actionId = 25;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "A schedule has initiated";
		def.displayName = "eventName.ScheduleInitiated";
		def.helpText = "SCHEDULE_EXPIRED";
		def.description = "A schedule has initiated, the system have to be shutdown.";
		def.shortName = "Schedule shutdown has being initiate.";
		def.detailText = "description.shortName.ScheduleInitiated";
		eventsById[def.id] = def;
		
		// Id 26 is level 1. The pattern partner first, then 2 and 3, matches 12, 21, 23 and 91.
		def = new EventDefinition();
		def.id = 26;
		def.actionId = 26;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "UPS is faulty";
		def.displayName = "eventName.UpsFaulty";
		def.helpText = "FAULT";
		def.description = "UPS has malfunctioned and is not working normally.";
		def.shortName = "Fault.";
		def.detailText = "description.shortName.UpsFaulty";
		def.alarmIds.add(new Integer(27));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Counterpart of 26. Ids 133 to 144 below reuse this 26 and 27 pair as actionId and
		// recordIndex.
		def = new EventDefinition();
		def.id = 27;
		def.actionId = 27;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "UPS is no longer faulty";
		def.displayName = "eventName.UpsNotFaulty";
		def.helpText = "FAULT";
		def.description = "The UPS is no longer faulty and is working normally.";
		def.alarmIds.add(new Integer(26));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(26));
		eventsById[def.id] = def;
		
		// Ids 28 and 29 are both level 3. Only 29 is hidden and links back, so the hidden flag,
		// not the level, marks the clearing side.
		def = new EventDefinition();
		def.id = 28;
		def.actionId = 28;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output voltage is being boosted";
		def.displayName = "eventName.OutputVoltageBoosted";
		def.helpText = "BOOST_ACTIVE";
		def.description = "Output voltage is being boosted from a lower level.";
		def.alarmIds.add(new Integer(29));
		eventsById[def.id] = def;
		
		// Counterpart of 28, hidden, with its lists naming 28.
		def = new EventDefinition();
		def.id = 29;
		def.actionId = 29;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output voltage is no longer being boosted";
		def.displayName = "eventName.OutputVoltageNotBoosted";
		def.helpText = "BOOST_ACTIVE";
		def.description = "Output voltage is normal and the boost will stop.";
		def.alarmIds.add(new Integer(28));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(28));
		eventsById[def.id] = def;
		
		// Ids 30 and 31 repeat the shape of 28 and 29: both level 3, with the second hidden.
		def = new EventDefinition();
		def.id = 30;
		def.actionId = 30;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output voltage is being bucked";
		// helpText comes before displayName in this block only, which has no effect on the stored
		// entry.
		def.helpText = "BUCK_ACTIVE";
		def.displayName = "eventName.OutputVoltageBucked";
		def.description = "Output voltage is being bucked from a higher level.";
		def.alarmIds.add(new Integer(31));
		eventsById[def.id] = def;
		
		// Counterpart of 30, hidden, linking back to 30.
		def = new EventDefinition();
		def.id = 31;
		def.actionId = 31;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output voltage is no longer being bucked";
		def.displayName = "eventName.OutputVoltageNotBucked";
		def.helpText = "BUCK_ACTIVE";
		def.description = "Output voltage is normal and the buck will stop.";
		def.alarmIds.add(new Integer(30));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(30));
		eventsById[def.id] = def;
		
		// Id 32 lists its partner 33 and also 5, so it relates to the 5 and 6 pair as well.
		def = new EventDefinition();
		def.id = 32;
		def.actionId = 32;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Available runtime is insufficient";
		def.displayName = "eventName.AvailableRuntimeInsufficient";
		def.helpText = "RUNTIME_INSUFFICIENT";
		def.description = "There is not sufficient runtime for a complete shutdown even if battery has fully recharged.";
		def.shortName = "Available runtime is insufficient.";
		def.detailText = "description.shortName.AvailableRuntimeIsInsufficient";
		def.alarmIds.add(new Integer(33));
		def.alarmIds.add(new Integer(5));
		eventsById[def.id] = def;
		
		// Id 33 also keeps 5 in its alarmIds beside 32, while linkedIds names only 32.
		def = new EventDefinition();
		def.id = 33;
		def.actionId = 33;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Available runtime become sufficient";
		def.displayName = "eventName.AvailableRuntimeSufficient";
		def.helpText = "RUNTIME_INSUFFICIENT";
		def.description = "Available runtime become sufficient to afford a complete shutdown.";
		def.alarmIds.add(new Integer(32));
		def.alarmIds.add(new Integer(5));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(32));
		eventsById[def.id] = def;
		
		// Id 79 is the one entry in the table that sets neither ruleGroup nor ruleTarget, so those
		// keep EventDefinition's initial values. It is hidden with linkedIds 34 and 41, and both
		// of those list 79 in their alarmIds.
		def = new EventDefinition();
		def.id = 79;
		def.actionId = 79;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.name = "Shutdown is canceled";
		def.displayName = "eventName.ShutdownCanceled";
		def.helpText = "SHUTDOWN";
		def.description = "Shutdown procedure is canceled by user.";
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(34));
		def.linkedIds.add(Integer.valueOf(41));
		eventsById[def.id] = def;
		
		// Id 34 is level 0 and visible. Its alarmIds name 79 and also 34, its own id. Ids 41, 207,
		// 208, 209 and 210 list themselves the same way.
		def = new EventDefinition();
		def.id = 34;
		def.actionId = 34;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Shutdown initiated";
		def.displayName = "eventName.ShutdownInit";
		def.helpText = "SHUTDOWN";
		def.description = "Shutdown process initiated.";
		def.shortName = "Shutdown process initiated.";
		def.detailText = "description.shortName.ShutdownInit";
		def.alarmIds.add(new Integer(79));
		def.alarmIds.add(new Integer(34));
		eventsById[def.id] = def;
		
		// Id 38 names 39 in alarmIds, but 39 names nothing back and is not hidden.
		def = new EventDefinition();
		def.id = 38;
		def.actionId = 38;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "UPS is being monitored";
		def.displayName = "eventName.UpsMonitored";
		def.helpText = "MONITORED";
		def.description = "The UPS will start to be monitored.";
		def.alarmIds.add(new Integer(39));
		eventsById[def.id] = def;
		
		// Id 39 carries no id lists at all, so it is reachable only through 38's alarmIds.
		def = new EventDefinition();
		def.id = 39;
		def.actionId = 39;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "UPS monitoring is stopped";
		def.displayName = "eventName.UpsNotMonitored";
		def.helpText = "MONITORED";
		def.description = "The UPS monitoring is stopped.";
		eventsById[def.id] = def;
		
		// Id 40 is hidden and linked to 11. It sets no alarmIds, so the link is recorded from this
		// side in linkedIds and from 11's side in alarmIds.
		def = new EventDefinition();
		def.id = 40;
		def.actionId = 40;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Battery has be replaced";
		def.displayName = "eventName.BatteryHasReplaced";
		def.helpText = "BATTERY_REPLACED";
		def.description = "The battery has be replaced.";
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(11));
		eventsById[def.id] = def;
		
		// Id 41 is level 2 under DeviceType.OTHER and lists 79 and itself, matching 34's shape.
		def = new EventDefinition();
		def.id = 41;
		def.actionId = 41;
		def.level = 2;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "The output power is going to stop soon";
		def.displayName = "eventName.OutputPowerStopSoon";
		def.helpText = "OUTPUT_WILL_STOP";
		def.description = "Output power will stop due to power event or user command.";
		def.alarmIds.add(new Integer(79));
		def.alarmIds.add(new Integer(41));
		eventsById[def.id] = def;
		
		// Id 42 is a hidden level-0 entry that links to two raising entries, 43 and 44. Ids 104,
		// 106 and 178 later reuse 42 as actionId and recordIndex.
		def = new EventDefinition();
		def.id = 42;
		def.actionId = 42;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Network communication established with Power Device";
		def.displayName = "eventName.NetworkComEstablished";
		def.helpText = "COMMUNICATION_FAILURE";
		def.description = "Communication with Power Device is established sucessfully.";
		def.alarmIds.add(new Integer(43));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(43));
		def.linkedIds.add(Integer.valueOf(44));
		eventsById[def.id] = def;
		
		// Id 43 names 42 and all four entries 104 to 107 in alarmIds. Ids 105, 107 and 179 reuse
		// 43 as actionId and recordIndex.
		def = new EventDefinition();
		def.id = 43;
		def.actionId = 43;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Cannot establish network communication with Power Device";
		def.displayName = "eventName.CantEstablishNetworkCom";
		def.helpText = "COMMUNICATION_FAILURE";
		def.description = "The communication with Power Device has been lost.";
		def.alarmIds.add(new Integer(42));
		def.alarmIds.add(new Integer(104));
		def.alarmIds.add(new Integer(106));
		def.alarmIds.add(new Integer(105));
		def.alarmIds.add(new Integer(107));
		eventsById[def.id] = def;

		// Id 44 is level 2 and names 42. Id 3 and id 108 reuse its actionId of 44.
		def = new EventDefinition();
		def.id = 44;
		def.actionId = 44;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Network communication lost with UPS in a power event";
		def.displayName = "eventName.NetworkComLostInPowerEvent";
		def.helpText = "URGENT_COMMUNICATION_FAILURE";
		def.description = "The communication with UPS has been lost after a power event occurred.";
		def.alarmIds.add(new Integer(42));
		eventsById[def.id] = def;
		
		// From id 45 the entries use DeviceType.PDU. Pairs 45 and 46, 47 and 48, and 49 and 50
		// follow the usual raising, then hidden level-0, shape.
		def = new EventDefinition();
		def.id = 45;
		def.actionId = 45;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A bank or phase is low load";
		def.displayName = "eventName.BankPhaseLowLoad";
		def.helpText = "BANK_PHASE_LOW_LOAD";
		def.description = "A bank or phase on the PDU has violated the low load threshold.";
		def.alarmIds.add(new Integer(46));
		eventsById[def.id] = def;
		
		// Counterpart of 45: hidden, with both lists naming 45.
		def = new EventDefinition();
		def.id = 46;
		def.actionId = 46;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Low load on a bank or phase is cleared";
		def.displayName = "eventName.LowLoadBankPhaseCleared";
		def.helpText = "BANK_PHASE_LOW_LOAD";
		def.description = "The bank or phase low load condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(45));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(45));
		eventsById[def.id] = def;
		
		// Id 47 is level 1 and names its counterpart 48.
		def = new EventDefinition();
		def.id = 47;
		def.actionId = 47;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A bank or phase is near overload";
		def.displayName = "eventName.BankPhaseNearOverload";
		def.helpText = "BANK_PHASE_NEVER_OVERLOAD";
		def.description = "A bank or phase of the PDU is near an overload condition.";
		def.alarmIds.add(new Integer(48));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 48;
		def.actionId = 48;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Near overload condition on a bank or phase is cleared";
		def.displayName = "eventName.BankNearOverloadPhasecleared";
		def.helpText = "BANK_PHASE_NEVER_OVERLOAD";
		def.description = "The bank or phase near overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(47));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(47));
		eventsById[def.id] = def;
		
		// Id 49 is level 2, one step above 45 and 47, and names 50.
		def = new EventDefinition();
		def.id = 49;
		def.actionId = 49;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A bank or phase is overload";
		def.displayName = "eventName.BankPhaseIsOverload";
		def.helpText = "BANK_PHASE_OVERLOAD";
		def.description = "A bank or phase of the PDU is in an overload condition.";
		def.alarmIds.add(new Integer(50));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 50;
		def.actionId = 50;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Overload condition on the bank or phase is cleared";
		def.displayName = "eventName.BankIsOverloadPhasecleared";
		def.helpText = "BANK_PHASE_OVERLOAD";
		def.description = "The bank or phase overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(49));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(49));
		eventsById[def.id] = def;
		
		// For this PDU pair the hidden level-0 entry, 51, has the lower id, and 52, the level-2
		// entry, comes after it. Entries are matched by their lists, not by id order.
		def = new EventDefinition();
		def.id = 51;
		def.actionId = 51;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Communication with a PDU has been established";
		def.displayName = "eventName.CommWithPduEstablished";
		def.helpText = "RPDU_LOST";
		def.description = "Communication with a PDU has been established.";
		def.alarmIds.add(new Integer(52));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(52));
		eventsById[def.id] = def;
		
		// Id 52 names only 51. It is visible and has no linkedIds.
		def = new EventDefinition();
		def.id = 52;
		def.actionId = 52;
		def.level = 2;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Communication with a PDU has been lost";
		def.displayName = "eventName.CommWithPduLost";
		def.helpText = "RPDU_LOST";
		def.description = "Communication with a PDU has been lost.";
		def.alarmIds.add(new Integer(51));
		eventsById[def.id] = def;
		
		// Ids 53 and 54 use EventTrigger.OUTLET_CONTROL, are both level 0 and visible, and name
		// each other in alarmIds.
		def = new EventDefinition();
		def.id = 53;
		def.actionId = 53;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a PDU has turned on";
		def.helpText = "RPDU_OUTLET";
		def.displayName = "eventName.PduOutletTurnedOn";
		def.description = "An outlet on a PDU has turned on.";
		def.alarmIds.add(new Integer(54));
		eventsById[def.id] = def;
		
		// Counterpart of 53, shaped the same and not hidden.
		def = new EventDefinition();
		def.id = 54;
		def.actionId = 54;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a PDU has turned off";
		def.displayName = "eventName.PduOutletTurnedOff";
		def.helpText = "RPDU_OUTLET";
		def.description = "An outlet on a PDU has turned off.";
		def.alarmIds.add(new Integer(53));
		eventsById[def.id] = def;

		// Ids 55 and 56 stand alone, with no alarmIds, linkedIds or hidden flag.
		def = new EventDefinition();
		def.id = 55;
		def.actionId = 55;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "A device configuration change has been made";
		def.displayName = "eventName.DeviceConfigurationChange";
		def.helpText = "DEVICE_CONFIG_CHANGE";
		def.description = "A device configuration change has been made on a PDU.";
		eventsById[def.id] = def;
		
		// Like 55, id 56 stands on its own with no lists.
		def = new EventDefinition();
		def.id = 56;
		def.actionId = 56;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "An outlet configuration change has been made";
		def.displayName = "eventName.OutletConfigurationChange";
		def.helpText = "OUTLET_CONFIG_CHANGE";
		def.description = "An outlet configuration change has been made on a PDU.";
		eventsById[def.id] = def;
		
		// Id 57 opens three level-1 PDU input pairs, 57 and 58, 59 and 60, and 61 and 62. Each
		// uses the shortName and detailText pattern on the raising side only.
		def = new EventDefinition();
		def.id = 57;
		def.actionId = 57;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input is low load";
		def.displayName = "eventName.InputLowLoad";
		def.helpText = "RPDU_LOW_LOAD";
		def.description = "A PDU has violated the low load threshold.";
		def.shortName = "Input is low load.";
		def.detailText = "description.shortName.InputLowLoad";
		def.alarmIds.add(new Integer(58));
		eventsById[def.id] = def;
		
		// Counterpart of 57, hidden, linking back.
		def = new EventDefinition();
		def.id = 58;
		def.actionId = 58;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input low load condition is cleared";
		def.displayName = "eventName.InputLowLoadCleared";
		def.helpText = "RPDU_LOW_LOAD";
		def.description = "The low load condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(57));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(57));
		eventsById[def.id] = def;
		
		// Id 59 names 60, the hidden entry that links back to it.
		def = new EventDefinition();
		def.id = 59;
		def.actionId = 59;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input is near overload";
		def.displayName = "eventName.InputNearOverload";
		def.helpText = "INPUT_NEAR_OVERLOAD";
		def.description = "A PDU is near an overload condition.";
		def.shortName = "Input is near overload.";
		def.detailText = "description.shortName.InputNearOverload";
		def.alarmIds.add(new Integer(60));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 60;
		def.actionId = 60;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input is no longer near overload";
		def.displayName = "eventName.InputNotNearOverload";
		def.helpText = "INPUT_NEAR_OVERLOAD";
		def.description = "The near overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(59));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(59));
		eventsById[def.id] = def;
		
		// Id 61 is level 1 like 57 and 59 and names 62.
		def = new EventDefinition();
		def.id = 61;
		def.actionId = 61;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input is overload";
		def.displayName = "eventName.InputIsOverload";
		def.helpText = "INPUT_OVERLOAD";
		def.description = "A PDU is in an overload condition.";
		def.shortName = "Input is overload.";
		def.detailText = "description.shortName.InputIsOverload";
		def.alarmIds.add(new Integer(62));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 62;
		def.actionId = 62;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input overload condition is cleared";
		def.displayName = "eventName.InputOverloadCleared";
		def.helpText = "INPUT_OVERLOAD";
		def.description = "The overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(61));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(61));
		eventsById[def.id] = def;
		
		// Ids 63 and 64 and ids 65 and 66 are level-2 pairs under DeviceType.PDU, built in the
		// same raising-then-hidden shape.
		def = new EventDefinition();
		def.id = 63;
		def.actionId = 63;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Power Supply 1 on PDU is FAIL";
		def.displayName = "eventName.PowerSupply1OnPduFail";
		def.helpText = "POWER_SUPPLY1";
		def.description = "Power Supply 1 on PDU is in FAIL state.";
		def.alarmIds.add(new Integer(64));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 64;
		def.actionId = 64;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Power Supply 1 on PDU is operating normally";
		def.displayName = "eventName.PowerSupply1OnNormally";
		def.helpText = "POWER_SUPPLY1";
		def.description = "Power Supply 1 on PDU is operating normally.";
		def.alarmIds.add(new Integer(63));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(63));
		eventsById[def.id] = def;
		
		// Same shape as 63, for the next power supply pair.
		def = new EventDefinition();
		def.id = 65;
		def.actionId = 65;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Power Supply 2 on PDU is FAIL";
		def.displayName = "eventName.PowerSupply2OnPduFail";
		def.helpText = "POWER_SUPPLY2";
		def.description = "Power Supply 2 on PDU is in FAIL state.";
		def.alarmIds.add(new Integer(66));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 66;
		def.actionId = 66;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Power Supply 2 on PDU is operating normally";
		def.displayName = "eventName.PowerSupply2OnNormally";
		def.helpText = "POWER_SUPPLY2";
		def.description = "Power Supply 2 on PDU is operating normally.";
		def.alarmIds.add(new Integer(65));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(65));
		eventsById[def.id] = def;
		
		// Id 67 carries no id lists, like 55 and 56.
		def = new EventDefinition();
		def.id = 67;
		def.actionId = 67;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "A phase configuration change has been made";
		def.displayName = "eventName.phaseConfigurationChange";
		def.helpText = "PHASE_CONFIG_CHANGE";
		def.description = "A phase configuration change has been made on a PDU.";
		eventsById[def.id] = def;
		
		// Id 68 stands alone with no lists and level 0.
		def = new EventDefinition();
		def.id = 68;
		def.actionId = 68;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "An outlet control has been canceled";
		def.displayName = "eventName.outletControlCanceled";
		def.helpText = "CANCEL_PENDING_COMMAND";
		def.description = "A cancel pending command has been made on a PDU.";
		eventsById[def.id] = def;
		
		// Ids 69 to 74 form three outlet pairs. Ids 191 to 196 later repeat the same layout under
		// other display names.
		def = new EventDefinition();
		def.id = 69;
		def.actionId = 69;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A PDU outlet is low load";
		def.displayName = "eventName.PduOutletLowLoad";
		def.helpText = "RPDU_OUTLET_LOW_LOAD";
		def.description = "A PDU has violated the outlet low load threshold.";
		def.shortName = "A PDU outlet is low load.";
		def.detailText = "description.shortName.PduOutletLowLoad";
		def.alarmIds.add(new Integer(70));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 70;
		def.actionId = 70;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Outlet low load on a PDU is cleared";
		def.displayName = "eventName.PduOutletLowLoadCleared";
		def.helpText = "RPDU_OUTLET_LOW_LOAD";
		def.description = "The outlet low load condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(69));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(69));
		eventsById[def.id] = def;
		
		// Id 71 is level 1 and names 72.
		def = new EventDefinition();
		def.id = 71;
		def.actionId = 71;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A PDU outlet is near overload";
		def.displayName = "eventName.PduOutletNearOverload";
		def.helpText = "RPDU_OUTLET_NEAR_OVERLOAD";
		def.description = "A PDU is near an outlet overload condition.";
		def.shortName = "A PDU outlet is near overload.";
		def.detailText = "description.shortName.PduOutletNearOverload";
		def.alarmIds.add(new Integer(72));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 72;
		def.actionId = 72;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Outlet near overload on a PDU is cleared";
		def.displayName = "eventName.PduOutletNearOverloadCleared";
		def.helpText = "RPDU_OUTLET_NEAR_OVERLOAD";
		def.description = "The outlet near overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(71));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(71));
		eventsById[def.id] = def;
		
		// Id 73 is level 2 and names 74.
		def = new EventDefinition();
		def.id = 73;
		def.actionId = 73;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A PDU outlet is overload";
		def.displayName = "eventName.PduOutletIsOverload";
		def.helpText = "RPDU_OUTLET_OVERLOAD";
		def.description = "A PDU is in an outlet overload condition.";
		def.shortName = "A PDU outlet is overload.";
		def.detailText = "description.shortName.PduOutletIsOverload";
		def.alarmIds.add(new Integer(74));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 74;
		def.actionId = 74;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Outlet overload condition on a PDU is cleared";
		def.displayName = "eventName.PduOutletIsOverloadCleared";
		def.helpText = "RPDU_OUTLET_OVERLOAD";
		def.description = "The outlet overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(73));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(73));
		eventsById[def.id] = def;

		// Id 75 names two entries, 76 and 77, and each of them names 75 back. None of the three is
		// hidden or carries linkedIds.
		def = new EventDefinition();
		def.id = 75;
		def.actionId = 75;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a PDU has been assigned to turn on";
		def.displayName = "eventName.PduOutletAssignedTurnOn";
		def.helpText = "EPDU_DELAY_OUTLET";
		def.description = "An outlet on a PDU has been assigned to turn on.";
		def.alarmIds.add(new Integer(76));
		def.alarmIds.add(new Integer(77));
		eventsById[def.id] = def;
		
		// Id 76 is level 2 while 75 is level 0, and the two reference each other only through
		// alarmIds.
		def = new EventDefinition();
		def.id = 76;
		def.actionId = 76;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a PDU has been assigned to turn off";
		def.displayName = "eventName.PduOutletAssignedTurnOff";
		def.helpText = "EPDU_DELAY_OUTLET";
		def.description = "An outlet on a PDU has been assigned to turn off.";
		def.alarmIds.add(new Integer(75));
		eventsById[def.id] = def;
		
		// Id 77 names only 75, like 76.
		def = new EventDefinition();
		def.id = 77;
		def.actionId = 77;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a PDU has been assigned to reboot";
		def.displayName = "eventName.PduOutletAssignedReboot";
		def.helpText = "EPDU_DELAY_OUTLET_REBOOT";
		def.description = "An outlet on a PDU has been assigned to reboot.";
		def.alarmIds.add(new Integer(75));
		eventsById[def.id] = def;
		
		// Id 78 is level 1 with MANAGEMENT and OUTLET_CONTROL. Its counterpart is 103, defined
		// right below despite the gap in ids.
		def = new EventDefinition();
		def.id = 78;
		def.actionId = 78;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "Shutdown time is insufficient";
		def.displayName = "eventName.ShutdownTimeInsufficient";
		def.helpText = "SHUTDOWN_TIME_INSUFFICIENT";
		def.description = "System shutdown time is insufficient.";
		def.alarmIds.add(new Integer(103));
		eventsById[def.id] = def;
		
		// Id 103 is hidden and linked back to 78. It is stored at slot 103 even though it is
		// written here.
		def = new EventDefinition();
		def.id = 103;
		def.actionId = 103;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "Shutdown time is sufficient";
		def.displayName = "eventName.ShutdownTimeInsufficientRestore";
		def.helpText = "SHUTDOWN_TIME_INSUFFICIENT";
		def.description = "System shutdown time is sufficient.";
		def.alarmIds.add(new Integer(78));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(78));
		eventsById[def.id] = def;
		
		// Id 80 names 7 in alarmIds but has no counterpart of its own.
		def = new EventDefinition();
		def.id = 80;
		def.actionId = 80;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Battery is fully charged";
		def.displayName = "eventName.BatteryFullyCharged";
		def.helpText = "BATTERY_FULL";
		def.description = "Battery has fully charged. The capacity of battery is full.";
		def.shortName = "Battery has charged fully.";
		def.detailText = "description.shortName.BatteryFullyCharged";
		def.alarmIds.add(new Integer(7));
		eventsById[def.id] = def;	
		
		
		// Id 81 is level 2 and names 6 and its partner 82.
		def = new EventDefinition();
		def.id = 81;
		def.actionId = 81;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Remaining runtime will be exhausted";
		def.displayName = "eventName.RemainingRuntimeExhausted";
		def.helpText = "RUNTIME_WILL_EXHAUST";
		def.description = "Remaining runtime will be exhausted and is not sufficient for a complete shutdown.";
		def.shortName = "Remaining runtime is shortage.";
		def.detailText = "description.shortName.RemainingRuntimeExhausted";
		def.alarmIds.add(new Integer(6));
		def.alarmIds.add(new Integer(82));
		eventsById[def.id] = def;
		
		// Id 82 keeps 6 alongside 81 in alarmIds, while linkedIds names 81 alone.
		def = new EventDefinition();
		def.id = 82;
		def.actionId = 82;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Remaining runtime is no longer exhausted";
		def.displayName = "eventName.RemainingRuntimeNotExhausted";
		def.helpText = "RUNTIME_WILL_EXHAUST";
		def.description = "Remaining runtime is no longer exhausted and can afford a complete shutdown.";
		def.alarmIds.add(new Integer(81));
		def.alarmIds.add(new Integer(6));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(81));
		eventsById[def.id] = def;
		
		// Id 83 is level 1 with the partner 84.
		def = new EventDefinition();
		def.id = 83;
		def.actionId = 83;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output is off";
		def.displayName = "eventName.OutputIsOff";
		def.helpText = "OUTPUT_OFF";
		def.description = "The output power is off.";
		def.shortName = "Output is off.";
		def.detailText = "description.shortName.OutputIsOff";
		def.alarmIds.add(new Integer(84));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 84;
		def.actionId = 84;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output is off restore";
		def.displayName = "eventName.OutputOffRestore";
		def.helpText = "OUTPUT_OFF";
		def.description = "The output power is normal.";
		def.alarmIds.add(new Integer(83));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(83));
		eventsById[def.id] = def;
		
		// Id 85 is level 2 and uses the partner, then 2 and 3, pattern.
		def = new EventDefinition();
		def.id = 85;
		def.actionId = 85;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "System is overheated";
		def.displayName = "eventName.SystemIsOverheated";
		def.helpText = "SYSTEM_OVERHEAT";
		def.description = "System temperature is overheated.";
		def.shortName = "Overheat.";
		def.detailText = "description.shortName.SystemIsOverheated";
		def.alarmIds.add(new Integer(86));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 86;
		def.actionId = 86;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "System is overheated restore";
		def.displayName = "eventName.SystemIsOverheatedRestore";
		def.helpText = "SYSTEM_OVERHEAT";
		def.description = "System temperature is normal.";
		def.alarmIds.add(new Integer(85));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(85));
		eventsById[def.id] = def;
		
		// Id 87 is level 2 and names 88.
		def = new EventDefinition();
		def.id = 87;
		def.actionId = 87;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Network communication lost";
		def.displayName = "eventName.NetworkComUntouched";
		def.helpText = "NETWORK_UNTOUCHED";
		def.description = "Network communication with center has been lost.";
		def.shortName = "Network communication has failed.";
		def.detailText = "description.shortName.NetworkComUntouched";
		def.alarmIds.add(new Integer(88));
		eventsById[def.id] = def;
		
		// Id 88 links back to two raising entries, 87 and 108, while its alarmIds name only 87.
		def = new EventDefinition();
		def.id = 88;
		def.actionId = 88;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Network communication is restored";
		def.displayName = "eventName.NetworkComUntouchedRestore";
		def.helpText = "NETWORK_UNTOUCHED";
		def.description = "Network communication with center is successful.";
		def.alarmIds.add(new Integer(87));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(87));
		def.linkedIds.add(Integer.valueOf(108));
		eventsById[def.id] = def;
		
		// Id 89 is level 0 and visible. It names 90, which is hidden and links back.
		def = new EventDefinition();
		def.id = 89;
		def.actionId = 89;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input is no load";
		def.displayName = "eventName.InputNoLoad";
		def.helpText = "INPUT_NO_LOAD";
		def.description = "Input become no load.";
		def.shortName = "Input is no load .";
		def.detailText = "description.shortName.InputNoLoad";
		def.alarmIds.add(new Integer(90));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 90;
		def.actionId = 90;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Input become no load restore";
		def.displayName = "eventName.InputNoLoadRestore";
		def.helpText = "INPUT_NO_LOAD";
		def.description = "Input becomes normal.";
		def.alarmIds.add(new Integer(89));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(89));
		eventsById[def.id] = def;
		
		// Ids 93 and 94 mirror 53 and 54 under DeviceType.UPS: level 0, OUTLET_CONTROL, visible,
		// and naming each other.
		def = new EventDefinition();
		def.id = 93;
		def.actionId = 93;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a UPS has turned on";
		def.displayName = "eventName.OutletOnUpsTurnedOn";
		def.helpText = "BANK_OUTLET";
		def.description = "An outlet on a UPS has turned on.";
		def.alarmIds.add(new Integer(94));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 94;
		def.actionId = 94;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.OUTLET_CONTROL;
		def.name = "An outlet on a UPS has turned off";
		def.displayName = "eventName.OutletOnUpsTurnedOff";
		def.helpText = "BANK_OUTLET";
		def.description = "An outlet on a UPS has turned off.";
		def.alarmIds.add(new Integer(93));
		eventsById[def.id] = def;
		
		// Id 95 is a level-0 raising entry under DeviceType.PDU. Its hidden counterpart is 96.
		def = new EventDefinition();
		def.id = 95;
		def.actionId = 95;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Output is no load";
		def.displayName = "eventName.BankOutputNoLoad";
		def.helpText = "BANK_OUTPUT_NO_LOAD";
		def.description = "bank becomes no load.";
		def.shortName = "The bank becomes no load.";
		def.detailText = "description.shortName.BankOutputNoLoad";
		def.alarmIds.add(new Integer(96));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 96;
		def.actionId = 96;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "bank become no load restore";
		def.displayName = "eventName.BankOutputNoLoadRestore";
		def.helpText = "BANK_OUTPUT_NO_LOAD";
		def.description = "The bank becomes normal.";
		def.alarmIds.add(new Integer(95));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(95));
		eventsById[def.id] = def;
		
		// Id 99 takes actionId and recordIndex 117, the same as id 119. Id 117 has actionId 117
		// but no recordIndex. The counterpart 100 likewise takes 118.
		def = new EventDefinition();
		def.id = 99;
		def.actionId = 117;
		def.recordIndex = 117;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Site wiring fault";
		def.displayName = "eventName.SiteWiringFault";
		def.helpText = "WIRING_FAULT";
		def.description = "The site wiring fault function is enabled and a site wiring fault is present.";
		def.shortName = "Site wiring fault.";
		def.detailText = "description.shortName.SiteWiringFault";
		def.alarmIds.add(new Integer(100));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;
		
		// Counterpart of 99 with actionId and recordIndex 118, hidden, linking back.
		def = new EventDefinition();
		def.id = 100;
		def.actionId = 118;
		def.recordIndex = 118;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Site wiring has restored normal.";
		def.displayName = "eventName.SiteWiringFaultRestored";
		def.helpText = "WIRING_FAULT";
		def.description = "The UPS has no wiring fault and the site wiring is normal.";
		def.alarmIds.add(new Integer(99));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(99));
		eventsById[def.id] = def;
		
		// Ids 101 and 102 are both level 3, with 102 hidden, as with 28 and 29.
		def = new EventDefinition();
		def.id = 101;
		def.actionId = 101;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Enters ECO mode";
		def.displayName = "eventName.EntersEcoMode";
		def.helpText = "ECO_MODE";
		def.description = "The UPS is in ECO mode.";
		def.shortName = "Enters ECO mode.";
		def.detailText = "description.shortName.EntersEcoMode";
		def.alarmIds.add(new Integer(102));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 102;
		def.actionId = 102;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Leave ECO mode";
		def.displayName = "eventName.LeaveEcoMode";
		def.helpText = "ECO_MODE";
		def.description = "The UPS is no longer in ECO mode.";
		def.alarmIds.add(new Integer(101));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(101));
		eventsById[def.id] = def;
		
		// Ids 104 to 107 form a group of two established and two lost entries that all set
		// alarmIds to the rest of the group plus 42 or 43. Id 104 reuses actionId and recordIndex
		// 42.
		def = new EventDefinition();
		def.id = 104;
		def.actionId = 42;
		def.recordIndex = 42;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Network communication established with Power Device";
		def.displayName = "eventName.PduNetworkComEstablished";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "Communication with Power Device is established sucessfully.";
		def.alarmIds.add(new Integer(43));
		def.alarmIds.add(new Integer(105));
		def.alarmIds.add(new Integer(106));
		def.alarmIds.add(new Integer(107));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(43));
		def.linkedIds.add(Integer.valueOf(105));
		def.linkedIds.add(Integer.valueOf(107));
		// Only six entries set mutedIds: 104, 105, 106, 107, 178 and 179. Here 106 and 107 are
		// muted, and 107 also appears in linkedIds, so the two lists overlap.
		def.mutedIds.add(Integer.valueOf(106));
		def.mutedIds.add(Integer.valueOf(107));
		eventsById[def.id] = def;
		
		// Id 105 is the level-1 entry with actionId and recordIndex 43. It mutes 106 and 107, the
		// same pair that 104 mutes.
		def = new EventDefinition();
		def.id = 105;
		def.actionId = 43;
		def.recordIndex = 43;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Cannot establish network communication with Power Device";
		def.displayName = "eventName.PduCantEstablishNetworkCom";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "The communication with Power Device has been lost.";
		def.alarmIds.add(new Integer(42));
		def.alarmIds.add(new Integer(43));
		def.alarmIds.add(new Integer(104));
		def.alarmIds.add(new Integer(106));
		def.alarmIds.add(new Integer(107));
		def.mutedIds.add(Integer.valueOf(106));
		def.mutedIds.add(Integer.valueOf(107));
		eventsById[def.id] = def;
		
		// Id 106 is built like 104 with 42 as actionId, but it mutes 104 and 105 instead, so the
		// pair 104 and 105 and the pair 106 and 107 each mute the other.
		def = new EventDefinition();
		def.id = 106;
		def.actionId = 42;
		def.recordIndex = 42;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Network communication established with Power Device";
		def.displayName = "eventName.UpsNetworkComEstablished";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "Communication with Power Device is established sucessfully.";
		def.alarmIds.add(new Integer(42));
		def.alarmIds.add(new Integer(43));
		def.alarmIds.add(new Integer(107));
		def.alarmIds.add(new Integer(104));
		def.alarmIds.add(new Integer(105));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(43));
		def.linkedIds.add(Integer.valueOf(105));
		def.linkedIds.add(Integer.valueOf(107));
		def.mutedIds.add(Integer.valueOf(104));
		def.mutedIds.add(Integer.valueOf(105));
		eventsById[def.id] = def;
		
		// Id 107 is the level-1 partner of 106, with actionId 43, and it mutes 104 and 105.
		def = new EventDefinition();
		def.id = 107;
		def.actionId = 43;
		def.recordIndex = 43;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Cannot establish network communication with Power Device";
		def.displayName = "eventName.UpsCantEstablishNetworkCom";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "The communication with Power Device has been lost.";
		def.alarmIds.add(new Integer(42));
		def.alarmIds.add(new Integer(43));
		def.alarmIds.add(new Integer(104));
		def.alarmIds.add(new Integer(105));
		def.alarmIds.add(new Integer(106));
		// mutedIds here uses new Integer while the others use Integer.valueOf. The stored values
		// are equal either way.
		def.mutedIds.add(new Integer(104));
		def.mutedIds.add(new Integer(105));
		eventsById[def.id] = def;
		
		// Id 108 is level 2 with actionId and recordIndex 44, the same as id 3. It names 88, and
		// 88 links back to 108.
		def = new EventDefinition();
		def.id = 108;
		def.actionId = 44;
		def.recordIndex = 44;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Network communication lost with UPS in a power event";
		def.displayName = "eventName.UpsNetworkComLostInPowerEvent";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "The communication with UPS has been lost after a power event occurred.";
		def.alarmIds.add(new Integer(88));
		eventsById[def.id] = def;
		
		// Id 109 uses its own id as actionId and joins the group that shares 109. It has no lists.
		def = new EventDefinition();
		def.id = 109;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "eventName.ID_UPS_GENERATOR_DETECTED";
		def.displayName = "eventName.DoNothing";
		def.helpText = "DO_NOTHING";
		def.description ="The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		eventsById[def.id] = def;
		
		// Id 110 names 111, and 111 is hidden and links back to 110.
		def = new EventDefinition();
		def.id = 110;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "eventName.ID_UPS_GENERATOR_DETECTED";
		def.displayName = "eventName.GeneratorDetected";
		def.helpText = "GENERATOR_DETECTED";
		def.description ="The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		// The space before .add is legal Java and changes nothing. Several blocks below write it
		// the same way.
		def.alarmIds .add(new Integer(111));
		eventsById[def.id] = def;
		
		// Counterpart of 110. It is hidden but sets no alarmIds, so only linkedIds ties it to 110.
		def = new EventDefinition();
		def.id = 111;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
		def.displayName = "eventName.GeneratorDetectedRestore";
		def.helpText = "GENERATOR_DETECTED";
		def.description ="The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(110));
		eventsById[def.id] = def;
		
		// Id 112 names 113, which is hidden and links back.
		def = new EventDefinition();
		def.id = 112;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass frequency is out of tracking ";
		def.displayName = "eventName.FreqOutOfTracking";
		def.helpText = "BYPASS_FREQ_OUT_OF_TRACKING";
		def.description ="Bypass frequency is out of tracking.";
		def.alarmIds.add(new Integer(113));
		eventsById[def.id] = def;
		
		// Counterpart of 112. Its name and description strings repeat those of 111, while
		// displayName and helpText differ, so only the latter two tell the entries apart.
		def = new EventDefinition();
		def.id = 113;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "ID_UPS_GENERATOR_DETECTED_RESTORE";
		def.displayName = "eventName.FreqOutOfTrackingRestore";
		def.helpText = "BYPASS_FREQ_OUT_OF_TRACKING";
		def.description ="The eventName.ID_UPS_GENERATOR_DETECTED with UPS has .";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(112));
		eventsById[def.id] = def;
		
		// Ids 114 and 115 stand alone at level 3 with actionId 109 and no lists.
		def = new EventDefinition();
		def.id = 114;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Battery is in float charging";
		def.displayName = "eventName.FloatCharging";
		def.helpText = "BATTERY_FLOAT_CHARCHING";
		def.description ="Battery is in float charging";
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 115;
		def.actionId = 109;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Battery is in boost charging ";
		def.displayName = "eventName.BoostCharging";
		def.helpText = "BATTERY_BOOST_CHARCHING";
		def.description ="Battery is in boost charging ";
		eventsById[def.id] = def;
		
		// Id 116 sets detailText but no shortName, and carries no id lists.
		def = new EventDefinition();
		def.id = 116;
		def.actionId = 116;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Battery is exhausted ";
		def.displayName = "eventName.BatteryExhausted";
		def.helpText = "BATTERY_EXHAUSTED";
		def.detailText = "description.shortName.BatteryExhausted";
		def.description ="Battery is exhausted ";
		eventsById[def.id] = def;
		
		// Id 117 and its hidden counterpart 118 use their own ids as actionId.
		def = new EventDefinition();
		def.id = 117;
		def.actionId = 117;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "UPS is abnormal ";
		def.displayName = "eventName.abnormal";
		def.helpText = "ABNORMAL";
		def.description ="UPS is abnormal ";
		def.alarmIds.add(new Integer(118));
		eventsById[def.id] = def;
		
		// Counterpart of 117. Its name string matches 117's exactly, so only displayName and
		// description differ.
		def = new EventDefinition();
		def.id = 118;
		def.actionId = 118;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "UPS is abnormal ";
		def.displayName = "eventName.abnormalRestore";
		def.helpText = "ABNORMAL";
		def.description ="UPS is abnormal restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(117));
		eventsById[def.id] = def;
		
		// Id 119 takes actionId and recordIndex 117 from id 117 rather than its own id, and names
		// 120.
		def = new EventDefinition();
		def.id = 119;
		def.actionId = 117;
		def.recordIndex = 117;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Input No Neutral ";
		def.displayName = "eventName.InputNoNeutral";
		def.helpText = "NO_NEUTRAL";
		def.detailText = "description.shortName.InputNoNeutral";
		def.description ="Input No Neutral ";
		def.alarmIds.add(new Integer(120));
		eventsById[def.id] = def;
		
		// Counterpart of 119 with actionId and recordIndex 118, hidden, linking back.
		def = new EventDefinition();
		def.id = 120;
		def.actionId = 118;
		def.recordIndex = 118;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Input No Neutral restore";
		def.displayName = "eventName.InputNoNeutralRestore";
		def.helpText = "NO_NEUTRAL";
		def.description ="Input No Neutral restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(119));
		eventsById[def.id] = def;
		
		// Id 121 uses actionId 121 but sets no recordIndex, unlike the nine other entries that
		// share this actionId.
		def = new EventDefinition();
		def.id = 121;
		def.actionId = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "UPS fatal abnormal";
		def.displayName = "eventName.FatalAbnormal";
		def.helpText = "FATAL_ABNORMAL";
		def.description ="UPS fatal abnormal";
		def.alarmIds.add(new Integer(122));
		eventsById[def.id] = def;
		
		// Counterpart of 121. It is hidden and has no alarmIds, so linkedIds is its only link.
		def = new EventDefinition();
		def.id = 122;
		def.actionId = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "UPS fatal abnormal restore";
		def.displayName = "eventName.FatalAbnormalRestore";
		def.helpText = "FATAL_ABNORMAL";
		def.description ="UPS fatal abnormal restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(121));
		eventsById[def.id] = def;
		
		// Ids 123 to 132 are five pairs, each a level-1 entry with actionId and recordIndex 121
		// and a hidden level-0 entry with 122. Only the raising side names its partner in
		// alarmIds.
		def = new EventDefinition();
		def.id = 123;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Rectifier Overheat  ";
		def.displayName = "eventName.moduleRectifierOverheat";
		def.helpText = "MODULE_RECTIFIER_OVERHEAT";
		def.detailText = "description.shortName.ModuleRectifierOverheat";
		def.description ="Module Rectifier Overheat  ";
		def.alarmIds.add(new Integer(124));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 124;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Rectifier Overheat  restore";
		def.displayName = "eventName.moduleRectifierOverheatRestore";
		def.helpText = "MODULE_RECTIFIER_OVERHEAT";
		def.description ="Module Rectifier Overheat  restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(123));
		eventsById[def.id] = def;
		
		// Same layout as 123, for the next pair.
		def = new EventDefinition();
		def.id = 125;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Overheat";
		def.displayName = "eventName.moduleInverterOverheat";
		def.helpText = "MODULE_INVERTER_OVERHEAT";
		def.detailText = "description.shortName.ModuleInverterOverheat";
		def.description ="Module Inverter Overheat";
		def.alarmIds.add(new Integer(126));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 126;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Overheat restore";
		def.displayName = "eventName.moduleInverterOverheatRestore";
		def.helpText = "MODULE_INVERTER_OVERHEAT";
		def.description ="Module Inverter Overheat restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(125));
		eventsById[def.id] = def;
		
		// Same layout as 123 and 125.
		def = new EventDefinition();
		def.id = 127;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Protected ";
		def.displayName = "eventName.moduleInverterProtected";
		def.helpText = "MODULE_INVERTER_PROTECTED";
		def.detailText = "description.shortName.ModuleInverterProtected";
		def.description ="Module Inverter Protected ";
		def.alarmIds.add(new Integer(128));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 128;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Protected restore";
		def.displayName = "eventName.moduleInverterProtectedRestore";
		def.helpText = "MODULE_INVERTER_PROTECTED";
		def.description ="Module Inverter Protected restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(127));
		eventsById[def.id] = def;
		
		// Same layout, with detailText set only on this raising side.
		def = new EventDefinition();
		def.id = 129;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Reversed Battery Connection";
		def.displayName = "eventName.ReversedBatteryConnection";
		def.helpText = "BATTERY_REVERSED";
		def.detailText = "description.shortName.ReversedBatteryConnection";
		def.description ="Reversed Battery Connection";
		def.alarmIds.add(new Integer(130));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 130;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Reversed Battery Connection restore";
		def.displayName = "eventName.ReversedBatteryConnectionRestore";
		def.helpText = "BATTERY_REVERSED";
		def.description ="Reversed Battery Connection restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(129));
		eventsById[def.id] = def;
		
		// Last of the 121 and 122 pairs in this run.
		def = new EventDefinition();
		def.id = 131;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass Phase Sequence Error";
		def.displayName = "eventName.PhaseSequenceError";
		def.helpText = "BYPASS_SEQUENCE_ERROR";
		def.detailText = "description.shortName.BypassPhaseSequenceError";
		def.description ="Bypass Phase Sequence Error";
		def.alarmIds.add(new Integer(132));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 132;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass Phase Sequence Error restore";
		def.displayName = "eventName.PhaseSequenceErrorRestore";
		def.helpText = "BYPASS_SEQUENCE_ERROR";
		def.description ="Bypass Phase Sequence Error restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(131));
		eventsById[def.id] = def;
		
		// Ids 133 to 144 are six pairs that borrow actionId and recordIndex 26 for the raising
		// side and 27 for the hidden side, the ids of the general entries 26 and 27.
		def = new EventDefinition();
		def.id = 133;
		def.actionId = 26;
		def.recordIndex = 26;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Rectifier Fault";
		def.displayName = "eventName.ModuleRectifierFault";
		def.helpText = "MODULE_RECTIFIER_FAULT";
		def.detailText = "description.shortName.ModuleRectifierFault";
		def.description ="Module Rectifier Fault";
		def.alarmIds.add(new Integer(134));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 134;
		def.actionId = 27;
		def.recordIndex = 27;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Rectifier Fault restore";
		def.displayName = "eventName.ModuleRectifierFaultRestore";
		def.helpText = "MODULE_RECTIFIER_FAULT";
		def.description ="Module Rectifier Fault restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(133));
		eventsById[def.id] = def;
		
		// Same layout as 133, with actionId and recordIndex 26.
		def = new EventDefinition();
		def.id = 135;
		def.actionId = 26;
		def.recordIndex = 26;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Fault";
		def.displayName = "eventName.ModuleInverterFault";
		def.helpText = "MODULE_INVERTER_FAULT";
		def.detailText = "description.shortName.ModuleInverterFault";
		def.description ="Module Rectifier Fault";
		def.alarmIds.add(new Integer(136));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 136;
		def.actionId = 27;
		def.recordIndex = 27;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Fault restore";
		def.displayName = "eventName.ModuleInverterFaultRestore";
		def.helpText = "MODULE_INVERTER_FAULT";
		def.description ="Module Inverter Fault restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(135));
		eventsById[def.id] = def;
		
		// Same 26 and 27 layout, with its own displayName and helpText.
		def = new EventDefinition();
		def.id = 137;
		def.actionId = 26;
		def.recordIndex = 26;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Fault";
		def.displayName = "eventName.ModuleFanFault";
		def.helpText = "MODULE_FAN_FAULT";
		def.detailText = "description.shortName.ModuleFanFault";
		def.description ="Module Rectifier Fault";
		def.alarmIds.add(new Integer(138));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 138;
		def.actionId = 27;
		def.recordIndex = 27;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module Inverter Fault restore";
		def.displayName = "eventName.ModuleFanFaultRestore";
		def.helpText = "MODULE_FAN_FAULT";
		def.description ="Module Inverter Fault restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(137));
		eventsById[def.id] = def;
		
		// Same layout again, partnered with 140.
		def = new EventDefinition();
		def.id = 139;
		def.actionId = 26;
		def.recordIndex = 26;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass Fault";
		def.displayName = "eventName.BypassFault";
		def.helpText = "BYPASS_FAULT";
		def.detailText = "description.shortName.BypassFault";
		def.description ="Bypass Fault";
		def.alarmIds.add(new Integer(140));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 140;
		def.actionId = 27;
		def.recordIndex = 27;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass Fault restore";
		def.displayName = "eventName.BypassFaultRestore";
		def.helpText = "BYPASS_FAULT";
		def.description ="Bypass Fault restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(139));
		eventsById[def.id] = def;
		
		// Same layout, partnered with 142.
		def = new EventDefinition();
		def.id = 141;
		def.actionId = 26;
		def.recordIndex = 26;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass Fault";
		def.displayName = "eventName.BypassFanFault";
		def.helpText = "BYPASS_FAN_FAULT";
		def.detailText = "description.shortName.BypassFanFault";
		def.description ="Bypass Fault";
		def.alarmIds.add(new Integer(142));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 142;
		def.actionId = 27;
		def.recordIndex = 27;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Bypass Fault restore";
		def.displayName = "eventName.BypassFanFaultRestore";
		def.helpText = "BYPASS_FAN_FAULT";
		def.description ="Bypass Fault restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(141));
		eventsById[def.id] = def;
		
		// Last of the 26 and 27 pairs, partnered with 144. It sets no detailText.
		def = new EventDefinition();
		def.id = 143;
		def.actionId = 26;
		def.recordIndex = 26;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "other fault";
		def.displayName = "eventName.UpsFault";
		def.helpText = "GENERIC_FAULT";
		def.description ="other fault";
		def.alarmIds.add(new Integer(144));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 144;
		def.actionId = 27;
		def.recordIndex = 27;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "other fault restore";
		def.displayName = "eventName.UpsFaultRestore";
		def.helpText = "GENERIC_FAULT";
		def.description ="other fault restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(143));
		eventsById[def.id] = def;
		
		// Id 145 stands alone at level 0 with detailText and no lists.
		def = new EventDefinition();
		def.id = 145;
		def.actionId = 145;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "emergency power off";
		def.displayName = "eventName.EmergencyPoweredOff";
		def.helpText = "EMERGENCY_OFF";
		def.detailText = "description.shortName.EmergencyPowerOff";
		def.description ="emergency power off";
		eventsById[def.id] = def;
		
		// Ids 146 and 147 are both level 3, with 147 hidden, as with 28 and 29.
		def = new EventDefinition();
		def.id = 146;
		def.actionId = 146;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "module shutdown";
		def.displayName = "eventName.ModuleShutdown";
		def.helpText = "MODULE_SHUTDOWN";
		def.description ="module shutdown";
		def.alarmIds.add(new Integer(147));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 147;
		def.actionId = 147;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "module shutdown restore";
		def.displayName = "eventName.ModuleShutdownRestore";
		def.helpText = "MODULE_SHUTDOWN";
		def.description ="module shutdown restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(146));
		eventsById[def.id] = def;
		
		// Id 148 names 149.
		def = new EventDefinition();
		def.id = 148;
		def.actionId = 148;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "bypass power failure";
		def.displayName = "eventName.BypassPowerFailure";
		def.helpText = "BYPASS_FAILURE";
		def.detailText = "description.shortName.BypassPowerFailure";
		def.description ="bypass power failure";
		def.alarmIds.add(new Integer(149));
		eventsById[def.id] = def;
		
		// Counterpart of 148. It sets no helpText, so that field keeps its initial value.
		def = new EventDefinition();
		def.id = 149;
		def.actionId = 149;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "bypass power failure restore";
		def.displayName = "eventName.BypassPowerFailureRestore";
		def.description ="bypass power failure restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(148));
		eventsById[def.id] = def;
		
		// Id 150 sets no helpText, while its counterpart 151 does.
		def = new EventDefinition();
		def.id = 150;
		def.actionId = 150;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Inverter capacity insufficient";
		def.displayName = "eventName.InverterCapacityInsufficient";
		def.detailText = "description.shortName.InverterCapacityInsufficient";
		def.description ="Inverter capacity insufficient";
		def.alarmIds.add(new Integer(151));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 151;
		def.actionId = 151;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Inverter capacity insufficient restore";
		def.displayName = "eventName.InverterCapacityInsufficientRestore";
		def.helpText = "BYPASS_FAILURE";
		def.description ="Inverter capacity insufficient restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(150));
		eventsById[def.id] = def;
		
		// Ids 152 and 153 are both level 0. Only hidden and linkedIds mark 153 as the clearing
		// side.
		def = new EventDefinition();
		def.id = 152;
		def.actionId = 152;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Loss Redundant";
		def.displayName = "eventName.LossRedundant";
		def.helpText = "LOSS_REDUNDANT";
		def.detailText = "description.shortName.LossRedundant";
		def.description ="Loss Redundant";
		def.alarmIds.add(new Integer(153));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 153;
		def.actionId = 153;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Loss Redundant restore";
		def.displayName = "eventName.LossRedundantRestore";
		def.helpText = "LOSS_REDUNDANT";
		def.description ="Loss Redundant restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(152));
		eventsById[def.id] = def;
		
		// Id 154 rejoins the 121 and 122 scheme used by 123 to 132.
		def = new EventDefinition();
		def.id = 154;
		def.actionId = 121;
		def.recordIndex = 121;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module overload";
		def.displayName = "eventName.ModuleOverload";
		def.helpText = "MODULE_OVERLOAD";
		def.detailText = "description.shortName.ModuleOverload";
		def.description ="Module overload";
		def.alarmIds.add(new Integer(155));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 155;
		def.actionId = 122;
		def.recordIndex = 122;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module overload restore";
		def.displayName = "eventName.ModuleOverloadRestore";
		def.helpText = "MODULE_OVERLOAD";
		def.description ="Module overload restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(154));
		eventsById[def.id] = def;
		
		// Ids 156 and 157 are both level 3, with 157 hidden.
		def = new EventDefinition();
		def.id = 156;
		def.actionId = 156;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module offline";
		def.displayName = "eventName.ModuleOffline";
		def.helpText = "MODULE_OFFLINE";
		def.description ="Module offline";
		def.alarmIds.add(new Integer(157));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 157;
		def.actionId = 157;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Module offline restore";
		def.displayName = "eventName.ModuleOfflineRestore";
		def.helpText = "MODULE_OFFLINE";
		def.description ="Module offline restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(156));
		eventsById[def.id] = def;

		// Ids 158 to 167 are five level-1 and level-0 pairs. Each raising entry sets shortName and
		// detailText and names its partner, and each partner is hidden and links back.
		def = new EventDefinition();
		def.id = 158;
		def.actionId = 158;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Temperature OverHeat";
		def.displayName = "eventName.environmentOverheat";
		def.helpText = "ENV_SENSOR_OVERHEAT";
		def.description ="Environment Temperature Overheated";
		def.shortName = "Environment temperature is overheated.";
		def.detailText = "description.shortName.EnvironmentTemperatureOverheat";
		def.alarmIds.add(new Integer(159));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 159;
		def.actionId = 159;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Temperature OverHeated Restore";
		def.displayName = "eventName.environmentOverheatRestore";
		def.helpText = "ENV_SENSOR_OVERHEAT";
		def.description ="Environment Temperature Overheated Restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(158));
		eventsById[def.id] = def;
		
		// Same layout as 158, partnered with 161.
		def = new EventDefinition();
		def.id = 160;
		def.actionId = 160;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Temperature Undercooled";
		def.displayName = "eventName.environmentUndercooling";
		def.helpText = "ENV_SENSOR_UNDERCOOL";
		def.description ="Environment Temperature Undercooled";
		def.shortName = "Environment temperature is undercooled.";
		def.detailText = "description.shortName.EnvironmentTemperatureUndercooling";
		def.alarmIds.add(new Integer(161));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 161;
		def.actionId = 161;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Temperature Undercooled restore";
		def.displayName = "eventName.environmentUndercoolingRestore";
		def.helpText = "ENV_SENSOR_UNDERCOOL";
		def.description ="Environment Temperature Undercooled restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(160));
		eventsById[def.id] = def;
		
		// Same layout, partnered with 163.
		def = new EventDefinition();
		def.id = 162;
		def.actionId = 162;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Humidity Over wet";
		def.displayName = "eventName.environmentOverwet";
		def.helpText = "ENV_SENSOR_OVERWET";
		def.description ="Environment Humidity Over wet";
		def.shortName = "Environment humidity is over wet.";
		def.detailText = "description.shortName.EnvironmentHumidityOverwet";
		def.alarmIds.add(new Integer(163));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 163;
		def.actionId = 163;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Humidity Over wet restore";
		def.displayName = "eventName.environmentOverwetRestore";
		def.helpText = "ENV_SENSOR_OVERWET";
		def.description ="Environment Humidity Over wet restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(162));
		eventsById[def.id] = def;
		
		// Same layout, partnered with 165.
		def = new EventDefinition();
		def.id = 164;
		def.actionId = 164;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Humidity Dry";
		def.displayName = "eventName.environmentOverdrying";
		def.helpText = "ENV_SENSOR_OVERDRY";
		def.description ="Environment Humidity Dry";
		def.shortName = "Environment humidity is dry.";
		def.detailText = "description.shortName.EnvironmentHumidityOverdrying";
		def.alarmIds.add(new Integer(165));
		eventsById[def.id] = def;
		
		def = new EventDefinition();
		def.id = 165;
		def.actionId = 165;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Humidity Dry restore";
		def.displayName = "eventName.environmentOverdryingRestore";
		def.helpText = "ENV_SENSOR_OVERDRY";
		def.description ="Environment Humidity Dry restore";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(164));
		eventsById[def.id] = def;
		
		// Last environment pair, partnered with 167.
		def = new EventDefinition();
		def.id = 166;
		def.actionId = 166;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment no response";
		def.displayName = "eventName.environmentNoResponse";
		def.helpText = "NO_ENVIRONMENT_SENSOR";
		def.description ="Environment sensor has no response.";
		def.shortName = "Environment sensor has no response.";
		def.detailText = "description.shortName.EnvironmentNoResponse";
		def.alarmIds.add(new Integer(167));
		eventsById[def.id] = def;
		
		// Id 167's name equals its helpText string. That changes nothing about how it is stored or
		// linked.
		def = new EventDefinition();
		def.id = 167;
		def.actionId = 167;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "NO_ENVIRONMENT_SENSOR";
		def.displayName = "eventName.environmentNormal";
		def.helpText = "NO_ENVIRONMENT_SENSOR";
		def.description ="Environment sensor is normal.";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(166));
		eventsById[def.id] = def;

		// Id 173 is level 2 and names three hidden entries, 176, 174 and 175, each of which links
		// back to 173.
		def = new EventDefinition();
		def.id = 173;
		def.actionId = 173;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Cannot switch input source of ATS";
		def.displayName = "eventName.CanNotSwitch";
		def.helpText = "ALL_SOURCE_FAILURE";
		def.description ="Can not switch to source [B] due to both sources are power failure.";
		def.detailText = "description.shortName.CanNotSwitch";
		def.alarmIds.add(new Integer(176));
		def.alarmIds.add(new Integer(174));
		def.alarmIds.add(new Integer(175));
		eventsById[def.id] = def;
		
		// Id 174 links to two raising entries, 173 and 170, and both of those list 174 in their
		// alarmIds.
		def = new EventDefinition();
		def.id = 174;
		def.actionId = 174;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Switch to preferred source of ATS due to power restore.";
		def.displayName = "eventName.AtsPreferSourceRestore";
		def.helpText = "ALL_SOURCE_FAILURE";
		def.description ="Switch to source [A] of ATS due to power restore.";
		// linkedIds here uses new Integer, which gives values equal to those made by
		// Integer.valueOf elsewhere.
		def.linkedIds .add(new Integer(173));
		def.linkedIds .add(new Integer(170));
		def.hidden = true;
		eventsById[def.id] = def;
		
		// Id 175 sets detailText but no helpText, and links back only to 173.
		def = new EventDefinition();
		def.id = 175;
		def.actionId = 175;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Switch to redundant input source of ATS due to power restore.";
		def.displayName = "eventName.AtsRedundantSourceRestore";
		def.detailText = "description.shortName.SwitchDueToRestore";
		def.description ="Switch to input source [B] of ATS due to power restore.";
		def.linkedIds .add(new Integer(173));
		def.hidden = true;
		eventsById[def.id] = def;
		
		// Id 176 sets neither helpText nor detailText, and links back to 173.
		def = new EventDefinition();
		def.id = 176;
		def.actionId = 176;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Current source of ATS is power restore.";
		def.displayName = "eventName.AtsCurrentSourceRestore";
		def.description ="Current input source [A] of ATS is power restore.";
		def.linkedIds .add(new Integer(173));
		def.hidden = true;
		eventsById[def.id] = def;
		
		// Id 170 is written after 173 to 176 but stored at slot 170. It names 172, 174 and 173.
		def = new EventDefinition();
		def.id = 170;
		def.actionId = 170;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Switch to redundant input source of ATS automatically";
		def.displayName = "eventName.SwitchRedundant";
		def.helpText = "CURRENT_SOURCE_FAILURE";
		def.description ="Switch to source [B] of ATS due to power failure.";
		def.detailText = "description.shortName.SwitchRedundant";
		def.alarmIds.add(new Integer(172));
		def.alarmIds.add(new Integer(174));
		def.alarmIds.add(new Integer(173));
		eventsById[def.id] = def;
		
		// Id 171 names 172, 170 and 173, so it overlaps 170's list except for naming 170 in place
		// of 174.
		def = new EventDefinition();
		def.id = 171;
		def.actionId = 171;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Redundant input source of ATS is power failure.";
		def.displayName = "eventName.RedundantPowerFailure";
		def.helpText = "REDUNDANT_SOURCE_FAILURE";
		def.description ="Source [B] of ATS power failure.";
		def.detailText = "description.shortName.RedundantPowerFailure";
		def.alarmIds.add(new Integer(172));
		def.alarmIds.add(new Integer(170));
		def.alarmIds.add(new Integer(173));
		eventsById[def.id] = def;
		
		// Id 172 links back to both 171 and 170 and sets no helpText.
		def = new EventDefinition();
		def.id = 172;
		def.actionId = 172;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Redundant source of ATS is power restore.";
		def.displayName = "eventName.RedundantPowerFailureRestore";
		def.description ="Redundant input source [B] of ATS is power restore.";
		def.hidden = true;
		def.linkedIds .add(Integer.valueOf(171));
		def.linkedIds .add(Integer.valueOf(170));
		eventsById[def.id] = def;
	
		// Id 168 is level 2 with the usual hidden partner 169.
		def = new EventDefinition();
		def.id = 168;
		def.actionId = 168;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "ATS is faulty";
		def.displayName = "eventName.AtsFaulty";
		def.helpText = "ATS_FAULT";
		def.description = "ATS has malfunctioned and is not working normally.";
		def.detailText = "description.shortName.AtsFaulty";
		def.alarmIds.add(new Integer(169));
		eventsById[def.id] = def;

		// Counterpart of 168, hidden, with both lists naming 168.
		def = new EventDefinition();
		def.id = 169;
		def.actionId = 169;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "ATS is no longer faulty";
		def.displayName = "eventName.AtsNotFaulty";
		def.helpText = "ATS_FAULT";
		def.description = "ATS is no longer faulty and is working normally.";
		def.alarmIds.add(new Integer(168));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(168));
		eventsById[def.id] = def;

		// Id 177 is level 3 and carries no lists.
		def = new EventDefinition();
		def.id = 177;
		def.actionId = 177;
		def.level = 3;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Switch input source of ATS manually";
		def.displayName = "eventName.AtsSwitchSourceManually";
		def.detailText = "description.shortName.AtsSwitchManully";
		def.helpText = "INPUT_MANUAL_CHANGE";
		def.description ="Switch to input source [A] of ATS due to preferred source is changed.";
		eventsById[def.id] = def;
		
		// Id 178 follows the 104 pattern with actionId and recordIndex 42, pairs with 179, and
		// mutes 106 and 107. Its linkedIds also include 108.
		def = new EventDefinition();
		def.id = 178;
		def.actionId = 42;
		def.recordIndex = 42;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Network communication established with Power Device";
		def.displayName = "eventName.AtsNetworkComEstablished";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "Communication with Power Device is established sucessfully.";
		def.alarmIds.add(new Integer(43));
		def.alarmIds.add(new Integer(179));
		def.alarmIds.add(new Integer(106));
		def.alarmIds.add(new Integer(107));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(43));
		def.linkedIds.add(Integer.valueOf(108));
		def.linkedIds.add(Integer.valueOf(179));
		def.linkedIds.add(Integer.valueOf(107));
		def.mutedIds.add(Integer.valueOf(106));
		def.mutedIds.add(Integer.valueOf(107));
		eventsById[def.id] = def;
		
		// Id 179 is the level-1 partner of 178 with actionId 43, and it mutes 106 and 107 like 105
		// does.
		def = new EventDefinition();
		def.id = 179;
		def.actionId = 43;
		def.recordIndex = 43;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Cannot establish network communication with Power Device";
		def.displayName = "eventName.AtsCantEstablishNetworkCom";
		def.helpText = "LOST_IN_NETWORK";
		def.description = "The communication with Power Device has been lost.";
		def.alarmIds.add(new Integer(42));
		def.alarmIds.add(new Integer(43));
		def.alarmIds.add(new Integer(178));
		def.alarmIds.add(new Integer(106));
		def.alarmIds.add(new Integer(107));
		def.mutedIds.add(Integer.valueOf(106));
		def.mutedIds.add(Integer.valueOf(107));
		eventsById[def.id] = def;

		// Ids 180 and 181 set recordIndex equal to actionId. Their hidden partners, 182 and 183,
		// set only actionId.
		def = new EventDefinition();
		def.id = 180;
		def.actionId = 180;
		def.recordIndex = 180;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "High power consumption";
		def.displayName = "eventName.HighPowerConsumption";
		def.detailText = "description.shortName.HighPowerConsumption";
		def.helpText = "HIGH_POWER";
		def.description = "High power consumption.";
		def.alarmIds.add(new Integer(182));
		eventsById[def.id] = def;

		// Id 181 names 183, whose linkedIds point back.
		def = new EventDefinition();
		def.id = 181;
		def.actionId = 181;
		def.recordIndex = 181;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Low power consumption";
		def.displayName = "eventName.LowPowerConsumption";
		def.detailText = "description.shortName.LowPowerConsumption";
		def.helpText = "LOW_POWER";
		def.description = "Low power consumption.";
		def.alarmIds.add(new Integer(183));
		eventsById[def.id] = def;

		// Counterpart of 180. It has no alarmIds, so only its linkedIds tie it to 180.
		def = new EventDefinition();
		def.id = 182;
		def.actionId = 182;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "High power consumption restore";
		def.displayName = "eventName.HighPowerConsumptionRestore";
		def.helpText = "HIGH_POWER";
		def.description = "High power consumption restore.";
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(180));
		eventsById[def.id] = def;

		// Counterpart of 181, shaped like 182.
		def = new EventDefinition();
		def.id = 183;
		def.actionId = 183;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Low power consumption restore";
		def.displayName = "eventName.LowPowerConsumptionResotre";
		def.helpText = "LOW_POWER";
		def.description = "Low power consumption restore.";
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(181));
		eventsById[def.id] = def;

		// Ids 184 and 185 are a level-1 and level-0 pair that name each other, with 185 hidden.
		def = new EventDefinition();
		def.id = 184;
		def.actionId = 184;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Sensor Contact is abnormal";
		def.displayName = "eventName.EnvironmentContactAbnormal";
		def.helpText = "CONTACT_ABNORMAL";
		def.description = "Environment Sensor Contact is abnormal and not working normally.";
		def.detailText = "description.shortName.EnvironmentContactAbnormal";
		def.alarmIds.add(new Integer(185));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 185;
		def.actionId = 185;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Environment Sensor Contact is no longer abnormal";
		def.displayName = "eventName.EnvironmentContactNotAbnormal";
		def.helpText = "CONTACT_ABNORMAL";
		def.description = "Environment Sensor Contact is no longer abnormal and working normally.";
		def.alarmIds.add(new Integer(184));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(184));
		eventsById[def.id] = def;

		// Ids 186 and 187 both set recordIndex to 188, the id of the entry after them, while
		// keeping their own ids as actionId. Neither sets helpText.
		def = new EventDefinition();
		def.id = 186;
		def.actionId = 186;
		def.recordIndex = 188;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "System shutdown by user";
		def.displayName = "eventName.systemShutdownByUser";
		def.description = "The system have to be shutdown by user command.";
		eventsById[def.id] = def;

		// Same recordIndex of 188 as 186.
		def = new EventDefinition();
		def.id = 187;
		def.actionId = 187;
		def.recordIndex = 188;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "System restart by user";
		def.displayName = "eventName.systemRestartByUser";
		def.description = "The system have to be restart by user command.";
		eventsById[def.id] = def;

		// remote operation by user
		def = new EventDefinition();
		// Id 188 sets actionId 188 but no recordIndex, and carries no lists or helpText.
		def.id = 188;
		def.actionId = 188;
		def.level = 3;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "remote operation by user";
		def.displayName = "eventName.remoteOperationByUser";
		def.description = "remote operation by user";
		eventsById[def.id] = def;

		// Id 189 sets recordIndex equal to actionId and names its hidden partner 190.
		def = new EventDefinition();
		def.id = 189;
		def.actionId = 189;
		def.recordIndex = 189;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Power supply redundancy lost";
		def.displayName = "eventName.PowerSupplyLost";
		def.helpText = "POWER_LOST";
		def.description = "Power supply has been lost, computer can't be protected by redundant power.";
		def.detailText = "description.shortName.PowerSupplyLost";
		def.alarmIds.add(new Integer(190));
		eventsById[def.id] = def;

		// Counterpart of 189, hidden, tied back by both lists.
		def = new EventDefinition();
		def.id = 190;
		def.actionId = 190;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Power supply redundancy restore";
		def.displayName = "eventName.PowerSupplyRestore";
		def.helpText = "POWER_LOST";
		def.description = "This computer can be protected by redundant power.";
		def.alarmIds.add(new Integer(189));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(189));
		eventsById[def.id] = def;

		// Ids 191 to 196 repeat the shape of 69 to 74, three outlet pairs with identical names and
		// descriptions. Only displayName, helpText and detailText differ.
		def = new EventDefinition();
		def.id = 191;
		def.actionId = 191;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A PDU outlet is low load";
		def.displayName = "eventName.MboOutletLowLoad";
		def.helpText = "MBO_OUTLET_LOW_LOAD";
		def.description = "A PDU has violated the outlet low load threshold.";
		def.shortName = "A PDU outlet is low load.";
		def.detailText = "description.shortName.MboOutletLowLoad";
		def.alarmIds.add(new Integer(192));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 192;
		def.actionId = 192;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Outlet low load on a PDU is cleared";
		def.displayName = "eventName.MboOutletLowLoadCleared";
		def.helpText = "MBO_OUTLET_LOW_LOAD";
		def.description = "The outlet low load condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(191));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(191));
		eventsById[def.id] = def;

		// Same layout as 71, partnered with 194.
		def = new EventDefinition();
		def.id = 193;
		def.actionId = 193;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A PDU outlet is near overload";
		def.displayName = "eventName.MboOutletNearOverload";
		def.helpText = "MBO_OUTLET_NEAR_OVERLOAD";
		def.description = "A PDU is near an outlet overload condition.";
		def.shortName = "A PDU outlet is near overload.";
		def.detailText = "description.shortName.MboOutletNearOverload";
		def.alarmIds.add(new Integer(194));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 194;
		def.actionId = 194;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Outlet near overload on a PDU is cleared";
		def.displayName = "eventName.MboOutletNearOverloadCleared";
		def.helpText = "MBO_OUTLET_NEAR_OVERLOAD";
		def.description = "The outlet near overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(193));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(193));
		eventsById[def.id] = def;

		// Same layout as 73, at level 2, partnered with 196.
		def = new EventDefinition();
		def.id = 195;
		def.actionId = 195;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "A PDU outlet is overload";
		def.displayName = "eventName.MboOutletIsOverload";
		def.helpText = "MBO_OUTLET_OVERLOAD";
		def.description = "A PDU is in an outlet overload condition.";
		def.shortName = "A PDU outlet is overload.";
		def.detailText = "description.shortName.MboOutletIsOverload";
		def.alarmIds.add(new Integer(196));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 196;
		def.actionId = 196;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.LOAD_THRESHOLD;
		def.name = "Outlet overload condition on a PDU is cleared";
		def.displayName = "eventName.MboOutletIsOverloadCleared";
		def.helpText = "MBO_OUTLET_OVERLOAD";
		def.description = "The outlet overload condition on a PDU has been cleared.";
		def.alarmIds.add(new Integer(195));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(195));
		eventsById[def.id] = def;

		// Ids 197 to 200 borrow actionId and recordIndex 180 to 183 from the entries of those ids,
		// but use DeviceType.PDU where those use OTHER.
		def = new EventDefinition();
		def.id = 197;
		def.actionId = 180;
		def.recordIndex = 180;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Outlet high power consumption";
		def.displayName = "eventName.MboHighPowerConsumption";
		def.detailText = "description.shortName.MboHighPowerConsumption";
		def.helpText = "MBO_HIGH_POWER_CONSUMPTION";
		def.description = "Outlet high power consumption.";
		def.alarmIds.add(new Integer(199));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 198;
		def.actionId = 181;
		def.recordIndex = 181;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Outlet low power consumption";
		def.displayName = "eventName.MboLowPowerConsumption";
		def.detailText = "description.shortName.MboLowPowerConsumption";
		def.helpText = "MBO_LOW_POWER_CONSUMPTION";
		def.description = "Outlet low power consumption.";
		def.alarmIds.add(new Integer(200));
		eventsById[def.id] = def;

		// Counterpart of 197 with actionId and recordIndex 182, hidden, linking back.
		def = new EventDefinition();
		def.id = 199;
		def.actionId = 182;
		def.recordIndex = 182;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Outlet high power consumption restore";
		def.displayName = "eventName.MboHighPowerConsumptionRestore";
		def.helpText = "MBO_HIGH_POWER_CONSUMPTION";
		def.description = "Outlet high power consumption restore.";
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(197));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 200;
		def.actionId = 183;
		def.recordIndex = 183;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Outlet low power consumption restore";
		def.displayName = "eventName.MboLowPowerConsumptionResotre";
		def.helpText = "MBO_LOW_POWER_CONSUMPTION";
		def.description = "Outlet low power consumption restore.";
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(198));
		eventsById[def.id] = def;

		// Ids 201 and 202 set no actionId at all, so that field keeps EventDefinition's initial
		// value. The same holds for 211 to 214.
		def = new EventDefinition();
		def.id = 201;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Daisy chain pdu add guest";
		def.displayName = "eventName.DaisyChainPduGuestAdd";
		def.detailText = "description.shortName.DaisyChainPduGuestAdd";
		def.helpText = "DAISY_CHAIN_PDU_GUEST_ADD";
		def.description = "Daisy chain pdu add guest.";
		eventsById[def.id] = def;

		// Like 201, with no actionId and no lists.
		def = new EventDefinition();
		def.id = 202;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.PDU;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Daisy chain pdu remove guest";
		def.displayName = "eventName.DaisyChainPduGuestRemove";
		def.detailText = "description.shortName.DaisyChainPduGuestRemove";
		def.helpText = "DAISY_CHAIN_PDU_GUEST_REMOVE";
		def.description = "Daisy chain pdu remove guest.";
		eventsById[def.id] = def;

		// Ids 203 to 210 are four pairs. The raising entries name their partner and 2 and 3, and
		// each hidden partner links back.
		def = new EventDefinition();
		def.id = 203;
		def.actionId = 203;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is critical";
		def.displayName = "eventName.hardwareStatusCritical";
		def.helpText = "CRITICAL_HARDWARE_STATUS";
		def.description = "Critical hardware status.";
		def.shortName = "CRITICAL_HARDWARE_STATUS.";
		def.detailText = "description.shortName.hardwareStatusCritical";
		def.alarmIds.add(new Integer(204));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;

		// Counterpart of 203. Id 207 below also names 204 in its alarmIds.
		def = new EventDefinition();
		def.id = 204;
		def.actionId = 204;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is no longer critical";
		def.displayName = "eventName.hardwareStatusNotCritical";
		def.helpText = "CRITICAL_HARDWARE_STATUS";
		def.description = "Hardware status is no longer critical and is working normally.";
		def.alarmIds.add(new Integer(203));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(203));
		eventsById[def.id] = def;

		// Id 205 is level 1 and names 206, 2 and 3.
		def = new EventDefinition();
		def.id = 205;
		def.actionId = 205;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is warning";
		def.displayName = "eventName.hardwareStatusWarning";
		def.helpText = "WARNING_HARDWARE_STATUS";
		def.description = "Warning hardware status.";
		def.shortName = "WARNING_HARDWARE_STATUS.";
		def.detailText = "description.shortName.hardwareStatusWarning";
		def.alarmIds.add(new Integer(206));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 206;
		def.actionId = 206;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is no longer warning";
		def.displayName = "eventName.hardwareStatusNotWarning";
		def.helpText = "WARNING_HARDWARE_STATUS";
		def.description = "Hardware status is no longer warning and is working normally.";
		def.alarmIds.add(new Integer(205));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(205));
		eventsById[def.id] = def;

		// Id 207 reuses 203's name and description but names itself and 204 in alarmIds, while its
		// hidden partner is 208.
		def = new EventDefinition();
		def.id = 207;
		def.actionId = 207;
		def.level = 2;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is critical";
		def.displayName = "eventName.newCriticalHardwareStatus";
		def.helpText = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
		def.description = "Critical hardware status.";
		def.shortName = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL.";
		def.detailText = "description.shortName.hardwareStatusCritical";
		def.alarmIds.add(new Integer(204));
		def.alarmIds.add(new Integer(207));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;

		// Id 208 names only itself in alarmIds and links back to 207.
		def = new EventDefinition();
		def.id = 208;
		def.actionId = 208;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is no longer critical";
		def.displayName = "eventName.restoreCriticalHardwareStatus";
		def.helpText = "CRITICAL_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
		def.description = "Hardware status is no longer critical and is working normally.";
		def.alarmIds.add(new Integer(208));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(207));
		eventsById[def.id] = def;

		// Id 209 reuses 205's name and description. It names 206, itself, 2 and 3, while its
		// partner is 210.
		def = new EventDefinition();
		def.id = 209;
		def.actionId = 209;
		def.level = 1;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is warning";
		def.displayName = "eventName.newWarningHardwareStatus";
		def.helpText = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
		def.description = "Warning hardware status.";
		def.shortName = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL.";
		def.detailText = "description.shortName.hardwareStatusWarning";
		def.alarmIds.add(new Integer(206));
		def.alarmIds.add(new Integer(209));
		def.alarmIds.add(new Integer(2));
		def.alarmIds.add(new Integer(3));
		eventsById[def.id] = def;

		// Id 210 names itself in alarmIds and links back to 209.
		def = new EventDefinition();
		def.id = 210;
		def.actionId = 210;
		def.level = 0;
		def.ruleType = EventCategory.POWER;
		def.ruleGroup = DeviceType.UPS;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Hardware status is no longer warning";
		def.displayName = "eventName.restoreWarningHardwareStatus";
		def.helpText = "WARNING_HARDWARE_STATUS_FOR_EVENTLOG_AND_MAIL";
		def.description = "Hardware status is no longer warning and is working normally.";
		def.alarmIds.add(new Integer(210));
		def.hidden = true;
		def.linkedIds.add(Integer.valueOf(209));
		eventsById[def.id] = def;

		// Ids 211 to 214 set no actionId and carry no id lists. They fill the last slots of the
		// 215-slot array.
		def = new EventDefinition();
		def.id = 211;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Shutdown target according to vmware configuration successfully";
		def.displayName = "eventName.ShutdownTargetAccordingToVmwareConfigurationSuccessfully";
		def.detailText = "description.shortName.ShutdownTargetAccordingToVmwareConfigurationSuccessfully";
		def.helpText = "SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_SUCCESSFULLY";
		def.description = "Shutdown target according to vmware configuration successfully.";
		eventsById[def.id] = def;

		def = new EventDefinition();
		def.id = 212;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Excute command for target according to vmware configuration";
		def.displayName = "eventName.ExcuteCommandForTargetAccordingToVmwareConfiguration";
		def.detailText = "description.shortName.ExcuteCommandForTargetAccordingToVmwareConfiguration";
		def.helpText = "EXCUTE_COMMAND_FOR_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION";
		def.description = "Excute command for target according to vmware configuration.";
		eventsById[def.id] = def;

		// Id 213 is level 1. The rest of 211 to 214 are level 0.
		def = new EventDefinition();
		def.id = 213;
		def.level = 1;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "vSAN cluster poweroff precheck warning message";
		def.displayName = "eventName.vsanClusterShutdownPrecheckMessage";
		def.detailText = "description.shortName.vsanClusterShutdownPrecheckMessage";
		def.helpText = "VSAN_CLUSTER_SHUTDOWN_PRECHECK_MESSAGE";
		def.description = "vSAN cluster poweroff precheck warning message.";
		eventsById[def.id] = def;

		// Id 214 fills slot 214, the last index of eventsById.
		def = new EventDefinition();
		def.id = 214;
		def.level = 0;
		def.ruleType = EventCategory.MANAGEMENT;
		def.ruleGroup = DeviceType.OTHER;
		def.ruleTarget = EventTrigger.CONFIG_CHANGE;
		def.name = "Shutdown target according to vmware configuration failed";
		def.displayName = "eventName.ShutdownTargetAccordingToVmwareConfigurationFailed";
		def.detailText = "description.shortName.ShutdownTargetAccordingToVmwareConfigurationFailed";
		def.helpText = "SHUTDOWN_TARGET_ACCORDING_TO_VMWARE_CONFIGURATION_FAILED";
		def.description = "Shutdown target according to vmware configuration failed.";
		eventsById[def.id] = def;

		// Capacity is set to eventsById.length, which is 215, and exactly 215 adds follow, so the
		// Vector never has to grow while it is being filled.
		orderedEvents = new Vector<EventDefinition>(eventsById.length);
		
		// The order here is display order, not id order. It opens with 14, 26, 3, 203 and 207, and
		// puts clearing entries such as 15, 27 and 6 after the raising ones. From 45 on it runs
		// mostly by ascending id. Every slot 0 to 214 is added once, so all() covers the whole
		// table. Reordering these lines changes only what all() returns.
		orderedEvents.add(eventsById[14]);
		orderedEvents.add(eventsById[26]);
		orderedEvents.add(eventsById[3]);
		orderedEvents.add(eventsById[203]);
		orderedEvents.add(eventsById[207]);
		orderedEvents.add(eventsById[5]);
		orderedEvents.add(eventsById[23]);
		orderedEvents.add(eventsById[19]);
		orderedEvents.add(eventsById[17]);
		orderedEvents.add(eventsById[12]);
		orderedEvents.add(eventsById[11]);
		orderedEvents.add(eventsById[2]);
		orderedEvents.add(eventsById[1]);
		orderedEvents.add(eventsById[81]);
		orderedEvents.add(eventsById[97]);
		orderedEvents.add(eventsById[98]);
		orderedEvents.add(eventsById[205]);
		orderedEvents.add(eventsById[209]);
		orderedEvents.add(eventsById[34]);
		orderedEvents.add(eventsById[79]);
		orderedEvents.add(eventsById[25]);
		orderedEvents.add(eventsById[32]);
		orderedEvents.add(eventsById[21]);
		orderedEvents.add(eventsById[22]);
		orderedEvents.add(eventsById[18]);
		orderedEvents.add(eventsById[16]);
		orderedEvents.add(eventsById[7]);
		orderedEvents.add(eventsById[8]);
		orderedEvents.add(eventsById[9]);
		orderedEvents.add(eventsById[10]);
		orderedEvents.add(eventsById[35]);
		orderedEvents.add(eventsById[36]);
		orderedEvents.add(eventsById[37]);
		orderedEvents.add(eventsById[28]);
		orderedEvents.add(eventsById[29]);
		orderedEvents.add(eventsById[30]);
		orderedEvents.add(eventsById[31]);
		orderedEvents.add(eventsById[15]);
		orderedEvents.add(eventsById[27]);
		orderedEvents.add(eventsById[6]);
		orderedEvents.add(eventsById[24]);
		orderedEvents.add(eventsById[20]);
		orderedEvents.add(eventsById[13]);
		orderedEvents.add(eventsById[33]);
		orderedEvents.add(eventsById[4]);
		// Slot 0 is read here like any other. It holds id 0, so the list never contains null.
		orderedEvents.add(eventsById[0]);
		orderedEvents.add(eventsById[82]);
		orderedEvents.add(eventsById[38]);
		orderedEvents.add(eventsById[39]);
		orderedEvents.add(eventsById[40]);
		orderedEvents.add(eventsById[41]);
		orderedEvents.add(eventsById[42]);
		orderedEvents.add(eventsById[43]);
		orderedEvents.add(eventsById[44]);
		orderedEvents.add(eventsById[204]);
		orderedEvents.add(eventsById[206]);
		orderedEvents.add(eventsById[208]);
		orderedEvents.add(eventsById[210]);
		orderedEvents.add(eventsById[45]);
		orderedEvents.add(eventsById[46]);
		orderedEvents.add(eventsById[47]);
		orderedEvents.add(eventsById[48]);
		orderedEvents.add(eventsById[49]);
		orderedEvents.add(eventsById[50]);
		orderedEvents.add(eventsById[51]);
		orderedEvents.add(eventsById[52]);
		orderedEvents.add(eventsById[53]);
		orderedEvents.add(eventsById[54]);
		orderedEvents.add(eventsById[55]);
		orderedEvents.add(eventsById[56]);
		orderedEvents.add(eventsById[57]);
		orderedEvents.add(eventsById[58]);
		orderedEvents.add(eventsById[59]);
		orderedEvents.add(eventsById[60]);
		orderedEvents.add(eventsById[61]);
		orderedEvents.add(eventsById[62]);
		orderedEvents.add(eventsById[63]);
		orderedEvents.add(eventsById[64]);
		orderedEvents.add(eventsById[65]);
		orderedEvents.add(eventsById[66]);
		orderedEvents.add(eventsById[67]);
		orderedEvents.add(eventsById[68]);
		orderedEvents.add(eventsById[69]);
		orderedEvents.add(eventsById[70]);
		orderedEvents.add(eventsById[71]);
		orderedEvents.add(eventsById[72]);
		orderedEvents.add(eventsById[73]);
		orderedEvents.add(eventsById[74]);
		orderedEvents.add(eventsById[75]);
		orderedEvents.add(eventsById[76]);
		orderedEvents.add(eventsById[77]);
		orderedEvents.add(eventsById[78]);
		// Id 103 is placed right after 78, its partner, instead of at its numeric position.
		orderedEvents.add(eventsById[103]);
		orderedEvents.add(eventsById[80]);
		orderedEvents.add(eventsById[83]);
		orderedEvents.add(eventsById[84]);
		orderedEvents.add(eventsById[85]);
		orderedEvents.add(eventsById[86]);
		orderedEvents.add(eventsById[87]);
		orderedEvents.add(eventsById[88]);
		orderedEvents.add(eventsById[89]);
		orderedEvents.add(eventsById[90]);
		orderedEvents.add(eventsById[91]);
		orderedEvents.add(eventsById[92]);
		orderedEvents.add(eventsById[93]);
		orderedEvents.add(eventsById[94]);
		orderedEvents.add(eventsById[95]);
		orderedEvents.add(eventsById[96]);
		orderedEvents.add(eventsById[99]);
		orderedEvents.add(eventsById[100]);
		orderedEvents.add(eventsById[101]);
		orderedEvents.add(eventsById[102]);
		// Id 105 is added before 104, and 107 before 106, so each of these pairs appears level-1
		// first.
		orderedEvents.add(eventsById[105]);
		orderedEvents.add(eventsById[104]);
		orderedEvents.add(eventsById[107]);
		orderedEvents.add(eventsById[106]);
		orderedEvents.add(eventsById[108]);
		orderedEvents.add(eventsById[109]);
		orderedEvents.add(eventsById[110]);
		orderedEvents.add(eventsById[111]);
		orderedEvents.add(eventsById[112]);
		orderedEvents.add(eventsById[113]);
		orderedEvents.add(eventsById[114]);
		orderedEvents.add(eventsById[115]);
		orderedEvents.add(eventsById[116]);
		orderedEvents.add(eventsById[117]);
		orderedEvents.add(eventsById[118]);
		orderedEvents.add(eventsById[119]);
		orderedEvents.add(eventsById[120]);
		orderedEvents.add(eventsById[121]);
		orderedEvents.add(eventsById[122]);
		orderedEvents.add(eventsById[123]);
		orderedEvents.add(eventsById[124]);
		orderedEvents.add(eventsById[125]);
		orderedEvents.add(eventsById[126]);
		orderedEvents.add(eventsById[127]);
		orderedEvents.add(eventsById[128]);
		orderedEvents.add(eventsById[129]);
		orderedEvents.add(eventsById[130]);
		orderedEvents.add(eventsById[131]);
		orderedEvents.add(eventsById[132]);
		orderedEvents.add(eventsById[133]);
		orderedEvents.add(eventsById[134]);
		orderedEvents.add(eventsById[135]);
		orderedEvents.add(eventsById[136]);
		orderedEvents.add(eventsById[137]);
		orderedEvents.add(eventsById[138]);
		orderedEvents.add(eventsById[139]);
		orderedEvents.add(eventsById[140]);
		orderedEvents.add(eventsById[141]);
		orderedEvents.add(eventsById[142]);
		orderedEvents.add(eventsById[143]);
		orderedEvents.add(eventsById[144]);
		orderedEvents.add(eventsById[145]);
		orderedEvents.add(eventsById[146]);
		orderedEvents.add(eventsById[147]);
		orderedEvents.add(eventsById[148]);
		orderedEvents.add(eventsById[149]);
		orderedEvents.add(eventsById[150]);
		orderedEvents.add(eventsById[151]);
		orderedEvents.add(eventsById[152]);
		orderedEvents.add(eventsById[153]);
		orderedEvents.add(eventsById[154]);
		orderedEvents.add(eventsById[155]);
		orderedEvents.add(eventsById[156]);
		orderedEvents.add(eventsById[157]);
		orderedEvents.add(eventsById[158]);
		orderedEvents.add(eventsById[159]);
		orderedEvents.add(eventsById[160]);
		orderedEvents.add(eventsById[161]);
		orderedEvents.add(eventsById[162]);
		orderedEvents.add(eventsById[163]);
		orderedEvents.add(eventsById[164]);
		orderedEvents.add(eventsById[165]);
		orderedEvents.add(eventsById[166]);
		orderedEvents.add(eventsById[167]);
		orderedEvents.add(eventsById[168]);
		orderedEvents.add(eventsById[169]);
		orderedEvents.add(eventsById[170]);
		orderedEvents.add(eventsById[171]);
		orderedEvents.add(eventsById[172]);
		orderedEvents.add(eventsById[173]);
		orderedEvents.add(eventsById[174]);
		orderedEvents.add(eventsById[175]);
		orderedEvents.add(eventsById[176]);
		orderedEvents.add(eventsById[177]);
		// Id 179 comes before 178 for the same reason as 105 and 107.
		orderedEvents.add(eventsById[179]);
		orderedEvents.add(eventsById[178]);
		orderedEvents.add(eventsById[180]);
		orderedEvents.add(eventsById[181]);
		orderedEvents.add(eventsById[182]);
		orderedEvents.add(eventsById[183]);
		orderedEvents.add(eventsById[184]);
		orderedEvents.add(eventsById[185]);
		orderedEvents.add(eventsById[186]);
		orderedEvents.add(eventsById[187]);
		orderedEvents.add(eventsById[188]);
		orderedEvents.add(eventsById[189]);
		orderedEvents.add(eventsById[190]);
		orderedEvents.add(eventsById[191]);
		orderedEvents.add(eventsById[192]);
		orderedEvents.add(eventsById[193]);
		orderedEvents.add(eventsById[194]);
		orderedEvents.add(eventsById[195]);
		orderedEvents.add(eventsById[196]);
		orderedEvents.add(eventsById[197]);
		orderedEvents.add(eventsById[198]);
		orderedEvents.add(eventsById[199]);
		orderedEvents.add(eventsById[200]);
		orderedEvents.add(eventsById[201]);
		orderedEvents.add(eventsById[202]);
		// Ids 203 to 210 were added near the top of the list, so the tail jumps from 202 straight
		// to 211.
		orderedEvents.add(eventsById[211]);
		orderedEvents.add(eventsById[212]);
		orderedEvents.add(eventsById[213]);
		orderedEvents.add(eventsById[214]);
		
		// Drops any spare capacity. With all 215 entries added, size and capacity already match.
		orderedEvents.trimToSize();
		
	}
	
	/**
	 * Reads the slot directly. Any id from 0 to 214 returns a definition, while a negative id or
	 * one of 215 or more throws ArrayIndexOutOfBoundsException. The returned object is the shared
	 * instance, so changes a caller makes are seen by every later lookup and by all().
	 */
	public EventDefinition getEvent(int eventId){
		return eventsById[ eventId ];
	}
	
	/**
	 * Returns the internal Vector itself, typed as Collection. A caller that adds or removes items
	 * changes what later all() calls and markAllUnavailable see, but eventsById stays the same.
	 */
	public Collection<EventDefinition> all() {
		return orderedEvents;
	}

    /**
     * Scans eventsById in index order and returns the level of the first entry whose id() equals
     * the argument. Slot i holds id i, so when id() reports the value set in the constructor,
     * getLevelById(26) returns 1 after checking 27 slots. Unlike getEvent, an id outside 0 to 214
     * does not throw: the loop checks all 215 entries and falls through.
     */
    public int getLevelById(int id) {

        // The loop calls def.id() on each element it reaches, so every slot must stay filled. A
        // null slot before the match would throw NullPointerException.
        for(EventDefinition def : eventsById){
            if(id == def.id())
                return def.level();
        }
        // Returns -1 as the no-match value. It never collides with a real level, since the levels
        // assigned in the constructor run from 0 to 3.
        return -1;
    }
	
	/**
	 * Passes this catalog to visitor.visitCatalog and does nothing else, so the visitor decides
	 * what to read or change and in what order.
	 */
	public void acceptVisitorB(EventVisitor visitor){
		visitor.visitCatalog(this);
	}
	
	/**
	 * Hands the catalog to the visitor's updateCatalog method. Any changes it makes go straight to
	 * the shared definitions.
	 */
	public void acceptVisitorD(EventVisitor visitor){
		visitor.updateCatalog(this);
	}
	
	/**
	 * Hands the catalog to the visitor's checkCatalog method, with the same direct access to
	 * eventsById and orderedEvents through this reference.
	 */
	public void acceptVisitorC(EventVisitor visitor){
		visitor.checkCatalog(this);
	}
	
	/**
	 * Walks orderedEvents rather than eventsById. Since that list holds every definition, every
	 * entry ends up with available set to false. Nothing in this class sets it back to true.
	 */
	public void markAllUnavailable(){
		for (EventDefinition event : orderedEvents) {
			// Changes the shared object, so getEvent returns the entry marked unavailable
			// afterwards as well.
			event.setAvailable( false );
		}
	}
	
}
