/*
 * Holds the sort direction of each recording column, one int field per column, starting with time
 * DESCENDING and every other column NO_ORDER. setDescendingColumn clears every field first and
 * then sets the field mapped from the column index, so at most one column holds a direction at a
 * time. It then forwards the same index and state to the optional listener. The getters expose
 * each field, and isNoOrder reports whether every field is NO_ORDER.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

public class RecordingSort implements Serializable {

	private static final long serialVersionUID = -3660508253150038466L;

	/**
	 * The states are plain ints; setDescendingColumn stores whatever value it receives without
	 * checking it against these three.
	 */
	public static final int NO_ORDER = 0;

	public static final int DESCENDING = -1;

	public static final int ASCENDING = 1;

	/**
	 * Only the time column starts with a direction, so a new instance reports isNoOrder as false.
	 */
	int timeDescending = DESCENDING;

	/**
	 * Each remaining field starts as NO_ORDER and changes only through setDescendingColumn or
	 * clearDesceningState.
	 */
	int utilityVoltDescending = NO_ORDER;

	int utilityVoltP2Descending = NO_ORDER;

	int utilityVoltP3Descending = NO_ORDER;

	int bypassVoltDescending = NO_ORDER;

	int bypassVoltP2Descending = NO_ORDER;

	int bypassVoltP3Descending = NO_ORDER;

	int outputVoltDescending = NO_ORDER;

	int outputVoltP2Descending = NO_ORDER;

	int outputVoltP3Descending = NO_ORDER;

	int utilityFreqDescending = NO_ORDER;

	int utilityFreqP2Descending = NO_ORDER;

	int utilityFreqP3Descending = NO_ORDER;

	int bypassFreqDescending = NO_ORDER;

	int bypassFreqP2Descending = NO_ORDER;

	int bypassFreqP3Descending = NO_ORDER;

	int outputFreqDescending = NO_ORDER;

	int outputFreqP2Descending = NO_ORDER;

	int outputFreqP3Descending = NO_ORDER;

	int loadDescending = NO_ORDER;

	int loadP2Descending = NO_ORDER;

	int loadP3Descending = NO_ORDER;

	int capacityDescending = NO_ORDER;

	int runtimeDescending = NO_ORDER;

	/**
	 * These are the column indexes that setDescendingColumn accepts. They run from 0 to 3 and then
	 * jump to 7 through 26.
	 */
	public static final int COLUMN_TIME = 0;

	public static final int COLUMN_UTIL_VOLT = 1;

	public static final int COLUMN_UTIL_VOLT_P2 = 2;

	public static final int COLUMN_UTIL_VOLT_P3 = 3;

	/**
	 * Indexes 4 to 6 have no constant, so passing one of them reaches the default case and sets
	 * the time state.
	 */
	public static final int COLUMN_BYPASS_VOLT = 7;

	public static final int COLUMN_BYPASS_VOLT_P2 = 8;

	public static final int COLUMN_BYPASS_VOLT_P3 = 9;

	public static final int COLUMN_OUTPUT_VOLT = 10;

	public static final int COLUMN_OUTPUT_VOLT_P2 = 11;

	public static final int COLUMN_OUTPUT_VOLT_P3 = 12;

	public static final int COLUMN_UTIL_FREQ = 13;

	public static final int COLUMN_UTIL_FREQ_P2 = 14;

	public static final int COLUMN_UTIL_FREQ_P3 = 15;

	public static final int COLUMN_BYPASS_FREQ = 16;

	public static final int COLUMN_BYPASS_FREQ_P2 = 17;

	public static final int COLUMN_BYPASS_FREQ_P3 = 18;

	public static final int COLUMN_OUTPUT_FREQ = 19;

	public static final int COLUMN_OUTPUT_FREQ_P2 = 20;

	public static final int COLUMN_OUTPUT_FREQ_P3 = 21;

	public static final int COLUMN_LOAD = 22;

	public static final int COLUMN_LOAD_P2 = 23;

	public static final int COLUMN_LOAD_P3 = 24;

	public static final int COLUMN_CAPACITY = 25;

	public static final int COLUMN_RUNTIME = 26;

	/**
	 * Optional; when it is null, changes are stored without any notification.
	 */
	SortListener aware;

	public RecordingSort(SortListener aware) {
		this.aware = aware;
	}

	/**
	 * Clearing first makes each call replace the previous choice. For example, after (COLUMN_LOAD,
	 * DESCENDING), a call with (COLUMN_RUNTIME, ASCENDING) leaves load at NO_ORDER and runtime at
	 * ASCENDING.
	 */
	public void setDescendingColumn(final int columnIdx, final int decendingState) {
		this.clearDesceningState();
		switch (columnIdx) {
		// Each case writes exactly one field and breaks, so every other field keeps the NO_ORDER
		// just set by the clear.
		case COLUMN_TIME:
			this.timeDescending = decendingState;
			break;
		case COLUMN_UTIL_VOLT:
			this.utilityVoltDescending = decendingState;
			break;
		case COLUMN_UTIL_VOLT_P2:
			this.utilityVoltP2Descending = decendingState;
			break;
		case COLUMN_UTIL_VOLT_P3:
			this.utilityVoltP3Descending = decendingState;
			break;
		case COLUMN_BYPASS_VOLT:
			this.bypassVoltDescending = decendingState;
			break;
		case COLUMN_BYPASS_VOLT_P2:
			this.bypassVoltP2Descending = decendingState;
			break;
		case COLUMN_BYPASS_VOLT_P3:
			this.bypassVoltP3Descending = decendingState;
			break;
		case COLUMN_OUTPUT_VOLT:
			this.outputVoltDescending = decendingState;
			break;
		case COLUMN_OUTPUT_VOLT_P2:
			this.outputVoltP2Descending = decendingState;
			break;
		case COLUMN_OUTPUT_VOLT_P3:
			this.outputVoltP3Descending = decendingState;
			break;
		case COLUMN_UTIL_FREQ:
			this.utilityFreqDescending = decendingState;
			break;
		case COLUMN_UTIL_FREQ_P2:
			this.utilityFreqP2Descending = decendingState;
			break;
		case COLUMN_UTIL_FREQ_P3:
			this.utilityFreqP3Descending = decendingState;
			break;
		case COLUMN_BYPASS_FREQ:
			this.bypassFreqDescending = decendingState;
			break;
		case COLUMN_BYPASS_FREQ_P2:
			this.bypassFreqP2Descending = decendingState;
			break;
		case COLUMN_BYPASS_FREQ_P3:
			this.bypassFreqP3Descending = decendingState;
			break;
		case COLUMN_OUTPUT_FREQ:
			this.outputFreqDescending = decendingState;
			break;
		case COLUMN_OUTPUT_FREQ_P2:
			this.outputFreqP2Descending = decendingState;
			break;
		case COLUMN_OUTPUT_FREQ_P3:
			this.outputFreqP3Descending = decendingState;
			break;
		case COLUMN_LOAD:
			this.loadDescending = decendingState;
			break;
		case COLUMN_LOAD_P2:
			this.loadP2Descending = decendingState;
			break;
		case COLUMN_LOAD_P3:
			this.loadP3Descending = decendingState;
			break;
		case COLUMN_CAPACITY:
			this.capacityDescending = decendingState;
			break;
		case COLUMN_RUNTIME:
			this.runtimeDescending = decendingState;
			break;
		// Any index without its own case, such as 5 or 99, sets the time state; the listener still
		// receives the original index.
		default:
			this.timeDescending = decendingState;
			break;
		}
		// The listener is notified after the fields change, so getters called from it already
		// return the new state.
		if (this.aware != null) {
			this.aware.setDescendingColumn(columnIdx, decendingState);
		}
	}

	/**
	 * Resets every column field to NO_ORDER. A new column field must be added here, in the switch
	 * and in isNoOrder; otherwise an old direction survives a change of column.
	 */
	void clearDesceningState() {
		this.timeDescending = NO_ORDER;
		this.utilityVoltDescending = NO_ORDER;
		this.utilityVoltP2Descending = NO_ORDER;
		this.utilityVoltP3Descending = NO_ORDER;
		this.utilityFreqDescending = NO_ORDER;
		this.utilityFreqP2Descending = NO_ORDER;
		this.utilityFreqP3Descending = NO_ORDER;
		this.outputVoltDescending = NO_ORDER;
		this.outputVoltP2Descending = NO_ORDER;
		this.outputVoltP3Descending = NO_ORDER;
		this.loadDescending = NO_ORDER;
		this.loadP2Descending = NO_ORDER;
		this.loadP3Descending = NO_ORDER;
		this.capacityDescending = NO_ORDER;
		this.runtimeDescending = NO_ORDER;

		this.outputFreqDescending = NO_ORDER;
		this.outputFreqP2Descending = NO_ORDER;
		this.outputFreqP3Descending = NO_ORDER;

		this.bypassVoltDescending = NO_ORDER;
		this.bypassVoltP2Descending = NO_ORDER;
		this.bypassVoltP3Descending = NO_ORDER;

		this.bypassFreqDescending = NO_ORDER;
		this.bypassFreqP2Descending = NO_ORDER;
		this.bypassFreqP3Descending = NO_ORDER;
	}

	/**
	 * Returns the raw stored int, so any state value passed to setDescendingColumn comes back
	 * unchanged.
	 */
	public int getTimeDescending() {
		return this.timeDescending;
	}

	public int getUtilityVoltDescending() {
		return this.utilityVoltDescending;
	}

	public int getUtilityVoltP2Descending() {
		return this.utilityVoltP2Descending;
	}

	public int getUtilityVoltP3Descending() {
		return this.utilityVoltP3Descending;
	}

	public int getUtilityFreqDescending() {
		return this.utilityFreqDescending;
	}

	public int getUtilityFreqP2Descending() {
		return this.utilityFreqP2Descending;
	}

	public int getUtilityFreqP3Descending() {
		return this.utilityFreqP3Descending;
	}

	public int getOutputVoltDescending() {
		return this.outputVoltDescending;
	}

	public int getOutputVoltP2Descending() {
		return this.outputVoltP2Descending;
	}

	public int getOutputVoltP3Descending() {
		return this.outputVoltP3Descending;
	}

	public int getLoadDescending() {
		return this.loadDescending;
	}

	public int getLoadP2Descending() {
		return this.loadP2Descending;
	}

	public int getLoadP3Descending() {
		return this.loadP3Descending;
	}

	public int getCapacityDescending() {
		return this.capacityDescending;
	}

	public int getRuntimeDescending() {
		return this.runtimeDescending;
	}

	public int getOutputFreqDescending() {
		return this.outputFreqDescending;
	}

	public int getOutputFreqP2Descending() {
		return this.outputFreqP2Descending;
	}

	public int getOutputFreqP3Descending() {
		return this.outputFreqP3Descending;
	}

	public int getBypassVoltDescending() {
		return this.bypassVoltDescending;
	}

	public int getBypassVoltP2Descending() {
		return this.bypassVoltP2Descending;
	}

	public int getBypassVoltP3Descending() {
		return this.bypassVoltP3Descending;
	}

	public int getBypassFreqDescending() {
		return this.bypassFreqDescending;
	}

	public int getBypassFreqP2Descending() {
		return this.bypassFreqP2Descending;
	}

	public int getBypassFreqP3Descending() {
		return this.bypassFreqP3Descending;
	}

	/**
	 * True only when no field holds a direction, for example after setDescendingColumn was given
	 * NO_ORDER.
	 */
	public boolean isNoOrder() {
		return this.timeDescending == NO_ORDER && this.utilityVoltDescending == NO_ORDER
				&& this.utilityVoltP2Descending == NO_ORDER && this.utilityVoltP3Descending == NO_ORDER
				&& this.utilityFreqDescending == NO_ORDER && this.utilityFreqP2Descending == NO_ORDER
				&& this.utilityFreqP3Descending == NO_ORDER && this.outputVoltDescending == NO_ORDER
				&& this.outputVoltP2Descending == NO_ORDER && this.outputVoltP3Descending == NO_ORDER
				&& this.loadDescending == NO_ORDER && this.loadP2Descending == NO_ORDER
				&& this.loadP3Descending == NO_ORDER && this.capacityDescending == NO_ORDER
				&& this.runtimeDescending == NO_ORDER && this.outputFreqDescending == NO_ORDER
				&& this.outputFreqP2Descending == NO_ORDER && this.outputFreqP3Descending == NO_ORDER
				&& this.bypassVoltDescending == NO_ORDER && this.bypassVoltP2Descending == NO_ORDER
				&& this.bypassVoltP3Descending == NO_ORDER && this.bypassFreqDescending == NO_ORDER
				&& this.bypassFreqP2Descending == NO_ORDER && this.bypassFreqP3Descending == NO_ORDER;
	}

}
