/*
 * Tests email by building an SMTP sender from the single stored email configuration. Other
 * channels (type codes 0, OTHER and 3) are tested through the handlers held by an EventDispatcher.
 * Outcomes are stored as int codes and turned into SendStatus by getEmailResult and
 * getStateByType. The services are fetched from Spring when a field is initialised, so the Spring
 * context must be ready before an instance is created.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.center.database.model.filedb.DbActionSms;
import com.alroza.ppbe.center.database.service.DbActionBroadcastService;
import com.alroza.ppbe.center.database.service.DbActionEmailService;
import com.alroza.ppbe.center.database.service.DbActionSmsService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.messaging.Notifier;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.net.EmailSenderBase;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.Logger;

import java.util.Locale;

/**
 * Runs one-off notification tests and keeps the latest result for each channel in fields. A later
 * test overwrites an earlier one. The executor callbacks do nothing here; the receivers are the
 * built EventDispatcher's notifiers.
 */
public class NotificationTestService {
	/**
	 * getHandler(type) returns the notifier registered for a channel type; callers treat null as
	 * no handler.
	 */
	private final EventDispatcher receivers = new EventDispatcher();
    private DbActionEmailService dbActionEmailService = SpringUtilCenter.getBean(DbActionEmailService.class);
    private DbActionSmsService dbActionSmsService = SpringUtilCenter.getBean(DbActionSmsService.class);
	private DbActionBroadcastService dbActionBroadcastService = SpringUtilCenter.getBean(DbActionBroadcastService.class);

