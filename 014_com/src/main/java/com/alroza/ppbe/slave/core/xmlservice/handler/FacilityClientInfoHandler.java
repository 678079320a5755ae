/*
 * Builds the facility client info reply that describes this node and the devices on its channels.
 * Identity and contact data come from the system preference, and the host IP comes from the core
 * service. Per-device data comes from channels 1 to 3 of device group 1. Channel 1 fills the
 * top-level fields, while channels 2 and 3 are added as slave and slave-parallel entries only when
 * enabled. The shutdown fields are read from the event manager's UPS action set.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.Type;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.channel.ChannelTable.Group;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class FacilityClientInfoHandler implements RequestHandler
{
    public FacilityClientInfoHandler()
    {
    }

    @Override
    public Object execute(CommandRequest requestContext, Object obj)
            throws RequestException
    {
        Client client = new Client();
        FacilityInfo facilityInfo = SlaveContext.getInstance().getFacilityInfo();
        Group deviceGroup = SlaveContext.getInstance().getDeviceGroups().getGroup(1);
        // Channel 1 is used without a null check, so it must exist in group 1; channels 2 and 3
        // may be null.
        ChannelSetting uc1 = deviceGroup.getChannel(1);
        ChannelSetting uc2 = deviceGroup.getChannel(2);
        ChannelSetting uc3 = deviceGroup.getChannel(3);
        client.setUid(SlaveContext.getInstance().getSystemPreference().getUid());
        client.setIp(SlaveCoreService2.getInstance().getInformation().getHostIp());
        client.setContact(SlaveContext.getInstance().getSystemPreference().getContact());
        client.setLocation(SlaveContext.getInstance().getSystemPreference().getLocation());
        client.setName(SlaveContext.getInstance().getSystemPreference().getName());
        client.setOutletId(uc1.getOutlet().getId().value());
        client.setAgentConnected(uc1.getAgentStatus().isConnected());
        client.setDeviceIp(uc1.getAddress().value());
        client.setConnectType(toConnectType(uc1));
        if (uc2 != null && uc2.isEnabled())
        {
            com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice slaveDeviceXml = new com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice();
            // Inside this block isEnabled is already true, so the available flag is always set to
            // true.
            slaveDeviceXml.setAvailable(uc2.isEnabled());
            slaveDeviceXml.setAgentConnected(uc2.getAgentStatus().isConnected());
            slaveDeviceXml.setDeviceIp(uc2.getAddress().value());
            slaveDeviceXml.setOutletId(uc2.getOutlet().getId().value());
            slaveDeviceXml.setConnectType(toConnectType(uc2));
            client.setSlaveDevice(slaveDeviceXml);
        }
        if (uc3 != null && uc3.isEnabled())
        {
            com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice slaveParallelDeviceXml = new com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice();
            slaveParallelDeviceXml.setAvailable(uc3.isEnabled());
            slaveParallelDeviceXml.setAgentConnected(uc3.getAgentStatus().isConnected());
            slaveParallelDeviceXml.setDeviceIp(uc3.getAddress().value());
            slaveParallelDeviceXml.setOutletId(uc3.getOutlet().getId().value());
            slaveParallelDeviceXml.setConnectType(toConnectType(uc3));
            client.setSlaveParallelDevice(slaveParallelDeviceXml);
        }
        // Both values stay 0 when the UPS action set is not available, and the reply then carries
        // 0 for each.
        int shutTime = 0;
        int shutTimeDelay = 0;
        EventActionSetEssential eas = EventManager.getInstance().getEventActionSet(DeviceType.UPS);
        // The action is looked up by the event definition's action id. shutTimeDelay is set only
        // if the set is available and that action's shutdown is marked to invoke.
        EventDefinition upse = eas.getEvents().getEvent(81);
        DbAction upsea = eas.getActions().getAction(upse.getActionId());
        if (eas.isAvailable() && upsea.getShutdown().isInvoke())
        {
            // The delay is passed through Long.valueOf and narrowed to int, so values above
            // Integer.MAX_VALUE wrap.
            shutTimeDelay = Long.valueOf(upsea.getShutdown().getDelay()).intValue();
        }
        if (eas.isAvailable())
        {
            // shutTime is the set's shut-time start second, whether or not the shutdown action
            // invokes.
            shutTime = eas.getShutTime().getStartSecond();
        }
        client.setShutTime(shutTime);
        client.setShutTimeDelay(shutTimeDelay);
        return client;
    }

    /**
     * Maps the channel's numeric connect type to the reply's type enum: 0 utility, 1 UPS, 2 EPDU,
     * 3 PDU without network, 4 ATS. Any other code also yields UPS; code 7, for example, reports
     * UPS.
     */
    private Type toConnectType(
            com.alroza.ppbe.slave.core.channel.ChannelSetting channelSetting)
    {
        if (channelSetting.getConnectType().value() == 0)
            return Type.UTILITY;
        if (channelSetting.getConnectType().value() == 1)
            return Type.UPS;
        if (channelSetting.getConnectType().value() == 2)
            return Type.EPDU;
        if (channelSetting.getConnectType().value() == 3)
            return Type.PDU_WITHOUT_NETWORK;
        if (channelSetting.getConnectType().value() == 4)
            return Type.ATS;
        return Type.UPS;
    }
}
