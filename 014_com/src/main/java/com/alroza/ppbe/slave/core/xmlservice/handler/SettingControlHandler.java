/*
 * Handles quick control requests for the client.setting.control command. RESTART and SHUTDOWN are
 * passed to the notification sender, and LOCATE plays a beep on this machine. Any other command is
 * refused with error code 20, its message localized through the Struts locale attribute on the
 * request handler.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.client.setting.control.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.utility.WindowsBeep;

import java.util.Locale;

/**
 * 設定 控制服務
 * 
 */
public class SettingControlHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest requestContext, Object inquire) throws RequestException
    {
        // The command name is checked before the body is cast, so a request with another command
        // never reaches the QuickControl cast.
        if (requestContext.getRequest().getCommand().equals("client.setting.control"))
        {
            ControlAction action = ((QuickControl) inquire).getAction();
            // An action without a case still returns Successful.
            switch (action)
            {
            case RESTART:
                SlaveContext.getInstance().getNotificationSender().reboot();
                break;
            case LOCATE:
                WindowsBeep beeper = new WindowsBeep();

                beeper.beep();
                break;
            case SHUTDOWN:
                SlaveContext.getInstance().getNotificationSender().shutdown();
                break;
            }

            return new Successful();
        } else
        {
            Locale locale = (Locale) requestContext.getHandler().getAttribute("org.apache.struts.action.LOCALE");
            i18nMessages messages = ClientMessages.create();
            messages.setLocale(locale);

            throw new RequestException(20, messages.getString("SettingControlHandler.Cant_handle_unknown_inquire_command"));
        }
    }

}
