/*
 * Condenses the values in an SnmpClient result map into a small status snapshot. Input power
 * counts as absent when both input frequency and voltage read 0, and the test and calibration
 * results are kept as integers. Only query sets these fields, through the private setters, and any
 * value whose OID is missing keeps its default of false or 0.
 */
package com.alroza.ppbe.core.net;

import java.util.Map;

public class SnmpStatus
{
	
	private boolean noInputPower = false;
	private boolean extraFlag;
	private int calibrationResult = 0;
	private int testResult = 0;
	
	static public final int STATE_NONE = 0;
	static public final int STATE_LOW = 1;
	static public final int STATE_MEDIUM = 2;
	static public final int STATE_HIGH = 3;

	
	static public final int SEVERITY_NONE = 0;
	static public final int SEVERITY_MINOR = 1;
	static public final int SEVERITY_MAJOR = 2;
	static public final int SEVERITY_CRITICAL = 3;
	static public final int SEVERITY_UNKNOWN = 4;

	
	static public SnmpStatus query(String host, String community)
	{
		SnmpStatus r = new SnmpStatus();
		Map<String, String> m = new SnmpClient(host, community).getResults();

		// The null checks run first, and short-circuiting means voltage is parsed only if
		// frequency parsed as 0. A non-integer reading such as "230.5" makes Integer.parseInt
		// throw NumberFormatException.
		if(m.get(SnmpClient.UPS_INPUT_FREQ_OID) != null 
				&& m.get(SnmpClient.UPS_INPUT_VOLT_OID) != null 
				&& Integer.parseInt(m.get(SnmpClient.UPS_INPUT_FREQ_OID)) == 0 
				&& Integer.parseInt(m.get(SnmpClient.UPS_INPUT_VOLT_OID)) == 0)
		{
			r.setNoInputPower(true);
		}
		
		if(m.get(SnmpClient.UPS_TEST_RESULT_OID) != null )
		{
			r.setTestResult(Integer.parseInt(m.get(SnmpClient.UPS_TEST_RESULT_OID)));
		}
		
		if(m.get(SnmpClient.UPS_CALIBRATION_RESULT_OID) != null )
		{
			r.setCalibrationResult(Integer.parseInt(m.get(SnmpClient.UPS_CALIBRATION_RESULT_OID)));
		}

		return r;
	}
	
	public int getCalibrationResult()
	{
		return calibrationResult;
	}
	
	public boolean hasNoInputPower()
	{
		return noInputPower;
	}
	
	
	public int getTestResult()
	{
		return testResult;
	}

	
	private void setCalibrationResult(int calibrationResult)
	{
		this.calibrationResult = calibrationResult;
	}

	
	private void setNoInputPower(boolean noFreq)
	{
		this.noInputPower = noFreq;
	}

	
	private void setTestResult(int testResult)
	{
		this.testResult = testResult;
	}

	
	public boolean isExtraFlag()
	{
		return extraFlag;
	}

	
	private void setExtraFlag(boolean extraFlag)
	{
		this.extraFlag = extraFlag;
	}


}
