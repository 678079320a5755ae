/*
 * Stand-in for database.model.DeviceInformation of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * The UPS and host information published to the cloud.
 */
public class DeviceInformation {
	private String modelName;
	private String serialNumber;
	private String firmwareVersion;
	private String deviceOS;
	private String osVersion;
	private Long batTDate;
	private Integer batTFrom;
	private Integer batTRes;
	private Long batteryReplacementDate;
	private Integer batteryReplacementDateFrom;
	private Long batteryReplacementDateUpdateTime;
	private Integer batteryLifeMonth;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public Long getBatTDate() {
		return batTDate;
	}

	public void setBatTDate(Long batTDate) {
		this.batTDate = batTDate;
	}

	public Integer getBatTFrom() {
		return batTFrom;
	}

	public void setBatTFrom(Integer batTFrom) {
		this.batTFrom = batTFrom;
	}

	public Integer getBatTRes() {
		return batTRes;
	}

	public void setBatTRes(Integer batTRes) {
		this.batTRes = batTRes;
	}

	public Long getBatteryReplacementDate() {
		return batteryReplacementDate;
	}

	public void setBatteryReplacementDate(Long batteryReplacementDate) {
		this.batteryReplacementDate = batteryReplacementDate;
	}

	public Integer getBatteryReplacementDateFrom() {
		return batteryReplacementDateFrom;
	}

	public void setBatteryReplacementDateFrom(Integer batteryReplacementDateFrom) {
		this.batteryReplacementDateFrom = batteryReplacementDateFrom;
	}

	public Long getBatteryReplacementDateUpdateTime() {
		return batteryReplacementDateUpdateTime;
	}

	public void setBatteryReplacementDateUpdateTime(Long batteryReplacementDateUpdateTime) {
		this.batteryReplacementDateUpdateTime = batteryReplacementDateUpdateTime;
	}

	public Integer getBatteryLifeMonth() {
		return batteryLifeMonth;
	}

	public void setBatteryLifeMonth(Integer batteryLifeMonth) {
		this.batteryLifeMonth = batteryLifeMonth;
	}
}
