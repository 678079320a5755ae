package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The record that contains the information about the event that was triggered.
 */
public class EventRecord {
  /**
   * Initializes the instance of the event record.
   *
   * @param def the event definition.
   * @param dbAction the associated database record.
   * @param store the event action set that supplies events, actions and category.
   * @param time the time of the event.
   * @param params the list of parameters associated with the event.
   * @param groupIndex the action index.
   * @param deviceId the ID of the device associated with the event.
   * @param powerSupplyId the ID of the power supply associated with the event.
   * @param devName the device name associated with the event.
   * @param devIp the device IP address associated with the event.
   * @param hidden the flag returned by isFlagged().
   */
  public EventRecord(EventDefinition def, DbAction dbAction,
      EventActionSet store, long time, ArrayList<String> params,
      int groupIndex, long deviceId, int powerSupplyId,
      String devName, String devIp, boolean hidden) {
    // store must not be null. Events, actions and category are read from it once here.
    this.time = time;
    this.definition = def;
    this.dbAction = dbAction;
    this.events = store.getEvents();
    this.actions = store.getActions();
    this.category = store.getCategory();
    // The caller's list is copied, so later changes to it do not affect the record. A null or
    // empty list gives an empty list with hasParams false.
    this.params = new ArrayList<String>();
    if (params != null && params.size() != 0) {
      this.params.addAll(params);
      hasParamsFlag = true;
    }
    else
      hasParamsFlag = false;
    this.deviceId = deviceId;
    actionIndex = groupIndex;
    this.powerSupplyId = powerSupplyId;
    // Starts empty. It is filled only through addAppliedId.
    appliedIds = new ArrayList<Integer>();
    deviceName = devName;
    deviceIp = devIp;
    this.hidden = hidden;
  }

  /**
   * A record tracked by EventManager (moved from 003's record of the same name): it has a source,
   * an info and, at top level, children, but no definition or actions. A record with a watcher is a
   * child, and one without is top level.
   */
  public EventRecord(i18nMessages msgs, String name, SystemEvent src, EventInfo einfo, List<EventInfo> children) {
    this(msgs, name, src, einfo);
    this.children = children;
  }

  public EventRecord(i18nMessages msgs, String name, SystemEvent src, EventInfo einfo) {
    definition = null; dbAction = null; events = null; actions = null; category = null;
    time = System.currentTimeMillis(); params = new ArrayList<String>(); hasParamsFlag = false;
    deviceName = name; deviceIp = DEVICE_IP_EMPTY; hidden = false; actionIndex = ACTION_INDEX_NONE;
    appliedIds = new ArrayList<Integer>(); deviceId = DEVICE_ID_NONE; powerSupplyId = ID_NONE;
    this.source = src;
    this.messages = msgs;
    this.info = einfo;
    this.state = State.PROCESS;
  }

  public static enum State {
    FAIL,
    SUCCESS,
    PROCESS
  }

  SystemEvent source;
  EventInfo info;
  List<EventInfo> children;
  long timestamp;
  Integer sequence;
  State state;
  EventManager.TimeoutWatcher watcher;
  FailReason failReason;
  Timer timer;
  IntCallback logger;
  TimerTask pollTask;
  final int MAX_POLL_COUNT = 10;
  i18nMessages messages;

