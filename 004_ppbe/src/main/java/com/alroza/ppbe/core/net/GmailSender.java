/*
 * Builds a MIME email from the inherited content, subject, sender and receiver fields and delivers
 * it through the Gmail API with an OAuth access token. send2 checks the token and receivers, turns
 * each receiver Varbind into an address and assembles a multipart body. It then hands the message
 * to sendViaGmail, which wraps it with toGmailMessage and posts it. Every failure, from encoding
 * to the HTTP call, is caught in send2 and turned into a RESULT_ code instead of being thrown.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.utility.Logger;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.Base64;
import com.google.api.services.gmail.Gmail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.compress.utils.IOUtils;

/**
 * Sends email through the Gmail API using an OAuth access token.
 */
public class GmailSender extends EmailMessage {
	String account;
	private String authToken;

	/**
	 * Starts with an empty body and subject, no receivers and HTML mode on, so send2 attaches the
	 * header image unless html is switched off.
	 */
	public GmailSender(String account, String authToken) {
		this.account = account;
		this.authToken = authToken;
		content = "";         // email.body
		subject = "";         // email.subject
		varbinds = new Vector<Varbind>();             // email receivers
		recipient = new EmailMessage.Recipient(); // email.sender
		html = true;
	}

	@Override
	public int send2() {
		// A null token fails at once, while an empty token is only rejected after the whole
		// message is built, just before sending.
		if (authToken == null)
			return RESULT_FAILED;
		if (varbinds.isEmpty()) {
			Logger.println("EmailReceivers is empty!");
			return RESULT_NO_RECEIVERS;
		}
		Properties props = new Properties();
		Session session = Session.getDefaultInstance(props, null);
		session.setDebug(false);
		MimeMessage message = new MimeMessage(session);
		try {
			// set account information
			Logger.println("Start to send email");
			// Each receiver Varbind supplies the address through value() and the display name
			// through name(); a display name that can't be encoded lands in the
			// UnsupportedEncodingException branch.
			Address[] receivers = new Address[varbinds.size()];
			for (int i = 0; i < varbinds.size(); i++) {
				Address addr = new InternetAddress(
						varbinds.get(i).value(),
						varbinds.get(i).name());
				receivers[i] = addr;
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

			// In HTML mode the bundled PNG is attached with Content-ID HEADER_IMG, so the HTML
			// body can show it inline through cid:HEADER_IMG.
			if (html) {
				BodyPart imageBodyPart = new MimeBodyPart();
				// We assume the file path is the resource path in the jar
				InputStream is = getClass().getResourceAsStream("/emailtemplate/logo_header.png");
				// Turn the InputStream into JavaMail's own implementation of a DataSource
				byte[] bs = IOUtils.toByteArray(is);
				ByteArrayDataSource ds = new ByteArrayDataSource(bs, "image/png");
				// Set the new DataSource as the email part's data handler
				imageBodyPart.setDataHandler(new DataHandler(ds));
				// Identify this body part as the header image
				imageBodyPart.setHeader("Content-ID", "<HEADER_IMG>");
				// Add the image email part to the mail multipart
				multipart.addBodyPart(imageBodyPart);
			}
			// The encoded form is written back into the subject field: a plain ASCII subject comes
			// back unchanged, while one with other characters becomes a =?UTF-8?...?= encoded
			// word.
			subject = MimeUtility.encodeText(subject, "UTF-8", null);
			message.setHeader("Content-Transfer-Encoding", "utf-8");
			message.setFrom(sender);
			if(receivers.length == 0) {
				return RESULT_NO_RECEIVERS;
			}
			message.setRecipients(Message.RecipientType.TO, receivers);
			message.setSubject(subject);
			message.setContent(multipart);
			// Settles the MIME headers from the assembled multipart before toGmailMessage
			// serializes the message.
			message.saveChanges();

			if(authToken.isEmpty()) {
				return RESULT_FAILED;
			}
			sendViaGmail(authToken, message);

			Logger.println("Success to send email!");
			return RESULT_SUCCESS;
		} catch (UnsupportedEncodingException e) {
			// Encoding failures are reported as RESULT_NO_RECEIVERS; JavaMail errors and the I/O
			// and security exceptions from sendViaGmail end as RESULT_FAILED.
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

	private void sendViaGmail(
			String authToken,
			MimeMessage message) throws GeneralSecurityException, IOException, MessagingException {
		// The client id and secret come from OAuthClient, and the credential takes the caller's
		// access token directly with no refresh token, so a rejected or expired token surfaces as
		// an IOException from execute.
		OAuthClient oauth = new OAuthClient();
		String ct = oauth.getClientId();
		String cs = oauth.getClientSecret();
		NetHttpTransport HTTP_TRANSPORT =
				GoogleNetHttpTransport.newTrustedTransport();

		JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

		GoogleCredential credential = new GoogleCredential.Builder()
				.setTransport(HTTP_TRANSPORT)
				.setJsonFactory(jsonFactory)
				.setClientSecrets(ct, cs)
				.build();

		credential.setAccessToken(authToken);

		Gmail service = new Gmail.Builder(HTTP_TRANSPORT, jsonFactory, credential)
				.setApplicationName("PowerPanel")
				.build();

		com.google.api.services.gmail.model.Message gmailMessage = toGmailMessage(message);
		// execute blocks until the API answers; send2 counts the send as a success as soon as it
		// returns without throwing.
		gmailMessage = service.users().messages().send(
				"", gmailMessage).execute();
	}

	/**
	 * Serializes the whole message, headers included, and base64url-encodes it without line breaks
	 * into the raw field the Gmail API accepts.
	 */
	private com.google.api.services.gmail.model.Message toGmailMessage(MimeMessage message)
			throws MessagingException, IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		message.writeTo(buffer);
		byte[] emailBytes = buffer.toByteArray();
		String encodedEmail = Base64.encodeBase64URLSafeString(emailBytes);
		com.google.api.services.gmail.model.Message gmailMessage = new com.google.api.services.gmail.model.Message();
		gmailMessage.setRaw(encodedEmail);
		return gmailMessage;
	}
}
