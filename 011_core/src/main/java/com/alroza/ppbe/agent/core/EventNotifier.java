/*
 * Delivers agent events to people and scripts through three paths: broadcast turns each enabled,
 * in-schedule receiver into per-channel targets (IP, messenger, app, SMS), builds a message in the
 * target's language and hands it to the HandlerRegistry; sendEmails mails receivers with either
 * basic SMTP or OAuth login; and runCommands launches a script under extcmd/ with event details in
 * its environment. The three-argument constructor must run first: it builds the registry from
 * settings views that read the shared AgentSettings on every call. It also installs a callback so
 * targets added or removed later reach the handler for their type.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.AgentSettings.ActionSettings.ReceiverSettings;
import com.alroza.ppbe.core.LocaleSettings;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notify.NotifyCallback;
import com.alroza.ppbe.core.notify.NotifyTarget;
import com.alroza.ppbe.core.notify.Notifier;
import com.alroza.ppbe.core.notify.NotifySettings;
import com.alroza.ppbe.core.notify.ProtocolType;
import com.alroza.ppbe.core.notify.SmtpSettings;
import com.alroza.ppbe.core.event.EventData;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.HandlerRegistry;
import com.alroza.ppbe.core.event.MessageBuilder;
import com.alroza.ppbe.core.event.Schedule;
import com.alroza.ppbe.core.json.JsonParser;
import com.alroza.ppbe.core.net.MailRecipient;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.OAuthMailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

class EventNotifier implements EventListener {

	Agent context;

	AgentSettings settings;

	/**
	 * Receives every event passed to forward; only the three-argument constructor sets it.
	 */
	EventListener delegate;

	EventSink sink = new EventSink() {
		
		@Override
		public void push(AgentEvent e) {
		}

	};

	/**
	 * Channel handlers keyed by target type (broadcast labels 0 IP, 1 messenger, 3 app, 4 SMS);
	 * send routes a target to its handler.
	 */
	HandlerRegistry handlers;

	/**
	 * Leaves settings, delegate and handlers null, so only the three-argument constructor yields a
	 * notifier that can broadcast or forward.
	 */
	EventNotifier() {
	}

	EventNotifier(Agent agent, AgentSettings settings, EventListener delegate) {
		this.delegate = delegate;
		this.settings = settings;
		this.context = agent;

		// Neither settings view copies values; each getter reads the current settings on every
		// call, so later edits apply to the next send without rebuilding the registry.
		handlers = new HandlerRegistry(
				new NotifySettings() {

					public String getAuthName() {
						return EventNotifier.this.settings.action.app.auth.name
								.value();
					}

					public String getAuthSecret() {
						return EventNotifier.this.settings.action.app.auth.secret
								.value();
					}

					public String getAuthKey() {
						return EventNotifier.this.settings.action.app.auth.key
								.value();
					}

					public String getContent() {
						// Push mode returns the push content; every other mode, GET included,
						// returns the HTTP POST body.
						if (settings.action.app.mode.value() == AgentSettings.MODE_PUSH) {
							return settings.action.app.push.getContent();
						}
						return settings.action.app.http.postBody.value();
					}

					public HttpMethod getMethod() {
						return EventNotifier.this.settings.action.app.mode
								.value() == AgentSettings.MODE_HTTP_GET ? HttpMethod.GET : HttpMethod.POST;
					}

					// GET mode uses urlForGet and push mode uses the push URL; any other mode,
					// POST or SMTP, falls through to urlForPost.
					public String getUrl() {
						if (EventNotifier.this.settings.action.app.mode
								.value() == AgentSettings.MODE_HTTP_GET) {
							return EventNotifier.this.settings.action.app.http.urlForGet
									.value();
						} else if (EventNotifier.this.settings.action.app.mode
								.value() == AgentSettings.MODE_PUSH) {
							return EventNotifier.this.settings.action.app.push.getUrl();
						}
						return EventNotifier.this.settings.action.app.http.urlForPost
								.value();
					}

					// Only MODE_SMTP maps to SMTP; every other mode reports HTTP.
					public ProtocolType getProtocol() {
						return EventNotifier.this.settings.action.app.mode
								.value() == AgentSettings.MODE_SMTP ? ProtocolType.SMTP
								: ProtocolType.HTTP;
					}

				},
				new SmtpSettings() {

					public String getAccount() {
						return EventNotifier.this.settings.action.email.account
								.value();
					}

					public String getPassword() {
						return EventNotifier.this.settings.action.email.password
								.value();
					}

					public int getTimeout() {
						return EventNotifier.this.settings.action.email.timeout
								.value();
					}

					public String getSenderAddress() {
						return EventNotifier.this.settings.action.email.sender.address
								.value();
					}

					public String getSenderName() {
						return EventNotifier.this.settings.action.email.sender.name
								.value();
					}

					public String getHost() {
						return EventNotifier.this.settings.action.email.host
								.value();
					}

					public SecureType getSecureType() {
						return EventNotifier.this.settings.action.email.getSecureType();
					}

					public boolean isSsl() {
						return EventNotifier.this.settings.action.email.ssl
								.value();
					}

					public int getLoginType() {
						return EventNotifier.this.settings.action.email.loginType
								.value();
					}

					@Override
					public HashMap<Integer, HashMap<String, String>> getAccounts() {
						HashMap<Integer, HashMap<String, String>> emailAccountsInfo = new HashMap<Integer, HashMap<String, String>>();
						HashMap<String, String> accountInfo;
						
						/*
						 * It is set for checking whether the email is using OAuth or not. 
						 * 	OAuth: loginType == 2
						 * 	Password: loginType == 1
						 */
						int oauthLoginType = 2;
						int passwordLoginType = 1;
						
						if (EventNotifier.this.settings.action.email.loginType.value() == oauthLoginType) {
							// The account is just using OAuth.
							accountInfo = new HashMap<String, String>();
							accountInfo.put("smtp_host", "smtp.gmail.com");
							accountInfo.put("account", EventNotifier.this.settings.action.email.getOAuth().account.value());
							accountInfo.put("refresh_token", EventNotifier.this.settings.action.email.getOAuth().token.value());
							emailAccountsInfo.put(oauthLoginType, accountInfo);
						} else {
							// Login type is not at OAuth.
							accountInfo = new HashMap<String, String>();
							accountInfo.put("smtp_host", EventNotifier.this.settings.action.email.host.value());
							accountInfo.put("account", EventNotifier.this.settings.action.email.account.value());
							accountInfo.put("refresh_token", "");
							emailAccountsInfo.put(passwordLoginType, accountInfo);
						}
						return emailAccountsInfo;
					}

				});

		// Key 1 is the messenger type. If the registry holds such a handler, it gets the messenger
		// settings before any target is added.
		Notifier notifier = (Notifier) handlers
				.get(Integer.valueOf(1));
		if (notifier != null) {
			notifier.configure(settings.action.notification.messenger);
		}

		// Keeps the registry in step with later edits to the notification targets: each added or
		// removed target goes to the handler whose key equals the target's type.
		settings.action.notification.callback = new NotifyCallback() {

			public void added(NotifyTarget target) {
				handlers.get(Integer.valueOf(
						target.getType()))
						.add(target);
			}

			public void removed(NotifyTarget target) {
				handlers.get(Integer.valueOf(target.getType()))
						.remove(target);
			}

		};

	}

	@Override
	public void forward(AgentEvent event) {
		delegate.forward(event);
	}

	public void enqueue(AgentEvent event) {
		// Locking on the sink serializes concurrent enqueue calls so only one push runs at a time.
		synchronized (sink) {
			sink.push(event);
		}
	}

	/**
	 * Builds an EventInfo and runs the action's script. For a subscription tied to several events,
	 * it makes one EventInfo per generated id, runs the script of the action registered under that
	 * id, and marks the stage FINISH. Otherwise it uses the subscription's own id and action and
	 * marks the stage OCCUR.
	 */
	public void runCommands(AgentEvent ae) {
		
		if (ae.subscription.isMultiple()) { // one action linked to several events
			// The id list is cast through a raw ArrayList so its elements can unbox to int.
			for (int id : (ArrayList<Integer>) (ArrayList) ae.generated.getEventIds()) {
				EventListener.EventInfo eventInfo = new EventListener.EventInfo();
				eventInfo.id = id;
				eventInfo.name = AgentService.getInstance().eventBus.get(id).getName();
				// Ids 1, 2, 3 and 44 take fixed event and condition pairs from fillEventDetails.
				// Other ids use their own key unless they name a condition event. For example, id
				// 10 with condition id 5 yields EVENT = key of 5 and EVENT_CONDITION = key of 10.
				switch (id) {
				case 1:
				case 2:
				case 3:
				case 44: 
					fillEventDetails(id, eventInfo);
					break;
				default: {
					eventInfo.event = AgentService.getInstance().eventBus.get(id).getKey();
					if (AgentService.getInstance().eventBus.get(id).getConditionId() != -1) {
						int m1 = AgentService.getInstance().eventBus.get(id).getConditionId();
						eventInfo.event = AgentService.getInstance().eventBus.get(m1).getKey();
						eventInfo.condition = AgentService.getInstance().eventBus.get(id).getKey();
					}
					
					// moduleNo is set only for module events; when it stays 0 the script gets no
					// MODULE_NO variable.
					if (ae.generated.isModuleEvent()) {
						eventInfo.moduleNo = ae.generated.getModuleNo();
					}
					break;
				}
				}
				eventInfo.occurred = false; // event occurred or finished
				runExternalCommand(AgentService.getInstance().actions.get(id).getSettings().getCommand().getFile(), eventInfo);
			}
		} else {
			EventListener.EventInfo eventInfo = new EventListener.EventInfo();
			eventInfo.id = ae.subscription.getId(); // event id
			eventInfo.name = ae.subscription.getName();
			switch (ae.subscription.getId()) {
			case 1:
			case 2:
			case 3:
			case 44:
				fillEventDetails(ae.subscription.getId(), eventInfo);
				break;
			default: {
				eventInfo.event = ae.subscription.getKey();
				if (ae.subscription.getConditionId() != -1) {
					int m = ae.subscription.getConditionId();					
					eventInfo.event = AgentService.getInstance().eventBus.get(m).getKey();
					eventInfo.condition = ae.subscription.getKey();
				}				
				if (ae.generated.isModuleEvent()) { // module-specific event: record the module number
					eventInfo.moduleNo = ae.generated.getModuleNo(); // module number
				}
				break;
			}
			}
			eventInfo.occurred = true; // event occurred or finished
			runExternalCommand(ae.action.getSettings().getCommand().getFile(), eventInfo);
		}

	} 

	/**
	 * The script name is resolved against the process working directory under extcmd/. A missing
	 * file is logged and nothing is run.
	 */
	private void runExternalCommand(String cmd, EventInfo eventInfo) {
		String cmdPath = "extcmd/";
		File cmdFile = new File(cmdPath + cmd);
		if (!cmdFile.exists()) {
			Logger.println(cmdPath + cmd + " " + "doesn't exist!");
			return;
		}
		
		Logger.println("Start to run commands: " + cmdPath + " " + cmd);
		
		// The absolute path is wrapped in double quotes and, on Linux or macOS, prefixed with
		// /bin/bash -c. Runtime.exec(String, String[]) splits this single string on whitespace
		// into arguments.
		String cmdStr = "\"" + cmdFile.getAbsolutePath() + "\"";
		if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			cmdStr = "/bin/bash -c " + cmdStr;
		}

		// The whole process environment is copied because a non-null envp array replaces the
		// child's environment rather than adding to it; without the copy the script would lose
		// PATH and the rest.
		ArrayList<String> environment = new ArrayList<String>();

		//System.getenv() returns an immutable Map, who's values can only be accessed but not modified.
		Map<String, String> systemEnv = System.getenv();  
		for (Map.Entry<String, String> entry : systemEnv.entrySet()) {
			//entry.getKey() returns its key which correspond with the value of entry.getValue()
			environment.add(entry.getKey() + '=' + entry.getValue());
		}		
		
		// Event fields are appended after the inherited variables. For example, id 7 that has
		// occurred adds EVENT_ID=7, EVENT_NAME, EVENT and EVENT_STAGE=OCCUR, plus EVENT_CONDITION
		// only when a condition was set.
		environment.add("EVENT_ID=" + eventInfo.id);
		environment.add("EVENT_NAME=" + eventInfo.name);
		environment.add("EVENT=" + eventInfo.event);
		if (eventInfo.condition != null) {
			environment.add("EVENT_CONDITION=" + eventInfo.condition);
		}
		if (eventInfo.moduleNo != 0) {
			environment.add("MODULE_NO=" + eventInfo.moduleNo);
		}
		if (eventInfo.occurred) {
			environment.add("EVENT_STAGE=OCCUR");
		} else {
			environment.add("EVENT_STAGE=FINISH");
		}
				
		String[] environArr = new String[environment.size()];
		for (int i = 0; i < environArr.length; i++) {
			environArr[i] = environment.get(i);
		}

		try {
			// The process is started and not waited for, and its output is not read; only an
			// IOException from launching is logged.
			Runtime.getRuntime().exec(cmdStr, environArr);
		} catch (IOException e) {
			Logger.println(e);
		}
	}

	/**
	 * One MessageBuilder serves all targets of this event. Targets come from enabled, in-schedule
	 * receivers, and each one is dropped when its channel's global switch is off. Mail is sent
	 * afterwards and separately, only when email is enabled.
	 */
	public void broadcast(AgentEvent event) {

		MessageBuilder builder = new MessageBuilder("agent", "text", event,
				AgentMessages.create());

		Logger.println("Start to broadcast");

		Enumeration<NotifyTarget> to = toNotifyTargets(settings.action.receivers
				.elements());

		String title;

		while (to.hasMoreElements()) {
			NotifyTarget target = to.nextElement();

			// skip channels that are turned off
			String encode = "";
			switch (target.getType()) {
			case 0: // IP
				if (!settings.action.notification.ipEnabled.value()) {
					continue;
				}
				break;
			case 1: // messenger
				if (!settings.action.notification.messenger.enabled.value()) {
					continue;
				}
				break;
			case 3: // app
				if (!settings.action.app.enabled.value()) {
					continue;
				}
				encode = settings.action.app.encoding.value();
				break;
			case 4: // SMS
				if (!settings.action.notification.smsEnabled.value()) {
					continue;
				}
				break;
			default:
				break;
			}

			// build message for Event specified language
			String lang = target.getTemplateName(); 

			// SMS messages use the default language
			if (target.getType() == 4) {
				// The receiver's language is ignored for SMS so that every SMS uses the locale
				// default.
				lang = LocaleSettings.getInstance().getDefaultLanguage();
			}

			// The title template is looked up in the chosen language, and its %productName
			// placeholder is replaced with a fixed name.
			title = AgentMessages.create().getString(lang, "title_message").replace("%productName", "PowerMaster");

			StringBuffer msg = new StringBuffer();
			StringBuffer msg2 = new StringBuffer();

			String mailName = settings.general.mailName.value();
			String tel = settings.general.tel.value();
			String phone = settings.general.phone.value();
			// Both the plain message and the app message are built for every target, but only app
			// targets (type 3) are sent msg2; all others are sent msg.
			msg.append(builder.buildMessage(lang, event.source.getEventId(), mailName, tel, phone));
			msg2.append(builder.buildAppMessage(lang, event.source.getEventId(), mailName, tel, phone));

			if (target.getType() == 3) {
				Logger.println(1, "Start to notify type=" + target.getType() + " receipt=" + target.getReceipt() + " title=" + title + " msg=" + msg2 + " encode=" + encode);
				handlers.send(target, title, msg2.toString(), encode);
			} else {
				Logger.println(1, "Start to notify type=" + target.getType() + " receipt=" + target.getReceipt() + " title=" + title + " msg=" + msg);
				handlers.send(target, title, msg.toString(), encode);
			}			
		}

		if (settings.action.email.enabled.value()) {
			sendEmails(event);
		}

	}

	/**
	 * A receiver gets mail only when it and its email entry are both enabled and the current time
	 * is inside its schedule. Each such receiver gets its own sender object with a single
	 * recipient, a text body and an HTML body in the receiver's language.
	 */
	public void sendEmails(AgentEvent event) {
		for (ReceiverSettings to : settings.action.receivers.list) {
			if (to.getEmail().isEnabled() && to.isEnabled()) {
				if (isInSchedule(to.getSchedule())) {
					
					MessageBuilder builder = new MessageBuilder("agent", "html", event, AgentMessages.create());
					
					// building message for Receiver specified language
					StringBuffer textMsg = new StringBuffer();
					StringBuffer htmlMsg = new StringBuffer();

					textMsg.append(builder.buildText(to.getLanguage(), event.source.getEventId()));

					String mailName = settings.general.mailName.value();
					String tel = settings.general.tel.value();
					String phone = settings.general.phone.value();

					htmlMsg.append(builder.buildHtml(to.getLanguage(), event.source.getEventId(), mailName, tel, phone));

					MailSender mail;
					// With loginType 1, mail goes through basic SMTP using the configured host,
					// account, password, timeout, SSL flag and secure type. With loginType 2, it
					// goes through OAuth using the fixed host, the OAuth account and the access
					// token from the stored token.
					if (!usesOAuth()) {
						// send using SMTP with basic authentication
						String host = settings.action.email.host.value();
						String account = settings.action.email.account.value();
						String password = settings.action.email.password.value();
						int time = settings.action.email.timeout.value();
						boolean enableSSL = settings.action.email.ssl.value();
						SecureType protocol = settings.action.email.getSecureType();
						
						mail = new SmtpMailSender(host, account, password, time, enableSSL, protocol);
					} else {
						// send using SMTP with OAuth authentication
						String host = this.getSmtpHost();
						String account = this.getAccount();
						String accessToken = this.getAccessToken();
						
						mail = new OAuthMailSender(host, account, accessToken);
					}

					mail.addRecipient(new EmailRecipient(to));
					mail.setHtml(htmlMsg.toString());
					mail.setText(textMsg.toString());
					
					// The sender address follows the same test as usesOAuth (loginType above 1):
					// the OAuth account, otherwise the configured sender address. The display name
					// is the configured sender name either way.
					if (settings.action.email.loginType.value() > 1) {
						mail.setSender(settings.action.email.sender.name.value(), settings.action.email.oauth.account.value());
					} else {
						mail.setSender(settings.action.email.sender.name.value(), settings.action.email.sender.address.value());
					}

					Logger.println(2, "Email start to send");
					
					mail.send();

				}
			}
		}
	}
	
	/**
	 * True for any loginType above 1; for example, both 2 and 3 count as OAuth here.
	 */
	private boolean usesOAuth() {
		int lt, loginType;
		int passwordLoginType = 1;	// loginType: password: 1, oauth: 2
		lt = settings.action.email.loginType.value();
		loginType = passwordLoginType;
		return (lt > loginType);
	}

	/**
	 * The stored OAuth token is JSON, and only its access_token field is returned. The stored
	 * value is read only when loginType is exactly 2.
	 */
	private String getAccessToken() {
		String content = "";
		int lt, loginType;
		loginType = 2;	// loginType: password: 1, oauth: 2
		lt = settings.action.email.loginType.value();
		
		if (lt == loginType) {
			// The account is just using OAuth.
			content = settings.action.email.oauth.token.value();
		}
		
		// Use JsonParser to decode the stored JSON
		JsonParser jp = new JsonParser();
		Map<?, ?> contentMap = jp.parse(content);
		
		String accessToken = (String) contentMap.get("access_token");
		
		return accessToken;
	}

	/**
	 * Returns the OAuth account only when loginType is exactly 2, otherwise an empty string.
	 */
	private String getAccount() {
		
		String accountInfo = "";
		int loginType, lt;
		loginType = 2;	// loginType: password: 1, oauth: 2
		lt = settings.action.email.loginType.value();
		
		if (lt == loginType) {
			// The account is just using OAuth.
			accountInfo = settings.action.email.oauth.account.value();
		}
		return accountInfo;
	}

	/**
	 * Supplies the fixed OAuth host only when loginType is exactly 2, otherwise an empty string.
	 */
	private String getSmtpHost() {
		String smtpHost = "";
		
		int loginType, lt;
		loginType = 2;	// loginType: password: 1, oauth: 2
		lt = settings.action.email.loginType.value();
		
		if (lt == loginType) {
			// The account is just using OAuth.
			smtpHost = "smtp.gmail.com";
		}
		return smtpHost;
	}

	/**
	 * Carries one receiver address, its channel type and its language to the handlers; the
	 * language is returned as the template name.
	 */
	class NotifyRecipient implements NotifyTarget {

		private String templateName;

		private String receipt;

		private int type;

		private int status;

		public NotifyRecipient(String receipt, int type, String language) {
			this.receipt = receipt;
			this.type = type;
			this.status = 0;
			this.templateName = language;
		}

		@Override
		public String getReceipt() {
			return receipt;
		}

		@Override
		public String getTemplateName() {
			return templateName;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		@Override
		public int getType() {
			return type;
		}

	}

	/**
	 * Exposes a receiver's email address and id to the mail sender.
	 */
	class EmailRecipient implements MailRecipient {

		private ReceiverSettings rule;

		public EmailRecipient(ReceiverSettings rule) {
			this.rule = rule;
		}

		public String getEmail() {
			return rule.getEmail().getAddress();
		}

		public int getId() {
			return rule.getId();
		}

		/**
		 * Returns the text before the first @, or an empty string when the address is null or has
		 * no @.
		 */
		public String getUsername() {
			String val = rule.getEmail().getAddress();
			if (val == null || val.indexOf("@") < 0) {
				return "";
			}
			return val.substring(0, val.indexOf("@"));
		}

	}

	/**
	 * For each enabled, in-schedule rule, it adds targets in the fixed order IP (0), messenger
	 * (1), app (3) and SMS (4), one for each enabled sub-target. Type 2 is never produced here.
	 */
	private Enumeration<NotifyTarget> toNotifyTargets(
			Enumeration<ReceiverSettings> rules) {
		Vector<NotifyTarget> targets = new Vector<NotifyTarget>();

		while (rules.hasMoreElements()) {
			ReceiverSettings rule = rules.nextElement();
			if (rule.isEnabled()) {
				if (isInSchedule(rule.getSchedule())) {
					if (rule.getIpTarget().isEnabled()) {
						targets.add((NotifyTarget) new NotifyRecipient(
								rule.getIpTarget().getAddress(), 0, rule
										.getLanguage()));
					}
					if (rule.getMessengerTarget().isEnabled()) {
						targets.add((NotifyTarget) new NotifyRecipient(
								rule.getMessengerTarget().getAddress(), 1,
								rule.getLanguage()));
					}
					if (rule.getAppTarget().isEnabled()) {
						targets.add((NotifyTarget) new NotifyRecipient(
								rule.getAppTarget().getAddress(), 3, rule
										.getLanguage()));
					}
					if (rule.getSmsTarget().isEnabled()) {
						targets.add((NotifyTarget) new NotifyRecipient(
								rule.getSmsTarget().getAddress(), 4,
								rule.getLanguage()));
					}
				}
			}
		}

		return Collections.enumeration(targets);
	}

	/**
	 * The days array is indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday is 0 and Saturday is 6.
	 * Start and stop are compared as milliseconds since midnight. For example, start 82,800,000
	 * (23:00) and stop 3,600,000 (01:00) at 00:30 (1,800,000) match through now_t <= stop_t. Only
	 * today's day flag is checked, and equal nonzero start and stop match at any time of day.
	 */
	private boolean isInSchedule(Schedule schedule) {
		Calendar now = Calendar.getInstance();
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		long now_t = (now.get(Calendar.HOUR_OF_DAY) * 60 * 60
				+ now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000L;

		if (schedule.getDays()[dayOfWeek - 1] == true) {
			if (schedule.getStart() == 0 && schedule.getStop() == 0) {
				return true; // 00:00 ~ 00:00
			}

			long start_t = schedule.getStart();
			long stop_t = schedule.getStop();
			if (start_t < stop_t) {
				if (start_t <= now_t && now_t <= stop_t) {
					return true; // ex. 01:00~03:00 the same day
				}
			} else {
				// ex. 23:00~01:00 not the same day
				if (start_t <= now_t || now_t <= stop_t) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Ids 1 and 2 pair their own key with the condition LOST_IN_LOCAL. Id 3 reports the key of
	 * event 44 with its own key as the condition. Id 44 reports its own key with event 108's key
	 * as the condition.
	 */
	private void fillEventDetails(int id, EventInfo eventInfo) {
		switch (id) {
		case 0:
		case 1:
			eventInfo.event = AgentService.getInstance().eventBus.get(id).getKey();
			eventInfo.condition = "LOST_IN_LOCAL";
			break;
		case 2:
		case 4:
			eventInfo.event = AgentService.getInstance().eventBus.get(id).getKey();
			eventInfo.condition = "LOST_IN_LOCAL";
			break;
		case 3: 
			eventInfo.event = AgentService.getInstance().eventBus.get(44).getKey();
			eventInfo.condition = AgentService.getInstance().eventBus.get(id).getKey();
			break;
		case 44:
			eventInfo.event = AgentService.getInstance().eventBus.get(id).getKey();
			eventInfo.condition = AgentService.getInstance().eventBus.get(108).getKey();
			break;
		default:
			break;
		}
		
	}

	public void onEvent(EventData data) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

}
