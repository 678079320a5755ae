/*
 * Turns a requested sort column into an SQL ORDER BY fragment for status records, adding the
 * measurement columns on top of what LogSorter resolves. toOrderByClause first asks the base
 * class; only when that yields null does it look the sort id up in its own switch, pick a name out
 * of COLUMN_NAMES by a fixed index, and append " DESC" for descending sorts. The integer ids and
 * the array positions are two separate numberings, so the switch is the only link between them and
 * must be kept in step with both.
 */
package com.alroza.ppbe.core.logging;

public class StatusRecordColumns extends LogSorter {

    /**
     * Each id is the previous one plus one, so the chain yields the contiguous values 0 through
     * 62; inserting or removing a constant shifts every later id, while the switch cases follow
     * along because they refer to the names.
     */
    final static int COLUMN_0 = 0;
    final static int COLUMN_1 = COLUMN_0 + 1;
    final static int COLUMN_2 = COLUMN_1 + 1;
    final static int COLUMN_3 = COLUMN_2 + 1;
    final static int COLUMN_4 = COLUMN_3 + 1;
    /**
     * Evaluates to 5; the per-phase variants of each measurement sit next to each other, so
     * UTILITY_VOLT_P2_COLUMN is 6 and UTILITY_VOLT_P3_COLUMN is 7.
     */
    final static int UTILITY_VOLT_COLUMN = COLUMN_4 + 1;
    final static int UTILITY_VOLT_P2_COLUMN = UTILITY_VOLT_COLUMN + 1;
    final static int UTILITY_VOLT_P3_COLUMN = UTILITY_VOLT_P2_COLUMN + 1;
    final static int OUTPUT_LOAD_COLUMN = UTILITY_VOLT_P3_COLUMN + 1;
    final static int OUTPUT_LOAD_P2_COLUMN = OUTPUT_LOAD_COLUMN + 1;
    final static int OUTPUT_LOAD_P3_COLUMN = OUTPUT_LOAD_P2_COLUMN + 1;
    final static int REMAINING_RUNTIME_COLUMN = OUTPUT_LOAD_P3_COLUMN + 1;
    final static int UTILITY_FREQ_COLUMN = REMAINING_RUNTIME_COLUMN + 1;
    final static int UTILITY_FREQ_P2_COLUMN = UTILITY_FREQ_COLUMN + 1;
    final static int UTILITY_FREQ_P3_COLUMN = UTILITY_FREQ_P2_COLUMN + 1;
    final static int BATTERY_CAPACITY_COLUMN = UTILITY_FREQ_P3_COLUMN + 1;
    final static int OUTPUT_VOLT_COLUMN = BATTERY_CAPACITY_COLUMN + 1;
    final static int OUTPUT_VOLT_P2_COLUMN = OUTPUT_VOLT_COLUMN + 1;
    final static int OUTPUT_VOLT_P3_COLUMN = OUTPUT_VOLT_P2_COLUMN + 1;
    final static int OUTPUT_FREQ_COLUMN = OUTPUT_VOLT_P3_COLUMN + 1;
    final static int OUTPUT_FREQ_P2_COLUMN = OUTPUT_FREQ_COLUMN + 1;
    final static int OUTPUT_FREQ_P3_COLUMN = OUTPUT_FREQ_P2_COLUMN + 1;
    /**
     * Because the chain is contiguous, each COLUMN_n constant's value equals its suffix, so
     * COLUMN_22 is 22.
     */
    final static int COLUMN_22 = OUTPUT_FREQ_P3_COLUMN + 1;
    final static int COLUMN_23 = COLUMN_22 + 1;
    /**
     * BYPASS_VOLT_COLUMN is 24 and BYPASS_FREQ_COLUMN is 27, the last named ids; COLUMN_30 through
     * COLUMN_62 have no case in this class's switch, so they resolve only if LogSorter handles
     * them.
     */
    final static int BYPASS_VOLT_COLUMN = COLUMN_23 + 1;
    final static int BYPASS_VOLT_P2_COLUMN = BYPASS_VOLT_COLUMN + 1;
    final static int BYPASS_VOLT_P3_COLUMN = BYPASS_VOLT_P2_COLUMN + 1;
    final static int BYPASS_FREQ_COLUMN = BYPASS_VOLT_P3_COLUMN + 1;
    final static int BYPASS_FREQ_P2_COLUMN = BYPASS_FREQ_COLUMN + 1;
    final static int BYPASS_FREQ_P3_COLUMN = BYPASS_FREQ_P2_COLUMN + 1;
    final static int COLUMN_30 = BYPASS_FREQ_P3_COLUMN + 1;
    final static int COLUMN_31 = COLUMN_30 + 1;
    final static int COLUMN_32 = COLUMN_31 + 1;
    final static int COLUMN_33 = COLUMN_32 + 1;
    final static int COLUMN_34 = COLUMN_33 + 1;
    final static int COLUMN_35 = COLUMN_34 + 1;
    final static int COLUMN_36 = COLUMN_35 + 1;
    final static int COLUMN_37 = COLUMN_36 + 1;
    final static int COLUMN_38 = COLUMN_37 + 1;
    final static int COLUMN_39 = COLUMN_38 + 1;
    final static int COLUMN_40 = COLUMN_39 + 1;
    final static int COLUMN_41 = COLUMN_40 + 1;
    final static int COLUMN_42 = COLUMN_41 + 1;
    final static int COLUMN_43 = COLUMN_42 + 1;
    final static int COLUMN_44 = COLUMN_43 + 1;
    final static int COLUMN_45 = COLUMN_44 + 1;
    final static int COLUMN_46 = COLUMN_45 + 1;
    final static int COLUMN_47 = COLUMN_46 + 1;
    final static int COLUMN_48 = COLUMN_47 + 1;
    final static int COLUMN_49 = COLUMN_48 + 1;
    final static int COLUMN_50 = COLUMN_49 + 1;
    final static int COLUMN_51 = COLUMN_50 + 1;
    final static int COLUMN_52 = COLUMN_51 + 1;
    final static int COLUMN_53 = COLUMN_52 + 1;
    final static int COLUMN_54 = COLUMN_53 + 1;
    final static int COLUMN_55 = COLUMN_54 + 1;
    final static int COLUMN_56 = COLUMN_55 + 1;
    final static int COLUMN_57 = COLUMN_56 + 1;
    final static int COLUMN_58 = COLUMN_57 + 1;
    final static int COLUMN_59 = COLUMN_58 + 1;
    final static int COLUMN_60 = COLUMN_59 + 1;
    final static int COLUMN_61 = COLUMN_60 + 1;
    final static int COLUMN_62 = COLUMN_61 + 1;

