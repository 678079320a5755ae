/*
 * Four strings for one outlet: its name, on delay, off delay and reboot duration. All are kept as
 * text with no parsing or unit check.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

public class OutletInfoData
{
    /**
     * Under JavaBean naming, the properties come from the accessors, so they read outletName,
     * onDelay, offDelay and rebootDuration despite the capitalised field names.
     */
    private String OutletName;
    private String OnDelay;
    private String OffDelay;
    private String RebootDuration;

    public String getOutletName()
    {
        return OutletName;
    }
    public void setOutletName(String OutletName)
    {
        this.OutletName = OutletName;
    }
    public String getOnDelay()
    {
        return OnDelay;
    }
    public void setOnDelay(String OnDelay)
    {
        this.OnDelay = OnDelay;
    }
    public String getOffDelay()
    {
        return OffDelay;
    }
    public void setOffDelay(String OffDelay)
    {
        this.OffDelay = OffDelay;
    }
    public String getRebootDuration()
    {
        return RebootDuration;
    }
    public void setRebootDuration(String RebootDuration)
    {
        this.RebootDuration = RebootDuration;
    }
}
