/*
 * Drives the agent's cloud reporting by scheduling recurring tasks on the shared core timer around
 * a single CloudPublisher. initial() must run first, since it creates the publisher and the task
 * objects that every other method uses. start() schedules a task that polls the publisher for a
 * PublishSetting every 3 s. Each new setting is compared with the previous one to reschedule
 * routine publishing, start or stop UPS recording, schedule a battery test and sync the battery
 * replacement date. Device and cloud events pause routine publishing, publish the event, may start
 * a 3 s burst publish, and then resume the routine schedule. The tasks share publishSetting,
 * routinePublishFreq and the counters, while the futures are guarded by the static locks.
 */
package com.alroza.ppbe.agent.core.cloud;

import com.alroza.ppbe.agent.core.AgentConstants;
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
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ScheduledFuture;

import powerpanel.business.cloud.CloudEvent;
import powerpanel.business.cloud.PublishData;
import powerpanel.business.cloud.PublishSetting;
import powerpanel.business.cloud.database.model.CloudPreference;

public class CloudService2 {

    /**
     * Fetched from the Spring context when the instance is built, and read only when syncing the
     * battery replacement date.
     */
    private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent
            .getBean(DbDevicePreferenceService.class);

    /**
     * Cached preference, loaded lazily by isCloudEnableAndAgreePolicy and refreshed by
     * getCloudPreference and updatePreference.
     */
    private CloudPreference cloudPreference = null;
    /**
     * Latest setting applied by the retrieve task; null until the first poll and again after
     * stop(). Every start method checks it and schedules nothing while it is null.
     */
    private PublishSetting publishSetting = null;
    private CloudPublisher cloudManager;

    // timer task instances
    private TimerTask retrieveSettingTask;
    private TimerTask routinePublishTask;
    private TimerTask publish10MinsTask;
    private TimerTask upsStatusTask;

    // task intervals
    private final long initialDelayMs = 0;
    /**
     * Period, in milliseconds, of both the setting poll and the UPS recording task.
     */
    private final long pollIntervalMs = 3 * 1000;
    /**
     * Period, in milliseconds, of the burst publish task.
     */
    private final long publishIntervalMs = 3 * 1000;

    // counts and limits
    private int lostStatCount = 0;
    /**
     * In seconds; multiplied by 1000 when scheduling. isIntervalChanged sets it to -1 when the
     * setting disappears.
     */
    private int routinePublishFreq = 5 * 60; // default 5 minutes
    /**
     * Routine publishes left at the app-active rate. The routine task decrements it,
     * updateRoutinePublish refills it from appMessageTimes, and once it reaches 0 the next poll
     * reverts to freq_constant.
     */
    private int appMessageCount = 20;
    private int publish10MinsCount = 0;
    /**
     * A stop is requested on the run that finds the count at 600, which is the 601st run, about
     * 1800 s after the first.
     */
    private int publish10MinsLimit = 600; // runs every 3 seconds, i.e. 30 minutes

    /**
     * Static so they are shared process-wide. publishLock guards both the routine future and the
     * burst future.
     */
    private static final Object retrieveLock = new Object();
    private static final Object publishLock = new Object();
    private static final Object upsLock = new Object();
    /**
     * A null, done or cancelled future means the matching start method may schedule again.
     */
    private ScheduledFuture<?> retrieveFuture = null;
    private ScheduledFuture<?> routinePublishFuture = null;
    private ScheduledFuture<?> publish10MinsFuture = null;
    private ScheduledFuture<?> upsFuture = null;

    /**
     * Set by each burst run and cleared whenever the burst stops.
     */
    private boolean publish10MinsStarted = false;

    private static CloudService2 instance = null;

    /**
     * Lazy singleton with no synchronization; the constructor is private, so this is the only way
     * to get an instance.
     */
    public static CloudService2 getInstance() {
        if (instance == null) {
            instance = new CloudService2();
        }
        return instance;
    }

    private CloudService2() {

    }

    /**
     * Must be called before start or resume, since both the publisher and the timer tasks are
     * created here.
     */
    public void initial() {
        cloudManager = new CloudPublisher();
        initTimerTasks();

        cloudManager.stop();
    }

