/*
 * Builds the choice lists and per-event data behind the event-action web pages for shutdown,
 * notification and command settings, and checks and saves edits to those settings. Each compose
 * method walks every event from EventManager and skips hidden events, events with no stored action
 * and level-3 events. It then looks up the event's DbAction by id and narrows that event's timing
 * choices by the timing of its other actions, through formatSelectItems. Each save method checks
 * the whole submitted list before writing anything. Some event ids then make AgentController
 * recompute its times. commandTest runs a script and returns the text of its log.
 */
package com.alroza.ppbe.agent.web.model.eventactions;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.advanced.CommandTestData;
import com.alroza.ppbe.agent.web.model.eventLogs.EventLevel;
import com.alroza.ppbe.agent.web.model.advanced.EventStage;
import com.alroza.ppbe.slave.web.model.eventactions.NotificationSelectItems;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Helper class for event actions handle.
 */
@Component
public class EventActionOperator extends OperatorBase {
    /**
     * Source of the stored actions. Every compose and save method reads a fresh map from it, keyed
     * by event id and always for category DeviceType.NONE, and each changed DbAction is written
     * back one at a time.
     */
    @Autowired
    DbActionsService dbActionService;

    // attributes
    static final Integer[] DELAY_TIME_VALUES = { -1, 0, 5, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540,
        600, 1200, 1800, 2400, 3000, 3600 };
    /**
     * Option lists in seconds. formatSelectItems shows -1 as inactive, 0 as instant, values under
     * 60 in seconds and the rest in whole minutes, so 3600 reads as 60 min. The shutdown delay
     * list above and this repeat list start with -1 so an action can be turned off, and the repeat
     * list has no 0.
     */
    static final Integer[] REPEAT_TIME_VALUES = { -1, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600,
        1200, 1800, 2400, 3000, 3600 };
    /**
     * Command delay has no -1 entry. A command is switched on and off by its own invoke flag, not
     * by a -1 value.
     */
    static final Integer[] CMD_DELAY_TIME_VALUES = { 0, 5, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600,
        1200, 1800, 2400, 3000, 3600 };
    /**
     * Durations start at 0 and 1. formatDurationSelectItems relabels the first entry, 0, as less
     * than one second.
     */
    static final Integer[] CMD_EXECUTE_DURATION_VALUES = { 0, 1, 3, 5, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480,
        540, 600, 1200, 1800, 2400, 3000, 3600 };

    /**
     * Private, so other code cannot construct it with new. The container still creates the bean
     * and injects it.
     */
    private EventActionOperator() {
    }

    /**
     * Builds the script choices: the device context's script names, kept only if FeatureFactory
     * accepts them, with their extension stripped. A null listing is treated as empty, so the
     * result always holds at least the leading blank entry.
     */
    private List<String> getCommandFileList() {
        String[] fileArray = AgentController.getInstance().getDeviceContext().listExtCmdScripts();
        if (fileArray == null) {
            fileArray = new String[0];
        }

        List<String> fileList = new ArrayList<String>();
        // The blank first entry stands for no script. Because it is in the list,
        // isCommandFileNameValid also accepts an empty name.
        fileList.add("");
        for (int i = 0; i < fileArray.length; i++) {
            FeatureFactory featureFactory = FeatureFactory.getFeature();
            if (featureFactory.isScriptNameValid(fileArray[i])) {
                fileList.add(featureFactory.filterScriptExtensionName(fileArray[i]));
            }
        }

        return fileList;
    }

