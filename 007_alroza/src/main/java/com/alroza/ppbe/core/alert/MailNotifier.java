/*
 * Sends one email through an SMTP server to a list of recipients and reports the outcome as one of
 * the RESULT_ constants instead of throwing. Server settings are fixed in the constructor.
 * Subject, body, sender and recipients are mutable state set through the setters and read by send.
 * send builds a single-part MIME message and chooses between an authenticated transport connection
 * and the static send. sendTestMail overwrites subject and body with a fixed HTML page before
 * calling send.
 */
package com.alroza.ppbe.core.alert;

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

/**
 * This class is responsible to send email
 */
public class MailNotifier {
	
	/**
	 * Unknown state
	 */
	public static final int RESULT_UNKNOWN = 0;
	
	/**
	 * Success
	 */
	public static final int RESULT_SUCCESS = 1;
	
	/**
	 * Failed to send mail
	 */
	public static final int RESULT_FAILED = 2;
	
	/**
	 * No recipient
	 */
	public static final int RESULT_NO_RECIPIENTS = 3;
	
	/**
	 * The stmp host 
	 */
	String smtpHost = null;
	
	/**
	 * User name
	 */
	String username = null;
	
	/**
	 * Password
	 */
	String password = null;
	/**
	 * SMTP port; the constructor stores 25 unless a positive value is given, so 0 or -1 both give
	 * 25.
	 */
	int port;
	
	/**
	 * Does SMTP authentication require
	 */
	boolean useAuth = false;
	
	/**
	 * The email message body
	 */
	String body;
	
	/**
	 * The mail subject 
	 */
	String subject;
	
	/**
	 * Mail sender
	 */
	SenderInfo sender;
	
	/**
	 * The array of recipients
	 */
	Vector<MailRecipient> recipients;
	
	
	/**
	 * Chooses the body content type in send: text/html when true, text/plain otherwise; it starts
	 * as true and only setBody(String, boolean) changes it.
	 */
	private boolean html;
	
	public MailNotifier(String smtpHost, String username, String password,
			int port, boolean useAuth, boolean useTLS){
		this.smtpHost  = smtpHost;
		this.username = username;
		this.password = password;
		this.port = 25;
		if (port > 0 ) {
			this.port = port;
		}
		this.useAuth = useAuth;
		this.useTls = useTLS;
		
		this.body = "";
		this.subject = "";
		this.recipients = new Vector<MailRecipient>();
		this.sender = new SenderInfo();
		this.html = true;
	}
	
	
	/**
	 * When true, send enables STARTTLS and also sets the smtps host property and, with auth, the
	 * smtps auth property.
	 */
	boolean useTls;
	
	/**
	 * Keeps the current html flag, so the body is sent as HTML unless an earlier call switched it
	 * off.
	 */
	public void setBody(String str) {
		this.body = str;
	}
	
	public void setBody(String str, boolean htmlMode) {
		this.body = str;
		this.html = htmlMode;
	}
	
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public void setSender(String name, String address) {
		this.sender.personalName = name;
		this.sender.address = address;
	}
	
	public void addRecipient(MailRecipient recipient) {
		this.recipients.add(recipient);
	}
	