    /**
     * Restarts the whole service through start, which cancels everything first.
     */
    public void resume() {
        start();
    }

    /**
     * Cancels every scheduled task if the instance is ever finalized.
     */
    @Override
    public void finalize() {
        stop();
    }

    public CloudPublisher getCloudManager() {
        return cloudManager;
    }

    // create timer task instances
    private void initTimerTasks() {
        // Keeps polling even while cloud is disabled. Routine publishing and UPS recording stop,
        // but the next poll after re-enabling applies a setting again.
        retrieveSettingTask = new TimerTask() {
            @Override
            public void run() {
                if (isCloudEnableAndAgreePolicy()) {
                    PublishSetting settingx = cloudManager.getPublishSetting();
                    applySetting(settingx);
                } else {
                    stopRoutinePublish();
                    stopUpsRecording();
                }
            }
        };
        // Runs every routinePublishFreq seconds. The app-message budget shrinks only while the
        // setting reports the app as active.
        routinePublishTask = new TimerTask() {
            @Override
            public void run() {
                if (publishSetting != null) {
                    if (publishSetting.isAppActive && appMessageCount > 0) {
                        appMessageCount--;
                    }
                    // The routine path passes false, while the burst task passes true.
                    cloudManager.publishRoutineStatus(false);
                    countLostStatus();
                }
            }
        };
        // cancel(false) in stopPublish10Mins doesn't interrupt the current run, so a run that
        // finds the connection lost still goes on through the publish below.
        publish10MinsTask = new TimerTask() {
            @Override
            public void run() {
                if (isConnectionLost()) {
                    stopPublish10Mins();
                }
                publish10MinsStarted = true;
                if (publishSetting != null) {
                    cloudManager.publishRoutineStatus(true);
                    if (publish10MinsCount >= publish10MinsLimit) {
                        stopPublish10Mins();
                    }
                    publish10MinsCount++;
                }
            }
        };
        // Records UPS status every 3 s, but only while cloud is enabled and the policy is agreed.
        upsStatusTask = new TimerTask() {
            @Override
            public void run() {
                if (isCloudEnableAndAgreePolicy()) {
                    cloudManager.recordUpsStatus();
                }
            }
        };
    }

    /**
     * Stops routine publishing after enough consecutive lost-connection ticks, and any connected
     * tick resets the counter. For example, dur_stat_lost 600 and freq_constant 60 give a limit of
     * 10, so the 11th lost tick in a row (count 10) stops it.
     */
    private void countLostStatus() {
        if (isConnectionLost()) {
            int lostLimit = publishSetting.dur_stat_lost.intValue() / publishSetting.freq_constant.intValue();
            if (lostStatCount >= lostLimit) {
                stopRoutinePublish();
            }
            lostStatCount++;
        } else {
            lostStatCount = 0;
        }
    }

    /**
     * Stopping first ensures a restart leaves no task running twice and clears publishSetting. The
     * first poll then sees no previous setting and starts routine publishing at once.
     */
    public void start() {
        Logger.println(1, "Cloud Service start.");
        stop();
        startRetrieveTask();
    }

    /**
     * Clearing publishSetting after cancelling makes later start calls do nothing until the
     * retrieve task applies a new setting.
     */
    public void stop() {
        Logger.println(1, "Cloud Service stop.");

        stopRetrieveTask();
        stopRoutinePublish();
        stopUpsRecording();
        stopPublish10Mins();

        publishSetting = null;
    }

    private void startRetrieveTask() {
        synchronized (retrieveLock) {
            // Guards against scheduling a second retrieve task while one is still active.
            if (retrieveFuture == null || retrieveFuture.isDone() || retrieveFuture.isCancelled()) {
                Logger.println(1, "start cloud retrieve setting task, timestamp: " + getTimestampText());
                retrieveFuture = AgentConstants.coreTimer.schedule(retrieveSettingTask, initialDelayMs, pollIntervalMs);
            }
        }
    }

