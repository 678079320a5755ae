package com.alroza.ppbe.core.alert;

public enum EventType {
	BANK_PHASE_LOW_LOAD(0, 222), // Bank, Phase Low Load
	BANK_PHASE_LOW_LOAD_CLEARED(0, 223), // Bank, Phase Low Load Cleared
	BANK_PHASE_NEVER_OVERLOAD(0, 224), // Bank, Phase Never Overload
	BANK_PHASE_NEVER_OVERLOAD_CLEARED(0, 225), // Bank, Phase Never Overload
	// Cleared
	BANK_PHASE_OVERLOAD(0, 226), // Bank, Phase Overload
	BANK_PHASE_OVERLOAD_CLEARED(0, 227), // Bank, Phase Overload Cleared
	COMMUNICATION_ESTABLISHED(101, 266), // Communication Established
	COMMUNICATION_LOST(100, 267), // Communication Lost
	OUTLET_ON(102, 268), // Outlet On
	OUTLET_OFF(103, 269), // Outlet Off
	DEVICE_CONFIG_CHANGE(104, 270), // Device Config Change
	OUTLET_CONFIG_CHANGE(105, 271), // Outlet Config Change
	LOW_LOAD(106, 272), // Low Load
	LOW_LOAD_CLEARED(107, 273), // Low Load Cleared
	NEAR_OVERLOAD(108, 274), // Near Overload
	NEAR_OVERLOAD_CLEARED(109, 275), // Near Overload Cleared
	OVERLOAD(110, 276), // Overload
	OVERLOAD_CLEARED(111, 277), // Overload Cleared

	POWER_SUPPLY1_FAIL(0, 278), // Power Supply #1 Failure
	POWER_SUPPLY1_OK(0, 279), // Power Supply #1 Ok
	POWER_SUPPLY2_FAIL(0, 280), // Power Supply #2 Failure
	POWER_SUPPLY2_OK(0, 281), // Power Supply #2 Ok
	PHASE_CONFIG_CHANGE(0, 282), // Phase Config Change
	CANCEL_PENDING_COMMAND(0, 283), // Cancel Pending Command
	OUTLET_LOW_LOAD(0, 630),
	OUTLET_LOW_LOAD_CLEARED(0, 631),
	OUTLET_NEAR_OVERLOAD(0, 632),
	OUTLET_NEAR_OVERLOAD_CLEARED(0, 633),
	OUTLET_OVERLOAD(0, 634),
	OUTLET_OVERLOAD_CLEARED(0, 635);

	// Codes are indexed by the ordinal of the EnterpriseVendor enum.
	int[] codes = new int[EnterpriseVendor.values().length];;

	EventType(int cpsCode, int apcCode) {
		codes[EnterpriseVendor.CPS.ordinal()] = cpsCode;
		codes[EnterpriseVendor.APC.ordinal()] = apcCode;
	}

	public static EventType fromCode(int code, EnterpriseVendor vendor) {
		for (EventType eventType : EventType.values()) {
			if (code != 0 && eventType.getCode(vendor) == code) {
				return eventType;
			}
		}
		return null;
	}

	public int getCode(EnterpriseVendor enterpriseName) {
		return codes[enterpriseName.ordinal()];
	}
}
