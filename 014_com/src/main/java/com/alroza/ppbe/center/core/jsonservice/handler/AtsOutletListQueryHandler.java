/*
 * Answers an outlet list query for one device address. If the address belongs to a stored RMC or
 * AGENT device whose state lists at least one outlet, each outlet's id, NCL flag and surge flag
 * are copied into the reply. A null address, an unknown device, another device type or an empty
 * list yields eight default outlets numbered 1 to 8, with both flags false.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.outletlist.query.OutletListQuery;
import com.alroza.ppbe.center.core.xml.outletlist.query.Outlets;
import com.alroza.ppbe.center.core.xml.outletlist.query.Successful;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.Locale;

public class AtsOutletListQueryHandler
    implements RequestHandler
{

    public AtsOutletListQueryHandler()
    {
    }

    @Override
    public Object handle(RequestContext requestContext, Object request)
        throws RequestException
    {
        Locale locale = (Locale)requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages required = i18nMessagesEssential.createMessages();
        required.setLocale(locale);
        FacilityStore store = CenterContext.getInstance().getFacilityStructure();
        OutletListQuery query = (OutletListQuery)request;
        String atsAddress = query.getDeviceIp();
        Outlets response = new Outlets();
        boolean fakeOutlets = true;
        // fakeOutlets is cleared only after at least one real outlet has been copied.
        if (atsAddress != null)
        {
            Device device = store.findDeviceByAddress(atsAddress);
            if (device != null && (device.getType() == DeviceType.RMC || device.getType() == DeviceType.AGENT))
            {
                // The state list is raw and is cast to the facility Outlet type for the loop.
                List list = device.getState().getOutlet();
                if (list.size() > 0)
                {
                    for (Outlet oltInfo : (List<Outlet>)list)
                    {
                        // Fully qualified because the facility Outlet is imported under the same
                        // simple name; the reply uses the query's own Outlet type.
                        com.alroza.ppbe.center.core.xml.outletlist.query.Outlet outlet = new com.alroza.ppbe.center.core.xml.outletlist.query.Outlet();
                        outlet.setOutletId(oltInfo.getId());
                        outlet.setNcl(oltInfo.isNcl());
                        outlet.setSurge(oltInfo.isSurge());
                        response.getOutlet().add(outlet);
                    }

                    fakeOutlets = false;
                }
            }
        }
        // Without a known outlet list, report a default set of plain outlets
        if (fakeOutlets)
        {
            // The bound 8 is a literal here; DEFAULT_OUTLET_COUNT holds the same value, but the
            // loop does not read it.
            int j = 1;
            for (; j <= 8; j++)
            {
                com.alroza.ppbe.center.core.xml.outletlist.query.Outlet openOutlet = new com.alroza.ppbe.center.core.xml.outletlist.query.Outlet();
                openOutlet.setOutletId(j);
                openOutlet.setNcl(false);
                openOutlet.setSurge(false);
                response.getOutlet().add(openOutlet);
            }

        }
        Successful result = new Successful();
        result.setOutlets(response);
        return result;
    }

    private static final int DEFAULT_OUTLET_COUNT = 8;
}
