package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.net.NetException;
import com.alroza.ppbe.core.snmp.ColumnKey;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidException;

/**
 * Base for event data passed to EventCallback2.notifyEvent. Subclasses read typed values by column
 * key, and reads may fail with OidException, NetException or ClassCastException.
 */
public abstract class EventBase
{
    // implemented by subclasses to read a value of the given type
    public abstract <T> T getValue(
        ColumnKey key,
        Class<T> type)
            throws OidException, 
                   ClassCastException, 
                   NetException;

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
