/*
 * Runs the agent core as one shared instance that gathers the manager singletons. run()
 * initializes and starts them in a fixed order, blocks on a lock until stop() is called, then
 * finishes them and cancels the two shared timers. The instance also builds an AgentOperations
 * object that sends test emails and notifications and carries out power actions, either on the
 * whole device or on one bank. Send and test methods store outcome codes in int fields,
 * notification callbacks may overwrite them later, and the status getters translate them into
 * SendStatus values.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.AgentOperations;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.core.messaging.Notifier;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.notification.XmppSettings;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**  Starts, runs and stops the core managers of the agent.
**/

public class CoreService
{
	/*********************************************************************************************** Services */
	private DbActionBroadcastService dbActionBroadcastService = SpringUtilAgent.getBean(DbActionBroadcastService.class);
	private DbActionEmailService  dbActionEmailService = SpringUtilAgent.getBean(DbActionEmailService.class);
	private DbActionSmsService dbActionSmsService = SpringUtilAgent.getBean(DbActionSmsService.class);
	private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilAgent.getBean(DbActionShutdownSettingService.class);

	/**
	 * Captured once, when the class is initialized, not when run() starts.
	 */
	public static final long START_TIME = System.currentTimeMillis();

	private Object lock = new Object();
	/**
	 * Written only while holding lock, so stop() and the wait loop in run() cannot miss each
	 * other's update.
	 */
	private volatile boolean stopRequested = false;

	/**
	 * INSTANCE is built when the class is first loaded, which runs the getBean calls and the
	 * getInstance calls of the constructor, so the Spring context and every manager must be
	 * reachable before CoreService is first touched.
	 */
	private static final CoreService INSTANCE = new CoreService(); 

	/******************************************************************************************** Variables */
	private final SystemState scheduleManager;
	private final AgentController powerManager;
	private final EventManager serviceManager;
	private final AgentManager configManager;
	private final CloudService workerManager;
	
	/**
	 * Built once in the constructor; its methods read the managers, services and result fields at
	 * call time.
	 */
	final AgentOperations notifier;

	/**
	 * Email codes as read by getEmailTestStatus: 0 none, 1 sent, 2 failed, 3 denied, 4 service
	 * disabled; any other value also reads as NONE.
	 */
	int emailResult = 0;
	/**
	 * The three notification results are set to 0 or 3 by sendTestNotification, may later be
	 * overwritten through the receiver's setState, and are translated by
	 * powerManager.toCommandStatus.
	 */
	int xmppResult = 0;
	int wmResult = 0;
	int smsResult = 0;

	/**
	 * Becomes true only when finish() gets through every step without throwing.
	 */
	boolean finished = false;

	/************************** * 
	 * getter and setter func *
	 **************************/
	
	public boolean isFinished() { return finished; } 
	public void setFinished(boolean finished) { this.finished = finished; }
	
	/*************************** * 
	 * static methods/objects  *
	 ***************************/
	
	public static final CoreService getInstance() 
	{ return INSTANCE; }
	
	
	/*********************************************************** * 
	 * Constructor and accessing manager objects within class  *
	 ***********************************************************/
	
	CoreService()     				// collect the manager singletons
	{
		this.configManager = AgentManager.getInstance(); 	
		this.serviceManager = EventManager.getInstance();
		this.powerManager = AgentController.getInstance();
		this.scheduleManager = SystemState.getInstance();
		this.workerManager = CloudService.getInstance(); 
		this.notifier = createNotifier();
	}

	 
/******************************************************************* 
 * Main program; initializes the managers, waits for stop() and
 * then finishes them.
 *******************************************************************/
	
