/*
 * Builds the ORDER BY text for queries on the status_record table. Sorting is first offered to the
 * base SortedLogQuery. Only when that returns null does this class map the requested column id to
 * one of its own column names, appending DESC for a descending spec. COLUMN_NAMES is indexed by
 * the COLUMN_ constants, so each constant and its name must stay at the same position.
 */
package com.alroza.ppbe.core.logging;

public class StatusRecordSort extends SortedLogQuery
{

	/**
	 * These constants are positions in COLUMN_NAMES, not the ids that getOrderClause receives. The
	 * two numberings differ: getOrderClause maps id 5 to COLUMN_UTILITY_VOLT, which is 6.
	 */
	static final int COLUMN_ID = 0;
	static final int COLUMN_DATE = 1;
	static final int COLUMN_TIME = 2;
	static final int COLUMN_WEEKDAY = 3;
	static final int COLUMN_LOG_ID = 4;
	static final int COLUMN_TYPE = 5;
	static final int COLUMN_UTILITY_VOLT = 6;
	static final int COLUMN_UTILITY_FREQ = 7;
	static final int COLUMN_UTILITY_FAILURE = 8;
	static final int COLUMN_UTILITY_FREQ_FAIL = 9;
	static final int COLUMN_UTILITY_VOLT_FAIL = 10;
	static final int COLUMN_OUTPUT_VOLT = 11;
	static final int COLUMN_OUTPUT_FREQ = 12;
	static final int COLUMN_OUTPUT_LOAD = 13;
	static final int COLUMN_OUTPUT_CURRENT = 14;
	static final int COLUMN_OUTPUT_OFF = 15;
	static final int COLUMN_OUTPUT_SHORTED = 16;
	static final int COLUMN_OUTPUT_HAS_LOAD = 17;
	static final int COLUMN_OUTPUT_OVERLOAD = 18;
	static final int COLUMN_OUTPUT_FREQ_FAIL = 19;
	static final int COLUMN_OUTPUT_VOLT_FAIL = 20;
	static final int COLUMN_BOOST_ACTIVE = 21;
	static final int COLUMN_BUCK_ACTIVE = 22;
	static final int COLUMN_BYPASS_ACTIVE = 23;
	static final int COLUMN_BYPASS_OVERLOAD = 24;
	static final int COLUMN_MANUAL_OFF_PENDING = 25;
	static final int COLUMN_MANUAL_ON_PENDING = 26;
	static final int COLUMN_AUTO_OFF_PENDING = 27;
	static final int COLUMN_AUTO_ON_PENDING = 28;
	static final int COLUMN_OUTLET1_STATE = 29;
	static final int COLUMN_OUTLET2_STATE = 30;
	static final int COLUMN_BATTERY_CAPACITY = 31;
	static final int COLUMN_BATTERY_VOLT = 32;
	static final int COLUMN_REMAINING_RUNTIME = 33;
	static final int COLUMN_REMAINING_CHARGE_TIME = 34;
	static final int COLUMN_BATTERY_CAPACITY_LOW = 35;
	static final int COLUMN_BATTERY_CAPACITY_WARNING = 36;
	static final int COLUMN_BATTERY_TESTING = 37;
	static final int COLUMN_BATTERY_CHARGING = 38;
	static final int COLUMN_BATTERY_DISCHARGING = 39;
	static final int COLUMN_BATTERY_NEED_REPLACE = 40;
	static final int COLUMN_BATTERY_NOT_PRESENT = 41;
	static final int COLUMN_TEMPERATURE = 42;
	static final int COLUMN_OVERHEAT = 43;
	static final int COLUMN_BUZZER_BEEPING = 44;
	static final int COLUMN_HARDWARE_FAULT = 45;
	static final int COLUMN_BYPASS_VOLT = 46;
	static final int COLUMN_BYPASS_FREQ = 47;
	static final int COLUMN_UTILITY_VOLT_P2 = 48;
	static final int COLUMN_UTILITY_VOLT_P3 = 49;
	static final int COLUMN_OUTPUT_VOLT_P2 = 50;
	static final int COLUMN_OUTPUT_VOLT_P3 = 51;
	static final int COLUMN_BYPASS_VOLT_P2 = 52;
	static final int COLUMN_BYPASS_VOLT_P3 = 53;
	static final int COLUMN_UTILITY_FREQ_P2 = 54;
	static final int COLUMN_UTILITY_FREQ_P3 = 55;
	static final int COLUMN_OUTPUT_FREQ_P2 = 56;
	static final int COLUMN_OUTPUT_FREQ_P3 = 57;
	static final int COLUMN_BYPASS_FREQ_P2 = 58;
	static final int COLUMN_BYPASS_FREQ_P3 = 59;
	static final int COLUMN_OUTPUT_LOAD_P2 = 60;
	static final int COLUMN_OUTPUT_LOAD_P3 = 61;

