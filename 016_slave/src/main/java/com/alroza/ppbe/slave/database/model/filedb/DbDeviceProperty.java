package com.alroza.ppbe.slave.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_DEVICE_PROPERTY")
public class DbDeviceProperty {
    /**
     * Assigned by the database on insert and null until the row is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    /** 設備ID */
    private int deviceId;
    /** 電源供給設備ID */
    private int powerSupplyId;
    /** VA 值 */
    private String va = "";
    
    /**
     * Read this together with aloneOutletNumberAvailable. reset() leaves it at 0 with the flag
     * false, so a 0 alone does not say whether a number was reported.
     */
    private int aloneOutletNumber;

    /**
     * reset() does not clear this, so the outlet count survives a reset while aloneOutletNumber
     * returns to 0.
     */
    private int outletAmount;
    
    /**
     * {@link this#aloneOutletNumber} are available or not.
     * Available - true
     * Unavailable - false
     * */
    private boolean aloneOutletNumberAvailable;;
    
    /** 最大電流 */
    private String maxCurrent = "";
    /** 序號 */
    private String serialNo = "";
    /** UPS 的輸出功率 */
    private String ratingPower = "";
    /** UPS 的 frequency */
    private String ratingFreq = "";
    /** UPS 中的電池更換日期 */
    private String replacedDate = "";
    /** UPS model */
    private String upsModel = "";
    /** UPS 的硬體設備版本 */
    private String hardwareVersion = "";
    /** UPS 的種類 */
    private String upsType = "";
    /** UPS 的 rating voltage */
    private String ratingVolt = "";
    /** UPS SNMP Agent IP */
    private String agentAddress = "";
    /** UPS 外部電池櫃數量 */
    private String externalCabinetCount = "";
    /** MAC 位址 */
    private String mac = "";
    /** Device name */
    private String name = "";
    /** Device location */
    private String location = "";
    /** Device contact */
    private String contact = "";
    /** Device bank */
    private String bank = "";
    /** Device software version */
    private String sw = "";
    
    /**
     * reset() puts this back to "", the same as its starting value.
     */
    private String pduType = "";
    
    /**
     * Starts as "" but reset() sets it to null, so a fresh instance and a reset one differ here.
     * The same holds for usbFirmwareVersion.
     */
    private String lcdFirmwareVersion = "";
    private String usbFirmwareVersion = "";
    
    /**
     * SNMP attribute outletOnDelay.
     * */
    private String outletOnDelay;
    /**
     * Like outletOnDelay, this field and outletRebootDuration start null and are left alone by
     * reset(), so they keep their last value.
     */
    private String outletOffDelay;
    private String outletRebootDuration;
    
    /**
     * Both thresholds are kept as strings, start null and are not touched by reset(). This class
     * never parses them as numbers.
     */
    private String lowBatteryThresholdInPercentage;
    private String lowBatteryThresholdInMinute;

    /**
     * reset() clears none of tempFlag, createTime, lastUpdate or sourceAddress, so a reset row
     * keeps its flag, its times and its source. The two times are plain longs that read 0 until
     * set.
     */
    private boolean tempFlag;
    private long createTime;
    private long lastUpdate;
    private String sourceAddress = "";    

    /**
     * This is boxed, so unlike the int fields it can be null. It is null until set and reset()
     * leaves it alone, so unboxing getAst() without a check can throw NullPointerException.
     */
    private Integer ast;
    
    /**
     * reset() does not clear this flag.
     */
    private boolean localCommunicationEstablished;
    
