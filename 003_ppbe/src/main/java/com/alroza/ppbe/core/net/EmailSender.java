/*
 * Sends one email through JavaMail using the server settings given to the constructor and the
 * subject, content, sender and receivers fields inherited from SmtpMailBase. send gets session
 * properties from buildProperties and wraps the body in a single-part UTF-8 multipart message. It
 * then either connects an authenticated transport itself or leaves delivery to Transport.send. The
 * result is an int: 1 on success, 3 when there are no receivers or a name cannot be encoded, and 2
 * on any other messaging or runtime failure.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class EmailSender extends SmtpMailBase
{
	
	/**
	 * One of these is chosen per send, and it also forms the middle of every property key, as in
	 * mail.smtps.host.
	 */
	private static final String PROTOCOL_SMTP = "smtp";
	private static final String PROTOCOL_SMTPS = "smtps";

	String host;
	String username;
	String password;
	int port;
	boolean useAuth;
	SecureType secureType;

	public EmailSender(String host, String username, String password, int port, boolean auth, SecureType type)
	{
		this.host = host;
		this.username = username;
		this.password = password;
		// A port of 0 or below falls back to 25.
		this.port = 25;
		if(port > 0)
		{
			this.port = port;
		}
		this.useAuth = auth;
		this.secureType = type;
		// The receiver list starts empty, so send returns 3 until receivers are added.
		content = "";
		subject = "";
		receivers = new Vector<>();
		sender = new MailAddress();
		htmlFormat = true;
	}
	@Override
	public int send()
	{
		if(receivers.isEmpty())
		{
			Logger.println("EmailReceivers is empty!");
			return 3;
		}
		int status = 1;
		Properties properties = buildProperties();
		// No authenticator is given, so credentials reach the server only through the explicit
		// connect call when useAuth is set.
		Session mailSession = Session.getInstance(properties, null);
		mailSession.setDebug(false);

		MimeMessage msg = new MimeMessage(mailSession);

		try
		{
			Logger.println("Start to send email");
			int size = receivers.size();
			Address[] address = new Address[size];
			for(int i = 0; i < size; i++)
			{
				// Building an address with a display name can throw UnsupportedEncodingException,
				// which ends in status 3.
				address[i] = new InternetAddress(receivers.get(i).address(), receivers.get(i).name());
			}
			InternetAddress from = new InternetAddress(sender.address, sender.name);
			
			MimeMultipart multipart = new MimeMultipart();
			
			BodyPart part = new MimeBodyPart();
			if(htmlFormat)
			{
				part.setContent(content, "text/html; charset=utf-8");
			}
			else
			{
				part.setContent(content, "text/plain; charset=utf-8");
			}
			multipart.addBodyPart(part);
			
			// The encoded form is written back into the subject field before it is set on the
			// message.
			subject = MimeUtility.encodeText(subject, "UTF-8", null);
			msg.setHeader("Content-Transfer-Encoding", "utf-8");
			msg.setFrom(from);
			if(address.length == 0)
			{
				return 3;
			}
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(subject);
			msg.setContent(multipart);
			msg.saveChanges();
			
			if(useAuth)
			{
				// connect receives the host and credentials but no port, so the port comes from
				// the mail.<protocol>.port property. The finally block closes the transport even
				// when sending throws.
				Transport trans = mailSession.getTransport();
				try
				{
					trans.connect(host, username, password);
					trans.sendMessage(msg, msg.getAllRecipients());
				}
				finally
				{
					trans.close();
				}
			}
			else
			{
				// Without auth, delivery relies on the session properties alone, with no username
				// or password.
				Transport.send(msg);
			}
			
			Logger.println("Success to send email!");
		}
		catch(UnsupportedEncodingException e)
		{
			Logger.println(4, "Failed to send email: UnsupportedEncodingException");
			Logger.println(e);
			status = 3;
		}
		catch(MessagingException e)
		{
			Logger.println(4, "Failed to send email: MessagingException");
			Logger.println(e);
			status = 2;
		}
		catch(Exception e)
		{
			Logger.println(4, "Failed to send email: Exception");
			Logger.println(e);
			status = 2;
		}
		return status;
	}
	
	Properties buildProperties()
	{
		Properties properties = new Properties();
		
		String protocol = PROTOCOL_SMTP;
		// SSL switches the protocol to smtps, so every key below is written under mail.smtps.
		if(secureType == SecureType.SSL)
		{
			protocol = PROTOCOL_SMTPS;
		}
		properties.put("mail.transport.protocol", protocol);	// smtp or smtps
		properties.put("mail." + protocol + ".host", host);
		properties.put("mail." + protocol + ".port", port);
		if(useAuth)
		{
			properties.put("mail." + protocol + ".auth", "true");
		}
		else
		{
			properties.put("mail." + protocol + ".auth", "false");
		}
		// TLS both enables and requires STARTTLS on smtp, SSL only enables it on smtps, and any
		// other value, null included, turns it off. Example: TLS with port 587 gives
		// mail.smtp.port=587 and mail.smtp.starttls.required=true.
		if(secureType == SecureType.TLS)
		{
			properties.put("mail." + protocol + ".starttls.enable", "true");
			properties.put("mail." + protocol + ".starttls.required", "true");
		}
		else if(secureType == SecureType.SSL)
		{
			properties.put("mail." + protocol + ".starttls.enable", "true");
		}
		else
		{
			properties.put("mail." + protocol + ".starttls.enable", "false");
		}
		return properties;
	}

}
