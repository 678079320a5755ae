/*
 * Builds a fixed catalog of power and device events, each an Event with a numeric id and a display
 * name, kept in a list whose index equals the event id. The constructor fills a 215-slot array by
 * id and then copies it, null slots included, into a Vector that every other method reads. Callers
 * look events up by id, clear every event's availability flag, and move the catalog to and from a
 * DOM tree. store writes one "action" element per available event, and restore matches "action"
 * elements back to catalog entries by id and hands each matched element to that Event to read.
 */
package com.alroza.ppbe.core.event;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manage all the supported Events.
 */
public class EventCatalog {
	/**
	 * Slot n holds the Event whose id is n. It is only used while the constructor builds the
	 * catalog; afterwards the Vector is the list every method reads.
	 */
	private Event[] actionArray;
	/**
	 * Same contents and order as the array, so elementAt(id) returns the event with that id. Slots
	 * with no event hold null, so every reader must skip null entries.
	 */
	private Vector<Event> actionVector;

	/**
	 * constructor
	 */
	public EventCatalog(){
		// One local is reused for each entry. Each entry is a fresh Event, so no two slots share
		// an object even though the variable is reassigned.
		Event action;
		// The size fixes the id range: an id of 215 or more would throw
		// ArrayIndexOutOfBoundsException at the store statement below. The highest id set here is
		// 200, so slots 201 to 214 stay null.
		actionArray = new Event[215];
		// Only used as the counter of the copy loop at the end of the constructor.
		int i = 0;

		// Each block creates an Event, sets its id and name, and stores it at index id. Writing
		// the id first matters, because the store statement reads it back as the index.
		action = new Event();
		action.id = 0;
		action.name = "Communication established";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 1;
		action.name = "Communication cannot establish";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 2;
		action.name = "Communication lost";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 3;
		action.name = "Communication lost in power problem";
		// Only ids 3, 14 and 19 get a shutdown delay value of 60 here. All other events keep
		// whatever default Event's constructor gives that field.
		action.shutdown.delay.value = 60L;
		actionArray[action.id] = action;

		action = new Event();
		action.id = 4;
		action.name = "Communication resume";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 5;
		action.name = "Utility power failure";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 6;
		action.name = "Utility power has restored";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 7;
		action.name = "Battery is charging";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 8;
		action.name = "Battery stopped charging";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 9;
		action.name = "Battery is discharging";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 10;
		action.name = "Battery stopped discharging";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 11;
		action.name = "Batteries need to be replaced";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 12;
		action.name = "Batteries are not present";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 13;
		action.name = "Batteries have installed";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 14;
		action.name = "Battery capacity is critically low";
		action.shutdown.delay.value = 60L;
		actionArray[action.id] = action;

		action = new Event();
		action.id = 15;
		action.name = "Battery capacity is normal";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 16;
		action.name = "Battery-test initiated";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 17;
		action.name = "Battery-test failure";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 18;
		action.name = "Battery-test is successful";
		actionArray[action.id] = action;

		// Ids need not be set in increasing order. Id 97 is stored here between 18 and 19, yet it
		// still lands in slot 97, because position comes from the id and not from statement order.
		action = new Event();
		action.id = 97;
		action.name = "Battery-test incomplete";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 19;
		action.name = "Bypass is overloaded";
		action.shutdown.delay.value = 60L;
		actionArray[action.id] = action;

		action = new Event();
		action.id = 20;
		action.name = "Bypass is no longer overloaded";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 21;
		action.name = "Enters bypass mode";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 22;
		action.name = "Leaves bypass mode";
		actionArray[action.id] = action;

		// Ids 91 and 92 are set again further down. The later statements replace these Event
		// objects, so the catalog ends up holding the later names for those two ids.
		action = new Event();
		action.id = 91;
		action.name = "Output circuit-short";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 92;
		action.name = "Output is no longer circuit-shorted";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 23;
		action.name = "Output is overloaded";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 24;
		action.name = "Output is no longer overloaded";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 25;
		action.name = "A schedule has initiated, the system could be shutdown.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 26;
		action.name = "UPS is faulty";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 27;
		action.name = "UPS is no longer faulty";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 28;
		action.name = "Output voltage is boosted";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 29;
		action.name = "Output voltage is no longer be boosted";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 30;
		action.name = "Output voltage is bucked";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 31;
		action.name = "Output voltage is no longer be bucked";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 32;
		action.name = "Remaining runtime is insufficient";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 33;
		action.name = "Remaining runtime is sufficient";
		actionArray[action.id] = action;

		// Id 79 is placed ahead of 34. As with every entry, only the id decides where it is
		// stored.
		action = new Event();
		action.id = 79;
		action.name = "Shutdown is canceled";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 34;
		action.name = "Shutdown initiated";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 35;
		action.name = "calibration initiated";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 36;
		action.name = "Calibration finished";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 37;
		action.name = "calibration canceled";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 98;
		action.name = "calibration incomplete";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 38;
		action.name = "UPS monitored";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 39;
		action.name = "UPS monitoring stopped";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 40;
		action.name = "Battery has be replaced";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 41;
		action.name = "output is stop soon";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 42;
		action.name = "Communication established with agent";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 43;
		action.name = "Communication can't establish with agent";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 44;
		action.name = "Communication lost with agent in power problem";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 45;
		action.name = "A bank or phase is low load";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 46;
		action.name = "Low load on a bank or phase is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 47;
		action.name = "A bank or phase is near overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 48;
		action.name = "Near overload condition on a bank or phase is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 49;
		action.name = "A bank or phase is overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 50;
		action.name = "overload condition on the bank or phase is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 51;
		action.name = "Communication with a Rack PDU has been established";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 52;
		action.name = "Communication with a Rack PDU has been lost";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 53;
		action.name = "An outlet on a Switched Rack PDU has turned on";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 54;
		action.name = "An outlet on a Switched Rack PDU has turned off";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 55;
		action.name = "A device configuration change has been made";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 56;
		action.name = "An outlet configuration change has been made";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 57;
		action.name = "A Rack PDU is low load";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 58;
		action.name = "Low load condition on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 59;
		action.name = "A Rack PDU is near overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 60;
		action.name = "Near overload on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 61;
		action.name = "A Rack PDU is overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 62;
		action.name = "Overload condition on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 63;
		action.name = "Power Supply 1 on Rack PDU is FAIL";
		actionArray[action.id] = action;


		action = new Event();
		action.id = 64;
		action.name = "Power Supply 1 on Rack PDU is operating normally";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 65;
		action.name = "Power Supply 2 on Rack PDU is FAIL";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 66;
		action.name = "Power Supply 2 on Rack PDU is operating normally";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 67;
		action.name = "A phase configuration change has been made";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 68;
		action.name = "A cancel pending command has been made";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 69;
		action.name = "A Rack PDU outlet is low load";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 70;
		action.name = "Outlet low load on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 71;
		action.name = "A Rack PDU outlet is near overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 72;
		action.name = "Outlet near overload on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 73;
		action.name = "A Rack PDU outlet is overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 74;
		action.name = "Outlet overload condition on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 75;
		action.name = "An outlet on a Rack PDU has been assigned to turn on";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 76;
		action.name = "An outlet on a Rack PDU has been assigned to turn off";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 77;
		action.name = "An outlet on a Rack PDU has been assigned to reboot";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 78;
		action.name = "System gracefully shutdown time is insufficient.";
		actionArray[action.id] = action;

		action = new Event();
		// Id 103 is set here, between 78 and 80, and it still goes to slot 103.
		action.id = 103;
		action.name = "System gracefully shutdown time is sufficient.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 80;
		action.name = "Battery is fully charged.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 81;
		action.name = "Shutdown runtime on battery mode is insufficient";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 82;
		action.name = "Shutdown runtime on battery mode is sufficient";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 83;
		action.name = "The output is off";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 84;
		action.name = "The output is on";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 85;
		action.name = "System is overheat";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 86;
		action.name = "System is not overheat";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 87;
		action.name = "Network communication lost";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 88;
		action.name = "Network communication is reachable";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 89;
		action.name = "The input is no load";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 90;
		action.name = "The input has load";
		actionArray[action.id] = action;

		// This second id 91 overwrites the slot filled earlier. findById(91) therefore returns
		// this Event, and the earlier one is no longer referenced.
		action = new Event();
		action.id = 91;
		action.name = "The output is short circuit.";
		actionArray[action.id] = action;

		// This second id 92 overwrites the slot filled earlier, so it works the same way as id 91
		// above.
		action = new Event();
		action.id = 92;
		action.name = "The output is not short circuit.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 93;
		action.name = "The bank outlet is on.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 94;
		action.name = "The bank outlet is off.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 95;
		action.name = "The bank outlet is no load.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 96;
		action.name = "The bank outlet is not no load.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 99;
		action.name = "The UPS has wiring fault.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 100;
		action.name = "The UPS has no wiring fault.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 101;
		action.name = "Enters ECO mode";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 102;
		action.name = "Leaves ECO mode";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 104;
		action.name = "Communication established with PDU";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 105;
		action.name = "Communication can't establish with PDU";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 106;
		action.name = "Communication established with UPS";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 107;
		action.name = "Communication can't establish with UPS";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 108;
		action.name = "Communication lost with agent in power problem";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 109;
		action.name = "This action will do nothing";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 117;
		action.name = "UPS is abnormal ";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 118;
		action.name = "UPS is abnormal restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 121;
		action.name = "UPS is fatal abnormal";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 122;
		action.name = "UPS is fatal abnormal restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 145;
		action.name = "UPS emergency off";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 146;
		action.name = "UPS module shutdown";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 147;
		action.name = "UPS module shutdown restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 148;
		action.name = "Bypass power failure";
		actionArray[action.id] = action;


		action = new Event();
		action.id = 149;
		action.name = "Bypass power failure restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 150;
		action.name = "Inverter capacity insufficient";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 151;
		action.name = "Inverter capacity insufficient restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 152;
		action.name = "Loss Redundant";
		actionArray[action.id] = action;


		action = new Event();
		action.id = 153;
		action.name = "Loss Redundant restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 116;
		action.name = "Battery is exhausted";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 110;
		action.name = "Generator Detected";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 111;
		action.name = "Generator Detected restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 112;
		action.name = "Bypass frequency is out of tracking";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 113;
		action.name = "Bypass frequency is out of tracking restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 114;
		action.name = "Battery is in float charging";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 115;
		action.name = "Battery is in boost charging ";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 119;
		action.name = "Input No Neutral";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 120;
		action.name = "Input No Neutral restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 154;
		action.name = "Module overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 155;
		action.name = "Module overload restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 123;
		action.name = "Module Rectifier Overheat";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 124;
		action.name = "Module Rectifier Overheat restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 125;
		action.name = "Module Inverter Overheat";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 126;
		action.name = "Module Inverter Overheat restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 127;
		action.name = "Module Inverter Protected";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 128;
		action.name = "Module Inverter Protected restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 129;
		action.name = "Reversed Battery Connection";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 130;
		action.name = "Reversed Battery Connection restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 131;
		action.name = "Bypass Phase Sequence Error";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 132;
		action.name = "Bypass Phase Sequence Error restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 143;
		action.name = "other fault";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 144;
		action.name = "other fault restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 141;
		action.name = "Bypass FAN Fault";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 142;
		action.name = "Bypass FAN Fault restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 139;
		action.name = "Bypass Fault";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 140;
		action.name = "Bypass Fault restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 133;
		action.name = "Module Rectifier Fault";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 134;
		action.name = "Module Rectifier Fault restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 135;
		action.name = "Module Inverter Fault";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 136;
		action.name = "Module Inverter Fault restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 137;
		action.name = "Module Fan Fault";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 138;
		action.name = "Module Fan Fault restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 156;
		action.name = "Module offline";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 157;
		action.name = "Module offline restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 158;
		action.name = "Environment overheat";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 159;
		action.name = "Environment overheat restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 160;
		action.name = "Environment undercooling";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 161;
		action.name = "Environment undercooling restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 162;
		action.name = "Environment Overwet";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 163;
		action.name = "Environment Overwet restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 164;
		action.name = "Environment Overdrying";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 165;
		action.name = "Environment Overdrying restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id =  166;
		action.name = "Environment Lost communication";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 167;
		action.name = "Environment Lost communication restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 173;
		action.name = "Cannot switch input source of ATS";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 174;
		action.name = "Switch to preferred source of ATS due to power restore.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 175;
		action.name = "Switch to redundant input source of ATS due to power restore.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 176;
		action.name = "Current source of ATS is power restore.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 170;
		action.name = "Switch to redundant input source of ATS automatically ";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 171;
		action.name = "Redundant input source of ATS is power failure.";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 172;
		action.name = "Redundant input is power failure restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 168;
		action.name = "ATS is faulty";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 169;
		action.name = "ATS is faulty restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 177;
		action.name = "Switch input source of ATS manually";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 178;
		action.name = "Communication established with ATS";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 179;
		action.name = "Communication can't establish with ATS";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 180;
		action.name = "High power consumption";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 181;
		action.name = "Low power consumption";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 183;
		action.name = "Low power consumption restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 182;
		action.name = "High power consumption restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 184;
		action.name = "Environment Contact is abnormal";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 185;
		action.name = "Environment Contact is no longer abnormal";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 186;
		action.name = "shutdown by user";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 187;
		action.name = "restart by user";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 188;
		action.name = "remote operation";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 189;
		action.name = "Power supply redundancy lost";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 190;
		action.name = "Power supply redundancy restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 191;
		action.name = "A Rack PDU outlet is low load";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 192;
		action.name = "Outlet low load on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 193;
		action.name = "A Rack PDU outlet is near overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 194;
		action.name = "Outlet near overload on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 195;
		action.name = "A Rack PDU outlet is overload";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 196;
		action.name = "Outlet overload condition on a Rack PDU is cleared";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 197;
		action.name = "Outlet high power consumption";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 198;
		action.name = "Outlet low power consumption";
		actionArray[action.id] = action;

		// Ids 200 and 199 are stored in reverse order. Both still land in their own slots, and 200
		// is the highest id in the catalog.
		action = new Event();
		action.id = 200;
		action.name = "Outlet low power consumption restore";
		actionArray[action.id] = action;

		action = new Event();
		action.id = 199;
		action.name = "Outlet high power consumption restore";
		actionArray[action.id] = action;



		// The Vector is sized to the array length, so copying does not need to grow it. Because
		// the size is 215, indexes 0 to 214 are always present.
		actionVector = new Vector<Event>(actionArray.length);

		// Every slot is copied, nulls included, so the index-equals-id rule holds in the Vector as
		// well. Skipping nulls here would shift every later event to a lower index.
		for(i=0;i<actionArray.length;i++) {
			actionVector.add(actionArray[i]);
		}
		// Capacity already equals size after the copy, so this changes no element and no index.
		actionVector.trimToSize();
	}

