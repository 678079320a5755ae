/*
 * Persists one row of per-device preferences: a name, replacement and reset dates, outlet counts,
 * a location and a self-test schedule. The schedule is stored as the int
 * selfTestSchedulePeriodical, which holds a RepeatInterval ordinal. The enum field beside it is
 * transient, and both self-test setters and getSelfTestPeriodicalSecond refresh it. The seconds
 * setter and getter convert between that stored ordinal and a period in seconds, and the two
 * battery-replacement getters turn a null column into zero.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.core.RepeatInterval;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

@XmlRootElement
@Entity
@Table(name = "DB_DEVICE_PREFERENCE")
public class DbDevicePreference implements Serializable {
	
	/**
	 * Fixes the Java serialization identity, so changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4573259306277873659L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Mapped as a NOT NULL column; as a primitive it holds 0 when never set.
	 */
	@Column(name = "deviceId", nullable = false)
	private int deviceId;
	
	private String upsName;
	
	private long replacedDate;
	
	private long outputCumulativeEnergyResetDate;
	
	private int outletsAmount;
	
	private int extraCustomizedOutletAmount;
	
	private boolean individualBankControlUps;
	
	private int selfTestSchedulePeriodical;
	
	/**
	 * Not persisted, so on a freshly loaded row it stays null until a self-test setter or
	 * getSelfTestPeriodicalSecond fills it from the stored number.
	 */
	@Transient
	private RepeatInterval selfTestPeriodical;
	
	private String connectLocation;
	
	private Integer batteryReplacementDateFrom;
	
	private Long batteryReplacementDateUpdateTimestamp;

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

	public String getUpsName() {
		return upsName;
	}

	public void setUpsName(String upsName) {
		this.upsName = upsName;
	}

	public long getReplacedDate() {
		return replacedDate;
	}

	public void setReplacedDate(long replacedDate) {
		this.replacedDate = replacedDate;
	}

	public long getOutputCumulativeEnergyResetDate() {
		return outputCumulativeEnergyResetDate;
	}

	public void setOutputCumulativeEnergyResetDate(long outputCumulativeEnergyResetDate) {
		this.outputCumulativeEnergyResetDate = outputCumulativeEnergyResetDate;
	}

	public int getOutletsAmount() {
		return outletsAmount;
	}

	public void setOutletsAmount(int outletsAmount) {
		this.outletsAmount = outletsAmount;
	}

	public int getExtraCustomizedOutletAmount() {
		return extraCustomizedOutletAmount;
	}

	public void setExtraCustomizedOutletAmount(int extraCustomizedOutletAmount) {
		this.extraCustomizedOutletAmount = extraCustomizedOutletAmount;
	}

	public boolean isIndividualBankControlUps() {
		return individualBankControlUps;
	}

	public void setIndividualBankControlUps(boolean individualBankControlUps) {
		this.individualBankControlUps = individualBankControlUps;
	}

	public int getSelfTestSchedulePeriodical() {
		return selfTestSchedulePeriodical;
	}

	public void setSelfTestSchedulePeriodical(int selfTestSchedulePeriodical) {
		this.selfTestSchedulePeriodical = selfTestSchedulePeriodical;
	}

	public String getConnectLocation() {
		return connectLocation;
	}

	public void setConnectLocation(String connectLocation) {
		this.connectLocation = connectLocation;
	}
	
	@Transient
	public void setSelfTestPeriodical(RepeatInterval repeatInterval) {
		this.selfTestPeriodical = repeatInterval;
		// The persisted number is the ordinal, so it depends on the declaration order of
		// RepeatInterval's constants; a null argument throws NullPointerException here.
		this.selfTestSchedulePeriodical = this.selfTestPeriodical.ordinal();
	}
	
	@Transient
	public void setSelfTestPeriodicalSecond(int seconds) {
		// Rounds up to the next whole-week interval: 900000 seconds is above 604800 but within
		// 1209600, so it picks Every2Week. Zero and negative values disable the test.
		if (seconds <= 0) {
			this.selfTestPeriodical = RepeatInterval.Disabled;
		} else if (seconds <= 604800) {// A week
			this.selfTestPeriodical = RepeatInterval.EveryWeek;
		} else if (seconds <= 1209600) {// 2 weeks
			this.selfTestPeriodical = RepeatInterval.Every2Week;
		} else if (seconds <= 1814400) {// 3 weeks
			this.selfTestPeriodical = RepeatInterval.Every3Week;
		} else if (seconds <= 2419200) {// 4 weeks
			this.selfTestPeriodical = RepeatInterval.Every4Week;
		}
		// Above 2419200 seconds no branch matches and the previous interval is kept; this check
		// only makes it Disabled when none was ever set.
		if (this.selfTestPeriodical == null) {
			this.selfTestPeriodical = RepeatInterval.Disabled;
		}
		this.selfTestSchedulePeriodical = selfTestPeriodical.ordinal();
	}
	
	@Transient
	public int getSelfTestPeriodicalSecond() {
		int dayInSeconds = 86400;
		int value = -1;
		
		// Rebuilds the transient enum from the stored number first, so the switch reflects the
		// persisted value rather than whatever the field last held.
		this.selfTestPeriodical = RepeatInterval.valueOf(selfTestSchedulePeriodical);
		
		// Disabled and any unlisted constant give -1; EveryWeek gives 604800. mins10, mins60 and
		// day1 give 600, 3600 and 86400, but the seconds setter never picks them, so storing 600
		// through it reads back as 604800.
		switch (selfTestPeriodical) {
			case Disabled:    
				value = -1;   
				break;
			case EveryWeek:   
				value = 7 * dayInSeconds;   
				break;   
			case Every2Week:  
				value = 14 * dayInSeconds;   
				break;   
			case Every3Week:  
				value = 21 * dayInSeconds;   
				break;   
			case Every4Week:  
				value = 28 * dayInSeconds;   
				break;   
			case mins10:   
				value = 10 * 60;   
				break;   
			case mins60:   
				value = 60 * 60;   
				break;   
			case day1:   
				value = dayInSeconds;  
				break;   
			default:   
				value = -1;   
				break;
		}
		return value;	
	}

	public Integer getBatteryReplacementDateFrom() {
		
		// Writes the default back into the field, so after any call it holds 0 rather than null.
		if(batteryReplacementDateFrom == null) {
			batteryReplacementDateFrom = 0;
		};
		
		return batteryReplacementDateFrom;
	}

	public void setBatteryReplacementDateFrom(Integer batteryReplacementDateFrom) {
		this.batteryReplacementDateFrom = batteryReplacementDateFrom;
	}

	public Long getBatteryReplacementDateUpdateTimestamp() {
		
		// Same pattern as above: a null timestamp is replaced by 0L in the field itself, not only
		// in the returned value.
		if(batteryReplacementDateUpdateTimestamp == null) {
			batteryReplacementDateUpdateTimestamp = 0L;
		};
		
		return batteryReplacementDateUpdateTimestamp;
	}

	public void setBatteryReplacementDateUpdateTimestamp(Long batteryReplacementDateUpdateTimestamp) {
		this.batteryReplacementDateUpdateTimestamp = batteryReplacementDateUpdateTimestamp;
	}
}
