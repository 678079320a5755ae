package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

/**
 * Groups event action rows into four lists by device category: system, UPS, ATS and PDU. Each list
 * is independent, stored by reference, and null until its setter is called.
 */
public class EventActionGroupData
{
    /** The list of System Event Actions data */
    private List<EventActionData> systemEventActionData;

    /** The list of UPS Event Actions data */
    private List<EventActionData> upsEventActionData;

    /** The list of ATS Event Actions data */
    private List<EventActionData> atsEventActionData;

    /** The list of PDU Event Actions data */
    private List<EventActionData> pduEventActionData;

    /**
     * @return the systemEventActionData
     */
    public List<EventActionData> getSystemEventActionData()
    {
        // The same list object is returned each time, so adding or removing rows through it
        // changes this group's contents directly.
        return systemEventActionData;
    }

    /**
     * @param systemEventActionData
     *            the systemEventActionData to set
     */
    public void setSystemEventActionData(List<EventActionData> systemEventActionData)
    {
        // Passing null clears the category; no empty list is substituted.
        this.systemEventActionData = systemEventActionData;
    }

    /**
     * @return the upsEventActionData
     */
    public List<EventActionData> getUpsEventActionData()
    {
        return upsEventActionData;
    }

    /**
     * @param upsEventActionData
     *            the upsEventActionData to set
     */
    public void setUpsEventActionData(List<EventActionData> upsEventActionData)
    {
        this.upsEventActionData = upsEventActionData;
    }

    /**
     * @return the atsEventActionData
     */
    public List<EventActionData> getAtsEventActionData()
    {
        return atsEventActionData;
    }

    /**
     * @param atsEventActionData
     *            the atsEventActionData to set
     */
    public void setAtsEventActionData(List<EventActionData> atsEventActionData)
    {
        this.atsEventActionData = atsEventActionData;
    }

    /**
     * @return the pduEventActionData
     */
    public List<EventActionData> getPduEventActionData()
    {
        return pduEventActionData;
    }

    /**
     * @param pduEventActionData
     *            the pduEventActionData to set
     */
    public void setPduEventActionData(List<EventActionData> pduEventActionData)
    {
        this.pduEventActionData = pduEventActionData;
    }
}
