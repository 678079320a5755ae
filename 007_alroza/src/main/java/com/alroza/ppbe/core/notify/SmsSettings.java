/*
 * Settings read by SmsNotifier: the transport choice, the SMTP recipient, subject and message
 * templates, and the HTTP method, URL and POST body templates.
 */
package com.alroza.ppbe.core.notify;

public interface SmsSettings {
	public SmsTransport getTransport();
	
	public String getRecipientTemplate();
	public String getMessageTemplate();
	public String getSubjectTemplate();
	
	public HttpMethod getHttpMethod();
	public String getUrlTemplate();
	public String getPostBodyTemplate();
}
