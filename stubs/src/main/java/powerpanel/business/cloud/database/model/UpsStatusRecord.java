/*
 * Stand-in for database.model.UpsStatusRecord of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

import powerpanel.business.cloud.PublishData;

/**
 * One recorded UPS status, kept for the cloud: the status fields, the time, and the event ids
 * (separated by ",") with their extra data.
 */
public class UpsStatusRecord {
	public Long ts;
	public String tsFormated;
	public PublishData.InputStatus InSta;
	public Float InVolt;
	public Float InFreq;
	public PublishData.OutputStatus OutSta;
	public Float OutVolt;
	public Float OutFreq;
	public Float OutCur;
	public PublishData.BatteryStatus BatSta;
	public Float BatCap;
	public Integer BatRun;
	public Float BatVolt;
	public PublishData.SystemStatus SysSta;
	public Float SysTemp;
	public PublishData.PowerSource PowSour;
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
	public PublishData.CloudClientType Type;
	public PublishData.DeviceType Dev;
	public PublishData.UpsState upsState;
	public String NclOut;
	public Float DevLoad;
	public Integer DevLoadPct;
	public String DevOut;
	public String Event;
	public String ExtData;
}
