/*
 * Stores and checks string attributes on the DWR script session of the request being served, which
 * WebContextFactory supplies for the current call.
 */
package com.alroza.ppbe.center.core;

import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContextFactory;

public class DwrScriptSession
{
    public void setAttribute(String[] keys, String[] values)
    {
        ScriptSession session = WebContextFactory.get().getScriptSession();
        // A null array or arrays of different lengths store nothing, and no error is raised.
        if (keys != null && values != null && (keys.length == values.length))
        {
            for (int i = 0; i < keys.length; i++)
            {
                session.setAttribute(keys[i], values[i]);
            }
        }
    }

    public boolean isExist(String key)
    {
        return (WebContextFactory.get().getScriptSession().getAttribute(key)) != null;
    }
}
