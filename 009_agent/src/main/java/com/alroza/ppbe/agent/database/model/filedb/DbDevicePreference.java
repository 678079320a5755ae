/*
 * JPA entity holding per-device preferences: UPS name, reset and replacement dates, outlet counts,
 * connection location and the self-test schedule. The schedule is kept twice, as the persisted
 * ordinal selfTestSchedulePeriodical and the @Transient enum selfTestPeriodical. Both setters
 * update both fields, and getSelfTestPeriodicalSecond rebuilds the enum from the ordinal before
 * converting it to seconds. The two nullable wrapper getters replace null with 0 and write the 0
 * back into the field.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.core.ScheduleFrequency;

import java.io.Serializable;

import javax.persistence.Column;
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
@Table(name = "DB_DEVICE_PREFERENCE")
public class DbDevicePreference implements Serializable
{
    /**
     * Serializable needs a fixed version id. Changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 4573259306277873659L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
    @GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name="deviceId", nullable = false)
	private int deviceId;
	private String upsName;
	private long replacedDate;

	private long outputCumulativeEnergyResetDate;
	private int outletsAmount;
	
	private int extraCustomizedOutletAmount;
	
	private boolean individualBankControlUps;
	// ordinal of the self-test schedule frequency
	private int selfTestSchedulePeriodical;
	/**
	 * Not persisted, so after loading it is null until one of the setters or
	 * getSelfTestPeriodicalSecond assigns it.
	 */
	@Transient
	private ScheduleFrequency selfTestPeriodical;
	private String connectLocation;
	private Integer batteryReplacementDateFrom;
	
	private Long batteryReplacementDateUpdateTimestamp;

	public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public int getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(int deviceId)
	{
		this.deviceId = deviceId;
	}

    public String getUpsName()
    {
        return upsName;
    }

    public void setUpsName(String upsName)
    {
        this.upsName = upsName;
    }

    public long getReplacedDate()
	{
		return replacedDate;
	}

	public void setReplacedDate(long replacedDate)
	{
		this.replacedDate = replacedDate;
	}

    public long getOutputCumulativeEnergyResetDate()
    {
        return outputCumulativeEnergyResetDate;
    }

    public void setOutputCumulativeEnergyResetDate(long outputCumulativeEnergyResetDate)
    {
        this.outputCumulativeEnergyResetDate = outputCumulativeEnergyResetDate;
    }

    public int getOutletsAmount()
	{
		return outletsAmount;
	}

	public void setOutletsAmount(int outletsAmount)
	{
		this.outletsAmount = outletsAmount;
	}

	public int getSelfTestSchedulePeriodical()
	{
		return selfTestSchedulePeriodical;
	}

	public void setSelfTestSchedulePeriodical(int selfTestSchedulePeriodical)
	{
		this.selfTestSchedulePeriodical = selfTestSchedulePeriodical;
	}

    public String getConnectLocation()
    {
        return connectLocation;
    }

    public void setConnectLocation(String connectLocation)
    {
        this.connectLocation = connectLocation;
    }

	@Transient
	public void setSelfTestPeriodical(ScheduleFrequency selfTestPeriodical)
	{
		this.selfTestPeriodical = selfTestPeriodical;
		// Keeps the persisted ordinal in step with the enum. The argument must be non-null because
		// ordinal() is called on it.
		this.selfTestSchedulePeriodical = selfTestPeriodical.ordinal();
	}

	/**
	 * Rounds up to whole weeks: 0 or less maps to Disabled, up to 604800 (7 days) to EveryWeek, up to
	 * 1209600 to Every2Week, up to 1814400 to Every3Week and up to 2419200 (28 days) to
	 * Every4Week. For example, 864000 (10 days) gives Every2Week. mins10, mins60 and day1 are
	 * never produced here.
	 */
	@Transient
	public void setSelfTestPeriodicalSecond(int second)
	{
		if (second<=0)
		{
			this.selfTestPeriodical = ScheduleFrequency.Disabled;
		}
		else
		{
			if (second <= 604800)
			{
				this.selfTestPeriodical = ScheduleFrequency.EveryWeek;
			}
			else if (second <= 1209600)
			{
				this.selfTestPeriodical = ScheduleFrequency.Every2Week;
			}
			else if (second <= 1814400)
			{
				this.selfTestPeriodical = ScheduleFrequency.Every3Week;
			}
			else if (second <= 2419200)
			{
				this.selfTestPeriodical = ScheduleFrequency.Every4Week;
			}
		}
		
		// Seconds above 2419200 match no branch, so the enum keeps its earlier value. For example,
		// 3000000 after EveryWeek stays EveryWeek. Only when no value was set before does it fall
		// back to Disabled here.
		if (this.selfTestPeriodical==null)
		{
			this.selfTestPeriodical = ScheduleFrequency.Disabled;
		}
		
		// Writing the ordinal is what persists the choice, since selfTestPeriodical itself is
		// transient.
		this.selfTestSchedulePeriodical = this.selfTestPeriodical.ordinal();
	}

	/**
	 * Returns -1 for Disabled and for unmatched values; the setter takes 0 or less for Disabled.
	 * For example, Every4Week yields 86400*28 = 2419200, which fits in an int.
	 */
	@Transient
	public int getSelfTestPeriodicalSecond()
	{
		int daySecond = 86400;
		// Rebuilds the transient enum from the stored ordinal through
		// ScheduleFrequency.valueOf(int), so the result follows the persisted value even on a
		// freshly loaded entity.
		this.selfTestPeriodical = ScheduleFrequency.valueOf(this.selfTestSchedulePeriodical);

		switch (selfTestPeriodical)
		{
			case Disabled:
			{
				return -1;
			}
			case EveryWeek:
			{
				return daySecond*7;
			}
			case Every2Week:
			{
				return daySecond*2*7;
			}
			case Every3Week:
			{
				return daySecond*3*7;
			}
			case Every4Week:
			{
				return daySecond*4*7;
			}
			// These cases are reachable when the enum comes from setSelfTestPeriodical or from an
			// ordinal set through setSelfTestSchedulePeriodical.
			case mins10:
			{
				return 600;
			}
			case mins60:
			{
				return 3600;
			}
			case day1:
			{
				return daySecond;
			}
			default:
			{
				return -1;
			}
		}
		
	}
	
	public Integer getBatteryReplacementDateFrom()
	{
		// On null the field itself is set to 0, not only the return value, so a later save stores
		// 0 in place of null.
		if (batteryReplacementDateFrom==null)
		{
			this.batteryReplacementDateFrom = 0;
		}
		return batteryReplacementDateFrom;
	}

	public void setBatteryReplacementDateFrom(Integer batteryReplacementDateFrom)
	{
		this.batteryReplacementDateFrom = batteryReplacementDateFrom;
	}	

	public Long getBatteryReplacementDateUpdateTimestamp()
	{
		// Same as above for the timestamp: null becomes 0L in the field, and a later save persists
		// 0.
		if (batteryReplacementDateUpdateTimestamp==null)
		{
			this.batteryReplacementDateUpdateTimestamp = 0L;
		}
		return batteryReplacementDateUpdateTimestamp;
	}

	public void setBatteryReplacementDateUpdateTimestamp(Long batteryReplacementDateUpdateTimestamp)
	{
		this.batteryReplacementDateUpdateTimestamp = batteryReplacementDateUpdateTimestamp;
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
}
