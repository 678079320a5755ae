package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.email.Email;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * 電子郵件 服務
 * 
 */
public class SettingEmailHandler implements RequestHandler
{
    /**
     * Clients send this mask back in place of an unchanged password. Receiving it keeps the stored
     * password.
     */
    final String passwordMask = "*****";

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        FacilityInfo.Notification.EmailSettings emailSettings = SlaveContext.getInstance().getFacilityInfo().getNotification().getEmailSettings();
        Email email = (Email) inquire;

        boolean activate = email.isActivate();

        emailSettings.getActivate().setValue(activate);
        // Every save sets service type 1 and clears the authorization client id and both tokens,
        // whether or not email is activated.
        emailSettings.getServiceType().setValue(1);

        emailSettings.getAuthorization().getClientId().setValue("");
        emailSettings.getAuthorization().getRefreshToken().setValue("");
        emailSettings.getAuthorization().getAccessToken().setValue("");

        // When deactivated, only the activate flag, service type and cleared tokens change.
        // Server, sender, account and password keep their old values.
        if (activate)
        {
            SecureType secureType = email.getSecure();
            boolean authentication = email.isAuthentication();
            int port = email.getPort();
            String server = email.getSmtpAddress();
            String senderName = email.getSenderName();
            String senderEmail = email.getSenderEmail();
            String username = email.getAccount();
            String password = email.getPassword();

            emailSettings.setSecureType(secureType);
            emailSettings.getAuthentication().setValue(authentication);
            emailSettings.getPort().setValue(port);

            // Server, sender name and sender email are trimmed. The account name is stored as
            // sent.
            if (server != null)

                emailSettings.getSmtpAddress().setValue(server.trim());

            if (senderName != null)

                emailSettings.getSender().getName().setValue(senderName.trim());

            if (senderEmail != null)

                emailSettings.getSender().getEmail().setValue(senderEmail.trim());

            if (username != null)

                emailSettings.getAccount().setValue(username);

            // A blank or masked password keeps the stored one, so a password cannot be cleared
            // through this request.
            if (password != null && !password.trim().isEmpty() && !password.trim().equals(passwordMask))

                emailSettings.getPassword().setValue(password.trim());
        }

        return new Successful();
    }

}
