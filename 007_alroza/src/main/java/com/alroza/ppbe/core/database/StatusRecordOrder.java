/*
 * Maps status_record view columns to indices and picks an order-by expression from query
 * parameters. sortExpression first defers to the base RecordOrdering; only if that yields null
 * does it choose a column from params.limit and append DESC when params.descending is set.
 */
package com.alroza.ppbe.core.database;

public class StatusRecordOrder extends RecordOrdering {
	// columns in status_record view
	static final int COL_ID = 0;
	/**
	 * Each COL_ constant is an offset from COL_ID and must equal the position of its name in
	 * COLUMN_NAMES, which is how sortExpression turns a constant into a column name.
	 */
	static final int COL_DATE = COL_ID + 1;
	static final int COL_TIME = COL_ID + 2;
	static final int COL_WEEKDAY = COL_ID + 3;
	static final int COL_LOG_ID = COL_ID + 4;
	static final int COL_TYPE = COL_ID + 5;
	static final int COL_UTILITY_VOLT = COL_ID + 6;
	static final int COL_UTILITY_FREQ = COL_ID + 7;
	static final int COL_UTILITY_FAILURE = COL_ID + 8;
	static final int COL_UTILITY_FREQ_FAIL = COL_ID + 9;
	static final int COL_UTILITY_VOLT_FAIL = COL_ID + 10;
	static final int COL_OUTPUT_VOLT = COL_ID + 11;
	static final int COL_OUTPUT_FREQ = COL_ID + 12;
	static final int COL_OUTPUT_LOAD = COL_ID + 13;
	static final int COL_OUTPUT_CURRENT = COL_ID + 14;
	static final int COL_OUTPUT_OFF = COL_ID + 15;
	static final int COL_OUTPUT_SHORTED = COL_ID + 16;
	static final int COL_OUTPUT_HAS_LOAD = COL_ID + 17;
	static final int COL_OUTPUT_OVERLOAD = COL_ID + 18;
	static final int COL_OUTPUT_FREQ_FAIL = COL_ID + 19;
	static final int COL_OUTPUT_VOLT_FAIL = COL_ID + 20;
	static final int COL_BOOST_ACTIVE = COL_ID + 21;
	static final int COL_BUCK_ACTIVE = COL_ID + 22;
	static final int COL_BYPASS_ACTIVE = COL_ID + 23;
	static final int COL_BYPASS_OVERLOAD = COL_ID + 24;
	static final int COL_MANUAL_OFF_PENDING = COL_ID + 25;
	static final int COL_MANUAL_ON_PENDING = COL_ID + 26;
	static final int COL_AUTO_OFF_PENDING = COL_ID + 27;
	static final int COL_AUTO_ON_PENDING = COL_ID + 28;
	static final int COL_OUTLET1_STATE = COL_ID + 29;
	static final int COL_OUTLET2_STATE = COL_ID + 30;
	static final int COL_BATTERY_CAPACITY = COL_ID + 31;
	static final int COL_BATTERY_VOLT = COL_ID + 32;
	static final int COL_REMAINING_RUNTIME = COL_ID + 33;
	static final int COL_REMAINING_CHARGE_TIME = COL_ID + 34;
	static final int COL_BATTERY_CAPACITY_LOW = COL_ID + 35;
	static final int COL_BATTERY_CAPACITY_WARNING = COL_ID + 36;
	static final int COL_BATTERY_TESTING = COL_ID + 37;
	static final int COL_BATTERY_CHARGING = COL_ID + 38;
	static final int COL_BATTERY_DISCHARGING = COL_ID + 39;
	static final int COL_BATTERY_NEED_REPLACE = COL_ID + 40;
	static final int COL_BATTERY_NOT_PRESENT = COL_ID + 41;
	static final int COL_TEMPERATURE = COL_ID + 42;
	static final int COL_OVERHEAT = COL_ID + 43;
	static final int COL_BUZZER_BEEPING = COL_ID + 44;
	static final int COL_HARDWARE_FAULT = COL_ID + 45;    
	/**
	 * COLUMN_NAMES holds 46 names at indices 0 to 45, so this index has no name there.
	 */
	static final int COL_RESERVED = COL_ID + 46;

	static final String TABLE_NAME = "status_record";
	/**
	 * Order must follow the COL_ constants; inserting a name without shifting the constants after
	 * it makes every later lookup return its neighbour's column.
	 */
	static final String COLUMN_NAMES[] = {
		"id",
		"date",
		"time",
		"weekday",
		"log_id",
		"type",
		"utility_volt",
		"utility_freq",
		"utility_failure",
		"utility_freq_fail",
		"utility_volt_fail",
		"output_volt",
		"output_freq",
		"output_load",
		"output_current",
		"output_off",
		"output_shorted",
		"output_has_load",
		"output_overload",
		"output_freq_fail",
		"output_volt_fail",
		"boost_active",
		"buck_active",
		"bypass_active",
		"bypass_overload",
		"manual_off_pending",
		"manual_on_pending",
		"auto_off_pending",
		"auto_on_pending",
		"outlet1_state",
		"outlet2_state",
		"battery_capacity",
		"battery_volt",
		"remaining_runtime",
		"remaining_charge_time",
		"battery_capacity_low",
		"battery_capacity_warning",
		"battery_testing",
		"battery_charging",
		"battery_discharging",
		"battery_need_replace",
		"battery_not_present",
		"temperature",
		"overheat",
		"buzzer_beeping",
		"hardware_fault"};
	
	@Override
	public String sortExpression(QueryParams params) {
        // A non-null expression from the base class is returned as is, so the limit-based choice
        // and the DESC suffix below never apply to it.
        String sortExpr = super.sortExpression(params);
        if (sortExpr != null)
            return sortExpr;
            
		// params.limit serves as the sort selector here: 5 to 10 each choose one column, and any
		// other value leaves the expression null, so null is returned.
		switch(params.limit) {
		case 5:
			sortExpr = COLUMN_NAMES[COL_UTILITY_VOLT];
			break;
		case 6:
			sortExpr = COLUMN_NAMES[COL_OUTPUT_LOAD];
			break;
		case 7:
			sortExpr = COLUMN_NAMES[COL_REMAINING_RUNTIME];
			break;
		case 8:
			sortExpr = COLUMN_NAMES[COL_UTILITY_FREQ];
			break;
		case 9:
			sortExpr = COLUMN_NAMES[COL_BATTERY_CAPACITY];
			break;
		case 10:
			sortExpr = COLUMN_NAMES[COL_OUTPUT_VOLT];
			break;
		}
		// Example: limit 6 with descending set yields output_load DESC; limit 9 without it yields
		// battery_capacity.
		if (sortExpr != null) {
    		if(params.descending)
    			sortExpr += " DESC";
		}
        return sortExpr;
    }
}
