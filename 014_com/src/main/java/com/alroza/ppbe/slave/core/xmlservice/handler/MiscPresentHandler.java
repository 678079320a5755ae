package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * Returns the facility contact, location and name. The request object is not read.
 */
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
        FacilityInfo fi = SlaveContext.getInstance().getFacilityInfo();
        misc.setContact(fi.getSettings().getContact().value());
        misc.setLocation(fi.getSettings().getLocation().value());
        misc.setName(fi.getSettings().getName().value());
        return misc;
    }
}
