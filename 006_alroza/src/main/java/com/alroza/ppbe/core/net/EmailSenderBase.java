package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

/**
 * One e-mail to send: sender, receivers, subject and body. The subclass sets up the fields in its
 * constructor and does the sending in {@link #send()}, which returns one of the
 * <code>RESULT_</code> constants of {@link MailSender}.
 */
public abstract class EmailSenderBase implements MailSender {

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
	String subject;
	String content;
	boolean html;

	/**
	 * Send the e-mail to all receivers.
	 *
	 * @return one of the <code>RESULT_</code> constants
	 */
	public abstract int send();

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setHtml(String content, boolean html) {
		this.content = content;
		this.html = html;
	}

	@Override
	public void setSubject(String subject) {
		this.subject = subject;
	}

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

	/**
	 * Replaces subject and content with the HTML test message in the given language and sends it.
	 */
	@Override
	public int check(i18nMessages i18nMessage) {
		String test = i18nMessage.getString("test_email").replace("%productName", AppConstants.PRODUCT_NAME);
		subject = test;

		StringBuffer sb = new StringBuffer();
		sb.append("<style type=\"text/css\">");
		sb.append("<!--body,td,th {font-family: Arial, Helvetica, sans-serif;font-size: 12px;line-height: 15px;}");
		sb.append(".style1 {color: #000077;font-weight: bold;}.style2 {color: #000099;font-weight: bold;}");
		sb.append(".style3 {color: #000066;font-weight: bold;}");
		sb.append(".style6 {font-size: 15px}--></style>");
		sb.append("<table width=\"560\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">");
		sb.append("<tr><td colspan=\"2\"><span class=\"style6\"><span class=\"style3\">" + AppConstants.PRODUCT_FAMILY + "</span>"
				+ " <span class=\"style1\">" + AppConstants.PRODUCT_EDITION + "</span> - <span class=\"style2\">"
				+ i18nMessage.getString("email_notify") + "</span></span><br/><br/></td></tr>");
		sb.append("<tr><td colspan=\"2\">" + test + ". <br/><br/></td></tr>");
		sb.append("</table>");
		content = sb.toString();
		return send();
	}
}
