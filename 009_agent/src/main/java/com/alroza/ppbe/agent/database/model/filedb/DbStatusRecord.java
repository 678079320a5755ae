package com.alroza.ppbe.agent.database.model.filedb;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

/**
 * Mapped three ways at once: as a JPA entity stored in table DB_STATUS_RECORD, as a JAXB root
 * element, and as a Spring component. JPA and JAXB both build instances through the no-argument
 * constructor, which here is the implicit default one, so adding any other constructor requires
 * also declaring an explicit no-argument constructor or loading and unmarshalling stop working.
 * Every column uses a wrapper type, so null is a legal value everywhere and is written to the
 * database as NULL rather than as zero or false.
 */
@XmlRootElement
@Component
@Entity
@Table(name="DB_STATUS_RECORD")
public class DbStatusRecord {

	@Id 
	@GeneratedValue(strategy=GenerationType.IDENTITY)	
	private Long    id;
	
	/**
	 * Nothing in this class fills createDate automatically; no lifecycle callback sets it on
	 * persist. It stays null, and is stored as NULL, unless a caller sets it before saving.
	 */
	private Date    createDate;
	/**
	 * logId is a plain numeric column. No JPA relationship is mapped on it, so loading this record
	 * never loads a related entity, and no join is issued for it.
	 */
	private Long    logId;
	private Integer type;
	/**
	 * threePhase is stored independently of the P2 and P3 columns. Nothing in this class clears,
	 * fills or requires those columns depending on threePhase, so they keep whatever values were
	 * set, including null, whether the flag is true, false or null.
	 */
	private Boolean threePhase;
	/**
	 * Each measurement column in this entity is an Integer, so only whole numbers can be stored. A
	 * reading with a fractional part has to be scaled or rounded by the caller before it is set,
	 * and must fit in the Integer range.
	 */
	private Integer utilityVolt;
	private Integer utilityVoltP2;
	private Integer utilityVoltP3;	
	private Integer utilityFreq;
	private Integer utilityFreqP2;
	private Integer utilityFreqP3;	
	private Integer utilityCurrent;
	private Integer utilityCurrentP2;
	private Integer utilityCurrentP3;	
	private Boolean utilityFailure;
	private Boolean utilityFreqFail;
	private Boolean utilityVoltFail;
	
	private Integer utilityPowerFactor;
	private Integer utilityPowerFactorP2;
	private Integer utilityPowerFactorP3;
	
	
	private Integer bypassVolt;
	private Integer bypassVoltP2;
	private Integer bypassVoltP3;	
	private Integer bypassFreq;
	private Integer bypassFreqP2;
	private Integer bypassFreqP3;
	private Integer bypassCurrent;
	private Integer bypassCurrentP2;
	private Integer bypassCurrentP3;
	
	private Integer bypassPowerFactor;
	private Integer bypassPowerFactorP2;
	private Integer bypassPowerFactorP3;	
	
	
	private Integer outputVolt;
	private Integer outputVoltP2;
	private Integer outputVoltP3;
	private Integer outputFreq;
	private Integer outputFreqP2;
	private Integer outputFreqP3;
	private Integer outputLoad;
	private Integer outputLoadP2;
	private Integer outputLoadP3;
	private Integer outputCurrent;
	private Integer outputCurrentP2;
	private Integer outputCurrentP3;	
	/**
	 * Unlike the Boolean flags that follow, these status fields are Integers, so their columns are
	 * numeric. This class places no limit on their values; any value the caller sets is stored as
	 * given.
	 */
	private Integer outputOff;
	private Integer outputShorted;
	private Integer outputHasLoad;
	private Boolean outputOverload;
	private Boolean outputFreqFail;
	private Boolean outputVoltFail;
	private Boolean boostActive;
	private Boolean buckActive;
	private Boolean bypassActive;
	private Boolean bypassOverload;
	private Integer manualOffPending;
	private Integer manualOnPending;
	/**
	 * The capitalised names AutoOffPending and AutoOnPending are what JPA, through field access,
	 * uses to derive their columns, so renaming these two fields changes the mapped columns. JAXB
	 * instead takes the names from the getAutoOffPending and getAutoOnPending property pairs, so
	 * in XML they appear as autoOffPending and autoOnPending.
	 */
	private Integer AutoOffPending;
	private Integer AutoOnPending;
	
	/**
	 * The two outlet states are separate columns with no shared type. Adding another outlet means
	 * adding a new field, together with its getter and setter pair so that JAXB includes it in
	 * XML.
	 */
	private Integer outlet1State;
	private Integer outlet2State;
	
	private Integer outputPowerFactor;
	private Integer outputPowerFactorP2;
	private Integer outputPowerFactorP3;
	
