/*
 * Reports outlet state for the protected system on group 1, channel 1. The reply carries a power
 * system type label chosen from the channel's system type value, the outlet query progress flags
 * copied from its outlet status, and two flags derived from the power and pending states.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xml.ps.outlet.Status;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * 受保護裝置 出線插槽狀態 服務
 * 
 */
public class ProtectedSystemOutletStatusHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        Status status = new Status();
        SlaveContext.getInstance().getChannelSetting();

        ChannelSetting cs = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(1);

        // Values 1 to 5 map to AGENT, PMU, PDU, RMC and EPDU; any other value reports UNKNOWN.
        switch (cs.getSystemType().value())
        {
        case 1:
            status.setPowerSystemType("AGENT");
            break;
        case 5:
            status.setPowerSystemType("EPDU");

            // EPDU and PDU report UNKNOWN while their connection is down; the other types get
            // their label whatever the connection state.
            if (!cs.getConnection().isConnected())
            {
                status.setPowerSystemType("UNKNOWN");
            }
            break;
        case 3:
            status.setPowerSystemType("PDU");

            if (!cs.getConnection().isConnected())
            {
                status.setPowerSystemType("UNKNOWN");
            }
            break;
        case 2:
            status.setPowerSystemType("PMU");
            break;
        case 4:
            status.setPowerSystemType("RMC");
            break;
        default:
            status.setPowerSystemType("UNKNOWN");
        }

        status.setOutletSettingEverFinished(cs.getOutletStatus().isOutletSettingEverFinished());
        status.setQueryOutletSettingFinished(cs.getOutletStatus().isQueryOutletSettingFinished());
        status.setShutdownTimeNotEnough(cs.getOutletStatus().isShutdownTimeNotEnough());
        status.setOutletStatusEverFinished(cs.getOutletStatus().isOutletStatusEverFinished());
        status.setQueryOutletStatusFinished(cs.getOutletStatus().isQueryOutletStatusFinished());

        // hasOff is true only for OFF without a PENDING state; e.g. OFF with PENDING gives false.
        if (cs.getOutletStatus().getPowerState() == PowerState.OFF && cs.getOutletStatus().getPendingState() != HealthState.PENDING)
            status.setHasOff(true);
        else
            status.setHasOff(false);

        // isPendingOff is true only when the power state is ON and the pending state is PENDING;
        // ON without PENDING gives false.
        if (cs.getOutletStatus().getPowerState() == PowerState.ON && cs.getOutletStatus().getPendingState() == HealthState.PENDING)
            status.setIsPendingOff(true);
        else
            status.setIsPendingOff(false);

        return status;
    }

}
