/*
 * Queue entry for SmsNotifier's worker; its type decides whether the message is posted, tested or
 * skipped.
 */
package com.alroza.ppbe.core.notify;

public class QueuedMessage
{
	final static int TYPE_POST = 0, ADD = 1, TYPE_STATUS = 2, TYPE_TEST = 3;
	int type;
	Recipient receiver;
	String message;
	String encode = "";
}