    private void stopRetrieveTask() {
        synchronized (retrieveLock) {
            Logger.println(1, "stop cloud retrieve setting task, timestamp: " + getTimestampText());
            if (retrieveFuture != null) {
                // false lets a run that is already executing finish rather than interrupting it.
                retrieveFuture.cancel(false);
                retrieveFuture = null;
            }
        }
    }

    /**
     * Saves first and reacts only if the save succeeds. The service starts or stops only when the
     * enabled-and-agreed flag actually flips against the cached preference, which must already
     * have been loaded. The cache is then refreshed from the publisher.
     */
    public boolean updatePreference(CloudPreference cp) {
        boolean ret;
        ret = cloudManager.saveCloudPreference(cp);
        if (ret) {
            if (cloudPreference.isCloudEnableAndAgreePolicy() != cp.isCloudEnableAndAgreePolicy()) {
                if (cp.isCloudEnableAndAgreePolicy()) {
                    start();
                } else {
                    stop();
                }
            }
            cloudPreference = cloudManager.getCloudPreference();
        }
        return ret;
    }

    public CloudPreference getCloudPreference() {
        cloudPreference = cloudManager.getCloudPreference();
        return cloudPreference;
    }

    /**
     * Loads the preference on first use and afterwards answers from the cache.
     */
    public boolean isCloudEnableAndAgreePolicy() {
        if (cloudPreference == null) {
            cloudPreference = getCloudPreference();
        }

        return cloudPreference.isCloudEnableAndAgreePolicy();
    }

    public boolean isDeviceRegistered() {
        return cloudManager.isDeviceRegistered();
    }

    /**
     * When the publisher has no serial, falls back to device property (1L, 52) if it is available.
     * That value is then pushed to the publisher through updateDeviceProperty.
     */
    public String getDeviceSerial() {
        String deviceSerial = cloudManager.getDeviceSerial();
        if (deviceSerial == null || deviceSerial.isEmpty()) {
            DbDeviceProperty dbDeviceProperty = SpringUtilAgent.getBean(DbDevicePropertyService.class)
                    .getDbDeviceProperty(1L, 52);
            if (dbDeviceProperty.isAvailable()) {
                deviceSerial = dbDeviceProperty.getStringValue();
                this.updateDeviceProperty(deviceSerial);
            }
        }

        return deviceSerial;
    }

    /**
     * Routine publishing is paused around the event publish. If the publisher accepts the event
     * and the id isn't 1, the burst is stopped and restarted, so its counter starts again from 0.
     * Routine publishing then resumes one full interval later. Ids 0 and 4 also reset the
     * lost-status counter.
     */
    public void onEventId(int eventId) {
        if (isCloudEnableAndAgreePolicy()) {
            stopRoutinePublish();

            if (cloudManager.onEvent(eventId)) {
                if (eventId != 1) {
                    Logger.println(1, "Event id: " + eventId + ", start publish 30 minssss");
                    stopPublish10Mins();
                    startPublish10Mins(0);
                }
            }

            resumeRoutinePublish();

            switch (eventId) {
            case 0:
            case 4:
                lostStatCount = 0;
                break;
            }
        }
    }

    /**
     * Same pause, publish and resume flow as onEventId. The communication-lost and
     * communication-established codes publish the event but never start a burst.
     */
    public void onCloudEvent(CloudEvent.CloudEventCode cloudEvent) {
        if (isCloudEnableAndAgreePolicy()) {
            stopRoutinePublish();

            if (cloudManager.publishCloudEvent(cloudEvent)) {
                if (cloudEvent != CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST
                        && cloudEvent != CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED) {

                    Logger.println(1, "CloudEvent: " + cloudEvent + ", start publish 10 minssss");
                    stopPublish10Mins();
                    startPublish10Mins(0);
                }
            }

            resumeRoutinePublish();
        }
    }

    /**
     * A null or whitespace-only serial is replaced by device property (1L, 52) when it is
     * available. Nothing is sent while cloud is disabled.
     */
    public void updateDeviceProperty(String deviceSerial) {
        if (isCloudEnableAndAgreePolicy()) {
            String value = deviceSerial;
            if (value == null || value.trim().isEmpty()) {
                DbDeviceProperty dbDeviceProperty = SpringUtilAgent.getBean(DbDevicePropertyService.class)
                        .getDbDeviceProperty(1L, 52);
                if (dbDeviceProperty.isAvailable()) {
                    value = dbDeviceProperty.getStringValue();
                }
            }

            cloudManager.updateDeviceProperty(value);
        }
    }

