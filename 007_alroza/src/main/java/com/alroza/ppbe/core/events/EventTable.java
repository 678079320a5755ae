/*
 * Builds a fixed catalog of 75 Device records, one for each integer code from 0 to 74, entirely
 * inside the constructor, and then serves it through lookups. Each record is stored twice by
 * reference. The eventsByCode array holds it at the index equal to its code. The eventList Vector
 * holds it in a set order: codes 0 to 37 come in a hand-picked sequence, then codes 38 to 74
 * follow in ascending order. getEvent reads the array, getEvents hands out the Vector, and accept
 * passes the whole table to a ConfigListener. Records point at each other only through the integer
 * codes in their clearCodes, which a caller can resolve with getEvent.
 */
package com.alroza.ppbe.core.events;

import java.util.Collection;
import java.util.Vector;

/**
 * Stores the list of available events.
 *
 */
public class EventTable {

	/**
	 * Lookup table indexed directly by event code, so its length of 75 limits valid codes to 0
	 * through 74. The constructor writes each of those 75 slots exactly once, so as the
	 * constructor leaves it no slot is null. A code of 75 or more in any block below would throw
	 * ArrayIndexOutOfBoundsException while the table is being built. Because the field is
	 * protected, subclasses and classes in this package can read or replace slots directly,
	 * without going through getEvent.
	 */
	protected Device[] eventsByCode = new Device[75];

	// List of events.
	Vector<Device> eventList;


	/**
	 * Information for events are initialized here.
	 *
	 */
	public EventTable()
	{
		// Create each event and fill in its information.

			Device e1    = new Device();
			// Every event sets code and eventId to the same number, but only code decides which slot it
			// lands in. The variable names do not follow the codes: e2 is code 0, e20 is code 35
			// and e23 is code 19.
			e1.code     = 1;
			e1.eventId       = 1;
			// Severity takes only the values 0, 1 or 2 across all 75 records. Code 1 gets 1 and
			// lists code 0, but code 0 does not list 1 back; it lists 2 and 3 instead, so
			// references between records are not always symmetric.
			e1.severity = 1;
			e1.category    = EventGroup.MANAGEMENT;
			e1.deviceType = DeviceType.UPS;
			e1.kind     = EventKind.CONFIG_CHANGE;
			// Lookups never use name or description; only code decides where a record is found,
			// and these strings are carried as data alone.
			e1.name    = "Communication cannot be established";
			e1.description="Communication cannot be established in startup.";
			// clearCodes holds codes of other events in this table. Every value added in this
			// constructor lies within 0 to 74, so each one can be passed to getEvent.
			e1.clearCodes.add(Integer.valueOf(0));
			// Indexing by e1.code rather than a literal keeps slot and code in step, so this
			// record lands in slot 1 even though it is built first. If two blocks used the same
			// code, the later store would overwrite the earlier record, and the eventList adds
			// would then pick up the survivor for that slot.
			eventsByCode[e1.code] = e1;

		   // Code 0 is the lowest valid index. Its clearCodes holds 2 and 3, the same pair that
		   // code 4 lists below, so getEvent(0) and getEvent(4) both lead to codes 2 and 3.
		   Device e2    = new Device();
			e2.code     = 0;
			e2.eventId       = 0;
			e2.severity = 0;
			e2.category    = EventGroup.MANAGEMENT;
			e2.deviceType = DeviceType.UPS;
			e2.kind  = EventKind.CONFIG_CHANGE;
			e2.name =  "Communication is established"; 
			e2.description="Communication is established at startup.";
			e2.clearCodes.add(Integer.valueOf(2));
			e2.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e2.code] = e2;

		   Device e3    = new Device();
			// Codes 2 and 3 appear together in the clearCodes of eight records, more than any
			// other code: 0, 4, 11, 12, 17, 21, 23 and 26. Renumbering either of them means
			// updating all eight lists.
			e3.code     = 2;
			e3.eventId       = 2;
			e3.severity = 1;
			e3.category    = EventGroup.MANAGEMENT;
			e3.deviceType = DeviceType.UPS;
			e3.kind  = EventKind.CONFIG_CHANGE;
			e3.name =  "Communication lost";
			e3.description="Communication with device has been lost."; 
			e3.clearCodes.add(Integer.valueOf(4));
			eventsByCode[e3.code] = e3;

		   Device e4    = new Device();
			e4.code     = 3;
			e4.eventId       = 3;
			e4.severity = 1;
			e4.category    = EventGroup.MANAGEMENT;
			e4.deviceType = DeviceType.UPS;
			e4.kind  = EventKind.CONFIG_CHANGE;
			e4.name =  "Communication lost due to power problem";
			e4.description="Communication with device has been lost when meets a power condition."; 
			// Codes 2 and 3 each list only code 4, while code 4 lists both 2 and 3 back. These
			// three records form a two-to-one shape rather than a simple pair.
			e4.clearCodes.add(Integer.valueOf(4));
			eventsByCode[e4.code] = e4;

