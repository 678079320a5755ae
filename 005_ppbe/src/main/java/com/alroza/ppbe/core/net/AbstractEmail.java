/*
 * Holds the parts of an outgoing email (subject, body text, an HTML flag, sender name and address,
 * and attachments) behind the EmailMessage setters, and can build a localized test message.
 * buildTestEmail fills the subject and content and then calls send, so whatever send returns
 * becomes its result.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

abstract public class AbstractEmail implements EmailMessage {
	
	Sender sender;
	String subject;
	String content;
	/**
	 * Set only by setHtml; setContent and buildTestEmail leave it unchanged.
	 */
	boolean html;
	/**
	 * Attachments are kept in the order they were added.
	 */
	Vector<Attachment> attachments;
	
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
		this.sender.name = name;
		this.sender.address = address;
	}
	
	@Override
	public void addAttachment(Attachment attachment) {
		attachments.add(attachment);
	}
	
	@Override
	public void addTextAttachment(final String name, final String value) {
		// Wraps the given name and text in an attachment whose id is always 0.
		attachments.add(new Attachment() {
			@Override
			public String getValue() {
				return value;
			}
			
			@Override
			public int id() {
				return 0;
			}
			
			@Override
			public String name() {
				return name;
			}
		});
	}
	
	@Override
	public int send() {
		// Returns 0 and sends nothing; buildTestEmail passes this value back to its caller.
		return 0;
	}
	
	/**
	 * Sender name and address, both empty strings until setSender writes them.
	 */
	class Sender {
		String name = "";
		String address = "";
	}

	@Override
	public int buildTestEmail(i18nMessages lang){
		// Uses the localized test_email text with %productName replaced by a fixed product name;
		// the same text is repeated in the body below.
		subject	= lang.getString("test_email").replace("%productName", "PowerMaster Plus");
		//set email content
		StringBuffer emailContent = new StringBuffer();
		emailContent.append("<style type=\"text/css\">");
		emailContent.append("<!--body,td,th {font-family: Arial, Helvetica, sans-serif;font-size: 12px;line-height: 15px;}");
		emailContent.append(".style1 {color: #000077;font-weight: bold;}.style2 {color: #000099;font-weight: bold;}");
		emailContent.append(".style3 {color: #000066;font-weight: bold;}");
		emailContent.append(".style4 {color: #333333}");
		emailContent.append(".style5 {font-weight: bold}");
		emailContent.append(".style6 {font-size: 15px}--></style>");
		
		emailContent.append("<table width=\"560\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">");
		emailContent.append("<tr><td colspan=\"2\"><span class=\"style6\">");
		emailContent .append("<span class=\"style3\">PowerMaster</span> <span class=\"style1\">Plus</span> - <span class=\"style2\">"+lang.getString("email_notify")+"</span><br/><br/></td></span></td></tr>");
		emailContent .append("<tr><td colspan=\"2\">"+lang.getString("test_email").replace("%productName", "PowerMaster Plus")+". <br/><br/></td></tr>");
		emailContent .append("</table>");
		
		// Overwrites any earlier content; the sender and attachments set before this call are
		// kept.
		content = emailContent.toString();
		
		return send();
	}	

}
