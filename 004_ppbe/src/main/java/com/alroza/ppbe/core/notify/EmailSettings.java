/*
 * Mail settings that SmsNotifier reads for SMTP delivery. An account count of one or less means
 * host and password login; a higher count means the account list entry keyed by that count.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;

import java.util.HashMap;

public interface EmailSettings {
    public String getSenderName();
    public String getSenderAddress();
    public String getHost();
    public String getUsername();
    public String password();
    public SecureType getSecureType();
    public boolean isSslEnabled();
    public int port();
    public int getAccountCount();
    public HashMap<Integer, HashMap<String, String>> getAccountList();
}
