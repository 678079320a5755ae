/*
 * Marks the environment sensor of the device at the requested channel address in group 1 as not
 * installed. It then saves all settings and replies with an empty Successful.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.client.environment.Successful;
import com.alroza.ppbe.core.xml.client.environment.UninstallEnvironment;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.device.DeviceInfo;
import com.alroza.ppbe.slave.core.json.power.info.Result;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.Locale;

public class UninstallEnvSensorHandler implements RequestHandler {

    @Override
    public Object execute(CommandRequest context, Object input)
            throws RequestException {
        UninstallEnvironment uninstall = (UninstallEnvironment)input;
        Successful successful = new Successful();
        
        Result result = null;
        
        DeviceInfo deviceInfo = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(uninstall.getDeviceAddress()).getDeviceInfo();
        
        // A channel without device info is skipped, but settings are still saved and success is
        // still returned.
        if ( deviceInfo != null) {
            deviceInfo.getEnvironmentSensor().setInstalled(false);
        }
        
        SlaveContext.getInstance().saveSettings();
        
        // The locale is read from the handler attribute stored under the Struts locale key, and
        // the message text is looked up in that locale.
        Locale locale = (Locale)context.getHandler().getAttribute(org.apache.struts.Globals.LOCALE_KEY);
        i18nMessages uninstallMessage = ClientMessages.create();
        uninstallMessage.setLocale(locale);
        
        result = new Result();
        result.setInstallState(uninstallMessage.getString("not_installed"));
        
        return successful;
    }

}
