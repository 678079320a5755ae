/*
 * Declares what an event receiver implements: a callback taking a string, an event id, a time and
 * EventBase data; one taking a TeamMember; and a boolean id check.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.TeamMember;

public interface EventCallback2
{
    public void notifyEvent(String address,
                            int eventID,
                            long eventTime,
                            EventBase event);
    public void notifyMember(TeamMember member,
                       int eventID,
                       long eventTime);
    public boolean isKnown(String id);
}
