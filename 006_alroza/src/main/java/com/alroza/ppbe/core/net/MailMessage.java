package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.team.i18nMessages;

public interface MailMessage {

	/**
	 * Status codes 0 to 4, against which the results of getStatus and getLocalizedStatus are
	 * compared.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_SENT = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_CANCELLED = 4;
	
	public abstract void setContent(String message);

	public abstract void addRecipient(String address, boolean cc);

	public abstract void setSubject(String subject);

	public abstract void addHeader(String header, String value);

	public abstract void setCallback(StatusListener callback);

	public abstract void addAttachment(String filename, String description);

	/**
	 * Get the status of the message
	 * @return the status code
	 */
	public abstract int getStatus();
	
	/**
	 * Get the status of the message for the given message strings
	 * @param l the internationalized message strings
	 * @return the status for these message strings
	 */
	public abstract int getLocalizedStatus(i18nMessages l);
}
