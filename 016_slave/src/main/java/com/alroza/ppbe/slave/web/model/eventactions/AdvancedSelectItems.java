package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

/**
 * The class encapsulating all data that would be shown in the advance event actions page dropdowns for event actions
 */
public class AdvancedSelectItems
{

    /** The eventId for which the data is relevant */
    private Integer eventId;

    /** The list of file names to be shown in the file names dropdown */
    private List<String> fileNames;

    /** The list of integer values that constitute command duration */
    private List<Integer> durationValues;

    /** The list of labels for the above durations */
    private List<String> durationLabels;

    /** The list of delay values */
    private List<Integer> delayValues;

    /** The list of labels corresponding to the above delay values */
    private List<String> delayLabels;

    /**
     * @return the eventId
     */
    public Integer getEventId()
    {
        // Boxed, so this is null until set; unboxing an unset id throws NullPointerException.
        return eventId;
    }

    /**
     * @param eventId
     *            the eventId to set
     */
    public void setEventId(Integer eventId)
    {
        this.eventId = eventId;
    }

    /**
     * @return the fileNames
     */
    public List<String> getFileNames()
    {
        return fileNames;
    }

    /**
     * @param fileNames
     *            the fileNames to set
     */
    public void setFileNames(List<String> fileNames)
    {
        // The list is stored as passed, without a copy, so later changes by the caller show up
        // here.
        this.fileNames = fileNames;
    }

    /**
     * @return the durationValues
     */
    public List<Integer> getDurationValues()
    {
        // Values and durationLabels are read as parallel lists, with index i of one matching index
        // i of the other; nothing here checks that their lengths agree.
        return durationValues;
    }

    /**
     * @param durationValues
     *            the durationValues to set
     */
    public void setDurationValues(List<Integer> durationValues)
    {
        this.durationValues = durationValues;
    }

    /**
     * @return the durationLabels
     */
    public List<String> getDurationLabels()
    {
        return durationLabels;
    }

    /**
     * @param durationLabels
     *            the durationLabels to set
     */
    public void setDurationLabels(List<String> durationLabels)
    {
        this.durationLabels = durationLabels;
    }

    /**
     * @return the delayValues
     */
    public List<Integer> getDelayValues()
    {
        // Same pairing as the durations: delayValues and delayLabels must line up by index, and
        // neither setter checks it.
        return delayValues;
    }

    /**
     * @param delayValues
     *            the delayValues to set
     */
    public void setDelayValues(List<Integer> delayValues)
    {
        this.delayValues = delayValues;
    }

    /**
     * @return the delayLabels
     */
    public List<String> getDelayLabels()
    {
        return delayLabels;
    }

    /**
     * @param delayLabels
     *            the delayLabels to set
     */
    public void setDelayLabels(List<String> delayLabels)
    {
        this.delayLabels = delayLabels;
    }
}