    /**
     * publishSetting is assigned before the helpers run, because the start methods test that field
     * and the battery helpers read freq_constant from it.
     */
    private void applySetting(PublishSetting setting) {
        PublishSetting prevSetting = publishSetting;
        publishSetting = setting;

        updateRoutinePublish(prevSetting, publishSetting);
        updateUpsRecording(prevSetting, publishSetting);
        updateBatteryTest(prevSetting, publishSetting);
        updateBatteryReplacementDate(prevSetting, publishSetting);
    }

    /**
     * Picks routinePublishFreq and reports whether it changed. A first setting gets freq_app_act
     * or freq_constant, and a missing new setting gets -1. Between two settings: inactive to
     * inactive changes only if freq_constant differs; a switch in either direction takes the new
     * mode's rate. Active to active takes freq_app_act on a new appMessageTimestamp, or reverts to
     * freq_constant once appMessageCount is used up. For example, inactive at 300 moving to active
     * with freq_app_act 10 gives 10 and true.
     */
    private boolean isIntervalChanged(PublishSetting prevSetting, PublishSetting newSetting) {
        boolean result = false;
        if (prevSetting == null && newSetting != null) {
            if (newSetting.isAppActive) {
                routinePublishFreq = newSetting.freq_app_act;
            } else {
                routinePublishFreq = newSetting.freq_constant;
            }
            result = true;
        } else if (prevSetting != null && newSetting != null) {
            if (!prevSetting.isAppActive && !newSetting.isAppActive) {
                if (prevSetting.freq_constant.intValue() != newSetting.freq_constant.intValue()) {
                    routinePublishFreq = newSetting.freq_constant;
                    result = true;
                }
            } else if (prevSetting.isAppActive && !newSetting.isAppActive) {
                routinePublishFreq = newSetting.freq_constant;
                result = true;
            } else if (prevSetting.isAppActive && newSetting.isAppActive) {
                if (!prevSetting.appMessageTimestamp.equals(newSetting.appMessageTimestamp)) {
                    routinePublishFreq = newSetting.freq_app_act;
                    result = true;
                } else if (appMessageCount <= 0) {
                    if (routinePublishFreq != newSetting.freq_constant) {
                        routinePublishFreq = newSetting.freq_constant;
                        result = true;
                    }
                }
            } else if (!prevSetting.isAppActive && newSetting.isAppActive) {
                routinePublishFreq = newSetting.freq_app_act;
                result = true;
            }
        } else if (prevSetting != null && newSetting == null) {
            routinePublishFreq = -1;
            result = true;
        }

        return result;
    }

    /**
     * On a change, the new duration is pushed to the publisher and the routine task is cancelled
     * and rescheduled. A non-positive interval leaves it stopped.
     */
    private void updateRoutinePublish(PublishSetting prevSetting, PublishSetting newSetting) {
        boolean prevChangeAgentStatus = isIntervalChanged(prevSetting, newSetting);

        Logger.println(1, "update cloud routine publish task, isIntervalChanged: " + prevChangeAgentStatus);
        if (prevChangeAgentStatus) {
            cloudManager.setDuration(routinePublishFreq);

            Logger.println(1,
                    "change cloud routine publish task frequency(s): " + routinePublishFreq);

            stopRoutinePublish();
            if (routinePublishFreq > 0) {
                if (newSetting != null && newSetting.isAppActive) {
                    // Refills the app-message budget every time an app-active interval is applied.
                    appMessageCount = newSetting.appMessageTimes;
                }
                // A first setting publishes immediately; later changes wait one full new interval
                // before the first run.
                if (prevSetting == null) {
                    startRoutinePublish(initialDelayMs);
                } else {
                    resumeRoutinePublish();
                }
            } else {
                Logger.println(1,
                        "somehow cloud routine publish interval <= 0, " + "just stop routine publish timertask.");
            }
        }
    }

