package com.alroza.ppbe.core.sms;

/**
 * Contract for a notification channel: send or clear a message for a destination in a given
 * encoding, raise or clear an event, and report whether the channel is available.
 */
public interface Notifier
{
    /**
     * The LEVEL values skip 2, so ERROR is 3 and CRITICAL is 4.
     */
    int LEVEL_INFO = 0;
    int LEVEL_WARNING = 1;
    int LEVEL_ERROR = 3;
    int LEVEL_CRITICAL = 4;

	String TEST_MESSAGE = "test_message";
	String TITLE_MESSAGE = "title_message";
	String TEST_NOTIFICATION = "test__notification";

    String ENCODING_UTF8 = "utf8";
    String ENCODING_UTF16 = "utf16";

	void notifyMessage(NotificationKind notifKind, String destination, String message, String encoding);

	void clearMessage(NotificationKind notifKind, String destination, String message, String encoding);

	void notifyEvent(NotificationKind notifKind);

	void clearEvent(NotificationKind notifKind);

	boolean isAvailable();
}
