package com.alroza.ppbe.core.messaging;

import com.alroza.ppbe.core.event.WeekSchedule;

public interface NotifyAccount
{
    /**
     * Returns whether is this Notification Account enabled.
     */
    boolean isEnabled();

    /**
     * Returns the name of the account.
     */
    String getAccount();

    /*
     * Return the event that this Notification Account is configured for.
     */
    WeekSchedule getEvent();
}
