/*
 * Answers a UPS spec request by building a Spec for the requested facility from the agent's cached
 * sender data, the device configuration, the agent's system information and the local network
 * interfaces. Four sub-objects are created and attached to the Spec first, then filled in place,
 * so the reply carries all four even when nothing in them is set. Most cached values are copied
 * only when their entry is active; an inactive entry leaves the field unset rather than zero.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.SystemInformation;
import com.alroza.ppbe.agent.core.UpsInfo;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Boundary;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Characteristic;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Figure;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Frequency;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Host;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.IpAddress;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Network;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Target;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.UpsType;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

public class SpecHandler implements RequestHandler
{
    /**
     * The request object must be a Target; only its facility id is read.
     */
    @Override
    public Object handle(RequestContext context, Object request) throws RequestException
    {
        // create response object from request
        Target target = (Target)request;
        
        Spec spec = new Spec();
        spec.setFacilityId(target.getFacilityId());
        
        Figure figureType = new Figure();
        Characteristic characteristicType = new Characteristic();
        Host hostType  = new Host();
        Network networkType = new Network();
        
        spec.setFigure(figureType);
        spec.setCharacteristic(characteristicType);
        spec.setHost(hostType);
        spec.setNetwork(networkType);
        
        // reference sender configuration cache
        UpsInfo senderCache = AgentContext.getInstance().getSender();

        // setup UPS figure configuration
        if (senderCache.getDeviceName().isActive())
            figureType.setModelName(senderCache.getDeviceName().getText());
        if (senderCache.getFirmwareVersion().isActive())
            figureType.setSerialNumber(senderCache.getFirmwareVersion().getText());
        if (senderCache.getDeviceModel().isActive())
            figureType.setHardwareVersion(senderCache.getDeviceModel().getText());
        
        // setup UPS characteristic configuration
        if (senderCache.getOutletVisible().isActive())
        {
            // An active outlet-visible entry picks the UPS type: true gives ONLINE and false gives
            // INTERACTIVE. When the entry is inactive no type is set.
            if (senderCache.getOutletVisible().getFlag())
                characteristicType.setUpsType(UpsType.ONLINE);
            else
                characteristicType.setUpsType(UpsType.INTERACTIVE);
        }
        
        if (senderCache.getLowBatteryLimit().isActive())
            characteristicType.setVoltage(senderCache.getLowBatteryLimit().getValue());
        
        // The Frequency object is always attached. Each Boundary in it is added only when both of
        // its source entries are active, so one active entry alone adds nothing.
        Frequency frequency = new Frequency();
        
        if (senderCache.getLowVoltageLimit().isActive() && senderCache.getAutoRestartDelay().isActive())
        {
            Boundary limit = new  Boundary();
            limit.setHigh(senderCache.getLowVoltageLimit().getValue());
            limit.setLow(senderCache.getAutoRestartDelay().getValue());
            frequency.setLimit(limit);
        }
        
        if (senderCache.getOverloadLimit().isActive() && senderCache.getOutputFrequency().isActive())
        {
            Boundary middle = new Boundary();
            middle.setHigh(senderCache.getOverloadLimit().getValue());
            middle.setLow(senderCache.getOutputFrequency().getValue());
            frequency.setMiddle(middle);
        }
            
        characteristicType.setFrequency(frequency);
        
        if (senderCache.getPowerOnDelay().isActive())
            characteristicType.setPowerVa(senderCache.getPowerOnDelay().getValue());
        if (senderCache.getPowerOffDelay().isActive())
            characteristicType.setPowerWatt(senderCache.getPowerOffDelay().getValue());
        if (senderCache.getHighVoltageLimit().isActive())
            characteristicType.setMaxCurrentAmpere(senderCache.getHighVoltageLimit().getValue());
        if (senderCache.getAudibleAlarm().isActive())
            characteristicType.setExternalBatteryCabinetNumber(senderCache.getAudibleAlarm().getValue());
        // The battery replacement date is set unconditionally from the device configuration,
        // unlike the cached values around it.
        characteristicType.setBatteryReplacedDate(AgentContext.getInstance().getDeviceConfig().getUps().getReplacedDate().value());
        
        // get outlet number
        if (senderCache.getOutlets().isActive())
        {
            // Counts the outlets whose H or L flag is set, and the else-if means an outlet with
            // both flags counts once. With four outlets flagged H, L, both and neither, the count
            // is 3. A count of 0 leaves the switch outlet number unset.
            int outlets = 0;
            
            for (int index = 0; index < senderCache.getOutlets().getOutlets().length; index++)
            {
                UpsInfo.Outlet2 outletCache = senderCache.getOutlets().getOutlet(index); 
                
                if (outletCache.isOutletFlagH())
                    outlets++;
                else if (outletCache.isOutletFlagL())
                    outlets++;
            }
            
            if (outlets > 0)
                characteristicType.setSwitchOutletNumber(outlets);
        }
        
        // get agent configuration
        SystemInformation config = AgentContext.getInstance().getConfig();

        // set module version and operating system
        hostType.setPpbeVersion(config.getModuleVersion());
        hostType.setOs(config.getOsName());

        // network information
        LocalNetworkInfo networkInfoBean = LocalNetworkInfo.getInstance();
        
        // Every interface adds one IpAddress entry, in the order the list gives them, while the
        // MAC address is overwritten on each pass. The reply therefore keeps only the last
        // interface's MAC. With no interfaces the address list stays empty and no MAC is set.
        for (NetInterface eachNetworkInfo : networkInfoBean.getAllNetworkInterfaces())
        {
            IpAddress ipAddress = new IpAddress();
            ipAddress.setIp(eachNetworkInfo.getAddress());
            ipAddress.setSubnetMask(eachNetworkInfo.getNetmask());
            
            networkType.getAddr().add(ipAddress);
            networkType.setMacAddress(eachNetworkInfo.getMac());
        }

        // return populated structure to framework
        return spec;
    }
}