	public void run()
	{
		// Reset on each run, so a stop() that completed before this point does not end the wait;
		// only a stop() after it does.
		stopRequested = false;
		// Managers are fully initialized and started before the wait begins, so stop() is meant to
		// be called from another thread.
		initializeManagers();
		
		//wait until stop() is called
		synchronized(lock) { 	
			// stopRequested records a stop() made before this wait begins.
			try { 	while (!stopRequested) lock.wait(); } 	//use lock object as monitor to force waiting
			catch (InterruptedException e) {
				// An interrupt ends the wait early and falls through to finish(), just as a stop()
				// would.
				Logger.println(4, e.getMessage() + " at class:Service");
			} 
		}
		
		try {
			finish();
		} catch (Exception e) 	
			{ Logger.println(e);}
		catch (Throwable e)
			{ Logger.println(e); }
	} 
	
/*******************************************************************
 * 	Notifies lock object so that run() can finish the service
 ******************************************************************/
	public void stop() 	{
		// The flag is set before notifyAll so the woken run() sees it and leaves its while loop; a
		// spurious wakeup without the flag just waits again.
		synchronized(lock) 
		{ stopRequested = true; lock.notifyAll(); }
	}

 
/*******************************************************************
 *  Restarts the service through the platform feature
 *******************************************************************/
	public void restartService() {
		if (!OperationSystem.isWindows()) {}
		FeatureFactory.getFeature().getRestartService().invoke();
	}  
	

	/*******************************************************************
	 * 	Initializes the core managers and then starts them.
	 *******************************************************************/
	
	protected void initializeManagers()
	{
		// Called before the first log line and before any initial() call.
		powerManager.startLoggerIfEnabled();
		
		Logger.println("initialize");
		// Every manager's initial() runs before any of them starts: then the worker service
		// starts, configuration is synced, the event manager starts, the after-start hooks run and
		// finally CoreAgentContext starts.
		workerManager.initial();
		configManager.initial();
		serviceManager.initial();
		powerManager.initial();
		scheduleManager.initial();

		workerManager.startService();

		powerManager.syncConfiguration();
		
		serviceManager.startup();
		
		scheduleManager.afterStart();
		
		configManager.afterStart();
		CoreAgentContext.start();
	}

	/*******************************************************************
	 * 	Finishes the core managers and cancels the shared timers
	 *******************************************************************/ 
	protected void finish() 
	{
		try 
		{
			// Finishing core service
			Logger.println(1, "inside Service.finish()");

			// Managers finish in a different order from initialization: worker, power, schedule,
			// event, config; the timers are cancelled only after all five.
			workerManager.finish(); 
			powerManager.finish();
			scheduleManager.finish();
			serviceManager.finish();
			configManager.finish();

			// clean timer
			CoreConstants.coreTimer.cancel(); 
			CoreConstants.routinePublishTimer.cancel();

			Logger.println(1, "inside Service.finish() success");
			finished = true;
		}
		catch (Exception e) {
			// A failure in one manager's finish skips every later manager, the timer cancels and
			// the finished flag, which stays false.
			Logger.println(e);
		} 
		catch (Throwable e) 
		{
			Logger.println(e);
		}
	}
	