    /**
     * Re-lists the script directory on every call and looks for an exact, case-sensitive match
     * against the stripped names. A caller must pass the name without its extension.
     */
    private boolean isCommandFileNameValid(String fileName) {
        boolean result = false;
        List<String> fileList = getCommandFileList();

        for (String s : fileList) {
            if (s.compareTo(fileName) == 0) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Method for setting up ShutdownGroupSelectItems data.
     */
    public ShutdownGroupSelectItems composeShutdownGroupSelectItems() {
        // Only the per-event lists are set here. Unlike the notification and command groups, there
        // is no complete item with event id -1.
        ShutdownGroupSelectItems result = new ShutdownGroupSelectItems();
        result.setAvailableSelectItems(composeShutdownSelectItems());
        return result;
    }

    /**
     * Helper method for setting up ShutdownSelectItems data.
     */
    private List<ShutdownSelectItems> composeShutdownSelectItems() {
        // Produces one ShutdownSelectItems per listed event. Its delay choices start at the time
        // the event's other actions need to finish, so a shutdown cannot be picked before them.
        List<ShutdownSelectItems> result = new ArrayList<ShutdownSelectItems>();
        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);

        for (EventDefinition event : EventManager.getInstance().getEvents().all()) {
            if (event.isHidden() || dbActionMap.get(event.id()) == null) {
                /* do not display the Disable/Enable event (hidden, or without an action of its own) */
                continue;
            }

            // Information-level events (level 0) are dropped here as well, unlike in the
            // notification and command lists. This matches composeShutdownData, which filters them
            // out too.
            if (event.level() == 3 || event.level() == 0) {
                /* level 3 and information events are not listed here */
                continue;
            }

            ShutdownSelectItems shutdownSelectItems = new ShutdownSelectItems();
            shutdownSelectItems.setEventId(event.id());
            DbAction dbAction = dbActionMap.get(event.id());
            DbBroadcast dbBroadcast = dbAction.getBroadcast();
            DbCommand dbCommand = dbAction.getCommand();
            // A broadcast that is not invoked counts as -1 for both delay and period. Their sum,
            // -2, never raises the minimum below.
            int notificationSendDelay = dbBroadcast.isInvoke() ? (int) dbBroadcast.getDelay() : -1;
            int notificationResendDelay = dbBroadcast.isInvoke() ? (int) dbBroadcast.getPeriod() : -1;
            boolean commandInvoke = dbCommand.isInvoke();
            // Command times are read even when the command is off. The check below ignores them
            // unless commandInvoke is true.
            int commandExeDuration = (int) dbCommand.getDuring();
            int commandExeDelay = (int) dbCommand.getDelay();

            Integer delayValidMin = -1;
            Integer delayValidMax = -1;
            // The minimum is the larger of send plus resend and, for an invoked command, duration
            // plus delay. The maximum stays -1, meaning unbounded. Example: send 30 and resend 60
            // give 90, and an invoked command of 120 plus 0 gives 120, so the list keeps -1 and
            // then 120 through 3600.
            if (notificationSendDelay + notificationResendDelay > delayValidMin) {
                // notification actions are longer
                delayValidMin = notificationSendDelay + notificationResendDelay;
            }
            if (commandInvoke && commandExeDuration + commandExeDelay > delayValidMin) {
                // command is invoked & command actions are longer
                delayValidMin = commandExeDuration + commandExeDelay;
            }

            // delay time
            List<Integer> delayValidValueList = new ArrayList<Integer>();
            List<String> delayValidLabelList = new ArrayList<String>();
            formatSelectItems(DELAY_TIME_VALUES, delayValidMin, delayValidMax, delayValidValueList, delayValidLabelList);
            shutdownSelectItems.setDelayValues(delayValidValueList);
            shutdownSelectItems.setDelayLabels(delayValidLabelList);

            result.add(shutdownSelectItems);
        } // end of for loop

        return result;

    }

    /**
     * Method for setting Notification action group select items data.
     */
    public NotificationGroupSelectItems composeNotificationGroupSelectItems() {
        // The group carries one complete item with event id -1, whose send and resend lists are
        // unbounded. It also carries the per-event lists, each limited by that event's shutdown
        // time.
        NotificationGroupSelectItems result = new NotificationGroupSelectItems();
        NotificationSelectItems completeSelectItems = new NotificationSelectItems();
        completeSelectItems.setEventId(-1);

        int validMin = -1; // -1: no limit
        int validMax = -1;

        // send delay
        List<Integer> validValueList = new ArrayList<Integer>();
        List<String> validLabelList = new ArrayList<String>();
        formatSelectItems(DELAY_TIME_VALUES, validMin, validMax, validValueList, validLabelList);
        completeSelectItems.setSendValues(validValueList);
        completeSelectItems.setSendLabels(validLabelList);

        // resend delay
        validValueList = new ArrayList<Integer>();
        validLabelList = new ArrayList<String>();
        formatSelectItems(REPEAT_TIME_VALUES, validMin, validMax, validValueList, validLabelList);
        completeSelectItems.setRepeatValues(validValueList);
        completeSelectItems.setRepeatLabels(validLabelList);

        result.setCompleteSelectItems(completeSelectItems);
        result.setAvailableSelectItems(composeNotificationSelectItems());

        return result;
    }

    /**
     * Helper method for setting up NotificationSelectItems data.
     */
    private List<NotificationSelectItems> composeNotificationSelectItems() {
        // Builds per-event send and resend choices bounded by the event's shutdown delay, so a
        // notification cannot be scheduled after the shutdown.
        List<NotificationSelectItems> result = new ArrayList<NotificationSelectItems>();
        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);

        for (EventDefinition event : EventManager.getInstance().getEvents().all()) {
            if (event.isHidden() || dbActionMap.get(event.id()) == null) {
                /* do not display the Disable/Enable event (hidden, or without an action of its own) */
                continue;
            }

            // Information events stay in this list, unlike in the shutdown choice list.
            if (event.level() == 3) {
                /* level 3 events are not listed */
                continue;
            }

            NotificationSelectItems notiSelectItems = new NotificationSelectItems();
            notiSelectItems.setEventId(event.id());

            DbAction action = dbActionMap.get(event.id());
            DbShutdown shutdown = action.getShutdown();
            DbBroadcast broadCast = action.getBroadcast();
            // -1 marks an action that is not invoked. A -1 shutdown leaves both bounds open.
            int shutdownDelay = shutdown.isInvoke() ? (int) shutdown.getDelay() : -1;
            int brodcastDelay = broadCast.isInvoke() ? (int) broadCast.getDelay() : -1;

            Integer delayValidMin = -1;
            Integer delayValidMax = -1;

            // send delay
            List<Integer> validValueList = new ArrayList<Integer>();
            List<String> validLabelList = new ArrayList<String>();

            // limited by shutdown time
            if (shutdownDelay != -1) {
                delayValidMax = shutdownDelay;
            }

            formatSelectItems(DELAY_TIME_VALUES, delayValidMin, delayValidMax, validValueList, validLabelList);

            notiSelectItems.setSendValues(validValueList);
            notiSelectItems.setSendLabels(validLabelList);

            // re-send delay
            validValueList = new ArrayList<Integer>();
            validLabelList = new ArrayList<String>();

            if (shutdownDelay != -1) {
                // The resend bound is what remains of the shutdown delay after sending. Example:
                // shutdown 300 and send 60 allow send up to 300 and resend up to 240, so 240 is
                // the last repeat option kept. When the broadcast is off, its -1 makes this bound
                // the shutdown delay plus one.
                delayValidMax = shutdownDelay - brodcastDelay;
            }

            formatSelectItems(REPEAT_TIME_VALUES, delayValidMin, delayValidMax, validValueList, validLabelList);

            notiSelectItems.setRepeatValues(validValueList);
            notiSelectItems.setRepeatLabels(validLabelList);

            result.add(notiSelectItems);
        } // end of for loops

        return result;
    }