	private Integer outputActivePower;
	private Integer outputActivePowerP2;
	private Integer outputActivePowerP3;
	
	private Integer outputApparentPower;
	private Integer outputApparentPowerP2;
	private Integer outputApparentPowerP3;
	
	private Integer outputReactivePower;
	private Integer outputReactivePowerP2;
	private Integer outputReactivePowerP3;
	
	
	
	
	/**
	 * The battery fields are grouped for reading only. Their declaration order has no effect on
	 * the mapping, since JPA and JAXB match columns and elements by name rather than by position.
	 */
	private Integer batteryCapacity;
	private Integer batteryVolt;
	private Integer batteryVoltNegative;
	private Integer batteryCurrent;
	private Integer batteryCurrentNegative;
	private Integer remainingRuntime;
	private Integer remainingChargeTime;	
	private Boolean batteryCapacityLow;
	private Boolean batteryRuntimeLow;
	private Boolean batteryCapacityWarn;
	private Boolean batteryTesting;
	private Boolean batteryCharging;
	private Boolean batteryDischarging;
	private Boolean batteryNeedReplace;
	private Boolean batteryNotPresent;	
	private Integer temperature;
	private Boolean maintenanceBreak;
	private Boolean overheat;
	private Boolean buzzerBeeping;
	private Boolean hardwareFault;
	