    final static String TABLE_NAME = "status_record";
    /**
     * Holds 62 names at indices 0 to 61, in a different order from the ids above: index 5 is
     * "type" even though UTILITY_VOLT_COLUMN is 5, and the utility voltage name is at index 6. The
     * switch uses hard-coded indexes, so reordering or inserting entries here silently changes
     * which column a sort uses.
     */
    final static String[] COLUMN_NAMES = {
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
            "hardware_fault",
            "bypass_volt",
            "bypass_freq",
            "utility_volt_p2",
            "utility_volt_p3",
            "output_volt_p2",
            "output_volt_p3",
            "bypass_volt_p2",
            "bypass_volt_p3",
            "utility_freq_p2",
            "utility_freq_p3",
            "output_freq_p2",
            "output_freq_p3",
            "bypass_freq_p2",
            "bypass_freq_p3",
            "output_load_p2",
            "output_load_p3"
    };

    @Override
    public String toOrderByClause(SortColumn column) {
        String columnName;

        // The base sorter is consulted first, and a non-null answer is returned unchanged, so this
        // class never adds DESC to it and cannot override an id the base class already handles.
        columnName = super.toOrderByClause(column);
        if (columnName != null)
            return columnName;

        // Map the sort column id to its database column name (indices into COLUMN_NAMES).
        switch (column.column) {
            case UTILITY_VOLT_COLUMN:
                columnName = COLUMN_NAMES[6];
                break;
            // Example: UTILITY_VOLT_P2_COLUMN (6) maps not to index 6 but to index 48,
            // "utility_volt_p2"; each case pairs an id with the array slot that holds the same
            // measurement.
            case UTILITY_VOLT_P2_COLUMN:
                columnName = COLUMN_NAMES[48];
                break;
            case UTILITY_VOLT_P3_COLUMN:
                columnName = COLUMN_NAMES[49];
                break;
            case OUTPUT_LOAD_COLUMN:
                columnName = COLUMN_NAMES[13];
                break;
            case OUTPUT_LOAD_P2_COLUMN:
                columnName = COLUMN_NAMES[60];
                break;
            case OUTPUT_LOAD_P3_COLUMN:
                columnName = COLUMN_NAMES[61];
                break;
            case REMAINING_RUNTIME_COLUMN:
                columnName = COLUMN_NAMES[33];
                break;
            case UTILITY_FREQ_COLUMN:
                columnName = COLUMN_NAMES[7];
                break;
            case UTILITY_FREQ_P2_COLUMN:
                columnName = COLUMN_NAMES[54];
                break;
            case UTILITY_FREQ_P3_COLUMN:
                columnName = COLUMN_NAMES[55];
                break;
            case BATTERY_CAPACITY_COLUMN:
                columnName = COLUMN_NAMES[31];
                break;
            case OUTPUT_VOLT_COLUMN:
                columnName = COLUMN_NAMES[11];
                break;
            case OUTPUT_VOLT_P2_COLUMN:
                columnName = COLUMN_NAMES[50];
                break;
            case OUTPUT_VOLT_P3_COLUMN:
                columnName = COLUMN_NAMES[51];
                break;
            case OUTPUT_FREQ_COLUMN:
                columnName = COLUMN_NAMES[12];
                break;
            case OUTPUT_FREQ_P2_COLUMN:
                columnName = COLUMN_NAMES[56];
                break;
            case OUTPUT_FREQ_P3_COLUMN:
                columnName = COLUMN_NAMES[57];
                break;
            case BYPASS_VOLT_COLUMN:
                columnName = COLUMN_NAMES[46];
                break;
            case BYPASS_VOLT_P2_COLUMN:
                columnName = COLUMN_NAMES[52];
                break;
            case BYPASS_VOLT_P3_COLUMN:
                columnName = COLUMN_NAMES[53];
                break;
            case BYPASS_FREQ_COLUMN:
                columnName = COLUMN_NAMES[47];
                break;
            case BYPASS_FREQ_P2_COLUMN:
                columnName = COLUMN_NAMES[58];
                break;
            case BYPASS_FREQ_P3_COLUMN:
                columnName = COLUMN_NAMES[59];
                break;
            // An id without a case leaves columnName at the null the base sorter returned.
            default:
                break;
        }
        // The null check keeps an unknown id from becoming "null DESC"; ascending sorts get the
        // bare name and rely on SQL's default ascending order. Example: BYPASS_FREQ_P2_COLUMN (28)
        // with descending set maps to index 58 and returns "bypass_freq_p2 DESC".
        if (columnName != null && column.descending)
            columnName = columnName + " DESC";

        // A null result means neither the base sorter nor this switch knows the id, so callers
        // need to handle null.
        return columnName;
    }
}
