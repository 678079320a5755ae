/*
 * Keeps the same one-active-column sort state as LoggingSort, widened to eight recording columns:
 * time, utility voltage and frequency, output voltage, load, capacity, runtime and output
 * frequency. It starts with time descending and every other column unsorted, and each field stores
 * whatever state was last set for it. setDescendingColumn moves the single active sort and
 * notifies the optional listener.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

public class RecordingSort implements Serializable {
	private static final long serialVersionUID = -3660508253150038466L;
	public static final int NO_ORDER = 0;
	public static final int DESCENDING = -1;
	public static final int ASCENDING = 1;
	int timeDescending = DESCENDING;
	int utilityVoltDescending = NO_ORDER;
	int utilityFreqDescending = NO_ORDER;
	int outputVoltDescending = NO_ORDER;
	int loadDescending = NO_ORDER;
	int capacityDescending = NO_ORDER;
	int runtimeDescending = NO_ORDER;
	int outputFreqDescending = NO_ORDER;
	public static final int COLUMN_TIME = 0;
	public static final int COLUMN_UTIL_VOLT = 1;
	public static final int COLUMN_UTIL_FREQ = 2;
	public static final int COLUMN_OUTPUT_VOLT = 3;
	public static final int COLUMN_LOAD = 4;
	public static final int COLUMN_CAPACITY = 5;
	public static final int COLUMN_RUNTIME = 6;
	public static final int COLUMN_OUTPUT_FREQ = 7;
	SortListener aware;

	public RecordingSort(SortListener aware) {
		super();
		this.aware = aware;
	}

	/**
	 * Unlike LoggingSort, the default branch routes to the time column, so COLUMN_TIME and any
	 * unlisted number such as 42 both sort by time; the listener still receives the column exactly
	 * as passed, 42 in that case.
	 */
	public void setDescendingColumn(int column, int state) {
		clearDesceningState();
		switch (column) {
		case COLUMN_UTIL_VOLT:
			utilityVoltDescending = state;
			break;
		case COLUMN_UTIL_FREQ:
			utilityFreqDescending = state;
			break;
		case COLUMN_OUTPUT_VOLT:
			outputVoltDescending = state;
			break;
		case COLUMN_LOAD:
			loadDescending = state;
			break;
		case COLUMN_CAPACITY:
			capacityDescending = state;
			break;
		case COLUMN_RUNTIME:
			runtimeDescending = state;
			break;
		case COLUMN_OUTPUT_FREQ:
			outputFreqDescending = state;
			break;
		default:
			timeDescending = state;
			break;
		}
		if (aware != null) {
			aware.onSortChanged(column, state);
		}
	}

	/**
	 * Called before every change, so setting one column also drops the sort on all seven others.
	 */
	void clearDesceningState() {
		timeDescending = NO_ORDER;
		utilityVoltDescending = NO_ORDER;
		utilityFreqDescending = NO_ORDER;
		outputVoltDescending = NO_ORDER;
		loadDescending = NO_ORDER;
		capacityDescending = NO_ORDER;
		runtimeDescending = NO_ORDER;
		outputFreqDescending = NO_ORDER;
	}

	public int getTimeDescending() {
		return timeDescending;
	}

	public int getUtilityVoltDescending() {
		return utilityVoltDescending;
	}

	public int getUtilityFreqDescending() {
		return utilityFreqDescending;
	}

	public int getOutputVoltDescending() {
		return outputVoltDescending;
	}

	public int getLoadDescending() {
		return loadDescending;
	}

	public int getCapacityDescending() {
		return capacityDescending;
	}

	public int getRuntimeDescending() {
		return runtimeDescending;
	}

	public int getOutputFreqDescending() {
		return outputFreqDescending;
	}

	/**
	 * True only when all eight fields are NO_ORDER; after setDescendingColumn this happens only
	 * when the state passed was NO_ORDER, as in setDescendingColumn(COLUMN_LOAD, NO_ORDER).
	 */
	public boolean isNoOrder() {
		boolean r;
		r = (timeDescending == NO_ORDER) && (utilityVoltDescending == NO_ORDER)
				&& (utilityFreqDescending == NO_ORDER)
				&& (outputVoltDescending == NO_ORDER)
				&& (loadDescending == NO_ORDER)
				&& (capacityDescending == NO_ORDER)
				&& (runtimeDescending == NO_ORDER)
				&& (outputFreqDescending == NO_ORDER);
		return r;
	}
}
