/*
 * Runs the agent's cloud link as a lazily created singleton. It builds a cloud client from
 * configured keys and runs recurring tasks on one shared timer. A settings task fetches the cloud
 * publish setting every 3 seconds and compares it with the previous one. On a change it restarts
 * routine status publishing at a new period, starts or stops status recording, and triggers
 * battery tests, battery replacement date updates and software updates. Device and cloud events
 * pause routine publishing, may start a fast 3-second burst, then resume it. Social logins are
 * queued by uid and polled every 10 seconds; callers must run initial() before startService().
 */
package com.alroza.ppbe.agent.core.cloud;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.AppConfig;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdateManager;
import com.alroza.ppbe.core.softwareupdate.UpdateAction;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import powerpanel.business.cloud.CloudAccount;
import powerpanel.business.cloud.CloudClient;
import powerpanel.business.cloud.CloudEvent;
import powerpanel.business.cloud.CloudRequest;
import powerpanel.business.cloud.PublishData;
import powerpanel.business.cloud.PublishSetting;
import powerpanel.business.cloud.SocialLoginResponse;
import powerpanel.business.cloud.SocialLoginStatus;
import powerpanel.business.cloud.database.model.CloudPreference;
import powerpanel.business.cloud.database.model.UpsBHIinfo;

/**
 * 
 * 单例模式
 */

public class CloudService {

	/**
	 * Looked up from the Spring context when the instance is built; used to read the stored device
	 * preference that holds the battery replacement date and its update time.
	 */
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	
	private CloudManager dataManager;     // cloud data manager
	
	/**
	 * Static, but created in the private constructor, so it exists once the singleton does; login
	 * checks and control verification go through it.
	 */
	private static CloudClient cloudClient;
	/**
	 * Cached saved cloud preference. isCloudEnableAndAgreePolicy fills it lazily, and
	 * getCloudPreference and savePreference refresh it. Most tasks read its enable-and-agree flag
	 * to decide whether to act.
	 */
	private CloudPreference cloudPreference = null;
	
	/**
	 * Latest setting fetched by the settings task; null before the first fetch and after stop().
	 * The publish and recording start methods require it to be non-null, and updatePublishSetting
	 * compares it with the next fetch.
	 */
	private PublishSetting publishSetting = null;
	
	private Timer timer = null;
	private TimerTask retrieveSettingTask;  // retrieve cloud publish setting
	private TimerTask routinePublishTask;   // routine status publish task
	private TimerTask publish10MinsTask;    // publish status for a limited time after an event
	private TimerTask upsStatusRecordTask;  // ups status record task
	private TimerTask socialLoginCheckTask = null;  // check for social login status task
	
	/**
	 * Period in ms of the social login poll, 10 s.
	 */
	private final long socialLoginCheckPeriod = 10000;
	/**
	 * A pending social login older than this many ms (10 minutes) is reported as timed out.
	 */
	private final long socialLoginTimeout = 600000;
	/**
	 * Social login requests still waiting for an account, keyed by uid; concurrent because callers
	 * add and remove entries while the timer thread iterates.
	 */
	private ConcurrentHashMap<String, CloudRequest> pendingSocialLogins = null;
	/**
	 * Outcome per uid, read by getSocialLoginResult; each poll pass may overwrite a uid's entry
	 * until its request leaves the pending map.
	 */
	private ConcurrentHashMap<String, SocialLoginStatus> socialLoginResults = null;
	/**
	 * Set while a poll pass runs, so an overlapping run returns at once.
	 */
	private AtomicBoolean socialLoginChecking = new AtomicBoolean(false);
	
	// delay 0 seconds, start immediately
	private final long initialDelay = 0;
	
	private final long settingRetrievePeriod = 3000;    // retrieve cloud setting period 3s
	private final long publishTaskPeriod = 3000;        // publish task check if to run every 3 seconds
	
	/**
	 * Counts routine publishes made while communication is lost. checkKeepPublishing stops routine
	 * publishing once it reaches dur_stat_lost / freq_constant, and resets it when the link is
	 * back.
	 */
	private int keepPublishingCounter = 0;
	/**
	 * Current routine period in seconds, chosen by isIntervalChanged from freq_app_act or
	 * freq_constant. It is -1 after the setting disappears, which keeps routine publishing
	 * stopped.
	 */
	private int routinePublishFrequency = 300;   // routine publish period in seconds
	/**
	 * Reloaded from appMessageTimes when a new app-active period takes effect. Each routine run
	 * while the app is active takes one off; at zero, isIntervalChanged falls back to
	 * freq_constant.
	 */
	private int appMessageTimesLeft = 20;        // when cloud app active, remaining number of times to send
	
	private int publish10MinsCounter = 0;        // number of runs of the publish10Mins task
	
	/**
	 * With the 3 s period this gives about 600 × 3 s = 1800 s, roughly 30 minutes of fast
	 * publishing per burst.
	 */
	private int publish10MinsMaxCount = 600;		// max runs of the publish10Mins task

	/**
	 * One lock guards the settings future, one is shared by the routine and burst futures, and one
	 * guards the recording future.
	 */
	private static final Object retrieveSettingLock = new Object();
	private static final Object publishLock = new Object();
	private static final Object upsStatusLock = new Object();
	
	// keep each future, if particular future is done or cancel, restart a new
	// task.
	private ScheduledFuture<?> retrieveSettingFuture = null;
	private ScheduledFuture<?> routinePublishFuture = null;
	private ScheduledFuture<?> publish10MinsFuture = null;
	private ScheduledFuture<?> upsStatusFuture = null;

	/**
	 * Set by each burst run and cleared by stopPublish10Mins.
	 */
	private boolean publish10MinsActive = false;
	private String upsCustomName = "";
	/**
	 * Last known battery health info, loaded from the database or synced from the cloud;
	 * getUpsBhiInfo replaces a null value with a placeholder.
	 */
	private UpsBHIinfo upsBhiInfo = null;
	
	/**
	 * volatile so the double-checked lock in getInstance never hands out a half-built object.
	 */
	private static volatile CloudService instance = null;

