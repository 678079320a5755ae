/*
 * Holds the self-test and calibration outcome codes of one device, filled only by query, since
 * every setter is private. query builds an SnmpUpsQuery for the host and community, reads its
 * result map by OID string and parses each present entry to an int. A missing entry leaves its
 * field at the default 0, which is TEST_NOT_RUN and CALIBRATION_NOT_RUN.
 */
package com.alroza.ppbe.core.net;

import java.util.Map;

public class SelfTestStatus {

	/**
	 * Codes for the parsed test-result value; only TEST_PASSED also sets selfTestPassed.
	 */
	public static final int TEST_NOT_RUN = 0;
	public static final int TEST_PASSED = 1;
	public static final int TEST_FAILED = 2;
	public static final int TEST_ABORTED = 3;
	
	/**
	 * Calibration codes; query stores the parsed number without checking it against this list.
	 */
	public static final int CALIBRATION_NOT_RUN = 0;
	public static final int CALIBRATION_PASSED = 1;
	public static final int CALIBRATION_FAILED = 2;
	public static final int CALIBRATION_ABORTED = 3;
	public static final int CALIBRATION_IN_PROGRESS = 4;

	private boolean selfTestPassed = false;
	private boolean calibrating;
	private int calibrationResult = 0;
	private int testResult = 0;

	public static SelfTestStatus query(String hostname, String community) {
		SelfTestStatus result = new SelfTestStatus();

		SnmpUpsQuery q = new SnmpUpsQuery(hostname, community);

		Map<String, String> results = q.getResults();

		// This string equals UPS_TEST_RESULT_OID; the self-test passes only when it is present
		// and parses to TEST_PASSED. A non-numeric value throws
		// NumberFormatException out of query.
		if (results.get("1.3.6.1.4.1.3808.1.1.1.7.2.3.0") != null
				&& Integer
						.parseInt(results.get("1.3.6.1.4.1.3808.1.1.1.7.2.3.0")) == TEST_PASSED) {
			result.setSelfTestPassed(true);
		}

		// The parsed code is stored whatever its number: "2" becomes TEST_FAILED, while "7" is
		// kept as 7.
		if (results.get("1.3.6.1.4.1.3808.1.1.1.7.2.3.0") != null) {
			result.setTestResult(Integer.parseInt(results
					.get("1.3.6.1.4.1.3808.1.1.1.7.2.3.0")));
		}

		// This literal equals UPS_CALIBRATION_RESULT_OID, and a non-numeric value here also throws
		// NumberFormatException out of query.
		if (results.get("1.3.6.1.4.1.3808.1.1.1.7.2.7.0") != null) {
			result.setCalibrationResult(Integer.parseInt(results
					.get("1.3.6.1.4.1.3808.1.1.1.7.2.7.0")));
		}

		return result;
	}

	public int getCalibrationResult() {
		return calibrationResult;
	}

	public boolean isSelfTestPassed() {
		return selfTestPassed;
	}

	public int getTestResult() {
		return testResult;
	}

	private void setCalibrationResult(int calibrationResult) {
		this.calibrationResult = calibrationResult;
	}

	private void setSelfTestPassed(boolean selfTestPassed) {
		this.selfTestPassed = selfTestPassed;
	}

	private void setTestResult(int testResult) {
		this.testResult = testResult;
	}

	public boolean isCalibrating() {
		return this.calibrating;
	}
}