    /**
     * The first run comes one interval later; with routinePublishFreq 300 it starts after 300000
     * ms and then repeats every 300 s.
     */
    private void resumeRoutinePublish() {
        if (publishSetting != null) {
            Logger.println(1,
                    "resume cloud routine publish timertask with interval(s): " + routinePublishFreq);
            startRoutinePublish(routinePublishFreq * 1000L);
        } else {
            Logger.println(1,
                    "resume cloud routine publish timertask failed, " + "publishSetting is null.");
        }
    }

    /**
     * Schedules the burst only while a setting exists and no burst is running. Callers stop it
     * first so that the counter starts from 0.
     */
    private void startPublish10Mins(long initialDelay) {
        synchronized (publishLock) {
            if (publishSetting != null) {
                if (publish10MinsFuture == null || publish10MinsFuture.isDone()
                        || publish10MinsFuture.isCancelled()) {
                    Logger.println(1, "start Publish10Mins publish, timestamp: " + getTimestampText());
                    publish10MinsFuture = AgentConstants.coreTimer.schedule(publish10MinsTask, initialDelayMs,
                            publishIntervalMs);
                }
            }
        }
    }

    /**
     * Resetting the count here gives the next burst its full run budget.
     */
    private void stopPublish10Mins() {
        synchronized (publishLock) {
            Logger.println(1, "stop cloud Publish10Mins, timestamp: " + getTimestampText());
            if (publish10MinsFuture != null) {
                publish10MinsFuture.cancel(false);
                publish10MinsFuture = null;
            }
            publish10MinsStarted = false;
            publish10MinsCount = 0;
        }
    }

    /**
     * Does nothing while publishSetting is null or a routine task is still active. The period is
     * routinePublishFreq converted to milliseconds.
     */
    private void startRoutinePublish(long initialDelay) {
        synchronized (publishLock) {
            if (publishSetting != null) {
                if (routinePublishFuture == null || routinePublishFuture.isDone()
                        || routinePublishFuture.isCancelled()) {
                    Logger.println(1, "start cloud routine publish, timestamp: " + getTimestampText());
                    Logger.println(1, "routinePublishPeriod: " + routinePublishFreq);
                    routinePublishFuture = AgentConstants.coreTimer.schedule(routinePublishTask, initialDelay,
                            routinePublishFreq * 1000L);
                }
            }
        }
    }

    private void stopRoutinePublish() {
        synchronized (publishLock) {
            Logger.println(1, "stop cloud routine publish, timestamp: " + getTimestampText());
            if (routinePublishFuture != null) {
                routinePublishFuture.cancel(false);
                routinePublishFuture = null;
            }
        }
    }

    /**
     * Recording runs only while evt_log_dur is positive. A null setting, or a null or non-positive
     * duration, stops it.
     */
    private void updateUpsRecording(PublishSetting prevSetting, PublishSetting newSetting) {
        if (newSetting != null) {
            if (newSetting.evt_log_dur != null && newSetting.evt_log_dur > 0) {
                startUpsRecording();
            } else {
                stopUpsRecording();
            }
        } else {
            stopUpsRecording();
        }
    }

    private void startUpsRecording() {
        synchronized (upsLock) {
            if (publishSetting != null) {
                if (upsFuture == null || upsFuture.isDone() || upsFuture.isCancelled()) {
                    Logger.println(1, "start cloud ups status recording, timestamp: " + getTimestampText());

                    upsFuture = AgentConstants.coreTimer.schedule(upsStatusTask, initialDelayMs, pollIntervalMs);
                }
            }
        }
    }

    private void stopUpsRecording() {
        synchronized (upsLock) {
            Logger.println(1, "stop cloud ups status recording, timestamp: " + getTimestampText());

            if (upsFuture != null) {
                upsFuture.cancel(false);
                upsFuture = null;
            }
        }
    }