	/**
	 * The fast path returns without locking. Otherwise the null check is repeated under the class
	 * lock, so threads racing on first use still create only one instance.
	 */
	public static CloudService getInstance() {
		if (instance != null) {
			return instance;
		} else {
			synchronized (CloudService.class) {
				if (instance == null) {
					instance = new CloudService();
				}
			}
			return instance;
		}
	}

	/**
	 * Builds only the maps, the timer and the cloud client. The data manager and the tasks come
	 * later in initial(), so nothing can publish before that runs.
	 */
	private CloudService() {
		pendingSocialLogins = new ConcurrentHashMap<String, CloudRequest>();
		socialLoginResults = new ConcurrentHashMap<String, SocialLoginStatus>();
		this.timer = new Timer(10);
		cloudClient = CloudClient.create(
				CipherKeys.getCloudServer(), AppConfig.getProductVersion(),
				CipherKeys.getCloudUser(), CipherKeys.getCloudPassword(), CipherKeys.getCloudAppId(),
				CipherKeys.getCloudAppKey(), CipherKeys.getCloudAppSecret(), CipherKeys.getCloudAesKey(),
				CipherKeys.getCloudAesIv(), CipherKeys.getCloudApiServer());
	}
	
	/**
	 * Must run before startService. It creates the data manager every task uses, gives the client
	 * the local IP, builds the tasks and schedules the social login poll and the daily OTP
	 * extension; each call schedules those again.
	 */
	public void initial() {
		dataManager = new CloudManager();
		cloudClient.setLocalIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
		initTimerTasks();
	}
	
	/**
	 * Starts the settings poll, which drives the other publish tasks, and schedules the daily
	 * battery health sync.
	 */
	public void startService(){
		start();
		scheduleUpsBhiSync();
	}

	/**
	 * Stops every publish task and then cancels the timer; any exception is only logged.
	 */
	public void finish()
	{
		try
		{
			stop();
			timer.cancel();
		} catch (Exception e) {
			Logger.println(e);
		}
	}
	
	public CloudManager getDataManager() {
		return dataManager;
	}
	
	/**
	 * Builds the five task bodies. Only the social login poll is scheduled here; the others are
	 * scheduled and cancelled later through their futures by the start and stop methods.
	 */
	private void initTimerTasks() {
		
    	// 1. Retrieve Setting Task
        retrieveSettingTask = new TimerTask() {			
			@Override
			public void run() {
				// When the cloud is disabled or the policy is not agreed, no setting is fetched,
				// so publishSetting keeps its last value while routine publishing and recording
				// are kept stopped.
				if (isCloudEnableAndAgreePolicy() == true) {
					PublishSetting newPublishSetting = dataManager.getPublishSetting();
					updatePublishSetting(newPublishSetting);
				} else {
					stopRoutinePublish();
					stopUpsStatusRecording();
				}
			}
		};
		
		// 2. Routine Status Publish Task
		routinePublishTask = new TimerTask() {			
			@Override
			public void run() {
				Logger.println("routinePublishTimerTask run");
				// Does nothing until a setting has been fetched; the period was fixed from
				// routinePublishFrequency when the task was scheduled.
				if (publishSetting != null) {
					// count down the remaining publishes while the cloud app is active
					if (publishSetting.isAppActive && appMessageTimesLeft > 0) {
						appMessageTimesLeft = appMessageTimesLeft - 1;
					}
					// false marks a routine publish; the burst task passes true.
					dataManager.publishRoutineStatus(false);
					// Counts this publish against the communication-lost limit.
					checkKeepPublishing();
				} 
			}
		};
		
		// 3. Publish10Mins Task
		publish10MinsTask = new TimerTask() {			
			@Override
			public void run() {
				// Lost communication cancels the burst future; stopPublish10Mins also resets the
				// counter.
				if (isCommunicationLost() == true) {
					stopPublish10Mins();
				}
				publish10MinsActive = true;
				if (publishSetting != null) {
					dataManager.publishRoutineStatus(true);
					// Checked before the increment, so the run that finds the counter at 600 still
					// publishes and then cancels the burst.
					if (publish10MinsCounter >= publish10MinsMaxCount) {
						stopPublish10Mins();
					}
					publish10MinsCounter = publish10MinsCounter + 1;
				}
			}
		};

		// 4. Ups Status Recording timer task
		upsStatusRecordTask = new TimerTask() {			
			@Override
			public void run() {
				// Records status every 3 s only while the cloud is enabled and the policy agreed;
				// whether the task is scheduled at all depends on evt_log_dur.
				if (isCloudEnableAndAgreePolicy() == true) {
					dataManager.recordUpsStatus();
				}
			}
		};
		
		// 5. Social Login check task 
		socialLoginCheckTask = new TimerTask() {			
			@Override
			public void run() {
				// A plain get followed by a set; it skips this run while a previous pass on the
				// timer has not finished.
				if (socialLoginChecking.get() == false) {
					socialLoginChecking.set(true);
				} else {
					return;
				}
				
				// Nothing pending: clear the flag before returning, so later runs are not blocked.
				if (pendingSocialLogins.size() == 0) {
					socialLoginChecking.set(false);
					return;
				}
				long now, start;
				now = System.currentTimeMillis();
				SocialLoginStatus status;
				// Iterates over a snapshot of the keys so entries can be removed inside the loop;
				// a null get means the uid was removed meanwhile, for example by
				// removeSocialLogin.
				ArrayList<String> keys = new ArrayList<String> (pendingSocialLogins.keySet());
				for (String key : keys) {
					CloudRequest request = pendingSocialLogins.get(key);
					if (request == null) {
						continue;
					}
					start = request.getTime();
					// Example: a request made at time T times out on the first poll after T +
					// 600000 ms. It gets status -1 with a timeout message and leaves the pending
					// map.
					if (now > start + socialLoginTimeout) {
						status = new SocialLoginStatus();
						status.setStatus(-1);
						List<String> messages = new ArrayList<String>();
						messages.add("verify_failed_social_login_timeout__web_cloud");
						status.setVerifyMsgs(messages);
						socialLoginResults.put(key, status);
						pendingSocialLogins.remove(key);
						Logger.println("uid:" + key + " -timeout");
					} else {
						// Asks the cloud whether the login has produced an account for this
						// request.
						CloudAccount account = cloudClient.getCloudAccount(request);
						// No account yet: status 1 is stored and the request stays pending, so the
						// next poll 10 s later asks again.
						if (account == null) {
							status = new SocialLoginStatus();
							status.setStatus(1);
							socialLoginResults.put(key, status);
						} else {
							status = new SocialLoginStatus();
							status.setStatus(2);
							status.setAccount(account);
							
							// Once an account exists, status 2 and the account are stored whether
							// or not verification passes; the message list carries any failure
							// reasons.
							boolean state = false;
							try {
								List<String> messages = new ArrayList<String>();
								state = verifyPlatformLogin(
										account.getEmail(), 
										account.getPlatform(), 
										account.getPid());
								// A verified login is saved as a cloud-enabled preference.
								// savePreference starts the service when this changes the
								// enable-and-agree state.
								if (state) {
									CloudPreference preference = new CloudPreference();
									preference.setCloudEnable(state);
									preference.setAutoLogin(request.isAutoLogin());
									// Social logins keep no account name or password; platform,
									// pid and email identify the account instead.
									preference.setAccount("");
									preference.setPassword("");
									preference.setAgreePolicy(request.isAgreePolicy());
									
						            preference.setPlatform(account.getPlatform());
						            preference.setPid(account.getPid());
						            preference.setEmail(account.getEmail());
						            savePreference(preference);
						            
						            // Device information and stored battery health are sent only
						            // while the device link is up; the custom name is loaded
						            // either way.
						            if (!isCommunicationLost()) {
										// send device information to the cloud
										getDataManager().sendDeviceInformation();
										fetchUpsBhiFromDb();
									}
									loadUpsCustomName();
								} else {
									messages.add("verify_failed_social_login_failed__web_cloud");
								}
								
								// Even a successful login gets a warning when the cloud port check
								// fails.
								if (!isCloudPortOpen()) {
									messages.add("verify_failed_cloud_port__web_cloud");
								}
								
								// An empty list is not set, so a clean login leaves the messages
								// unset.
								if (!messages.isEmpty()) {
									status.setVerifyMsgs(messages);
								}
							} catch (Exception e) {
								Logger.println(e);
								List<String> messages = new ArrayList<String>();
								messages.add("verify_failed_social_login_failed__web_cloud");
								status.setVerifyMsgs(messages);
							}
							// Any exception from the verification block is logged and reported as a
							// failed verification. The status with the account is still stored and
							// the request is removed.
							socialLoginResults.put(key, status);
							pendingSocialLogins.remove(key);
							Logger.println("uid:" + key + " -done");
						}
					}
				}
				socialLoginChecking.set(false);
			}
		};
		
		// The social login poll starts at once and runs whatever the cloud preference says.
		timer.schedule(socialLoginCheckTask, initialDelay, socialLoginCheckPeriod);
		
		// Uses dataManager, so it must stay after the manager is created in initial().
		scheduleOtpExtension();
	}
	