    /**
     * Method for setting Command action group select items data.
     */
    public AdvancedGroupSelectItems composeCommandGroupSelectItems() {
        // The complete item uses event id -1, unbounded duration and delay lists, and the full
        // script list.
        AdvancedGroupSelectItems result = new AdvancedGroupSelectItems();

        AdvancedSelectItems completeSelectItems = new AdvancedSelectItems();
        completeSelectItems.setEventId(-1);
        completeSelectItems.setFileNames(getCommandFileList());

        Integer durationValidMin = -1;
        Integer durationValidMax = -1;

        // execution duration
        List<Integer> durationValidValueList = new ArrayList<Integer>();
        List<String> durationValidLabelList = new ArrayList<String>();
        formatDurationSelectItems(CMD_EXECUTE_DURATION_VALUES, durationValidMin, durationValidMax, durationValidValueList,
                durationValidLabelList);
        completeSelectItems.setDurationValues(durationValidValueList);
        completeSelectItems.setDurationLabels(durationValidLabelList);

        // execution delay
        List<Integer> delayValidValueList = new ArrayList<Integer>();
        List<String> delayValidLabelList = new ArrayList<String>();
        // The duration bounds, both still -1, are reused here, so the delay list is unbounded too.
        formatSelectItems(CMD_DELAY_TIME_VALUES, durationValidMin, durationValidMax, delayValidValueList, delayValidLabelList);
        completeSelectItems.setDelayValues(delayValidValueList);
        completeSelectItems.setDelayLabels(delayValidLabelList);

        result.setCompleteSelectItems(completeSelectItems);

        result.setAvailableSelectItems(composeCommandSelectItems());

        return result;
    }