	/**
	 * @return the id
	 */
	public Long getId() {
		// Null for a record that has not been saved yet. Under IDENTITY the value becomes known
		// only after the insert has actually run, so code that needs the key must persist first
		// and read it afterwards.
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		// With IDENTITY the database assigns the key when the row is inserted. A new record should
		// be persisted with id left null. A record whose id is already set is treated by persist
		// as an existing, detached row rather than as a new one.
		this.id = id;
	}
	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		// The stored Date instance is returned without copying, so a caller that mutates it
		// changes this record's createDate as well. The setter likewise keeps the caller's own
		// instance, and later changes the caller makes to it show up here.
		return createDate;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	/**
	 * @return the logId
	 */
	public Long getLogId() {
		return logId;
	}
	/**
	 * @param logId the logId to set
	 */
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	/**
	 * @return the utilityVolt
	 */
	public Integer getUtilityVolt() {
		// Plain accessor. Because of field access, JPA reads and writes the field directly instead
		// of calling this method; JAXB calls it when marshalling.
		return utilityVolt;
	}
	/**
	 * @param utilityVolt the utilityVolt to set
	 */
	public void setUtilityVolt(Integer utilityVolt) {
		this.utilityVolt = utilityVolt;
	}
	/**
	 * @return the utilityFreq
	 */
	public Integer getUtilityFreq() {
		return utilityFreq;
	}
	/**
	 * @param utilityFreq the utilityFreq to set
	 */
	public void setUtilityFreq(Integer utilityFreq) {
		this.utilityFreq = utilityFreq;
	}
	/**
	 * @return the utilityCurrent
	 */
	public Integer getUtilityCurrent() {
		return utilityCurrent;
	}
	/**
	 * @param utilityCurrent the utilityCurrent to set
	 */
	public void setUtilityCurrent(Integer utilityCurrent) {
		this.utilityCurrent = utilityCurrent;
	}
	/**
	 * @return the utilityFailure
	 */
	public Boolean getUtilityFailure() {
		// The stored Boolean is returned as is and may be null. Using it directly in a condition
		// or assigning it to a primitive unboxes it, which throws NullPointerException when the
		// column was NULL. The same holds for every Boolean and Integer getter in this class, so
		// callers should compare with Boolean.TRUE or check for null first.
		return utilityFailure;
	}
	/**
	 * @param utilityFailure the utilityFailure to set
	 */
	public void setUtilityFailure(Boolean utilityFailure) {
		this.utilityFailure = utilityFailure;
	}
	/**
	 * @return the utilityFreqFail
	 */
	public Boolean getUtilityFreqFail() {
		return utilityFreqFail;
	}
	/**
	 * @param utilityFreqFail the utilityFreqFail to set
	 */
	public void setUtilityFreqFail(Boolean utilityFreqFail) {
		this.utilityFreqFail = utilityFreqFail;
	}
	/**
	 * @return the utilityVoltFail
	 */
	public Boolean getUtilityVoltFail() {
		return utilityVoltFail;
	}
	/**
	 * @param utilityVoltFail the utilityVoltFail to set
	 */
	public void setUtilityVoltFail(Boolean utilityVoltFail) {
		this.utilityVoltFail = utilityVoltFail;
	}
	/**
	 * @return the bypassVolt
	 */
	public Integer getBypassVolt() {
		return bypassVolt;
	}
	/**
	 * @param bypassVolt the bypassVolt to set
	 */
	public void setBypassVolt(Integer bypassVolt) {
		this.bypassVolt = bypassVolt;
	}
	/**
	 * @return the bypassFreq
	 */
	public Integer getBypassFreq() {
		return bypassFreq;
	}
	/**
	 * @param bypassFreq the bypassFreq to set
	 */
	public void setBypassFreq(Integer bypassFreq) {
		this.bypassFreq = bypassFreq;
	}
	/**
	 * @return the bypassCurrent
	 */
	public Integer getBypassCurrent() {
		return bypassCurrent;
	}
	/**
	 * @param bypassCurrent the bypassCurrent to set
	 */
	public void setBypassCurrent(Integer bypassCurrent) {
		this.bypassCurrent = bypassCurrent;
	}
	/**
	 * @return the outputVolt
	 */
	public Integer getOutputVolt() {
		return outputVolt;
	}
	/**
	 * @param outputVolt the outputVolt to set
	 */
	public void setOutputVolt(Integer outputVolt) {
		this.outputVolt = outputVolt;
	}
	/**
	 * @return the outputFreq
	 */
	public Integer getOutputFreq() {
		return outputFreq;
	}
	/**
	 * @param outputFreq the outputFreq to set
	 */
	public void setOutputFreq(Integer outputFreq) {
		this.outputFreq = outputFreq;
	}
	/**
	 * @return the outputLoad
	 */
	public Integer getOutputLoad() {
		return outputLoad;
	}
	/**
	 * @param outputLoad the outputLoad to set
	 */
	public void setOutputLoad(Integer outputLoad) {
		this.outputLoad = outputLoad;
	}
	/**
	 * @return the outputCurrent
	 */
	public Integer getOutputCurrent() {
		return outputCurrent;
	}
	/**
	 * @param outputCurrent the outputCurrent to set
	 */
	public void setOutputCurrent(Integer outputCurrent) {
		this.outputCurrent = outputCurrent;
	}
	/**
	 * @return the outputOff
	 */
	public Integer getOutputOff() {
		return outputOff;
	}
	/**
	 * @param outputOff the outputOff to set
	 */
	public void setOutputOff(Integer outputOff) {
		this.outputOff = outputOff;
	}
	/**
	 * @return the outputShorted
	 */
	public Integer getOutputShorted() {
		return outputShorted;
	}
	/**
	 * @param outputShorted the outputShorted to set
	 */
	public void setOutputShorted(Integer outputShorted) {
		this.outputShorted = outputShorted;
	}
	/**
	 * @return the outputHasLoad
	 */
	public Integer getOutputHasLoad() {
		return outputHasLoad;
	}
	/**
	 * @param outputHasLoad the outputHasLoad to set
	 */
	public void setOutputHasLoad(Integer outputHasLoad) {
		this.outputHasLoad = outputHasLoad;
	}
	/**
	 * @return the outputOverload
	 */
	public Boolean getOutputOverload() {
		return outputOverload;
	}
	/**
	 * @param outputOverload the outputOverload to set
	 */
	public void setOutputOverload(Boolean outputOverload) {
		this.outputOverload = outputOverload;
	}
	/**
	 * @return the outputFreqFail
	 */
	public Boolean getOutputFreqFail() {
		return outputFreqFail;
	}
	/**
	 * @param outputFreqFail the outputFreqFail to set
	 */
	public void setOutputFreqFail(Boolean outputFreqFail) {
		this.outputFreqFail = outputFreqFail;
	}
	/**
	 * @return the outputVoltFail
	 */
	public Boolean getOutputVoltFail() {
		return outputVoltFail;
	}
	/**
	 * @param outputVoltFail the outputVoltFail to set
	 */
	public void setOutputVoltFail(Boolean outputVoltFail) {
		this.outputVoltFail = outputVoltFail;
	}
	/**
	 * @return the boostActive
	 */
	public Boolean getBoostActive() {
		return boostActive;
	}
	/**
	 * @param boostActive the boostActive to set
	 */
	public void setBoostActive(Boolean boostActive) {
		this.boostActive = boostActive;
	}
	/**
	 * @return the buckActive
	 */
	public Boolean getBuckActive() {
		return buckActive;
	}
	/**
	 * @param buckActive the buckActive to set
	 */
	public void setBuckActive(Boolean buckActive) {
		this.buckActive = buckActive;
	}
	/**
	 * @return the bypassActive
	 */
	public Boolean getBypassActive() {
		return bypassActive;
	}
	/**
	 * @param bypassActive the bypassActive to set
	 */
	public void setBypassActive(Boolean bypassActive) {
		this.bypassActive = bypassActive;
	}
	/**
	 * @return the bypassOverload
	 */
	public Boolean getBypassOverload() {
		return bypassOverload;
	}
	/**
	 * @param bypassOverload the bypassOverload to set
	 */
	public void setBypassOverload(Boolean bypassOverload) {
		this.bypassOverload = bypassOverload;
	}
	/**
	 * @return the manualOffPending
	 */
	public Integer getManualOffPending() {
		return manualOffPending;
	}
	/**
	 * @param manualOffPending the manualOffPending to set
	 */
	public void setManualOffPending(Integer manualOffPending) {
		this.manualOffPending = manualOffPending;
	}
	/**
	 * @return the manualOnPending
	 */
	public Integer getManualOnPending() {
		return manualOnPending;
	}
	/**
	 * @param manualOnPending the manualOnPending to set
	 */
	public void setManualOnPending(Integer manualOnPending) {
		this.manualOnPending = manualOnPending;
	}
	/**
	 * @return the autoOffPending
	 */
	public Integer getAutoOffPending() {
		return AutoOffPending;
	}
	/**
	 * @param autoOffPending the autoOffPending to set
	 */
	public void setAutoOffPending(Integer autoOffPending) {
		AutoOffPending = autoOffPending;
	}
	/**
	 * @return the autoOnPending
	 */
	public Integer getAutoOnPending() {
		return AutoOnPending;
	}
	/**
	 * @param autoOnPending the autoOnPending to set
	 */
	public void setAutoOnPending(Integer autoOnPending) {
		AutoOnPending = autoOnPending;
	}
	/**
	 * @return the outlet1State
	 */
	public Integer getOutlet1State() {
		return outlet1State;
	}
	/**
	 * @param outlet1State the outlet1State to set
	 */
	public void setOutlet1State(Integer outlet1State) {
		this.outlet1State = outlet1State;
	}
	/**
	 * @return the outlet2State
	 */
	public Integer getOutlet2State() {
		return outlet2State;
	}
	/**
	 * @param outlet2State the outlet2State to set
	 */
	public void setOutlet2State(Integer outlet2State) {
		this.outlet2State = outlet2State;
	}
	/**
	 * @return the outputPowerFactor
	 */
	public Integer getOutputPowerFactor() {
		return outputPowerFactor;
	}
	/**
	 * @param outputPowerFactor the outputPowerFactor to set
	 */
	public void setOutputPowerFactor(Integer outputPowerFactor) {
		this.outputPowerFactor = outputPowerFactor;
	}
	/**
	 * @return the outputActivePower
	 */
	public Integer getOutputActivePower() {
		return outputActivePower;
	}
	/**
	 * @param outputActivePower the outputActivePower to set
	 */
	public void setOutputActivePower(Integer outputActivePower) {
		this.outputActivePower = outputActivePower;
	}
	/**
	 * @return the outputApparentPower
	 */
	public Integer getOutputApparentPower() {
		return outputApparentPower;
	}
	/**
	 * @param outputApparentPower the outputApparentPower to set
	 */
	public void setOutputApparentPower(Integer outputApparentPower) {
		this.outputApparentPower = outputApparentPower;
	}
	/**
	 * @return the outputReactivePower
	 */
	public Integer getOutputReactivePower() {
		return outputReactivePower;
	}
	/**
	 * @param outputReactivePower the outputReactivePower to set
	 */
	public void setOutputReactivePower(Integer outputReactivePower) {
		this.outputReactivePower = outputReactivePower;
	}
	/**
	 * @return the batteryCapacity
	 */
	public Integer getBatteryCapacity() {
		return batteryCapacity;
	}
	/**
	 * @param batteryCapacity the batteryCapacity to set
	 */
	public void setBatteryCapacity(Integer batteryCapacity) {
		this.batteryCapacity = batteryCapacity;
	}
	/**
	 * @return the batteryVolt
	 */
	public Integer getBatteryVolt() {
		return batteryVolt;
	}
	/**
	 * @param batteryVolt the batteryVolt to set
	 */
	public void setBatteryVolt(Integer batteryVolt) {
		this.batteryVolt = batteryVolt;
	}
	/**
	 * @return the batteryCurrent
	 */
	public Integer getBatteryCurrent() {
		return batteryCurrent;
	}
	/**
	 * @param batteryCurrent the batteryCurrent to set
	 */
	public void setBatteryCurrent(Integer batteryCurrent) {
		this.batteryCurrent = batteryCurrent;
	}
	/**
	 * @return the remainingRuntime
	 */
	public Integer getRemainingRuntime() {
		return remainingRuntime;
	}
	/**
	 * @param remainingRuntime the remainingRuntime to set
	 */
	public void setRemainingRuntime(Integer remainingRuntime) {
		this.remainingRuntime = remainingRuntime;
	}
	/**
	 * @return the remainingChargeTime
	 */
	public Integer getRemainingChargeTime() {
		return remainingChargeTime;
	}
	/**
	 * @param remainingChargeTime the remainingChargeTime to set
	 */
	public void setRemainingChargeTime(Integer remainingChargeTime) {
		this.remainingChargeTime = remainingChargeTime;
	}
	/**
	 * @return the batteryCapacityLow
	 */
	public Boolean getBatteryCapacityLow() {
		return batteryCapacityLow;
	}
	/**
	 * @param batteryCapacityLow the batteryCapacityLow to set
	 */
	public void setBatteryCapacityLow(Boolean batteryCapacityLow) {
		this.batteryCapacityLow = batteryCapacityLow;
	}
	/**
	 * @return the batteryRuntimeLow
	 */
	public Boolean getBatteryRuntimeLow() {
		return batteryRuntimeLow;
	}
	/**
	 * @param batteryRunintimeLow the batteryRuntimeLow to set
	 */
	public void setBatteryRuntimeLow(Boolean batteryRunintimeLow) {
		this.batteryRuntimeLow = batteryRunintimeLow;
	}
	/**
	 * @return the batteryCapacityWarn
	 */
	public Boolean getBatteryCapacityWarn() {
		return batteryCapacityWarn;
	}
	/**
	 * @param batteryCapacityWarn the batteryCapacityWarn to set
	 */
	public void setBatteryCapacityWarn(Boolean batteryCapacityWarn) {
		this.batteryCapacityWarn = batteryCapacityWarn;
	}
	/**
	 * @return the batteryTesting
	 */
	public Boolean getBatteryTesting() {
		return batteryTesting;
	}
	/**
	 * @param batteryTesting the batteryTesting to set
	 */
	public void setBatteryTesting(Boolean batteryTesting) {
		this.batteryTesting = batteryTesting;
	}	
	/**
	 * @return the batteryCharging
	 */
	public Boolean getBatteryCharging() {
		return batteryCharging;
	}
	/**
	 * @param batteryCharging the batteryCharging to set
	 */
	public void setBatteryCharging(Boolean batteryCharging) {
		this.batteryCharging = batteryCharging;
	}
	/**
	 * @return the batteryDischarging
	 */
	public Boolean getBatteryDischarging() {
		return batteryDischarging;
	}
	/**
	 * @param batteryDischarging the batteryDischarging to set
	 */
	public void setBatteryDischarging(Boolean batteryDischarging) {
		this.batteryDischarging = batteryDischarging;
	}
	/**
	 * @return the batteryNeedReplace
	 */
	public Boolean getBatteryNeedReplace() {
		return batteryNeedReplace;
	}
	/**
	 * @param batteryNeedReplace the batteryNeedReplace to set
	 */
	public void setBatteryNeedReplace(Boolean batteryNeedReplace) {
		this.batteryNeedReplace = batteryNeedReplace;
	}
	/**
	 * @return the batteryNotPresent
	 */
	public Boolean getBatteryNotPresent() {
		return batteryNotPresent;
	}
	/**
	 * @param batteryNotPresent the batteryNotPresent to set
	 */
	public void setBatteryNotPresent(Boolean batteryNotPresent) {
		this.batteryNotPresent = batteryNotPresent;
	}
	/**
	 * @return the temperature
	 */
	public Integer getTemperature() {
		return temperature;
	}
	/**
	 * @param temperature the temperature to set
	 */
	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}
	/**
	 * @return the maintenanceBreak
	 */
	public Boolean getMaintenanceBreak() {
		return maintenanceBreak;
	}
	/**
	 * @param maintenanceBreak the maintenanceBreak to set
	 */
	public void setMaintenanceBreak(Boolean maintenanceBreak) {
		this.maintenanceBreak = maintenanceBreak;
	}
	/**
	 * @return the overheat
	 */
	public Boolean getOverheat() {
		return overheat;
	}
	/**
	 * @param overheat the overheat to set
	 */
	public void setOverheat(Boolean overheat) {
		this.overheat = overheat;
	}
	/**
	 * @return the buzzerBeeping
	 */
	public Boolean getBuzzerBeeping() {
		return buzzerBeeping;
	}
	/**
	 * @param buzzerBeeping the buzzerBeeping to set
	 */
	public void setBuzzerBeeping(Boolean buzzerBeeping) {
		this.buzzerBeeping = buzzerBeeping;
	}
	/**
	 * @return the hardwareFault
	 */
	public Boolean getHardwareFault() {
		return hardwareFault;
	}
	/**
	 * @param hardwareFault the hardwareFault to set
	 */
	public void setHardwareFault(Boolean hardwareFault) {
		this.hardwareFault = hardwareFault;
	}
	

	
	/**
	 * @return the threePhase
	 */
	public Boolean getThreePhase() {
		// Null here means the phase layout was never recorded, which differs from false. Callers
		// that branch on single- versus three-phase data need to handle that third case
		// explicitly.
		return threePhase;
	}
	/**
	 * @param threePhase the threePhase to set
	 */
	public void setThreePhase(Boolean threePhase) {
		this.threePhase = threePhase;
	}
	/**
	 * @return the utilityVoltP2
	 */
	public Integer getUtilityVoltP2() {
		return utilityVoltP2;
	}
	/**
	 * @param utilityVoltP2 the utilityVoltP2 to set
	 */
	public void setUtilityVoltP2(Integer utilityVoltP2) {
		this.utilityVoltP2 = utilityVoltP2;
	}
	/**
	 * @return the utilityVoltP3
	 */
	public Integer getUtilityVoltP3() {
		return utilityVoltP3;
	}
	/**
	 * @param utilityVoltP3 the utilityVoltP3 to set
	 */
	public void setUtilityVoltP3(Integer utilityVoltP3) {
		this.utilityVoltP3 = utilityVoltP3;
	}
	/**
	 * @return the utilityFreqP2
	 */
	public Integer getUtilityFreqP2() {
		return utilityFreqP2;
	}
	/**
	 * @param utilityFreqP2 the utilityFreqP2 to set
	 */
	public void setUtilityFreqP2(Integer utilityFreqP2) {
		this.utilityFreqP2 = utilityFreqP2;
	}
	/**
	 * @return the utilityFreqP3
	 */
	public Integer getUtilityFreqP3() {
		return utilityFreqP3;
	}
	/**
	 * @param utilityFreqP3 the utilityFreqP3 to set
	 */
	public void setUtilityFreqP3(Integer utilityFreqP3) {
		this.utilityFreqP3 = utilityFreqP3;
	}
	/**
	 * @return the utilityCurrentP2
	 */
	public Integer getUtilityCurrentP2() {
		return utilityCurrentP2;
	}
	/**
	 * @param utilityCurrentP2 the utilityCurrentP2 to set
	 */
	public void setUtilityCurrentP2(Integer utilityCurrentP2) {
		this.utilityCurrentP2 = utilityCurrentP2;
	}
	/**
	 * @return the utilityCurrentP3
	 */
	public Integer getUtilityCurrentP3() {
		return utilityCurrentP3;
	}
	/**
	 * @param utilityCurrentP3 the utilityCurrentP3 to set
	 */
	public void setUtilityCurrentP3(Integer utilityCurrentP3) {
		this.utilityCurrentP3 = utilityCurrentP3;
	}

	/**
	 * @return the bypassVoltP2
	 */
	public Integer getBypassVoltP2() {
		return bypassVoltP2;
	}
	/**
	 * @param bypassVoltP2 the bypassVoltP2 to set
	 */
	public void setBypassVoltP2(Integer bypassVoltP2) {
		this.bypassVoltP2 = bypassVoltP2;
	}
	/**
	 * @return the bypassVoltP3
	 */
	public Integer getBypassVoltP3() {
		return bypassVoltP3;
	}
	/**
	 * @param bypassVoltP3 the bypassVoltP3 to set
	 */
	public void setBypassVoltP3(Integer bypassVoltP3) {
		this.bypassVoltP3 = bypassVoltP3;
	}
	/**
	 * @return the bypassFreqP2
	 */
	public Integer getBypassFreqP2() {
		return bypassFreqP2;
	}
	/**
	 * @param bypassFreqP2 the bypassFreqP2 to set
	 */
	public void setBypassFreqP2(Integer bypassFreqP2) {
		this.bypassFreqP2 = bypassFreqP2;
	}
	/**
	 * @return the bypassFreqP3
	 */
	public Integer getBypassFreqP3() {
		return bypassFreqP3;
	}
	/**
	 * @param bypassFreqP3 the bypassFreqP3 to set
	 */
	public void setBypassFreqP3(Integer bypassFreqP3) {
		this.bypassFreqP3 = bypassFreqP3;
	}
	/**
	 * @return the bypassCurrentP2
	 */
	public Integer getBypassCurrentP2() {
		return bypassCurrentP2;
	}
	/**
	 * @param bypassCurrentP2 the bypassCurrentP2 to set
	 */
	public void setBypassCurrentP2(Integer bypassCurrentP2) {
		this.bypassCurrentP2 = bypassCurrentP2;
	}
	/**
	 * @return the bypassCurrentP3
	 */
	public Integer getBypassCurrentP3() {
		return bypassCurrentP3;
	}
	/**
	 * @param bypassCurrentP3 the bypassCurrentP3 to set
	 */
	public void setBypassCurrentP3(Integer bypassCurrentP3) {
		this.bypassCurrentP3 = bypassCurrentP3;
	}
	/**
	 * @return the outputVoltP2
	 */
	public Integer getOutputVoltP2() {
		return outputVoltP2;
	}
	/**
	 * @param outputVoltP2 the outputVoltP2 to set
	 */
	public void setOutputVoltP2(Integer outputVoltP2) {
		this.outputVoltP2 = outputVoltP2;
	}
	/**
	 * @return the outputVoltP3
	 */
	public Integer getOutputVoltP3() {
		return outputVoltP3;
	}
	/**
	 * @param outputVoltP3 the outputVoltP3 to set
	 */
	public void setOutputVoltP3(Integer outputVoltP3) {
		this.outputVoltP3 = outputVoltP3;
	}
	/**
	 * @return the outputFreqP2
	 */
	public Integer getOutputFreqP2() {
		return outputFreqP2;
	}
	/**
	 * @param outputFreqP2 the outputFreqP2 to set
	 */
	public void setOutputFreqP2(Integer outputFreqP2) {
		this.outputFreqP2 = outputFreqP2;
	}
	/**
	 * @return the outputFreqP3
	 */
	public Integer getOutputFreqP3() {
		return outputFreqP3;
	}
	/**
	 * @param outputFreqP3 the outputFreqP3 to set
	 */
	public void setOutputFreqP3(Integer outputFreqP3) {
		this.outputFreqP3 = outputFreqP3;
	}
	/**
	 * @return the outputLoadP2
	 */
	public Integer getOutputLoadP2() {
		return outputLoadP2;
	}
	/**
	 * @param outputLoadP2 the outputLoadP2 to set
	 */
	public void setOutputLoadP2(Integer outputLoadP2) {
		this.outputLoadP2 = outputLoadP2;
	}
	/**
	 * @return the outputLoadP3
	 */
	public Integer getOutputLoadP3() {
		return outputLoadP3;
	}
	/**
	 * @param outputLoadP3 the outputLoadP3 to set
	 */
	public void setOutputLoadP3(Integer outputLoadP3) {
		this.outputLoadP3 = outputLoadP3;
	}
	/**
	 * @return the outputCurrentP2
	 */
	public Integer getOutputCurrentP2() {
		return outputCurrentP2;
	}
	/**
	 * @param outputCurrentP2 the outputCurrentP2 to set
	 */
	public void setOutputCurrentP2(Integer outputCurrentP2) {
		this.outputCurrentP2 = outputCurrentP2;
	}
	/**
	 * @return the outputCurrentP3
	 */
	public Integer getOutputCurrentP3() {
		return outputCurrentP3;
	}
	/**
	 * @param outputCurrentP3 the outputCurrentP3 to set
	 */
	public void setOutputCurrentP3(Integer outputCurrentP3) {
		this.outputCurrentP3 = outputCurrentP3;
	}
	/**
	 * @return the outputActivePowerP2
	 */
	public Integer getOutputActivePowerP2() {
		return outputActivePowerP2;
	}
	/**
	 * @param outputActivePowerP2 the outputActivePowerP2 to set
	 */
	public void setOutputActivePowerP2(Integer outputActivePowerP2) {
		this.outputActivePowerP2 = outputActivePowerP2;
	}
	/**
	 * @return the outputActivePowerP3
	 */
	public Integer getOutputActivePowerP3() {
		return outputActivePowerP3;
	}
	/**
	 * @param outputActivePowerP3 the outputActivePowerP3 to set
	 */
	public void setOutputActivePowerP3(Integer outputActivePowerP3) {
		this.outputActivePowerP3 = outputActivePowerP3;
	}
	/**
	 * @return the outputApparentPowerP2
	 */
	public Integer getOutputApparentPowerP2() {
		return outputApparentPowerP2;
	}
	/**
	 * @param outputApparentPowerP2 the outputApparentPowerP2 to set
	 */
	public void setOutputApparentPowerP2(Integer outputApparentPowerP2) {
		this.outputApparentPowerP2 = outputApparentPowerP2;
	}
	/**
	 * @return the outputApparentPowerP3
	 */
	public Integer getOutputApparentPowerP3() {
		return outputApparentPowerP3;
	}
	/**
	 * @param outputApparentPowerP3 the outputApparentPowerP3 to set
	 */
	public void setOutputApparentPowerP3(Integer outputApparentPowerP3) {
		this.outputApparentPowerP3 = outputApparentPowerP3;
	}
	/**
	 * @return the outputReactivePowerP2
	 */
	public Integer getOutputReactivePowerP2() {
		return outputReactivePowerP2;
	}
	/**
	 * @param outputReactivePowerP2 the outputReactivePowerP2 to set
	 */
	public void setOutputReactivePowerP2(Integer outputReactivePowerP2) {
		this.outputReactivePowerP2 = outputReactivePowerP2;
	}
	/**
	 * @return the outputReactivePowerP3
	 */
	public Integer getOutputReactivePowerP3() {
		return outputReactivePowerP3;
	}
	/**
	 * @param outputReactivePowerP3 the outputReactivePowerP3 to set
	 */
	public void setOutputReactivePowerP3(Integer outputReactivePowerP3) {
		this.outputReactivePowerP3 = outputReactivePowerP3;
	}
	/**
	 * @return the outputPowerFactorP2
	 */
	public Integer getOutputPowerFactorP2() {
		return outputPowerFactorP2;
	}
	/**
	 * @param outputPowerFactorP2 the outputPowerFactorP2 to set
	 */
	public void setOutputPowerFactorP2(Integer outputPowerFactorP2) {
		this.outputPowerFactorP2 = outputPowerFactorP2;
	}
	/**
	 * @return the outputPowerFactorP3
	 */
	public Integer getOutputPowerFactorP3() {
		return outputPowerFactorP3;
	}
	/**
	 * @param outputPowerFactorP3 the outputPowerFactorP3 to set
	 */
	public void setOutputPowerFactorP3(Integer outputPowerFactorP3) {
		this.outputPowerFactorP3 = outputPowerFactorP3;
	}

	/**
	 * @return the utilityPowerFactor
	 */
	public Integer getUtilityPowerFactor() {
		return utilityPowerFactor;
	}
	/**
	 * @param utilityPowerFactor the utilityPowerFactor to set
	 */
	public void setUtilityPowerFactor(Integer utilityPowerFactor) {
		this.utilityPowerFactor = utilityPowerFactor;
	}
	/**
	 * @return the utilityPowerFactorP2
	 */
	public Integer getUtilityPowerFactorP2() {
		return utilityPowerFactorP2;
	}
	/**
	 * @param utilityPowerFactorP2 the utilityPowerFactorP2 to set
	 */
	public void setUtilityPowerFactorP2(Integer utilityPowerFactorP2) {
		this.utilityPowerFactorP2 = utilityPowerFactorP2;
	}
	/**
	 * @return the utilityPowerFactorP3
	 */
	public Integer getUtilityPowerFactorP3() {
		return utilityPowerFactorP3;
	}
	/**
	 * @param utilityPowerFactorP3 the utilityPowerFactorP3 to set
	 */
	public void setUtilityPowerFactorP3(Integer utilityPowerFactorP3) {
		this.utilityPowerFactorP3 = utilityPowerFactorP3;
	}
	/**
	 * @return the bypassPowerFactor
	 */
	public Integer getBypassPowerFactor() {
		return bypassPowerFactor;
	}
	/**
	 * @param bypassPowerFactor the bypassPowerFactor to set
	 */
	public void setBypassPowerFactor(Integer bypassPowerFactor) {
		this.bypassPowerFactor = bypassPowerFactor;
	}
	/**
	 * @return the bypassPowerFactorP2
	 */
	public Integer getBypassPowerFactorP2() {
		return bypassPowerFactorP2;
	}
	/**
	 * @param bypassPowerFactorP2 the bypassPowerFactorP2 to set
	 */
	public void setBypassPowerFactorP2(Integer bypassPowerFactorP2) {
		this.bypassPowerFactorP2 = bypassPowerFactorP2;
	}
	/**
	 * @return the bypassPowerFactorP3
	 */
	public Integer getBypassPowerFactorP3() {
		return bypassPowerFactorP3;
	}
	/**
	 * @param bypassPowerFactorP3 the bypassPowerFactorP3 to set
	 */
	public void setBypassPowerFactorP3(Integer bypassPowerFactorP3) {
		this.bypassPowerFactorP3 = bypassPowerFactorP3;
	}
	/**
	 * @return the batteryVoltNegative
	 */
	public Integer getBatteryVoltNegative() {
		return batteryVoltNegative;
	}
	/**
	 * @param batteryVoltNegative the batteryVoltNegative to set
	 */
	public void setBatteryVoltNegative(Integer batteryVoltNegative) {
		this.batteryVoltNegative = batteryVoltNegative;
	}
	/**
	 * @return the batteryCurrentNegative
	 */
	public Integer getBatteryCurrentNegative() {
		return batteryCurrentNegative;
	}
	/**
	 * @param batteryCurrentNegative the batteryCurrentNegative to set
	 */
	public void setBatteryCurrentNegative(Integer batteryCurrentNegative) {
		this.batteryCurrentNegative = batteryCurrentNegative;
	}	
		

}
