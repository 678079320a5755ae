/*
 * Connection and login settings read by XmppQueueSender to build its XmppClient.
 */
package com.alroza.ppbe.core.messenger;

public interface SenderConfig {
	String getUser();
	String getPassword();
	String getHost();
	String getService();
	String getResource();
	boolean isEnabled();
	boolean isSecure();
	int getPort();
}