    /**
     * Helper method for setting up AdvancedSelectItems data.
     */
    private List<AdvancedSelectItems> composeCommandSelectItems() {
        // Builds per-event command choices. When both the shutdown and the command are invoked,
        // duration is capped by the shutdown delay and delay by what the stored duration leaves.
        List<AdvancedSelectItems> result = new ArrayList<AdvancedSelectItems>();
        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);

        for (EventDefinition event : EventManager.getInstance().getEvents().all()) {
            if (event.isHidden() || dbActionMap.get(event.id()) == null) {
                /* do not display the Disable/Enable event (hidden, or without an action of its own) */
                continue;
            }

            if (event.level() == 3) {
                /* level 3 events are not listed */
                continue;
            }

            AdvancedSelectItems cmdSelectItems = new AdvancedSelectItems();
            cmdSelectItems.setEventId(event.id());

            DbAction action = dbActionMap.get(event.id());
            DbShutdown shutdown = action.getShutdown();
            DbCommand command = action.getCommand();

            int shutdownDelay = shutdown.isInvoke() ? (int) shutdown.getDelay() : -1;
            boolean commandInvoke = command.isInvoke();
            int exeDuration = (int) command.getDuring();

            Integer durationValidMin = -1;
            Integer durationValidMax = -1;

            // file list
            cmdSelectItems.setFileNames(getCommandFileList());

            // execution duration
            List<Integer> validValueList = new ArrayList<Integer>();
            List<String> validLabelList = new ArrayList<String>();

            // limited by shutdown time
            if (shutdownDelay != -1 && commandInvoke) {
                durationValidMax = shutdownDelay;
            }

            formatDurationSelectItems(CMD_EXECUTE_DURATION_VALUES, durationValidMin, durationValidMax, validValueList,
                    validLabelList);
            cmdSelectItems.setDurationValues(validValueList);
            cmdSelectItems.setDurationLabels(validLabelList);

            // execution delay
            validValueList = new ArrayList<Integer>();
            validLabelList = new ArrayList<String>();

            if (shutdownDelay != -1 && commandInvoke) {
                // Example: shutdown 600 with a stored duration of 120 keeps durations up to 600
                // and delays up to 480. The bound uses the stored duration, not one the user is
                // about to pick.
                durationValidMax = shutdownDelay - exeDuration;
            }
            formatSelectItems(CMD_DELAY_TIME_VALUES, durationValidMin, durationValidMax, validValueList, validLabelList);
            cmdSelectItems.setDelayValues(validValueList);
            cmdSelectItems.setDelayLabels(validLabelList);

            result.add(cmdSelectItems);
        } // end of for loops

