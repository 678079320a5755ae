/*
 * Holds the UPS specification values that UpsSpecOperator.composeUpsSpec reads from device
 * properties, battery dates and system preferences, already turned into display text with units
 * and translated labels. Every field is set through a plain setter and read back through the
 * matching getter, with no checks or conversion. The boolean getters use the getIs prefix, so
 * JavaBeans introspection reports them as properties named isExpried, isThreePhase and
 * isCommunicationEstablished.
 */
package com.alroza.ppbe.agent.web.model.ups.spec;

public class UpsSpec
{
    private String upsModel;
    private String serialNo;
    /**
     * Either a date string from BatteryOperator or "---". When it is "---", nextReplacementDate is
     * also "---" and isExpried is false.
     */
    private String replacedDate;
    private String nextReplacementDate;
    /**
     * VA and W parts joined by " / ", each with a translated unit. It is an empty string, not
     * null, when neither property is available.
     */
    private String ratingPower;
    /**
     * Same VA-only format as ratingPower, taken from its own property.
     */
    private String moduleRatingPower;
    private String hardwareVersion;
    /**
     * Translated topology label, or null for a topology value that has no label key.
     */
    private String upsType;
    /**
     * Number text followed by " Amp", or null when the current property is unavailable.
     */
    private String maxCurrent;
    /**
     * A single voltage or a range such as "100~120 V", or null.
     */
    private String ratingVolt;
    /**
     * Count of NCL banks as text, or null when the outlet cache is unavailable.
     */
    private String aloneOutletNumber;
    /**
     * Frequency or range followed by " Hz". It is null when neither input frequency limit is
     * available, or when no case in getRatingFreq matched.
     */
    private String ratingFreq;
    /**
     * The three parts come from the Year, Month and Day entries of BatteryOperator's map for the
     * last replacement date.
     */
    private String batteryReplacedYear;
    private String batteryReplacedMonth;
    private String batteryReplacedDay;
    private String externalBatteryCabinetNumber;
    private String lcdVersion;
    private String usbVersion;
    /**
     * True once the current time reaches the next replacement date, unless no replacement date is
     * known.
     */
    private boolean isExpried;
    /**
     * False when the phase property is unavailable.
     */
    private boolean isThreePhase;
    private boolean isCommunicationEstablished;
    /**
     * This, location and contact are copied from the system preference record.
     */
    private String deviveName;
    private String location;
    private String contact;

    public String getUpsModel()
    {
        return upsModel;
    }

    public void setUpsModel(String upsModel)
    {
        this.upsModel = upsModel;
    }

    public String getSerialNo()
    {
        return serialNo;
    }

    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    public String getReplacedDate()
    {
        return replacedDate;
    }

    public void setReplacedDate(String replacedDate)
    {
        this.replacedDate = replacedDate;
    }

    public String getNextReplacementDate()
    {
        return nextReplacementDate;
    }

    public void setNextReplacementDate(String nextReplacementDate)
    {
        this.nextReplacementDate = nextReplacementDate;
    }

    public String getRatingPower()
    {
        return ratingPower;
    }

    public void setRatingPower(String ratingPower)
    {
        this.ratingPower = ratingPower;
    }

    public String getModuleRatingPower()
    {
        return moduleRatingPower;
    }

    public void setModuleRatingPower(String moduleRatingPower)
    {
        this.moduleRatingPower = moduleRatingPower;
    }

    public String getHardwareVersion()
    {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion)
    {
        this.hardwareVersion = hardwareVersion;
    }

    public String getUpsType()
    {
        return upsType;
    }

    public void setUpsType(String upsType)
    {
        this.upsType = upsType;
    }

    public String getMaxCurrent()
    {
        return maxCurrent;
    }

    public void setMaxCurrent(String maxCurrent)
    {
        this.maxCurrent = maxCurrent;
    }

    public String getRatingVolt()
    {
        return ratingVolt;
    }

    public void setRatingVolt(String ratingVolt)
    {
        this.ratingVolt = ratingVolt;
    }

    public String getAloneOutletNumber()
    {
        return aloneOutletNumber;
    }

    public void setAloneOutletNumber(String aloneOutletNumber)
    {
        this.aloneOutletNumber = aloneOutletNumber;
    }

    public String getRatingFreq()
    {
        return ratingFreq;
    }

    public void setRatingFreq(String ratingFreq)
    {
        this.ratingFreq = ratingFreq;
    }

    public String getBatteryReplacedYear()
    {
        return batteryReplacedYear;
    }

    public void setBatteryReplacedYear(String batteryReplacedYear)
    {
        this.batteryReplacedYear = batteryReplacedYear;
    }

    public String getBatteryReplacedMonth()
    {
        return batteryReplacedMonth;
    }

    public void setBatteryReplacedMonth(String batteryReplacedMonth)
    {
        this.batteryReplacedMonth = batteryReplacedMonth;
    }

    public String getBatteryReplacedDay()
    {
        return batteryReplacedDay;
    }

    public void setBatteryReplacedDay(String batteryReplacedDay)
    {
        this.batteryReplacedDay = batteryReplacedDay;
    }

    public String getExternalBatteryCabinetNumber()
    {
        return externalBatteryCabinetNumber;
    }

    public void setExternalBatteryCabinetNumber(String externalBatteryCabinetNumber)
    {
        this.externalBatteryCabinetNumber = externalBatteryCabinetNumber;
    }

    public boolean getIsExpried()
    {
        return isExpried;
    }

    public void setIsExpried(boolean isExpried)
    {
        this.isExpried = isExpried;
    }

    public String getLcdVersion()
    {
        return lcdVersion;
    }

    public void setLcdVersion(String lcdVersion)
    {
        this.lcdVersion = lcdVersion;
    }

    public String getUsbVersion()
    {
        return usbVersion;
    }

    public void setUsbVersion(String usbVersion)
    {
        this.usbVersion = usbVersion;
    }

    public boolean getIsThreePhase()
    {
        return isThreePhase;
    }

    public void setIsThreePhase(boolean isThreePhase)
    {
        this.isThreePhase = isThreePhase;
    }

    public boolean getIsCommunicationEstablished()
    {
        return isCommunicationEstablished;
    }

    public void setIsCommunicationEstablished(boolean isCommunicationEstablished)
    {
        this.isCommunicationEstablished = isCommunicationEstablished;
    }

    public String getDeviveName()
    {
        return deviveName;
    }
    public void setDeviveName(String deviveName)
    {
        this.deviveName = deviveName;
    }
    public String getLocation()
    {
        return location;
    }
    public void setLocation(String location)
    {
        this.location = location;
    }
    public String getContact()
    {
        return contact;
    }
    public void setContact(String contact)
    {
        this.contact = contact;
    }
}
