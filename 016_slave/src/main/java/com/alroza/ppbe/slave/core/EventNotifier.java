/*
 * Receives device events for a power-management slave, keeps a list of pending shutdown notices
 * per power supply, and turns events into outgoing notifications and external script runs. The
 * constructor wires an EventDispatcher with SMS, SMTP and XMPP settings objects that reread the
 * stored configuration on every call. onDelete sends text notices to each receiver channel and
 * then, if email is active, calls onUpdate to mail them; onRestore runs the configured script with
 * event data in its environment. addEvent, recordDevice and setLevel share pendingEvents, and
 * isNotificationDue scans it against the stored power supplies, firing system events 189 and 190
 * as the count of qualifying supplies crosses the policy threshold.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventSink.EventNotice;
import com.alroza.ppbe.core.event.ShutdownHandler;
import com.alroza.ppbe.core.event.EventSink.EventInfo;
import com.alroza.ppbe.core.event.NotificationBuilder;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.net.EmailRecipient;
import com.alroza.ppbe.core.net.GmailSender;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.core.messaging.SmtpSettings;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.notification.AccountVersion;
import com.alroza.ppbe.core.notify.SmsTransport;
import com.alroza.ppbe.core.messaging.SmsSettings;
import com.alroza.ppbe.core.notification.XmppSetting;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.slave.core.device.AtsState;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionBroadcastService;
import com.alroza.ppbe.slave.database.service.DbActionEmailService;
import com.alroza.ppbe.slave.database.service.DbActionReceiverService;
import com.alroza.ppbe.slave.database.service.DbActionSmsService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EventNotifier implements EventSink  {
	/**
	 * Services are resolved from the application context when the instance is built, before either
	 * constructor body runs; every stored setting used below is read through them at call time.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);;
	private DbActionEmailService dbActionEmailService = SpringUtilClient.getBean(DbActionEmailService.class);
	private DbActionBroadcastService dbActionBroadcastService = SpringUtilClient.getBean(DbActionBroadcastService.class);
	private DbActionSmsService dbActionSmsService = SpringUtilClient.getBean(DbActionSmsService.class);
	private DbActionReceiverService dbActionReceiverService = SpringUtilClient.getBean(DbActionReceiverService.class);
	private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	
	EventSink parentListener;
	PreferenceStore context;
	SystemInfo config;
	
	/**
	 * Service codes compared with DbActionSms.getService() to choose the SMS transport, method,
	 * URL and credentials in the settings object built by the constructor; any code not matched
	 * falls through to the HTTP POST branches.
	 */
	public static int SERVICE_UNKNOWN = 1;
	public static int SERVICE_HTTP_GET = 2;
	public static int SERVICE_SMTP = 3;
	public static int SERVICE_CLICKATELL_BEFORE_201611 = 4;
	public static int SERVICE_CLICKATELL_AFTER_201611 = 5;

	/**
	 * Subtypes of service code 5 that choose between its one-way and two-way message URIs in
	 * getUrl; any other subtype uses the HTTP POST URI.
	 */
	public static int CLICKATELL_ONE_WAY = 1;
	public static int CLICKATELL_TWO_WAY = 2;
	
	/**
	 * Static, so the output-logger threads of every instance serialize the read, trim and rewrite
	 * of a log file in writeLogFile.
	 */
	private static Object FILE_LOCK = new Object();
	/**
	 * Upper bound on the retained log, 10 * 1024 * 1024 = 10,485,760, measured as String length in
	 * characters rather than bytes.
	 */
	private static Integer MAX_LOG_SIZE = 1024 * 1024 * 10;
	
	/**
	 * Notices still waiting per device, guarded by its own monitor wherever it is touched.
	 * addEvent and setLevel lock noopListener before this list, and no method takes the two in the
	 * opposite order.
	 */
	private final ArrayList<EventNotice> pendingEvents;


	/**
	 * Serves as the monitor for addEvent and setLevel so that adding a notice and evaluating
	 * isNotificationDue happen as one step; its handle body is empty.
	 */
	ShutdownHandler noopListener = new ShutdownHandler()
	{
		@Override
		public void handle(EventRecord event) {}
	};


	public EventDispatcher notificationSender;

	/**
	 * The system shutdown action, set by SlaveCoreService2; while null, shutdown actions do nothing.
	 */
	public ShutdownHandler shutdownHandler;



	/**
	 * Stores the collaborators and builds the dispatcher; each settings getter below fetches the
	 * current stored record on every call, so edits to SMS, email or broadcast settings apply to
	 * the next message without rebuilding this object.
	 */
	EventNotifier(SystemInfo config, PreferenceStore context, EventSink parentListener)
	{
		this.parentListener = parentListener;
		this.context = context;
		this.config = config;

		pendingEvents = new ArrayList<EventNotice>();


		notificationSender = new EventDispatcher(
				new SmsSettings() {

					@Override
					public String getRecipientTemplate() {
						return dbActionSmsService.getDbActionSms().getSmtpEmailAddress();

					}

					@Override
					public String getBodyTemplate() {
						return dbActionSmsService.getDbActionSms().getSmtpEmailBody();
					}

					@Override
					public String getSubjectTemplate() {
						return dbActionSmsService.getDbActionSms().getSmtpEmailSubject();
					}

					@Override
					public String getCredentials() {
						// Service 4 posts its own body, service 5 supplies no body (null), and
						// every other code uses the generic HTTP POST body.
						DbActionSms sms = dbActionSmsService.getDbActionSms();
						if (sms.getService() == SERVICE_CLICKATELL_BEFORE_201611)
							return sms.getClickatellPostBody();
						else if (sms.getService() == SERVICE_CLICKATELL_AFTER_201611)
							return null;
						else
							return sms.getHttpPostBody();
					}

					@Override
					public HttpMethod getMethod() {
						// Only service code 2 uses GET; all other codes, including the SMTP code,
						// report POST.
						if (dbActionSmsService.getDbActionSms().getService() == SERVICE_HTTP_GET)
							return HttpMethod.GET;
						else
							return HttpMethod.POST;
					}

					@Override
					public String getUrl() {
						// Example: service 5 with subtype 2 returns the two-way message URI, while
						// service 5 with subtype 7 falls back to the HTTP POST URI, as does any
						// code not matched here.
						DbActionSms sms = dbActionSmsService.getDbActionSms();
						if (sms.getService() == SERVICE_HTTP_GET)
							return sms.getHttpGetUri();
						else if (sms.getService() == SERVICE_CLICKATELL_BEFORE_201611)
							return sms.getClickatellUrl();
						else if (sms.getService() == SERVICE_CLICKATELL_AFTER_201611) {
							if (sms.getClickatellAfter201611Type() == CLICKATELL_ONE_WAY)
								return sms.getClickatellAfter201611OneWayMessageUri();
							else if (sms.getClickatellAfter201611Type() == CLICKATELL_TWO_WAY)
								return sms.getClickatellAfter201611TwoWayMessageUri();
							else
								return sms.getHttpPostUri();
						} else
							return sms.getHttpPostUri();
					}

					@Override
					public SmsTransport getProtocol() {
						// Only service code 3 sends SMS through email; every other code goes over
						// HTTP.
						if (dbActionSmsService.getDbActionSms().getService() == SERVICE_SMTP)
							return SmsTransport.SMTP;

						else
							return SmsTransport.HTTP;

					}

					@Override
					public AccountVersion getAccountVersion() {
						// Codes other than 4 and 5 report UNKNOWN.
						DbActionSms sms = dbActionSmsService.getDbActionSms();
						if (sms.getService() == SERVICE_CLICKATELL_BEFORE_201611)
							return AccountVersion.ACCOUNT_BEFORE_201611;
						else if (sms.getService() == SERVICE_CLICKATELL_AFTER_201611)
							return AccountVersion.ACCOUNT_AFTER_201611;
						return AccountVersion.UNKNOWN;
					}
		
		
			},
		
			new SmtpSettings() {

				@Override
				public String getUsername() {
					return dbActionEmailService.getDbActionEmail().getAccount();
				}

				@Override
				public String password() {
					return dbActionEmailService.getDbActionEmail().getPassword();
				}

				@Override
				public int port() {
					return dbActionEmailService.getDbActionEmail().getPort();
				}

				@Override
				public String getSenderAddress() {
					return dbActionEmailService.getDbActionEmail().getPosterAddress();
				}

				@Override
				public String getSenderName() {
					return dbActionEmailService.getDbActionEmail().getPosterName();
				}

				@Override
				public String getHost() {
					return dbActionEmailService.getDbActionEmail().getSmtpHost();					
				}

				@Override
				public SecureType getSecureType() {
					return dbActionEmailService.getDbActionEmail().getSecureType();					
				}

				@Override
				public TLSType getTlsType() {
					return dbActionEmailService.getDbActionEmail().getTLSType();					
				}

				@Override
				public boolean isAuthEnabled() {
					return dbActionEmailService.getDbActionEmail().isValidation();
				}

				@Override
				public int getSendInterval() {
					// Returns the stored email service provider code.
					return dbActionEmailService.getDbActionEmail().getEmailServiceProvider();
				}

				@Override
				public HashMap<Integer, HashMap<String, String>> getSettingsMap() {

					// Holds exactly one entry: key 2 with the fixed Gmail SMTP host, the Gmail
					// account and the refresh token when the provider code is 2; otherwise key 1
					// with the stored SMTP host and account and an empty refresh token. Provider
					// codes above 2 also land under key 1.
					HashMap<Integer, HashMap<String, String>>providers = new HashMap<Integer, HashMap<String, String>>();
					
					DbActionEmail email = dbActionEmailService.getDbActionEmail();
					
					if (email.getEmailServiceProvider() == 2) {
						HashMap<String, String> params = new HashMap<String, String>();
						String smtpHost = "smtp.gmail.com";
						params.put("smtp_host", smtpHost);
						params.put("account", email.getGmailAccount());
						params.put("refresh_token", email.getGmailRefreshToken());
						
						providers.put(2, params);
					} else {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("smtp_host", email.getSmtpHost());
						params.put("account", email.getAccount());
						params.put("refresh_token", "");
						
						providers.put(1, params );						
					}

					return providers;
				}
			}
		);

		// The dispatcher's handler 1 is cast to BroadcastSettingListener; XMPP settings are
		// attached only when that handler exists, and each of their getters again reads the stored
		// broadcast record per call.
		BroadcastSettingListener broadcast = (BroadcastSettingListener)notificationSender.getHandler(1);

		if (broadcast != null)
		{
			broadcast.setXmppSetting(new XmppSetting() {
				@Override
				public String getService() {
					return dbActionBroadcastService.getDbActionBroadcast().getXmppservice();
				}

				@Override
				public int port() {
					return dbActionBroadcastService.getDbActionBroadcast().getXmppport();
				}

				@Override
				public String password() {
					return dbActionBroadcastService.getDbActionBroadcast().getXmpppassword();
				}

				@Override
				public String host() {
					return dbActionBroadcastService.getDbActionBroadcast().getXmpphost();
				}

				@Override
				public String getAccount() {
					return dbActionBroadcastService.getDbActionBroadcast().getXmppaccount();
				}
			});
		}

	}


	/**
	 * Only pendingEvents is initialised here; parentListener, context, config and
	 * notificationSender stay null, so the forwarding and dispatching paths rely on the
	 * three-argument constructor.
	 */
	EventNotifier()
	{
		pendingEvents = new ArrayList<EventNotice>();
	}

	@Override
	public void onEvent(EventNotice event) {
		// Forwards the notice unchanged to the listener given at construction.
		parentListener.onEvent(event);

	}

	@Override
	public void onAlarm(EventNotice record) {
		if (shutdownHandler != null)
			shutdownHandler.handle(record.device);
	}

	public void addEvent(final EventNotice event)
	{
		// The outer lock makes the add and the following isNotificationDue check one step relative
		// to setLevel; the inner lock is released before the check, which takes it again itself.
		synchronized(noopListener)
		{
			synchronized(pendingEvents)
			{
				pendingEvents.add(event);
			}

			// isNotificationDue can fire system event 189 or 190 and flip the connections' enabled
			// flag as a side effect, so every added notice re-evaluates the power-supply count.
			if (isNotificationDue())
				noopListener.handle(event.device);
		}


	}

	/**
	 * Whether a shutdown event is pending for the device of this role on this power supply.
	 */
	public boolean isShutdown(int powerSupplyId, int deviceRole) {
		synchronized (pendingEvents) {
			for (EventNotice pendingEvent : pendingEvents) {
				// Compares a pending notice's device id with the role argument; the first match
				// returns true, and an empty list gives false.
				if (pendingEvent.device.getPowerSupplyId() == powerSupplyId && pendingEvent.device.getDeviceId() == deviceRole)
					return true;
			}
		}
		return false;
	}

	/**
	 * True while any notice is pending, whatever its power supply.
	 */
	public boolean isShutdownActive() {
		synchronized (pendingEvents) {
			return !pendingEvents.isEmpty();
		}
	}

	/**
	 * Drops every pending notice without re-running isNotificationDue, so events 189 and 190 and
	 * the enabled flag are not updated here.
	 */
	public void flush()
	{
		synchronized (pendingEvents)
		{
			pendingEvents.clear();
		}
	}

	/**
	 * Removes at most one pending notice: the first whose device is the same object as event,
	 * compared by identity rather than equals.
	 */
	public void recordDevice(EventRecord event) {
		boolean needCheck = false;

		synchronized (pendingEvents)
		{
		    Iterator<EventNotice> iter = pendingEvents.iterator();
		    while (iter.hasNext())
		    {
		    	if (event == iter.next().device)
		    	{
		    		iter.remove();
		    		needCheck = true;
		    		break;
		    	}
		   }
		}

		if (needCheck)
		{
			// The result is discarded; the call runs only for isNotificationDue's side effects,
			// which may fire event 189 or 190 and change the enabled flag after the removal.
			isNotificationDue();
		}

	}

	/**
	 * Under the noopListener lock, and only when isNotificationDue reports true, looks for a
	 * pending notice on this power supply from device 2 or 3. When both are present, the one later
	 * in the list wins, and its device is passed to noopListener.
	 */
	public void setLevel(int powerSupplyId) {

		synchronized(noopListener)
		{
			if (isNotificationDue())
			{
				EventNotice device1Event = null;

				synchronized(pendingEvents)
				{

					for (EventNotice pendingEvent : pendingEvents)
					{
						if (pendingEvent.device.getDeviceId() == 2 && pendingEvent.device.getPowerSupplyId() == powerSupplyId)
							device1Event = pendingEvent;

						if (pendingEvent.device.getDeviceId() == 3 && pendingEvent.device.getPowerSupplyId() == powerSupplyId)
							device1Event = pendingEvent;

					}
				}

				if (device1Event!=null)
					noopListener.handle(device1Event.device);
			}
		}

	}

	/**
	 * Runs a script with a fixed test event (id -1) in test mode, so its output overwrites a
	 * dedicated test log without a timestamp; occur selects EVENT_STAGE OCCUR or FINISH. Returns
	 * null when the script lies outside extcmd/, is missing, or fails to start.
	 */
	public Process runScriptTest(String fileName, boolean occur)
	{
		EventInfo eventInfo = new EventInfo();

		eventInfo.eventId = -1;
		eventInfo.eventName = "SCRIPT TEST EVENT";
		eventInfo.description = "COMMAND_TEST_EVENT";
		eventInfo.detail = null;
		eventInfo.level = 0;
		eventInfo.sticky = occur;

		return runCommand(fileName, eventInfo, true);
	}

	/**
	 * With hidden details, runs the action script of each applied event id with stage FINISH;
	 * otherwise runs this notice's own action script with stage OCCUR. In both paths the ids
	 * listed in the switch take description and condition from fillEventDetails. Other ids use
	 * their help text, or, when they point to a record index, the referenced event's help text as
	 * description and their own as condition.
	 */
	public void onRestore(EventNotice event)	{

		EventCatalog2 core = event.device.getEvents();
		DbActionManager eventcommandSet =  event.device.getActions();

		if (event.details.isHidden()) {
			for (Integer id : event.device.getAppliedIds())	{
				EventInfo eventInfo = new EventInfo();

				eventInfo.eventId = id;
				eventInfo.eventName = core.getEvent(id).name();

				// Ids 4, 42, 104, 106 and 178, which fillEventDetails also handles, are sent to
				// the default branch by this switch.
				switch(id)	{
				//
				//Events whose details are filled separately
				//
				case 2:
				case 3:
				case 43:
				case 44:
				case 105:
				case 107:
				case 108:
				case 179:

					fillEventDetails(id, eventInfo, core);
					break;
				default:
					eventInfo.description = core.getEvent(id).getHelpText();
					// Example: an id whose record index is 44 gets event 44's help text as EVENT
					// and its own help text as EVENT_CONDITION.
					if (core.getEvent(id).getRecordIndex() != -1) {
						eventInfo.description = core.getEvent(core.getEvent(id).getRecordIndex()).getHelpText();
						eventInfo.detail = core.getEvent(id).getHelpText();
					}
					break;
				}

				eventInfo.sticky = false;
				// Each id's command comes from the action set, so every applied id may start its
				// own process.
				runCommand(eventcommandSet.getAction(id).getCommand().getFileName(), eventInfo, false);
			}
		} else {
			EventInfo eventInfo = new EventInfo();

			eventInfo.eventId = event.details.id();
			eventInfo.eventName = event.details.name();

			switch(event.details.id())	{
			//
			//Events whose details are filled separately
			//
			case 2:
			case 3:
			case 43:
			case 44:
			case 105:
			case 107:
			case 108:
			case 179:

				fillEventDetails(event.details.id(), eventInfo, core);
				break;
			default:
				eventInfo.description = event.details.getHelpText();
				if (event.details.getRecordIndex() != -1) {
					eventInfo.description = core.getEvent(event.details.getRecordIndex()).getHelpText();
					eventInfo.detail = event.details.getHelpText();
				}
				break;
			}
			// A sticky value of true maps to EVENT_STAGE=OCCUR in runCommand.
			eventInfo.sticky = true;
			runCommand(event.action.getCommand().getFileName(), eventInfo, false);
		}
	}

	/*
	 * Dump commandline execution output to file
	 */
	class CommandOutputLogger extends Thread {

		/**
		 * Process whose stdout and stderr this thread drains; testMode picks the log file and
		 * decides whether a timestamp and trailing blank lines are added.
		 */
		Process process;
		Boolean testMode;
		CommandOutputLogger(Process process, Boolean testMode) {
			this.process = process;
			this.testMode = testMode;
		}
		@Override
		public void run()
		{
			InputStreamReader stdout;
			InputStreamReader stderr;
			try {
				// stderr is read on its own thread, so a script that fills it cannot block stdout.
				stderr = new InputStreamReader(process.getErrorStream());
				final BufferedReader stderrReader = new BufferedReader(stderr);
				final StringBuilder errBuffer = new StringBuilder();
				Thread errThread = new Thread(() -> {
					try {
						String errLine;
						while ((errLine = stderrReader.readLine ()) != null) {
							errBuffer.append(errLine).append("\n");
						}
					} catch (IOException e) {
						Logger.println(e);
					}
				});
				errThread.start();
				stdout = new InputStreamReader(process.getInputStream());
				BufferedReader stdoutReader = new BufferedReader(stdout);
				String line = "";
				String message = "";
				// Reads stdout to the end of the stream, which arrives when the process closes it,
				// normally when it exits.
				while ((line = stdoutReader.readLine ()) != null) {
					message += line + "\n";
				}
				// Joining ensures the stderr text is complete before the record is composed.
				errThread.join();
				String errmessage = errBuffer.toString();

				String sendBuffer = "";

				// A normal record is the timestamp line, then stdout, then an "Error Message"
				// header with stderr when there is any, and finally two newlines that separate
				// records in the appended log.
				if (!testMode) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
					sendBuffer += "Record Time : " + format.format(new Date(System.currentTimeMillis())) + "\n";
				}

				if (!message.isEmpty()) {
					sendBuffer += message;
				}

				if (!errmessage.isEmpty()) {
					sendBuffer += "\nError Message" + "\n";
					sendBuffer += errmessage;
				}

				if (!testMode)
					sendBuffer += "\n\n";

				// Paths are relative to the working directory: test runs overwrite
				// log/command/remoteCOMMAND_TEST_EVENT.log, and normal runs append to
				// log/command/remote.log.
				String folder = "log" + File.separator + "command" + File.separator;
				String logname = folder + "remote";

				if (testMode)
					writeLogFile(logname + "COMMAND_TEST_EVENT" + ".log", sendBuffer, true);
				else
					writeLogFile(logname + ".log", sendBuffer, false);

			} catch (IOException | InterruptedException e) {
				// An IOException or an interrupt while reading drops this record, and nothing is
				// written.
				Logger.println(e);
			}
		}
	}

	/**
	 * Appends by reading the whole file, concatenating, trimming to MAX_LOG_SIZE and rewriting it,
	 * all under FILE_LOCK so two logger threads cannot lose each other's records; overwrite
	 * replaces the file with newContent and skips trimming.
	 */
	private void writeLogFile(final String filename, final String newContent, final Boolean overwrite) {
		synchronized (FILE_LOCK) {
			BufferedWriter output = null;
			FileWriter fw = null;

			try {
				File file = new File(filename);

				// Creates the log folder on first use; the name always has a parent because both
				// callers pass a folder prefix.
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();

				String content = "";
				String log = "";

				if (overwrite)
					content = newContent;
				else {
					if (file.exists()) {
						Stream<String> lines = null;
						// Files.lines decodes as UTF-8 and raises UncheckedIOException on
						// malformed input, which the catch below logs, leaving the file unchanged.
						lines = Files.lines(Paths.get(file.getAbsolutePath()));
						try {
							log = lines.collect(Collectors.joining("\n"));
						} finally {
							lines.close();
						}
					}
					content = log + newContent;
					// Keep only the newest part of the log, starting at a line boundary
					Integer filesize = content.length() - MAX_LOG_SIZE;
					// Example: merged content of 10,485,800 characters gives 40, so the first 40
					// characters go, followed by the rest of that partial line up to and including
					// the next newline; if no newline remains, the cut stays at 40.
					if (filesize > 0) {
						content = content.substring(filesize);
						if (content.indexOf("\n") >= 0)
							content = content.substring(content.indexOf("\n") + 1);
					}
				}

				// FileWriter truncates the file, and the merged content is then written in full.
				fw = new FileWriter(filename);
				output = new BufferedWriter(fw);
				output.write(content);

			} catch ( IOException | UncheckedIOException e ) {
				Logger.println(e);
			} finally {
				try {
					if ( output != null )
						output.close();
					if ( fw != null )
						fw.close();
				} catch ( IOException ex ) {
					Logger.println(ex);
				}
			}
		}
	}

	/**
	 * Resolves both paths to absolute, normalized form and compares them by path elements, so a
	 * name such as ../x that lands outside the folder is rejected; a path the platform cannot
	 * parse is rejected too.
	 */
	private boolean isInsideFolder(File file, String folder) {
		try {
			Path base = Paths.get(folder).toAbsolutePath().normalize();
			return file.toPath().toAbsolutePath().normalize().startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Starts the script under extcmd/ (relative to the working directory) with the current
	 * environment plus event variables, hands its output to a CommandOutputLogger thread and
	 * returns without waiting. Returns null if the path leaves the folder, the file is absent, or
	 * exec fails.
	 */
	private Process runCommand(String command, final EventInfo eventInfo, Boolean testMode) {
		final String scriptFolder = "extcmd/";
		File fileHandler = new File(scriptFolder + command);
		if (!isInsideFolder(fileHandler, scriptFolder)) {
			Logger.println(scriptFolder + command + " is not in " + scriptFolder);
			return null;
		}
		if (!fileHandler.exists()) {
			Logger.println(scriptFolder + command + " doesn't exist!");
			return null;
		}

		List<String> progArgs = new ArrayList<String>();
		// On Linux and macOS, bash runs the command string "$0" with $0 set to the script path, so
		// a path containing spaces is run as a single word; elsewhere the quoted absolute path is
		// the only argument passed to exec.
		if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			progArgs.add("/bin/bash");
			progArgs.add("-c");
			progArgs.add("\"$0\"");
			progArgs.add(fileHandler.getAbsolutePath());
		} else {
			progArgs.add("\"" + fileHandler.getAbsolutePath() + "\"");
		}

		// The child receives the full environment of this process, with the event variables
		// appended after it.
		List<String> progEnvps = new ArrayList<String>();

		Map<String, String> envMap = System.getenv();
		for (Map.Entry<String, String> entry : envMap.entrySet()) {
			progEnvps.add(entry.getKey() + '=' + entry.getValue());
		}

		// Add environment variables for event information
		progEnvps.add("EVENT_ID=" + eventInfo.eventId);
		progEnvps.add("EVENT_NAME=" + eventInfo.eventName);
		progEnvps.add("EVENT=" + eventInfo.description);
		// EVENT_CONDITION is set only when detail is non-null; EVENT_STAGE is OCCUR for sticky
		// events and FINISH otherwise.
		if (eventInfo.detail != null) {
			progEnvps.add("EVENT_CONDITION=" + eventInfo.detail);
		}
		if (eventInfo.sticky) {
			progEnvps.add("EVENT_STAGE=OCCUR");
		} else {
			progEnvps.add("EVENT_STAGE=FINISH");
		}

		String[] envParam = new String[progEnvps.size()];
		for (int i = 0; i < envParam.length; i++) {
			envParam[i] = progEnvps.get(i);
		}
		try {
			String[] command_completed = progArgs.toArray(new String[0]);
			for (String string : command_completed) {
				Logger.println("Start to run commands with param: " + string);
			}
			for (String string : envParam) {
				Logger.println("Start to run commands with evnsp: " + string);
			}
			// exec returns once the process has started; the logger thread consumes its output so
			// the child does not block on a full pipe.
			Process process = Runtime.getRuntime().exec(command_completed, envParam);
			Logger.println("Execute command finished.");

			CommandOutputLogger output = new CommandOutputLogger(process, testMode);
			output.start();

			return process;
		} catch (IOException e) {
			Logger.println(e);
		}
		return null;
	}

	/**
	 * Sends the text form of the notice to every channel target built from the active receivers,
	 * skipping channels whose global switch is off, then mails receivers through onUpdate when
	 * email is activated.
	 */
	public void onDelete(EventNotice event) {

		final NotificationBuilder builder =
				new NotificationBuilder("remote", "text", event, RemoteMessages.create());

		final DbSystemPreference system = dbSystemPreferenceService.getDbSystemPreference();
		final DbActionBroadcast broadcast = dbActionBroadcastService.getDbActionBroadcast();
		final DbActionSms sms = dbActionSmsService.getDbActionSms();

		Logger.println("Start to broadcast");

		final List<DbActionReceiver> receivers = dbActionReceiverService.getDbActionReceivers();

		List<SmsReceipt> targets = buildReceiverTargets(receivers);

		for (final SmsReceipt target : targets)
		{
			String encode = "";

			// Type codes come from buildReceiverTargets: 0, 1, 3 and 4 are gated by the WM, XMPP,
			// SMS and LM switches. Only type 3 gets an encoding, and an unlisted type passes with
			// none.
			switch (target.type())
			{
				case 0:
					if (!broadcast.isWmActivate()) continue;
					break;

				case 3:
					if (!sms.isActivate()) continue;
					encode = sms.getEncode();
					break;

				case 4:
					if (!broadcast.isLmActivate())
						continue;
					break;

				case 1:
					if (!broadcast.isXmppactivate()) continue;
					break;
			}

			String language = target.getRegion();

			// Type 4 targets use the language from LocaleRegistry instead of the receiver's own.
			if (target.type() == 4)
			{
				language = (LocaleRegistry.getInstance()).getLanguage();
			}


			// The product placeholder in the localized title is replaced by a fixed name.
			String title = RemoteMessages.create()
					.getString(language, "title_message")
					.replace("%productName", "PowerMaster Plus");

			StringBuffer msg = new StringBuffer();
			StringBuffer msg_sms = new StringBuffer();


			String systemName 			= system.getName();
			String systemLocation 		= system.getLocation();
			String systemContact 		= system.getContact();

			// Both forms are built for every target, but type 3 is sent only the SMS form and all
			// other types only the full message.
			msg.append(builder.buildMessage(language, event.context.isQuiet(), systemName, systemLocation, systemContact));
			msg_sms.append(builder.buildSms(language, event.context.isQuiet(), systemName, systemLocation, systemContact));

			if (target.type() == 3)
			{
				Logger.println(1, "Start to notify type="+target.type() + " receipt="+target.getPhoneNumber() + " title="+title + " msg=" + msg_sms + " encode=" + encode);
				notificationSender.dispatch(target, title, msg_sms.toString(), encode);
			}
			else
			{
				Logger.println(1, "Start to notify type="+target.type() + " receipt="+target.getPhoneNumber() + " title="+title + " msg=" + msg);
				notificationSender.dispatch(target, title, msg.toString(), encode);
			}
		}

		if (dbActionEmailService.getDbActionEmail().isActivate()) {
			onUpdate(event);
		}
	}

	/**
	 * Builds and sends one email, with HTML content and a localized subject, per receiver that has
	 * email enabled, is active and is inside its schedule; a new sender object is created for each
	 * such receiver.
	 */
	public void onUpdate(EventNotice event) {

		final DbSystemPreference system = dbSystemPreferenceService.getDbSystemPreference();
		final DbActionEmail emailInfo = dbActionEmailService.getDbActionEmail();
		final List<DbActionReceiver> receivers = dbActionReceiverService.getDbActionReceivers();

		Iterator<DbActionReceiver> iterator = receivers.iterator();

		while (iterator.hasNext()) {
			DbActionReceiver receive = iterator.next();

			if (receive.isEmailEnabled() && receive.isActive() && isReceiverActiveNow(receive)) {

				final NotificationBuilder builder =
						new NotificationBuilder("remote", "html", event, RemoteMessages.create());

				StringBuffer subject = new StringBuffer();
				StringBuffer content = new StringBuffer();

				subject.append(builder.buildSubject(receive.getLanguage(), event.context.isQuiet()));
				String systemName 			= system.getName();
				String systemLocation 		= system.getLocation();
				String systemContact 		= system.getContact();

				content.append(
						builder.buildMessage(receive.getLanguage(), event.context.isQuiet(),
								systemName, systemLocation, systemContact));

				MailSender email = null;
				// Provider codes above 1 go through GmailSender with an access token refreshed for
				// each receiver; code 1 and below use SMTP with the stored host, credentials, port
				// and security options.
				if (usesGmailApi()) {
					String account = getAccount();
					String accessToken = getAccessToken();
					email = new GmailSender(account, accessToken);
				} else {
					String smtpHost = emailInfo.getSmtpHost();
					String password = emailInfo.getPassword();
					String account = emailInfo.getAccount();
					int port = emailInfo.getPort();
					boolean validation = emailInfo.isValidation();
					SecureType secureType = emailInfo.getSecureType();
					TLSType tlsType = emailInfo.getTLSType();

					email = new SmtpMailSender(smtpHost, account, password, port, validation, secureType, tlsType);
				}

				ReceiverEmailTarget target = new ReceiverEmailTarget(receive);

				email.addReceiver(target.name(), target.getAddress());

				email.setContent(content.toString());
				email.setSubject(subject.toString());

				// The sender address follows the same split: the Gmail account for codes above 1,
				// and the stored poster address otherwise.
				if (emailInfo.getEmailServiceProvider() > 1)
					email.setSender(emailInfo.getPosterName(), emailInfo.getGmailAccount());
				else
					email.setSender(emailInfo.getPosterName(), emailInfo.getPosterAddress());

				Logger.println(2, "Email start to send");

				email.send2();
			}
		}
	}

	private boolean usesGmailApi() {

		DbActionEmail emailInfo = dbActionEmailService.getDbActionEmail();

		if (emailInfo.getEmailServiceProvider() > 1)
			return true;

		return false;
	}

	/**
	 * Asks OAuthClient on every call to exchange the stored refresh token for an access token and
	 * returns the access_token entry of the reply; only provider code 2 supplies a stored token.
	 */
	private String getAccessToken() {
		DbActionEmail emailInfo = dbActionEmailService.getDbActionEmail();
		String token = "";
		if (emailInfo.getEmailServiceProvider() == 2) {
			token = emailInfo.getGmailRefreshToken();
		}

		OAuthClient gmailClient = new OAuthClient();
		String accessToken = gmailClient.refreshAccessToken(token).get("access_token");

		return accessToken;
	}

	/**
	 * Only provider code 2 yields the stored Gmail account.
	 */
	private String getAccount() {
		DbActionEmail emailInfo = dbActionEmailService.getDbActionEmail();
		String account = "";
		if (emailInfo.getEmailServiceProvider() == 2) {
			account = emailInfo.getGmailAccount();
		}
		return account;
	}

	/**
	 * Returns the fixed Gmail host only for provider code 2.
	 */
	private String getSmtpHost() {
		DbActionEmail emailInfo = dbActionEmailService.getDbActionEmail();
		String smtpHost = "";
		if (emailInfo.getEmailServiceProvider() == 2) {
			smtpHost = "smtp.gmail.com";
		}
		return smtpHost;
	}

	/**
	 * A receiver that is inactive or outside its schedule yields nothing. Otherwise each enabled
	 * channel adds one target, in the order WM (0), XMPP (1), SMS (3), LM (4), so one receiver can
	 * yield up to four.
	 */
	private List<SmsReceipt> buildReceiverTargets(List<DbActionReceiver> receivers)
	{
		List<SmsReceipt> targets = new ArrayList<SmsReceipt>();

		for (DbActionReceiver receive : receivers)
		{
			if (!receive.isActive() || !isReceiverActiveNow(receive)) continue;

			if (receive.isWmEnabled())
				targets.add(new ReceiverTarget(receive.getWmAccount(), 0, receive.getLanguage()));

			if (receive.isXmppEnabled())
				targets.add(new ReceiverTarget(receive.getXmppAccount(), 1, receive.getLanguage()));

			if (receive.isSmsEnabled())
				targets.add(new ReceiverTarget(receive.getSmsAccount(), 3, receive.getLanguage()));

			if (receive.isLmEnabled())
				targets.add(new ReceiverTarget(receive.getLmAccount(), 4, receive.getLanguage()));
		}

		return targets;
	}


	/**
	 * Compares time of day only, in milliseconds since midnight in the default time zone; the date
	 * parts of the stored start and end times are ignored.
	 */
	private boolean isReceiverActiveNow(DbActionReceiver _info) {

		Calendar rightNow = Calendar.getInstance();

		int weekDay = rightNow.get(Calendar.DAY_OF_WEEK);  // Sunday: 1 ~ 7
		long now = (rightNow.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (rightNow.get(Calendar.MINUTE) * 60) + rightNow.get(Calendar.SECOND);
		now *=  1000;

		rightNow.setTimeInMillis(_info.getActiveOptionStartTime());
		long start = (rightNow.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (rightNow.get(Calendar.MINUTE) * 60) + rightNow.get(Calendar.SECOND);
		start *=  1000;

		rightNow.setTimeInMillis(_info.getActiveOptionEndTime());
		long end = (rightNow.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (rightNow.get(Calendar.MINUTE) * 60) + rightNow.get(Calendar.SECOND);
		end *=  1000;


		boolean runForWeek = false;

		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Sunday reads isActiveOptionWeekDay0 and
		// Saturday reads isActiveOptionWeekDay6.
		switch (weekDay - 1) {
		case 0:
			runForWeek = _info.isActiveOptionWeekDay0();
			break;

		case 1:
			runForWeek = _info.isActiveOptionWeekDay1();
			break;

		case 2:
			runForWeek = _info.isActiveOptionWeekDay2();
			break;

		case 3:
			runForWeek = _info.isActiveOptionWeekDay3();
			break;

		case 4:
			runForWeek = _info.isActiveOptionWeekDay4();
			break;

		case 5:
			runForWeek = _info.isActiveOptionWeekDay5();
			break;

		case 6:
			runForWeek = _info.isActiveOptionWeekDay6();
			break;

		default:
			runForWeek = false;
			break;
		}


		if (runForWeek)
		{
			// Start and end both at midnight means the whole day
			if (start != 0 || end != 0)
			{
				// A start before the end is a same-day window, inclusive at both ends; otherwise
				// the window wraps past midnight. Example: start 22:00 = 79,200,000 and end 06:00
				// = 21,600,000; now 23:30 = 84,600,000 passes start <= now, while noon =
				// 43,200,000 fails both tests. Equal non-zero start and end pass at every time.
				if (start < end)
				{
					if (start <= now && now <= end)
						return true;
				}
				else
				{
					if (start <= now || now <= end)
						return true;
				}
			}
			else
				return true;
		}

		return false;
	}

	/**
	 * Adapts a receiver to EmailRecipient, reading its email account on each call.
	 */
	class ReceiverEmailTarget implements EmailRecipient
	{
		private DbActionReceiver receiver;

		public ReceiverEmailTarget(DbActionReceiver receiver)
		{
			this.receiver = receiver;
		}

		@Override
		public String getAddress() {
			return receiver.getEmailAccount();
		}

		@Override
		public int id() {
			return receiver.getId().intValue();
		}


		@Override
		public String name() {
			// The display name is the part before the first '@', the whole account when it has no
			// '@', and an empty string for a null account.
			String account = receiver.getEmailAccount();
			if (account == null)
				return "";
			if (account.indexOf("@") < 0)
				return account;

			return account.substring(0, account.indexOf("@"));
		}

	}



	/**
	 * Notification target for one receiver channel; getPhoneNumber returns the channel's account
	 * whatever the type, and getRegion returns the receiver's language.
	 */
	class ReceiverTarget implements SmsReceipt
	{
		private String account;
		private int state;
		private int type;
		private String language;

		public ReceiverTarget(String account, int type, String language)
		{
			this.account = account;
			this.type = type;
			// The state starts at 0 and changes only through setState.
			this.state = 0;
			this.language = language;
		}

		@Override
		public String getPhoneNumber() {
			return account;
		}

		@Override
		public String getRegion() {
			return language;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int state() {
			return state;
		}

		@Override
		public int type() {
			return type;
		}
	}

	/**
	 * Fills description and condition for grouped ids. Ids 2 and 4 pair their own text with
	 * LOST_IN_LOCAL, and 42 and 43 pair theirs with LOST_IN_NETWORK. Ids 3 and 108 take event 44's
	 * text as description, 44 takes event 108's text as condition, and 104 to 107, 178 and 179
	 * take event 43's text as description. Any other id leaves eventInfo unchanged.
	 */
	private void fillEventDetails(int eventId, EventInfo eventInfo, EventCatalog2 core) {

		switch (eventId) {
		case 2:
		case 4:
			eventInfo.description = core.getEvent(eventId).getHelpText();
			eventInfo.detail = "LOST_IN_LOCAL";
			break;
		case 3:
		case 108:
			eventInfo.description = core.getEvent(44).getHelpText();
			eventInfo.detail = core.getEvent(eventId).getHelpText();
			break;
		case 42:
		case 43:
			eventInfo.description = core.getEvent(eventId).getHelpText();
			eventInfo.detail = "LOST_IN_NETWORK";
			break;
		case 44:
			eventInfo.description = core.getEvent(eventId).getHelpText();
			eventInfo.detail = core.getEvent(108).getHelpText();
			break;
		case 104:
		case 105:
		case 106:
		case 107:
		case 178:
		case 179:
			eventInfo.description = core.getEvent(43).getHelpText();
			eventInfo.detail = core.getEvent(eventId).getHelpText();
			break;
		}
	}

	/**
	 * Counts stored power supplies that qualify, either because pending notices satisfy the rule
	 * for their role-1 device's connect type or because that device's outlet is not established,
	 * then applies the power-supply policy. Returns false while the slave is registering.
	 */
	public boolean isNotificationDue()
	{
		if (SlaveDeviceService.getInstance().isRegistering())
			return false;

		int success_power_supply_count = 0;
		boolean isNotified = false;
		
		List<DbPowerSupply> dbPowerSupplies = dbPowerSupplyService.getDbPowerSupplies();

		for (DbPowerSupply powerSupply : dbPowerSupplies) {
			// The role-1 device of each supply decides which rule applies to that supply's pending
			// notices.
			DbDevice dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupply.getPowerSupplyId(), 1);
			
			boolean checkNotify = false;
			boolean hasDevice2 = false;
			boolean hasDevice3 = false;
			
			synchronized(pendingEvents) {
				for (EventNotice pendingEvent : pendingEvents) {
					if (pendingEvent.device.getPowerSupplyId() == powerSupply.getPowerSupplyId()) {
						// With connect type 4, notices from devices 0 and 1 qualify directly. For
						// other device ids, when devices 2 and 3 are both available, the supply
						// qualifies only after notices from both have been seen in this scan. When
						// only device 2 is available, source 2 must report power failure; when
						// only device 3 is, source 1 must. When neither is available, the supply
						// does not qualify. Any other connect type qualifies on any notice.
						if (dbDevice.getConnectType() == 4) {
							DbDevice dbDevice2 = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupply.getPowerSupplyId(), 2);
							DbDevice dbDevice3 = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupply.getPowerSupplyId(), 3);
							if (pendingEvent.device.getDeviceId() != 0 && pendingEvent.device.getDeviceId() != 1) {
								if (dbDevice2.isAvailable() && dbDevice3.isAvailable()) {
									if (pendingEvent.device.getDeviceId() == 2) {
										hasDevice2 = true;
									}
																	
									if (pendingEvent.device.getDeviceId() == 3) {
										hasDevice3 = true;
									}
	
									
									if (hasDevice2 && hasDevice3) {
										checkNotify = true;
									}
	
								} else if (dbDevice2.isAvailable() && dbDevice3.isAvailable() == false) {
									AtsState.AtsSource2 source = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId()).getStatusSnapshot().getSource(2);
									if (source != null && source.isPowerFailure()) {
										checkNotify = true;
									}
								} else if (dbDevice2.isAvailable() == false && dbDevice3.isAvailable()) {
									AtsState.AtsSource2 source = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId()).getStatusSnapshot().getSource(1);
									if (source != null && source.isPowerFailure()) {
										checkNotify = true;
									}
								}
							} else {
								checkNotify = true;
							}
						} else {
							checkNotify = true;
						}
					}
				}
				
				// isNotified stays true once any supply has qualified through its notices; outlet
				// state alone never sets it.
				if (isNotified == false) {
					isNotified = checkNotify;
				}
				
				// A supply whose outlet connection is not established counts toward the total even
				// with no pending notices.
				final boolean isEstablished = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).isEstablished();
				
				if (checkNotify || !isEstablished) {
					success_power_supply_count += 1;
				}
			}
		}

		
		
		EventSourceType thread = SlaveCoreService2.getInstance().getEventThread();

		/*
		 * Load event settings for ATS lost
		 */

		EventActionSetEssential eventActionSet = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.SYSTEM);

		/*
		 * Build event information for ATS notification
		 */
		ArrayList<String> powers = new ArrayList<String>();

		// One system event is used for both 189 and 190; the powers list given to setArguments
		// gets its entry only afterwards, in the branches that fire 189.
		com.alroza.ppbe.slave.core.event.EventInfo e = new com.alroza.ppbe.slave.core.event.EventInfo();
		e.setEventActionSet(eventActionSet);
		e.setArguments(powers);
		e.setLevel(0);
		e.setSystemEvent(true);

		// Example for ONE_ONE: three supplies of which two qualify give a count of 2, so neither
		// 189 nor 190 fires, and the result is true if isNotified. A count of exactly 1 fires 189
		// with argument 1, enables connections and returns false. A count of 0 fires 190 and
		// disables connections, but only if they were enabled.
		switch (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2()) {
			case NONE:

				// NONE never fires events; since any supply that sets isNotified is also counted,
				// this branch returns true exactly when isNotified is true.
				if (!isNotified) {
					return false;
				}
				else if (success_power_supply_count > 0){
					return true;
				}
				break;

			case ONE_ONE:
			case TWO_ONE:
			case THREE_ONE:

				if (success_power_supply_count == 1) {
					powers.add("1");

					thread.fireFromSource(e, 189);
					SlaveDeviceService.getInstance().getConnections().setEnabled(true);
				} else if (success_power_supply_count < 1 && SlaveDeviceService.getInstance().getConnections().isEnabled()) {
					thread.fireFromSource(e, 190);
					SlaveDeviceService.getInstance().getConnections().setEnabled(false);
				}

				if (!isNotified) {
					return false;
				}
				else if (success_power_supply_count > 1){
					return true;
				}
				break;

			case TWO_TWO:

				// TWO_TWO mirrors the branch above with a threshold of 2: 189 fires at exactly 2,
				// 190 fires below 2 while connections are enabled, and the result is true only
				// above 2.
				if (success_power_supply_count == 2) {
					powers.add("2");

					thread.fireFromSource(e, 189);
					SlaveDeviceService.getInstance().getConnections().setEnabled(true);
				} else if (success_power_supply_count < 2 && SlaveDeviceService.getInstance().getConnections().isEnabled()) {
					thread.fireFromSource(e, 190);
					SlaveDeviceService.getInstance().getConnections().setEnabled(false);
				}

				if (!isNotified) {
					return false;
				}
				else if (success_power_supply_count > 2){
					return true;
				}
				break;
		}
		// A policy value without a case here also returns false.
		return false;
	}



	/**
	 * Same match as isShutdown, with the arguments in the opposite order.
	 */
	public boolean hasPendingEvent(int psuId, int deviceId) {

		synchronized (pendingEvents) {
			for (EventNotice pendingEvent : pendingEvents) {
				if (pendingEvent.device.getDeviceId() == deviceId && pendingEvent.device.getPowerSupplyId() == psuId)
					return true;
			}
		}

		return false;
	}
}