    /**
     * A flag that the current device is support Bypass Active failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean bypassActiveSupport;
    /**
     * A flag that the current device is support Bypass Overload failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean bypassOverloadSupport;
    /**
     * A flag that the current device is support Boost Mode failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean boostSupport;
    /**
     * A flag that the current device is support Buck Mode failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean buckSupport;
    /**
     * A flag that the current device is support Battery Exhausted failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean batteryExhaustedSupport;
    /**
     * A flag that the current device is support Emergency Power Off failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean emergencyPowerOffSupport;
    /**
     * A flag that the current device is support Bypass Power Failure failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean bypassPowerFailureSupport;
    /**
     * A flag that the current device is support Inverter Capacity Insufficient failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean inverterCapacityInsufficientSupport;
    /**
     * A flag that the current device is support Loss Redundant failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean lossRedundantSupport;
    /**
     * A flag that the current device is support Input No Neutral failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean inputNoNeutralSupport;
    /**
     * A flag that the current device is support Wiring Fault failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean wiringFaultSupport;
    /**
     * A flag that the current device is support Module Overload failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleOverloadSupport;
    /**
     * A flag that the current device is support Output Shorted failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean outputShortedSupport;
    /**
     * A flag that the current device is support Module Rectifier Overheat failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleRectifierOverheatSupport;
    /**
     * A flag that the current device is support Module Inverter Overheat failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleInverterOverheatSupport;
    /**
     * A flag that the current device is support Module Inverter Protected failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleInverterProtectedSupport;
    /**
     * A flag that the current device is support Reversed Battery Connection failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean reversedBatteryConnectionSupport;
    /**
     * A flag that the current device is support Bypass Phase Sequence Error failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean bypassPhaseSequenceErrorSupport;
    /**
     * A flag that the current device is support Bypass Fan Fault failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean bypassFanFaultSupport;
    /**
     * A flag that the current device is support Bypass Fault failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean bypassFaultSupport;
    /**
     * A flag that the current device is support Module Rectifier Fault failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleRectifierFaultSupport;
    /**
     * A flag that the current device is support Module Inverter Fault failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleInverterFaultSupport;
    /**
     * A flag that the current device is support Module Fan Fault failure or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean moduleFanFaultSupport;
    /**
     * Remaining Runtime support or not
     * 
     * Support - *true*
     * Not support - *false*
     * */
    private boolean remainingRuntimeSupport;
    /**
     * The Flag of whether the Environment moniter is installed.
     * Installed - true ; Not Installed - false 
     */
    private boolean environmentInstall;
    
    /**
     * 是否支援環境監控
     * 是 - true ; 否 - false
     */
    private boolean environmentSupport;
        
