/*
 * Applies an outlet choice for the protected system to the first channel of the first channel
 * group, and optionally sets the system-wide prevent-early-off flag.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.channel.ChannelTable;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xml.ps.outlet.Outlet;
import com.alroza.ppbe.slave.core.xml.ps.outlet.Successful;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * 受保護裝置 出線插槽設定 服務
 * 
 */
public class ProtectedSystemOutletSetupHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        ChannelTable table = SlaveContext.getInstance().getChannelTable();

        Outlet outlet = (Outlet) inquire;

        // Only group 1, channel 1 is changed; other channels keep their outlet settings.
        ChannelSetting cs = table.getGroup(1).getChannel(1);

        // system type 3 is PDU, 5 is EPDU
        if (cs.getSystemType().value() == 3 || cs.getSystemType().value() == 5)
        {
            cs.getOutletConfig().getOutletId().setValue(outlet.getId());
        } else
        {
            cs.getOutletConfig().getOutletId().setValue(outlet.getId() + 1);
        }

        // A null flag leaves the stored prevent-early-off setting unchanged.
        if (outlet.isPreventEarlyOff() != null)
        {
            SlaveContext.getInstance().getFacilityInfo().getSystemSettings().getPreventEarlyOff().setValue(outlet.isPreventEarlyOff());
        }

        return new Successful();
    }

}
