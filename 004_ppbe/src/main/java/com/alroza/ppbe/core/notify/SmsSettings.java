package com.alroza.ppbe.core.notify;

/**
 * The templates use the EVENT_ACTION_PHONE_NUMBER and EVENT_ACTION_MESSAGE placeholders, which
 * SmsNotifier replaces literally.
 */
public interface SmsSettings {
    SmsTransport getTransport();
    public String getToTemplate();
    public String getSubjectTemplate();
    public String getBodyTemplate();
    public HttpMethod getHttpMethod();
    public String getUrlTemplate();
    public String getAuthParams();
    public AccountType getAccountType();
}
