package com.alroza.ppbe.core.notification;

/**
 * The broadcast (XMPP) sender of the client, told when its stored settings change.
 */
public interface BroadcastSettingListener {

	/**
	 * Sets the server and account the sender connects with; each getter is read at connect time.
	 */
	public void setXmppSetting(XmppSetting setting);

	/**
	 * Called before changed broadcast settings are stored.
	 */
	public void onSettingChanged();

	/**
	 * Called after new XMPP settings are stored: reconnect with them.
	 */
	public void reload();
}
