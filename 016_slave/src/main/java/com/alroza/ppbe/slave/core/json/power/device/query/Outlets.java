/*
 * Wraps the outlet list; getOutlet creates an empty list on its first call, so it never returns
 * null and callers add to the returned list directly.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

import java.util.ArrayList;
import java.util.List;

public class Outlets
{
    protected List<Outlet> outlet;

    public List<Outlet> getOutlet ()
    {
        if ( outlet == null )
        {
            outlet = new ArrayList<>();
        }
        return this.outlet;
    }
}
