/*
 * Declares the operations for composing an email, attaching a named text or other attachment, and
 * sending it, plus four integer message-type constants numbered 0 to 3.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.team.i18nMessages;

public interface EmailMessage {
	public int TYPE_DEFAULT 	= 0;
	public int TYPE_ALERT 	    = 1;
	public int TYPE_TEST 	    = 2;
	public int TYPE_REPORT 	    = 3;
	
	public void setContent(String content);
	
	public void setHtml(String content, boolean html);
	
	public void setSubject(String subject);
	
	public void setSender(String name, String address);
	
	public void addAttachment(Attachment attachment);
	
	public void addTextAttachment(String name, String value);
	
	public int send();
	
	public int buildTestEmail(i18nMessages lang);
}
