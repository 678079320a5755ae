/*
 * Mail server, sender identity, login and SSL and authentication flags from which SmsNotifier
 * builds one MailNotifier per SMTP message.
 */
package com.alroza.ppbe.core.notify;

public interface SmtpSettings {
	public String getUsername();
	public String getPassword();
	public String getHost();
	public String getFromAddress();
	public String getFromName();
	public boolean isSsl();
	public boolean isAuthRequired();
	public int getPort();
}
