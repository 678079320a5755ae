/*
 * Turns a sort specification into the ordering fragment for the status record table. The COL_
 * constants index COLUMN_NAMES, which lists the table's column names in the same order.
 * getOrderClause first lets SortedLogQuery answer, then falls back to its own mapping for sort ids
 * 5 to 11 and appends DESC when the spec asks for descending order.
 */
package com.alroza.ppbe.core.logging;

public class SqlColumnMapper extends SortedLogQuery {
	static final int COL_ID = 0;
	static final int COL_DATE = 1;
	static final int COL_TIME = 2;
	static final int COL_WEEKDAY = 3;
	static final int COL_LOG_ID = 4;
	static final int COL_TYPE = 5;
	static final int COL_UTILITY_VOLT = 6;
	static final int COL_UTILITY_FREQ = 7;
	static final int COL_UTILITY_FAILURE = 8;
	static final int COL_UTILITY_FREQ_FAIL = 9;
	static final int COL_UTILITY_VOLT_FAIL = 10;
	static final int COL_OUTPUT_VOLT = 11;
	static final int COL_OUTPUT_FREQ = 12;
	static final int COL_OUTPUT_LOAD = 13;
	static final int COL_OUTPUT_CURRENT = 14;
	static final int COL_OUTPUT_OFF = 15;
	static final int COL_OUTPUT_SHORTED = 16;
	static final int COL_OUTPUT_HAS_LOAD = 17;
	static final int COL_OUTPUT_OVERLOAD = 18;
	static final int COL_OUTPUT_FREQ_FAIL = 19;
	static final int COL_OUTPUT_VOLT_FAIL = 20;
	static final int COL_BOOST_ACTIVE = 21;
	static final int COL_BUCK_ACTIVE = 22;
	static final int COL_BYPASS_ACTIVE = 23;
	static final int COL_BYPASS_OVERLOAD = 24;
	static final int COL_MANUAL_OFF_PENDING = 25;
	static final int COL_MANUAL_ON_PENDING = 26;
	static final int COL_AUTO_OFF_PENDING = 27;
	static final int COL_AUTO_ON_PENDING = 28;
	static final int COL_OUTLET1_STATE = 29;
	static final int COL_OUTLET2_STATE = 30;
	static final int COL_BATTERY_CAPACITY = 31;
	static final int COL_BATTERY_VOLT = 32;
	static final int COL_REMAINING_RUNTIME = 33;
	static final int COL_REMAINING_CHARGE_TIME = 34;
	static final int COL_BATTERY_CAPACITY_LOW = 35;
	static final int COL_BATTERY_CAPACITY_WARNING = 36;
	static final int COL_BATTERY_TESTING = 37;
	static final int COL_BATTERY_CHARGING = 38;
	static final int COL_BATTERY_DISCHARGING = 39;
	static final int COL_BATTERY_NEED_REPLACE = 40;
	static final int COL_BATTERY_NOT_PRESENT = 41;
	static final int COL_TEMPERATURE = 42;
	static final int COL_OVERHEAT = 43;
	static final int COL_BUZZER_BEEPING = 44;
	static final int COL_HARDWARE_FAULT = 45;
	/**
	 * COL_EXTRA is 46, one past the last of the 46 names in COLUMN_NAMES, so it has no column name
	 * and indexing the array with it throws ArrayIndexOutOfBoundsException.
	 */
	static final int COL_EXTRA = 46;
	static final String STATUS_RECORD_TABLE = "status_record";
	/**
	 * Positions 0 to 45 must stay aligned with COL_ID through COL_HARDWARE_FAULT, because every
	 * lookup below indexes this array by those constants.
	 */
	static final String[] COLUMN_NAMES = {"id", "date", "time", "weekday",
		"log_id", "type", "utility_volt", "utility_freq", "utility_failure",
		"utility_freq_fail", "utility_volt_fail", "output_volt", "output_freq",
		"output_load", "output_current", "output_off", "output_shorted",
		"output_has_load", "output_overload", "output_freq_fail",
		"output_volt_fail", "boost_active", "buck_active", "bypass_active",
		"bypass_overload", "manual_off_pending", "manual_on_pending",
		"auto_off_pending", "auto_on_pending", "outlet1_state", "outlet2_state",
		"battery_capacity", "battery_volt", "remaining_runtime",
		"remaining_charge_time", "battery_capacity_low",
		"battery_capacity_warning", "battery_testing", "battery_charging",
		"battery_discharging", "battery_need_replace", "battery_not_present",
		"temperature", "overheat", "buzzer_beeping", "hardware_fault"};

	/**
	 * A non-null answer from the superclass is returned as is, without the local DESC step; only
	 * when it yields null does the switch below run.
	 */
	public String getOrderClause(SortSpec spec) {
		String str = super.getOrderClause(spec);
		if (str != null) {
			return str;
		}
		// Convert int to db column name
		switch (spec.columnId) {
		// Sort ids are a separate numbering from the COL_ constants: id 6, for instance, maps to
		// COL_OUTPUT_LOAD, which is 13, giving output_load.
		case 5:
			str = COLUMN_NAMES[COL_UTILITY_VOLT];
			break;
		case 6:
			str = COLUMN_NAMES[COL_OUTPUT_LOAD];
			break;
		case 7:
			str = COLUMN_NAMES[COL_REMAINING_RUNTIME];
			break;
		case 8:
			str = COLUMN_NAMES[COL_UTILITY_FREQ];
			break;
		case 9:
			str = COLUMN_NAMES[COL_BATTERY_CAPACITY];
			break;
		case 10:
			str = COLUMN_NAMES[COL_OUTPUT_VOLT];
			break;
		case 11:
			str = COLUMN_NAMES[COL_OUTPUT_FREQ];
			break;
		default:
			break;
		}
		// Any other id leaves str null, and null is returned without DESC; id 6 with descending
		// set gives "output_load DESC", while ascending gives just "output_load".
		if (str != null) {
			if (spec.descending) {
				str = str + " DESC";
			}
		}
		return str;
	}
}
