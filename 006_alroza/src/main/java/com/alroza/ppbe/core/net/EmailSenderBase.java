package com.alroza.ppbe.core.net;

import java.util.Vector;

/**
 * One e-mail to send: {@link EmailMessage}'s subject, body and test message, with the sender and
 * receivers kept as the subclass reads them. The subclass sets up the fields in its constructor and
 * does the sending in {@link #send()}, which returns one of the <code>RESULT_</code> constants of
 * {@link MailSender}.
 */
public abstract class EmailSenderBase extends EmailMessage {

	/**
	 * A receiver: display name and mail address.
	 */
	public static class EmailReceiver {
		String name = "";
		String address = "";

		public EmailReceiver(String name, String address) {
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

	/**
	 * The sender: display name and mail address.
	 */
	public static class SenderAddress {
		String name = "";
		String address = "";
	}

	SenderAddress sender;
	Vector<EmailReceiver> receivers;

	/**
	 * Send the e-mail to all receivers.
	 *
	 * @return one of the <code>RESULT_</code> constants
	 */
	public abstract int send();

	@Override
	public void setSender(String name, String address) {
		sender.name = name;
		sender.address = address;
	}

	/**
	 * Adds a receiver given as a varbind: its value is the mail address, its name the display name
	 * (as the other senders of {@link MailSender} read their varbinds).
	 */
	@Override
	public void addAttachment(Varbind v) {
		receivers.add(new EmailReceiver(v.name(), v.value()));
	}

	@Override
	public void addReceiver(String name, String address) {
		receivers.add(new EmailReceiver(name, address));
	}

	@Override
	public int send2() {
		return send();
	}
}