	/**
	 * Called after every routine publish. Example: dur_stat_lost 600 and freq_constant 300 give
	 * times 2. With the link down the counter goes 0 to 1, then 1 to 2, and the third publish sees
	 * 2 and stops routine publishing. Any run with the link up resets the counter. Integer
	 * division rounds down, and freq_constant must not be zero.
	 */
	private void checkKeepPublishing() {
		if (isCommunicationLost()) {
			int times = publishSetting.dur_stat_lost / publishSetting.freq_constant;
			if (keepPublishingCounter >= times) {
				Logger.println("checkIfKeepPublishing stopRoutinePublishTimerTask");
				stopRoutinePublish(); 
			} 
			keepPublishingCounter = keepPublishingCounter + 1;
		} else { 
			keepPublishingCounter = 0;
		}
	}
	
	/**
	 * Delegates OTP state to the data manager; isOtpValid below reports whether the UPS is linked.
	 */
	public boolean isOtpExpired(){
		return dataManager.isOtpExpired();
	}
	
	public boolean isOtpValid() {
		return dataManager.isUpsLinked();
	}
	
	/**
	 * stop() first resets every task and the setting; then only the settings poll starts, and it
	 * starts the other tasks once it fetches a setting.
	 */
	public void start() {
		Logger.println(1, "Cloud Service start.");
		stop();
		startRetrieveSettingTask();
	}

	/**
	 * Clearing publishSetting after the cancels makes the next fetched setting count as a first
	 * one. Routine publishing then restarts at once, and the battery test and control checks run
	 * again.
	 */
	public void stop() {
		Logger.println(1, "Cloud Service stop.");
		stopRetrieveSettingTask();
		stopRoutinePublish();
		stopUpsStatusRecording();
		stopPublish10Mins();
		publishSetting = null;
	}
	
	/**
	 * Schedules only when no live future exists, so repeated calls do not stack schedules; the
	 * poll fires at once and then every 3 s.
	 */
	private void startRetrieveSettingTask() {
		
		synchronized (retrieveSettingLock) {
			if (retrieveSettingFuture == null || 
					retrieveSettingFuture.isDone() || 
					retrieveSettingFuture.isCancelled()) {
		    	Logger.println(1, "start cloud retrieve setting task, timestamp: " + currentTimeString());
				retrieveSettingFuture = 
						timer.schedule(retrieveSettingTask, initialDelay, settingRetrievePeriod);
			}
		}
	}
	
	private void stopRetrieveSettingTask() {
		synchronized (retrieveSettingLock) {
			Logger.println(1, "stop cloud retrieve setting task, timestamp: " + currentTimeString());
			if (retrieveSettingFuture != null) {
				// cancel(false) lets a running pass finish but stops later runs; clearing the
				// future lets the start method schedule anew.
				retrieveSettingFuture.cancel(false);
				retrieveSettingFuture = null;
			}
		}
	}
	
