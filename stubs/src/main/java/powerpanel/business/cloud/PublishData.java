/*
 * Stand-in for PublishData of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

/**
 * One status report of the UPS as published to the cloud; null fields are left out.
 */
public class PublishData {
	public long tstamp;
	public InputStatus InSta;
	public Float InVolt;
	public Float InFreq;
	public OutputStatus OutSta;
	public Float OutVolt;
	public Float OutFreq;
	public Float OutCur;
	public BatteryStatus BatSta;
	public Float BatCap;
	public Integer BatRun;
	public Float BatVolt;
	public SystemStatus SysSta;
	public Float SysTemp;
	public PowerSource PowSour;
	public String Model;
	public String SN;
	public String FV;
	public String rSN;
	public String rFV;
	public String ReDate;
	public Integer RatPow;
	public String VoltRat;
	public String WorFreq;
	public Integer LP;
	public CloudClientType Type;
	public DeviceType Dev;
	public UpsState upsState;
	public String NclOut;
	public String Out;
	public Float Load;
	public Integer LoadPct;
	public Integer Dur;
	public CloudEvent Event;
	public String EventCode;
	public String EventCodeNew;
	public String EventCodeRestore;
	public String FaultCode;
	public Long Brd;
	public BatteryReplacementDateFrom BrdFrom;
	public Integer Brdm;
	public Long BatTDate;
	public BatteryTestFrom BatTFrom;
	public BatteryTestResult BatTRes;

	public enum BatteryStatus {
		NORMAL, CHARGING, DISCHARGING, FULLY_CHARGED, CRITICALLY_LOW, NOT_PRESENT, TESTING
	}

	public enum BatteryTestFrom {
		SW_PPB, SW_PPP, WEB, APP
	}

	public enum BatteryReplacementDateFrom {
		SW_PPB, SW_PPP, WEB, APP
	}

	public enum BatteryTestResult {
		PASS, FAIL, NOTRUN, TESTING
	}

	public enum CloudClientType {
		UPS
	}

	public enum DeviceType {
		UPS, HID
	}

	public enum InputStatus {
		NORMAL, POWER_OUTAGE, UNDER_VOLTAGE, OVER_VOLTAGE, FREQUENCY_FAILURE
	}

	public enum OutputStatus {
		NORMAL, NO_OUTPUT, OVERLOAD, BYPASS, BYPASS_OVERLOAD, MANUAL_BYPASS, ECO_MODE, VOLTAGE_BOOST, VOLTAGE_BUCK
	}

	public enum PowerSource {
		UTILITY, BATTERY
	}

	public enum SystemStatus {
		NORMAL, OVERHEAT, HARDWARE_FAILURE
	}

	public enum UpsState {
		UPS_WORKING_NORMALLY, UNABLE_ESTABLISH_COMM
	}
}