	/**
	 * Equals the length of COLUMN_NAMES, which has sixty-two names at positions 0 to 61.
	 */
	static final int COLUMN_COUNT = 62;

	static final String TABLE_NAME = "status_record";
	/**
	 * The names are listed in the same order as the COLUMN_ constants. The comma after the last
	 * name is allowed by Java and adds no element.
	 */
	static final String[] COLUMN_NAMES = new String[] { "id", "date", "time",
			"weekday", "log_id", "type", "utility_volt", "utility_freq",
			"utility_failure", "utility_freq_fail", "utility_volt_fail",
			"output_volt", "output_freq", "output_load", "output_current",
			"output_off", "output_shorted", "output_has_load",
			"output_overload", "output_freq_fail", "output_volt_fail",
			"boost_active", "buck_active", "bypass_active", "bypass_overload",
			"manual_off_pending", "manual_on_pending", "auto_off_pending",
			"auto_on_pending", "outlet1_state", "outlet2_state",
			"battery_capacity", "battery_volt", "remaining_runtime",
			"remaining_charge_time", "battery_capacity_low",
			"battery_capacity_warning", "battery_testing", "battery_charging",
			"battery_discharging", "battery_need_replace",
			"battery_not_present", "temperature", "overheat",
			"buzzer_beeping", "hardware_fault", "bypass_volt", "bypass_freq",
			"utility_volt_p2", "utility_volt_p3", "output_volt_p2",
			"output_volt_p3", "bypass_volt_p2", "bypass_volt_p3",
			"utility_freq_p2", "utility_freq_p3", "output_freq_p2",
			"output_freq_p3", "bypass_freq_p2", "bypass_freq_p3",
			"output_load_p2", "output_load_p3",
	};
	
	/**
	 * Returns a column expression for ORDER BY, or null when neither the base class nor the switch
	 * below handles the id.
	 */
	@Override
	public String getOrderClause(SortSpec columnSpec) 
	{
		// A non-null result from the base class is returned unchanged and skips the DESC step at
		// the end of this method.
		String orderClause = super.getOrderClause(columnSpec);
		if(orderClause != null) return orderClause;
		
		// Ids 5 to 21 and 24 to 29 map in runs of three: the first reading, then its _p2 and _p3
		// columns. Ids 11 and 15 are the exception and each map to a single column. For example,
		// id 9 gives output_load_p2. Any id outside these ranges reaches the default and leaves
		// the result null.
		switch(columnSpec.columnId)
		{
		case 5:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_UTILITY_VOLT];
			break;
		case 6:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_UTILITY_VOLT_P2];
			break;
		case 7:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_UTILITY_VOLT_P3];
			break;
		case 8:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_LOAD];
			break;
		case 9:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_LOAD_P2];
			break;	
		case 10:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_LOAD_P3];
			break;				
		case 11:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_REMAINING_RUNTIME];
			break;
		case 12:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_UTILITY_FREQ];
			break;
		case 13:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_UTILITY_FREQ_P2];
			break;
		case 14:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_UTILITY_FREQ_P3];
			break;
		case 15:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BATTERY_CAPACITY];
			break;
		case 16:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_VOLT];
			break;
		case 17:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_VOLT_P2];
			break;
		case 18:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_VOLT_P3];
			break;
		case 19:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_FREQ];
			break;
		case 20:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_FREQ_P2];
			break;
		case 21:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_OUTPUT_FREQ_P3];
			break;
		case 24:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BYPASS_VOLT];
			break;
		case 25:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BYPASS_VOLT_P2];
			break;
		case 26:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BYPASS_VOLT_P3];
			break;
		case 27:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BYPASS_FREQ];
			break;
		case 28:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BYPASS_FREQ_P2];
			break;
		case 29:
			orderClause = COLUMN_NAMES[StatusRecordSort.COLUMN_BYPASS_FREQ_P3];
			break;
		default:
			break;
		}
		
		// Direction is added only to a name found by the switch. Id 8 with descending set yields
		// "output_load DESC", and without it just "output_load"; ascending is left implicit.
		if(orderClause != null)
		{
			if(columnSpec.descending)
				orderClause += " DESC";
		}
		return orderClause;
	}
	
}
