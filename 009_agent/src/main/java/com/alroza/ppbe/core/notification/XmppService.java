package com.alroza.ppbe.core.notification;

/**
 * The XMPP (instant message) notification service of the agent.
 */
public interface XmppService {

	/**
	 * Sets the server and account the service connects with; each getter is read at connect time.
	 */
	public void setSettings(XmppSettings settings);

	/**
	 * Stops the running connection or send, so that changed settings take effect on the next one.
	 */
	public void interrupt();
}
