/*
 * Stores XMPP broadcast settings into the broadcast settings from SlaveContext and saves them.
 * When the request deactivates XMPP, only the flag is updated before saving. When it activates
 * XMPP, the port is always copied, and the other fields are copied trimmed only when present.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.xmpp.Successful;
import com.alroza.ppbe.core.xml.action.setting.xmpp.Xmpp;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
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
        DbActionBroadcast setting = SlaveContext.getInstance().getBroadcastSettings();
        Xmpp xmpp = (Xmpp)input;
        boolean status = xmpp.isActivate();

        setting.setXmppactivate(status);
        
        if (status) {
            // The port is copied as given, including 0, while null text fields keep their stored
            // values.
            int port = xmpp.getPort();
            String serverAddress = xmpp.getServerAddress();
            String serviceName = xmpp.getServiceName();
            String account = xmpp.getAccount();
            String password = xmpp.getPassword();
            
            setting.setXmppport(port);
            
            if (serverAddress != null) {
                setting.setXmpphost(serverAddress.trim());                
            }
            
            if (serviceName != null) {
                setting.setXmppservice(serviceName.trim());                
            }
            
            if (account != null) {
                setting.setXmppaccount(account.trim());
            }
            
            // A null, blank or masked password keeps the stored password, so sending the mask back
            // does not overwrite it.
            if (password != null && !password.trim().isEmpty() && !password.trim().equals(this.maskedPassword)) {
                setting.setXmpppassword(password.trim());
            }
        }
        SlaveContext.getInstance().saveBroadcastSettings(setting);
        
        return new Successful();
    }

}
