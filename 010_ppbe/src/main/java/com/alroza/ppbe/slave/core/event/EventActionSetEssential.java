/*
 * Extends EventActionSet by handing its three constructor arguments straight to the superclass and
 * adding one x instance per object, which a getter exposes.
 */
package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.e;
import com.alroza.ppbe.core.event.v;
import com.alroza.ppbe.core.event.w;
import com.alroza.ppbe.slave.core.x;

public class EventActionSetEssential extends EventActionSet
{
    private final x shutTime = new x();
    
    public EventActionSetEssential(v events, final e actions,
            w category)
    {
        super(events, actions, category);
    }
    
    /**
     * Returns the same instance on every call, because the field is final and set once when the
     * object is built.
     */
    public x getShutTime()
    {
        return (shutTime);
    }
}
