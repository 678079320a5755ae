/*
 * Builds a reply describing the power system behind the first channel of group 1 and its outlet.
 * Before that it can wait for hardware discovery and for a signal on a shared lock. The system
 * type code is mapped to a name, and PDU, EPDU and ATS are reported as UNKNOWN when the channel is
 * not connected. The outlet id and the shutdown-time flag come from the same channel, and the four
 * outlet-setting flags are always true.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SystemInfo;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.xml.slave.shutdown.setting.ShutdownSetting;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class ShutdownSettingHandler implements RequestHandler {
    SystemInfo settings = SlaveContext.getInstance().getSlaveConfig();
    /**
     * Shared monitor for the optional wait in execute; a notify on this object ends that wait
     * early.
     */
    public static Object lock = new Object();
    
    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#execute(com.alroza.ppbe.slave.core.xmlservice.CommandRequest, java.lang.Object)
     */
    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        ShutdownSetting request = (ShutdownSetting)input;
        
        if (request.isSyncMode()) {
            // 確認硬體找到後才進行下面的動作
            SlaveContext.getInstance().waitForHardware();
        }
        
        boolean isNeedLock = request.isNeedLock();
        
        ShutdownSetting response = new ShutdownSetting();
        // Channel 1 of group 1 is the only one consulted. It must exist and have an outlet, since
        // its outlet id is read later for every type.
        ChannelSetting channelSetting = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(1);
        
        // 回傳 PowerSystemType
        switch (channelSetting.getSystemType().value()) {
            case 3:
                response.setPowerSystemType("PDU");
                boolean isPduChannelExsit = checkOutletStatus(channelSetting);
                
                if (!isPduChannelExsit) {
                    response.setPowerSystemType("UNKNOWN");
                }
               
                break;
            case 5:
                response.setPowerSystemType("EPDU");
                response.setOutletId(channelSetting.getOutlet().getId().value());
                
                boolean isEpduChannelExist = checkOutletStatus(channelSetting);
                
                if (!isEpduChannelExist) {
                    response.setPowerSystemType("UNKNOWN");
                }
                
                break;
            case 7:
                response.setPowerSystemType("ATS");
                response.setOutletId(channelSetting.getOutlet().getId().value());
                boolean isAtsChannelExist = checkOutletStatus(channelSetting);
                
                if (!isAtsChannelExist) {
                    response.setPowerSystemType("UNKNOWN");
                }
                break;
            case 2:
                response.setPowerSystemType("PMU");
                break;
            case 4:
                response.setPowerSystemType("RMC");
                break;
            case 1:
                response.setPowerSystemType("AGENT");
                break;
            default:
                response.setPowerSystemType("UNKNOWN");
                break;
        }
        
        // The wait lasts at most 3000 ms and normally ends sooner only when another thread
        // notifies on the lock. An interrupt is printed and the reply is built anyway.
        if (isNeedLock) {
            synchronized (ShutdownSettingHandler.lock) {
                try {
                    ShutdownSettingHandler.lock.wait(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }    
        }
        
        // This is set for every system type, so it also fills the outlet id for PDU and the types
        // that did not set it above.
        response.setOutletId(channelSetting.getOutlet().getId().value());
        
        response.setOutletSettingEverFinished(isOutletSettingEverFinished());
        
        
        response.setQueryOutletSettingFinished(isQueryOutletSettingFinished());
        
        response.setSetupOutletSettingFinished(isSetupOutletSettingFinished());
        
        response.setSetupOutletSettingOk(isSetupOutletSettingOk());
        
        response.setShutdownTimeDifferent(channelSetting.getShutdownState().isShutdownTimeDifferent());
        
        
        return response;
    }
    
    /**
     * A channel counts as present when its connection reports connected.
     */
    private boolean checkOutletStatus(ChannelSetting channelSetting) {
        boolean isChannelExist = channelSetting.getConnection().isConnected();
        
        return isChannelExist;
    }
    
    /**
     * These four flags are constant true, so the reply always reports outlet setting as finished
     * and successful.
     */
    private boolean isOutletSettingEverFinished() {        
        return true;
    }
    
    private boolean isQueryOutletSettingFinished() {
        return true;
    }
    
    private boolean isSetupOutletSettingFinished() {
        return true;
    }
    
    private boolean isSetupOutletSettingOk() {
        return true;
    }
}
