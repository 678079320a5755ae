package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.net.MissingValueException;
import com.alroza.ppbe.core.snmp.OidProvider;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidException;

/**
 * Base for event data passed to EventCallback2.notifyEvent. Subclasses read typed values by column
 * key, and reads may fail with OidException, MissingValueException or ClassCastException.
 */
public abstract class EventBase
{
    // implemented by subclasses to read a value of the given type
    public abstract <T> T getValue(
        OidProvider key,
        Class<T> type)
            throws OidException, 
                   ClassCastException, 
                   MissingValueException;

    protected String label;
    protected String detail;
    protected String note;
    protected Manufacturer context;
    
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getDetail()
    {
        return detail;
    }
    
    public void setDetail(String detail)
    {
        this.detail = detail;
    }
    public String getNote()
    {
        return note;
    }
    public void setNote(String note)
    {
        this.note = note;
    }
    public Manufacturer getContext()
    {
        return context;
    }
    public void setContext(Manufacturer context)
    {
        this.context = context;
    }
    
}
