package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * <em>The various SNMP trap type and the corresponding SNMP trap ID per
 * manufacturer.
 * 
 */
public enum TrapType2 {
	// Psuedo TrapType.
	// UPS BANK
	/** <p>
	 * Bank (\%1 phase) load is too low.
	 * </p>
	 */
	BANK_PHASE_LOW_LOAD(0, 222),

	/**
	 * <p>
	 * Bank (\%1 phase) load has returned within normal range.
	 * </p>
	 */
	BANK_PHASE_LOW_LOAD_CLEARED(0, 223),

	/**
	 * <p>
	 * Bank (\%1 phase) load was too high.
	 * </p>
	 */
	BANK_PHASE_NEVER_OVERLOAD(0, 224),

	/**
	 * <p>
	 * Bank (\%1 phase) load has returned within normal range.
	 * </p>
	 */
	BANK_PHASE_NEVER_OVERLOAD_CLEARED(0, 225),

	/**
	 * <p>
	 * Bank (\%1 phase) load was too high.
	 * </p>
	 */
	BANK_PHASE_OVERLOAD(0, 226),

	/**
	 * <p>
	 * Bank (\%1 phase) load has returned within normal range.
	 * </p>
	 */
	BANK_PHASE_OVERLOAD_CLEARED(0, 227),

	// MISC
	/**
	 * <p>
	 * The power device and host device of PowerPanel{TM} Business Edition have
	 * just established heartbeat.
	 * </p>
	 */
	COMMUNICATION_ESTABLISHED(100, 266),

	/**
	 * <p>
	 * The heartbeat of the power device and host device of PowerPanel{TM}
	 * Business Edition has expired.
	 * </p>
	 */
	COMMUNICATION_LOST(101, 267),

	// OUTLET
	/**
	 * <p>
	 * The power device {name} has just triggered outlet #{no} to power on.
	 * </p>
	 */
	OUTLET_ON(102, 268),

	/**
	 * <p>
	 * The power device {name} has just triggered outlet #{no} to power off.
	 * </p>
	 */
	OUTLET_OFF(103, 269),

	// DEVICE
	/**
	 * <p>
	 * The power device's label has just changed.
	 * </p>
	 */
	DEVICE_CONFIG_CHANGE(104, 270),

	/**
	 * <p>
	 * Outlet group's indexes of power device {name} have changed.
	 * </p>
	 */
	OUTLET_CONFIG_CHANGE(105, 271),

	/** Fire when power device's output under-watts threshold is arrived */
	LOW_LOAD(106, 272),

	/** Fire when power device's output under-watts threshold arrived is cleared */
	LOW_LOAD_CLEARED(107, 273),

	/** Fire when power device's output almost over-watts threshold is arrived */
	NEAR_OVERLOAD(108, 274),

	NEAR_OVERLOAD_CLEARED(109, 275),

	/** Fire when power device's output over-watts threshold is arrived */
	OVERLOAD(110, 276),

	OVERLOAD_CLEARED(111, 277),

	// BBS
	/**
	 * <p>
	 * The power device's BB{Number 1} battery has failed.
	 * </p>
	 */
	POWER_SUPPLY1_FAIL(120, 278),

	/**
	 * <p>
	 * The power device's BB{Number 1} battery is OK.
	 * </p>
	 */
	POWER_SUPPLY1_OK(121, 279),

	/**
	 * <p>
	 * The power device's BB{Number 2} battery has failed.
	 * </p>
	 */
	POWER_SUPPLY2_FAIL(122, 280),

	/**
	 * <p>
	 * The power device's BB{Number 2} battery is OK.
	 * </p>
	 */
	POWER_SUPPLY2_OK(123, 281),

	// CONFIG
	/**
	 * <p>
	 * The power device {name}'s phase configuration has just changed.
	 * </p>
	 */
	PHASE_CONFIG_CHANGE(0, 282),

	// COMMANDS
	/**
	 * <p>
	 * The power device {name} has just triggered to cancel pending outlet
	 * commands.
	 * </p>
	 */
	CANCEL_PENDING_COMMAND(115, 283),

	/**
	 * The power device's outlet {index} will be turned on {delay}. The delay
	 * time format is day:hour:minute:second.
	 */
	DELAY_OUTLET_ON_COMMAND(112, 0),

	/**
	 * The power device's outlet {index} will be turned off {delay}. The delay
	 * time format is day:hour:minute:second.
	 */
	DELAY_OUTLET_OFF_COMMAND(113, 0),

	/**
	 * The power device's outlet {index} will be rebooted {delay}. The delay
	 * time format is day:hour:minute:second.
	 */
	DELAY_OUTLET_REBOOT_COMMAND(114, 0),

	// PSU & BBS
	/**
	 * utilityFailure alarmed as line voltage of power device of
	 * PowerPanel{TM} Business Edition has just arrived low voltage threshold.
	 */
	LINE_UNDER_VOLTAGE(116, 0),

	/**
	 * utilityFailure restored as line voltage of power device of PowerPanel{TM}
	 * Business Edition has just preserved from low voltage threshold.
	 */
	LINE_UNDER_VOLTAGE_CLEARED(117, 0),

	/**
	 * utilityFailure alarmed as the line voltage of power device of
	 * PowerPanel{TM} Business Edition has just arrived over voltage threshold.
	 */
	LINE_OVER_VOLTAGE(118, 0),

	/**
	 * utilityFailure restored as line voltage of power device of PowerPanel{TM}
	 * Business Edition has just preserved from over voltage threshold.
	 */
	LINE_OVER_VOLTAGE_CLEARED(119, 0),

	// Outlet
	/**
	 * <p>
	 * The power device's Outlet #{Number 1} is too low. It may not detect
	 * connected equipment.
	 * </p>
	 */
	OUTLET_LOW_LOAD(0, 630),
	
	/**
	 * <p>
	 * The power device's Outlet #{Number 1} returns within normal range.
	 * </p>
	 */
	OUTLET_LOW_LOAD_CLEARED(0, 631),
	
	/**
	 * <p>
	 * The power device's Outlet #{Number 1} is too high. Devices may reboot
	 * unexpectedly.
	 * </p>
	 */
	OUTLET_NEAR_OVERLOAD(0, 632),
	
	/**
	 * <p>The power device's Outlet #{Number 1} returns within normal range.
	 * </p>
	 */
	OUTLET_NEAR_OVERLOAD_CLEARED(0, 633),
	
	/**
	 * <p>
	 * The power device's Outlet #{Number 1} is too high. Devices may reboot
	 * unexpectedly.
	 * </p>
	 */
	OUTLET_OVERLOAD(0, 634),
	
	/**
	 * <p>
	 * The power device's Outlet #{Number 1} returns within normal range.
	 * </p>
	 */
	OUTLET_OVERLOAD_CLEARED(0, 635);

	int[] ids = new int[Manufacturer.values().length];
	
	TrapType2(int cpsId, int apcId) {
		ids[Manufacturer.CPS.ordinal()] = cpsId;
		ids[Manufacturer.APC.ordinal()] = apcId;
	}
	
	public static TrapType2 getTrap(int trap, Manufacturer maker) {
		if (trap == 0)
			return null;
		for (TrapType2 t : TrapType2.values()) {
			if (t.getId(maker) == trap)
				return t;
		}
		return null;
	}
	
	public int getId(Manufacturer maker) {
		return ids[maker.ordinal()];
	}}