	/**
	 * Starts or stops the service only when the saved enable-and-agree value differs from the
	 * cached one, then refreshes the cache. A failed save changes nothing. The comparison reads
	 * the cache, so it must already be loaded.
	 */
	public boolean savePreference(CloudPreference preference) {
		boolean saved = dataManager.saveCloudPreference(preference);
		if (saved) {
			if (cloudPreference.isCloudEnableAndAgreePolicy() != preference.isCloudEnableAndAgreePolicy()) {
				if (preference.isCloudEnableAndAgreePolicy()) {
					start();
				} else {
					stop();
				}
			}
			cloudPreference = dataManager.getCloudPreference();
		}
		return saved;
	}
	
	public boolean verifyCloudLogin(String email, String password){
		return cloudClient.verifyCloudLogin(email, password);
	}
	
	public boolean verifyPlatformLogin(String email, Integer platform, String pid){
		return cloudClient.verifyPlatformLogin(email, platform, pid);
	}
	
	public boolean isCloudConnected() {
		return cloudClient.isCloudConnected();
	}
	
	public boolean isCloudRegistered() {
		return cloudClient.isCloudRegistered();
	}
	
	public CloudPreference getCloudPreference() {
		cloudPreference = dataManager.getCloudPreference();
		return cloudPreference;
	}
	
	/**
	 * Loads the preference from the data manager on first use, then keeps using the cached copy
	 * until something refreshes it.
	 */
	public boolean isCloudEnableAndAgreePolicy() {
		if (cloudPreference == null) {
			cloudPreference = getCloudPreference();
		}
		return cloudPreference.isCloudEnableAndAgreePolicy();
	}
	
	public boolean isCloudPortOpen() {
		return dataManager.isCloudBound();
	}
	
	public String getUPSCustomName() {
    	return upsCustomName;
	}
	
