/*
 * Builds the event-action settings pages for shutdown, notification and command scripts, and
 * validates and saves their edits for each device category. Each compose method reads a category's
 * event definitions from EventManager and the stored DbAction for each event id from
 * DbActionsService. It skips hidden, sendable and level-3 events and turns the actions into table
 * rows or dropdown choices. Dropdown choices come from the fixed arrays of seconds below, trimmed
 * by formatSelectItems to a range taken from the event's other actions, so the offered shutdown
 * delays start no earlier than the stored notifications and command would end. Each save method
 * checks every submitted row first and writes nothing if one fails, then saves each DbAction and
 * calls applyShutdownSettings, while commandTest runs a chosen script and returns the text of the
 * log file it reads afterwards.
 */
package com.alroza.ppbe.slave.web.model.eventactions;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.ppbe.slave.web.model.advanced.CommandTestData;
import com.alroza.ppbe.slave.web.model.advanced.EventStage;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EventActionOperator extends OperatorBase {
	/**
	 * Source of the stored DbAction records; every compose and save method fetches from it a map
	 * for one device category, keyed by event id.
	 */
	@Autowired
	DbActionsService dbActionService;
	
	/**
	 * Private, so instances come from Spring's component scan rather than from new.
	 */
	private EventActionOperator(){}
	
	/**
	 * Choices in seconds for the shutdown delay and the notification send delay; -1 means inactive
	 * and 0 means instant, as formatSelectItems labels them.
	 */
	final static Integer DELAY_TIME_VALUES[] = {-1, 0, 5, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 1200, 1800, 2400, 3000, 3600};
	/**
	 * Choices in seconds for the notification re-send period; it has -1 for inactive but no 0.
	 */
	final static Integer REPEAT_TIME_VALUES[] = {-1, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 1200, 1800, 2400, 3000, 3600};
	/**
	 * Choices in seconds for the command delay; it has no -1, so command delay dropdowns never
	 * offer an inactive entry.
	 */
	final static Integer CMD_DELAY_TIME_VALUES[] = {0, 5, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 1200, 1800, 2400, 3000, 3600};
	/**
	 * Choices in seconds for the command run time; formatDurationSelectItems relabels its leading
	 * 0 as less than one second.
	 */
	final static Integer CMD_EXECUTE_DURATION_VALUES[] = {0, 1 ,3, 5, 10, 20, 30, 40, 50, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 1200, 1800, 2400, 3000, 3600};
	
	/**
	 * Lists the script names a command can be set to, without extensions, led by an empty entry
	 * that stands for no command. A null listing is treated as no scripts, and names rejected by
	 * isScriptNameValid are left out.
	 */
	private List<String> getCommandFileList() {
		String fileNames[] = SlaveCoreService2.getInstance().getInformation().listExtensionScripts();
		if(fileNames == null) fileNames = new String[0];
		
		List<String> commandFileList = new ArrayList<String>();
		//添加空命令項，表示無命令可執行
		commandFileList.add("");
		
		for(int i=0; i<fileNames.length; i++) {
			FeatureFactory featureFactory = FeatureFactory.getFeature();
			if(featureFactory.isScriptNameValid(fileNames[i])) {
				commandFileList.add(featureFactory.filterScriptExtensionName(fileNames[i]));
			}
		}
		
		return commandFileList;
	}
	
	/**
	 * Exact, case-sensitive match against a freshly built getCommandFileList, so the empty name
	 * always passes and a name must be given without its extension.
	 */
	private boolean isCommandFileNameValid(String fileName) {
		List<String> commandFileList = getCommandFileList();
		for(String commandFileName : commandFileList) {
			if(commandFileName.compareTo(fileName) == 0) 
				return true;
		}
		return false;
	}
	
	/**
	 * Table rows for the shutdown page: UPS, PDU and ATS with level-0 events dropped, and no
	 * SYSTEM category.
	 */
	public EventActionGroupData composeShutdownGroupData() {
		//get group data
		EventActionGroupData eventActionGroupData = new EventActionGroupData();
		//set group data
		eventActionGroupData.setAtsEventActionData(composeEventActionGroupData(DeviceType.ATS, true));
		eventActionGroupData.setPduEventActionData(composeEventActionGroupData(DeviceType.PDU, true));
		eventActionGroupData.setUpsEventActionData(composeEventActionGroupData(DeviceType.UPS, true));
		return eventActionGroupData;
	}
	
	/**
	 * Table rows for the notification page across all four categories with level-0 events kept;
	 * composeAdvancedGroupData builds exactly the same data.
	 */
	public EventActionGroupData composeNotificationGroupData() {
		//get group data
		EventActionGroupData eventActionGroupData = new EventActionGroupData();
		//set group data
		eventActionGroupData.setSystemEventActionData(composeEventActionGroupData(DeviceType.SYSTEM, false));
		eventActionGroupData.setAtsEventActionData(composeEventActionGroupData(DeviceType.ATS, false));
		eventActionGroupData.setPduEventActionData(composeEventActionGroupData(DeviceType.PDU, false));
		eventActionGroupData.setUpsEventActionData(composeEventActionGroupData(DeviceType.UPS, false));
		return eventActionGroupData;
	}
	
	public EventActionGroupData composeAdvancedGroupData() {
		//get group data
		EventActionGroupData eventActionGroupData = new EventActionGroupData();
		//set group data
		eventActionGroupData.setSystemEventActionData(composeEventActionGroupData(DeviceType.SYSTEM, false));
		eventActionGroupData.setAtsEventActionData(composeEventActionGroupData(DeviceType.ATS, false));
		eventActionGroupData.setPduEventActionData(composeEventActionGroupData(DeviceType.PDU, false));
		eventActionGroupData.setUpsEventActionData(composeEventActionGroupData(DeviceType.UPS, false));
		return eventActionGroupData;
	}
	
	/**
	 * Builds one category's rows, one per visible event, ordered severe, then warning, then
	 * information, and returns null rather than an empty list when no event qualifies. Disabled
	 * shutdown and notification actions are shown as -1, the value the dropdowns label inactive.
	 */
	private List<EventActionData> composeEventActionGroupData(DeviceType toCategory, boolean ignoreInfoLevel) {
		// Must run before the i18nMsg lookup below reads language.
		this.getCookieLanguage();
		List<EventActionData> originData = new ArrayList<EventActionData>();
		//parameters
		List<EventActionData> severeData = new ArrayList<EventActionData>();
		List<EventActionData> warningData = new ArrayList<EventActionData>();
		List<EventActionData> infoData = new ArrayList<EventActionData>();
		
		//get all events and actions by category
		Map<?, DbAction> dbActionMap = this.dbActionService.getDbActionMapByCategory(toCategory);
		//compose selection items
		Iterator<EventDefinition> iterator = ((Collection<EventDefinition>) (Collection) EventManager.getInstance().getEventActionSet(toCategory).getEvents().all()).iterator();
		while(iterator.hasNext()) {
			EventDefinition event = iterator.next();
			//ignore hidden, internal and trivial info events
			if(event.isHidden() || event.isSendable() || (event.level() == 3)) continue;
			//table data
			EventActionData eventActionData = new EventActionData();
			//get event level and sort in order of Severe/Warning/Information
			switch (event.level()) {
				// Level codes map 2 to severe, 1 to warning and 0 to information, the same numbers
				// EventLevel sends as its JSON ordinals.
				case 2:
					eventActionData.setLevel(EventLevel.LEVEL_SEVERE);
					severeData.add(eventActionData);
					break;
				case 0:
					// This continue resumes the while loop, so the row just created is dropped
					// before it reaches any list.
					if(ignoreInfoLevel) continue;
					eventActionData.setLevel(EventLevel.LEVEL_INFORMATION);
					infoData.add(eventActionData);
					break;
				case 1:
					eventActionData.setLevel(EventLevel.LEVEL_WARNING);
					warningData.add(eventActionData);
					break;
				default:
					// Any other level is logged and the event gets no row.
					Logger.println(3, "EventActionOperator.composeEventActionGroupData, unknown event level, event: " + event.id());
					continue; 
			}
			//get event action set by event id
			DbAction dbAction = dbActionMap.get(event.id());						
			//insert event action related data to event action table
			eventActionData.setEventId(event.id());
			eventActionData.setName(i18nMsg.getString(language, event.displayName()));
			// A disabled shutdown is reported as -1 whatever delay is stored.
			if(dbAction.getShutdown().isInvoke()) {
				eventActionData.setShutdownDelay((int)dbAction.getShutdown().getDelay());
			}
			else {
				eventActionData.setShutdownDelay(-1);
			}
			
			// Send delay and re-send period are both -1 when broadcast is off.
			if(dbAction.getBroadcast().isInvoke()) {
				eventActionData.setNotificationSendDelay((int)dbAction.getBroadcast().getDelay());
				eventActionData.setNotificationReSendDelay((int)dbAction.getBroadcast().getPeriod());
			}
			else {
				eventActionData.setNotificationSendDelay(-1);
				eventActionData.setNotificationReSendDelay(-1);
			}
			
			// Command fields are copied whether or not the command is enabled, so the page keeps
			// the stored file, duration and delay.
			eventActionData.setCommandInvoke(dbAction.getCommand().isInvoke());
			String commandFileName = dbAction.getCommand().getFileName();
			if(commandFileName != null && commandFileName.isEmpty() == false){
				// Cuts from the last dot, e.g. stored backup.sh becomes backup, the form
				// getCommandFileList offers.
				commandFileName = commandFileName.substring(0, commandFileName.lastIndexOf("."));
			}
			eventActionData.setCommandFileName(commandFileName);
			eventActionData.setCommandExeDuration((int)dbAction.getCommand().getDuring());
			eventActionData.setCommandExeDelay((int)dbAction.getCommand().getDelay());
		}
		//sort event action data by level and output sorted one
		severeData.forEach( eventActionData -> originData.add(eventActionData) );
		warningData.forEach( eventActionData -> originData.add(eventActionData) );
		infoData.forEach( eventActionData -> originData.add(eventActionData) );
		
		return originData.isEmpty() ? null : originData;
	}

	/**
	 * Shutdown dropdowns for UPS, PDU and ATS; SYSTEM gets no shutdown choices here.
	 */
	public ShutdownGroupSelectItems composeShutdownGroupSelectItems() {
		ShutdownGroupSelectItems shutdownGroupSelectItems = new ShutdownGroupSelectItems();
		shutdownGroupSelectItems.setUpsSelectItems(composeShutdownSelectItems(DeviceType.UPS));
		shutdownGroupSelectItems.setPduSelectItems(composeShutdownSelectItems(DeviceType.PDU));
		shutdownGroupSelectItems.setAtsSelectItems(composeShutdownSelectItems(DeviceType.ATS));
		return shutdownGroupSelectItems;
	}
	
	/**
	 * One shutdown delay dropdown per visible event of level 1 or 2. delayBeginVal is the largest
	 * of -1, send delay plus re-send period, and, if the command is on, run time plus delay. E.g.
	 * send 10 and re-send 30 give 40, command 20 plus 60 gives 80, so the list is -1 then 120
	 * upward, since no value lies between 60 and 120.
	 */
	private List<ShutdownSelectItems> composeShutdownSelectItems(DeviceType category) {
		List<ShutdownSelectItems> originData = new ArrayList<ShutdownSelectItems>();
		
		Map<?, DbAction> dbActionUnitMap = this.dbActionService.getDbActionMapByCategory(category);
		for(EventDefinition eventDefinition : (Collection<EventDefinition>) (Collection) EventManager.getInstance().getEventActionSet(category).getEvents().all()) {
			//filter hidden and internal event
			if(eventDefinition.isHidden() || eventDefinition.isSendable()) continue;
			//ignore information or trivial info event
			if(eventDefinition.level() == 0 ||
					(eventDefinition.level() == 3)) continue;
			
			ShutdownSelectItems shutdownData = new ShutdownSelectItems();
			shutdownData.setEventId(eventDefinition.id());
			DbAction dbAction = dbActionUnitMap.get(eventDefinition.id());
			DbBroadcast notificationAction = dbAction.getBroadcast();
			DbCommand commandAction = dbAction.getCommand();
			
			boolean isNotificationSendInvoke = notificationAction.isInvoke();
			// An off broadcast gives -1 + -1 = -2, which never raises the start above -1.
			int notificationSendTime = isNotificationSendInvoke ? (int)notificationAction.getDelay() : -1;
			int notificationReSendTime = isNotificationSendInvoke ? (int)notificationAction.getPeriod() : -1;

			
			boolean isCommandInvoke = commandAction.isInvoke();
			int commandDuration = (int)commandAction.getDuring();
			int commandDelayTime = (int)commandAction.getDelay();
			
			int delayBeginVal = -1;
			// The end stays -1, which formatSelectItems reads as no upper limit.
			int delayEndVal = -1;
			if (notificationSendTime+notificationReSendTime>delayBeginVal)
				delayBeginVal = notificationSendTime+notificationReSendTime;
			// Command figures count only when the command is on, while the broadcast sum above
			// relies on its -1 values instead.
			if (isCommandInvoke && commandDuration+commandDelayTime>delayBeginVal)
				delayBeginVal = commandDuration+commandDelayTime;
			
			//Delay time
			List<Integer> delayValueList = new ArrayList<Integer>();
			List<String> delayLabelList = new ArrayList<String>();
			formatSelectItems(DELAY_TIME_VALUES, delayBeginVal, delayEndVal, delayValueList, delayLabelList);
			shutdownData.setDelayValues(delayValueList);
			shutdownData.setDelayLabels(delayLabelList);
			
			originData.add(shutdownData);
		}
		
		return originData;
	}
	
	/**
	 * Notification dropdowns: one batch entry with event id -1 and unlimited send and re-send
	 * ranges, then per-event entries for every category.
	 */
	public NotificationGroupSelectItems composeNotificationGroupSelectItems() {
		NotificationGroupSelectItems turnoffShutdownGroupSelectItems = new NotificationGroupSelectItems();
		
		//for batch setting
		NotificationSelectItems turnOffCompleteNotificationData = new NotificationSelectItems();
		turnOffCompleteNotificationData.setEventId(-1);
		
		int delayBeginVal = -1;
		int delayEndVal = -1;
		//Notification send delay time
		List<Integer> sendNotificationValueList = new ArrayList<Integer>();
		List<String> sendNotificationLabelList = new ArrayList<String>();
		formatSelectItems(DELAY_TIME_VALUES, delayBeginVal, delayEndVal, sendNotificationValueList, sendNotificationLabelList);
		turnOffCompleteNotificationData.setSendValues(sendNotificationValueList);
		turnOffCompleteNotificationData.setSendLabels(sendNotificationLabelList);
		//Notification re-send delay time
		List<Integer> reSendNotificationTimeValueList = new ArrayList<Integer>();
		List<String> reSendNotificationTimeLabelList = new ArrayList<String>();
		formatSelectItems(REPEAT_TIME_VALUES, delayBeginVal, delayEndVal, reSendNotificationTimeValueList, reSendNotificationTimeLabelList);
		turnOffCompleteNotificationData.setRepeatValues(reSendNotificationTimeValueList);
		turnOffCompleteNotificationData.setRepeatLabels(reSendNotificationTimeLabelList);
		turnoffShutdownGroupSelectItems.setCompleteSelectItems(turnOffCompleteNotificationData);
		
		//compose popup menus for each event
		turnoffShutdownGroupSelectItems.setSystemSelectItems(composeNotificationSelectItems(DeviceType.SYSTEM));
		turnoffShutdownGroupSelectItems.setUpsSelectItems(composeNotificationSelectItems(DeviceType.UPS));
		turnoffShutdownGroupSelectItems.setPduSelectItems(composeNotificationSelectItems(DeviceType.PDU));
		turnoffShutdownGroupSelectItems.setAtsSelectItems(composeNotificationSelectItems(DeviceType.ATS));
		return turnoffShutdownGroupSelectItems;
	}
	
	/**
	 * Per event, caps the send delay at the shutdown delay and the re-send period at what is left
	 * after sending; with shutdown off both lists are unlimited. E.g. shutdown 300 and send 60
	 * allow send choices up to 300 and re-send choices up to 240.
	 */
	private List<NotificationSelectItems> composeNotificationSelectItems(DeviceType category) {
		List<NotificationSelectItems> originData = new ArrayList<NotificationSelectItems>();
		
		Map<?, DbAction> dbActionUnitMap = this.dbActionService.getDbActionMapByCategory(category);
		for(EventDefinition eventDefinition : (Collection<EventDefinition>) (Collection) EventManager.getInstance().getEventActionSet(category).getEvents().all()) {
			// Unlike the shutdown dropdowns, level-0 events are kept here.
			if(eventDefinition.isHidden() || eventDefinition.isSendable() || 
					(eventDefinition.level() == 3)) continue;
			
			NotificationSelectItems notificationData = new NotificationSelectItems();
			notificationData.setEventId(eventDefinition.id());
			DbAction dbAction = dbActionUnitMap.get(eventDefinition.id());
			DbShutdown shutdownAction = dbAction.getShutdown();
			DbBroadcast notificationAction = dbAction.getBroadcast();
			int shutdownDelayTime = shutdownAction.isInvoke() ? (int) shutdownAction.getDelay() : -1;
			int notificationSendTime = notificationAction.isInvoke() ? (int) notificationAction.getDelay() : -1;
			int delayBeginVal = -1;
			int delayEndVal = -1;
			if (shutdownDelayTime!=-1) {
				delayEndVal = shutdownDelayTime;
			}
			
			//Notification send delay time
			List<Integer> sendNotificationValueList = new ArrayList<Integer>();
			List<String> sendNotificationLabelList = new ArrayList<String>();
			formatSelectItems(DELAY_TIME_VALUES, delayBeginVal, delayEndVal, sendNotificationValueList, sendNotificationLabelList);
			notificationData.setSendValues(sendNotificationValueList);
			notificationData.setSendLabels(sendNotificationLabelList);
			//Notification re-send delay time
			int reSendDelayBeginVal = -1;
			int reSendDelayEndVal = -1;
			if(shutdownDelayTime!=-1) {
				// With broadcast off, notificationSendTime is -1, so the cap becomes the shutdown
				// delay plus one, e.g. 301 for 300.
				reSendDelayEndVal = (shutdownDelayTime - notificationSendTime);
			}
			
			List<Integer> reSendNotificationTimeValueList = new ArrayList<Integer>();
			List<String> reSendNotificationTimeLabelList = new ArrayList<String>();
			formatSelectItems(REPEAT_TIME_VALUES, reSendDelayBeginVal, reSendDelayEndVal, reSendNotificationTimeValueList, reSendNotificationTimeLabelList);
			notificationData.setRepeatValues(reSendNotificationTimeValueList);
			notificationData.setRepeatLabels(reSendNotificationTimeLabelList);
			originData.add(notificationData);
		}
		
		return originData;
	}
	
	/**
	 * Command dropdowns: a batch entry with event id -1 and unlimited ranges, then per-event
	 * entries; each entry carries the full script list from getCommandFileList.
	 */
	public AdvancedGroupSelectItems composeCommandGroupSelectItems() {
		AdvancedGroupSelectItems commandGroupSelectItems = new AdvancedGroupSelectItems();
		//for batch setting
		AdvancedSelectItems completeCommandSelectItems = new AdvancedSelectItems();
		completeCommandSelectItems.setEventId(-1);
		
		//All system setting's event id = -1
		completeCommandSelectItems.setFileNames(getCommandFileList());
		int durationBeginVal = -1;
		int durationEndVal = -1;
		List<Integer> durationValueList = new ArrayList<Integer>();
		List<String> durationLabelList = new ArrayList<String>();
		formatDurationSelectItems(CMD_EXECUTE_DURATION_VALUES, durationBeginVal, durationEndVal, durationValueList, durationLabelList);
		completeCommandSelectItems.setDurationValues(durationValueList);
		completeCommandSelectItems.setDurationLabels(durationLabelList);
		
		int delayBeginVal = -1;
		int delayEndVal = -1;
		List<Integer> delayValueList = new ArrayList<Integer>();
		List<String> delayLabelList = new ArrayList<String>();
		formatSelectItems(CMD_DELAY_TIME_VALUES, delayBeginVal, delayEndVal, delayValueList, delayLabelList);
		completeCommandSelectItems.setDelayValues(delayValueList);
		completeCommandSelectItems.setDelayLabels(delayLabelList);
		commandGroupSelectItems.setCompleteSelectItems(completeCommandSelectItems);
		
		//compose popup menus for each event
		commandGroupSelectItems.setSystemSelectItems(composeCommandSelectItems(DeviceType.SYSTEM));
		commandGroupSelectItems.setUpsSelectItems(composeCommandSelectItems(DeviceType.UPS));
		commandGroupSelectItems.setPduSelectItems(composeCommandSelectItems(DeviceType.PDU));
		commandGroupSelectItems.setAtsSelectItems(composeCommandSelectItems(DeviceType.ATS));
		return commandGroupSelectItems;
	}
	
	/**
	 * Per event, when both shutdown and command are on, caps the run time at the shutdown delay
	 * and the command delay at the shutdown delay minus the stored run time. E.g. shutdown 300
	 * with a 60 second run time allows delays up to 240; otherwise both lists are unlimited.
	 */
	private List<AdvancedSelectItems> composeCommandSelectItems(DeviceType category) {
		List<AdvancedSelectItems> originData = new ArrayList<AdvancedSelectItems>();
		
		Map<?, DbAction> dbActionUnitMap = this.dbActionService.getDbActionMapByCategory(category);
		for(EventDefinition eventDefinition : (Collection<EventDefinition>) (Collection) EventManager.getInstance().getEventActionSet(category).getEvents().all()) {
			if(eventDefinition.isHidden() || eventDefinition.isSendable() || 
					(eventDefinition.level() == 3)) continue;
			
			AdvancedSelectItems commandData = new AdvancedSelectItems();
			commandData.setEventId(eventDefinition.id());
			DbAction dbAction = dbActionUnitMap.get(eventDefinition.id());
			DbShutdown shutdownAction = dbAction.getShutdown();
			DbCommand commandAction = dbAction.getCommand();
			
			int shutdownDelayTime = shutdownAction.isInvoke() ? (int)shutdownAction.getDelay() : -1;
			boolean commandInvoke = commandAction.isInvoke();
			// The stored run time is read even when the command is off, but it narrows the delay
			// list only when the command is on.
			int commandDuration = (int)commandAction.getDuring();

			int durationBeginVal = -1;
			int durationEndVal = -1;
			
			commandData.setFileNames(getCommandFileList());
			
			if (shutdownDelayTime!=-1 && commandInvoke) {
				durationEndVal = shutdownDelayTime;
			}
			
			//command execute duration on UI
			List<Integer> durationValueList = new ArrayList<Integer>();
			List<String> durationLabelList = new ArrayList<String>();
			formatDurationSelectItems(CMD_EXECUTE_DURATION_VALUES, durationBeginVal, durationEndVal, durationValueList, durationLabelList);
			commandData.setDurationValues(durationValueList);
			commandData.setDurationLabels(durationLabelList);
			
			int delayBeginVal = -1;
			int delayEndVal = -1;
			if (shutdownDelayTime!=-1 && commandInvoke) {
				delayEndVal = shutdownDelayTime-commandDuration;
			}
			
			List<Integer> delayValueList = new ArrayList<Integer>();
			List<String> delayLabelList = new ArrayList<String>();
			formatSelectItems(CMD_DELAY_TIME_VALUES, delayBeginVal, delayEndVal, delayValueList, delayLabelList);
			commandData.setDelayValues(delayValueList);
			commandData.setDelayLabels(delayLabelList);
			
			originData.add(commandData);
		}
		
		return originData;
	}

	/**
	 * Builds the list through formatSelectItems, then swaps the first label for the less_one_sec
	 * text while its value stays. With CMD_EXECUTE_DURATION_VALUES that first entry is 0, so what
	 * would read instant reads as under one second. At least one value must survive the range, or
	 * remove(0) throws.
	 */
	private void formatDurationSelectItems(Integer[] availableValues, 
											Integer beginValue, 
											Integer endValue, 
											List<Integer> formatValueList, 
											List<String> formatLabelList) {
		// Needed before the lookup below even though formatSelectItems also calls it.
		this.getCookieLanguage();
		formatSelectItems(availableValues, beginValue, endValue, formatValueList, formatLabelList);
		formatLabelList.remove(0);
		formatLabelList.add(0, i18nMsg.getString(language, "less_one_sec"));
	}
	
	/**
	 * Appends to the two given lists, in array order, each value that is -1 or lies between
	 * beginValue and endValue inclusive, where -1 on either bound leaves that side open, with a
	 * matching localized label. Labels read inactive for -1, instant for 0, seconds below 60 and
	 * whole minutes from 60 up, using integer division, so 120 shows as 2 min.
	 */
	private void formatSelectItems(Integer[] availableValues, 
											Integer beginValue, 
											Integer endValue, 
											List<Integer> formatValueList, 
											List<String> formatLabelList) {
		this.getCookieLanguage();
		
		for(Integer val : availableValues) {
			// && binds tighter than ||, so -1 passes whatever the bounds. E.g. begin 30 and end
			// 120 over DELAY_TIME_VALUES keep -1, 30, 40, 50, 60 and 120.
			if (val==-1 || (beginValue==-1 || val>=beginValue) && (endValue==-1 || val<=endValue)) {
				formatValueList.add(val);
				if (val ==-1) {
					formatLabelList.add(i18nMsg.getString(language, "inactive__events"));
				} else if(val == 0) {
					formatLabelList.add(i18nMsg.getString(language, "instant__events"));
				} else if (val<60) {
					formatLabelList.add(val+" "+i18nMsg.getString(language, "sec__events"));
				} else {
					formatLabelList.add((val/60)+" "+i18nMsg.getString(language, "min__events"));
				}
			}
		}
	}

	/**
	 * Saves shutdown delays for one category in two passes: the first rejects the whole list if
	 * any enabled shutdown comes before the event's stored notifications or command would finish,
	 * the second writes each row. Unknown event ids are skipped in both passes. E.g. send 60 plus
	 * re-send 120 is 180, so a 150 second shutdown returns false and nothing is written.
	 */
	public boolean saveShutdownData(DeviceType category, List<EventActionData> eventActionDataList) {
		Map<?, DbAction> dbActionMapByCategory = this.dbActionService.getDbActionMapByCategory(category);
		
		for(EventActionData eventActionData : eventActionDataList) {
			DbAction dbAction = dbActionMapByCategory.get(eventActionData.getEventId());
			if(dbAction == null) continue;
			
			int shutdownDelayTime = eventActionData.getShutdownDelay();
			DbBroadcast notificationAction = dbAction.getBroadcast();
			DbCommand commandAction = dbAction.getCommand();
			// A disabled broadcast or command sums to -2 below, which no delay of 0 or more falls
			// under.
			int notificationSendTime = notificationAction.isInvoke() ? (int)notificationAction.getDelay() : -1;
			int notificationReSendTime = notificationAction.isInvoke() ? (int)notificationAction.getPeriod() : -1;
			int commandDuration = commandAction.isInvoke() ? (int)commandAction.getDuring() : -1;
			int commandDelayTime = commandAction.isInvoke() ? (int)commandAction.getDelay() : -1;
			// A -1 shutdown delay means off and skips the check.
			if(shutdownDelayTime!=-1 && 
					(shutdownDelayTime<notificationSendTime + notificationReSendTime || 
					 shutdownDelayTime<commandDuration + commandDelayTime))
			{
				Logger.println(4, "EventActionOperator.saveShutdownData failed. event id: " + eventActionData.getEventId() + ", shutdownDelayTime: " + shutdownDelayTime + ", notificationSendTime: " + notificationSendTime + ", notificationReSendTime: " + notificationReSendTime + ", commandDuration: " + commandDuration + ", commandDelay: " + commandDelayTime);
				return false;
			}
		}
		//Set Action DB once data have been successfully verified
		for(EventActionData eventActionData : eventActionDataList) {
			DbAction dbAction = dbActionMapByCategory.get(eventActionData.getEventId());
			if(dbAction != null) {
				DbShutdown shutdownAction = dbAction.getShutdown();
				
				// Any negative delay turns shutdown off; the delay is stored as given, so an off
				// shutdown keeps -1 as its delay.
				if(eventActionData.getShutdownDelay().intValue() >= 0) {
					shutdownAction.setInvoke(true);
				}
				else {
					shutdownAction.setInvoke(false);
				}
				
				shutdownAction.setDelay(eventActionData.getShutdownDelay().intValue());
				this.dbActionService.save(dbAction);
			}
		}
		
		// Runs once after all rows are saved, and only when validation passed.
		SlaveDeviceService.getInstance().applyShutdownSettings();
		
		return true;
	}

	/**
	 * Saves send delays and re-send periods for one category, validating every row before writing
	 * any. A row fails when its notification is on, the stored shutdown delay is not -1, and
	 * either send plus re-send exceeds that delay or the re-send period is 0. E.g. shutdown 300
	 * with send 60 and re-send 300 gives 360 and returns false.
	 */
	public boolean saveNotificationData(DeviceType category, List<EventActionData> eventActionDataList) {
		Map<?, DbAction> dbActionMapByCategory = this.dbActionService.getDbActionMapByCategory(category);

		for(EventActionData eventActionData : eventActionDataList) {
			DbAction dbAction = dbActionMapByCategory.get(eventActionData.getEventId());
			if(dbAction == null) continue;
			 
			boolean notificationSendInvoke = eventActionData.getNotificationSendDelay().intValue() >= 0;
			int notificationSendTime = eventActionData.getNotificationSendDelay();
			int notificationReSendTime = eventActionData.getNotificationReSendDelay();
			
			DbShutdown shutdownAction = dbAction.getShutdown();
			// Reads the stored shutdown delay without checking its invoke flag; saveShutdownData
			// writes -1 as the delay when it turns shutdown off.
			int shutdownDelayTime = notificationSendInvoke ? (int)shutdownAction.getDelay() : -1;
			
			if(notificationSendInvoke && 
					shutdownDelayTime != -1 && 
					(notificationSendTime+notificationReSendTime> shutdownDelayTime || notificationReSendTime==0) ) 
			{
				Logger.println(4, "EventActionOperator.saveNotificationData failed. event id: " + eventActionData.getEventId() + ", shutdownDelayTime: " + shutdownDelayTime + ", notificationSendTime: " + notificationSendTime + ", notificationReSendTime: " + notificationReSendTime);
				return false;
			}
		}
		//Set Action DB once data have been successfully verified
		for(EventActionData eventActionData : eventActionDataList) {
			DbAction dbAction = dbActionMapByCategory.get(eventActionData.getEventId());
			if(dbAction != null) {
				DbBroadcast notificationAction = dbAction.getBroadcast();
				
				if(eventActionData.getNotificationSendDelay().intValue() >= 0) {
					notificationAction.setInvoke(true);
				}
				else {
					notificationAction.setInvoke(false);
				}
				notificationAction.setDelay(eventActionData.getNotificationSendDelay().intValue());
				
				if(eventActionData.getNotificationReSendDelay().intValue() >= 0) {
					// Repeat count is 1 for any re-send period of 0 or more and 0 when it is
					// negative; the period is stored as given either way.
					notificationAction.setRepeatCount(1);
				}
				else {
					notificationAction.setRepeatCount(0);
				}
				notificationAction.setPeriod(eventActionData.getNotificationReSendDelay().intValue());
				this.dbActionService.save(dbAction);
			}
		}
		
		// Applied after every successful save, the same call as in saveShutdownData.
		SlaveDeviceService.getInstance().applyShutdownSettings();
		
		return true;
	}

	/**
	 * Saves command settings for one category, validating every row first: the file name must be
	 * in getCommandFileList, and an enabled command's delay plus run time must not exceed an
	 * enabled shutdown's delay. An invalid name returns false without logging. E.g. shutdown 120
	 * with delay 60 and run time 90 gives 150 and fails.
	 */
	public boolean saveAdvancedData(DeviceType category, List<EventActionData> eventActionDataList) {
		Map<?, DbAction> dbActionMapByCategory = this.dbActionService.getDbActionMapByCategory(category);
		FeatureFactory featureFactory = FeatureFactory.getFeature();
		
		for(EventActionData eventActionData : eventActionDataList) {
			DbAction dbAction = dbActionMapByCategory.get(eventActionData.getEventId());
			if(dbAction == null) continue;

			boolean commandInvoke = eventActionData.getCommandInvoke();
			String commandFileName = eventActionData.getCommandFileName();
			int commandExeDuration = eventActionData.getCommandExeDuration();
			int commandExeDelay = eventActionData.getCommandExeDelay();
			
			// The name check applies even when the command is off, so a name no longer in the
			// script listing blocks the save.
			if(isCommandFileNameValid(commandFileName) == false) {
				return false;
			}
			
			DbShutdown shutdownAction = dbAction.getShutdown();
			int shutdownDelayTime = shutdownAction.isInvoke()? (int)shutdownAction.getDelay() : -1;
			
			if(shutdownDelayTime != -1 && commandInvoke && shutdownDelayTime < commandExeDuration + commandExeDelay) {
				Logger.println(4, "EventActionOperator.saveAdvancedData failed. event id: " + eventActionData.getEventId() + ", shutdownDelayTime: " + shutdownDelayTime + ", commandDuration: " + commandExeDuration + ", commandDelay: " + commandExeDelay);
				return false;
			}
		}
		//Set Action DB once data have been successfully verified
		for(EventActionData eventActionData : eventActionDataList) {
			DbAction dbAction = dbActionMapByCategory.get(eventActionData.getEventId());
			if(dbAction != null) {
				String commandFileName = eventActionData.getCommandFileName();
				// Names arrive without extensions, so the platform's script extension is added
				// back before storing; the empty name stays empty to mean no command.
				if(commandFileName.isEmpty() == false) {
					commandFileName = featureFactory.appendScriptExtensionName(commandFileName);
				}
				
				DbCommand commandAction = dbAction.getCommand();
				// File, run time and delay are stored even when invoke is false.
				commandAction.setInvoke(eventActionData.getCommandInvoke());
				commandAction.setFileName(commandFileName);
				commandAction.setDuring(eventActionData.getCommandExeDuration().intValue());
				commandAction.setDelay(eventActionData.getCommandExeDelay().intValue());
				this.dbActionService.save(dbAction);
			}
		}
		
		SlaveDeviceService.getInstance().applyShutdownSettings();
		
		return true;
	}

	/**
	 * Runs a chosen script as a test and returns its log text, or null if the name isn't offered,
	 * the wait is interrupted or no log can be read. The flag passed to runScriptTest is true only
	 * for the OCCUR stage.
	 */
	public String commandTest(CommandTestData commandTestData) {
		String fileName = commandTestData.getCommandFileName();
		if(isCommandFileNameValid(fileName) == false) {
			return null;
		}
		
		EventStage eventStage = commandTestData.getEventStage();
		boolean eventFlag = eventStage.equals(EventStage.OCCUR);
		fileName = FeatureFactory.getFeature().appendScriptExtensionName(fileName);
		Process shProcess = EventManager.getInstance().getActionManager().runScriptTest(fileName, eventFlag);
		
		try {
			// Blocks the calling thread until the script process exits.
			shProcess.waitFor();
		} catch (InterruptedException e) {
			Logger.println(e);
			return null;
		}
		// A fixed 500 ms pause follows the exit before the log is read; an interrupt here is only
		// logged and the read still happens.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			Logger.println(e1);
		}
		
		String log = readCommandTestLog();
		return log;
	}
	
	/**
	 * Reads log/command/remoteCOMMAND_TEST_EVENT.log relative to the working directory, joins its
	 * lines with newlines and deletes the file, so a later test reads only output written after
	 * this read. Returns null when the file is absent or reading fails.
	 */
	private String readCommandTestLog() {
		String logPath = "log";
		String logFilesDirectory = "command";
		String eventName = "remote";
		String commandExecuteEventId = "COMMAND_TEST_EVENT";
		try {
			String result = "";
			File file = new File(logPath + File.separator + logFilesDirectory + File.separator + eventName + commandExecuteEventId + ".log");
			if(file.exists() == false) {
				return null;
			}
			// Files.lines reports read errors during consumption as UncheckedIOException, caught
			// below with IOException; try-with-resources closes the file before delete runs.
			try (Stream<String> stream = Files.lines(Paths.get(file.getAbsolutePath()))) {
				result = stream.collect(Collectors.joining("\n"));
			}
			file.delete();
			
			return result;
		} catch (IOException | UncheckedIOException e) {
			Logger.println(e);
			return null;
		}
	}

}