		   Device e5    = new Device();
			e5.code     = 4;
			e5.eventId       = 4;
			e5.severity = 0;
			e5.category    = EventGroup.MANAGEMENT;
			e5.deviceType = DeviceType.UPS;
			e5.kind  = EventKind.CONFIG_CHANGE;
			e5.name =  "Communication has resumed";
			e5.description="Resume communication with device.";
			e5.clearCodes.add(Integer.valueOf(2));
			e5.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e5.code] = e5;

		   Device e6    = new Device();
			e6.code     = 5;
			e6.eventId       = 5;
			// This record has severity 2 and its counterpart code 6 has 0. Severity is not tied to
			// position in a pair, because 7/8 and 9/10 below are 0 on both sides, so severity
			// cannot tell which record of a pair is which.
			e6.severity = 2;
			e6.category    = EventGroup.POWER;
			e6.deviceType = DeviceType.UPS;
			e6.kind  = EventKind.LOAD_THRESHOLD;
			e6.name =  "Utility power failure";
			e6.description="Utility power failure, battery power will be supplied.";
			e6.clearCodes.add(Integer.valueOf(6));
			eventsByCode[e6.code] = e6;

		   Device e7    = new Device();
			// Code 6 is reached from two places: code 5 lists it, and so does code 14 further
			// down. Its own list holds only 5.
			e7.code     = 6;
			e7.eventId       = 6;
			e7.severity = 0;
			e7.category    = EventGroup.POWER;
			e7.deviceType = DeviceType.UPS;
			e7.kind  = EventKind.LOAD_THRESHOLD;
			e7.name =  "Utility power has restored";
			e7.description="Utility power has been restored, no longer using battery power.";
			e7.clearCodes.add(Integer.valueOf(5));
			eventsByCode[e7.code] = e7;

		   Device e8    = new Device();
			// Codes 7 and 8 list each other, and both have severity 0, as do codes 9 and 10 just
			// below.
			e8.code     = 7;
			e8.eventId       = 7;
			e8.severity = 0;
			e8.category    = EventGroup.POWER;
			e8.deviceType = DeviceType.UPS;
			e8.kind  = EventKind.LOAD_THRESHOLD;
			e8.name =  "Battery is charging";
			e8.description="The battery has started to charge. The battery capacity will increase.";
			e8.clearCodes.add(Integer.valueOf(8));
			eventsByCode[e8.code] = e8;

		   Device e9    = new Device();
			// Here eventId is assigned after clearCodes instead of right after code. The order does
			// not matter, because the array keeps a reference to this same object and every field
			// is set before the constructor returns.
			e9.code     = 8;			
			e9.severity = 0;
			e9.category    = EventGroup.POWER;
			e9.deviceType = DeviceType.UPS;
			e9.kind  = EventKind.LOAD_THRESHOLD;
			e9.name =  "Battery stopped charging";
			e9.description="The battery has stopped charging. The battery capacity will not increase further.";
			e9.clearCodes.add(Integer.valueOf(7));
			e9.eventId       = 8;
			eventsByCode[e9.code] = e9;

		   Device e10    = new Device();
			e10.code     = 9;
			e10.eventId       = 9;
			e10.severity = 0;
			e10.category    = EventGroup.POWER;
			e10.deviceType = DeviceType.UPS;
			e10.kind  = EventKind.LOAD_THRESHOLD;
			e10.name =  "Battery is discharging";
			e10.description="The battery is being discharged, the battery capacity will decrease.";
			e10.clearCodes.add(Integer.valueOf(10));
			eventsByCode[e10.code] = e10;

		   Device e11    = new Device();
			e11.code     = 10;
			e11.eventId       = 10;
			e11.severity = 0;
			e11.category    = EventGroup.POWER;
			e11.deviceType = DeviceType.UPS;
			e11.kind  = EventKind.LOAD_THRESHOLD;
			e11.name =  "Battery stopped discharging";
			e11.description="Battery stopped discharging, the battery capacity will stop decreasing.";
			e11.clearCodes.add(Integer.valueOf(9));
			eventsByCode[e11.code] = e11;

		   Device e12    = new Device();
			e12.code     = 11;
			e12.eventId       = 11;
			e12.severity = 1;
			e12.category    = EventGroup.MANAGEMENT;
			e12.deviceType = DeviceType.UPS;
			e12.kind  = EventKind.CONFIG_CHANGE;
			e12.name =  "Battery replacement recommended";
			e12.description="Batteries may not work well any more, they need to be replaced with new one.";
			// No record lists code 11 in its clearCodes, so it is reached only through
			// getEvent(11) or by walking getEvents. Its own list is just the shared 2 and 3.
			e12.clearCodes.add(Integer.valueOf(2));
			e12.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e12.code] = e12;

		   Device e13    = new Device();
			e13.code     = 12;
			e13.eventId       = 12;
			e13.severity = 1;
			e13.category    = EventGroup.MANAGEMENT;
			e13.deviceType = DeviceType.UPS;
			e13.kind  = EventKind.CONFIG_CHANGE;
			e13.name =  "Batteries are not present";
			e13.description="Batteries are not present, the UPS cannot provide battery power in this condition.";
			// Code 12 lists three codes: its counterpart 13 plus the shared 2 and 3. Code 13 lists
			// only 12 back.
			e13.clearCodes.add(Integer.valueOf(13));
			e13.clearCodes.add(Integer.valueOf(2));
			e13.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e13.code] = e13;

		   Device e14    = new Device();
			e14.code     = 13;
			e14.eventId       = 13;
			e14.severity = 0;
			e14.category    = EventGroup.MANAGEMENT;
			e14.deviceType = DeviceType.UPS;
			e14.kind  = EventKind.CONFIG_CHANGE;
			e14.name =  "Batteries have been installed";
			e14.description="New batteries have been installed, device can be used normally.";
			e14.clearCodes.add(Integer.valueOf(12));
			eventsByCode[e14.code] = e14;

		   Device e15    = new Device();
			e15.code     = 14;
			e15.eventId       = 14;
			e15.severity = 2;
			e15.category    = EventGroup.POWER;
			e15.deviceType = DeviceType.UPS;
			e15.kind  = EventKind.LOAD_THRESHOLD;
			e15.name =  "Battery capacity is critically low";
			e15.description="Battery capacity is critically low, the power could be lost immediately.";
			e15.clearCodes.add(Integer.valueOf(15));
			// Code 14 lists both 15 and 6, but neither of those lists 14 together with the other:
			// 15 lists only 14, and 6 lists only 5. So getEvent(14) leads to two codes, while
			// getEvent(6) leads back to code 5 alone.
			e15.clearCodes.add(Integer.valueOf(6));
			eventsByCode[e15.code] = e15;

		   Device e16    = new Device();
			e16.code     = 15;
			e16.eventId       = 15;
			e16.severity = 0;
			e16.category    = EventGroup.POWER;
			e16.deviceType = DeviceType.UPS;
			e16.kind  = EventKind.LOAD_THRESHOLD;
			e16.name =  "Battery capacity is normal";
			e16.description="The battery capacity is normal and no longer critically low.";
			e16.clearCodes.add(Integer.valueOf(14));
			eventsByCode[e16.code] = e16;

		   Device e17= new Device();
			e17.code     = 16;
			e17.eventId       = 16;
			e17.severity = 0;
			e17.category    = EventGroup.MANAGEMENT;
			e17.deviceType = DeviceType.UPS;
			// Category and kind are set independently of each other. Code 16 is MANAGEMENT with
			// LOAD_THRESHOLD, while code 26 below is POWER with CONFIG_CHANGE, so neither field
			// can be derived from the other.
			e17.kind  = EventKind.LOAD_THRESHOLD;
			e17.name =  "Battery test initiated";
			e17.description="The Battery test initiated to verify that battery power can be provided normally.";
	
			// No related codes are added here, so clearCodes stays as Device creates it. The same
			// holds for codes 18, 25, 34, 36, 37, 39, 40, 41, 44, 55, 56, 67 and 68.
			eventsByCode[e17.code] = e17;

		   Device e18= new Device();
			e18.code     = 17;
			e18.eventId       = 17;
			e18.severity = 2;
			e18.category    = EventGroup.MANAGEMENT;
			e18.deviceType = DeviceType.UPS;
			e18.kind  = EventKind.LOAD_THRESHOLD;
			e18.name =  "Battery test failure";
			e18.description="The battery test failed to provide battery power normally.";
			// Code 17 lists only the shared 2 and 3. Codes 16 and 18 on either side list nothing,
			// so none of these three records refers to another.
			e18.clearCodes.add(Integer.valueOf(2));
			e18.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e18.code] = e18;

		   Device e19= new Device();
			e19.code     = 18;
			e19.eventId       = 18;
			e19.severity = 0;
			e19.category    = EventGroup.MANAGEMENT;
			e19.deviceType = DeviceType.UPS;
			e19.kind  = EventKind.LOAD_THRESHOLD;
			e19.name =  "Battery test successful";
			e19.description="The Battery test was successful, battery power is normal.";
			
			eventsByCode[e19.code] = e19;

		   Device e20= new Device();
			// Codes 35 to 37 are built here, between 18 and 19. This placement has no effect on
			// lookups, because each record goes to the slot given by its own code. Code 35 lists
			// 37, yet codes 36 and 37 list nothing.
			e20.code     = 35;
			e20.eventId       = 35;
			e20.severity = 0;
			e20.category    = EventGroup.MANAGEMENT;
			e20.deviceType = DeviceType.UPS;
			e20.kind  = EventKind.LOAD_THRESHOLD;
			e20.name =  "Calibration initiated";
			e20.description="Calibration was initiated, the battery runtime will be evaluated.";
			e20.clearCodes.add(Integer.valueOf(37));
			eventsByCode[e20.code] = e20;

		   Device e21= new Device();
			e21.code     = 36;
			e21.eventId       = 36;
			e21.severity = 0;
			e21.category    = EventGroup.MANAGEMENT;
			e21.deviceType = DeviceType.UPS;
			e21.kind  = EventKind.LOAD_THRESHOLD;
			e21.name =  "Calibration finished";
			e21.description="Calibration finished, battery power longer used.";
			eventsByCode[e21.code] = e21;

		   Device e22= new Device();
			e22.code     = 37;
			e22.eventId       = 37;
			e22.severity = 0;
			e22.category    = EventGroup.MANAGEMENT;
			e22.deviceType = DeviceType.UPS;
			e22.kind  = EventKind.LOAD_THRESHOLD;
			e22.name =  "Calibration canceled";
			e22.description="Calibration was canceled, the battery runtime evaluation was interrupted.";
			
			eventsByCode[e22.code] = e22;

		   Device e23= new Device();
			// Building resumes at code 19 after the jump to 35 through 37. Slots 19 through 34 are
			// all filled below, so the array has no gaps once the constructor ends.
			e23.code     = 19;
			e23.eventId       = 19;
			e23.severity = 1;
			e23.category    = EventGroup.POWER;
			e23.deviceType = DeviceType.UPS;
			e23.kind  = EventKind.LOAD_THRESHOLD;
			e23.name =  "Bypass is overloaded";
			e23.description="Output is overloaded in bypass mode.";
			e23.clearCodes.add(Integer.valueOf(20));
			
			eventsByCode[e23.code] = e23;

		   Device e24= new Device();
			e24.code     = 20;
			e24.eventId       = 20;
			e24.severity = 0;
			e24.category    = EventGroup.POWER;
			e24.deviceType = DeviceType.UPS;
			e24.kind  = EventKind.LOAD_THRESHOLD;
			e24.name =  "Bypass is no longer overloaded";
			e24.description="Output is no longer overloaded in bypass mode.";
			e24.clearCodes.add(Integer.valueOf(19));
			
			eventsByCode[e24.code] = e24;

		   Device e25= new Device();
			e25.code     = 21;
			e25.eventId       = 21;
			e25.severity = 0;
			e25.category    = EventGroup.POWER;
			e25.deviceType = DeviceType.UPS;
			e25.kind  = EventKind.LOAD_THRESHOLD;
			e25.name =  "Enters bypass mode";
			e25.description="Entering bypass mode, battery power will no longer be provided.";
			// Code 21 lists its counterpart 22 and then the shared 2 and 3. Code 22 lists only 21,
			// so getEvent(22) does not lead to 2 or 3.
			e25.clearCodes.add(Integer.valueOf(22));
			e25.clearCodes.add(Integer.valueOf(2));
			e25.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e25.code] = e25;

		   Device e26= new Device();
			e26.code     = 22;
			e26.eventId       = 22;
			e26.severity = 0;
			e26.category    = EventGroup.POWER;
			e26.deviceType = DeviceType.UPS;
			e26.kind  = EventKind.LOAD_THRESHOLD;
			e26.name =  "Leaves bypass mode";
			e26.description="Leaves bypass mode and switch to line mode or battery mode, battery power will be used.";
			e26.clearCodes.add(Integer.valueOf(21));
			eventsByCode[e26.code] = e26;

		   Device e27= new Device();
			e27.code     = 23;
			e27.eventId       = 23;
			e27.severity = 2;
			e27.category    = EventGroup.POWER;
			e27.deviceType = DeviceType.UPS;
			e27.kind  = EventKind.LOAD_THRESHOLD;
			e27.name =  "Output is overloaded";
			e27.description="Output is overloaded, power may no longer be supplied.";
			// Code 23, with severity 2, uses the same three-entry shape as code 21: its
			// counterpart 24 plus 2 and 3.
			e27.clearCodes.add(Integer.valueOf(24));
			e27.clearCodes.add(Integer.valueOf(2));
			e27.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e27.code] = e27;

		   Device e28= new Device();
			e28.code     = 24;
			e28.eventId       = 24;
			e28.severity = 0;
			e28.category    = EventGroup.POWER;
			e28.deviceType = DeviceType.UPS;
			e28.kind  = EventKind.LOAD_THRESHOLD;
			e28.name =  "Output is no longer overloaded";
			e28.description="Output is normal and no longer overloaded.";
			e28.clearCodes.add(Integer.valueOf(23));
			eventsByCode[e28.code] = e28;

		   Device e29= new Device();
			e29.code     = 25;
			e29.eventId       = 25;
			e29.severity = 0;
			e29.category    = EventGroup.MANAGEMENT;
			// Code 25 is the first record whose deviceType is not UPS. Only codes 25 and 41 to 44
			// use OTHER, codes 45 to 74 all use PDU, and every remaining code uses UPS.
			e29.deviceType = DeviceType.OTHER;
			e29.kind  = EventKind.CONFIG_CHANGE;
			e29.name =  "A schedule has initiated";
			e29.description="A schedule has initiated, the system could be shutdown.";
			
			eventsByCode[e29.code] = e29;

		   Device e30= new Device();
			e30.code     = 26;
			e30.eventId       = 26;
			e30.severity = 2;
			e30.category    = EventGroup.POWER;
			e30.deviceType = DeviceType.UPS;
			// Codes 26 and 27 are the only POWER records with kind CONFIG_CHANGE. Every other
			// POWER record uses LOAD_THRESHOLD.
			e30.kind  = EventKind.CONFIG_CHANGE;
			e30.name =  "UPS is faulty";
			e30.description="UPS malfunction, it could not work normally.";
			e30.clearCodes.add(Integer.valueOf(27));
			e30.clearCodes.add(Integer.valueOf(2));
			e30.clearCodes.add(Integer.valueOf(3));
			eventsByCode[e30.code] = e30;

		   Device e31= new Device();
			e31.code     = 27;
			e31.eventId       = 27;
			e31.severity = 0;
			e31.category    = EventGroup.POWER;
			e31.deviceType = DeviceType.UPS;
			e31.kind  = EventKind.CONFIG_CHANGE;
			e31.name =  "UPS is no longer faulty";
			e31.description="The UPS is no longer faulty and is working normally.";
			e31.clearCodes.add(Integer.valueOf(26));

			eventsByCode[e31.code] = e31;

		   Device e32= new Device();
			// Codes 28/29, 30/31 and 32/33 are three plain pairs that list each other. All six
			// records have severity 0 and category POWER.
			e32.code     = 28;
			e32.eventId       = 28;
			e32.severity = 0;
			e32.category    = EventGroup.POWER;
			e32.deviceType = DeviceType.UPS;
			e32.kind  = EventKind.LOAD_THRESHOLD;
			e32.name =  "Output voltage is being boosted";
			e32.description="Output voltage is being boosted from a lower level.";
			e32.clearCodes.add(Integer.valueOf(29));
			eventsByCode[e32.code] = e32;

		   Device e33= new Device();
			e33.code     = 29;
			e33.eventId       = 29;
			e33.severity = 0;
			e33.category    = EventGroup.POWER;
			e33.deviceType = DeviceType.UPS;
			e33.kind  = EventKind.LOAD_THRESHOLD;
			e33.name =  "Output voltage is no longer being boosted";
			e33.description="Output voltage is normal and the boost will stop.";
			e33.clearCodes.add(Integer.valueOf(28));
			
			eventsByCode[e33.code] = e33;

		   Device e34= new Device();
			e34.code     = 30;
			e34.eventId       = 30;
			e34.severity = 0;
			e34.category    = EventGroup.POWER;
			e34.deviceType = DeviceType.UPS;
			e34.kind  = EventKind.LOAD_THRESHOLD;
			e34.name =  "Output voltage is being bucked";
			e34.description="Output voltage is being bucked from a higher level.";
			e34.clearCodes.add(Integer.valueOf(31));
			
			eventsByCode[e34.code] = e34;

		   Device e35= new Device();
			e35.code     = 31;
			e35.eventId       = 31;
			e35.severity = 0;
			e35.category    = EventGroup.POWER;
			e35.deviceType = DeviceType.UPS;
			e35.kind  = EventKind.LOAD_THRESHOLD;
			e35.name =  "Output voltage is no longer being bucked";
			e35.description="Output voltage is normal and the buck will stop.";
			e35.clearCodes.add(Integer.valueOf(30));
			eventsByCode[e35.code] = e35;

		   Device e36= new Device();
			e36.code     = 32;
			e36.eventId       = 32;
			e36.severity = 0;
			e36.category    = EventGroup.POWER;
			e36.deviceType = DeviceType.UPS;
			e36.kind  = EventKind.LOAD_THRESHOLD;
			e36.name =  "Remaining runtime is insufficient";
			// The five minutes appears only in the description text; nothing in this table stores
			// or checks a runtime threshold.
			e36.description="Remaining runtime is less than 5 minutes.";
			e36.clearCodes.add(Integer.valueOf(33));
				
			eventsByCode[e36.code] = e36;

		   Device e37= new Device();
			e37.code     = 33;
			e37.eventId       = 33;
			e37.severity = 0;
			e37.category    = EventGroup.POWER;
			e37.deviceType = DeviceType.UPS;
			e37.kind  = EventKind.LOAD_THRESHOLD;
			e37.name =  "Remaining runtime is sufficient";
			e37.description="Remaining runtime is sufficient to discharge for at lease 5 minutes.";
			e37.clearCodes.add(Integer.valueOf(32));
			eventsByCode[e37.code] = e37;

		   Device e38= new Device();
			e38.code     = 34;
			e38.eventId       = 34;
			e38.severity = 0;
			e38.category    = EventGroup.MANAGEMENT;
			e38.deviceType = DeviceType.UPS;
			e38.kind  = EventKind.CONFIG_CHANGE;
			e38.name =  "Shutdown initiated";
			e38.description="Shutdown process initiated.";
			
			eventsByCode[e38.code] = e38;

		   Device e39= new Device();
			// Code 38 lists 39, but 39 adds nothing back, the same one-way shape as codes 35 and
			// 37.
			e39.code     = 38;
			e39.eventId       = 38;
			e39.severity = 0;
			e39.category    = EventGroup.MANAGEMENT;
			e39.deviceType = DeviceType.UPS;
			e39.kind  = EventKind.LOAD_THRESHOLD;
			e39.name =  "UPS is being monitored";
			e39.description="The UPS will start to be monitored.";
			e39.clearCodes.add(Integer.valueOf(39));
			eventsByCode[e39.code] = e39;

		   Device e40= new Device();
			e40.code     = 39;
			e40.eventId       = 39;
			e40.severity = 0;
			e40.category    = EventGroup.MANAGEMENT;
			e40.deviceType = DeviceType.UPS;
			e40.kind  = EventKind.LOAD_THRESHOLD;
			e40.name =  "UPS monitoring is stopped";
			e40.description="The UPS monitoring is stopped.";
		
			eventsByCode[e40.code] = e40;

		   Device e41= new Device();
			e41.code     = 40;
			e41.eventId       = 40;
			e41.severity = 0;
			e41.category    = EventGroup.MANAGEMENT;
			e41.deviceType = DeviceType.UPS;
			e41.kind  = EventKind.CONFIG_CHANGE;
			e41.name =  "Battery has be replaced";
			e41.description="The battery has be replaced.";
		
			eventsByCode[e41.code] = e41;

		   Device e42= new Device();
			e42.code     = 41;
			e42.eventId       = 41;
			// Code 41 is the only record with severity 2 that adds nothing to its clearCodes.
			// Every other severity 2 record lists at least one code.
			e42.severity = 2;
			e42.category    = EventGroup.MANAGEMENT;
			e42.deviceType = DeviceType.OTHER;
			e42.kind  = EventKind.CONFIG_CHANGE;
			e42.name =  "Shutdown requested by Master";
			e42.description="Master asks for shutdown. There may be some problem in Master.";
		
			eventsByCode[e42.code] = e42;

		   Device e43= new Device();
			e43.code     = 42;
			e43.eventId       = 42;
			e43.severity = 0;
			e43.category    = EventGroup.MANAGEMENT;
			e43.deviceType = DeviceType.OTHER;
			e43.kind  = EventKind.CONFIG_CHANGE;
			e43.name =  "Communication is established with Master";
			e43.description="Communication with Master is established.";
			// Codes 42 and 43 list each other; 43 has severity 1 and 42 has 0.
			e43.clearCodes.add(Integer.valueOf(43));
			eventsByCode[e43.code] = e43;

		   Device e44= new Device();
			e44.code     = 43;
			e44.eventId       = 43;
			e44.severity = 1;
			e44.category    = EventGroup.MANAGEMENT;
			e44.deviceType = DeviceType.OTHER;
			e44.kind  = EventKind.CONFIG_CHANGE;
			e44.name =  "Cannot establish communication with Master";
			e44.description="The communication with Master has been lost.";
			e44.clearCodes.add(Integer.valueOf(42));
			eventsByCode[e44.code] = e44;

		   Device e45= new Device();
			e45.code     = 44;
			e45.eventId       = 44;
			e45.severity = 1;
			e45.category    = EventGroup.POWER;
			// Code 44 is the only POWER record with deviceType OTHER. Unlike the 42/43 pair just
			// above, nothing is added to its clearCodes.
			e45.deviceType = DeviceType.OTHER;
			e45.kind  = EventKind.LOAD_THRESHOLD;
			e45.name =  "Communication lost with Master due to power problem";
			e45.description="The communication with Master has been lost after a power problem occurred.";
			
			eventsByCode[e45.code] = e45;

		   Device e46= new Device();
			// From code 45 to 74 every record uses deviceType PDU. These blocks run in ascending
			// code order, the same order in which the second half of eventList adds them.
			e46.code     = 45;
			e46.eventId       = 45;
			e46.severity = 1;
			e46.category    = EventGroup.POWER;
			e46.deviceType = DeviceType.PDU;
			e46.kind  = EventKind.LOAD_THRESHOLD;
			e46.name =  "A bank or phase is low load";
			e46.description="A bank or phase on the Rack PDU has violated the low load threshold.";
			e46.clearCodes.add(Integer.valueOf(46));
			eventsByCode[e46.code] = e46;

		   Device e47= new Device();
			e47.code     = 46;
			e47.eventId       = 46;
			e47.severity = 0;
			e47.category    = EventGroup.POWER;
			e47.deviceType = DeviceType.PDU;
			e47.kind  = EventKind.LOAD_THRESHOLD;
			e47.name =  "Low load on a bank or phase is cleared";
			e47.description="The bank or phase low load condition on a Rack PDU has been cleared.";
			e47.clearCodes.add(Integer.valueOf(45)); 
			eventsByCode[e47.code] = e47;

		   Device e48= new Device();
			e48.code     = 47;
			e48.eventId       = 47;
			e48.severity = 1;
			e48.category    = EventGroup.POWER;
			e48.deviceType = DeviceType.PDU;
			e48.kind  = EventKind.LOAD_THRESHOLD;
			e48.name =  "A bank or phase is near overload";
			e48.description="A bank or phase of the Rack PDU is near an overload condition.";
			e48.clearCodes.add(Integer.valueOf(48)); 
			eventsByCode[e48.code] = e48;

		   Device e49= new Device();
			e49.code     = 48;
			e49.eventId       = 48;
			e49.severity = 0;
			e49.category    = EventGroup.POWER;
			e49.deviceType = DeviceType.PDU;
			e49.kind  = EventKind.LOAD_THRESHOLD;
			e49.name =  "Near overload condition on a bank or phase is cleared";
			e49.description="The bank or phase near overload condition on a Rack PDU has been cleared.";
			e49.clearCodes.add(Integer.valueOf(47));
			eventsByCode[e49.code] = e49;

		   Device e50= new Device();
			e50.code     = 49;
			e50.eventId       = 49;
			e50.severity = 2;
			e50.category    = EventGroup.POWER;
			e50.deviceType = DeviceType.PDU;
			e50.kind  = EventKind.LOAD_THRESHOLD;
			e50.name =  "A bank or phase is overload";
			e50.description="A bank or phase of the Rack PDU is in an overload condition.";
			e50.clearCodes.add(Integer.valueOf(50)); 
			eventsByCode[e50.code] = e50;

		   Device e51= new Device();
			e51.code     = 50;
			e51.eventId       = 50;
			e51.severity = 0;
			e51.category    = EventGroup.POWER;
			e51.deviceType = DeviceType.PDU;
			e51.kind  = EventKind.LOAD_THRESHOLD;
			e51.name =  "Overload condition on the bank or phase is cleared";
			e51.description="The bank or phase overload condition on a Rack PDU has been cleared.";
			e51.clearCodes.add(Integer.valueOf(49)); 
			eventsByCode[e51.code] = e51;

		   Device e52= new Device();
			e52.code     = 51;
			e52.eventId       = 51;
			e52.severity = 0;
			e52.category    = EventGroup.MANAGEMENT;
			e52.deviceType = DeviceType.PDU;
			e52.kind  = EventKind.CONFIG_CHANGE;
			e52.name =  "Communication with a Rack PDU has been established";
			e52.description="Communication with a Rack PDU has been established.";
			e52.clearCodes.add(Integer.valueOf(52));
			
				
			eventsByCode[e52.code] = e52;

		   Device e53= new Device();
			e53.code     = 52;
			e53.eventId       = 52;
			// Code 52 gets severity 2 while its counterpart 51 gets 0, and the two list each
			// other.
			e53.severity = 2;
			e53.category    = EventGroup.MANAGEMENT;
			e53.deviceType = DeviceType.PDU;
			e53.kind  = EventKind.CONFIG_CHANGE;
			e53.name =  "Communication with a Rack PDU has been lost";
			e53.description="Communication with a Rack PDU has been lost.";
			e53.clearCodes.add(Integer.valueOf(51));
			eventsByCode[e53.code] = e53;

		   Device e54= new Device();
			e54.code     = 53;
			e54.eventId       = 53;
			e54.severity = 0;
			e54.category    = EventGroup.MANAGEMENT;
			e54.deviceType = DeviceType.PDU;
			// Codes 53 and 54 are the only records with kind OUTLET_CONTROL, and they list each
			// other.
			e54.kind  = EventKind.OUTLET_CONTROL;
			e54.name =  "An outlet on a Switched Rack PDU has turned on";
			e54.description="An outlet on a Switched Rack PDU has turned on.";
			e54.clearCodes.add(Integer.valueOf(54));
			eventsByCode[e54.code] = e54;

		   Device e55= new Device();
			e55.code     = 54;
			e55.eventId       = 54;
			e55.severity = 0;
			e55.category    = EventGroup.MANAGEMENT;
			e55.deviceType = DeviceType.PDU;
			e55.kind  = EventKind.OUTLET_CONTROL;
			e55.name =  "An outlet on a Switched Rack PDU has turned off";
			e55.description="An outlet on a Switched Rack PDU has turned off.";
			e55.clearCodes.add(Integer.valueOf(53));
			eventsByCode[e55.code] = e55;

		   Device e56= new Device();
			e56.code     = 55;
			e56.eventId       = 55;
			e56.severity = 0;
			e56.category    = EventGroup.MANAGEMENT;
			e56.deviceType = DeviceType.PDU;
			e56.kind  = EventKind.CONFIG_CHANGE;
			e56.name =  "A device configuration change has been made"; 
			e56.description="A device configuration change has been made on a Rack PDU.";
		     
			eventsByCode[e56.code] = e56;

		   Device e57= new Device();
			e57.code     = 56;
			e57.eventId       = 56;
			e57.severity = 0;
			e57.category    = EventGroup.MANAGEMENT;
			e57.deviceType = DeviceType.PDU;
			e57.kind  = EventKind.CONFIG_CHANGE;
			e57.name =  "An outlet configuration change has been made"; 
			e57.description="An outlet configuration change has been made on a Switched Rack PDU.";
		     
			eventsByCode[e57.code] = e57;

		   Device e58= new Device();
			// Codes 57 to 66 form five pairs: 57/58, 59/60, 61/62, 63/64 and 65/66. In each pair
			// the odd code lists the next even one, and the even code lists the odd one back.
			e58.code     = 57;
			e58.eventId       = 57;
			e58.severity = 1;
			e58.category    = EventGroup.POWER;
			e58.deviceType = DeviceType.PDU;
			e58.kind  = EventKind.LOAD_THRESHOLD;
			e58.name =  "A Rack PDU is low load"; 
			e58.description="A Rack PDU has violated the low load threshold.";
			e58.clearCodes.add(Integer.valueOf(58));
 
			eventsByCode[e58.code] = e58;

		   Device e59= new Device();
			e59.code     = 58;
			e59.eventId       = 58;
			e59.severity = 0;
			e59.category    = EventGroup.POWER;
			e59.deviceType = DeviceType.PDU;
			e59.kind  = EventKind.LOAD_THRESHOLD;
			e59.name =  "Low load condition on a Rack PDU is cleared"; 
			e59.description="The low load condition on a Rack PDU has been cleared.";
			e59.clearCodes.add(Integer.valueOf(57));

			eventsByCode[e59.code] = e59;

		   Device e60= new Device();
			e60.code     = 59;
			e60.eventId       = 59;
			e60.severity = 1;
			e60.category    = EventGroup.POWER;
			e60.deviceType = DeviceType.PDU;
			e60.kind  = EventKind.LOAD_THRESHOLD;
			e60.name =  "A Rack PDU is near overload"; 
			e60.description="A Rack PDU is near an overload condition.";
			e60.clearCodes.add(Integer.valueOf(60));
			eventsByCode[e60.code] = e60;

		   Device e61= new Device();
			e61.code     = 60;
			e61.eventId       = 60;
			e61.severity = 0;
			e61.category    = EventGroup.POWER;
			e61.deviceType = DeviceType.PDU;
			e61.kind  = EventKind.LOAD_THRESHOLD;
			e61.name =  "Near overload on a Rack PDU is cleared"; 
			e61.description="The near overload condition on a Rack PDU has been cleared.";
			e61.clearCodes.add(Integer.valueOf(59));

			eventsByCode[e61.code] = e61;

		   Device e62= new Device();
			e62.code     = 61;
			e62.eventId       = 61;
			e62.severity = 2;
			e62.category    = EventGroup.POWER;
			e62.deviceType = DeviceType.PDU;
			e62.kind  = EventKind.LOAD_THRESHOLD;
			e62.name =  "A Rack PDU is overload"; 
			e62.description="A Rack PDU is in an overload condition.";
			e62.clearCodes.add(Integer.valueOf(62));

			eventsByCode[e62.code] = e62;

		   Device e63= new Device();
			e63.code     = 62;
			e63.eventId       = 62;
			e63.severity = 0;
			e63.category    = EventGroup.POWER;
			e63.deviceType = DeviceType.PDU;
			e63.kind  = EventKind.LOAD_THRESHOLD;
			e63.name =  "Overload condition on a Rack PDU is cleared"; 
			e63.description="The overload condition on a Rack PDU has been cleared.";
			e63.clearCodes.add(Integer.valueOf(61));

			eventsByCode[e63.code] = e63;

		   Device e64= new Device();
			e64.code     = 63;
			e64.eventId       = 63;
			e64.severity = 2;
			e64.category    = EventGroup.POWER;
			e64.deviceType = DeviceType.PDU;
			e64.kind  = EventKind.LOAD_THRESHOLD;
			e64.name =  "Power Supply 1 on Rack PDU is FAIL"; 
			e64.description="Power Supply 1 on Rack PDU is in FAIL state.";
			e64.clearCodes.add(Integer.valueOf(64));
             
			eventsByCode[e64.code] = e64;

		   Device e65= new Device();
			e65.code     = 64;
			e65.eventId       = 64;
			e65.severity = 0;
			e65.category    = EventGroup.POWER;
			e65.deviceType = DeviceType.PDU;
			e65.kind  = EventKind.LOAD_THRESHOLD;
			e65.name =  "Power Supply 1 on Rack PDU is operating normally"; 
			e65.description="Power Supply 1 on Rack PDU is operating normally.";
			e65.clearCodes.add(Integer.valueOf(63));

			eventsByCode[e65.code] = e65;

		   Device e66= new Device();
			e66.code     = 65;
			e66.eventId       = 65;
			e66.severity = 2;
			e66.category    = EventGroup.POWER;
			e66.deviceType = DeviceType.PDU;
			e66.kind  = EventKind.LOAD_THRESHOLD;
			e66.name =  "Power Supply 2 on Rack PDU is FAIL"; 
			e66.description="Power Supply 2 on Rack PDU is in FAIL state.";
			e66.clearCodes.add(Integer.valueOf(66));
             
			eventsByCode[e66.code] = e66;

		   Device e67= new Device();
			e67.code     = 66;
			e67.eventId       = 66;
			e67.severity = 0;
			e67.category    = EventGroup.POWER;
			e67.deviceType = DeviceType.PDU;
			e67.kind  = EventKind.LOAD_THRESHOLD;
			e67.name =  "Power Supply 2 on Rack PDU is operating normally"; 
			e67.description="Power Supply 2 on Rack PDU is operating normally.";
			e67.clearCodes.add(Integer.valueOf(65));

			eventsByCode[e67.code] = e67;

		   Device e68= new Device();
			e68.code     = 67;
			e68.eventId       = 67;
			e68.severity = 0;
			e68.category    = EventGroup.MANAGEMENT;
			e68.deviceType = DeviceType.PDU;
			e68.kind  = EventKind.CONFIG_CHANGE;
			e68.name =  "A phase configuration change has been made"; 
			e68.description="A phase configuration change has been made on a Rack PDU.";
		     
			eventsByCode[e68.code] = e68;

		   Device e69= new Device();
			e69.code     = 68;
			e69.eventId       = 68;
			e69.severity = 0;
			e69.category    = EventGroup.MANAGEMENT;
			e69.deviceType = DeviceType.PDU;
			e69.kind  = EventKind.CONFIG_CHANGE;
			e69.name =  "A cancel pending command has been made"; 
			e69.description="A cancel pending command has been made on a Switched Rack PDU.";
		     
			eventsByCode[e69.code] = e69;

		   Device e70= new Device();
			// Codes 69 to 74 repeat the shape of codes 45 to 50: three pairs whose first records
			// have severities 1, 1 and 2 and whose second records have 0.
			e70.code     = 69;
			e70.eventId       = 69;
			e70.severity = 1;
			e70.category    = EventGroup.POWER;
			e70.deviceType = DeviceType.PDU;
			e70.kind  = EventKind.LOAD_THRESHOLD;
			e70.name =  "A Rack PDU outlet is low load"; 
			e70.description="A Rack PDU has violated the outlet low load threshold.";
			e70.clearCodes.add(Integer.valueOf(70));
 
			eventsByCode[e70.code] = e70;

		   Device e71= new Device();
			e71.code     = 70;
			e71.eventId       = 70;
			e71.severity = 0;
			e71.category    = EventGroup.POWER;
			e71.deviceType = DeviceType.PDU;
			e71.kind  = EventKind.LOAD_THRESHOLD;
			e71.name =  "Outlet low load on a Rack PDU is cleared"; 
			e71.description="The outlet low load condition on a Rack PDU has been cleared.";
			e71.clearCodes.add(Integer.valueOf(69));

			eventsByCode[e71.code] = e71;

		   Device e72= new Device();
			e72.code     = 71;
			e72.eventId       = 71;
			e72.severity = 1;
			e72.category    = EventGroup.POWER;
			e72.deviceType = DeviceType.PDU;
			e72.kind  = EventKind.LOAD_THRESHOLD;
			e72.name =  "A Rack PDU outlet is near overload"; 
			e72.description="A Rack PDU is near an outlet overload condition.";
			e72.clearCodes.add(Integer.valueOf(72));
			eventsByCode[e72.code] = e72;

		   Device e73= new Device();
			e73.code     = 72;
			e73.eventId       = 72;
			e73.severity = 0;
			e73.category    = EventGroup.POWER;
			e73.deviceType = DeviceType.PDU;
			e73.kind  = EventKind.LOAD_THRESHOLD;
			e73.name =  "Outlet near overload on a Rack PDU is cleared"; 
			e73.description="The outlet near overload condition on a Rack PDU has been cleared.";
			e73.clearCodes.add(Integer.valueOf(71));

			eventsByCode[e73.code] = e73;

		   Device e74= new Device();
			e74.code     = 73;
			e74.eventId       = 73;
			e74.severity = 2;
			e74.category    = EventGroup.POWER;
			e74.deviceType = DeviceType.PDU;
			e74.kind  = EventKind.LOAD_THRESHOLD;
			e74.name =  "A Rack PDU outlet is overload"; 
			e74.description="A Rack PDU is in an outlet overload condition.";
			e74.clearCodes.add(Integer.valueOf(74));

			eventsByCode[e74.code] = e74;

		   Device e75= new Device();
			// Code 74 fills the last index of the 75-slot array. Another event would need the
			// array length raised first, or its store would throw ArrayIndexOutOfBoundsException.
			e75.code     = 74;
			e75.eventId       = 74;
			e75.severity = 0;
			e75.category    = EventGroup.POWER;
			e75.deviceType = DeviceType.PDU;
			e75.kind  = EventKind.LOAD_THRESHOLD;
			e75.name =  "Outlet overload condition on a Rack PDU is cleared"; 
			e75.description="The outlet overload condition on a Rack PDU has been cleared.";
			e75.clearCodes.add(Integer.valueOf(73));

			eventsByCode[e75.code] = e75;

		// The list is built only after every block above has stored its record, because each add
		// reads from eventsByCode. An add moved earlier would put null into the Vector, which
		// Vector accepts. The initial capacity of 75 matches the 75 adds that follow, so the
		// Vector never grows while being filled.
		eventList = new Vector<Device>(eventsByCode.length);
		
		// The first 38 adds cover codes 0 to 37, each exactly once, in this hand-set sequence
		// rather than code order. For example, getEvents yields code 14 first, then 26, then 3. A
		// caller iterating getEvents sees this order, not the codes' order.
		eventList.add(eventsByCode[14]);
		eventList.add(eventsByCode[26]);
		eventList.add(eventsByCode[3]);
		eventList.add(eventsByCode[5]);
		eventList.add(eventsByCode[23]);
		eventList.add(eventsByCode[19]);
		eventList.add(eventsByCode[17]);
		eventList.add(eventsByCode[12]);
		eventList.add(eventsByCode[11]);
		eventList.add(eventsByCode[2]);
		eventList.add(eventsByCode[1]);
		eventList.add(eventsByCode[34]);
		eventList.add(eventsByCode[25]);
		eventList.add(eventsByCode[32]);
		eventList.add(eventsByCode[21]);
		eventList.add(eventsByCode[22]);
		eventList.add(eventsByCode[18]);
		eventList.add(eventsByCode[16]);
		eventList.add(eventsByCode[7]);
		eventList.add(eventsByCode[8]);
		eventList.add(eventsByCode[9]);
		eventList.add(eventsByCode[10]);
		eventList.add(eventsByCode[35]);
		eventList.add(eventsByCode[36]);
		eventList.add(eventsByCode[37]);
		eventList.add(eventsByCode[28]);
		eventList.add(eventsByCode[29]);
		eventList.add(eventsByCode[30]);
		eventList.add(eventsByCode[31]);
		eventList.add(eventsByCode[15]);
		eventList.add(eventsByCode[27]);
		eventList.add(eventsByCode[6]);
		eventList.add(eventsByCode[24]);
		eventList.add(eventsByCode[20]);
		eventList.add(eventsByCode[13]);
		eventList.add(eventsByCode[33]);
		eventList.add(eventsByCode[4]); 
		eventList.add(eventsByCode[0]);
		// From code 38 the adds run in ascending order up to 74, one per code. The Vector ends
		// with 75 entries, and each record appears once.
		eventList.add(eventsByCode[38]);
		eventList.add(eventsByCode[39]);
		eventList.add(eventsByCode[40]);
		eventList.add(eventsByCode[41]);
		eventList.add(eventsByCode[42]);
		eventList.add(eventsByCode[43]);
		eventList.add(eventsByCode[44]);
		eventList.add(eventsByCode[45]);
		eventList.add(eventsByCode[46]);
		eventList.add(eventsByCode[47]);
		eventList.add(eventsByCode[48]);
		eventList.add(eventsByCode[49]);
		eventList.add(eventsByCode[50]);
		eventList.add(eventsByCode[51]);
		eventList.add(eventsByCode[52]);
		eventList.add(eventsByCode[53]);
		eventList.add(eventsByCode[54]);
		eventList.add(eventsByCode[55]);
		eventList.add(eventsByCode[56]);
		eventList.add(eventsByCode[57]);
		eventList.add(eventsByCode[58]);
		eventList.add(eventsByCode[59]);
		eventList.add(eventsByCode[60]);
		eventList.add(eventsByCode[61]);
		eventList.add(eventsByCode[62]);
		eventList.add(eventsByCode[63]);
		eventList.add(eventsByCode[64]);
		eventList.add(eventsByCode[65]);
		eventList.add(eventsByCode[66]);
		eventList.add(eventsByCode[67]);
		eventList.add(eventsByCode[68]);
		eventList.add(eventsByCode[69]);
		eventList.add(eventsByCode[70]);
		eventList.add(eventsByCode[71]);
		eventList.add(eventsByCode[72]);
		eventList.add(eventsByCode[73]);
		eventList.add(eventsByCode[74]);
		// trimToSize shrinks capacity only when it exceeds the size. Here both are 75, so no
		// backing array is reallocated.
		eventList.trimToSize();
	}


	/**
	 * This is a direct array read with no bounds check of its own. Codes 0 to 74 return the record
	 * built for that code; for example, getEvent(14) gives the severity 2 record whose clearCodes
	 * hold 15 and 6. A negative code or one of 75 or more throws ArrayIndexOutOfBoundsException.
	 * The result is the same object stored in eventList, not a copy.
	 */
	public Device getEvent(int code) {
		return eventsByCode[code];
	}

	/**
	 * Returns the internal Vector itself, not a copy, so changes made through it show up in every
	 * later call. It holds the same Device objects that getEvent returns, so changing an event's
	 * fields through either path is visible through both.
	 */
	public Collection<Device> getEvents() {
		// Iteration follows the constructor's add order, so code 14 comes first and code 74 last.
		// Callers that need code order must sort by code or use getEvent.
		return eventList;
	}

	/**
	 * Hands this whole table to the listener in one direct call and returns when onReceived
	 * returns. A null listener throws NullPointerException. The listener receives the live table,
	 * so it can reach both getEvent and getEvents.
	 */
	public void accept(ConfigListener listener) {
		listener.onReceived(this);
	}
}
