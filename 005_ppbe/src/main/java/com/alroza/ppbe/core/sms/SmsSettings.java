package com.alroza.ppbe.core.sms;

public interface SmsSettings {
	public ProtocolType getProtocol();
	public String getRecipientTemplate(); 
	public String getSubjectTemplate();
	public String getBodyTemplate();

	public HttpMethod2 getHttpMethod();
	public String getUrl();
	public String getCredentials();
	public AccountType getAccountType();
}