    /** 儲存是否有開啟 NCL 功能的 boolean 字串 */
    private String nclBooleanString = null;
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public int getPowerSupplyId() {
        return powerSupplyId;
    }
    public void setPowerSupplyId(int powerSupplyId) {
        this.powerSupplyId = powerSupplyId;
    }
    public String getVa() {
        return va;
    }
    public void setVa(String va) {
        this.va = va;
    }
    public int getAloneOutletNumber() {
        return aloneOutletNumber;
    }
    public void setAloneOutletNumber(int aloneOutletNumber) {
        this.aloneOutletNumber = aloneOutletNumber;
    }
    public int getOutletAmount() {
        return outletAmount;
    }
    public void setOutletAmount(int outletAmount) {
        this.outletAmount = outletAmount;
    }
    public String getMaxCurrent() {
        return maxCurrent;
    }
    public void setMaxCurrent(String maxCurrent) {
        this.maxCurrent = maxCurrent;
    }
    public String getSerialNo() {
        return serialNo;
    }
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
    public String getRatingPower() {
        return ratingPower;
    }
    public void setRatingPower(String ratingPower) {
        this.ratingPower = ratingPower;
    }
    public String getRatingFreq() {
        return ratingFreq;
    }
    public void setRatingFreq(String ratingFreq) {
        this.ratingFreq = ratingFreq;
    }
    public String getReplacedDate() {
        return replacedDate;
    }
    public void setReplacedDate(String replacedDate) {
        this.replacedDate = replacedDate;
    }
    public String getUpsModel() {
        return upsModel;
    }
    public void setUpsModel(String upsModel) {
        this.upsModel = upsModel;
    }
    public String getHardwareVersion() {
        return hardwareVersion;
    }
    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }
    public String getUpsType() {
        return upsType;
    }
    public void setUpsType(String upsType) {
        this.upsType = upsType;
    }
    public String getRatingVolt() {
        return ratingVolt;
    }
    public void setRatingVolt(String ratingVolt) {
        this.ratingVolt = ratingVolt;
    }
    public String getAgentAddress() {
        return agentAddress;
    }
    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }
    public String getExternalCabinetCount() {
        return externalCabinetCount;
    }
    public void setExternalCabinetCount(String externalCabinetCount) {
        this.externalCabinetCount = externalCabinetCount;
    }
    public String getMac() {
        return mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getContact() {
        return contact;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public String getBank() {
        return bank;
    }
    public void setBank(String bank) {
        this.bank = bank;
    }
    public String getSw() {
        return sw;
    }
    public void setSw(String sw) {
        this.sw = sw;
    }
    
    
    public String getPduType() {
        return pduType;
    }
    public void setPduType(String pduType) {
        this.pduType = pduType;
    }
    
    public String getLcdFirmwareVersion() {
        return lcdFirmwareVersion;
    }
    public void setLcdFirmwareVersion(String lcdFirmwareVersion) {
        this.lcdFirmwareVersion = lcdFirmwareVersion;
    }
    
    public String getUsbFirmwareVersion() {
        return usbFirmwareVersion;
    }
    public void setUsbFirmwareVersion(String usbFirmwareVersion) {
        this.usbFirmwareVersion = usbFirmwareVersion;
    }
    
    public String getOutletOnDelay() {
        return outletOnDelay;
    }
    public void setOutletOnDelay(String outletOnDelay) {
        this.outletOnDelay = outletOnDelay;
    }
    
    public String getOutletOffDelay() {
        return outletOffDelay;
    }
    public void setOutletOffDelay(String outletOffDelay) {
        this.outletOffDelay = outletOffDelay;
    }
    
    public String getOutletRebootDuration() {
        return outletRebootDuration;
    }
    public void setOutletRebootDuration(String outletRebootDuration) {
        this.outletRebootDuration = outletRebootDuration;
    }
    
    public String getLowBatteryThresholdInPercentage() {
        return lowBatteryThresholdInPercentage;
    }
    public void setLowBatteryThresholdInPercentage(String lowBatteryThresholdInPercentage) {
        this.lowBatteryThresholdInPercentage = lowBatteryThresholdInPercentage;
    }
    
    public String getLowBatteryThresholInMinute() {
        return lowBatteryThresholdInMinute;
    }
    public String getLowBatteryThresholdInMinute() {
        return lowBatteryThresholdInMinute;
    }
    public void setLowBatteryThresholdInMinute(String lowBatteryThresholdInMinute) {
        this.lowBatteryThresholdInMinute = lowBatteryThresholdInMinute;
    }
    public boolean isAloneOutletNumberAvailable() {
        return aloneOutletNumberAvailable;
    }
    public void setAloneOutletNumberAvailable(boolean aloneOutletNumberAvailable) {
        this.aloneOutletNumberAvailable = aloneOutletNumberAvailable;
    }
    public boolean isTempFlag() {
        return tempFlag;
    }
    public void setTempFlag(boolean tempFlag) {
        this.tempFlag = tempFlag;
    }
    public long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public Integer getAst() {
        return ast;
    }
    public void setAst(Integer ast) {
        this.ast = ast;
    }
    
    public boolean isLocalCommunicationEstablished() {
        return localCommunicationEstablished;
    }
    public void setLocalCommunicationEstablished(boolean localCommunicationEstablished) {
        this.localCommunicationEstablished = localCommunicationEstablished;
    }
    
    public boolean isEnvironmentInstall() {
        return environmentInstall;
    }
    public void setEnvironmentInstall(boolean environmentInstall) {
        this.environmentInstall = environmentInstall;
    }
    
    public boolean isBypassActiveSupport() {
        return bypassActiveSupport;
    }
    public void setBypassActiveSupport(boolean bypassActiveSupport) {
        this.bypassActiveSupport = bypassActiveSupport;
    }
    public boolean isBypassOverloadSupport() {
        return bypassOverloadSupport;
    }
    public void setBypassOverloadSupport(boolean bypassOverloadSupport) {
        this.bypassOverloadSupport = bypassOverloadSupport;
    }
    public boolean isBoostSupport() {
        return boostSupport;
    }
    public void setBoostSupport(boolean boostSupport) {
        this.boostSupport = boostSupport;
    }
    public boolean isBuckSupport() {
        return buckSupport;
    }
    public void setBuckSupport(boolean buckSupport) {
        this.buckSupport = buckSupport;
    }
    public boolean isBatteryExhaustedSupport() {
        return batteryExhaustedSupport;
    }
    public void setBatteryExhaustedSupport(boolean batteryExhaustedSupport) {
        this.batteryExhaustedSupport = batteryExhaustedSupport;
    }
    public boolean isEmergencyPowerOffSupport() {
        return emergencyPowerOffSupport;
    }
    public void setEmergencyPowerOffSupport(boolean emergencyPowerOffSupport) {
        this.emergencyPowerOffSupport = emergencyPowerOffSupport;
    }
    public boolean isBypassPowerFailureSupport() {
        return bypassPowerFailureSupport;
    }
    public void setBypassPowerFailureSupport(boolean bypassPowerFailureSupport) {
        this.bypassPowerFailureSupport = bypassPowerFailureSupport;
    }
    public boolean isInverterCapacityInsufficientSupport() {
        return inverterCapacityInsufficientSupport;
    }
    public void setInverterCapacityInsufficientSupport(boolean inverterCapacityInsufficientSupport) {
        this.inverterCapacityInsufficientSupport = inverterCapacityInsufficientSupport;
    }
    public boolean isLossRedundantSupport() {
        return lossRedundantSupport;
    }
    public void setLossRedundantSupport(boolean lossRedundantSupport) {
        this.lossRedundantSupport = lossRedundantSupport;
    }
    public boolean isInputNoNeutralSupport() {
        return inputNoNeutralSupport;
    }
    public void setInputNoNeutralSupport(boolean inputNoNeutralSupport) {
        this.inputNoNeutralSupport = inputNoNeutralSupport;
    }
    public boolean isWiringFaultSupport() {
        return wiringFaultSupport;
    }
    public void setWiringFaultSupport(boolean wiringFaultSupport) {
        this.wiringFaultSupport = wiringFaultSupport;
    }
    public boolean isModuleOverloadSupport() {
        return moduleOverloadSupport;
    }
    public void setModuleOverloadSupport(boolean moduleOverloadSupport) {
        this.moduleOverloadSupport = moduleOverloadSupport;
    }
    public boolean isOutputShortedSupport() {
        return outputShortedSupport;
    }
    public void setOutputShortedSupport(boolean outputShortedSupport) {
        this.outputShortedSupport = outputShortedSupport;
    }
    public boolean isModuleRectifierOverheatSupport() {
        return moduleRectifierOverheatSupport;
    }
    public void setModuleRectifierOverheatSupport(boolean moduleRectifierOverheatSupport) {
        this.moduleRectifierOverheatSupport = moduleRectifierOverheatSupport;
    }
    public boolean isModuleInverterOverheatSupport() {
        return moduleInverterOverheatSupport;
    }
    public void setModuleInverterOverheatSupport(boolean moduleInverterOverheatSupport) {
        this.moduleInverterOverheatSupport = moduleInverterOverheatSupport;
    }
    public boolean isModuleInverterProtectedSupport() {
        return moduleInverterProtectedSupport;
    }
    public void setModuleInverterProtectedSupport(boolean moduleInverterProtectedSupport) {
        this.moduleInverterProtectedSupport = moduleInverterProtectedSupport;
    }
    public boolean isReversedBatteryConnectionSupport() {
        return reversedBatteryConnectionSupport;
    }
    public void setReversedBatteryConnectionSupport(boolean reversedBatteryConnectionSupport) {
        this.reversedBatteryConnectionSupport = reversedBatteryConnectionSupport;
    }
    public boolean isBypassPhaseSequenceErrorSupport() {
        return bypassPhaseSequenceErrorSupport;
    }
    public void setBypassPhaseSequenceErrorSupport(boolean bypassPhaseSequenceErrorSupport) {
        this.bypassPhaseSequenceErrorSupport = bypassPhaseSequenceErrorSupport;
    }
    public boolean isBypassFanFaultSupport() {
        return bypassFanFaultSupport;
    }
    public void setBypassFanFaultSupport(boolean bypassFanFaultSupport) {
        this.bypassFanFaultSupport = bypassFanFaultSupport;
    }
    public boolean isBypassFaultSupport() {
        return bypassFaultSupport;
    }
    public void setBypassFaultSupport(boolean bypassFaultSupport) {
        this.bypassFaultSupport = bypassFaultSupport;
    }
    public boolean isModuleRectifierFaultSupport() {
        return moduleRectifierFaultSupport;
    }
    public void setModuleRectifierFaultSupport(boolean moduleRectifierFaultSupport) {
        this.moduleRectifierFaultSupport = moduleRectifierFaultSupport;
    }
    public boolean isModuleInverterFaultSupport() {
        return moduleInverterFaultSupport;
    }
    public void setModuleInverterFaultSupport(boolean moduleInverterFaultSupport) {
        this.moduleInverterFaultSupport = moduleInverterFaultSupport;
    }
    public boolean isModuleFanFaultSupport() {
        return moduleFanFaultSupport;
    }
    public void setModuleFanFaultSupport(boolean moduleFanFaultSupport) {
        this.moduleFanFaultSupport = moduleFanFaultSupport;
    }
    public boolean isRemainingRuntimeSupport() {
        return remainingRuntimeSupport;
    }
    public void setRemainingRuntimeSupport(boolean remainingRuntimeSupport) {
        this.remainingRuntimeSupport = remainingRuntimeSupport;
    }
    public boolean isEnvironmentSupport() {
        return environmentSupport;
    }
    public void setEnvironmentSupport(boolean environmentSupport) {
        this.environmentSupport = environmentSupport;
    }
    public long getLastUpdate() {
        return lastUpdate;
    }
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    public String getSourceAddress() {
        return sourceAddress;
    }
    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }
	public String getNclBooleanString() {
		return nclBooleanString;
	}
	public void setNclBooleanString(String nclBooleanString) {
		this.nclBooleanString = nclBooleanString;
	}
	
	/**
	 * Clears the descriptive values and every support flag. It leaves id, deviceId, powerSupplyId,
	 * outletAmount, bank, sw, the outlet delays, the thresholds, tempFlag, createTime, lastUpdate,
	 * sourceAddress, ast, localCommunicationEstablished and nclBooleanString unchanged.
	 */
	@Transient
    public void reset() {

        va = "";
        aloneOutletNumberAvailable = false;
        aloneOutletNumber = 0;
        // Not every string returns to its starting "". After a reset, maxCurrent, serialNo,
        // ratingFreq, replacedDate, externalCabinetCount, mac, name, location, contact and both
        // firmware versions are null. va, ratingPower, upsModel, hardwareVersion, upsType,
        // ratingVolt, agentAddress and pduType are "".
        maxCurrent = null;
        serialNo = null;
        ratingPower = "";
        ratingFreq = null;
        replacedDate = null;
        upsModel = "";
        hardwareVersion = "" ;
        upsType = "";
        ratingVolt = "";
        agentAddress = "";
        externalCabinetCount = null;
        mac = null;
        // With name null here and agentAddress set to "" above, getIdentity() returns "" right
        // after a reset.
        name = null;
        location = null;
        contact = null;
        // Every support flag goes false, so after a reset each listed failure reads as unsupported
        // until it is set again.
        bypassActiveSupport = false;
        bypassOverloadSupport = false;
        boostSupport = false;
        buckSupport = false;
        batteryExhaustedSupport = false;
        emergencyPowerOffSupport = false;
        bypassPowerFailureSupport = false;
        inverterCapacityInsufficientSupport = false;
        lossRedundantSupport = false;
        inputNoNeutralSupport = false;
        wiringFaultSupport = false;
        moduleOverloadSupport = false;
        outputShortedSupport = false;
        moduleRectifierOverheatSupport = false;
        moduleInverterOverheatSupport = false;
        moduleInverterProtectedSupport = false;
        reversedBatteryConnectionSupport = false;
        bypassPhaseSequenceErrorSupport = false;
        bypassFanFaultSupport = false;
        bypassFaultSupport = false;
        moduleRectifierFaultSupport = false;
        moduleInverterFaultSupport = false;
        moduleFanFaultSupport = false;
        remainingRuntimeSupport = false;
        environmentInstall = false;
        environmentSupport = false;
        pduType = "";
        lcdFirmwareVersion = null;
        usbFirmwareVersion = null;
    }
	
	/**
	 * Picks an identifying string for the device: a non-empty name first, otherwise agentAddress,
	 * otherwise "". It never returns null. For example, name "" with agentAddress "agent-1" gives
	 * "agent-1", and name "UPS-1" gives "UPS-1" whatever the address.
	 */
	@Transient
	public String getIdentity() {
	    if (name != null && !name.equals("")) {
	        return name;
	    }
	    // An empty agentAddress is returned as it is, which gives the same "" as the fallback
	    // below.
	    if (agentAddress != null) {
	        return agentAddress;
	    }
	    return "";
	}
}