	/**
	 * get all the supported action in their collection object.
	 */
	public Collection<Event> all() {
		// Returns the internal Vector itself, not a copy. Changes a caller makes show up in
		// findById, store and restore. Iterating it yields null for ids that have no event.
		return actionVector;
	}

	/**
	 * find an action by its id.
	 */
	public Event findById(int id) {
		// On success the id is used directly as a Vector index. Because the Vector has 215
		// elements, an id the check accepts must also be below 215, or elementAt throws. An
		// accepted id with no event, such as 205, returns null, just as a rejected id does.
		if (EventDefinition.isValidEventId(id)) {
			return actionVector.elementAt(id);
		} else {
			return null;
		}
	}

	/**
	 * 	for all supported action, set them as not available.
	 */
	public void resetAvailability() {
		// Skips null slots and clears the flag on every real event. After this, store writes
		// nothing until some events are marked available again.
		for(Event event : actionVector) {
			if (event != null) event.setAvailable(false);
		}
	}

	/**
	 * store the action information to a specified node of a XML document object.
	 * @param root  - specify the node to store the action information.
	 * @param doc - the document object contain the node.
	 */
	public void store(Node root, Document doc) {
		// A DOMException from any DOM call ends the whole loop with no error reported. Elements
		// already appended to root stay there, so the output may hold only part of the catalog.
		try {
			for(Event event : actionVector) {
				if (event == null) continue;
				// Events are written in id order, because the Vector is indexed by id. For
				// example, if only events 5 and 14 are available, root gets two "action" elements,
				// with id "5" and then id "14".
				if (event.isAvailable()) {  //save only the available events
					Element newElement = doc.createElement("action");
					newElement.setAttribute("id", String.valueOf(event.id));
					// The element is attached to root before the Event fills it. If event.store
					// throws a DOMException, this element stays in the tree, partly filled.
					root.appendChild(newElement);
					// The Event writes its own settings into the element. The catalog itself
					// writes only the id attribute.
					event.store(newElement, doc);
				}
			}
		} catch (DOMException e) {
		}
	}

