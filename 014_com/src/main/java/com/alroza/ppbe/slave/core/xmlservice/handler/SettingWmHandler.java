/*
 * Saves the activate flag for Windows messaging, then works on the requested service. For the
 * messenger service it makes sure the service is enabled and running; for the terminal service it
 * starts or stops it. The reply is a Setup whose start result begins as SUCCESSFUL and is
 * downgraded to START_FAIL or STOP_FAIL when a service step reports failure. For the terminal
 * service the reply also names an OS flavour taken from the os.version property.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.wm.OsName;
import com.alroza.ppbe.core.xml.action.setting.wm.Result;
import com.alroza.ppbe.core.xml.action.setting.wm.Service;
import com.alroza.ppbe.core.xml.action.setting.wm.Setup;
import com.alroza.ppbe.core.xml.action.setting.wm.WindowsMessage;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.utility.MessengerServiceManager;
import com.alroza.utility.TerminalServiceMessage;

public class SettingWmHandler implements RequestHandler {

    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        WindowsMessage windowsMessage = (WindowsMessage)input;
        Setup setup = new Setup();
        
        DbActionBroadcast broadcast = SlaveContext.getInstance().getBroadcastSettings();
        broadcast.setWmActivate(windowsMessage.isActivate());
        // The flag is saved before any service work, so it persists even if starting the service
        // fails.
        SlaveContext.getInstance().saveBroadcastSettings(broadcast);
        
        boolean boothEnable = windowsMessage.isActivate();
        Service serviceName = windowsMessage.getService();
        
        setup.setStartResult(Result.SUCCESSFUL);
        
        // Services are compared by enum constant name. Any other service gets only the saved flag
        // and a SUCCESSFUL reply.
        if (serviceName.name().equals("MESSENGER")) {
            MessengerServiceManager messengerServiceManager = new MessengerServiceManager();
            
            boolean isSuccessful = true;
            
            // Deactivating leaves the messenger service as it is; only activation touches it.
            if (boothEnable) {
                
                // isSuccessful holds the result of the last step taken. If enable fails but start
                // then succeeds, the reply is still SUCCESSFUL, and a service already enabled and
                // running keeps it true.
                if (messengerServiceManager.isDisabled()) {
                    isSuccessful = messengerServiceManager.enable();
                }
                
                if (!messengerServiceManager.isRunning()) {
                    isSuccessful = messengerServiceManager.start();
                }
                
                if (!isSuccessful) {
                    setup.setStartResult(Result.START_FAIL);
                }
            }
        } else if (serviceName.name().equals("TERMINAL")) {            
            // The terminal branch is driven by isStart rather than by the activate flag.
            boolean isStart = windowsMessage.isStart();
            TerminalServiceMessage terminalServiceMessage = new TerminalServiceMessage();
            
            String osVersonNumber = System.getProperty("os.version");
            
            // Only an os.version of exactly 6.1 yields REMOTE_DESKTOP. A missing property or any
            // other version yields TERMINAL.
            if (osVersonNumber!=null && osVersonNumber.toLowerCase().equals("6.1")) {
                setup.setOsName(OsName.REMOTE_DESKTOP);
            } else {
                setup.setOsName(OsName.TERMINAL);
            }   
            
            boolean isSuccessful = true;
            
            if (isStart) {
                if (terminalServiceMessage.isDisabled()) {
                    isSuccessful = terminalServiceMessage.enable();
                }

                if (!terminalServiceMessage.isRunning()) {
                    isSuccessful = terminalServiceMessage.start();
                }
                
                if (!isSuccessful) {
                    setup.setStartResult(Result.START_FAIL);
                }
            } else {
                // Stopping is attempted only while the service runs, so an already stopped service
                // reports success.
                if (terminalServiceMessage.isRunning()){
                    isSuccessful = terminalServiceMessage.stop();    
                }
                
                if (!isSuccessful) {
                    setup.setStartResult(Result.STOP_FAIL);
                }
            }
        }
        
        return setup;
    }

}
