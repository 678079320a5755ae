package com.alroza.ppbe.core.notification;

/**
 * The XMPP server and account that the broadcast notifier logs in with.
 */
public interface XmppSetting {

	/** @return the XMPP service (domain) name */
	public String getService();

	/** @return the XMPP server host */
	public String host();

	/** @return the XMPP server port */
	public int port();

	/** @return the account name */
	public String getAccount();

	/** @return the account password */
	public String password();
}
