package com.alroza.ppbe.core.messaging;

import java.util.HashMap;

/**
 * The SmtpSettings interface exposes the basic configuration settings for a Smtp notifier.
 */
public interface SmtpSettings
{
    /**
     * Gets the value of the "SenderAddress" setting.
     */
    public String getSenderAddress();
    
    
    /**
     * Gets the value of the "SenderName" setting.
     */
    public String getSenderName();    

    
    /**
     * Gets the value of the "Host" setting.
     */
    String getHost();
    
    
    /**
     * Gets the value of the "Username" setting.
     */
    String getUsername();
    
    
    /**
     * Gets the value of the "Password" setting.
     */
    String password();
    
    
    /**
     * Gets a value indicating whether the SMTP server requires a secure connection.
     */
    com.alroza.ppbe.core.xml.action.setting.email.SecureType getSecureType();
    
    com.alroza.ppbe.core.xml.action.setting.email.TLSType getTlsType();
    
    /**
     * Return a value indicating whether user authentication is enabled.
     * @return {@code true} if enabled; {@code false} if not.
     */
    boolean isAuthEnabled();
    
    /**
     * Gets the value of the "Port" setting.
     */
    int port();
    
    int getSendInterval();

    /**
     * Gets the group setting.
     * @return a map of the group settings
     */
    HashMap<Integer, HashMap<String, String>> getSettingsMap();
}
