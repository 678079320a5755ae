/*
 * Receives event records, holds some back under connect type 4, runs per-event external commands,
 * and sends alerts to configured receivers. The constructor gives a NotifierRegistry SMS and mail
 * adapters that read SlavePreference on each call. It also installs a listener so targets added to
 * or removed from the broadcast settings are registered with the matching notifier. route and
 * routePending share the noOpHandler lock and the pendingEvents list, which clearPending and
 * removePending trim. broadcast expands active, in-schedule receivers into typed targets and sends
 * text through the registry, then calls sendEmail when email is enabled.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.SystemLocale;
import com.alroza.ppbe.core.event.ActiveSchedule;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.EventConfigs;
import com.alroza.ppbe.core.event.EventDefinitions;
import com.alroza.ppbe.core.event.EventHandler;
import com.alroza.ppbe.core.event.EventMessage;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.event.NotifierRegistry;
import com.alroza.ppbe.core.alert.MailRecipient;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.OAuthMailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notification.MailConfig;
import com.alroza.ppbe.core.notification.NotificationTarget;
import com.alroza.ppbe.core.notification.SmsConfig;
import com.alroza.ppbe.core.notify.SmsTransport;
import com.alroza.ppbe.core.notification.TargetListener;
import com.alroza.ppbe.core.notify.XmppNotifier;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.unit.UPSUnit;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

class AlertDispatcher implements EventHandler
{
	/**
	 * apply hands every event to this handler unchanged.
	 */
	EventHandler delegate;

	SlavePreference settings;

	ClientInfo listener;

	/**
	 * Events held back by route under connect type 4, guarded by synchronizing on the list itself.
	 * Entries stay until clearPending or removePending drops them, because neither route nor
	 * routePending removes what it releases.
	 */
	private final ArrayList<EventRecord> pendingEvents;

	/**
	 * Serves as the lock that keeps route and routePending from interleaving, and receives each
	 * event they release.
	 */
	EventCallback noOpHandler = new EventCallback()
	{
		@Override
		public void handle(EventRecord event)
		{
		}
	};

	NotifierRegistry handlerRegistry;

	AlertDispatcher(ClientInfo listener, SlavePreference settings, EventHandler delegate)
	{
		this.delegate = delegate;
		this.settings = settings;
		this.listener = listener;
		pendingEvents = new ArrayList<EventRecord>();
		// Both adapters read settings on every call rather than copying them, so later edits to
		// the SMS or email settings reach the registry without rebuilding it.
		handlerRegistry = new NotifierRegistry(new SmsConfig()
		{
			public String getSmtpHost()
			{
				return AlertDispatcher.this.settings.action.sms.smtp.host.value();
			}
			
			public String getSmtpPassword()
			{
				return AlertDispatcher.this.settings.action.sms.smtp.password.value();
			}
			
			public String getSmtpAccount()
			{
				return AlertDispatcher.this.settings.action.sms.smtp.account.value();
			}

			public String getContent()
			{
				// Mode OPTION_4 takes content from the provider setting; every other mode uses the
				// HTTP post content.
				if (AlertDispatcher.this.settings.action.sms.mode.value() == SlavePreference.OPTION_4)
				{
					return AlertDispatcher.this.settings.action.sms.provider.getContent();
				}
				else
				{
					return AlertDispatcher.this.settings.action.sms.http.postContent.value();
				}
			}

			public HttpMethod getMethod()
			{
				// Only OPTION_2 uses GET; OPTION_3 and OPTION_4 report POST here, while
				// getTransport sends OPTION_3 over SMTP.
				return(AlertDispatcher.this.settings.action.sms.mode.value() == SlavePreference.OPTION_2) ? HttpMethod.GET
				        : HttpMethod.POST;
			}
			
			public String getUrl()
			{
				// The URL follows the mode: OPTION_2 uses the GET URL, OPTION_4 the provider URL,
				// and any other mode the POST URL.
				if (AlertDispatcher.this.settings.action.sms.mode.value() == SlavePreference.OPTION_2)
				{
					return AlertDispatcher.this.settings.action.sms.http.urlForGet.value();
				}
				else if (AlertDispatcher.this.settings.action.sms.mode.value() == SlavePreference.OPTION_4)
				{
					return AlertDispatcher.this.settings.action.sms.provider.getUrl();
				}
				else
				{
					return AlertDispatcher.this.settings.action.sms.http.urlForPost.value();
				}
			}
			
			public SmsTransport getTransport()
			{
				return(AlertDispatcher.this.settings.action.sms.mode.value() == SlavePreference.OPTION_3) ? SmsTransport.SMTP
				        : SmsTransport.HTTP;
			}
			
			
		}, new MailConfig()
		{
			public String getAccount()
			{
				return AlertDispatcher.this.settings.action.email.account.value();
			}

			public String getPassword()
			{
				return AlertDispatcher.this.settings.action.email.password.value();
			}

			public int getPort()
			{
				return AlertDispatcher.this.settings.action.email.port.value();
			}

			public String getSenderAddress()
			{
				return AlertDispatcher.this.settings.action.email.poster.address.value();
			}

			public String getSenderName()
			{
				return AlertDispatcher.this.settings.action.email.poster.name.value();
			}

			public String getSmtpHost()
			{
				return AlertDispatcher.this.settings.action.email.smtpHost.value();
			}

			public SecureType getSecureType()
			{
				return AlertDispatcher.this.settings.action.email.getSecure();
			}

			public boolean isValidationEnabled()
			{
				return AlertDispatcher.this.settings.action.email.validation.value();
			}

			public int getProvider()
			{
				return AlertDispatcher.this.settings.action.email.provider.value();
			}
			
			public HashMap<Integer, HashMap<String,String>> getOAuthParameters()
			{
				// Returns a one-entry map. When the provider check matches it is keyed 2, with a
				// fixed SMTP host and the stored refresh token. Otherwise it is keyed 1, with the
				// configured host and account and an empty token.
				HashMap<Integer, HashMap<String,String>> oauthParams = new  HashMap<Integer, HashMap<String,String>>();
				if(AlertDispatcher.this.settings.action.email.provider.equals(2))
				{					
					HashMap<String, String> _params = new HashMap<String, String>();				
					_params.put("smtp_host", "smtp.gmail.com");
					_params.put("account", AlertDispatcher.this.settings.action.email.getGmail().account.value());
					_params.put("refresh_token", AlertDispatcher.this.settings.action.email.getGmail().refreshToken.value());
					oauthParams.put(2, _params);
				}
				else
				{
					HashMap<String, String> _params = new HashMap<String, String>();				
					_params.put("smtp_host", AlertDispatcher.this.settings.action.email.smtpHost.value());
					_params.put("account", AlertDispatcher.this.settings.action.email.account.value());
					_params.put("refresh_token", "");
					oauthParams.put(1, _params);
				}	
				
				return oauthParams;
			}
		});
		// Registry key 1 holds the XMPP notifier, which gets the broadcast XMPP settings only when
		// it is registered.
		XmppNotifier handler = (XmppNotifier) handlerRegistry.get(Integer.valueOf(1));
		if (handler != null)
		{
			handler.configure(settings.action.broadcast.xmpp);
		}
		// Replaces any listener already on the broadcast settings. Each added or removed target is
		// forwarded to the notifier registered under its type number.
		settings.action.broadcast.targetListener = new TargetListener()
		{
			public void targetAdded(NotificationTarget target)
			{
				handlerRegistry.get(Integer.valueOf(target.getType())).register(target);
			}
			
			public void targetRemoved(NotificationTarget target)
			{
				handlerRegistry.get(Integer.valueOf(target.getType())).unregister(target);
			}
		};
	}

	/**
	 * Leaves delegate, settings, listener and handlerRegistry null, so apply, broadcast, sendEmail
	 * and the notifier setup need the three-argument constructor.
	 */
	AlertDispatcher()
	{
		pendingEvents = new ArrayList<EventRecord>();
	}
	
	@Override
	public void apply(EventRecord event)
	{
		this.delegate.apply(event);
	}
	
	/**
	 * Releases the event at once unless outlet 1 of session 1 has connect type 4; otherwise it
	 * queues the event and releases it only when the outlets allow. Source index 0 or 1 goes
	 * straight through. With outlets 2 and 3 both enabled, pending must hold events from sources 2
	 * and 3. With only outlet 2 enabled, unit 2 must be ready; with only outlet 3, unit 1. With
	 * neither, release is immediate. Example: a source-2 event arriving first waits; a later
	 * source-3 event finds both and is released, but the source-2 one is not.
	 */
	public void route(final EventRecord event)
	{
		synchronized (noOpHandler)
		{
			Outlet2 outlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(1);
			// hybrid connections wait until the events of the enabled sources have arrived
			if (outlet.getConnectType().value() == 4)
			{
				synchronized (pendingEvents)
				{
					// Queued before any check so that the scan below counts this event as well.
					pendingEvents.add(event);
				}
				Outlet2 generatorOutlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(2);
				Outlet2 UPSOutlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(3);
				boolean matchesFound = false;

				// Source indexes 0 and 1 never wait, whatever the outlet state.
				if (event.source.getSourceIndex() == 0 || event.source.getSourceIndex() == 1)
				{
					matchesFound = true;
				}
				else if (generatorOutlet.isEnabled() && UPSOutlet.isEnabled())
				{
					boolean v2found = false;
					boolean v3found = false;
					
					synchronized (pendingEvents)
					{
						for (EventRecord ev : pendingEvents)
						{
							if (ev.source.getSourceIndex() == 2)
							{
								v2found = true;
							}
							if (ev.source.getSourceIndex() == 3)
							{
								v3found = true;
							}
							
							// both events are processed, we post to client.
							if (v2found && v3found)
							{
								matchesFound = true;
							}
						}		
					}
				}
				else if (generatorOutlet.isEnabled() && !UPSOutlet.isEnabled())
				{
					UPSUnit v2 = outlet.getCounters().getUnits().getUnit(2);
					if (v2 != null && v2.isReady())
					{
						matchesFound = true;
					}		
				}
				else if (!generatorOutlet.isEnabled() && UPSOutlet.isEnabled())
				{
					// With only outlet 3 enabled, readiness is read from unit 1.
					UPSUnit v3 = outlet.getCounters().getUnits().getUnit(1);					
					if (v3 != null && v3.isReady())
					{
						matchesFound = true;
					}
				}
				else
				{
					matchesFound = true;
				}
				
				if(matchesFound)
				{
					noOpHandler.handle(event);
				}
			}
			else
			{
				// Any other connect type skips the queue entirely.
				noOpHandler.handle(event);
			}
		}
	}
	
	/**
	 * Drops every held event without releasing any.
	 */
	public void clearPending()
	{
		synchronized (pendingEvents)
		{
			pendingEvents.clear();
		}
	}
	
	/**
	 * Matches each held event's source by reference and removes only the first match; an equal but
	 * distinct source object is left in place.
	 */
	public void removePending(EventSource event)
	{
		synchronized (pendingEvents)
		{
			for (Iterator<EventRecord> iter = pendingEvents.iterator(); iter.hasNext();)
			{
				EventRecord eve = iter.next();
				if (event == eve.source)
				{
					iter.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Retry path for the single-outlet cases of route. Once the relevant unit is ready, it
	 * releases the first held event from source 2 (only outlet 2 enabled, unit 2) or from source 3
	 * (only outlet 3 enabled, unit 1). With both or neither outlet enabled, or no matching held
	 * event, nothing is released. A released event stays in the list.
	 */
	public void routePending()
	{		
		synchronized (noOpHandler)
		{
			Outlet2 outlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(1);
			if (outlet.getConnectType().value() == 4)
			{
				Outlet2 generatorOutlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(2);
				Outlet2 UPSOutlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(3);
				boolean matchesFound = false;
				EventRecord toHandle = null;				

				if (generatorOutlet.isEnabled() && !UPSOutlet.isEnabled())
				{					
					UPSUnit v2 = outlet.getCounters().getUnits().getUnit(2);
					if (v2 != null && v2.isReady())
					{
						matchesFound = true;
						
						synchronized (pendingEvents)
						{
							for (EventRecord ev : pendingEvents)
							{
								if (ev.source.getSourceIndex() == 2)
								{
									toHandle = ev;
									break;
								}
							}
						}
					
					}
					
				}
				else if (!generatorOutlet.isEnabled() && UPSOutlet.isEnabled())
				{					
					UPSUnit v3 = outlet.getCounters().getUnits().getUnit(1);					
					if (v3 != null && v3.isReady())
					{
						matchesFound = true;	
						
						synchronized (pendingEvents)
						{
							for (EventRecord ev : pendingEvents)
							{
								if (ev.source.getSourceIndex() == 3)
								{
									toHandle = ev;
									break;
								}
							}
						}
					}
				}
				
				if(matchesFound && toHandle != null)
				{					
					noOpHandler.handle(toHandle);
				}
			}
		}
	}
	
	/**
	 * Builds an EventDetail per affected event id and runs that event's configured command. A
	 * composite definition expands into every id the source lists, each taking its command from
	 * the source's configs for that id. A single definition gives one detail whose command comes
	 * from the record's own config.
	 */
	public void notifyDetail(EventRecord event)
	{
		EventDefinitions v1 = event.source.getDefinitions();
		EventConfigs v2 = event.source.getConfigs();

		if (event.definition.isComposite())
		{
			for (Integer v3 : (ArrayList<Integer>) (ArrayList) event.source.getEventIds())
			{
				EventDetail v4 = new EventDetail();
				v4.id = v3;
				v4.name = v1.get(v3).getName();			
				// Listed ids get event and condition from fillEventDetails. Any other id uses its
				// own tag, or, when it has a parent, the parent's tag as event and its own tag as
				// condition. Example: id 105 yields event = tag of 43, condition = tag of 105.
				switch (v3)
				{
					case 2:
					case 3:
					case 43:
					case 44:
					case 105:
					case 107:
					case 108:
					case 179:
						fillEventDetails(v3, v4, v1);
						break;
											
					default:
									
						v4.event = v1.get(v3).getTag();
						
						if (v1.get(v3).getParentId() != -1)
						{		
							v4.event = v1.get(v1.get(v3).getParentId()).getTag();
							v4.condition = v1.get(v3).getTag();
						}
						break;
					

				}
				// Composite expansion always reports the finish stage; the single-definition
				// branch reports occurring.
				v4.occurring = false;

				String cmd = v2.get(v3).getAction().getCommand().getFileName();
				this.runEventCommand(cmd, v4);
			}
		}
		else
		{
			EventDetail v4 = new EventDetail();
			v4.id = event.definition.getId();
			v4.name = event.definition.getName();
			switch (event.definition.getId())
			{
				case 2:
				case 3:
				case 43:
				case 44:
				case 105:
				case 107:
				case 108:
				case 179:
					fillEventDetails(event.definition.getId(), v4, v1);
					break;
				
					
				default:
								
					v4.event = event.definition.getTag();
					if (event.definition.getParentId() != -1)
					{		
						v4.event = v1.get(event.definition.getParentId()).getTag();
						v4.condition = event.definition.getTag();
					}
					break;
				

			}
			
			v4.occurring = true;

			String cmd = event.config.getAction().getCommand().getFileName();
			this.runEventCommand(cmd, v4);
		}
	}
	
	/**
	 * Looks up cmd under the relative directory extcmd/, which resolves against the process
	 * working directory. It logs and returns when the file is absent; otherwise it starts the
	 * command without waiting for it to end.
	 */
	private void runEventCommand(String cmd, EventDetail theEvent)
	{
		String EventCmdPath = "extcmd/";
		File command = new File(EventCmdPath+cmd);
		
		if(!command.exists())
		{
			Logger.println(EventCmdPath+cmd + " doesn't exist!");
			return ;
		}
		
		Logger.println("Start to run commands: " + EventCmdPath + " " + cmd);
		String runCmdStr = "\"" + command.getAbsolutePath() + "\"";
		
		if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
		{
			// On Linux and macOS the quoted path is handed to bash instead of being run directly.
			runCmdStr = ("/bin/bash -c " + runCmdStr);
		}

		// inject System.getenv();
        ArrayList<String> arrEnv = new ArrayList<String>();
        // Passing an environment array to exec replaces the child's whole environment, so the
        // current variables are copied first to keep them visible to the script.
        for (Map.Entry<String, String> var : System.getenv().entrySet())
        {
        	arrEnv.add(var.getKey() + '=' + var.getValue());
        }
        
        // add event details
        arrEnv.add("EVENT_ID=" + theEvent.id);
        arrEnv.add("EVENT_NAME=" + theEvent.name);
        arrEnv.add("EVENT=" + theEvent.event);
        // EVENT_CONDITION is set only when a condition was filled in, so scripts must treat it as
        // optional.
        if( theEvent.condition != null)
        {
        	arrEnv.add("EVENT_CONDITION=" + theEvent.condition);
        }
        
        // EVENT_STAGE is OCCUR for a single event and FINISH for each id of a composite one,
        // following notifyDetail.
        if(theEvent.occurring)
        {
        	arrEnv.add("EVENT_STAGE=OCCUR");
        }
        else
        {
        	arrEnv.add("EVENT_STAGE=FINISH");
        }
        
        // build env var list.
        String[] theEnvs = new String[arrEnv.size()];
		for (int i = 0; i < theEnvs.length; i++)
		{
			theEnvs[i] = arrEnv.get(i);
		}
		
		try
		{
			// Output is not read and exit status is not checked; only a failure to start is
			// logged.
			Runtime.getRuntime().exec(runCmdStr, theEnvs);
		}
		catch (IOException ex)
		{
			Logger.println(ex);
		}
	}

	/**
	 * Sends the event text to each enabled channel of every active, in-schedule receiver, gating
	 * each channel by its global switch, then handles email separately.
	 */
	public void broadcast(final EventRecord event)
	{
		ClientMessages messages = ClientMessages.create();

		EventMessage message = new EventMessage("client", "text", event, messages);

		Logger.println("Start to broadcast");
		Enumeration<NotificationTarget> recipients = recipientsOf(settings.action.receivers.elements());

		while (recipients.hasMoreElements())
		{
			NotificationTarget target = recipients.nextElement();
			boolean matchesFound = false;
			String condition = "";
			// Type 3 also passes the configured SMS condition to the registry; types 0, 1 and 4
			// pass an empty condition.
			switch (target.getType())
			{
				case 0:
					matchesFound = settings.action.broadcast.wm.value();
					break;
					
				case 1:
					matchesFound = settings.action.broadcast.xmpp.activate.value();
					break;
					
				case 4:
					matchesFound = settings.action.broadcast.lm.value();
					break;
					
				case 3:
					matchesFound = settings.action.sms.activate.value();
					if(matchesFound)
					{
						condition = settings.action.sms.condition.value();
					}
					break;

				default:
					matchesFound = true;
					break;
			}

			String lang = target.getLanguage();
			// Type 4 targets use the system language instead of the receiver's own.
			if(target.getType() == 4)
			{
				lang = SystemLocale.getInstance().getLanguage();
			}
			
			if (matchesFound)
			{
				// Subject and both texts are rebuilt for each target because the language can
				// differ between targets.
				String subject = ClientMessages.create().getString(lang, "title_message").replace("%productName",
				        "PowerMaster");
				StringBuffer content = new StringBuffer();
				StringBuffer contentForSMS = new StringBuffer();
				String systemName = settings.system.name.value();
				String memo = settings.system.memo.value();
				String ip = settings.system.ip.value();
				content.append(message.getText(lang, event.context.getDescription(), systemName, memo, ip));
				contentForSMS.append(message.getShortText(lang, event.context.getDescription(), systemName, memo, ip));
				// SMS targets get the short text; all other targets get the full text.
				if (target.getType() == 3)
				{
					handlerRegistry.send(target, subject, contentForSMS.toString(),  condition);
				}
				else
				{
					handlerRegistry.send(target, subject, content.toString(),  condition);
				}

			}
		}
		// Email goes out after every other channel and does not pass through the registry.
		if (settings.action.email.activate.value())
		{
			sendEmail(event);
		}
	}

	/**
	 * Sends one message to each active, in-schedule receiver with email enabled, creating a fresh
	 * sender each time. Here content receives the subject and contentForSMS the HTML body.
	 */
	public void sendEmail(final EventRecord event)
	{
		for (SlavePreference.ActionSettings.Receiver target : settings.action.receivers.items)
		{
			if (target.getEmail().isEnabled() && target.isActive() && isInSchedule(target.getActiveOption()))
			{
				EventMessage message = new EventMessage("client", "html", event, ClientMessages.create());
				StringBuffer content = new StringBuffer();
				StringBuffer contentForSMS = new StringBuffer();

				content.append(message.getSubject(target.getLanguage(), event.context.getDescription()));
				String systemName = settings.system.name.value();
				String memo = settings.system.memo.value();
				String ip = settings.system.ip.value();
				contentForSMS.append(message.getBody(target.getLanguage(), event.context.getDescription(), systemName, memo, ip));

				MailSender v2 = null;
				
				// Providers above 1 use OAuth. Only provider 2 sets host, account and refresh
				// token, so any other OAuth provider gets empty strings.
				if (usesOAuth())
				{
					v2 = new OAuthMailSender(
						getSmtpHost(), 
						getAccount(), 
						getAccessToken()
							);
				} 
				else{						

				v2 = new SmtpMailSender(
						settings.action.email.smtpHost.value(),
				        settings.action.email.account.value(),
				        settings.action.email.password.value(),
				        settings.action.email.port.value(),
				        settings.action.email.validation.value(),
				        settings.action.email.getSecure());}
				
				v2.setRecipient(new EmailRecipient(target));
				v2.setBody(contentForSMS.toString());
				v2.setSubject(content.toString());
				// The sender address follows the same split: the OAuth account for providers above
				// 1, the configured poster address otherwise.
				if(settings.action.email.provider.value() > 1)
				{
					v2.setSender(settings.action.email.poster.name.value(),settings.action.email.gmail.account.value() );
				}
				else
				{
					v2.setSender(settings.action.email.poster.name.value(),settings.action.email.poster.address.value() );
				}
				
				Logger.println(2, "Email start to send");
				v2.send();
			}
		}
	}

	private boolean usesOAuth() {
		return settings.action.email.provider.value() > 1;
	}

	/**
	 * Calls OAuthClient.refresh on every invocation, so each OAuth email does its own token
	 * exchange. Any provider other than 2 refreshes with an empty token.
	 */
	private String getAccessToken() {
		String tokenString = "";
		if(settings.action.email.provider.value() == 2){
			tokenString = settings.action.email.gmail.refreshToken.value();
		}
		OAuthClient authentificator = new OAuthClient();
		return (String)authentificator.refresh(tokenString).get("access_token");
	}

	private String getAccount() {
		String account = "";
		if (settings.action.email.provider.value() == 2) {
			account = settings.action.email.gmail.account.value();
		}
		return account;
	}

	private String getSmtpHost() {
		String smtpHost = "";
		if (settings.action.email.provider.value() == 2) {
			smtpHost = "smtp.gmail.com";
		}
		return smtpHost;
	}

	/**
	 * Expands each active, in-schedule receiver into one target per enabled channel, typed 0, 1, 3
	 * or 4 and carrying the receiver's language. A receiver with all four channels enabled yields
	 * four targets.
	 */
	private Enumeration<NotificationTarget> recipientsOf(Enumeration<SlavePreference.ActionSettings.Receiver> receivers)
	{
		Vector<NotificationTarget> list = new Vector<NotificationTarget>();

		while (receivers.hasMoreElements())
		{
			SlavePreference.ActionSettings.Receiver receiver = receivers.nextElement();
			if (receiver.isActive() && isInSchedule(receiver.getActiveOption()))
			{
				if (receiver.getWm().isEnabled())
				{
					list.add(new EventTarget(receiver.getWm().getAddress(), 0, receiver
					        .getLanguage()));
				}
				if (receiver.getXmpp().isEnabled())
				{
					list.add(new EventTarget(receiver.getXmpp().getAddress(), 1, receiver
					        .getLanguage()));
				}
				if (receiver.getSms().isEnabled())
				{
					list.add(new EventTarget(receiver.getSms().getAddress(), 3, receiver
					        .getLanguage()));
				}
				if (receiver.getLm().isEnabled())
				{
					list.add(new EventTarget(receiver.getLm().getAddress(), 4, receiver
					        .getLanguage()));
				}
			}
		}

		return Collections.enumeration(list);
	}

	/**
	 * Tests the current local time against a weekly schedule. Days are indexed by
	 * Calendar.DAY_OF_WEEK minus one, so Sunday is 0. Start and end are milliseconds since
	 * midnight, and both being zero means the whole day.
	 */
	private boolean isInSchedule(ActiveSchedule option)
	{
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// Example: 14:30:05 gives 52,205 seconds, which becomes 52,205,000 ms below.
		long ignore = hour * 60 * 60 + minute * 60 + second;
		ignore *= 1000;

		if (option.getDays()[day - 1])
		{
			if ((option.getStart() == 0) && (option.getEnd() == 0))
			{
				return true;
			}
			// Wrap example: with start 79,200,000 (22:00) and end 21,600,000 (06:00), 23:00
			// (82,800,000) passes the first test. When start equals a nonzero end, the else branch
			// accepts every time.
			long start = option.getStart();
			long end = option.getEnd();
			// Both ends of a same-day window are inclusive.
			if (start < end)
			{
				return(start <= ignore) && (ignore <= end);
			}
			else
			{
				// the active period wraps past midnight
				return(ignore >= start) || (ignore <= end);
			}
		}
		return false;
	}
	
	/**
	 * Ids 2 and 4 keep their own tag with LOST_IN_LOCAL, and 42 and 43 keep it with
	 * LOST_IN_NETWORK. Id 44 pairs its tag with the tag of 108. Ids 104 to 107, 178 and 179 report
	 * tag 43 as event, and 3 and 108 report tag 44, each with its own tag as condition. Other ids
	 * leave both fields unset.
	 */
	private void fillEventDetails(int v3, EventDetail v4, EventDefinitions v1)
	{
		switch (v3)
		{
			case 2:
				v4.event = v1.get(v3).getTag();
				v4.condition = "LOST_IN_LOCAL";
				break;
			case 4:
				v4.event = v1.get(v3).getTag();
				v4.condition = "LOST_IN_LOCAL";
				break;
			case 42:
				v4.event = v1.get(v3).getTag();
				v4.condition = "LOST_IN_NETWORK";
				break;
			case 43:
				v4.event = v1.get(v3).getTag();
				v4.condition = "LOST_IN_NETWORK";
				break;
			case 44:
				v4.event = v1.get(v3).getTag();
				v4.condition = v1.get(108).getTag();
				break;
			case 105:
			case 104:
			case 106:
			case 178:
			case 107:
			case 179:
				v4.event = v1.get(43).getTag();
				v4.condition = v1.get(v3).getTag();
				break;
			case 3:
			case 108:
				v4.event = v1.get(44).getTag();
				v4.condition = v1.get(v3).getTag();
				break;
		}
	}

	/**
	 * Notification target for one channel of a receiver. The type number selects the notifier in
	 * the registry, and the language is held in the field named message.
	 */
	class EventTarget implements NotificationTarget
	{
		private String address;

		private int type;

		private int priority;

		private String message;

		public EventTarget(String address, int type, String lang)
		{
			this.address = address;
			this.type = type;
			// Priority starts at 0 and changes only through setPriority.
			this.priority = 0;
			this.message = lang;
		}

		public String getAddress()
		{
			return address;
		}
		
		@Override
		public String getLanguage()
		{
			return message;
		}
		
		public void setPriority(int priority)
		{
			this.priority = priority;
		}
		
		public int getPriority()
		{
			return priority;
		}
		
		@Override
		public int getType()
		{
			return type;
		}

	}

	/**
	 * Adapts a receiver to MailRecipient, using its email address and id.
	 */
	class EmailRecipient implements MailRecipient
	{
		private SlavePreference.ActionSettings.Receiver event;

		public EmailRecipient(SlavePreference.ActionSettings.Receiver event)
		{
			this.event = event;
		}

		public String getAddress()
		{
			return event.getEmail().getAddress();
		}

		public int getId()
		{
			return event.getId();
		}

		/**
		 * Returns the part before the first '@', so "ops@host" gives "ops". An address without '@'
		 * is returned whole, and null gives an empty string.
		 */
		public String getName()
		{
			String email = event.getEmail().getAddress();
			if (email == null)
			{
				return "";
			}
			if (email.indexOf("@") < 0)
			{
				return email;
			}
			return email.substring(0, email.indexOf("@"));
		}
	}
}