	/**
	 * restore the event catalog information from a XML node.
	 */
	public void restore(Node root) {

		// Only direct children of root are examined. Children that are not named "action" are
		// ignored, and catalog events with no matching element keep their current state.
		NodeList list = root.getChildNodes();
		for(int i=0; i<list.getLength(); i++) {
			// Only Element children are read. A text or comment child, such as whitespace
			// between tags, is skipped.
			if (!(list.item(i) instanceof Element)) continue;
			Element element = (Element)list.item(i);
			// The name comparison is exact and case-sensitive, so an element named "Action" is
			// skipped.
			if (element.getNodeName().equals("action")) {
				/*
				 * Without an "id" attribute, the id is read from the first "id" child element.
				 */
				String actionId = element.getAttribute("id");
				// Under DOM rules an absent attribute reads as an empty string, so the length
				// check is the case that catches a missing id. For example,
				// <action><id>14</id></action> takes this branch and is looked up as event 14.
				if (actionId == null || actionId.length() == 0) {
					// This search covers all descendants of the element, not only its direct
					// children. The first matching element in document order is the one used.
					NodeList list2 = element.getElementsByTagName("id");

					int i2 = 0;
					// With i2 fixed at 0, this is only a check that at least one "id" element
					// exists. Any further "id" elements are ignored.
					if (i2 < list2.getLength()) {
						Node node = list2.item(i2);
						// The text content is parsed with no trimming. Surrounding whitespace or
						// non-digits make Integer.valueOf throw NumberFormatException, which is
						// not caught and stops the restore of all later elements. Auto-unboxing
						// then passes the value to findById.
						Event action = this.findById(Integer.valueOf(node.getTextContent()));
						// Unknown ids, and accepted ids whose slot is null, yield null here, and
						// that element is silently skipped.
						if (action != null) {
							// Receives the enclosing "action" element, not the "id" node.
							// Event.restore therefore reads from that element.
							action.restore(element);
						}
					}
				}else {
					// A non-numeric attribute makes Integer.valueOf throw NumberFormatException,
					// which leaves this method and stops the loop. For example, id="14" restores
					// event 14, while id="abc" ends the whole restore at that element.
					Event event = this.findById(Integer.valueOf(actionId));
					// As in the other branch, the Event is given the whole "action" element to
					// read its own settings. An id with no catalog entry is skipped without
					// notice.
					if (event != null) event.restore(element);
				}
			}
		}
	}
}
