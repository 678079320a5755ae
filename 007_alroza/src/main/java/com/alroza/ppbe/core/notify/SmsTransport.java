/*
 * Transport that SmsNotifier.sendBySms switches on: an HTTP request or an SMTP mail.
 */
package com.alroza.ppbe.core.notify;

public enum SmsTransport {
	HTTP,
	SMTP
}
