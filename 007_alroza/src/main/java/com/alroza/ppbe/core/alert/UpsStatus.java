/*
 * Holds a UPS snapshot of utility loss, overload, self-test and calibration results. It is filled
 * only by fetchStatus, because the setters are private; fetchStatus reads string values from an
 * UpsSnmpQuery map and converts them.
 */
package com.alroza.ppbe.core.alert;

import java.util.Map;

/**
 * This class defines UPS status
 */
public class UpsStatus {
	/**
	 * Result codes for test and calibration; RESULT_NONE is the default when the map holds no
	 * value.
	 */
	public static final int RESULT_NONE = 0;
	public static final int RESULT_PASSED = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_WARNING = 3;

	public static final int STATE_NONE = 0;
	public static final int STATE_NORMAL = 1;
	public static final int STATE_WARNING = 2;
	public static final int STATE_CRITICAL = 3;
	public static final int STATE_ABORTED = 4;

	/**
	 * the utility lost flag
	 */
	private boolean utilityLost = false;
	
	/**
	 * the overload flag
	 */
	private boolean overload;
	/**
	 * A result code for last calibration
	 */
	private int calibrationResult = RESULT_NONE;

	/**
	 * A result code for last self test
	 */
	private int testResult = RESULT_NONE;

	/**
	 * Reads the query's value map right after constructing the query; the flags and codes keep
	 * their defaults for any key the map lacks.
	 */
	public static UpsStatus fetchStatus(String hostName, String community) {
		UpsStatus status = new UpsStatus();
		UpsSnmpQuery query = new UpsSnmpQuery(hostName, community);
		Map<String, String> map = query.getValues();
		// Utility counts as lost only when input frequency and voltage are both present and parse
		// to 0; frequency 0 with voltage 230 leaves it false. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException out of fetchStatus.
		if (map.get(UpsSnmpQuery.OID_INPUT_FREQUENCY) != null
				&& map.get(UpsSnmpQuery.OID_INPUT_VOLTAGE) != null
				&& Integer.parseInt(map.get(UpsSnmpQuery.OID_INPUT_FREQUENCY)) == 0
				&& Integer.parseInt(map.get(UpsSnmpQuery.OID_INPUT_VOLTAGE)) == 0) {
			status.setUtilityLost(true);
		}
		if(map.get(UpsSnmpQuery.OID_TEST_RESULT) != null) {
			status.setTestResult(Integer.parseInt(map.get(UpsSnmpQuery.OID_TEST_RESULT)));
		}
		if(map.get(UpsSnmpQuery.OID_CALIBRATION_RESULT) != null) {
			status.setCalibrationResult(Integer.parseInt(map.get(UpsSnmpQuery.OID_CALIBRATION_RESULT)));
		}
		return status;
	}

	public int getCalibrationResult() {
		return calibrationResult;
	}

	public boolean isUtilityLost() {
		return utilityLost;
	}

	public int getTestResult() {
		return testResult;
	}

	private void setCalibrationResult(int calibrationResult) {
		this.calibrationResult = calibrationResult;
	}

	private void setUtilityLost(boolean utilityLost) {
		this.utilityLost = utilityLost;
	}

	private void setTestResult(int testResult) {
		this.testResult = testResult;
	}

	public boolean isOverload() {
		return overload;
	}

	private void setOverload(boolean overload) {
		this.overload = overload;
	}
}
