/*
 * Supplies the account values that XmppNotifier.connect reads to build a sender.
 */
package com.alroza.ppbe.core.sms;

public interface XmppSettings {
	public String getUser();
	public String getDomain();
	public String getPassword();
	public String getResource();
	public int getPort();
}