	/**
	 * The value 1 serves both as a provider threshold in usesOtherProvider and as the channel type
	 * code for the first branch of notifyEvent and getStateByType.
	 */
	public static final int OTHER = 1;
	/**
	 * True when the stored provider code is above 1, for example 2.
	 */
	private boolean usesOtherProvider() {
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		return dbActionEmail.getEmailServiceProvider() > OTHER;
	}
	public static final int EMAIL = 2;
	/**
	 * The refresh token stays empty unless the provider code equals EMAIL; the access_token entry
	 * of the refresh response is returned.
	 */
	private String getAccessToken() {
		String refreshToken = "";
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		if(dbActionEmail.getEmailServiceProvider() == EMAIL) {
			refreshToken = dbActionEmail.getGmailRefreshToken();
		}
		OAuthClient agent = new OAuthClient();
		String accessToken = agent.refreshAccessToken(refreshToken).get("access_token");
		return accessToken;
	}
	/**
	 * Returns an empty string unless the provider code equals EMAIL.
	 */
	private String getAccount() {
		String account = "";
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		if(dbActionEmail.getEmailServiceProvider() == EMAIL) {
			account = dbActionEmail.getGmailAccount();
		}
		return account;
	}
	/**
	 * Sends a check through the stored SMTP settings, with the configured sender also as the
	 * receiver; only a return of 1 counts as success.
	 */
	public boolean testEmailConnection(i18nMessages messages) {
	    EmailSenderBase mailer = null;
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		String smtpHost = dbActionEmail.getSmtpHost();
		String password = dbActionEmail.getPassword();
		String account = dbActionEmail.getAccount();
	    int smtpPort = dbActionEmail.getPort();
	    boolean validation = dbActionEmail.isValidation();
	    SecureType secureType = dbActionEmail.getSecureType();
	    TLSType tlsType = dbActionEmail.getTLSType();
	    mailer = new SmtpMailSender(smtpHost,account,password,smtpPort,validation,secureType,tlsType);
	    mailer.setSender(dbActionEmail.getPosterName(),dbActionEmail.getPosterAddress());
	    mailer.addReceiver(dbActionEmail.getPosterName(), dbActionEmail.getPosterAddress());
	    int testRet = mailer.check(messages);
		if (testRet == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * False when no handler is registered for the type; otherwise the handler's own connection
	 * test decides.
	 */
	public boolean isTypeSupported(int type){
		Notifier receiver = receivers.getHandler(type);
		if(receiver != null)
		{
			return receiver.testConnection();
		}
		return false;
	}

	public void updateConnection(String ipgrp, int connectLevel) {
		
	}

	public void onStart() {
		
	}

	public void onStop() {
		
	}

	public boolean isAcceptedValue(String value) {
		return true;
	}

	public int getCount() {
		return 0;
	}

	public void performControl(ControlAction ctlAction, int condition, boolean print) {
		
	}

	public void onReset() {
		
	}

	public void reboot() {
		
	}

	public void shutdown() {
		
	}
	public void setEnabled(boolean enabled) {
		
	}

	public void setAddress(String address) {
		
	}


	/**
	 * Email codes: 0 none, 1 sent, 2 failed, 3 denied, 4 service disabled. Channel states: 0 none,
	 * 1 sent, 2 failed, 3 disabled.
	 */
	private int emailResult = 0;
	private int xmppState = 0;
	private int wmState = 0;
	private int smsState = 0;

	public void sendEmail(final String targetName, final String address, final String languageCode){
		EmailSenderBase mailer = null;
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		// A deactivated email configuration records 4 and returns without contacting the server.
		if(dbActionEmail.isActivate() == false){
			emailResult = 4;
			return;
		}
		// Resets to 0 first, so if anything below throws, getEmailResult reports NONE rather than
		// an older result.
		emailResult = 0;
		String smtpHost = dbActionEmail.getSmtpHost();
		String password = dbActionEmail.getPassword();
		String account = dbActionEmail.getAccount();
		int smtpPort = dbActionEmail.getPort();
		boolean validation = dbActionEmail.isValidation();
		SecureType secureType = dbActionEmail.getSecureType();
		TLSType tlsType = dbActionEmail.getTLSType();
		mailer = new SmtpMailSender(smtpHost, account, password, smtpPort, validation, secureType,
				tlsType);
		mailer.setSender(dbActionEmail.getPosterName(), dbActionEmail.getPosterAddress());
		mailer.addReceiver(targetName, address);
		i18nMessages messages  = i18nMessagesEssential.createMessages();
		// The language code is used as the language of the Locale, for example "en".
		Locale locale = new Locale(languageCode);
		messages.setLocale(locale);
		// The raw check code is stored; getEmailResult translates it, and an unknown code reads as
		// NONE.
		emailResult = mailer.check(messages);
	}
	/**
	 * Sends a test message over one channel. The state is set to 0 or to 3 (disabled) before
	 * sending, and the provider can report a later state through the receipt callback.
	 */
	public void notifyEvent(final String nickName, final int type, final String languageCode){
		SmsReceipt receiptInfo = new SmsReceipt() {
			// Sends the reported state to the field of the channel type captured when the receipt
			// was built; other types are ignored.
			public void setState(int state) {
				if(type == OTHER)
				{
					xmppState = state;
				}else if(type == 0){
					wmState = state;
				}else if(type == 3)
				{
					smsState = state;
				}
			}

			@Override
			public int type() {
				return type;
			}

			@Override
			public String getPhoneNumber() {
				return nickName;
			}

			@Override
			public String getRegion() {
				return languageCode;
			}

			// Always reports 0; the real state lives in the service fields.
			public int state() {
				return 0;
			}};
			Logger.println(1, "User test Receipt type: "+ type);
			// Without a handler for the type, nothing is sent and the stored state is left
			// unchanged.
			Notifier provider = receivers.getHandler(type);
			if(provider != null)
			{
			    String encode = "";
			    boolean activate = false;
			    // Each branch reads the channel's activation flag, clearing the state to 0 if the
			    // channel is active or setting 3 if it is disabled.
			    if (type == OTHER)
			    {
			      activate = this.dbActionBroadcastService.getDbActionBroadcast().isXmppactivate();
			      if (activate)
			      {
			        this.xmppState = 0;
			      }
			      else
			      {
			        this.xmppState = 3;
			      }
			    }else if(type == 0)
			    {
			    	activate = this.dbActionBroadcastService.getDbActionBroadcast().isWmActivate();
			    	if (activate)
			        {
			        	this.wmState = 0;
			        }
			        else
			        {
			        	this.wmState = 3;
			        }
			    }else if (type == 3)
			    {
			    	DbActionSms dbActionSms = this.dbActionSmsService.getDbActionSms();
			    	encode = dbActionSms.getEncode();
			    	activate = dbActionSms.isActivate();
			    	if (activate)
			    	{
			    		smsState = 0;
			    	}
			    	else
			    	{
			    	  	smsState = 3;
			    	}
			    }
			    // A disabled channel stops here with state 3, so getStateByType reports
			    // SERVICE_DISABLED. A type other than 0, OTHER or 3 also stops here, because
			    // activate stays false.
			    if (!activate) {
			      	return;
			    }
				// Subject and body come from localised templates with the %productName placeholder
				// filled in.
				i18nMessages messages = i18nMessagesEssential.createMessages();
				String subject = messages.getString(languageCode, "title_message");
				subject = subject.replace("%productName", "PowerPanel Business");
				String content = messages.getString(languageCode, "test_message");
				content = content.replace("%productName", "PowerPanel Business");
				// encode is set only for SMS; every other channel gets an empty string.
				provider.postMessage(receiptInfo,subject,content,encode);
			}				
	}
	public SendStatus getEmailResult() {
		if(emailResult == 0)
		{
			return SendStatus.NONE;
		}else if(emailResult == 1)
		{
			return SendStatus.SENT;
		}else if(emailResult == 3)
		{
			return SendStatus.DENIED;
		}
		else if(emailResult == 2){
			return SendStatus.FAILED;		}
		else if(emailResult == 4){
			return SendStatus.SERVICE_DISABLED;		}
		else	{
			return SendStatus.NONE;
		}
	}
	
	/**
	 * Type codes other than 0, OTHER and 3 always read as NONE.
	 */
	public SendStatus getStateByType(int type){
		switch(type){
		case OTHER:
			return toNotificationStatus(xmppState);
		case 0:
			return toNotificationStatus(wmState);
		case 3:
			return toNotificationStatus(smsState);
		default:
			return SendStatus.NONE;
		}
	}
	/**
	 * On this scale 3 means disabled, while the email codes use 3 for denied and 4 for disabled.
	 */
	private SendStatus toNotificationStatus(int state) {
		if(state == 2){
			return SendStatus.FAILED;
		}else if(state == 0){
			return SendStatus.NONE;
		}else if(state == 1){
			return SendStatus.SENT;
		}else if(state == 3){
			return SendStatus.SERVICE_DISABLED;
		}else{
			return SendStatus.NONE;
		}
	}

}
