/*
 * Mail server connection details, sender identity, worker poll interval and a nested template map;
 * SmsSender reads these when it starts and when it builds each mail.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;

import java.util.HashMap;

public interface SmtpSettings {
	public String getFromName();
	public String getFromAddress();
	
	public String getHost();
	public String getUsername();
	public String getPassword();
	public SecureType getSecureType();
	public TLSType getTlsType();
	public boolean isAuthRequired();
	public int getPort();
	public int getPollInterval();
	public HashMap<Integer, HashMap<String, String>> getTemplates();
}