    /**
     * A test is triggered only when batteryTestTimestamp is newly present or has changed, and only
     * if it is no older than 30 + freq_constant seconds. For example, with now at 1000 s and
     * freq_constant 60, timestamps from 910 onward qualify.
     */
    private void updateBatteryTest(PublishSetting prevSetting, PublishSetting newSetting) {
        boolean runBatteryTest = false;
        if (newSetting != null && newSetting.batteryTestTimestamp != null) {
            if (prevSetting == null) {
                runBatteryTest = true;
            } else if (prevSetting.batteryTestTimestamp == null) {
                runBatteryTest = true;
            } else if (!prevSetting.batteryTestTimestamp.equals(newSetting.batteryTestTimestamp)) {
                runBatteryTest = true;
            }
        }

        // start a battery test
        if (runBatteryTest) {
            // A missing delay is treated as 0, so the test is scheduled immediately.
            if (newSetting.batteryTestDelayTime == null) {
                newSetting.batteryTestDelayTime = 0;
            }
            // Current time in whole seconds since the epoch, the same unit as
            // batteryTestTimestamp.
            Long currentTimeStamp = (new Timestamp(System.currentTimeMillis())).getTime() / 1000;
            Long intervalTime = 30 + (long) publishSetting.freq_constant;// sec.
                                                // check
                                                // delay
                                                // time
            Logger.println(1, "decide whether to run battery test (sec.) "
                    + ",batteryTestTimestamp: " + newSetting.batteryTestTimestamp
                    + " ,currentTimeStamp: " + currentTimeStamp + " ,interval time: " + intervalTime);
            if (newSetting.batteryTestDelayTime != null && newSetting.batteryTestDelayTime >= 0
                    && newSetting.batteryTestTimestamp >= (currentTimeStamp - intervalTime)) {
                Logger.println(1,
                        "run battery test " + ",batteryTestDelayTime: " + newSetting.batteryTestDelayTime
                                + " ,batteryTestTimestamp: " + newSetting.batteryTestTimestamp
                                + " ,batteryTestFrom: " + newSetting.batteryTestFrom);

                // One-shot task that rechecks the enabled flag at run time and tests with the
                // setting current then, not the one captured here.
                AgentConstants.coreTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        PublishSetting current = publishSetting;
                        if (current != null && isCloudEnableAndAgreePolicy()) {
                            runBatteryTest(current);
                        }
                    }

                }, newSetting.batteryTestDelayTime * 1000);
            }
        }
    }

    /**
     * Uses the same change-and-freshness checks as updateBatteryTest. If the local update time is
     * newer than the cloud's, the local date is published back to the cloud. Otherwise the cloud's
     * date is stored locally.
     */
    private void updateBatteryReplacementDate(PublishSetting prevSetting, PublishSetting newSetting) {
        boolean update = false;
        if (newSetting != null && newSetting.batteryReplacementDateTimestamp != null) {
            if (prevSetting == null) {
                update = true;
            } else if (prevSetting.batteryReplacementDateTimestamp == null) {
                update = true;
            } else if (!prevSetting.batteryReplacementDateTimestamp
                    .equals(newSetting.batteryReplacementDateTimestamp)) {
                update = true;
            }
        }

        // update battery replacement date
        if (update) {
            if (newSetting.batteryReplacementDate == null) {
                newSetting.batteryTestDelayTime = 0;
            }
            Long currentTimeStamp = (new Timestamp(System.currentTimeMillis())).getTime() / 1000;
            Long intervalTime = 30 + (long) publishSetting.freq_constant;// sec.
                                                // check
                                                // delay
                                                // time
            Logger.println(1, "decide whether to update battery replacement date (sec.) "
                    + ",batteryReplacementDateTimestamp: "
                    + newSetting.batteryReplacementDateTimestamp + " ,currentTimeStamp: " + currentTimeStamp
                    + " ,interval time: " + intervalTime);

            if (newSetting.batteryReplacementDate != null && newSetting.batteryReplacementDate > 0
                    && newSetting.batteryReplacementDateTimestamp >= (currentTimeStamp - intervalTime)) {

                DbDevicePreference preference = dbDevicePreferenceService.getDbDevicePreference();
                Long ppbReplacedDate = preference.getBatteryReplacementDateUpdateTimestamp();
                Logger.println(1, "decide whether to update battery replacement date (ms) "
                        + ",batteryReplacementDateUpdateTimestamp: "
                        + (newSetting.batteryReplacementDateUpdateTimestamp == null ? null
                                : newSetting.batteryReplacementDateUpdateTimestamp * 1000)
                        + " ,ppbBatteryReplacementDateLastUpdate: " + ppbReplacedDate);

                // Cloud update times are in seconds and local ones in milliseconds. For example,
                // cloud 4000 s becomes 4000000 ms, which is at most a local 5000000, so the local
                // date wins. A local value of 0 always takes the cloud date.
                if (ppbReplacedDate > 0
                        && (newSetting.batteryReplacementDateUpdateTimestamp == null
                                || newSetting.batteryReplacementDateUpdateTimestamp <= 0
                                || (newSetting.batteryReplacementDateUpdateTimestamp * 1000) <= ppbReplacedDate)) {

                    Logger.println(1,
                            "Don't Update Battery Replacemen Date, publish emq status packet " + ",batteryReplacementDate: "
                                    + preference.getReplacedDate() / 1000 + " ,batteryReplacementDateTimestamp: "
                                    + newSetting.batteryReplacementDateTimestamp + " ,batteryReplacementDateFrom: "
                                    + preference.getBatteryReplacementDateFrom());

                    getCloudManager().publishBatteryReplacementDate(preference.getReplacedDate(),
                            preference.getBatteryReplacementDateFrom());
                } else {
                    Logger.println(1,
                            "Update Battery Replacemen Date " + ",batteryReplacementDate: "
                                    + newSetting.batteryReplacementDate + " ,batteryReplacementDateTimestamp: "
                                    + newSetting.batteryReplacementDateTimestamp
                                    + " ,batteryReplacementDateFrom: "
                                    + newSetting.batteryReplacementDateFrom);

                    // Converts the cloud date from seconds to milliseconds and shifts it to local
                    // time. When the cloud sends no update time, the local one is kept.
                    SystemState.getInstance()
                            .setBatteryReplacementDate(toLocalMillis(newSetting.batteryReplacementDate * 1000),
                                    newSetting.batteryReplacementDateFrom,
                                    newSetting.batteryReplacementDateUpdateTimestamp == null ? ppbReplacedDate
                                            : newSetting.batteryReplacementDateUpdateTimestamp * 1000);
                }
            }
        }
    }

    /**
     * Adds only the zone's raw offset, ignoring daylight saving. For example, a UTC+8 zone adds
     * 28800000 ms.
     */
    private long toLocalMillis(long utcMillis) {
        return utcMillis + Calendar.getInstance().getTimeZone().getRawOffset();
    }

    /**
     * Reports NOTRUN when the connection is lost, when device status (1L, 29) is true, or when
     * sendPendingChanges returns false. Otherwise the test request goes out through the helper.
     */
    private void runBatteryTest(PublishSetting newSetting) {
        BatteryTestHelper devicePrefManager = SystemState.getInstance().createBatteryTask();
        DbDeviceStatus dbDeviceStatus = SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(
                1L, 29);

        // if the device is offline or the status flag is set, report the
        // battery test as not run
        if (isConnectionLost() || (Boolean) dbDeviceStatus.getBooleanValue() == true) {
            cloudManager.publishBatteryTestResult(PublishData.BatteryTestResult.NOTRUN,
                    System.currentTimeMillis(), newSetting.batteryTestFrom);
        } else {
            // runBatteryTest
            devicePrefManager.setBatteryTestFrom(newSetting.batteryTestFrom);
            boolean sendRequest = devicePrefManager.sendPendingChanges();
            // Report Battery Test Result
            if (!sendRequest) {
                cloudManager.publishBatteryTestResult(PublishData.BatteryTestResult.NOTRUN,
                        System.currentTimeMillis(), newSetting.batteryTestFrom);
            }
        }
    }

    /**
     * Reads the live connected flag from the controller's device context.
     */
    private boolean isConnectionLost() {
        return !AgentController.getInstance().getDeviceContext().status.communication.connected.value();
    }

    /**
     * Local time as HH:mm:ss for log lines. A new formatter is built per call because
     * SimpleDateFormat is not thread-safe and these methods run on timer threads.
     */
    private String getTimestampText() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(cal.getTime());
    }

}
