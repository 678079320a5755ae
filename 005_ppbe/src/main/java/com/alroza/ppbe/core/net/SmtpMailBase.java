package com.alroza.ppbe.core.net;

import java.util.Vector;

/**
 * One mail to send over SMTP: sender, receivers, subject and body. The subclass sets up the
 * fields in its constructor and does the sending in send().
 */
public abstract class SmtpMailBase {

	/**
	 * A display name with its mail address.
	 */
	public static class MailAddress {
		String name = "";
		String address = "";

		public MailAddress() {
		}

		public MailAddress(String name, String address) {
			this.name = name;
			this.address = address;
		}

		public String name() {
			return name;
		}

		public String address() {
			return address;
		}
	}

	MailAddress sender;
	Vector<MailAddress> receivers;
	String subject;
	String content;
	boolean htmlFormat;

	public void setFrom(String name, String address) {
		this.sender = new MailAddress(name, address);
	}

	public void addRecipient(String name, String address) {
		this.receivers.add(new MailAddress(name, address));
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String content, boolean html) {
		this.content = content;
		this.htmlFormat = html;
	}

	public abstract int send();
}