	/**
	 * Takes the name from the data manager. If that is null or empty, it uses the stored device
	 * property read with keys 1 and 52 when available, and sends that name to the cloud through
	 * setUPSCustomName. The result is cached for getUPSCustomName.
	 */
	public String loadUpsCustomName() {
		upsCustomName = dataManager.getUPSCustomName();	
		if (upsCustomName == null || upsCustomName.isEmpty()) {
			DbDeviceProperty deviceProperty = SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, 52);
			if (deviceProperty.isAvailable()) {
				upsCustomName = deviceProperty.getStringValue();
			this.setUPSCustomName(upsCustomName);
			}
		}	
    	return upsCustomName;
	}
	
	/**
	 * Reads battery health from the database (argument false) rather than the cloud; skipped while
	 * the cloud is off.
	 */
	public void fetchUpsBhiFromDb(){
		if (isCloudEnableAndAgreePolicy()) {
			Logger.println(2, "Get UPS BHI from DB before");
			upsBhiInfo = dataManager.getUpsBhiInfo(false);
			if (upsBhiInfo != null) {
				Logger.println(2, "Get UPS BHI from DB after:　(" + upsBhiInfo.getBHI_Enable() + " / " + upsBhiInfo.getBHI() + ")");
			}
		}
	}
	
	/**
	 * With the cloud off or nothing loaded, returns a placeholder with BHI -1 and disabled, which
	 * also replaces the cached value.
	 */
	public UpsBHIinfo getUpsBhiInfo(){
		if (isCloudEnableAndAgreePolicy() == false || upsBhiInfo == null) {
			upsBhiInfo = new UpsBHIinfo();
			upsBhiInfo.setBHI(-1);
			upsBhiInfo.setBHI_Enable(false);
		}
		return upsBhiInfo;
	}
	
	/**
	 * Run daily by scheduleOtpExtension; the extension is the isUpsBound call, whose result is
	 * ignored.
	 */
	private void extendOtp(){
		if (isCloudEnableAndAgreePolicy()) {
			Logger.println(2, "extend otp from cloud");
			dataManager.isUpsBound();
		}
	}
	
	/**
	 * Pulls battery health from the cloud (argument true). If health is enabled but the value is
	 * negative, one more fetch runs 30 s later. That fetch replaces the cached info only when it
	 * returns non-null.
	 */
	private void syncUpsBhiFromCloud(){
		if (isCloudEnableAndAgreePolicy()) {
			Logger.println(2, "Sync UPS BHI from cloud");
			if (upsBhiInfo != null) {
				Logger.println(2, "Sync UPS BHI from cloud before:　(" + upsBhiInfo.getBHI_Enable() + " / " + upsBhiInfo.getBHI() + ")");
			}
			upsBhiInfo = dataManager.getUpsBhiInfo(true);
			if (upsBhiInfo != null) {
				if (upsBhiInfo.getBHI_Enable() && upsBhiInfo.getBHI() < 0) {
					timer.schedule(new TimerTask() {			
						@Override
						public void run() {
							UpsBHIinfo info = dataManager.getUpsBhiInfo(true);
							if (info != null) {
								upsBhiInfo = info;
								Logger.println(2, "Sync UPS BHI from cloud again:　(" + upsBhiInfo.getBHI_Enable() + " / " + upsBhiInfo.getBHI() + ")");
							}
						}
					}, 30 * 1000);
				}
				// Logs the first fetch; the delayed retry, if any, logs on its own.
				Logger.println(2, "Sync UPS BHI from cloud after:　(" + upsBhiInfo.getBHI_Enable() + " / " + upsBhiInfo.getBHI() + ")");
			}
		}
	}
	
	/**
	 * Runs the cloud sync on the caller's thread, outside the daily schedule.
	 */
	public void syncUpsBhiImmediately() {
		syncUpsBhiFromCloud();
		Logger.println(2, "Prepare to sync UPS BHI from cloud: syncUpsBHIinfoImmediately");
	}
	
	// extend otp every 24 hours at a random time, which behind 2:00 am.
	public void scheduleOtpExtension(){  
		// Calls isUpsBound once during setup, before the daily run is scheduled.
		dataManager.isUpsBound();
		int seed = 0;
		try {
			// The seed is 0 to 3599 s and spreads devices over the hour after 02:00; it stays 0 if
			// the algorithm is unavailable.
			seed = SecureRandom.getInstance("SHA1PRNG").nextInt(3600);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(4, "SecureRandom.getInstance(\"SHA1PRNG\") failed: " + e.getMessage());
		}
		
		// Example: at 15:00 UTC, nowTime is 54,000,000 ms. 86,400,000 − 54,000,000 = 32,400,000 ms
		// to midnight, plus 7,200,000 + seed × 1000. The first run lands at 02:00 plus seed
		// seconds UTC the next day. Epoch millis modulo a day give the UTC time of day.
		int days = 24*3600*1000;   
		// time already passed in the current day
		long nowTime = System.currentTimeMillis() % days;
		// extend the otp behind 2:00 am  
		long firstTime = days - nowTime + (2*3600 + seed)*1000;
		
		// Repeats every 86,400,000 ms after the first run.
		timer.schedule(new TimerTask() {			
			@Override
			public void run() {							
				extendOtp();
			}
		}, firstTime, days);				
	
	}
	
	/**
	 * Same timing as scheduleOtpExtension but with its own seed, so the BHI sync and the OTP
	 * extension usually fire at different points of that hour.
	 */
	private void scheduleUpsBhiSync(){
		int seed = 0;
		try {
			seed = SecureRandom.getInstance("SHA1PRNG").nextInt(3600);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(4, "SecureRandom.getInstance(\"SHA1PRNG\") failed: " + e.getMessage());
		}
		
		Logger.println(2, "Prepare to sync UPS BHI from cloud at UTC 2 o'clock plus " + seed + " sec.");
		
		int days = 24*3600*1000;   
		// time already passed in the current day
		long nowTime = System.currentTimeMillis() % days;
		// sync behind 2:00 am  
		long firstTime = days - nowTime + (2*3600 + seed)*1000;
		
		timer.schedule(new TimerTask() {			
			@Override
			public void run() {							
				syncUpsBhiFromCloud();
			}
		}, firstTime, days);	
	}
	
	/**
	 * Routine publishing pauses while the event is sent, then resumes after one full period. A
	 * valid event other than id 1 restarts the burst from zero. Ids 0 and 4 also republish the
	 * stored battery replacement date with source 0 and reset the communication-lost counter.
	 */
	public void occurEvent(int eventID) {
		if (isCloudEnableAndAgreePolicy()) {
			Logger.println("occurEvent stopRoutinePublishTimerTask");
			stopRoutinePublish();
			// send event type
			boolean isEventValid = dataManager.handleEvent(eventID);
			// Stopping before starting resets the burst counter; startPublish10Mins does nothing
			// while a burst future is live.
			if (isEventValid && eventID != 1) {
				Logger.println(1, "Event id: " + eventID + ", start publish 30 minssss");
				stopPublish10Mins();
				startPublish10Mins(0);
			}
			resumeRoutinePublish();
			switch(eventID){
			case 4:
			case 0:
				DbDevicePreference deviceReplacementDate = dbDevicePreferenceService.getDbDevicePreference();
				CloudService.getInstance().getDataManager().publishBatteryReplacementDate(deviceReplacementDate.getReplacedDate(),0);
				keepPublishingCounter = 0;
				break;
			}
			
		}
	}
	
	/**
	 * Same pattern for cloud event codes; communication lost and communication established events
	 * never start a burst.
	 */
	public void occurCloudEvent(CloudEvent.CloudEventCode eventCode) {
		if (isCloudEnableAndAgreePolicy()) {
			stopRoutinePublish();
			boolean isEventValid = dataManager.publishEventType(eventCode);
			if (isEventValid && eventCode != CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST 
					&& eventCode != CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED) {
				Logger.println(1, "CloudEvent: " + eventCode + ", start publish 10 minssss");
				stopPublish10Mins();
				startPublish10Mins(0);
			}
			resumeRoutinePublish();
		}
	}
	
	/**
	 * A blank name is replaced by the stored device property when available. With the cloud off
	 * nothing is sent and false is returned.
	 */
	public boolean setUPSCustomName(String name) {
		if (isCloudEnableAndAgreePolicy()) {
			if (name == null || name.trim().isEmpty()) {
				DbDeviceProperty deviceProperty = SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, 52);
				if (deviceProperty.isAvailable()) {
					name = deviceProperty.getStringValue();
				}
			}
			return dataManager.setUPSCustomName(name);
		} else {
			return false;
		}
	}
	
	/**
	 * The new setting is stored before the updaters run, because the start methods and delayed
	 * jobs read publishSetting. The old one is kept so each updater can compare; a null fetch
	 * counts as a change.
	 */
	private void updatePublishSetting(PublishSetting newSetting) {
		PublishSetting oldSetting = this.publishSetting;
		this.publishSetting = newSetting;
		
		// Order: routine period, status recording, battery test, replacement date, then control
		// command.
		updateRoutinePublishTask(oldSetting, this.publishSetting);
		updateEvtLogRecording(oldSetting, this.publishSetting);
		updateBatteryTest(oldSetting, this.publishSetting);
		updateBatteryReplacementDate(oldSetting,this.publishSetting);
		runControlCommand(oldSetting,this.publishSetting);
	}
	
	/**
	 * Picks the routine period and reports whether it changed. Example: a first setting with the
	 * app active and freq_app_act 10 gives 10. Later, with the app still active and the same
	 * appMessageTimestamp, the period moves to freq_constant once appMessageTimesLeft reaches 0.
	 * Old and new both null yields no change.
	 */
	private boolean isIntervalChanged(PublishSetting oldSetting, PublishSetting newSetting) {
		// if oldSetting is null, then run update task
		boolean isChanged = false;
		if (oldSetting == null && newSetting != null) {
			if (newSetting.isAppActive) {
				routinePublishFrequency = newSetting.freq_app_act;
			} else {
				routinePublishFrequency = newSetting.freq_constant;
			}
			isChanged = true;
		} else if (oldSetting != null && newSetting != null) {
			if (!oldSetting.isAppActive && !newSetting.isAppActive) {  // app false, app false
				// intValue compares the boxed values; == on Integer objects would compare
				// references.
				if (oldSetting.freq_constant.intValue() != newSetting.freq_constant.intValue()) {
					routinePublishFrequency = newSetting.freq_constant;
					isChanged = true;
				}
			} else if (oldSetting.isAppActive && !newSetting.isAppActive) {  // app true, app false
				routinePublishFrequency = newSetting.freq_constant;
				isChanged = true;
			} else if (oldSetting.isAppActive && newSetting.isAppActive) {  // app true, app true
				// A new app message timestamp means a new activation, so the fast period applies
				// again.
				if (!oldSetting.appMessageTimestamp.equals(newSetting.appMessageTimestamp)) {
					routinePublishFrequency = newSetting.freq_app_act;
					isChanged = true;
				} else if (appMessageTimesLeft <= 0 && routinePublishFrequency != newSetting.freq_constant) {
					routinePublishFrequency = newSetting.freq_constant;
					isChanged = true;
				}
			} else if (!oldSetting.isAppActive && newSetting.isAppActive) { // app false, app true
				routinePublishFrequency = newSetting.freq_app_act;
				isChanged = true;
			}
		} else if (oldSetting != null && newSetting == null) { // stop publish
			// A lost setting sets -1, so the caller stops routine publishing without restarting
			// it.
			routinePublishFrequency = -1;
			isChanged = true;
		}
		
		return isChanged;
	}
	
	/**
	 * On a change the period goes to the data manager, the current routine task is cancelled, and
	 * a positive period restarts it. The first setting starts at delay 0; later changes wait one
	 * full period. An app-active setting reloads the message budget.
	 */
	private void updateRoutinePublishTask(PublishSetting oldSetting, PublishSetting newSetting) {
		boolean isIntervalChanged = isIntervalChanged(oldSetting, newSetting);
		Logger.println(1, "update cloud routine publish task, isIntervalChanged: " + isIntervalChanged);
		if (isIntervalChanged) {
			// 设置发送周期
			dataManager.setDuration(routinePublishFrequency);
			Logger.println(1, "change cloud routine publish task frequency(s): " + routinePublishFrequency);
			stopRoutinePublish();
			if (routinePublishFrequency > 0) {
				if (newSetting != null && newSetting.isAppActive) {
					appMessageTimesLeft = newSetting.appMessageTimes;
				}
				if (oldSetting == null) {  // first time, start immediately, and keep continuing
					startRoutinePublish(0);
				} else {
					resumeRoutinePublish();
				}
			} else {
				Logger.println(1, "somehow cloud routine publish interval <= 0, just stop routine publish timertask.");
			}
		}
	}
	
	/**
	 * Starts routine publishing after one period; 300 s gives 300000 ms. Does nothing while a
	 * routine future is still live.
	 */
	private void resumeRoutinePublish() {
		if (publishSetting != null) {
			Logger.println(1, "resume cloud routine publish timertask with interval(s): " + routinePublishFrequency);
			startRoutinePublish(routinePublishFrequency * 1000L);
		} else {
			Logger.println(1, "resume cloud routine publish timertask failed, publishSetting is null.");
		}
	}
	
	private void startPublish10Mins(long delay) {
		synchronized (publishLock) {
			// Needs a setting and no live burst; the burst fires at once and then every 3 s.
			if (publishSetting != null && 
					(publish10MinsFuture == null || 
					publish10MinsFuture.isDone() || 
					publish10MinsFuture.isCancelled())) {
				Logger.println(1, "start Publish10Mins publish, timestamp: " + currentTimeString());
				publish10MinsFuture = 
						timer.schedule(publish10MinsTask, initialDelay, publishTaskPeriod);
			}
		}
	}
	
	private void stopPublish10Mins() {
		synchronized (publishLock) {
			Logger.println(1, "stop cloud Publish10Mins, timestamp: " + currentTimeString());
			if (publish10MinsFuture != null) {
				publish10MinsFuture.cancel(false);
				publish10MinsFuture = null;
			}
			// Resets the burst state so the next burst runs its full length.
			publish10MinsActive = false;
			publish10MinsCounter = 0;
		}
	}
	
	/**
	 * The parameter shadows the initialDelay field; the period is routinePublishFrequency seconds
	 * converted to ms with a long multiply.
	 */
	private void startRoutinePublish(long initialDelay) {
		synchronized (publishLock) {
			if (publishSetting != null && 
					(routinePublishFuture == null || 
					routinePublishFuture.isDone() || 
					routinePublishFuture.isCancelled())) {
				Logger.println(1, "start cloud routine publish, timestamp: " + currentTimeString());
				Logger.println(1, "routinePublishPeriod: " + routinePublishFrequency);
				routinePublishFuture = 
						timer.schedule(routinePublishTask, initialDelay, routinePublishFrequency * 1000L);
			}
		}
	}
	
	private void stopRoutinePublish() {
		synchronized (publishLock) {
			Logger.println(1, "stop cloud routine publish, timestamp: " + currentTimeString());
			if (routinePublishFuture != null) {
				routinePublishFuture.cancel(false);
				routinePublishFuture = null;
			}
		}
	}
	
	/**
	 * Recording runs while the setting asks for a positive evt_log_dur and stops otherwise,
	 * including when the setting is null.
	 */
	private void updateEvtLogRecording(PublishSetting oldSetting, PublishSetting newSetting) {
		// if evt_log_dur is positive, record the ups status data
		if (newSetting != null && 
				newSetting.evt_log_dur != null && 
				newSetting.evt_log_dur > 0) {
			startUpsStatusRecording();
		} else {
			stopUpsStatusRecording();
		}
	}
	
	private void startUpsStatusRecording() {
		synchronized (upsStatusLock) {
			if (publishSetting != null && 
					(upsStatusFuture == null || 
					upsStatusFuture.isDone() || 
					upsStatusFuture.isCancelled())) {
				Logger.println(1, "start cloud ups status recording, timestamp: " + currentTimeString());
				upsStatusFuture = 
						timer.schedule(upsStatusRecordTask, initialDelay, publishTaskPeriod);
			}
		}
	}
	
	private void stopUpsStatusRecording() {
		synchronized (upsStatusLock) {
			Logger.println(1, "stop cloud ups status recording, timestamp: " + currentTimeString());
			if (upsStatusFuture != null) {
				upsStatusFuture.cancel(false);
				upsStatusFuture = null;
			}
		}
	}
	
	/**
	 * A test is considered only for a new battery test timestamp: on the first setting, when the
	 * old setting had none, or when it differs.
	 */
	private void updateBatteryTest(PublishSetting oldSetting, PublishSetting newSetting) {
		boolean shouldRunBatteryTest = false;
		if (newSetting != null && newSetting.batteryTestTimestamp != null) {
			if (oldSetting == null) {
				shouldRunBatteryTest = true;
			} else if (oldSetting.batteryTestTimestamp == null){  // service restart with new mission.
				shouldRunBatteryTest = true;
			} else if (!oldSetting.batteryTestTimestamp.equals(newSetting.batteryTestTimestamp)) {
				shouldRunBatteryTest = true;
			}
		}
		if (shouldRunBatteryTest) {
			// A missing delay means run at once.
			if (newSetting.batteryTestDelayTime == null) {
				newSetting.batteryTestDelayTime = 0;
			}
			// Example: freq_constant 300 gives a 330 s window, so a timestamp 400 s old is ignored
			// and one 100 s old runs. This keeps old requests from running again after a restart,
			// when the first setting always counts as new.
			Long currentTimeStamp = new Timestamp(System.currentTimeMillis()).getTime() / 1000;
			Long inreval_time = publishSetting.freq_constant + 30L;
			Logger.println(1, "decide whether to run battery test (sec.) " + 
					",batteryTestTimestamp: " + newSetting.batteryTestTimestamp + 
					" ,currentTimeStamp: " + currentTimeStamp + " ,interval time: " + inreval_time);
			if (newSetting.batteryTestDelayTime != null && 
					newSetting.batteryTestDelayTime >= 0 && (newSetting.batteryTestTimestamp >= (currentTimeStamp - inreval_time))) {
				Logger.println(1, "run battery test ,batteryTestDelayTime: " + newSetting.batteryTestDelayTime +
						" ,batteryTestTimestamp: " + newSetting.batteryTestTimestamp + " ,batteryTestFrom: " + newSetting.batteryTestFrom);
				// The test runs only after the client verifies the request token with code 1 and
				// its timestamp.
				if(cloudClient.verifyControl(newSetting.btToken,1,newSetting.batteryTestTimestamp)){
					timer.schedule(new TimerTask() {			
						@Override
						public void run() {
							// Checked again when the delayed job fires, since the service may have
							// stopped or the cloud been turned off in the meantime.
							if (publishSetting != null && isCloudEnableAndAgreePolicy()) {
								runBatteryTest(newSetting);
							}
						}
					}, newSetting.batteryTestDelayTime * 1000);
				}
				else{
					Logger.println(1, "control verify failed");
				}
			} 
		}
	}
	/**
	 * Uses ts for change detection as updateBatteryTest does, but with no time window. Once tkn
	 * and cmd verify, it starts a software update if the controller reports one is possible.
	 */
	private void runControlCommand(PublishSetting oldSetting, PublishSetting newSetting) {
		boolean shouldRunControlCommand = false;
		if (newSetting != null && newSetting.ts != null) {
			if (oldSetting == null) {
				shouldRunControlCommand = true;
			} else if (oldSetting.ts == null){  // service restart with new mission.
				shouldRunControlCommand = true;
			} else if (!oldSetting.ts.equals(newSetting.ts)) {
				shouldRunControlCommand = true;
			}
		}
		if (shouldRunControlCommand) {
			if(cloudClient.verifyControl(newSetting.tkn,newSetting.cmd,newSetting.ts)){
				runSoftwareUpdate(publishSetting);
			}else {
				Logger.println(1, "control verify failed");
			}
		}
	}
	
	/**
	 * Same change detection on batteryReplacementDateTimestamp, and the same freq_constant + 30 s
	 * window on the request time.
	 */
	private void updateBatteryReplacementDate(PublishSetting oldSetting,PublishSetting newSetting){
		boolean shouldUpdateBatteryReplacementDate = false;
		if (newSetting != null && newSetting.batteryReplacementDateTimestamp != null) {
			if (oldSetting == null) {
				shouldUpdateBatteryReplacementDate = true;
			} else if (oldSetting.batteryReplacementDateTimestamp == null){
				shouldUpdateBatteryReplacementDate = true;
			} else if (!oldSetting.batteryReplacementDateTimestamp.equals(newSetting.batteryReplacementDateTimestamp)) {
				shouldUpdateBatteryReplacementDate = true;
			}
		}
		if (shouldUpdateBatteryReplacementDate) {
			if (newSetting.batteryReplacementDate == null) {
				newSetting.batteryTestDelayTime = 0;
			}
			Long currentTimeStamp = new Timestamp(System.currentTimeMillis()).getTime() / 1000;
			Long inreval_time = publishSetting.freq_constant + 30L;
			Logger.println(1, "decide whether to update battery replacement date (sec.) " + 
					",batteryReplacementDateTimestamp: " + newSetting.batteryReplacementDateTimestamp + 
					" ,currentTimeStamp: " + currentTimeStamp + " ,interval time: " + inreval_time);
			if (newSetting.batteryReplacementDate != null && 
					newSetting.batteryReplacementDate>0 && (newSetting.batteryReplacementDateTimestamp >= (currentTimeStamp - inreval_time))) {
				DbDevicePreference deviceReplacementDate = dbDevicePreferenceService.getDbDevicePreference();
				Long ppbBatteryReplacementDateLastUpdate = deviceReplacementDate.getBatteryReplacementDateUpdateTimestamp();
				Logger.println(1, "decide whether to update battery replacement date (ms) " + 
						",batteryReplacementDateUpdateTimestamp: " + (newSetting.batteryReplacementDateUpdateTimestamp == null ? null : newSetting.batteryReplacementDateUpdateTimestamp*1000) + 
						" ,ppbBatteryReplacementDateLastUpdate: " + ppbBatteryReplacementDateLastUpdate);
				// The cloud update time is in seconds and the local one in ms. Example: local
				// 1,700,000,000,000 ms against cloud 1,699,999,000 s (1,699,999,000,000 ms) is not
				// newer, so the local date is republished. The cloud date is applied only when the
				// local time is not positive or the cloud's is newer.
				if(ppbBatteryReplacementDateLastUpdate > 0 && (newSetting.batteryReplacementDateUpdateTimestamp == null || newSetting.batteryReplacementDateUpdateTimestamp <= 0 || (newSetting.batteryReplacementDateUpdateTimestamp * 1000) <= ppbBatteryReplacementDateLastUpdate)){
					Logger.println(1, "Don't Update Battery Replacemen Date, publish emq status packet " 
							+",batteryReplacementDate: " + deviceReplacementDate.getReplacedDate()/1000 
							+ " ,batteryReplacementDateTimestamp: " + newSetting.batteryReplacementDateTimestamp
							+ " ,batteryReplacementDateFrom: " + deviceReplacementDate.getBatteryReplacementDateFrom());
					getDataManager().publishBatteryReplacementDate(deviceReplacementDate.getReplacedDate(),deviceReplacementDate.getBatteryReplacementDateFrom());
				}else{
					Logger.println(1, "Update Battery Replacemen Date " 
							+",batteryReplacementDate: " + newSetting.batteryReplacementDate 
							+ " ,batteryReplacementDateTimestamp: " + newSetting.batteryReplacementDateTimestamp
							+ " ,batteryReplacementDateFrom: " + newSetting.batteryReplacementDateFrom);
					if(cloudClient.verifyControl(newSetting.brdToken,3,newSetting.batteryReplacementDateUpdateTimestamp)){
						// The date is converted from seconds to ms and shifted to local time; when
						// the cloud sends no update time, the local one is kept.
						SystemState.getInstance().setBatteryReplacementDate(toLocalTime(newSetting.batteryReplacementDate*1000), newSetting.batteryReplacementDateFrom, newSetting.batteryReplacementDateUpdateTimestamp == null ? ppbBatteryReplacementDateLastUpdate : newSetting.batteryReplacementDateUpdateTimestamp*1000);
					}else{
						Logger.println(1, "brd setting failed, publish emq status packet " 
								+",batteryReplacementDate: " + deviceReplacementDate.getReplacedDate()/1000 
								+ " ,batteryReplacementDateTimestamp: " + newSetting.batteryReplacementDateTimestamp
								+ " ,batteryReplacementDateFrom: " + deviceReplacementDate.getBatteryReplacementDateFrom());
						// If verification fails, the stored date is published back so the cloud
						// holds the device's value.
						CloudService.getInstance().getDataManager().publishBatteryReplacementDate(deviceReplacementDate.getReplacedDate(),deviceReplacementDate.getBatteryReplacementDateFrom());
					}
					
				}
			} 
		}
	}
	
	/**
	 * Adds the default zone's raw offset, which leaves out daylight saving; UTC+8 adds 28,800,000
	 * ms.
	 */
	private long toLocalTime(long time){
		return time+Calendar.getInstance().getTimeZone().getRawOffset();
	}
	
	/**
	 * Reports NOTRUN when communication is lost, when the device status read with keys 1 and 29 is
	 * true, or when the helper fails to send its changes; the helper is told the request source
	 * first.
	 */
	private void runBatteryTest(PublishSetting newSetting) {
		BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
		DbDeviceStatus temp = SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(1L, 29);
		if (isCommunicationLost() || temp.getBooleanValue()) {
			dataManager.publishBatteryTestResult(
					PublishData.BatteryTestResult.NOTRUN, System.currentTimeMillis(),newSetting.batteryTestFrom);
		} else {
			helper.setBatteryTestFrom(newSetting.batteryTestFrom);
			if (!helper.sendPendingChanges()) {
				dataManager.publishBatteryTestResult(
						PublishData.BatteryTestResult.NOTRUN, System.currentTimeMillis(),newSetting.batteryTestFrom);
			}
		}
	}
	
	private void runSoftwareUpdate(PublishSetting newSetting) {
		if (AgentController.getInstance().isSoftwareUpdatable()){
    		Logger.println("SoftwareUpdateManager.getInstance().startUpdate(UpdateAction.UPDATE)");
    		SoftwareUpdateManager.getInstance().startUpdate(UpdateAction.UPDATE);
    	}
	}

	/**
	 * True when the device context's communication connected flag is false.
	 */
	private boolean isCommunicationLost() {
		return !AgentController.getInstance().getDeviceContext().status.communication.connected.value();
	}
	
	/**
	 * Local time of day, used only in log lines.
	 */
	private String currentTimeString() {
		Calendar calendar = Calendar.getInstance();
		return new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
	}
	
	/**
	 * Null until a poll pass has produced a result for this uid.
	 */
	public SocialLoginStatus getSocialLoginResult(String uid) {
		return socialLoginResults.get(uid);
	}
	
	/**
	 * Keyed by uid; a second request with the same uid replaces the first.
	 */
	public void addSocialLogin(CloudRequest request) {
		if (request != null) {
			pendingSocialLogins.put(request.getUid(), request);
		}
	}
	
	/**
	 * A null or empty uid is ignored.
	 */
	public void removeSocialLogin(String uid) {
		if (uid != null && uid.isEmpty() == false) {
			pendingSocialLogins.remove(uid);
		}
	}
	
	/**
	 * Builds a request, gets the login URL from the data manager, then queues the request for
	 * polling. The caller polls getSocialLoginResult with the uid from the returned request.
	 */
	public SocialLoginResponse triggerSocialLogin(int platform, boolean agreePolicy, boolean autoLogin) {
		SocialLoginResponse response = new SocialLoginResponse();
		CloudRequest request = createSocialLoginInfo();
		request.setAgreePolicy(agreePolicy);
		request.setAutoLogin(autoLogin);
		String url = dataManager.getCloudValue(platform, request);
		addSocialLogin(request);
		response.setRequest(request);
		response.setUrl(url);
		return response;
	}
	
	public CloudRequest createSocialLoginInfo() {
		CloudRequest request = new CloudRequest();
		request.setSource("PPB");
		request.setTime(System.currentTimeMillis());
		// A random UUID without its four hyphens, upper-cased: 32 hexadecimal characters.
		request.setUid(UUID.randomUUID().toString().toUpperCase().replace("-", ""));
		return request;
	}
}
