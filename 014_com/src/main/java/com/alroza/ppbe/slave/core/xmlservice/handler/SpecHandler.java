/*
 * Answers a specification query for a facility by echoing its id and describing this host. The
 * host part carries the module version and OS name from the slave config, plus the address of the
 * first channel of group 1 as the power system. The network part holds one IP entry per local
 * network interface.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SystemInfo;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Host;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.IpAddress;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Network;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.PowerSystem;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Target;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

public class SpecHandler implements RequestHandler {

    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#execute(com.alroza.ppbe.slave.core.xmlservice.CommandRequest, java.lang.Object)
     */
    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        Target target = (Target)input;
        
        Spec spec = new Spec();
        spec.setFacilityId(target.getFacilityId());
        
        Host host = new Host();
        Network network = new Network();
        spec.setHost(host);
        spec.setNetwork(network);
        
        SystemInfo settings = SlaveContext.getInstance().getSlaveConfig();
        host.setPpbeVersion(settings.getModuleVersion());
        host.setOs(settings.getOsName());
        
        // Channel 1 of group 1 must exist, and its address value becomes the reported power system
        // address.
        ChannelSetting channelSetting = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(1);
        
        PowerSystem powerSystem = new PowerSystem();
        powerSystem.setAddr(channelSetting.getAddress().value());
        host.setPowerSystem(powerSystem);
        
        LocalNetworkInfo localNetworkInfo = LocalNetworkInfo.getInstance(); 

        // Each interface adds its address and netmask to the list, but the single MAC field is
        // overwritten, so the last interface listed supplies the MAC. With no interfaces the list
        // stays empty and no MAC is set.
        for (NetInterface netinterface : localNetworkInfo.getAllNetworkInterfaces()) {
            IpAddress ipAddress = new IpAddress();
            
            ipAddress.setIp(netinterface.getAddress());
            ipAddress.setSubnetMask(netinterface.getNetmask());
            
            network.getAddr().add(ipAddress);
            
            network.setMacAddress(netinterface.getMac());
        }
        
        return spec;
    }

}
