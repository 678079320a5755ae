/*
 * Builds a fixed catalogue of 83 event definitions for UPS, PDU and other devices, each held in a
 * Device record with a numeric code, severity, group, device type, kind, display text and lists of
 * related codes. The constructor fills an array indexed by each record's code. It then builds a
 * second list that points at the same records in a hand-picked display sequence. getEvent looks a
 * definition up by code through the array, getEvents hands out the ordered list, and accept passes
 * the whole registry to a ReadingHandler. All state is built once in the constructor, and nothing
 * else in this class changes it afterwards.
 */
package com.alroza.ppbe.core.events;

import java.util.Collection;
import java.util.Vector;

/**
 * Both views hold the same 83 Device objects rather than copies. A field changed on a Device
 * reached through getEvent is therefore also seen through getEvents, and the reverse is true as
 * well.
 */
public class EventRegistry {

	/**
	 * Slot n holds the entry whose code field is n. The constructor fills every index from 0 to
	 * 82, so no slot is left null after construction. The field is protected, so subclasses and
	 * classes in this package can read or replace slots directly, bypassing getEvent.
	 */
	protected Device[] eventsByCode;
	/**
	 * Holds each of the 83 entries exactly once, in the sequence added at the end of the
	 * constructor. It is package-private and is returned as-is by getEvents.
	 */
	Vector<Device> displayOrder;

