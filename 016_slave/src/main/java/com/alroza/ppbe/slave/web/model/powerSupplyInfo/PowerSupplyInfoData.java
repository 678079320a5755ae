/*
 * Collects display data for one power supply: a master type label, flags for supplies A and B, a
 * header, an array of UPS entries, and single ATS and PDU entries. No logic runs here, and every
 * reference field stays null until it is set.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

public class PowerSupplyInfoData
{
    private String masterType;
    /**
     * Both supply flags default to false until a setter runs.
     */
    private boolean powerSupplyA;
    private boolean powerSupplyB;
    private String header;
    /**
     * An array rather than a single entry, so several UPS entries can be attached, while ATS and
     * PDU hold one each.
     */
    private UpsInfoData[] upsInfoData;
    private AtsInfoData atsInfoData;
    private PduInfoData pduInfoData;

    public String getMasterType()
    {
        return masterType;
    }

    public void setMasterType(String masterType)
    {
        this.masterType = masterType;
    }

    public boolean isPowerSupplyA()
    {
        return powerSupplyA;
    }

    public void setPowerSupplyA(boolean powerSupplyA)
    {
        this.powerSupplyA = powerSupplyA;
    }

    public boolean isPowerSupplyB()
    {
        return powerSupplyB;
    }

    public void setPowerSupplyB(boolean powerSupplyB)
    {
        this.powerSupplyB = powerSupplyB;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public UpsInfoData[] getUpsInfoData()
    {
        return upsInfoData;
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show
     * through here.
     */
    public void setUpsInfoData(UpsInfoData[] upsInfoData)
    {
        this.upsInfoData = upsInfoData;
    }

    public AtsInfoData getAtsInfoData()
    {
        return atsInfoData;
    }

    public void setAtsInfoData(AtsInfoData atsInfoData)
    {
        this.atsInfoData = atsInfoData;
    }

    public PduInfoData getPduInfoData()
    {
        return pduInfoData;
    }


    public void setPduInfoData(PduInfoData pduInfoData)
    {
        this.pduInfoData = pduInfoData;
    }
}
