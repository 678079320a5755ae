package com.alroza.ppbe.slave.web.model.eventactions;

/**
 * One row of the event actions table: the event it belongs to plus its shutdown, notification and
 * command settings. Every field is a boxed type or reference and stays null until set, so callers
 * must handle null before unboxing or comparing.
 */
public class EventActionData
{
    /** Event id for each event action */
    private Integer eventId;

    /** Event Level for each event action */
    private EventLevel level;

    /** Event Name for each event action */
    private String name;

    /** Shutdown Delay for each event action */
    private Integer shutdownDelay;

    /** Notification Send Delay for each event action */
    private Integer notificationSendDelay;

    /** Notification Re-Send Delay for each event action */
    private Integer notificationReSendDelay;

    /** Command Invoke for each event action */
    private Boolean commandInvoke;

    /** Command File Name for each event action */
    private String commandFileName;

    /** Command Execution Duration for each event action */
    private Integer commandExeDuration;

    /** Command Execution Delay for each event action */
    private Integer commandExeDelay;

    /**
     * @return the eventId
     */
    public Integer getEventId()
    {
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
     * @return the level
     */
    public EventLevel getLevel()
    {
        return level;
    }

    /**
     * @param level
     *            the level to set
     */
    public void setLevel(EventLevel level)
    {
        this.level = level;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the shutdownDelay
     */
    public Integer getShutdownDelay()
    {
        // The delay getters in this class return Integer; an unset delay is null rather than zero,
        // so arithmetic on it unboxes and throws NullPointerException.
        return shutdownDelay;
    }

    /**
     * @param shutdownDelay
     *            the shutdownDelay to set
     */
    public void setShutdownDelay(Integer shutdownDelay)
    {
        this.shutdownDelay = shutdownDelay;
    }

    /**
     * @return the notificationSendDelay
     */
    public Integer getNotificationSendDelay()
    {
        return notificationSendDelay;
    }

    /**
     * @param notificationSendDelay
     *            the notificationSendDelay to set
     */
    public void setNotificationSendDelay(Integer notificationSendDelay)
    {
        this.notificationSendDelay = notificationSendDelay;
    }

    /**
     * @return the notificationReSendDelay
     */
    public Integer getNotificationReSendDelay()
    {
        return notificationReSendDelay;
    }

    /**
     * @param notificationReSendDelay
     *            the notificationReSendDelay to set
     */
    public void setNotificationReSendDelay(Integer notificationReSendDelay)
    {
        this.notificationReSendDelay = notificationReSendDelay;
    }

    /**
     * @return the commandFileName
     */
    public String getCommandFileName()
    {
        return commandFileName;
    }

    /**
     * @param commandFileName
     *            the commandFileName to set
     */
    public void setCommandFileName(String commandFileName)
    {
        // Stored as given; a null or empty name is accepted here, and nothing ties it to
        // commandInvoke being true.
        this.commandFileName = commandFileName;
    }

    /**
     * @return the commandExeDuration
     */
    public Integer getCommandExeDuration()
    {
        // Duration and delay are separate fields; setting one does not change the other.
        return commandExeDuration;
    }

    /**
     * @param commandExeDuration
     *            the commandExeDuration to set
     */
    public void setCommandExeDuration(Integer commandExeDuration)
    {
        this.commandExeDuration = commandExeDuration;
    }

    /**
     * @return the commandExeDelay
     */
    public Integer getCommandExeDelay()
    {
        return commandExeDelay;
    }

    /**
     * @param commandExeDelay
     *            the commandExeDelay to set
     */
    public void setCommandExeDelay(Integer commandExeDelay)
    {
        this.commandExeDelay = commandExeDelay;
    }

    /**
     * @return the commandInvoke
     */
    public Boolean getCommandInvoke()
    {
        // Returns a Boolean, not a boolean; an unset flag comes back as null, and using it
        // directly in a condition throws NullPointerException.
        return commandInvoke;
    }

    /**
     * @param commandInvoke
     *            the commandInvoke to set
     */
    public void setCommandInvoke(Boolean commandInvoke)
    {
        this.commandInvoke = commandInvoke;
    }

}
