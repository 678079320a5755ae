/*
 * Saves the email action settings from an Email request into the stored email settings and
 * persists them. The enabled flag is always written. SMTP server, port, security, sender, account
 * and password are written only when email is activated, so turning email off keeps the previous
 * server details.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.email.Email;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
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
     * A request password equal to this mask after trimming is treated as unchanged.
     */
    final String passwordMask = "*****";

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        DbActionEmail emailSettings = SlaveContext.getInstance().getEmailSettings();
        Email email = (Email) inquire;

        boolean activate = email.isActivate();

        emailSettings.setActivate(activate);
        // Every save sets service type 1 and clears the authorization account (the Gmail one) and both tokens,
        // whether or not email is activated.
        emailSettings.setEmailServiceProvider(1);

        emailSettings.setGmailAccount("");
        emailSettings.setGmailRefreshToken("");
        emailSettings.setGmailAccessToken("");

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
            emailSettings.setValidation(authentication);
            emailSettings.setPort(port);

            // Server, sender name and sender address are trimmed before storing, and a null leaves
            // the stored value; the account is stored untrimmed.
            if (server != null)

                emailSettings.setSmtpHost(server.trim());

            if (senderName != null)

                emailSettings.setPosterName(senderName.trim());

            if (senderEmail != null)

                emailSettings.setPosterAddress(senderEmail.trim());

            if (username != null)

                emailSettings.setAccount(username);

            // E.g. "  secret " is stored as "secret", while "*****" or "   " leaves the stored
            // password as it was.
            if (password != null && !password.trim().isEmpty() && !password.trim().equals(passwordMask))

                emailSettings.setPassword(password.trim());
        }
        // Saved in both branches, so deactivation is persisted too.
        SlaveContext.getInstance().saveEmailSettings(emailSettings);

        return new Successful();
    }

}
