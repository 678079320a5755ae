/*
 * Turns a sort specification into the ORDER BY text for the status record table. Each column's
 * position is an index constant, and the names array maps those indexes to column names.
 * getOrderClause first lets the parent class resolve the sort, and only when that fails does it
 * map the numeric sort id through its own switch. The result is one column name, with " DESC"
 * appended when the sort is descending, or null when neither the parent nor the switch knows the
 * id.
 */
package com.alroza.ppbe.core.logging;

/**
 * Translates sort specifications into column names of the status record table
 *
 */

@SuppressWarnings("javadoc")
public class StatusRecordOrder extends SortedLogQuery {
	/**
	 * Each index is written as the previous index plus one, so the constants run from 0 to 61 in
	 * the same order as columnNames. Inserting a column means shifting every later constant and
	 * the name array together, or lookups will return the wrong name.
	 */
	static final int idColumn = 0;
	static final int dateColumn = 0 + 1;
	static final int timeColumn = 1 + 1;
	static final int weekdayColumn = 2 + 1;
	static final int logIdColumn = 3 + 1;
	static final int typeColumn = 4 + 1;
	static final int utilityVoltColumn = 5 + 1;
	static final int utilityFreqColumn = 6 + 1;
	static final int utilityFailureColumn = 7 + 1;
	static final int utilityFreqFailColumn = 8 + 1;
	static final int utilityVoltFailColumn = 9 + 1;
	static final int outputVoltColumn = 10 + 1;
	static final int outputFreqColumn = 11 + 1;
	static final int outputLoadColumn = 12 + 1;
	static final int outputCurrentColumn = 13 + 1;
	static final int outputOffColumn = 14 + 1;
	static final int outputShortedColumn = 15 + 1;
	static final int outputHasLoadColumn = 16 + 1;
	static final int outputOverloadColumn = 17 + 1;
	static final int outputFreqFailColumn = 18 + 1;
	static final int outputVoltFailColumn = 19 + 1;
	static final int boostActiveColumn = 20 + 1;
	static final int buckActiveColumn = 21 + 1;
	static final int bypassActiveColumn = 22 + 1;
	static final int bypassOverloadColumn = 23 + 1;
	static final int manualOffPendingColumn = 24 + 1;
	static final int manualOnPendingColumn = 25 + 1;
	static final int autoOffPendingColumn = 26 + 1;
	static final int autoOnPendingColumn = 27 + 1;
	static final int outlet1StateColumn = 28 + 1;
	static final int outlet2StateColumn = 29 + 1;
	static final int batteryCapacityColumn = 30 + 1;
	static final int batteryVoltColumn = 31 + 1;
	static final int remainingRuntimeColumn = 32 + 1;
	static final int remainingChargeTimeColumn = 33 + 1;
	static final int batteryCapacityLowColumn = 34 + 1;
	static final int batteryCapacityWarningColumn = 35 + 1;
	static final int batteryTestingColumn = 36 + 1;
	static final int batteryChargingColumn = 37 + 1;
	static final int batteryDischargingColumn = 38 + 1;
	static final int batteryNeedReplaceColumn = 39 + 1;
	static final int batteryNotPresentColumn = 40 + 1;
	static final int temperatureColumn = 41 + 1;
	static final int overheatColumn = 42 + 1;
	static final int buzzerBeepingColumn = 43 + 1;
	static final int hardwareFaultColumn = 44 + 1;
	static final int bypassVoltColumn = 45 + 1;
	static final int bypassFreqColumn = 46 + 1;
	static final int utilityVoltP2Column = 47 + 1;
	static final int utilityVoltP3Column = 48 + 1;
	static final int outputVoltP2Column = 49 + 1;
	static final int outputVoltP3Column = 50 + 1;
	static final int bypassVoltP2Column = 51 + 1;
	static final int bypassVoltP3Column = 52 + 1;
	static final int utilityFreqP2Column = 53 + 1;
	static final int utilityFreqP3Column = 54 + 1;
	static final int outputFreqP2Column = 55 + 1;
	static final int outputFreqP3Column = 56 + 1;
	static final int bypassFreqP2Column = 57 + 1;
	static final int bypassFreqP3Column = 58 + 1;
	static final int outputLoadP2Column = 59 + 1;
	static final int outputLoadP3Column = 60 + 1;
	/**
	 * Equals 62, the number of entries in columnNames, which is one past the last valid index.
	 */
	static final int maxColumnIndex = outputLoadP3Column + 1;
	/**
	 * Only the table name; getOrderClause returns bare column names without it.
	 */
	static final String statusRecordTable = "status_record";
	// Column names of the status record table, indexed by the column constants above
	static final String[] columnNames = {
		"id", "date", "time", "weekday", "log_id", "type",
		"utility_volt", "utility_freq", "utility_failure", "utility_freq_fail", "utility_volt_fail",
		"output_volt", "output_freq", "output_load",
		"output_current", "output_off", "output_shorted", "output_has_load",
		"output_overload", "output_freq_fail", "output_volt_fail",
		"boost_active", "buck_active",
		"bypass_active", "bypass_overload", "manual_off_pending", "manual_on_pending",
		"auto_off_pending", "auto_on_pending", "outlet1_state", "outlet2_state", "battery_capacity",
		"battery_volt", "remaining_runtime", "remaining_charge_time",
		"battery_capacity_low", "battery_capacity_warning", "battery_testing",
		"battery_charging", "battery_discharging",
		"battery_need_replace", "battery_not_present", "temperature",
		"overheat", "buzzer_beeping", "hardware_fault",
		"bypass_volt", "bypass_freq", 
		"utility_volt_p2", "utility_volt_p3", 
		"output_volt_p2", "output_volt_p3",
		"bypass_volt_p2", "bypass_volt_p3",
		"utility_freq_p2", "utility_freq_p3",
		"output_freq_p2", "output_freq_p3",
		"bypass_freq_p2", "bypass_freq_p3",
		"output_load_p2", "output_load_p3"
		};
	/**
	 * Example: with columnId 9 and descending set, if the parent returns null, this picks
	 * columnNames[60], "output_load_p2", and returns "output_load_p2 DESC".
	 */
	@Override
	public String getOrderClause(SortSpec sort) {
		// The parent's answer takes priority, so any id it resolves never reaches the switch
		// below.
		String order = super.getOrderClause(sort);
		// Aliases to help translate our numeric sort column to an order by string for the dimension type
		if (order != null) {
			// Returned as the parent built it; this method appends no " DESC" on this path.
			return order;
		}
		// The sort column ids are not the table column indexes
		switch (sort.columnId) {
		// Voltage, frequency and load ids come in runs of three: the base column, then phase 2,
		// then phase 3, such as 5, 6 and 7 for utility voltage.
		case 5:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.utilityVoltColumn];
			break;
		case 6:
			// Translate the phase 2 column ID to the phase 2 column name
			order = StatusRecordOrder.columnNames[StatusRecordOrder.utilityVoltP2Column];
			break;
		case 7:
			// Translate the phase 3 column ID to the 3 column name
			order = StatusRecordOrder.columnNames[StatusRecordOrder.utilityVoltP3Column];
			break;
		case 12:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.utilityFreqColumn];
			break;
		case 13:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.utilityFreqP2Column];
			break;
		case 14:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.utilityFreqP3Column];
			break;
		// Load ids 8 to 10 sit below the frequency ids 12 to 14 even though their cases are listed
		// after them, so the case order here does not follow the id numbering.
		case 8:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputLoadColumn];
			break;
		case 9:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputLoadP2Column];
			break;
		case 10:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputLoadP3Column];
			break;
		// Ids 11 and 15 stand alone, mapping to the remaining runtime and battery capacity columns
		// with no phase variants.
		case 11:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.remainingRuntimeColumn];
			break;
		case 16:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputVoltColumn];
			break;
		case 17:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputVoltP2Column];
			break;
		case 18:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputVoltP3Column];
			break;
		case 19:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputFreqColumn];
			break;
		case 20:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputFreqP2Column];
			break;
		case 21:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.outputFreqP3Column];
			break;
		case 15:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.batteryCapacityColumn];
			break;
		case 24:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.bypassVoltColumn];
			break;
		case 25:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.bypassVoltP2Column];
			break;
		case 26:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.bypassVoltP3Column];
			break;
		case 27:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.bypassFreqColumn];
			break;
		case 28:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.bypassFreqP2Column];
			break;
		case 29:
			order = StatusRecordOrder.columnNames[StatusRecordOrder.bypassFreqP3Column];
			break;
		} // switch
		// An id with no case, such as 22 or 23, leaves order null, so nothing is appended and null
		// is returned to the caller.
		if (order != null && sort.descending) {
			order += " DESC";
		}
		return order;
	}
}
