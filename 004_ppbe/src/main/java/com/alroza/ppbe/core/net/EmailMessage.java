/*
 * Abstract mail-message holder: the MailSender setters collect the subject, body, HTML flag,
 * sender fields and a vector of Varbind entries. Delivery is left to send2, which subclasses
 * override and which returns 0 here. Receivers and attachments share the one varbinds vector, so
 * whatever sends the message must tell them apart by entry. check builds a localized HTML test
 * message into subject and content, then calls send2 and returns its status.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

public abstract class EmailMessage implements MailSender
{
	class Recipient
	{
		String name = "";
		String address = "";
	}

	Recipient recipient;
	String subject;
	String content;
	boolean html;
	Vector<Varbind> varbinds;

	@Override
	public void setContent(String content)
	{
		this.content = content;
	}

	@Override
	public void setHtml(String content, boolean html)
	{
		this.content = content;
		this.html = html;
	}

	@Override
	public void setSubject(String subject)
	{
		this.subject = subject;

	}

	@Override
	public void setSender(String sender, String address)
	{
		// setSender writes into the recipient object, so recipient must be assigned before this is
		// called.
		recipient.name = sender;
		recipient.address = address;

	}

	@Override
	public void addAttachment(Varbind v)
	{
		varbinds.add(v);
	}

	@Override
	public void addReceiver(final String name, final String address)
	{
		// Each receiver is wrapped as a Varbind with id 0, the display name as name() and the
		// address as value().
		Varbind variable = new Varbind()
		{
			@Override
			public String value()
			{
				return address;
			}

			@Override
			public int id()
			{
				return 0;
			}

			@Override
			public String name()
			{
				return name;
			}
		};

		varbinds.add(variable);
	}

	@Override
	public int send2()
	{
		return 0;
	}

	@Override
	public int check(i18nMessages i18nMessage)
	{
		// The same localized test_email text, with its %productName token replaced, serves as both
		// the subject and the body line.
		subject = i18nMessage.getString("test_email").replace("%productName", "PowerMaster Plus");

		StringBuffer sb = new StringBuffer();

		sb.append("<style type=\"text/css\">");
		sb.append("<!--body,td,th {font-family: Arial, Helvetica, sans-serif;font-size: 12px;line-height: 15px;}");
		sb
				.append(".style1 {color: #000077;font-weight: bold;}.style2 {color: #000099;font-weight: bold;}");
		sb.append(".style3 {color: #000066;font-weight: bold;}");
		sb.append(".style4 {color: #333333}");
		sb.append(".style5 {font-weight: bold}");
		sb.append(".style6 {font-size: 15px}--></style>");
		sb
				.append("<table width=\"560\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">");
		sb.append("<tr>");
		sb
				.append("<td colspan=\"2\"><span class=\"style6\"><span class=\"style3\">PowerMaster</span> <span class=\"style1\">Plus</span> - <span class=\"style2\">"
						+ i18nMessage.getString("email_notify") + "</span><br/><br/></td>");
		sb.append("</span></td>");
		sb.append("</tr>");
		sb
				.append("<tr><td colspan=\"2\">"
						+ i18nMessage.getString("test_email").replace("%productName",
								"PowerMaster Plus") + ". <br/><br/></td></tr>");
		sb.append("</table>");
		// Any body set earlier is overwritten; the html flag is left as it was.
		content = sb.toString();
		return this.send2();
	}
}
