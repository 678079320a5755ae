/*
 * Defines integer status codes 0 to 10 for a module and keeps one StatusFlags.Flag field for each
 * non-normal condition. STATUS_NORMAL (0) has no flag of its own.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.StatusFlags;

public class Module {
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_OFFLINE = 1;
	public static final int STATUS_RECTIFIER_FAULT = 2;
	public static final int STATUS_INVERTER_FAULT = 3;
	public static final int STATUS_INVERTER_PROTECTED = 4;
	public static final int STATUS_RECTIFIER_OVERHEAT = 5;
	public static final int STATUS_INVERTER_OVERHEAT = 6;
	public static final int STATUS_INVERTER_OVERLOAD = 7;
	public static final int STATUS_INVERTER_OVERLOAD_EXPIRED = 8;
	public static final int STATUS_FAN_FAULT = 9;
	public static final int STATUS_SHUTDOWN = 10;

	/**
	 * The flags are package-visible, and each is its own Flag instance created with the Module.
	 * Codes 1 to 10 match these fields by name, in the same order.
	 */
	StatusFlags.Flag offline = new StatusFlags.Flag();
	StatusFlags.Flag rectifierFault = new StatusFlags.Flag();
	StatusFlags.Flag inverterFault = new StatusFlags.Flag();
	StatusFlags.Flag inverterProtected = new StatusFlags.Flag();
	StatusFlags.Flag rectifierOverheat = new StatusFlags.Flag();
	StatusFlags.Flag inverterOverheat = new StatusFlags.Flag();
	StatusFlags.Flag inverterOverload = new StatusFlags.Flag();
	StatusFlags.Flag inverterOverloadExpired = new StatusFlags.Flag();
	StatusFlags.Flag fanFault = new StatusFlags.Flag();
	StatusFlags.Flag shutdown = new StatusFlags.Flag();
}
