package com.alroza.ppbe.core.messaging;

import com.alroza.ppbe.core.notify.SmsTransport;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notification.AccountVersion;

/**
 * The SmsSettings interface exposes the basic configuration settings for a Sms notifier.
 */
public interface SmsSettings
{
    /**
     * Gets the configuration's protocol setting.
     * @return the value of the protocol setting.
     */
    SmsTransport getProtocol();
    
    
    /**
     * Gets the configuration's RecipientTemplate setting.
     * @return the value of the RecipientTemplate setting.
     */
    String getRecipientTemplate();
    
    
    /**
     * Gets the configuration's SubjectTemplate setting.
     * @return the value of the SubjectTemplate setting.
     */
    String getSubjectTemplate();
    
    
    /**
     * Gets the configuration's BodyTemplate setting.
     * @return the value of the BodyTemplate setting.
     */
    String getBodyTemplate();
    
    
    /**
     * Gets the configuration's http method setting.
     * @return the value of the http method setting.
     */
    HttpMethod getMethod();

    /**
     * Gets the configuration's url setting.
     * @return the value of the url setting.
     */
    String getUrl();
    
    /**
     * Gets the configuration's credentials setting.
     * @return the value of the credentials setting.
     */
    String getCredentials();

    /**
     * Gets the configuration's Account Version setting.
     * @return the value of the AccountVersion setting.
     */
    AccountVersion getAccountVersion();
}
