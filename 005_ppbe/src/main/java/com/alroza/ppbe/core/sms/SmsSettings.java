/*
 * Read-only settings that SmsSender consumes: the transport and mail templates for SMTP, and the
 * method, URL, body template and account type for HTTP.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.ppbe.core.notify.AccountType;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notify.SmsTransport;

public interface SmsSettings {
	public SmsTransport getProtocol();
	public String getRecipientTemplate(); 
	public String getSubjectTemplate();
	public String getBodyTemplate();

	public HttpMethod getHttpMethod();
	public String getUrl();
	public String getCredentials();
	public AccountType getAccountType();
}