  public SystemEvent getSource() {
    return source;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public i18nMessages getMessages() {
    return messages;
  }

  public Integer getSequence() {
    return sequence;
  }

  public State getState() {
    return state;
  }

  public EventInfo getInfo() {
    return info;
  }

  public List<EventInfo> getChildren() {
    return children;
  }

  public FailReason getFailReason() {
    return failReason;
  }

  public void setFailReason(FailReason reason) {
    failReason = reason;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  /**
   * Every state change stamps the time and, for a child, counts the parent's latch down. Calling
   * it twice on one child counts down twice.
   */
  public void setState(State state) {
    this.state = state;
    timestamp = System.currentTimeMillis();
    if (watcher != null)
      watcher.latch.countDown();
  }

  public void setWatcher(EventManager.TimeoutWatcher watcher) {
    this.watcher = watcher;
  }

  public void setTimer(Timer timer) {
    this.timer = timer;
  }

  public void setLogger(IntCallback logger) {
    this.logger = logger;
  }

  public boolean isTopLevel() {
    return watcher == null;
  }

  /**
   * Polls only when both timer and logger are set, which dispatch does for child records. The
   * info index goes to the logger every 5000 ms starting at once. After MAX_POLL_COUNT (10)
   * calls, at 0 through 45 s, the next run removes the task.
   */
  public void startPolling() {
    if (timer != null && logger != null) {
      pollTask = new TimerTask() {
        int pollCount = 0;

        @Override
        public void run() {
          if (pollCount >= MAX_POLL_COUNT) {
            cancel();
            EventRecord.this.timer.remove(this);
          }
          else {
            EventRecord.this.logger.onValue(EventRecord.this.info.getIndex());
            pollCount++;
          }
        }
      };
      timer.schedule(pollTask, (long)0, (long)5000);
    }
  }

  /**
   * Does nothing when polling never started.
   */
  public void stopPolling() {
    if (pollTask != null) {
      pollTask.cancel();
      timer.remove(pollTask);
    }
  }

  public EventCatalog2 getEvents() {
    return events;
  }

  public DbActionManager getActions() {
    return actions;
  }

  public DeviceType getCategory() {
    return category;
  }

  public EventDefinition getDefinition() {
    return definition;
  }

  public DbAction getDbAction() {
    return dbAction;
  }

  public long getTime() {
    return time;
  }

  public int getActionIndex() {
    return actionIndex;
  }

  public long getDeviceId() {
    return deviceId;
  }

  public int getPowerSupplyId() {
    return powerSupplyId;
  }

  public boolean isActionIndexSet() {
    // ACTION_INDEX_NONE is 0, so a groupIndex of 0 counts as unset.
    return actionIndex != ACTION_INDEX_NONE;
  }

  /**
   * Returns the list of parameters associated with the event.
   *
   * @return the array of parameters.
   */
  public ArrayList<String> getParams() {
    // Returns the live list. hasParams is fixed at construction and does not follow later
    // additions.
    return params;
  }

  /**
   * Checks if the event has parameters.
   *
   * @return true if the are parameters.
   */
  public boolean hasParams() {
    return hasParamsFlag;
  }

  /**
   * Clears the list of associated IDs.
   */
  public void clearAppliedIds() {
    appliedIds.clear();
  }

  /**
   * Returns the list of IDs the event was applied on.
   *
   * @return the array of IDs.
   */
  public ArrayList<Integer> getAppliedIds() {
    // Returns the live list, so clearing or adding through it changes the record.
    return appliedIds;
  }

  /**
   * Returns the device name.
   *
   * @return the device name.
  */
  public String getDeviceName() {
    return deviceName;
  }

  /**
   * Returns the device IP address.
   *
   * @return the device IP address.
   */
  public String getDeviceIp() {
    return deviceIp;
  }

  /**
   * Returns the hidden argument given to the constructor.
   */
  public boolean isFlagged() {
    return hidden;
  }

  /**
   * Adds the ID to the list of targets the event was applied on.
   *
   * @param id the target ID.
   */
  public void addAppliedId(int id) {
    // Duplicate IDs are skipped. The list keeps first-insertion order.
    Integer val = Integer.valueOf(id);
    if (!appliedIds.contains(val))
      appliedIds.add(val);
  }

  final EventDefinition definition;
  final DbAction dbAction;
  final EventCatalog2 events;
  final DbActionManager actions;
  final DeviceType category;
  final long time;
  final ArrayList<String> params;
  final boolean hasParamsFlag;
  final String deviceName;
  final String deviceIp;
  final boolean hidden;

  /**
   * The action index, ACTION_INDEX_NONE if not set.
   */
  private final int actionIndex;

  /**
   * The list of IDs the event was applied on.
   */
  private final ArrayList<Integer> appliedIds;

  /**
   * The ID of the device associated with the event.
   */
  private final long deviceId;

  /**
   * The ID of the power supply associated with the event.
   */
  private final int powerSupplyId;

  /**
   * The action index is not set.
   */
  public static final int ACTION_INDEX_NONE = 0;

  /**
   * The device ID is not set.
   */
  public static final int DEVICE_ID_NONE = 0;

  /**
   * The ID value is not set.
   */
  public static final int ID_NONE = -1;

  /**
   * The device name is not set.
   */
  public static final String DEVICE_NAME_EMPTY = "";

  /**
   * The device IP address is not set.
   */
  public static final String DEVICE_IP_EMPTY = "";
}
