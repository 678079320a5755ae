/*
 * Server host, port, service name and login that XmppNotifier uses to open a session.
 */
package com.alroza.ppbe.core.notify;

public interface XmppSettings {
	public String getUsername();
	public String getHost();
	public String getPassword();
	public int getPort();
	public String getServiceName();
}
