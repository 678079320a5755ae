/*
 * Sends an email over SMTP or SMTPS through JavaMail, using the recipients, sender, subject,
 * content and HTML flag held in the SmtpMailBase fields. send builds a session from
 * buildProperties with no authenticator, adds inline header and footer PNGs when the body is HTML,
 * and sends; every exception it catches hands the same mail to sendAuthenticated, which uses
 * buildPropertiesWithTrust, a PasswordAuthenticator and no images. Both return 1 on success. They
 * return 3 for no recipients or an unsupported encoding, and 2 for provider, messaging and other
 * errors.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

public class SmtpEmailSender extends SmtpMailBase{
	private static final String SMTP_PROTOCOL = "smtp";
	private static final String SMTPS_PROTOCOL = "smtps";

	String smtpHost;
	String account;
	String password;
	int port;
	/**
	 * When true, the auth property is set to true and sending connects explicitly with account and
	 * password; when false, the auth property is false and the static Transport.send is used.
	 */
	boolean validation;
	SecureType secure;
	TLSType tlsType;

	/**
	 * A port of zero or below falls back to 25; the body, subject, recipient list and sender start
	 * empty and the body is treated as HTML until changed.
	 */
	public SmtpEmailSender(String smtpHost, String account, String password, int port, boolean validation, SecureType secure, TLSType tlsType) {
		this.smtpHost = smtpHost;
		this.account = account;
		this.password = password;
		this.port = 25;
		if(port > 0)
			this.port = port;
		this.validation = validation;
		this.secure = secure;
		this.tlsType = tlsType;
		this.content = "";
		this.subject = "";
		this.receivers = new Vector<>();
		this.sender = new SmtpMailBase.MailAddress();
		this.htmlFormat = true;
	}

	@Override
	public int send() {
		// An empty recipient list returns 3 before any session is built, so no connection is tried
		// and no fallback runs.
		if(this.receivers.isEmpty()) {
			Logger.println(4, "Failed to send email: EmailReceivers is empty!");
			return 3; // failed without trying to connect to email server
		}

		Properties props = buildProperties();
		// No authenticator is attached here: in validation mode the credentials go straight to
		// connect below.
		Session session = Session.getInstance(props, null);
		session.setDebug(false);
		Message msg = new MimeMessage(session);
		InputStream logoHead = null;
		InputStream logoFoot = null;
		IdleResourceUtil idleSrouceUtil = new IdleResourceUtil();

		try {
			Logger.println("Start to send email");
			int rep_num = this.receivers.size();
			Address[] rep_add = new Address[rep_num];
			for (int i = 0; i < rep_num; ++i) {
				// InternetAddress with a personal name can throw UnsupportedEncodingException,
				// which is caught below and leads to the fallback.
				rep_add[i] = new InternetAddress(this.receivers.get(i).address(), this.receivers.get(i).name());
			}

			InternetAddress from_add = new InternetAddress(this.sender.address, this.sender.name);
			MimeMultipart multipart = new MimeMultipart();
			BodyPart cont = new MimeBodyPart();
			if (this.htmlFormat) {
				cont.setContent(this.content, "text/html; charset=utf-8");
			} else {
				cont.setContent(this.content, "text/plain; charset=utf-8");
			}

			multipart.addBodyPart(cont);
			// HTML mail carries two inline images read from the classpath; the Content-ID values
			// let the HTML refer to them as cid:HEADER_IMG and cid:FOOTER_IMG. A read failure
			// lands in the general catch and so in the fallback.
			if (this.htmlFormat) {
				BodyPart head = new MimeBodyPart();
				logoHead = this.getClass().getResourceAsStream("/emailtemplate/logo_header.png");
				byte[] headData = IOUtils.toByteArray(logoHead);
				ByteArrayDataSource head_byte = new ByteArrayDataSource(headData, "image/png");

				head.setDataHandler(new DataHandler(head_byte));
				head.setHeader("Content-ID", "<HEADER_IMG>");
				multipart.addBodyPart(head);
				BodyPart tail = new MimeBodyPart();
				logoFoot = this.getClass().getResourceAsStream("/emailtemplate/logo_footer.png");
				byte[] footData = IOUtils.toByteArray(logoFoot);
				ByteArrayDataSource tail_byte = new ByteArrayDataSource(footData, "image/png");

				tail.setDataHandler(new DataHandler(tail_byte));
				tail.setHeader("Content-ID", "<FOOTER_IMG>");
				multipart.addBodyPart(tail);
			}

			// The encoded subject is written back to the field, so sendAuthenticated and any later
			// call start from the encoded text rather than the original.
			this.subject = MimeUtility.encodeText(this.subject, "UTF-8", null);
			msg.setHeader("Content-Transfer-Encoding", "utf-8");
			msg.setFrom(from_add);
			if (rep_add.length != 0) {
				msg.setRecipients(Message.RecipientType.TO, rep_add);
				msg.setSubject(this.subject);
				msg.setContent(multipart);
				// sendMessage does not save header changes by itself, so saveChanges is needed
				// before it; Transport.send does this on its own.
				msg.saveChanges();
				if (this.validation) {
					Transport transport = session.getTransport();
					try {
						// connect uses the session's protocol and port from buildProperties with
						// the host and credentials given here.
						transport.connect(this.smtpHost, this.account, this.password);
						transport.sendMessage(msg, msg.getAllRecipients());
					} finally {
						// The transport is handed to cleanUp whether or not connecting or sending
						// threw.
						idleSrouceUtil.cleanUp(transport);
					}
				} else {
					Transport.send(msg);
				}

				Logger.println("Success to send email!");
				return 1; // success with provider SMTP
			}

			Logger.println(4, "Failed to send email: No recipients!");
			return 3; // failed without trying to connect to email server
		} catch (NoSuchProviderException ex) {
			Logger.println(4, "Failed to send email: NoSuchProviderException -> " + ex.getMessage() + " nextException -> " + ex.getNextException());
			return this.sendAuthenticated();
		} catch (UnsupportedEncodingException ex) {
			Logger.println(4, "Failed to send email: UnsupportedEncodingException -> " + ex.getMessage());
			return this.sendAuthenticated();
		} catch (MessagingException ex) {
			Logger.println(4, "Failed to send email: MessagingException -> " + ex.getMessage() + " nextException -> " + ex.getNextException());
			return this.sendAuthenticated();
		} catch (Exception ex) {
			Logger.println(4, "Failed to send email: Exception -> " + ex.getMessage());
			return this.sendAuthenticated();
		} finally {
			// These run only after any fallback call has returned, so the logo streams stay open
			// during the retry; for plain-text mail both are still null.
			idleSrouceUtil.cleanUp(logoHead);
			idleSrouceUtil.cleanUp(logoFoot);
		}
	}

	/**
	 * Second attempt used by send after any failure and also callable directly: the session gets a
	 * PasswordAuthenticator so JavaMail can ask for the account and password, and the body goes
	 * without the logo images. Failures here are final and map to a code instead of another retry.
	 */
	public int sendAuthenticated() {
		if(this.receivers.isEmpty()) {
			Logger.println(4, "Failed to send email: EmailReceivers is empty!");
			return 3;  // failed without trying to connect to email server
		}

		Properties props = buildPropertiesWithTrust();
		Session session = Session.getInstance(props, new SmtpEmailSender.PasswordAuthenticator(this.account, this.password));
		session.setDebug(false);
		Message msg = new MimeMessage(session);

		try {
			Logger.println("Start to send email");
			int rep_num = this.receivers.size();
			Address[] rep_add = new Address[rep_num];
			for (int i = 0; i < rep_num; ++i) {
				rep_add[i] = new InternetAddress(this.receivers.get(i).address(), this.receivers.get(i).name());
			}

			InternetAddress from_add = new InternetAddress(this.sender.address, this.sender.name);
			MimeMultipart multipart = new MimeMultipart();
			BodyPart cont = new MimeBodyPart();
			if (this.htmlFormat) {
				cont.setContent(this.content, "text/html; charset=utf-8");
			} else {
				cont.setContent(this.content, "text/plain; charset=utf-8");
			}

			multipart.addBodyPart(cont);
			// After a failed send the field already holds the encoded subject; encodeText returns
			// pure US-ASCII text unchanged.
			this.subject = MimeUtility.encodeText(this.subject, "UTF-8", null);
			msg.setHeader("Content-Transfer-Encoding", "utf-8");
			msg.setFrom(from_add);
			if (rep_add.length != 0) {
				msg.setRecipients(Message.RecipientType.TO, rep_add);
				msg.setSubject(this.subject);
				msg.setContent(multipart);
				msg.saveChanges();
				if (this.validation) {
					Transport transport = session.getTransport();
					try {
						transport.connect(this.smtpHost, this.account, this.password);
						transport.sendMessage(msg, msg.getAllRecipients());
					} finally {
						new IdleResourceUtil().cleanUp(transport);
					}
				} else {
					Transport.send(msg);
				}

				Logger.println("Success to send email!");
				return 1; // success with provider SMTP

			}else {
				Logger.println(4, "Failed to send email: No recipients!");
				return 3; // failed without trying to connect to email server
			}

		} catch (NoSuchProviderException ex) {
			Logger.println(4, "Failed to send email: NoSuchProviderException -> " + ex.getMessage() + " nextException -> " + ex.getNextException());
			// 2 marks failures met while getting a provider, talking to the server or any other
			// error; 3 marks an encoding error raised before any connection.
			return 2; // failed with trying to connect to email server/provider
		} catch (UnsupportedEncodingException ex) {
			Logger.println(4, "Failed to send email: UnsupportedEncodingException -> " + ex.getMessage());
			return 3; // failed without trying to connect to email server
		} catch (MessagingException ex) {
			Logger.println(4, "Failed to send email: MessagingException -> " + ex.getMessage() + " nextException -> " + ex.getNextException());
			return 2; // failed with trying to connect to email server/provider
		} catch (Exception ex) {
			Logger.println(4, "Failed to send email: Exception -> " + ex.getMessage());
			return 2; // other errors during the connection process
		}
	}

	/**
	 * Maps secure and tlsType to JavaMail keys under mail.<protocol>, where SSL selects smtps and
	 * anything else smtp. Example: TLS with tlsType AUTO and port 587 gives mail.smtp.port 587,
	 * starttls.enable and starttls.required true and ssl.protocols TLSv1 TLSv1.1 TLSv1.2. SSL
	 * gives mail.smtps keys with starttls.enable true and the wider default list.
	 */
	Properties buildProperties() {
		Properties props = new Properties();
		String protocol = "smtp";
		if (this.secure == SecureType.SSL) {
			protocol = "smtps";
		}

		props.put("mail.transport.protocol", protocol);
		props.put("mail." + protocol + ".host", this.smtpHost);
		props.put("mail." + protocol + ".port", this.port);
		if (this.validation) {
			props.put("mail." + protocol + ".auth", "true");
		} else {
			props.put("mail." + protocol + ".auth", "false");
		}

		// This default list is replaced only in the TLS branch below.
		props.put("mail." + protocol + ".ssl.protocols", "SSLv2Hello SSLv3 TLSv1 TLSv1.1 TLSv1.2");
		if (this.secure == SecureType.TLS) {
			props.put("mail." + protocol + ".starttls.enable", "true");
			props.put("mail." + protocol + ".starttls.required", "true");
			// tlsType must be non-null when secure is TLS because equals is called on it; a
			// specific type makes its value() the whole protocol list.
			if (!this.tlsType.equals(TLSType.AUTO)) {
				props.put("mail." + protocol + ".ssl.protocols", this.tlsType.value());
			} else {
				props.put("mail." + protocol + ".ssl.protocols", "TLSv1 TLSv1.1 TLSv1.2");
			}
		} else if (this.secure == SecureType.SSL) {
			props.put("mail." + protocol + ".starttls.enable", "true");
		} else {
			props.put("mail." + protocol + ".starttls.enable", "false");
		}

		return props;
	}

	/**
	 * Builds the same keys and values as buildProperties for the same fields; sendAuthenticated
	 * uses it for its authenticated session.
	 */
	Properties buildPropertiesWithTrust() {
		Properties props = new Properties();
		String protocol = "smtp";
		if (this.secure == SecureType.SSL) {
			protocol = "smtps";
		}

		props.put("mail.transport.protocol", protocol);
		props.put("mail." + protocol + ".host", this.smtpHost);
		props.put("mail." + protocol + ".port", this.port);
		if (this.validation) {
			props.put("mail." + protocol + ".auth", "true");
		} else {
			props.put("mail." + protocol + ".auth", "false");
		}

		props.put("mail." + protocol + ".ssl.protocols", "SSLv2Hello SSLv3 TLSv1 TLSv1.1 TLSv1.2");
		if (this.secure == SecureType.TLS) {
			props.put("mail." + protocol + ".starttls.enable", "true");
			props.put("mail." + protocol + ".starttls.required", "true");
			if (!this.tlsType.equals(TLSType.AUTO)) {
				props.put("mail." + protocol + ".ssl.protocols", this.tlsType.value());
			} else {
				props.put("mail." + protocol + ".ssl.protocols", "TLSv1 TLSv1.1 TLSv1.2");
			}
		} else if (this.secure == SecureType.SSL) {
			props.put("mail." + protocol + ".starttls.enable", "true");
		} else {
			props.put("mail." + protocol + ".starttls.enable", "false");
		}

		return props;
	}

	/**
	 * Hands the account and password given at construction to JavaMail whenever the session asks
	 * for credentials during connect.
	 */
	private class PasswordAuthenticator extends Authenticator {
		private String username;
		private String password;

		public PasswordAuthenticator(String username, String password) {
			this.username = username;
			this.password = password;
		}

		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(this.username, this.password);
		}
	}

}
