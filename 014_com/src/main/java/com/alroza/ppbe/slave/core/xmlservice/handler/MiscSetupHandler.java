/*
 * Updates the node's contact, location and name from a misc request, saves the system preference
 * through the slave context, then returns an empty success reply.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xml.facility.misc.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class MiscSetupHandler implements RequestHandler
{
    public MiscSetupHandler()
    {
    }

    @Override
    public Object execute(CommandRequest requestContext, Object obj)
            throws RequestException
    {
        Misc misc = (Misc) obj;
        DbSystemPreference settings = SlaveContext.getInstance().getSystemPreference();
        // Each field is copied only when non-null, so a request that omits one keeps its stored
        // value; an empty string still overwrites it.
        if(misc.getContact() != null)
        	settings.setContact(misc.getContact());
        if(misc.getLocation() != null)
        	settings.setLocation(misc.getLocation());
        if(misc.getName() != null)
        	settings.setName(misc.getName());
        // The save runs even when all three fields were null and nothing changed.
        SlaveContext.getInstance().saveSystemPreference(settings);
        return new Successful();
    }
}
