/*
 * Contract for mail senders: callers set content, subject, sender, receivers and attachments, then
 * call send2, which reports the outcome as a RESULT_ code.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.team.i18nMessages;

public interface MailSender {
	/**
	 * RESULT_NONE marks no outcome; the senders' send2 returns only the other three codes.
	 */
	public static final int RESULT_NONE = 0x0;
	public static final int RESULT_SUCCESS = 0x01;
	public static final int RESULT_FAILED = 0x02;
	public static final int RESULT_NO_RECEIVERS = 0x03;

	public void setContent(String content);
	public void setHtml(String content, boolean html);
	public void setSubject(String subject);
	public void setSender(String address, String name);
	public void addAttachment(Varbind v);
	public void addReceiver(String address, String name);
	/**
	 * Send mail to set receivers.
	 * @return one of the <code>RESULT_</code> constants
	 */
	public int send2();
	public int check(i18nMessages messages);
}