	/*******************************************************************
	 *  Handles test notifications and power control requests
	 *******************************************************************/	
	private AgentOperations createNotifier()
	{
		return new AgentOperations()   // create anonymous object
		{
			private boolean isEmailProviderSet()
			{
				// True for provider codes above 1, such as 2, the value the two helpers below
				// check.
				return dbActionEmailService.getDbActionEmail().getEmailServiceProvider() > 1;
			}
			
			// The stored refresh token is used only when the provider is 2; for any other provider
			// it stays empty. The access_token entry of the refresh result is returned.
			private String fetchGmailAccessToken()
			{
				DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
				String refreshToken = "";

				if(actionEmail.getEmailServiceProvider() == 2)
				{
					refreshToken = actionEmail.getGmailRefreshToken();
				}

				return new OAuthClient().refreshAccessToken(refreshToken)
												 .get("access_token");
			}

			// Returns the stored account only for provider 2; otherwise an empty string.
			private String getAccount()  {
				DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
				String account = "";

				if(actionEmail.getEmailServiceProvider() == 2)
				{
					account = actionEmail.getGmailAccount();
				}

				return account;
			}
			
			@Override
			public void sendTestEmail(String receiverName, String receiverAddress, String locale)
			{
				// When the stored email action is not activated, nothing is sent and the code
				// becomes 4, reported as SERVICE_DISABLED.
				DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
				if (actionEmail.isActivate())
				{
					// Reset to 0 (NONE) before the check, so a status poll during the send does
					// not report the previous outcome.
					emailResult = 0;
					MailSender email = null;

					String host = actionEmail.getSmtpHost();
					String account = actionEmail.getAccount();
					String password = actionEmail.getPassword();
					int port = actionEmail.getPort();
					boolean isAuth = actionEmail.isValidation();
					SecureType secure = actionEmail.getSecureType();
					TLSType tls = actionEmail.getTLSType();
					// Server, credentials, port, authentication and TLS come from the stored
					// settings; the sender is the stored poster and the receiver is the caller's
					// address.
					email = new SmtpMailSender(host, account, password, port, isAuth, secure, tls);
					email.setSender(actionEmail.getPosterName(), actionEmail.getPosterAddress());
					email.addReceiver(receiverName, receiverAddress);
					i18nMessages messages = LocalMessages.createLocalMessages();
					messages.setLocale(new Locale(locale));
					// The check's return code is stored as is; for example 1 reads as SENT and 2
					// as FAILED.
					emailResult = email.check(messages);
				}
				else
				{
					emailResult = 4;
				}
			}

			@Override
			public void sendTestNotification(final String account, final int notificationType,
					final String locale)
			{

				/* Notification Interface initializing section */
				SmsReceipt receiver = new SmsReceipt()
				{
					@Override
					public String getPhoneNumber()
					{
						return account;
					}

					@Override
					public String getRegion()
					{
						return locale;
					}

					public void setState(int result)
					{
						if(notificationType == 1)
						{
							xmppResult = result;
						}
						else if(notificationType == 0)
						{
							wmResult = result;
						}
						else if (notificationType == 3)
						{
							smsResult = result;
						}
					}

					public int state()
					{
						return 0;
					}

					@Override
					public int type()
					{
						return notificationType;
					}
				};

				/* sending notification execution*/
				Logger.println(1, "User test Receipt type: " + notificationType);
				// With no handler for this type, nothing is sent and the result fields keep their
				// old values.
				Notifier bankNotification = serviceManager.getMonitor().notifier.getHandler(notificationType);
				if (bankNotification != null)
				{
					String encode = "";
					boolean activate = false;
					// Each known type reads its own activation flag and sets its result to 0 when
					// active or 3 when not; only SMS supplies an encoding. Any other type leaves
					// activate false and returns below without sending.
					if(notificationType == 1)
					{
						activate = dbActionBroadcastService.getDbActionBroadcast().isXmppactivate();
						if (activate)
						{
							xmppResult = 0;
						}
						else
						{
							xmppResult = 3;
						}
					}
					else if(notificationType == 0)
					{
						activate = dbActionBroadcastService.getDbActionBroadcast().isWmActivate();
						if (activate)
						{
							wmResult = 0;
						}
						else
						{
							wmResult = 3;
						}
					}
					else if (notificationType == 3)
					{
						DbActionSms actionSms = dbActionSmsService.getDbActionSms();
						encode = actionSms.getEncode();
						activate = actionSms.isActivate();
						if (activate)
						{
							smsResult = 0;
						}
						else
						{
							smsResult = 3;
						}
					}

					if (!activate)
					{
						return;
					}
					/* sending notification details */
					i18nMessages messages = LocalMessages.createLocalMessages();
					// Title and body come from localized messages with %productName replaced; the
					// send outcome reaches the result fields only through receiver.setState.
					bankNotification.testMessage(receiver,
							messages.getString(locale, "title_message").replace("%productName",
									"PowerPanel Business"),
							messages.getString(locale, "test_message").replace("%productName",
									"PowerPanel Business"),
							encode);
				}
			}





			@Override
			public SendStatus getEmailTestStatus() 
			{
				// Maps the stored code to a status, for example 3 to DENIED; unknown codes fall
				// through to NONE.
				if (emailResult == 0)
					return SendStatus.NONE;

				else if (emailResult == 1)
					return 	SendStatus.SENT;

				else if (emailResult == 3)
					return SendStatus.DENIED;

				else if (emailResult == 2)
					return SendStatus.FAILED;

				else if (emailResult == 4)
					return SendStatus.SERVICE_DISABLED;
				
				return SendStatus.NONE;
			}

			@Override
			public SendStatus getNotificationTestStatus(int type) 
			{
				// Reads the field that sendTestNotification and setState fill for that type, for
				// example type 3 reads smsResult; any other type gives NONE.
				switch (type) {
					case 0:
						return 	powerManager.toCommandStatus(wmResult);

					case 1:
						return powerManager.toCommandStatus(xmppResult);

					case 3:
						return 	powerManager.toCommandStatus(smsResult);

					default:
						return SendStatus.NONE;

				}
			}

			public void reload() { }

			@Override
			public boolean testEmailSettings(i18nMessages messages) {
				
				// Unlike sendTestEmail, this ignores the activation flag, mails the poster's own
				// address and leaves emailResult unchanged; it returns true only when the check
				// returns 1.
				DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
				MailSender email = null;

				String host = actionEmail.getSmtpHost();
				String account = actionEmail.getAccount();
				String password = actionEmail.getPassword();
				int port = actionEmail.getPort();
				boolean isAuth = actionEmail.isValidation();
				SecureType secure = actionEmail.getSecureType();
				TLSType tls = actionEmail.getTLSType();
				
				email = new SmtpMailSender(host, account, password, port, isAuth, secure, tls);
				email.setSender(actionEmail.getPosterName(), actionEmail.getPosterAddress());
				
				email.addReceiver(actionEmail.getPosterName(), actionEmail.getPosterAddress());
								
				return (email.check(messages) == 1);
			}
			
			@Override
			public boolean testBroadcastConnection(int notificationType)
			{	
				// For type 1 the handler is given settings whose getters read the broadcast record
				// on every call, so the current stored values are used. The cast throws
				// ClassCastException if that handler does not implement BroadcastSettingListener.
				Notifier bankNotification = serviceManager.getMonitor().notifier.getHandler(notificationType);
				if (bankNotification != null)
				{
					if(notificationType == 1)
					{
						XmppSettings settings = new XmppSettings() {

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
						};

						((BroadcastSettingListener) bankNotification).setXmppSetting(settings);
					}
					return bankNotification.testConnection();
				}

				// Reached only when no handler exists for the type.
				return false;
			}

			public void updateRecipient(String value, int type) { }

			public void sync() { }

			public boolean matches(String value) { return false; }

			/**
			 * Shutdown delay of the device
			 */
			
			@Override
			public int getShutdownDelay() 
			{
				// Passes through the device shutdown delay from the power manager's shutdown
				// times.
				return powerManager.getShutdownTimes().getDelayMinutes();
			}

			/**
			 * Immediate execute power on, off, sleep and cycle
			 */
			
			@Override
			public void executeControlAction(ControlAction action, int bankId, boolean immediately)
			{
				// Bank 0 always means the whole device; any other id is handled per bank only when
				// the schedule manager reports it switchable.
				boolean bankSupported = bankId == 0 || !scheduleManager.isBankSwitchable(bankId)?
						false : true;

				boolean sleep = false;
				boolean off = false;
				boolean on = false;
				boolean forced = false;

				  // Each action sets flags; for example FORCED_POWER_CYCLE sets off, on and
				  // forced, and POWER_SLEEP sets only sleep.
				  switch (action) 
	                {
	                    case POWER_CYCLE:
	                        off = true;
	                        on = true;
	                        break;
	                    case POWER_OFF:
	                    	off = true;
	                        break;
	                    case POWER_ON:
	                        on = true;
	                        break;
	                    case POWER_SLEEP:
	                        sleep = true;
	                        break;
						case FORCED_POWER_ON:
							on = true;
							forced = true;
							break;
						case FORCED_POWER_CYCLE:
							off = true;
							on = true;
							forced = true;
							break;
						case FORCED_POWER_OFF:
							off = true;
							forced = true;
							break;
						case FORCED_POWER_SLEEP:
							sleep = true;
							forced = true;
							break;
	                    default: break;
	                }
					
					// True for every action that turns power off or sleeps, cycles included; a
					// plain power-on goes to the branch below.
					if (off || (off && on) || sleep)
					{
						//Log a command execute event
						powerManager.getActionScheduler().getProcessor().getProcessor().setBankId(bankId);
						powerManager.getActionScheduler().getProcessor().getProcessor().run();
	
						// Device path: forced actions use 0 instead of the stored mst value. Sleep
						// sends one command with that value; off and cycle send on/off with on
						// true only for a cycle, plus the stored sleep minute. The monitor's
						// listener is then called with null.
						if (!bankSupported)
						{
							int defaultMst = powerManager.getShutdownTimes().getMst();

							if (forced)
							{
								defaultMst = 0;
							}
							
							if (sleep)
							{
								scheduleManager.sendUpsCommand(defaultMst);
							}
							else
							{
								int sleepMinute = powerManager.getShutdownTimes().getSleepMinute();
								scheduleManager.sendUpsOnOff(on, defaultMst, sleepMinute);
							}
							
							serviceManager.getMonitor().listener.handle(null);
						}
						else
						{
							// Bank path: the bank's delay is in seconds, for example 30 puts both
							// times 30 × 1000 = 30,000 ms ahead; forced actions use 0. onActive is
							// true only for a cycle, so a bank sleep is scheduled the same way as
							// a bank off.
							int bankDelay = powerManager.getShutdownTimes().getBankDelay(bankId);

							if (forced)
							{
								bankDelay = 0;
							}
							
							DbSchedule schedule = new DbSchedule();
							schedule.setActive(true);
							schedule.setOffTime(System.currentTimeMillis() + (bankDelay * 1000));
							schedule.setOnTime(System.currentTimeMillis() + (bankDelay * 1000));
							schedule.setType(0);
							schedule.setBankId(bankId);
							schedule.setOnActive(on);
							List<DbSchedule> list = new ArrayList<DbSchedule>();
							list.add(schedule);
							scheduleManager.runSchedules(list, bankDelay, immediately);
						}
					}

					else if (on && bankSupported)
					{
						DbSchedule schedule = new DbSchedule();
						schedule.setActive(true);
						schedule.setOffTime(System.currentTimeMillis());
						schedule.setOnTime(System.currentTimeMillis());
						schedule.setType(0);
						schedule.setBankId(bankId);
						schedule.setOnActive(on);
						List<DbSchedule> list = new ArrayList<DbSchedule>();
						list.add(schedule);
						scheduleManager.runSchedules(list, 0, immediately);
					}
			}

			@Override
			public void rebootSystem() 
			{
				// The event is fired before the reboot request, so listeners see it first.
				serviceManager.getDispatcher().fireEvent(187);
				powerManager.requestReboot();

			}
			
			@Override
			public void shutdownSystem()
			{
				// Fires its event, then calls the monitor's listener with null, the same call used
				// after a device-level power command.
				serviceManager.getDispatcher().fireEvent(186);
				serviceManager.getMonitor().listener.handle(null);
			}

			public void executeCommand(String command)
			{
			}

			// The desktop-interactive value comes from the caller's checkbox here and from the
			// stored save-file-on-shutdown setting in the method below.
			public void resetDesktopInteractive(boolean checked)
			{
				powerManager.setDesktopInteractive(FeatureFactory.getFeature().getDesktopInteractive(checked));
			}

			public void applyDesktopInteractiveSetting() 
			{
				DbActionShutdownSetting shutdownTimes = dbActionShutdownSettingService.getDbActionShutdownSetting();
				powerManager.setDesktopInteractive(FeatureFactory.getFeature().getDesktopInteractive(shutdownTimes.isSaveFileOnShutdown()));
			}
		};
	}

	//getter function for notifier
	public AgentOperations getNotifier() { return notifier; }
}