	/**
	 * Each block creates one Device, assigns its fields, and stores it at the index given by its
	 * own code field. The variable suffix does not track the code (e0 holds code 1, e20 holds code
	 * 35, e23 holds code 19), so always read the code line. Because placement uses the code, a
	 * repeated code would silently overwrite the earlier slot, and a code of 83 or above would
	 * throw ArrayIndexOutOfBoundsException here.
	 */
	public EventRegistry() {

		// The length is 83 because the highest code assigned below is 82, and every code from 0 to
		// 82 is used once.
		eventsByCode = new Device[83];

		// Code 1 and code 0 form a pair, and the variable names are crossed against them: e0
		// carries code 1 and e1 carries code 0.
		Device e0 = new Device();
		e0.code = 1;
		e0.eventId = 1;
		e0.severity = 1;
		e0.category = EventGroup.MANAGEMENT;
		e0.deviceType = DeviceType.UPS;
		e0.kind = EventKind.CONFIG_CHANGE;
		e0.name = "Communication cannot establish";
		e0.description = "Communication failed to establish during startup.";
		// Code 1 names code 0 in its clearCodes, and code 0 names codes 2 and 3. The pairing is
		// therefore not symmetric.
		e0.clearCodes.add(new Integer(0));
		eventsByCode[e0.code] = e0;

		Device e1 = new Device();
		e1.code = 0;
		e1.eventId = 0;
		e1.severity = 0;
		e1.category = EventGroup.MANAGEMENT;
		e1.deviceType = DeviceType.UPS;
		e1.kind = EventKind.CONFIG_CHANGE;
		e1.name = "Communication is established";
		e1.description = "Communication is established at startup.";
		e1.clearCodes.add(new Integer(2));
		e1.clearCodes.add(new Integer(3));
		// cancelCodes here is wider than clearCodes. It also includes 1, the startup-failure code,
		// which appears in no clearCodes list of this entry. The two lists are separate
		// collections, and each must be edited on its own.
		e1.forceCancel = true;
		e1.cancelCodes.add(Integer.valueOf(2));
		e1.cancelCodes.add(Integer.valueOf(3));
		e1.cancelCodes.add(Integer.valueOf(1));
		eventsByCode[e1.code] = e1;

		// Codes 2 and 3 are the two lost-communication entries. Both name code 4 in clearCodes,
		// and code 4 names them back.
		Device e2 = new Device();
		e2.code = 2;
		e2.eventId = 2;
		e2.severity = 1;
		e2.category = EventGroup.MANAGEMENT;
		e2.deviceType = DeviceType.UPS;
		e2.kind = EventKind.CONFIG_CHANGE;
		e2.name = "Local communication lost";
		e2.description = "Local communication with device has been lost.";
		// Many problem entries later add 2 and 3 to their clearCodes (11, 12, 17, 21, 23 and 26).
		// Renumbering these two codes would therefore touch many blocks, not just this pair.
		e2.clearCodes.add(new Integer(4));
		eventsByCode[e2.code] = e2;

		Device e3 = new Device();
		e3.code = 3;
		e3.eventId = 3;
		e3.severity = 2;
		e3.category = EventGroup.MANAGEMENT;
		e3.deviceType = DeviceType.UPS;
		e3.kind = EventKind.CONFIG_CHANGE;
		e3.name = "Local communication lost in a power event";
		e3.description = "Communication with device has been lost when meets a power event.";
		e3.clearCodes.add(new Integer(4));
		eventsByCode[e3.code] = e3;

		Device e4 = new Device();
		e4.code = 4;
		e4.eventId = 4;
		e4.severity = 0;
		e4.category = EventGroup.MANAGEMENT;
		e4.deviceType = DeviceType.UPS;
		e4.kind = EventKind.CONFIG_CHANGE;
		e4.name = "Local communication has resumed";
		e4.description = "Communication with device has resumed.";
		// Code 4 mirrors code 0: it has the same clearCodes and cancelCodes of 2 and 3. Unlike
		// code 0, it leaves code 1 out of cancelCodes.
		e4.clearCodes.add(new Integer(2));
		e4.clearCodes.add(new Integer(3));
		e4.forceCancel = true;
		e4.cancelCodes.add(Integer.valueOf(2));
		e4.cancelCodes.add(Integer.valueOf(3));
		eventsByCode[e4.code] = e4;

		// Codes 5 and 6 show the common pattern. The problem entry names its recovery code in
		// clearCodes, and the recovery entry names the problem code both in clearCodes and, with
		// forceCancel set, in cancelCodes.
		Device e5 = new Device();
		e5.code = 5;
		e5.eventId = 5;
		e5.severity = 1;
		e5.category = EventGroup.POWER;
		e5.deviceType = DeviceType.UPS;
		e5.kind = EventKind.LOAD_THRESHOLD;
		e5.name = "Utility power failure";
		e5.description = "Utility power failure, battery power will be supplied.";
		e5.clearCodes.add(new Integer(6));
		eventsByCode[e5.code] = e5;

		Device e6 = new Device();
		e6.code = 6;
		e6.eventId = 6;
		e6.severity = 0;
		e6.category = EventGroup.POWER;
		e6.deviceType = DeviceType.UPS;
		e6.kind = EventKind.LOAD_THRESHOLD;
		e6.name = "Utility power has restored";
		e6.description = "Utility power has been restored, battery power is stopped supplying.";
		e6.clearCodes.add(new Integer(5));
		// Every entry in this constructor that sets forceCancel also has severity 0. Where
		// cancelCodes is filled, forceCancel is always set to true in the same block.
		e6.forceCancel = true;
		e6.cancelCodes.add(Integer.valueOf(5));
		eventsByCode[e6.code] = e6;

		// Codes 7 and 8 name each other in clearCodes, but neither sets forceCancel or
		// cancelCodes. The same holds for the discharging pair 9 and 10 below.
		Device e7 = new Device();
		e7.code = 7;
		e7.eventId = 7;
		e7.severity = 0;
		e7.category = EventGroup.POWER;
		e7.deviceType = DeviceType.UPS;
		e7.kind = EventKind.LOAD_THRESHOLD;
		e7.name = "Battery is charging";
		e7.description = "The battery has started to charge. The battery capacity will increase.";
		e7.clearCodes.add(new Integer(8));
		eventsByCode[e7.code] = e7;

		Device e8 = new Device();
		e8.code = 8;
		e8.severity = 0;
		e8.category = EventGroup.POWER;
		e8.deviceType = DeviceType.UPS;
		e8.kind = EventKind.LOAD_THRESHOLD;
		e8.name = "Battery stopped charging";
		e8.description = "The battery has stopped charging. The battery capacity will not increase further.";
		e8.clearCodes.add(new Integer(7));
		// eventId is assigned after clearCodes here, unlike the other blocks. The assignments are
		// independent field writes, so the order has no effect.
		e8.eventId = 8;
		eventsByCode[e8.code] = e8;

		Device e9 = new Device();
		e9.code = 9;
		e9.eventId = 9;
		e9.severity = 0;
		e9.category = EventGroup.POWER;
		e9.deviceType = DeviceType.UPS;
		e9.kind = EventKind.LOAD_THRESHOLD;
		e9.name = "Battery is discharging";
		e9.description = "The battery is being discharged, the battery capacity will decrease.";
		e9.clearCodes.add(new Integer(10));
		eventsByCode[e9.code] = e9;

		Device e10 = new Device();
		e10.code = 10;
		e10.eventId = 10;
		e10.severity = 0;
		e10.category = EventGroup.POWER;
		e10.deviceType = DeviceType.UPS;
		e10.kind = EventKind.LOAD_THRESHOLD;
		e10.name = "Battery stopped discharging";
		e10.description = "Battery stopped discharging, the battery capacity will stop decreasing.";
		e10.clearCodes.add(new Integer(9));
		eventsByCode[e10.code] = e10;

		// Code 11 lists three clearing codes: the two communication-loss codes 2 and 3, and 40.
		// Code 40 in turn cancels 11 further down.
		Device e11 = new Device();
		e11.code = 11;
		e11.eventId = 11;
		e11.severity = 0;
		e11.category = EventGroup.MANAGEMENT;
		e11.deviceType = DeviceType.UPS;
		e11.kind = EventKind.CONFIG_CHANGE;
		e11.name = "Battery replacement recommended";
		e11.description = "Batteries may not work well any more, they need to be replaced with new one.";
		e11.clearCodes.add(new Integer(2));
		e11.clearCodes.add(new Integer(3));
		e11.clearCodes.add(new Integer(40));
		eventsByCode[e11.code] = e11;

		// Code 12 pairs with 13. Code 13 names 12 in both clearCodes and cancelCodes.
		Device e12 = new Device();
		e12.code = 12;
		e12.eventId = 12;
		e12.severity = 1;
		e12.category = EventGroup.MANAGEMENT;
		e12.deviceType = DeviceType.UPS;
		e12.kind = EventKind.CONFIG_CHANGE;
		e12.name = "Batteries are not present";
		e12.description = "Batteries are not present, the UPS cannot provide battery power in this condition.";
		e12.clearCodes.add(new Integer(13));
		e12.clearCodes.add(new Integer(2));
		e12.clearCodes.add(new Integer(3));
		eventsByCode[e12.code] = e12;

		Device e13 = new Device();
		e13.code = 13;
		e13.eventId = 13;
		e13.severity = 0;
		e13.category = EventGroup.MANAGEMENT;
		e13.deviceType = DeviceType.UPS;
		e13.kind = EventKind.CONFIG_CHANGE;
		e13.name = "Batteries have been installed";
		e13.description = "New batteries have been installed, device can be used normally.";
		e13.clearCodes.add(new Integer(12));
		e13.forceCancel = true;
		e13.cancelCodes.add(Integer.valueOf(12));
		eventsByCode[e13.code] = e13;

		// Code 14 can be cleared by its own recovery code 15 or by 6, the recovery code of the
		// power-failure entry 5. Only 15 also cancels it.
		Device e14 = new Device();
		e14.code = 14;
		e14.eventId = 14;
		e14.severity = 2;
		e14.category = EventGroup.POWER;
		e14.deviceType = DeviceType.UPS;
		e14.kind = EventKind.LOAD_THRESHOLD;
		e14.name = "Battery capacity is critically low";
		e14.description = "Battery capacity is critically low, battery power could be lost immediately.";
		e14.clearCodes.add(new Integer(15));
		e14.clearCodes.add(new Integer(6));
		eventsByCode[e14.code] = e14;

		Device e15 = new Device();
		e15.code = 15;
		e15.eventId = 15;
		e15.severity = 0;
		e15.category = EventGroup.POWER;
		e15.deviceType = DeviceType.UPS;
		e15.kind = EventKind.LOAD_THRESHOLD;
		e15.name = "Battery capacity is normal";
		e15.description = "The battery capacity is normal and no longer critically low.";
		e15.clearCodes.add(new Integer(14));
		e15.forceCancel = true;
		e15.cancelCodes.add(Integer.valueOf(14));
		eventsByCode[e15.code] = e15;

		// Codes 16 and 18 have no clearCodes or cancelCodes, so they stand alone. Code 17 is
		// cleared only by the communication-loss codes 2 and 3, not by 16 or 18.
		Device e16 = new Device();
		e16.code = 16;
		e16.eventId = 16;
		e16.severity = 0;
		e16.category = EventGroup.MANAGEMENT;
		e16.deviceType = DeviceType.UPS;
		e16.kind = EventKind.LOAD_THRESHOLD;
		e16.name = "Battery test is processing";
		e16.description = "Process battery test to verify that battery power can be provided normally.";
		eventsByCode[e16.code] = e16;

		Device e17 = new Device();
		e17.code = 17;
		e17.eventId = 17;
		e17.severity = 1;
		e17.category = EventGroup.MANAGEMENT;
		e17.deviceType = DeviceType.UPS;
		e17.kind = EventKind.LOAD_THRESHOLD;
		e17.name = "Battery test failure";
		e17.description = "The battery test failed due to battery power cannot be provided normally.";
		e17.clearCodes.add(new Integer(2));
		e17.clearCodes.add(new Integer(3));
		eventsByCode[e17.code] = e17;

		Device e18 = new Device();
		e18.code = 18;
		e18.eventId = 18;
		e18.severity = 0;
		e18.category = EventGroup.MANAGEMENT;
		e18.deviceType = DeviceType.UPS;
		e18.kind = EventKind.LOAD_THRESHOLD;
		e18.name = "Battery test successful";
		e18.description = "The Battery test was successful, battery is healthy.";
		eventsByCode[e18.code] = e18;

		// The blocks are not written in code order. Codes 35 to 37 come before 19 to 24, and 79
		// comes before 34. Only the code field decides where each entry lands in the array.
		Device e20 = new Device();
		e20.code = 35;
		e20.eventId = 35;
		e20.severity = 0;
		e20.category = EventGroup.MANAGEMENT;
		e20.deviceType = DeviceType.UPS;
		e20.kind = EventKind.LOAD_THRESHOLD;
		e20.name = "Calibration initiated";
		e20.description = "Calibration was initiated, the battery runtime will be evaluated.";
		// Code 35 names only 37 in clearCodes, not 36. Codes 36 and 37 themselves list no related
		// codes.
		e20.clearCodes.add(new Integer(37));
		eventsByCode[e20.code] = e20;

		Device e21 = new Device();
		e21.code = 36;
		e21.eventId = 36;
		e21.severity = 0;
		e21.category = EventGroup.MANAGEMENT;
		e21.deviceType = DeviceType.UPS;
		e21.kind = EventKind.LOAD_THRESHOLD;
		e21.name = "Calibration finished";
		e21.description = "Calibration was finished, battery power is no longer used.";
		eventsByCode[e21.code] = e21;

		Device e22 = new Device();
		e22.code = 37;
		e22.eventId = 37;
		e22.severity = 0;
		e22.category = EventGroup.MANAGEMENT;
		e22.deviceType = DeviceType.UPS;
		e22.kind = EventKind.LOAD_THRESHOLD;
		e22.name = "Calibration canceled";
		e22.description = "Calibration was canceled, the battery runtime evaluation was interrupted.";
		eventsByCode[e22.code] = e22;

		// Variable e23 holds code 19. The pairs 19/20, 21/22 and 23/24 follow the
		// problem-and-recovery pattern used for 5/6.
		Device e23 = new Device();
		e23.code = 19;
		e23.eventId = 19;
		e23.severity = 1;
		e23.category = EventGroup.POWER;
		e23.deviceType = DeviceType.UPS;
		e23.kind = EventKind.LOAD_THRESHOLD;
		e23.name = "Bypass is overloaded";
		e23.description = "Output is overloaded in bypass mode.";
		e23.clearCodes.add(new Integer(20));
		eventsByCode[e23.code] = e23;

		Device e24 = new Device();
		e24.code = 20;
		e24.eventId = 20;
		e24.severity = 0;
		e24.category = EventGroup.POWER;
		e24.deviceType = DeviceType.UPS;
		e24.kind = EventKind.LOAD_THRESHOLD;
		e24.name = "Bypass is no longer overloaded";
		e24.description = "Output is no longer overloaded in bypass mode.";
		e24.clearCodes.add(new Integer(19));
		e24.forceCancel = true;
		e24.cancelCodes.add(Integer.valueOf(19));
		eventsByCode[e24.code] = e24;

		Device e25 = new Device();
		e25.code = 21;
		e25.eventId = 21;
		e25.severity = 1;
		e25.category = EventGroup.POWER;
		e25.deviceType = DeviceType.UPS;
		e25.kind = EventKind.LOAD_THRESHOLD;
		e25.name = "Enters bypass mode";
		e25.description = "Entering bypass mode, battery power will no longer be provided.";
		// Code 21 can be cleared by its partner 22 or by the communication-loss codes 2 and 3.
		// Code 22 cancels only 21.
		e25.clearCodes.add(new Integer(22));
		e25.clearCodes.add(new Integer(2));
		e25.clearCodes.add(new Integer(3));
		eventsByCode[e25.code] = e25;

		Device e26 = new Device();
		e26.code = 22;
		e26.eventId = 22;
		e26.severity = 0;
		e26.category = EventGroup.POWER;
		e26.deviceType = DeviceType.UPS;
		e26.kind = EventKind.LOAD_THRESHOLD;
		e26.name = "Leaves bypass mode";
		e26.description = "Leaves bypass mode and switch to line mode or battery mode, battery power will be used.";
		e26.clearCodes.add(new Integer(21));
		e26.forceCancel = true;
		e26.cancelCodes.add(Integer.valueOf(21));
		eventsByCode[e26.code] = e26;

		Device e27 = new Device();
		e27.code = 23;
		e27.eventId = 23;
		e27.severity = 1;
		e27.category = EventGroup.POWER;
		e27.deviceType = DeviceType.UPS;
		e27.kind = EventKind.LOAD_THRESHOLD;
		e27.name = "Output is overloaded";
		e27.description = "Output is overloaded, power may no longer be supplied.";
		e27.clearCodes.add(new Integer(24));
		e27.clearCodes.add(new Integer(2));
		e27.clearCodes.add(new Integer(3));
		eventsByCode[e27.code] = e27;

		Device e28 = new Device();
		e28.code = 24;
		e28.eventId = 24;
		e28.severity = 0;
		e28.category = EventGroup.POWER;
		e28.deviceType = DeviceType.UPS;
		e28.kind = EventKind.LOAD_THRESHOLD;
		e28.name = "Output is no longer overloaded";
		e28.description = "Output becomes normal and is no longer overloaded.";
		e28.clearCodes.add(new Integer(23));
		e28.forceCancel = true;
		e28.cancelCodes.add(Integer.valueOf(23));
		eventsByCode[e28.code] = e28;

		// Code 25 uses DeviceType.OTHER, whereas the neighbouring entries use UPS. It has no
		// related codes.
		Device e29 = new Device();
		e29.code = 25;
		e29.eventId = 25;
		e29.severity = 0;
		e29.category = EventGroup.MANAGEMENT;
		e29.deviceType = DeviceType.OTHER;
		e29.kind = EventKind.CONFIG_CHANGE;
		e29.name = "A schedule has initiated";
		e29.description = "A schedule has initiated, the system could be shutdown.";
		eventsByCode[e29.code] = e29;

		// Code 26 pairs with 27, and it is also cleared by 2 and 3. It combines POWER with kind
		// CONFIG_CHANGE, while most POWER entries use LOAD_THRESHOLD.
		Device e30 = new Device();
		e30.code = 26;
		e30.eventId = 26;
		e30.severity = 2;
		e30.category = EventGroup.POWER;
		e30.deviceType = DeviceType.UPS;
		e30.kind = EventKind.CONFIG_CHANGE;
		e30.name = "UPS is faulty";
		e30.description = "UPS has malfunctioned, it could not work normally.";
		e30.clearCodes.add(new Integer(27));
		e30.clearCodes.add(new Integer(2));
		e30.clearCodes.add(new Integer(3));
		eventsByCode[e30.code] = e30;

		Device e31 = new Device();
		e31.code = 27;
		e31.eventId = 27;
		e31.severity = 0;
		e31.category = EventGroup.POWER;
		e31.deviceType = DeviceType.UPS;
		e31.kind = EventKind.CONFIG_CHANGE;
		e31.name = "UPS is no longer faulty";
		e31.description = "The UPS is no longer faulty and is working normally.";
		e31.clearCodes.add(new Integer(26));
		e31.forceCancel = true;
		e31.cancelCodes.add(Integer.valueOf(26));
		eventsByCode[e31.code] = e31;

		Device e32 = new Device();
		e32.code = 28;
		e32.eventId = 28;
		e32.severity = 0;
		e32.category = EventGroup.POWER;
		e32.deviceType = DeviceType.UPS;
		e32.kind = EventKind.LOAD_THRESHOLD;
		e32.name = "Output voltage is being boosted";
		e32.description = "Output voltage is being boosted from a lower level.";
		e32.clearCodes.add(new Integer(29));
		eventsByCode[e32.code] = e32;

		Device e33 = new Device();
		e33.code = 29;
		e33.eventId = 29;
		e33.severity = 0;
		e33.category = EventGroup.POWER;
		e33.deviceType = DeviceType.UPS;
		e33.kind = EventKind.LOAD_THRESHOLD;
		e33.name = "Output voltage is no longer being boosted";
		e33.description = "Output voltage is normal and the boost will stop.";
		e33.clearCodes.add(new Integer(28));
		e33.forceCancel = true;
		e33.cancelCodes.add(Integer.valueOf(28));
		eventsByCode[e33.code] = e33;

		Device e34 = new Device();
		e34.code = 30;
		e34.eventId = 30;
		e34.severity = 0;
		e34.category = EventGroup.POWER;
		e34.deviceType = DeviceType.UPS;
		e34.kind = EventKind.LOAD_THRESHOLD;
		e34.name = "Output voltage is being bucked";
		e34.description = "Output voltage is being bucked from a higher level.";
		e34.clearCodes.add(new Integer(31));
		eventsByCode[e34.code] = e34;

		Device e35 = new Device();
		e35.code = 31;
		e35.eventId = 31;
		e35.severity = 0;
		e35.category = EventGroup.POWER;
		e35.deviceType = DeviceType.UPS;
		e35.kind = EventKind.LOAD_THRESHOLD;
		e35.name = "Output voltage is no longer being bucked";
		e35.description = "Output voltage is normal and the buck will stop.";
		e35.clearCodes.add(new Integer(30));
		e35.forceCancel = true;
		e35.cancelCodes.add(Integer.valueOf(30));
		eventsByCode[e35.code] = e35;

		// Code 32 names both its partner 33 and the power-failure code 5 in clearCodes.
		Device e36 = new Device();
		e36.code = 32;
		e36.eventId = 32;
		e36.severity = 1;
		e36.category = EventGroup.POWER;
		e36.deviceType = DeviceType.UPS;
		e36.kind = EventKind.LOAD_THRESHOLD;
		e36.name = "Available runtime is insufficient";
		e36.description = "Available runtime cannot afford a complete shutdown even battery has fully recharged.";
		e36.clearCodes.add(new Integer(33));
		e36.clearCodes.add(new Integer(5));
		eventsByCode[e36.code] = e36;

		Device e37 = new Device();
		e37.code = 33;
		e37.eventId = 33;
		e37.severity = 0;
		e37.category = EventGroup.POWER;
		e37.deviceType = DeviceType.UPS;
		e37.kind = EventKind.LOAD_THRESHOLD;
		e37.name = "Available runtime become sufficient";
		e37.description = "Available runtime become sufficient to afford a complete shutdown.";
		// Code 33 also lists 32 and 5 in clearCodes, but its cancelCodes holds only 32. Code 5 is
		// named here without being cancelled.
		e37.clearCodes.add(new Integer(32));
		e37.clearCodes.add(new Integer(5));
		e37.forceCancel = true;
		e37.cancelCodes.add(Integer.valueOf(32));
		eventsByCode[e37.code] = e37;

		// Code 79 is the one entry whose category, deviceType and kind are not assigned in this
		// constructor, so they keep whatever value a new Device starts with. It has no clearCodes.
		Device e38 = new Device();
		e38.code = 79;
		e38.eventId = 79;
		e38.severity = 0;
		e38.name = "Shutdown is canceled";
		e38.description = "Shutdown procedure is canceled by user.";
		e38.forceCancel = true;
		// Code 79 cancels both 34 and 41, and each of those names 79 in its own clearCodes.
		e38.cancelCodes.add(Integer.valueOf(34));
		e38.cancelCodes.add(Integer.valueOf(41));
		eventsByCode[e38.code] = e38;

		Device e39 = new Device();
		e39.code = 34;
		e39.eventId = 34;
		e39.severity = 0;
		e39.category = EventGroup.MANAGEMENT;
		e39.deviceType = DeviceType.UPS;
		e39.kind = EventKind.CONFIG_CHANGE;
		e39.name = "Shutdown initiated";
		e39.description = "Shutdown process initiated.";
		// Code 34 names 79 and also its own code 34 in clearCodes. Code 41 below does the same
		// with 79 and 41.
		e39.clearCodes.add(new Integer(79));
		e39.clearCodes.add(new Integer(34));
		eventsByCode[e39.code] = e39;

		// Codes 38 and 39 form a one-way pair: 38 names 39, but 39 lists no related codes.
		Device e40 = new Device();
		e40.code = 38;
		e40.eventId = 38;
		e40.severity = 0;
		e40.category = EventGroup.MANAGEMENT;
		e40.deviceType = DeviceType.UPS;
		e40.kind = EventKind.LOAD_THRESHOLD;
		e40.name = "UPS is being monitored";
		e40.description = "The UPS will start to be monitored.";
		e40.clearCodes.add(new Integer(39));
		eventsByCode[e40.code] = e40;

		Device e41 = new Device();
		e41.code = 39;
		e41.eventId = 39;
		e41.severity = 0;
		e41.category = EventGroup.MANAGEMENT;
		e41.deviceType = DeviceType.UPS;
		e41.kind = EventKind.LOAD_THRESHOLD;
		e41.name = "UPS monitoring is stopped";
		e41.description = "The UPS monitoring is stopped.";
		eventsByCode[e41.code] = e41;

		Device e42 = new Device();
		e42.code = 40;
		e42.eventId = 40;
		e42.severity = 0;
		e42.category = EventGroup.MANAGEMENT;
		e42.deviceType = DeviceType.UPS;
		e42.kind = EventKind.CONFIG_CHANGE;
		e42.name = "Battery has be replaced";
		e42.description = "The battery has be replaced.";
		// Code 40 has no clearCodes. Its only link is to cancel code 11, which in turn names 40
		// among its clearing codes.
		e42.forceCancel = true;
		e42.cancelCodes.add(Integer.valueOf(11));
		eventsByCode[e42.code] = e42;

		// Code 41 is severity 2 with DeviceType.OTHER, and it is linked to 79 like code 34.
		Device e43 = new Device();
		e43.code = 41;
		e43.eventId = 41;
		e43.severity = 2;
		e43.category = EventGroup.MANAGEMENT;
		e43.deviceType = DeviceType.OTHER;
		e43.kind = EventKind.CONFIG_CHANGE;
		e43.name = "The output power is going to stop soon";
		e43.description = "Output power will stop due to power event or user demand.";
		e43.clearCodes.add(new Integer(79));
		e43.clearCodes.add(new Integer(41));
		eventsByCode[e43.code] = e43;

		Device e44 = new Device();
		e44.code = 42;
		e44.eventId = 42;
		e44.severity = 0;
		e44.category = EventGroup.MANAGEMENT;
		e44.deviceType = DeviceType.OTHER;
		e44.kind = EventKind.CONFIG_CHANGE;
		e44.name = "Network communication established with Power Device";
		e44.description = "Communication with Power Device is established sucessfully.";
		e44.clearCodes.add(new Integer(43));
		e44.forceCancel = true;
		// Code 42 cancels both 43 and 44, but only 43 appears in its clearCodes. Codes 43 and 44
		// each name 42 in clearCodes.
		e44.cancelCodes.add(Integer.valueOf(43));
		e44.cancelCodes.add(Integer.valueOf(44));
		eventsByCode[e44.code] = e44;

		Device e45 = new Device();
		e45.code = 43;
		e45.eventId = 43;
		e45.severity = 1;
		e45.category = EventGroup.MANAGEMENT;
		e45.deviceType = DeviceType.OTHER;
		e45.kind = EventKind.CONFIG_CHANGE;
		e45.name = "Cannot establish network communication with Power Device";
		e45.description = "The communication with Power Device has been lost.";
		e45.clearCodes.add(new Integer(42));
		eventsByCode[e45.code] = e45;

		// Code 44 is grouped under POWER while its siblings 42 and 43 are MANAGEMENT. All three
		// use DeviceType.OTHER.
		Device e46 = new Device();
		e46.code = 44;
		e46.eventId = 44;
		e46.severity = 1;
		e46.category = EventGroup.POWER;
		e46.deviceType = DeviceType.OTHER;
		e46.kind = EventKind.LOAD_THRESHOLD;
		e46.name = "Network communication lost with UPS in a power event";
		e46.description = "The communication with UPS has been lost after a power event occurred.";
		e46.clearCodes.add(new Integer(42));
		eventsByCode[e46.code] = e46;

		// From code 45 onward every entry uses DeviceType.PDU. Codes 45 to 50 are three
		// bank-or-phase threshold pairs, each recovery entry cancelling the odd code just below
		// it.
		Device e47 = new Device();
		e47.code = 45;
		e47.eventId = 45;
		e47.severity = 1;
		e47.category = EventGroup.POWER;
		e47.deviceType = DeviceType.PDU;
		e47.kind = EventKind.LOAD_THRESHOLD;
		e47.name = "A bank or phase is low load";
		e47.description = "A bank or phase on the PDU has violated the low load threshold.";
		e47.clearCodes.add(new Integer(46));
		eventsByCode[e47.code] = e47;

		Device e48 = new Device();
		e48.code = 46;
		e48.eventId = 46;
		e48.severity = 0;
		e48.category = EventGroup.POWER;
		e48.deviceType = DeviceType.PDU;
		e48.kind = EventKind.LOAD_THRESHOLD;
		e48.name = "Low load on a bank or phase is cleared";
		e48.description = "The bank or phase low load condition on a PDU has been cleared.";
		e48.clearCodes.add(new Integer(45));
		e48.forceCancel = true;
		e48.cancelCodes.add(Integer.valueOf(45));
		eventsByCode[e48.code] = e48;

		Device e49 = new Device();
		e49.code = 47;
		e49.eventId = 47;
		e49.severity = 1;
		e49.category = EventGroup.POWER;
		e49.deviceType = DeviceType.PDU;
		e49.kind = EventKind.LOAD_THRESHOLD;
		e49.name = "A bank or phase is near overload";
		e49.description = "A bank or phase of the PDU is near an overload condition.";
		e49.clearCodes.add(new Integer(48));
		eventsByCode[e49.code] = e49;

		Device e50 = new Device();
		e50.code = 48;
		e50.eventId = 48;
		e50.severity = 0;
		e50.category = EventGroup.POWER;
		e50.deviceType = DeviceType.PDU;
		e50.kind = EventKind.LOAD_THRESHOLD;
		e50.name = "Near overload condition on a bank or phase is cleared";
		e50.description = "The bank or phase near overload condition on a PDU has been cleared.";
		e50.clearCodes.add(new Integer(47));
		e50.forceCancel = true;
		e50.cancelCodes.add(Integer.valueOf(47));
		eventsByCode[e50.code] = e50;

		Device e51 = new Device();
		e51.code = 49;
		e51.eventId = 49;
		e51.severity = 2;
		e51.category = EventGroup.POWER;
		e51.deviceType = DeviceType.PDU;
		e51.kind = EventKind.LOAD_THRESHOLD;
		e51.name = "A bank or phase is overload";
		e51.description = "A bank or phase of the PDU is in an overload condition.";
		e51.clearCodes.add(new Integer(50));
		eventsByCode[e51.code] = e51;

		Device e52 = new Device();
		e52.code = 50;
		e52.eventId = 50;
		e52.severity = 0;
		e52.category = EventGroup.POWER;
		e52.deviceType = DeviceType.PDU;
		e52.kind = EventKind.LOAD_THRESHOLD;
		e52.name = "Overload condition on the bank or phase is cleared";
		e52.description = "The bank or phase overload condition on a PDU has been cleared.";
		e52.clearCodes.add(new Integer(49));
		e52.forceCancel = true;
		e52.cancelCodes.add(Integer.valueOf(49));
		eventsByCode[e52.code] = e52;

		// Codes 51 and 52 pair PDU communication. Here the lost entry 52 is severity 2, while the
		// UPS lost-communication code 2 is severity 1.
		Device e53 = new Device();
		e53.code = 51;
		e53.eventId = 51;
		e53.severity = 0;
		e53.category = EventGroup.MANAGEMENT;
		e53.deviceType = DeviceType.PDU;
		e53.kind = EventKind.CONFIG_CHANGE;
		e53.name = "Communication with a PDU has been established";
		e53.description = "Communication with a PDU has been established.";
		e53.clearCodes.add(new Integer(52));
		e53.forceCancel = true;
		e53.cancelCodes.add(Integer.valueOf(52));
		eventsByCode[e53.code] = e53;

		Device e54 = new Device();
		e54.code = 52;
		e54.eventId = 52;
		e54.severity = 2;
		e54.category = EventGroup.MANAGEMENT;
		e54.deviceType = DeviceType.PDU;
		e54.kind = EventKind.CONFIG_CHANGE;
		e54.name = "Communication with a PDU has been lost";
		e54.description = "Communication with a PDU has been lost.";
		e54.clearCodes.add(new Integer(51));
		eventsByCode[e54.code] = e54;

		// Outlet on (53) and off (54) name each other in clearCodes, with no forceCancel, so
		// neither cancels the other.
		Device e55 = new Device();
		e55.code = 53;
		e55.eventId = 53;
		e55.severity = 0;
		e55.category = EventGroup.MANAGEMENT;
		e55.deviceType = DeviceType.PDU;
		e55.kind = EventKind.OUTLET_CONTROL;
		e55.name = "An outlet on a PDU has turned on";
		e55.description = "An outlet on a PDU has turned on.";
		e55.clearCodes.add(new Integer(54));
		eventsByCode[e55.code] = e55;

		Device e56 = new Device();
		e56.code = 54;
		e56.eventId = 54;
		e56.severity = 0;
		e56.category = EventGroup.MANAGEMENT;
		e56.deviceType = DeviceType.PDU;
		e56.kind = EventKind.OUTLET_CONTROL;
		e56.name = "An outlet on a PDU has turned off";
		e56.description = "An outlet on a PDU has turned off.";
		e56.clearCodes.add(new Integer(53));
		eventsByCode[e56.code] = e56;

		// Codes 55 and 56 are single configuration-change entries with no related codes.
		Device e57 = new Device();
		e57.code = 55;
		e57.eventId = 55;
		e57.severity = 0;
		e57.category = EventGroup.MANAGEMENT;
		e57.deviceType = DeviceType.PDU;
		e57.kind = EventKind.CONFIG_CHANGE;
		e57.name = "A device configuration change has been made";
		e57.description = "A device configuration change has been made on a PDU.";
		eventsByCode[e57.code] = e57;

		Device e58 = new Device();
		e58.code = 56;
		e58.eventId = 56;
		e58.severity = 0;
		e58.category = EventGroup.MANAGEMENT;
		e58.deviceType = DeviceType.PDU;
		e58.kind = EventKind.CONFIG_CHANGE;
		e58.name = "An outlet configuration change has been made";
		e58.description = "An outlet configuration change has been made on a PDU.";
		eventsByCode[e58.code] = e58;

		// Codes 57 to 62 are whole-input threshold pairs shaped like the bank pairs 45 to 50. Note
		// that 57 has severity 0 where the bank low-load entry 45 has severity 1.
		Device e59 = new Device();
		e59.code = 57;
		e59.eventId = 57;
		e59.severity = 0;
		e59.category = EventGroup.POWER;
		e59.deviceType = DeviceType.PDU;
		e59.kind = EventKind.LOAD_THRESHOLD;
		e59.name = "Input is low load";
		e59.description = "A PDU has violated the low load threshold.";
		e59.clearCodes.add(new Integer(58));
		eventsByCode[e59.code] = e59;

		Device e60 = new Device();
		e60.code = 58;
		e60.eventId = 58;
		e60.severity = 0;
		e60.category = EventGroup.POWER;
		e60.deviceType = DeviceType.PDU;
		e60.kind = EventKind.LOAD_THRESHOLD;
		e60.name = "Input low load condition is cleared";
		e60.description = "The low load condition on a PDU has been cleared.";
		e60.clearCodes.add(new Integer(57));
		e60.forceCancel = true;
		e60.cancelCodes.add(Integer.valueOf(57));
		eventsByCode[e60.code] = e60;

		Device e61 = new Device();
		e61.code = 59;
		e61.eventId = 59;
		e61.severity = 1;
		e61.category = EventGroup.POWER;
		e61.deviceType = DeviceType.PDU;
		e61.kind = EventKind.LOAD_THRESHOLD;
		e61.name = "Input is near overload";
		e61.description = "A PDU is near an overload condition.";
		e61.clearCodes.add(new Integer(60));
		eventsByCode[e61.code] = e61;

		Device e62 = new Device();
		e62.code = 60;
		e62.eventId = 60;
		e62.severity = 0;
		e62.category = EventGroup.POWER;
		e62.deviceType = DeviceType.PDU;
		e62.kind = EventKind.LOAD_THRESHOLD;
		e62.name = "Input is no longer near overload";
		e62.description = "The near overload condition on a PDU has been cleared.";
		e62.clearCodes.add(new Integer(59));
		e62.forceCancel = true;
		e62.cancelCodes.add(Integer.valueOf(59));
		eventsByCode[e62.code] = e62;

		Device e63 = new Device();
		e63.code = 61;
		e63.eventId = 61;
		e63.severity = 1;
		e63.category = EventGroup.POWER;
		e63.deviceType = DeviceType.PDU;
		e63.kind = EventKind.LOAD_THRESHOLD;
		e63.name = "Input is overload";
		e63.description = "A PDU is in an overload condition.";
		e63.clearCodes.add(new Integer(62));
		eventsByCode[e63.code] = e63;

		Device e64 = new Device();
		e64.code = 62;
		e64.eventId = 62;
		e64.severity = 0;
		e64.category = EventGroup.POWER;
		e64.deviceType = DeviceType.PDU;
		e64.kind = EventKind.LOAD_THRESHOLD;
		e64.name = "Input overload condition is cleared";
		e64.description = "The overload condition on a PDU has been cleared.";
		e64.clearCodes.add(new Integer(61));
		e64.forceCancel = true;
		e64.cancelCodes.add(Integer.valueOf(61));
		eventsByCode[e64.code] = e64;

		// Codes 63/64 and 65/66 are one pair per power supply, each failure entry severity 2 and
		// cleared and cancelled by its normal-operation partner.
		Device e65 = new Device();
		e65.code = 63;
		e65.eventId = 63;
		e65.severity = 2;
		e65.category = EventGroup.POWER;
		e65.deviceType = DeviceType.PDU;
		e65.kind = EventKind.LOAD_THRESHOLD;
		e65.name = "Power Supply 1 on PDU is FAIL";
		e65.description = "Power Supply 1 on PDU is in FAIL state.";
		e65.clearCodes.add(new Integer(64));
		eventsByCode[e65.code] = e65;

		Device e66 = new Device();
		e66.code = 64;
		e66.eventId = 64;
		e66.severity = 0;
		e66.category = EventGroup.POWER;
		e66.deviceType = DeviceType.PDU;
		e66.kind = EventKind.LOAD_THRESHOLD;
		e66.name = "Power Supply 1 on PDU is operating normally";
		e66.description = "Power Supply 1 on PDU is operating normally.";
		e66.clearCodes.add(new Integer(63));
		e66.forceCancel = true;
		e66.cancelCodes.add(Integer.valueOf(63));
		eventsByCode[e66.code] = e66;

		Device e67 = new Device();
		e67.code = 65;
		e67.eventId = 65;
		e67.severity = 2;
		e67.category = EventGroup.POWER;
		e67.deviceType = DeviceType.PDU;
		e67.kind = EventKind.LOAD_THRESHOLD;
		e67.name = "Power Supply 2 on PDU is FAIL";
		e67.description = "Power Supply 2 on PDU is in FAIL state.";
		e67.clearCodes.add(new Integer(66));
		eventsByCode[e67.code] = e67;

		Device e68 = new Device();
		e68.code = 66;
		e68.eventId = 66;
		e68.severity = 0;
		e68.category = EventGroup.POWER;
		e68.deviceType = DeviceType.PDU;
		e68.kind = EventKind.LOAD_THRESHOLD;
		e68.name = "Power Supply 2 on PDU is operating normally";
		e68.description = "Power Supply 2 on PDU is operating normally.";
		e68.clearCodes.add(new Integer(65));
		e68.forceCancel = true;
		e68.cancelCodes.add(Integer.valueOf(65));
		eventsByCode[e68.code] = e68;

		// Codes 67 and 68 list no related codes.
		Device e69 = new Device();
		e69.code = 67;
		e69.eventId = 67;
		e69.severity = 0;
		e69.category = EventGroup.MANAGEMENT;
		e69.deviceType = DeviceType.PDU;
		e69.kind = EventKind.CONFIG_CHANGE;
		e69.name = "A phase configuration change has been made";
		e69.description = "A phase configuration change has been made on a PDU.";
		eventsByCode[e69.code] = e69;

		Device e70 = new Device();
		e70.code = 68;
		e70.eventId = 68;
		e70.severity = 0;
		e70.category = EventGroup.MANAGEMENT;
		e70.deviceType = DeviceType.PDU;
		e70.kind = EventKind.CONFIG_CHANGE;
		e70.name = "An outlet control has been canceled";
		e70.description = "A cancel pending command has been made on a PDU.";
		eventsByCode[e70.code] = e70;

		// Codes 69 to 74 repeat the low, near and full overload pattern at outlet level, each even
		// code cancelling the odd code before it.
		Device e71 = new Device();
		e71.code = 69;
		e71.eventId = 69;
		e71.severity = 1;
		e71.category = EventGroup.POWER;
		e71.deviceType = DeviceType.PDU;
		e71.kind = EventKind.LOAD_THRESHOLD;
		e71.name = "A PDU outlet is low load";
		e71.description = "A PDU has violated the outlet low load threshold.";
		e71.clearCodes.add(new Integer(70));
		eventsByCode[e71.code] = e71;

		Device e72 = new Device();
		e72.code = 70;
		e72.eventId = 70;
		e72.severity = 0;
		e72.category = EventGroup.POWER;
		e72.deviceType = DeviceType.PDU;
		e72.kind = EventKind.LOAD_THRESHOLD;
		e72.name = "Outlet low load on a PDU is cleared";
		e72.description = "The outlet low load condition on a PDU has been cleared.";
		e72.clearCodes.add(new Integer(69));
		e72.forceCancel = true;
		e72.cancelCodes.add(Integer.valueOf(69));
		eventsByCode[e72.code] = e72;

		Device e73 = new Device();
		e73.code = 71;
		e73.eventId = 71;
		e73.severity = 1;
		e73.category = EventGroup.POWER;
		e73.deviceType = DeviceType.PDU;
		e73.kind = EventKind.LOAD_THRESHOLD;
		e73.name = "A PDU outlet is near overload";
		e73.description = "A PDU is near an outlet overload condition.";
		e73.clearCodes.add(new Integer(72));
		eventsByCode[e73.code] = e73;

		Device e74 = new Device();
		e74.code = 72;
		e74.eventId = 72;
		e74.severity = 0;
		e74.category = EventGroup.POWER;
		e74.deviceType = DeviceType.PDU;
		e74.kind = EventKind.LOAD_THRESHOLD;
		e74.name = "Outlet near overload on a PDU is cleared";
		e74.description = "The outlet near overload condition on a PDU has been cleared.";
		e74.clearCodes.add(new Integer(71));
		e74.forceCancel = true;
		e74.cancelCodes.add(Integer.valueOf(71));
		eventsByCode[e74.code] = e74;

		Device e75 = new Device();
		e75.code = 73;
		e75.eventId = 73;
		e75.severity = 2;
		e75.category = EventGroup.POWER;
		e75.deviceType = DeviceType.PDU;
		e75.kind = EventKind.LOAD_THRESHOLD;
		e75.name = "A PDU outlet is overload";
		e75.description = "A PDU is in an outlet overload condition.";
		e75.clearCodes.add(new Integer(74));
		eventsByCode[e75.code] = e75;

		Device e76 = new Device();
		e76.code = 74;
		e76.eventId = 74;
		e76.severity = 0;
		e76.category = EventGroup.POWER;
		e76.deviceType = DeviceType.PDU;
		e76.kind = EventKind.LOAD_THRESHOLD;
		e76.name = "Outlet overload condition on a PDU is cleared";
		e76.description = "The outlet overload condition on a PDU has been cleared.";
		e76.clearCodes.add(new Integer(73));
		e76.forceCancel = true;
		e76.cancelCodes.add(Integer.valueOf(73));
		eventsByCode[e76.code] = e76;

		Device e77 = new Device();
		e77.code = 75;
		e77.eventId = 75;
		e77.severity = 0;
		e77.category = EventGroup.POWER;
		e77.deviceType = DeviceType.PDU;
		e77.kind = EventKind.OUTLET_CONTROL;
		e77.name = "An outlet on a PDU has been assigned to turn on";
		e77.description = "An outlet on a PDU has been assigned to turn on.";
		// Code 75 is cleared by either 76 or 77, and each of those names only 75. The link is
		// one-to-many in this direction.
		e77.clearCodes.add(new Integer(76));
		e77.clearCodes.add(new Integer(77));
		eventsByCode[e77.code] = e77;

		Device e78 = new Device();
		e78.code = 76;
		e78.eventId = 76;
		e78.severity = 2;
		e78.category = EventGroup.POWER;
		e78.deviceType = DeviceType.PDU;
		e78.kind = EventKind.OUTLET_CONTROL;
		e78.name = "An outlet on a PDU has been assigned to turn off";
		e78.description = "An outlet on a PDU has been assigned to turn off.";
		e78.clearCodes.add(new Integer(75));
		eventsByCode[e78.code] = e78;

		Device e79 = new Device();
		e79.code = 77;
		e79.eventId = 77;
		e79.severity = 2;
		e79.category = EventGroup.POWER;
		e79.deviceType = DeviceType.PDU;
		e79.kind = EventKind.OUTLET_CONTROL;
		e79.name = "An outlet on a PDU has been assigned to reboot";
		e79.description = "An outlet on a PDU has been assigned to reboot.";
		e79.clearCodes.add(new Integer(75));
		eventsByCode[e79.code] = e79;

		// Code 78 combines MANAGEMENT, PDU and OUTLET_CONTROL, and it lists no related codes.
		Device e80 = new Device();
		e80.code = 78;
		e80.eventId = 78;
		e80.severity = 1;
		e80.category = EventGroup.MANAGEMENT;
		e80.deviceType = DeviceType.PDU;
		e80.kind = EventKind.OUTLET_CONTROL;
		e80.name = "Shutdown time is insufficient";
		e80.description = "System shutdown time is insufficient.";
		eventsByCode[e80.code] = e80;

		// Variable e82 holds code 80. It is cleared by 7, the battery-charging code, and 80 itself
		// sets no cancelCodes.
		Device e82 = new Device();
		e82.code = 80;
		e82.eventId = 80;
		e82.severity = 0;
		e82.category = EventGroup.POWER;
		e82.deviceType = DeviceType.UPS;
		e82.kind = EventKind.CONFIG_CHANGE;
		e82.name = "Battery is fully charged";
		e82.description = "Battery has fully charged. The capacity of battery is full.";
		e82.clearCodes.add(new Integer(7));
		eventsByCode[e82.code] = e82;

		// Code 81 can be cleared by 6 (utility power restored) or by its partner 82.
		Device e83 = new Device();
		e83.code = 81;
		e83.eventId = 81;
		e83.severity = 2;
		e83.category = EventGroup.POWER;
		e83.deviceType = DeviceType.UPS;
		e83.kind = EventKind.LOAD_THRESHOLD;
		e83.name = "Remaining runtime will be exhausted";
		e83.description = "Remaining runtime will be exhausted and cannot afford a complete shutdown.";
		e83.clearCodes.add(new Integer(6));
		e83.clearCodes.add(new Integer(82));
		eventsByCode[e83.code] = e83;

		Device e84 = new Device();
		e84.code = 82;
		e84.eventId = 82;
		e84.severity = 0;
		e84.category = EventGroup.POWER;
		e84.deviceType = DeviceType.UPS;
		e84.kind = EventKind.LOAD_THRESHOLD;
		e84.name = "Remaining runtime is no longer exhausted";
		e84.description = "Remaining runtime is no longer exhausted and can afford a complete shutdown.";
		e84.clearCodes.add(new Integer(81));
		e84.clearCodes.add(new Integer(6));
		// Code 82 names both 81 and 6 in clearCodes, but it cancels only 81.
		e84.forceCancel = true;
		e84.cancelCodes.add(Integer.valueOf(81));
		eventsByCode[e84.code] = e84;

		// order in which getEvents() lists the events
		displayOrder = new Vector<Device>(eventsByCode.length);
		
		// These lines read entries back out of the array by index, so they must run after every
		// block above. If moved earlier, or if a code were dropped, the list would receive null.
		// Each index from 0 to 82 is added exactly once.
		displayOrder.add(eventsByCode[14]);
		displayOrder.add(eventsByCode[26]);
		displayOrder.add(eventsByCode[3]);
		displayOrder.add(eventsByCode[5]);
		displayOrder.add(eventsByCode[23]);
		
		displayOrder.add(eventsByCode[19]);
		displayOrder.add(eventsByCode[17]);
		displayOrder.add(eventsByCode[12]);
		displayOrder.add(eventsByCode[11]);
		displayOrder.add(eventsByCode[2]);
		
		displayOrder.add(eventsByCode[1]);
		// Code 81 sits among the first dozen entries, while its partner 82 appears much later. The
		// sequence groups entries by hand rather than by code or severity.
		displayOrder.add(eventsByCode[81]);
		displayOrder.add(eventsByCode[34]);
		displayOrder.add(eventsByCode[79]);
		displayOrder.add(eventsByCode[25]);
		
		displayOrder.add(eventsByCode[32]);
		displayOrder.add(eventsByCode[21]);
		displayOrder.add(eventsByCode[22]);
		displayOrder.add(eventsByCode[18]);
		displayOrder.add(eventsByCode[16]);
		
		displayOrder.add(eventsByCode[7]);
		displayOrder.add(eventsByCode[8]);
		displayOrder.add(eventsByCode[9]);
		displayOrder.add(eventsByCode[10]);
		displayOrder.add(eventsByCode[35]);
		
		displayOrder.add(eventsByCode[36]);
		displayOrder.add(eventsByCode[37]);
		displayOrder.add(eventsByCode[28]);
		displayOrder.add(eventsByCode[29]);
		displayOrder.add(eventsByCode[30]);
		
		displayOrder.add(eventsByCode[31]);
		displayOrder.add(eventsByCode[15]);
		displayOrder.add(eventsByCode[27]);
		displayOrder.add(eventsByCode[6]);
		displayOrder.add(eventsByCode[24]);
		
		displayOrder.add(eventsByCode[20]);
		displayOrder.add(eventsByCode[13]);
		displayOrder.add(eventsByCode[33]);
		displayOrder.add(eventsByCode[4]);
		// Code 0 is placed after 4, the other communication-recovery entry, rather than at the top
		// of the list.
		displayOrder.add(eventsByCode[0]);
		
		displayOrder.add(eventsByCode[82]);
		displayOrder.add(eventsByCode[38]);
		displayOrder.add(eventsByCode[39]);
		displayOrder.add(eventsByCode[40]);
		displayOrder.add(eventsByCode[41]);
		
		// From 42 to 78 the sequence simply follows ascending code order. Code 79 is not here,
		// since it was added earlier next to 34.
		displayOrder.add(eventsByCode[42]);
		displayOrder.add(eventsByCode[43]);
		displayOrder.add(eventsByCode[44]);
		displayOrder.add(eventsByCode[45]);
		displayOrder.add(eventsByCode[46]);
		
		displayOrder.add(eventsByCode[47]);
		displayOrder.add(eventsByCode[48]);
		displayOrder.add(eventsByCode[49]);
		displayOrder.add(eventsByCode[50]);
		displayOrder.add(eventsByCode[51]);
		
		displayOrder.add(eventsByCode[52]);
		displayOrder.add(eventsByCode[53]);
		displayOrder.add(eventsByCode[54]);
		displayOrder.add(eventsByCode[55]);
		displayOrder.add(eventsByCode[56]);
		
		displayOrder.add(eventsByCode[57]);
		displayOrder.add(eventsByCode[58]);
		displayOrder.add(eventsByCode[59]);
		displayOrder.add(eventsByCode[60]);
		displayOrder.add(eventsByCode[61]);
		
		displayOrder.add(eventsByCode[62]);
		displayOrder.add(eventsByCode[63]);
		displayOrder.add(eventsByCode[64]);
		displayOrder.add(eventsByCode[65]);
		displayOrder.add(eventsByCode[66]);
		
		displayOrder.add(eventsByCode[67]);
		displayOrder.add(eventsByCode[68]);
		displayOrder.add(eventsByCode[69]);
		displayOrder.add(eventsByCode[70]);
		displayOrder.add(eventsByCode[71]);
		
		displayOrder.add(eventsByCode[72]);
		displayOrder.add(eventsByCode[73]);
		displayOrder.add(eventsByCode[74]);
		displayOrder.add(eventsByCode[75]);
		displayOrder.add(eventsByCode[76]);
		displayOrder.add(eventsByCode[77]);
		
		// Code 80 closes the list. The total is 45 entries before code 42 plus 37 for codes 42 to
		// 78, plus this one, giving 83.
		displayOrder.add(eventsByCode[78]);
		displayOrder.add(eventsByCode[80]);
		
		// The Vector was created with capacity 83 and received 83 entries, so capacity already
		// equals size. The call only changes capacity if entries are added or removed above.
		displayOrder.trimToSize();
		
	}




	/**
	 * Returns the entry stored at index id, which is also its code field. Any id from 0 to 82
	 * yields a non-null Device, and a negative id or one of 83 or more throws
	 * ArrayIndexOutOfBoundsException instead of returning null.
	 */
	public Device getEvent(int id) {
		return eventsByCode[id];
	}

	/**
	 * Returns the displayOrder Vector itself, typed as a Collection, with its 83 entries in
	 * display order. Because the same object is handed out, a caller that adds, removes or
	 * reorders through it changes what later calls see.
	 */
	public Collection<Device> getEvents() {
		return displayOrder;
	}

	/**
	 * Passes this registry to the handler by calling handle once, so the handler can read it
	 * through getEvent or getEvents. A null handler causes a NullPointerException.
	 */
	public void accept(ReadingHandler handler) {
		handler.handle(this);
	}

}
