package com.alroza.ppbe.core;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;

/**
 * What the agent core offers its web layer: test messages and their results, and power control
 * of the system and its banks. CoreService.getNotifier() hands out the agent's implementation.
 */
public interface AgentOperations
{
	/** Sends a test mail to the receiver in the given language; the result is read with getEmailTestStatus(). */
	void sendTestEmail(String receiverName, String receiverAddress, String locale);

	/** Sends a test message over a notification channel (0 Windows message, 1 XMPP, 3 SMS). */
	void sendTestNotification(String account, int notificationType, String locale);

	SendStatus getEmailTestStatus();

	SendStatus getNotificationTestStatus(int type);

	/** Sends a test mail with the stored settings back to the sender; true when it was sent. */
	boolean testEmailSettings(i18nMessages messages);

	/** True when the notification channel of the given type can connect. */
	boolean testBroadcastConnection(int notificationType);

	/** Shutdown delay of the device, as PowerStatus.getDelayMinutes() keeps it (seconds). */
	int getShutdownDelay();

	/** Powers the system or one bank on, off, to sleep or through a cycle. */
	void executeControlAction(ControlAction action, int bankId, boolean immediately);

	void rebootSystem();

	void shutdownSystem();
}
