package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.xmpp.Successful;
import com.alroza.ppbe.core.xml.action.setting.xmpp.Xmpp;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class SettingXmppHandler implements RequestHandler {

    final String maskedPassword = "*****";
    
    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#execute(com.alroza.ppbe.slave.core.xmlservice.CommandRequest, java.lang.Object)
     */
    @Override
    public Object execute(CommandRequest context, Object input)
            throws RequestException {
        FacilityInfo.Settings2.XmppGroup.XmppSettings setting = SlaveContext.getInstance().getFacilityInfo().getSettings().getMessaging().getXmppSettings();
        Xmpp xmpp = (Xmpp)input;
        boolean status = xmpp.isActivate();

        setting.setEnabled(status);
        
        if (status) {
            int port = xmpp.getPort();
            String serverAddress = xmpp.getServerAddress();
            String serviceName = xmpp.getServiceName();
            String account = xmpp.getAccount();
            String password = xmpp.getPassword();
            
            setting.setPort(port);
            
            if (serverAddress != null) {
                setting.setServerAddress(serverAddress.trim());                
            }
            
            if (serviceName != null) {
                setting.setServiceName(serviceName.trim());                
            }
            
            if (account != null) {
                setting.setAccount(account.trim());
            }
            
            if (password != null && !password.trim().isEmpty() && !password.trim().equals(this.maskedPassword)) {
                setting.setPassword(password.trim());
            }
        }
        
        return new Successful();
    }

}
