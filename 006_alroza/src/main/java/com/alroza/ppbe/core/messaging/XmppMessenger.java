package com.alroza.ppbe.core.messaging;

import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.core.notification.XmppSetting;
import com.alroza.ppbe.core.sms.XmppNotifier;
import com.alroza.ppbe.core.sms.XmppSettings;

/**
 * Sends messages over XMPP to the receipt's phone number, which holds the chat address. The
 * queueing and sending are done by XmppNotifier's worker thread, which sets the receipt's state
 * to STATE_SENT or STATE_FAILED when the message has been handled.
 */
public class XmppMessenger implements Notifier, BroadcastSettingListener {

	private final XmppNotifier sender;

	public XmppMessenger() {
		sender = new XmppNotifier();
	}

	@Override
	public void postMessage(SmsReceipt receipt, String title, String message, String encode) {
		sender.notifyMessage(new WindowsMessenger.ReceiptKind(receipt), title, message, encode);
	}

	@Override
	public void onPostResult(SmsReceipt receipt) {
	}

	/**
	 * A test first adds the address as a contact, then sends the message.
	 */
	@Override
	public void testMessage(SmsReceipt receipt, String title, String message, String encode) {
		sender.clearMessage(new WindowsMessenger.ReceiptKind(receipt), title, message, encode);
	}

	@Override
	public void onTestResult(SmsReceipt receipt) {
	}

	@Override
	public boolean testConnection() {
		return sender.isAvailable();
	}

	/**
	 * Hands the client's stored XMPP setting to the sender, in the order XmppSender's constructor
	 * takes them (host, port, server, account, password); each value is read at connect time.
	 */
	@Override
	public void setXmppSetting(final XmppSetting setting) {
		sender.setSettings(new XmppSettings() {
			public String getUser() { return setting.host(); }
			public String getDomain() { return setting.getService(); }
			public String getPassword() { return setting.getAccount(); }
			public String getResource() { return setting.password(); }
			public int getPort() { return setting.port(); }
		});
	}

	@Override
	public void onSettingChanged() {
		sender.markStale();
	}

	@Override
	public void reload() {
		sender.markStale();
	}
}
