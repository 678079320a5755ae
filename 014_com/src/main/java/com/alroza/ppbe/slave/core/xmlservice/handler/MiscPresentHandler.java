/*
 * Returns the node's contact, location and name as a misc reply, read from the system preference
 * held by the slave context; the request is not read and nothing is changed.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class MiscPresentHandler implements RequestHandler
{
    public MiscPresentHandler()
    {
    }

    @Override
    public Object execute(CommandRequest requestContext, Object obj)
            throws RequestException
    {
        Misc misc = new Misc();
        // This is the same preference that MiscSetupHandler updates and saves.
        DbSystemPreference fi = SlaveContext.getInstance().getSystemPreference();
        misc.setContact(fi.getContact());
        misc.setLocation(fi.getLocation());
        misc.setName(fi.getName());
        return misc;
    }
}
