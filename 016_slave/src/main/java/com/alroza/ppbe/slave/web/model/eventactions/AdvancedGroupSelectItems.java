package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

/**
 * Holds the dropdown data for the advanced event actions page, split by device category, plus one
 * entry covering every event. All fields start null and stay null until their setter is called.
 */
public class AdvancedGroupSelectItems
{

    /** The list of select item data for all System events */
    private List<AdvancedSelectItems> systemSelectItems;

    /** The list of select item data for all UPS events */
    private List<AdvancedSelectItems> upsSelectItems;

    /** The list of select item data for all PDU events */
    private List<AdvancedSelectItems> pduSelectItems;

    /** The list of select item data for all ATS events */
    private List<AdvancedSelectItems> atsSelectItems;

    /** The list of select item data for ALL events */
    private AdvancedSelectItems completeSelectItems;

    /**
     * @return the systemSelectItems
     */
    public List<AdvancedSelectItems> getSystemSelectItems()
    {
        // Returns the stored list itself, so changes made through it are seen by every holder of
        // this object.
        return systemSelectItems;
    }

    /**
     * @param systemSelectItems
     *            the systemSelectItems to set
     */
    public void setSystemSelectItems(List<AdvancedSelectItems> systemSelectItems)
    {
        this.systemSelectItems = systemSelectItems;
    }

    /**
     * @return the upsSelectItems
     */
    public List<AdvancedSelectItems> getUpsSelectItems()
    {
        return upsSelectItems;
    }

    /**
     * @param upsSelectItems
     *            the upsSelectItems to set
     */
    public void setUpsSelectItems(List<AdvancedSelectItems> upsSelectItems)
    {
        this.upsSelectItems = upsSelectItems;
    }

    /**
     * @return the pduSelectItems
     */
    public List<AdvancedSelectItems> getPduSelectItems()
    {
        return pduSelectItems;
    }

    /**
     * @param pduSelectItems
     *            the pduSelectItems to set
     */
    public void setPduSelectItems(List<AdvancedSelectItems> pduSelectItems)
    {
        this.pduSelectItems = pduSelectItems;
    }

    /**
     * @return the atsSelectItems
     */
    public List<AdvancedSelectItems> getAtsSelectItems()
    {
        return atsSelectItems;
    }

    /**
     * @param atsSelectItems
     *            the atsSelectItems to set
     */
    public void setAtsSelectItems(List<AdvancedSelectItems> atsSelectItems)
    {
        this.atsSelectItems = atsSelectItems;
    }

    /**
     * @return the completeSelectItems
     */
    public AdvancedSelectItems getCompleteSelectItems()
    {
        // Unlike the per-category fields, this is a single entry rather than a list.
        return completeSelectItems;
    }

    /**
     * @param completeSelectItems
     *            the completeSelectItems to set
     */
    public void setCompleteSelectItems(AdvancedSelectItems completeSelectItems)
    {
        this.completeSelectItems = completeSelectItems;
    }
}