	/**
	 * Wraps the name and address in an anonymous MailRecipient whose type is 0; send ignores the
	 * type and puts every recipient in the TO field.
	 */
	public void addRecipient(final String name, final String address) {
		this.recipients.add(new MailRecipient() {
			
			@Override
			public String getAddress() {
				return address;
			}
			
			@Override
			public int getRecipientType() {
				return 0;
			}
			
			@Override
			public String getName() {
				return  name;
			}
		});
	}
	
	
	public int send() {
		// Checked before any session is built, so no server contact happens without recipients.
		if (recipients.isEmpty()) {
			Logger.println("EmailReceivers is empty!");
			return RESULT_NO_RECIPIENTS;
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", this.smtpHost);
		props.put("mail.smtp.port", String.valueOf(this.port));

		if (this.useAuth) {
			props.put("mail.smtp.auth", "true");
		}
		
		if (useTls) {
			props.put("mail.smtp.starttls.enable", "true");      
			props.put("mail.smtps.host", this.smtpHost);
			if (this.useAuth) {
				props.put("mail.smtps.auth", "true");
			}
		}
		Session sSession =  Session.getInstance(props,null);
		MimeMessage message = new MimeMessage(sSession);
		try {
			Logger.println("Start to send email");
			
			int count = recipients.size();
			Address toAddress[] = new Address[count];
			for (int i = 0; i < count; i++) {
				// An InternetAddress with a personal name can throw UnsupportedEncodingException,
				// which the catch below reports as RESULT_NO_RECIPIENTS rather than RESULT_FAILED.
				toAddress[i] = new InternetAddress(recipients.get(i).getAddress(),recipients.get(i).getName());
			}
			InternetAddress ownerName = new InternetAddress( sender.address, sender.personalName);

	        
			MimeMultipart rootMixedMultipart = new MimeMultipart();
	        
	        BodyPart bodypart = new MimeBodyPart();
	        
	        if (html) {
	        	bodypart.setContent(body,"text/html; charset=utf-8");
	        } else {
	        	bodypart.setContent(body,"text/plain; charset=utf-8");
	        }
	        rootMixedMultipart.addBodyPart(bodypart);
	        
	        // The encoded subject is written back into the subject field, not kept in a local.
	        subject = MimeUtility.encodeText(subject, "UTF-8", null);
	        message.setHeader("Content-Transfer-Encoding", "utf-8");
			message.setFrom(ownerName);
			if (toAddress.length == 0) {
				return RESULT_NO_RECIPIENTS;
			}
			message.setRecipients(Message.RecipientType.TO, toAddress);
			message.setSubject(subject);
			message.setContent(rootMixedMultipart);
			message.saveChanges();
			// With auth, credentials must be passed to an explicit connect; the finally block
			// closes that connection even when sending fails.
			if (this.useAuth) {
				Transport transport = sSession.getTransport("smtp");				
				try {
					transport.connect(this.smtpHost,username, password);
					transport.sendMessage(message, message.getAllRecipients());
				} finally {
					transport.close();
				}
			} else {				
				// Without auth, the static Transport.send opens and closes its own connection.
				Transport.send(message);
			}
			Logger.println("Success to send email!");
			
			return RESULT_SUCCESS;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.println("Failed to send email: " +e.getMessage());
			return RESULT_NO_RECIPIENTS;
		} catch (MessagingException e) {
			e.printStackTrace();
			Logger.println("Failed to send email: " +e.getMessage());
			return RESULT_FAILED;
		}
		catch (Exception e) {
			e.printStackTrace();
			Logger.println("Failed to send email: " +e.getMessage());
			return RESULT_FAILED;
		}
	}
	
	public int sendTestMail() {
		// Leaves the html flag untouched, so the styled page goes out as plain text if
		// setBody(String, false) was called before.
		subject = "This is a Contoso Power Manager test mail";
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("<style type=\"text/css\">");
		strBuff.append("<!--body,td,th {font-family: Arial, Helvetica, sans-serif;font-size: 12px;line-height: 15px;}");
        strBuff.append(".style1 {color: #999999;font-size: 12px;}.style2 {color: #0066CC;font-weight: bold;}"); 
        strBuff.append(".style3 {color: #000066;font-weight: bold;}");
        strBuff.append(".style4 {color: #333333}");
        strBuff.append(".style5 {font-weight: bold}");
        strBuff.append(".style6 {font-size: 15px}--></style>");
        strBuff.append("<table width=\"560\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">");
        strBuff.append("<tr><td colspan=\"2\"><span class=\"style6\">");
        strBuff.append("<span class=\"style3\">Contoso</span> <span class=\"style1\">Power Manager</span> - <span class=\"style2\">Email Action</span><br/><br/></td></span></td></tr>");
        strBuff.append("<tr><td colspan=\"2\">This is a Contoso Power Manager test mail. <br/><br/></td></tr>");
        strBuff.append("</table>");
		body = strBuff.toString();
		return send();
	}
	
	/**
	 * Sender name and address, filled by setSender and turned into the From address in send.
	 */
	class SenderInfo {
		String personalName;
		String address;
		public SenderInfo() {
			personalName = "";
			address = "";
		}
	}
}
