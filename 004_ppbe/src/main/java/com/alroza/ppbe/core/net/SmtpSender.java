/*
 * Builds the same MIME email as the Gmail path from the inherited content, subject, sender and
 * receiver fields, but delivers it over SMTP. send2 validates the token and receivers, builds a
 * Session from createProperties and assembles the message. sendViaSmtp then connects,
 * authenticates with a raw command carrying the token and transmits to every recipient. Failures
 * are caught in send2 and mapped to RESULT_ codes.
 */
package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;
import com.sun.mail.smtp.SMTPTransport;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.compress.utils.IOUtils;

/**
 * Send email to receiver over SMTP.
 */
public class SmtpSender extends EmailMessage {
	private static final String DEFAULT_VALUE = "";
	String smtpHost;
	String account;
	String password;
	/**
	 * This is the default submission port; createProperties and sendViaSmtp both read it, so
	 * changing it after construction affects the next send.
	 */
	int port = 587;
	private String authToken;

	/**
	 * Starts with an empty body and subject, no receivers and HTML mode on.
	 */
	public SmtpSender(String smtpHost, String account, String authToken) {
		this.smtpHost = smtpHost;
		this.account = account;
		this.authToken = authToken;
		content = DEFAULT_VALUE;         // email.body
		subject = DEFAULT_VALUE;         // email.subject
		varbinds = new Vector<Varbind>();             // email receivers
		recipient = new EmailMessage.Recipient(); // email.sender
		html = true;
	}

	@Override
	public int send2() {
		if (authToken == null)
			return RESULT_FAILED;
		if (varbinds.isEmpty()) {
			Logger.println("EmailReceivers is empty!");
			return RESULT_NO_RECEIVERS;
		}
		Properties props = createProperties();

		// getInstance builds a fresh Session for these properties on each call, unlike the shared
		// default session, so host, port and token changes take effect on the next send.
		Session session = Session.getInstance(props, null);
		session.setDebug(false);
		Message message = new MimeMessage(session);
		try {
			// set account information
			Logger.println("Start to send email");
			Address[] addrs = new Address[varbinds.size()];
			for (int i = 0; i < varbinds.size(); i++) {
				Address addr = new InternetAddress(
						varbinds.get(i).value(),
						varbinds.get(i).name());
				addrs[i] = addr;
			}
			InternetAddress sender = new InternetAddress(
					recipient.address,
					recipient.name);

			// set content
			MimeMultipart multipart = new MimeMultipart();

			// Create a email part for text part of email
			BodyPart contentBodyPart = new MimeBodyPart();
			if (html)
				contentBodyPart.setContent(content, "text/html; charset=utf-8");
			else
				contentBodyPart.setContent(content, "text/plain; charset=utf-8");
			multipart.addBodyPart(contentBodyPart);

			// HTML mode adds the bundled PNG under Content-ID HEADER_IMG for the HTML body to
			// reference inline.
			if (html) {
				BodyPart headerImageBodyPart = new MimeBodyPart();
				// We assume the file path is the resource path in the jar
				InputStream is = getClass().getResourceAsStream("/emailtemplate/logo_header.png");
				// Turn the InputStream into JavaMail's own implementation of a DataSource
				byte[] bs = IOUtils.toByteArray(is);
				ByteArrayDataSource ds = new ByteArrayDataSource(bs, "image/png");
				// Set the new DataSource as the email part's data handler
				headerImageBodyPart.setDataHandler(new DataHandler(ds));
				// Identify this body part as the header image
				headerImageBodyPart.setHeader("Content-ID", "<HEADER_IMG>");
				// Add the image email part to the mail multipart
				multipart.addBodyPart(headerImageBodyPart);
			}
			// The UTF-8 encoded word replaces the subject field itself, so the stored subject
			// holds the encoded form after a send.
			subject = MimeUtility.encodeText(subject, "UTF-8", null);
			message.setHeader("Content-Transfer-Encoding", "utf-8");
			message.setFrom(sender);
			if (addrs.length == 0) {
				return RESULT_NO_RECEIVERS;
			}
			message.setRecipients(Message.RecipientType.TO, addrs);
			message.setSubject(subject);
			message.setContent(multipart);
			message.saveChanges();
			
			// An empty token is rejected only here, after the message is built; a null token was
			// already rejected at entry.
			if(authToken.isEmpty()) {
				return RESULT_FAILED;
			}
			sendViaSmtp(authToken, session, message);
			Logger.println("Success to send email!");
			return RESULT_SUCCESS;
		} catch (UnsupportedEncodingException e) {
			// Encoding failures map to RESULT_NO_RECEIVERS; connection, STARTTLS, authentication
			// and send errors map to RESULT_FAILED.
			Logger.println(4, "Failed to send email: UnsupportedEncodingException");
			Logger.println(e);
			return RESULT_NO_RECEIVERS;
		} catch (MessagingException e) {
			Logger.println(4, "Failed to send email: MessagingException");
			Logger.println(e);
			return RESULT_FAILED;
		} catch (Exception e) {
			Logger.println(4, "Failed to send email: Exception");
			Logger.println(e);
			return RESULT_FAILED;
		}
	}

	private void sendViaSmtp(
			String authToken,
			Session session, 
			Message message) throws MessagingException, SendFailedException {
		// Connects with no password because createProperties turns SMTP auth off. The token is
		// sent afterwards as a base64 payload built from account and token, and issueCommand
		// throws MessagingException unless the server replies 235, the SMTP code for successful
		// authentication.
		SMTPTransport t = new SMTPTransport(session, null);
		t.connect(smtpHost, port, account, null);
		byte[] password = BASE64EncoderStream.encode(
				String.format(
											"", 
											account, 
											authToken).getBytes());
		t.issueCommand("" + new String(password), 235);
		// Delivers to all addresses that send2 set as TO recipients.
		t.sendMessage(message, message.getAllRecipients());
		t.close();
	}

	/**
	 * Builds per-send session settings from smtpHost, port and authToken. STARTTLS is enabled and
	 * required, so connecting fails against a server that won't upgrade the connection; built-in
	 * SMTP auth is off and SASL is enabled.
	 */
	Properties createProperties() {
		Properties props = new Properties();
		String protocol = "";
		props.put("mail.transport.protocol", protocol);
		props.put("mail." + protocol + ".host", smtpHost);
		props.put("mail." + protocol + ".port", port);
		props.put("mail." + protocol + ".auth", "false");
		props.put("mail." + protocol + ".starttls.enable", "true");
		props.put("mail." + protocol + ".starttls.required", "true");
		props.put("mail." + protocol + ".sasl.enable", "true");
		props.put("mail." + protocol + ".sasl.mechanisms", "");
		props.put("mail.imaps.sasl.mechanisms.oauth2.oauthToken", authToken);
		return props;
	}
}