        return result;
    }

    /**
     * Helper method, fill in the drop-down select item data.
     */
    private void formatDurationSelectItems(Integer[] availableValues, Integer beginValue, Integer endValue,
            List<Integer> formatValueList,
            List<String> formatLabelList) {
        // Fills the lists as formatSelectItems does, then swaps the first label for the
        // less-than-one-second text. It expects at least one value to pass the range, since
        // remove(0) needs a first entry.
        getCookieLanguage();

        formatSelectItems(availableValues, beginValue, endValue, formatValueList, formatLabelList);
        // In this class the lower bound for durations is always -1, so 0 always passes. It is the
        // first duration value and so the entry that gets relabelled.
        formatLabelList.remove(0);
        formatLabelList.add(0, i18nMsg.getString(language, "less_one_sec"));

        return;
    }

    /**
     * Helper method, fill in the drop-down select item data.
     */
    private void formatSelectItems(Integer[] availableValues, Integer beginValue, Integer endValue, List<Integer> formatValueList,
            List<String> formatLabelList) {
        // Appends to both lists in step, so each label sits at the same index as its value. The
        // caller's lists are filled in place and nothing is returned.
        getCookieLanguage();

        // -1 is always kept whatever the bounds, and a bound of -1 leaves that side open. Example:
        // bounds 90 and -1 on the delay list keep -1 and then 120 upward, since 90 itself is not a
        // listed value.
        for (Integer value : availableValues) {
            // limit the display range
            if ((value == -1) || ((beginValue == -1 || value >= beginValue) && (endValue == -1 || value <= endValue))) {
                // value
                formatValueList.add(value);

                // label
                if (value == -1) {
                    formatLabelList.add(i18nMsg.getString(language, "inactive__event"));
                } else if (value == 0) {
                    formatLabelList.add(i18nMsg.getString(language, "instant__event"));
                } else if (value < 60) {
                    formatLabelList.add(value + " " + i18nMsg.getString(language, "sec__event"));
                } else {
                    // Every listed value of 60 or more is a whole number of minutes, so the
                    // integer division loses nothing; 1200 reads as 20 min.
                    formatLabelList.add((value / 60) + " " + i18nMsg.getString(language, "min__event"));
                }
            }
        }

        return;
    }

    /**
     * Method for setting up EventActionData.
     */
    public List<EventActionData> composeShutdownData() {
        // Passes true, so information-level events are left out, matching the shutdown choice
        // lists.
        return composeEventActionDataList(true);
    }

    /**
     * Method for setting up EventActionData.
     */
    public List<EventActionData> composeNotificationData() {
        // Passes false, so information events are kept.
        return composeEventActionDataList(false);
    }

    /**
     * Method for setting up EventActionData.
     */
    public List<EventActionData> composeCommandData() {
        // Returns exactly what composeNotificationData returns, since both pass false.
        return composeEventActionDataList(false);
    }

    /**
     * Helper method for setting up EventActionData.
     */
    public List<EventActionData> composeEventActionDataList(boolean filterInfoLevel) {
        // Returns one EventActionData per listed event, ordered severe, then warning, then
        // information, keeping event order inside each group. It returns null instead of an empty
        // list when no event qualifies.
        getCookieLanguage();

        List<EventActionData> result = new ArrayList<>();
        List<EventActionData> criticalList = new ArrayList<>();
        List<EventActionData> warningList = new ArrayList<>();
        List<EventActionData> informationList = new ArrayList<>();

        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);

        for (EventDefinition event : EventManager.getInstance().getEvents().all()) {
            if (event.isHidden() || dbActionMap.get(event.id()) == null) {
                /* do not display the Disable/Enable event (hidden, or without an action of its own) */
                continue;
            }

            if (event.level() == 3) {
                /* level 3 events are not listed */
                continue;
            }

            EventActionData eventActionData = new EventActionData();

            // Each object is put in its level list before its fields are set. The list holds the
            // reference, so the later setters still show in the result. A continue inside this
            // switch skips the rest of the outer loop for this event.
            switch (event.level()) {
                case 2:
                    eventActionData.setLevel(EventLevel.LEVEL_SEVERE);
                    criticalList.add(eventActionData);
                    break;
                case 1:
                    eventActionData.setLevel(EventLevel.LEVEL_WARNING);
                    warningList.add(eventActionData);
                    break;
                case 0:
                    if (filterInfoLevel) {
                        continue;
                    }

                    eventActionData.setLevel(EventLevel.LEVEL_INFORMATION);
                    informationList.add(eventActionData);
                    break;
                default:
                    Logger.println(3, "EventActionOperator.composeEventActionGroupData, unknown event level, event: "
                            + event.id());
                    continue;
            } // end of switch

            DbAction action = dbActionMap.get(event.id());

            eventActionData.setEventId(event.id());
            // displayName is used as an i18n key, so the name is localised to the cookie language.
            eventActionData.setName(i18nMsg.getString(language, event.displayName()));
            // shutdown
            if (action.getShutdown().isInvoke()) {
                eventActionData.setShutdownDelay((int) action.getShutdown().getDelay());
            } else {
                eventActionData.setShutdownDelay(-1);
            }

            // notification
            if (action.getBroadcast().isInvoke()) {
                eventActionData.setNotificationSendDelay((int) action.getBroadcast().getDelay());
                eventActionData.setNotificationReSendDelay((int) action.getBroadcast().getPeriod());
            } else {
                eventActionData.setNotificationSendDelay(-1);
                eventActionData.setNotificationReSendDelay(-1);
            }

            // advanced command
            eventActionData.setCommandInvoke(action.getCommand().isInvoke());
            String commandFileName = action.getCommand().getFileName();
            if (commandFileName != null && !commandFileName.isEmpty()) {
                // The stored name carries an extension, which is cut at the last dot so the name
                // matches the stripped names from getCommandFileList. A non-empty stored name must
                // therefore contain a dot.
                commandFileName = commandFileName.substring(0, commandFileName.lastIndexOf("."));
            }
            eventActionData.setCommandFileName(commandFileName);
            eventActionData.setCommandExeDuration((int) action.getCommand().getDuring());
            eventActionData.setCommandExeDelay((int) action.getCommand().getDelay());

        }

        // organize the order of list
        criticalList.forEach(eventAction -> {
            result.add(eventAction);
        });
        warningList.forEach(eventAction -> {
            result.add(eventAction);
        });
        informationList.forEach(eventAction -> {
            result.add(eventAction);
        });

        // Callers must handle null for the case with no listed events.
        return result.isEmpty() ? null : result;
    }

    /**
     * Method for saving EventActionData.
     */
    public boolean saveShutdownData(List<EventActionData> eventActionData) {
        // to check if any delay time is invalid (delay time of shutdown earlier than delay time of notification/action)
        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);
        // All items are checked before any is written, so one bad item makes the method return
        // false with nothing saved. Items whose event id has no stored action are skipped in both
        // passes.
        for (EventActionData eventItem : eventActionData) {
            DbAction dbAction = dbActionMap.get(eventItem.getEventId());
            if (dbAction != null) {
                int shutdownDelayTime = eventItem.getShutdownDelay();
                DbBroadcast dbBroadcast = dbAction.getBroadcast();
                DbCommand dbCommand = dbAction.getCommand();
                // Actions that are off count as -1, so each pair sums to -2 and never fails the
                // check.
                int notificationSendTime = dbBroadcast.isInvoke() ? (int) dbBroadcast.getDelay() : -1;
                int notificationReSendTime = dbBroadcast.isInvoke() ? (int) dbBroadcast.getPeriod() : -1;
                int commandDuration = dbCommand.isInvoke() ? (int) dbCommand.getDuring() : -1;
                int commandDelay = dbCommand.isInvoke() ? (int) dbCommand.getDelay() : -1;

                // Rejects a shutdown earlier than the notification's send plus resend, or the
                // command's duration plus delay. A shutdown of -1 always passes. Example: shutdown
                // 60 with send 30 and resend 60 needs 90, so it fails.
                if (shutdownDelayTime != -1
                        && (shutdownDelayTime < notificationSendTime + notificationReSendTime
                            || shutdownDelayTime < commandDuration + commandDelay)) {
                    Logger.println(4, "EventActionOperator.saveShutdownData failed. event id: " + eventItem.getEventId()
                            + ", shutdownDelayTime: " + shutdownDelayTime + ", notificationSendTime: " + notificationSendTime
                            + ", notificationReSendTime: " + notificationReSendTime + ", commandDuration: " + commandDuration
                            + ", commandDelay: " + commandDelay);
                    return false;
                }
            }
        }

        for (EventActionData eventItem : eventActionData) {
            DbAction dbAction = dbActionMap.get(eventItem.getEventId());
            if (dbAction != null) {
                DbShutdown dbShutdown = dbAction.getShutdown();

                // Invoke follows the sign of the delay, and the delay, even -1, is stored as well.
                // This matters because saveNotificationData reads the shutdown delay without
                // checking invoke.
                if (eventItem.getShutdownDelay() >= 0) {
                    dbShutdown.setInvoke(true);
                } else {
                    dbShutdown.setInvoke(false);
                }
                dbShutdown.setDelay(eventItem.getShutdownDelay());
                dbActionService.save(dbAction);
            }

            // events 5 and 81 require the shutdown timing to be refreshed
            if (dbAction != null) {
                // Only for ids 5 and 81 does the agent recompute its shutdown times and flag a
                // delayed check as pending. This happens once per matching item, after its action
                // is saved.
                if ((eventItem.getEventId() == 5)
                        || (eventItem.getEventId() == 81)
                ) {
                    AgentController.getInstance().updateShutdownTimes();
                    SystemState.getInstance().setDelayedCheckPending(true);
                }
            }
        }

        return true;
    }

    /**
     * Method for saving EventActionData.
     */
    public boolean saveNotificationData(List<EventActionData> eventActionData) {
        // to check if any delay time is invalid (notification action earlier than system shutdown)
        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);
        // Follows the same check-then-write order as saveShutdownData.
        for (EventActionData eventItem : eventActionData) {
            DbAction dbAction = dbActionMap.get(eventItem.getEventId());
            if (dbAction != null) {
                // isShutdownInvoke is true when the notification is on, that is, when the send
                // delay is 0 or more. A notification that is off skips the check.
                boolean isShutdownInvoke = eventItem.getNotificationSendDelay() >= 0 ? true : false;
                int notificationSendTime = eventItem.getNotificationSendDelay();
                int notificationReSendTime = eventItem.getNotificationReSendDelay();
                DbShutdown dbShutdown = dbAction.getShutdown();
                // The stored shutdown delay is taken as it is. saveShutdownData writes -1 there
                // when shutdown is off, and the check treats that as no limit.
                int shutdownDelayTime = isShutdownInvoke ? (int) dbShutdown.getDelay() : -1;

                // Rejects when send plus resend passes the shutdown time, or when resend is 0.
                // Example: send 60 and resend 300 against shutdown 300 sum to 360 and fail, while
                // send 60 and resend 240 pass.
                if (isShutdownInvoke && shutdownDelayTime != -1
                        && (notificationSendTime + notificationReSendTime > shutdownDelayTime || notificationReSendTime == 0)) {
                    Logger.println(4,
                            "EventActionOperator.saveNotificationData failed. event id: " + eventItem.getEventId()
                                    + ", shutdownDelayTime: " + shutdownDelayTime + ", notificationSendTime: "
                                    + notificationSendTime + ", notificationReSendTime: " + notificationReSendTime);
                    return false;
                }
            }
        }

        for (EventActionData eventItem : eventActionData) {
            DbAction dbAction = dbActionMap.get(eventItem.getEventId());
            if (dbAction != null) {
                DbBroadcast dbBroadCast = dbAction.getBroadcast();

                if (eventItem.getNotificationSendDelay() >= 0) {
                    dbBroadCast.setInvoke(true);
                } else {
                    dbBroadCast.setInvoke(false);
                }
                dbBroadCast.setDelay(eventItem.getNotificationSendDelay());
                dbBroadCast.setPeriod(eventItem.getNotificationReSendDelay());

                // The repeat count is 1 when a resend period is set and 0 when it is -1. The
                // period is written as given either way.
                if (eventItem.getNotificationReSendDelay() >= 0) {
                    dbBroadCast.setRepeatCount(1);
                } else {
                    dbBroadCast.setRepeatCount(0);
                }
                dbActionService.save(dbAction);
            }

        } // end of forloop

        return true;
    }

    /**
     * Method for saving EventActionData.
     */
    public boolean saveAdvancedData(List<EventActionData> eventActionData) {
        // to check if any delay time is invalid (delay time of system shutdown earlier than delay of command actions)
        Map<Integer, DbAction> dbActionMap = dbActionService.getDbActionMapByCategory(DeviceType.NONE);
        // One FeatureFactory is fetched and used for every extension append below.
        FeatureFactory featureFactory = FeatureFactory.getFeature();
        for (EventActionData eventItem : eventActionData) {
            DbAction dbAction = dbActionMap.get(eventItem.getEventId());
            if (dbAction != null) {
                boolean isCommandInvoke = eventItem.getCommandInvoke();
                String commandFileName = eventItem.getCommandFileName();
                int commandDuration = eventItem.getCommandExeDuration();
                int commandDelay = eventItem.getCommandExeDelay();

                // An unknown script name fails the whole save before anything is written. An empty
                // name passes because the script list starts with a blank entry. Each check
                // re-lists the script directory.
                if (!isCommandFileNameValid(commandFileName)) {
                    return false;
                }

                DbShutdown dbShutdown = dbAction.getShutdown();
                // A shutdown that is off counts as -1 and lets any command timing through.
                int shutdownDelayTime = dbShutdown.isInvoke() ? (int) dbShutdown.getDelay() : -1;

                // Example: shutdown 300 with duration 120 and delay 240 sums to 360, so an invoked
                // command fails. A command that is off is not checked.
                if (shutdownDelayTime != -1 && isCommandInvoke && shutdownDelayTime < commandDuration + commandDelay) {
                    Logger.println(4, "EventActionOperator.saveAdvancedData failed. event id: " + eventItem.getEventId()
                            + ", shutdownDelayTime: " + shutdownDelayTime + ", commandDuration: " + commandDuration
                            + ", commandDelay: " + commandDelay);
                    return false;
                }
            }
        }

        for (EventActionData eventItem : eventActionData) {
            DbAction dbAction = dbActionMap.get(eventItem.getEventId());
            if (dbAction != null) {
                /* Command action */
                String commandFileName = eventItem.getCommandFileName();
                // The name arrives without an extension, as in the choice list, and gets it back
                // here before storing. An empty name is stored as empty.
                if (!commandFileName.isEmpty()) {
                    commandFileName = featureFactory.appendScriptExtensionName(commandFileName);
                }
                DbCommand dbComand = dbAction.getCommand();
                dbComand.setInvoke(eventItem.getCommandInvoke());
                dbComand.setFileName(commandFileName);
                dbComand.setDuring(eventItem.getCommandExeDuration());
                dbComand.setDelay(eventItem.getCommandExeDelay());
                dbActionService.save(dbAction);
            }

            // event 34 requires the shutdown and on timing to be refreshed
            if (dbAction != null) {
                // Event 34 also makes the agent recompute its on time, besides the shutdown times
                // and the pending delayed check.
                if (eventItem.getEventId() == 34) {
                    AgentController.getInstance().updateShutdownTimes();
                    SystemState.getInstance().setDelayedCheckPending(true);
                    AgentController.getInstance().updateOnTime();
                }
            }
        }

        return true;
    }

    /**
     * Method for commandTest, execute command script for test.
     */
    public String commandTest(CommandTestData commandTestData) {
        // Runs a chosen script as a test and returns its log text. It returns null when the name
        // is not in the script list, when the wait is interrupted, or when the log cannot be read.
        String commandFileName = commandTestData.getCommandFileName();

        if (!isCommandFileNameValid(commandFileName)) {
            return null;
        }

        // Only EventStage.OCCUR gives true. Every other stage is passed to the monitor as false.
        boolean isOccur = commandTestData.getEventStage().equals(EventStage.OCCUR);
        commandFileName = FeatureFactory.getFeature().appendScriptExtensionName(commandFileName);

        Process process = EventManager.getInstance().getMonitor().runTestCommand(commandFileName, isOccur);

        try {
            // Blocks the calling thread until the script exits, with no timeout.
            process.waitFor();
        } catch (InterruptedException e) {
            Logger.println(e);
            return null;
        }

        try {
            // Waits half a second after the process ends, then reads the log. An interrupt here is
            // only logged and the read still happens.
            final int shortDelay = 500;
            Thread.sleep(shortDelay);
        } catch (InterruptedException e) {
            Logger.println(e);
        }

        return readCommandTestLog();
    }

    /**
     * Method for readCommandTestLog, read command test log.
     */
    private String readCommandTestLog() {
        // The path is relative to the working directory: log/command/localCOMMAND_TEST_EVENT.log,
        // with the two literals joined without a separator.
        String contentString = "";

        try {
            File file = new File("log" + File.separator + "command" + File.separator
                    + "local" + "COMMAND_TEST_EVENT" + ".log");
            if (file.exists()) {
                // Lines are joined with a newline, which drops the final line break.
                // Try-with-resources closes the file before it is deleted.
                try (Stream<String> stream = Files.lines(Paths.get(file.getAbsolutePath()))) {
                    contentString = stream.collect(Collectors.joining("\n"));
                }
                // Deleting after reading means a later test cannot return this run's output. The
                // result of the delete is not checked.
                file.delete();
            } else {
                // A missing log gives null, the same as a read error, while an empty file gives an
                // empty string.
                contentString = null;
            }
        } catch (IOException | UncheckedIOException e) {
            Logger.println(e);
            contentString = null;
        }

        return contentString;
    }

}
