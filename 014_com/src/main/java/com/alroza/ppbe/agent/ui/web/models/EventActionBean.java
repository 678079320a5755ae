/*
 * Presents one event and its configured actions as string properties for a web page. It reads the
 * live broadcast, command and shutdown settings from the shared DbActionManager, keyed by the
 * event id. Raw delays are formatted as six-digit zero-padded strings so they can be matched
 * against the option lists in ConfigEventActionBean, and matched entries become localized labels
 * and sentences. getShutdownTime stores a shutdown delay that is not in the standard list in
 * instance fields. getShutdownTimeValues, getShutdownTimeLabels and getShutdownTimeLabel read
 * those fields, so getShutdownTime must run first on the same bean. Beans that share the allEvents
 * vector can refer to one another through getEqualToEventId and the index lists.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.team.i18nMessages;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

public class EventActionBean {
	
	/**
	 * The definition this bean presents; its id is the key for every lookup in actions.
	 */
	EventDefinition event;
	
	/* the reference action object holding real values in system */
	static DbActionManager actions = EventManager.getInstance().getActions();
	
	/**
	 * Row number of this event, returned by getIndexId and, zero-padded, by getIndexIdSortKey.
	 */
	int indexId;
	
	/* store events all to be referenced */
	Vector<EventActionBean> allEvents = new Vector<EventActionBean>();
	
	/* self-defined shutdown delay time */
	int newTimeIndex;
	/**
	 * newTime holds the custom delay as a six-digit string and newTimeLabel holds its localized
	 * label. getShutdownTime sets both together with newTimeIndex.
	 */
	String newTime;
	String newTimeLabel;
	
	private String language = LocaleRegistry.getInstance().getLanguage();
	
	/**
	 * Command file names offered for selection; they are compared with getCommandFileName, which
	 * has its extension removed.
	 */
	String[] allCmdFiles;

	/**
	 * The language passed in replaces the LocaleRegistry default. allEvents is stored as given, not
	 * copied, so beans built with the same vector see the same rows.
	 */
	public EventActionBean(EventDefinition event, int indexId, String[] allCmdFiles,
			String language, Vector<EventActionBean> allEvents) {
		super();
		this.event = event;
		this.indexId = indexId;
		this.allCmdFiles = allCmdFiles;
		this.language = language;
		this.allEvents = allEvents;
	}
	
	/**
	 * Pads to six digits so that string order matches numeric order for non-negative values, e.g.
	 * 90 becomes "000090". Negative values keep a leading minus, e.g. -1 becomes "-000001".
	 */
	NumberFormat formatter = new DecimalFormat("000000");

	public String getId() {
		return String.valueOf(event.id());
	}

	/**
	 * displayName is used as a message key and translated into this bean's language.
	 */
	public String getName() {
		return AgentMessages.create().getString(language, event.displayName());
	}

	/**
	 * Only levels 1 and 2 get their own names; 0, 3 and any other value map to "information".
	 */
	public String getLevel() {
		switch (event.level()) {
		case 1:
			return "warning";
		case 2:
			return "severe";
		case 0:
			return "information";
		case 3:
			return "information";
		default:
			return "information";
		}
	}

	public String getEventType() {
		return event.getRuleType().getValue();
	}

	public String getDeviceType() {
		return event.getRuleGroup().name();
	}

	public String getCategory() {
		return event.getRuleTarget().getValue();
	}
	
	public String getShutdownDelayOrigin(){
		return String.valueOf(actions.getAction(event.id()).getShutdown().getDelay());
	}
	
	/**
	 * Returns -1, formatted, when broadcasting is not invoked, so the page can tell that case
	 * apart from a real delay.
	 */
	public String getNotifyTime(){
		if (actions.getAction(event.id()).getBroadcast().isInvoke()) {
			return formatter.format(actions.getAction(event.id()).getBroadcast().getDelay());
		}
		return formatter.format(-1);
	}
	
	/**
	 * Level 0 events skip the action lookup. For other levels the period is used only when
	 * repeatCount is non-zero; otherwise the result is -1, formatted.
	 */
	public String getReNotifyTime(){
		
		if (event.level()==0) {
			return formatter.format(-0.1);
		} else {
			long reNotifyDelay = -1;
			if (actions.getAction(event.id()).getBroadcast().getRepeatCount()!=0) {
				reNotifyDelay = actions.getAction(event.id()).getBroadcast().getPeriod();
			}
			return formatter.format(reNotifyDelay);
		}
	}
	
	/**
	 * Level 0 events get the info option lists and every other level gets the standard ones. The
	 * label getter below uses the same test, so values and labels stay aligned by index.
	 */
	public String[] getNotifyTimeValues(){
		if (event.level()==0) {
			return ConfigEventActionBean.infoTimeValues;
		} else {
			return ConfigEventActionBean.timeValues;
		}
	}
	
	public String[] getNotifyTimeLabels() {
		if (event.level()==0) {
			return ConfigEventActionBean.getInfoTimeLabels(language);
		} else {
			return ConfigEventActionBean.getLabels(language);
		}
	}
	
	/**
	 * Level 0 events have no repeat options, so they get the empty lists.
	 */
	public String[] getReNotifyTimeValues(){
		if (event.level()==0) {
			return ConfigEventActionBean.emptyValues;
		} else {
			return ConfigEventActionBean.repeatTimeValues;
		}
	}
	
	public String[] getReNotifyTimeLabels() {
		if (event.level()==0) {
			return ConfigEventActionBean.emptyLabels;
		} else {
			return ConfigEventActionBean.getRepeatTimeLabels(language);
		}
	}
	
	/**
	 * With a custom delay recorded, a copy of timeValues gets newTime inserted at newTimeIndex,
	 * which keeps the list in order. The shared array itself is not changed. getShutdownTimeLabels
	 * inserts newTimeLabel at the same index, so positions still match.
	 */
	public String[] getShutdownTimeValues() {
		if (event.level()==0) {
			return ConfigEventActionBean.emptyValues;
		} else {
			if (newTimeIndex!=0) {
				Vector<String> shutdownVector = new Vector<String>(Arrays.asList(ConfigEventActionBean.timeValues));
				shutdownVector.insertElementAt(newTime, newTimeIndex);
				String[] result = new String[shutdownVector.size()];
				shutdownVector.toArray(result);
				return result;
			} else {
				return ConfigEventActionBean.timeValues;
			}
		}
	}
	
	public String[] getShutdownTimeLabels() {
		if (event.level()==0) {
			return ConfigEventActionBean.emptyLabels;
		} else {
			if (newTimeIndex!=0) {
				Vector<String> shutdownVector = 
					new Vector<String>(Arrays.asList(ConfigEventActionBean.getLabels(language)));
				shutdownVector.insertElementAt(newTimeLabel, newTimeIndex);
				String[] result = new String[shutdownVector.size()];
				shutdownVector.toArray(result);
				return result;
			} else {
				return ConfigEventActionBean.getLabels(language);
			}
		}
	}
	
	public String[] getCommandTimeValues() {
		// EventDefinition id 34 uses its own delay list. getCommandTimeLabels makes the same test so its
		// labels match.
		if (event.id()==34) {
			return ConfigEventActionBean.shutdownInitiateTimeValues;
		} else {
			return ConfigEventActionBean.timeValues;
		}
	}
	
	public String[] getCommandTimeLabels() {
		if (event.id()==34) {
			return ConfigEventActionBean.getShutdownInitTimeLabels(language);
		} else {
			return ConfigEventActionBean.getLabels(language);
		}
	}
	
	/**
	 * Splits a second count into hours, minutes and seconds, and skips any part that is zero. A
	 * part shown alone uses the standalone key, and a part shown with others uses the short key.
	 * For example, 3725 gives "1" plus h__event, "2" plus m__event, and "5" plus s__event. 120
	 * gives "2" plus space_min__event, 3600 gives "1" plus hr__event, and 0 gives "".
	 */
	public String getNewTimeLabel(long value){
		i18nMessages i18nMessage = AgentMessages.create();
		StringBuffer newLabel = new StringBuffer();
		int newTimeInt = (int)value;
		int hr = newTimeInt/3600;
		int min = (newTimeInt%3600)/60;
		int sec = newTimeInt%60;
		if (hr>0) {
			if (sec>0||min>0) {
				newLabel.append(String.valueOf(hr)).append(i18nMessage.getString(language, "h__event"));
			} else {
				newLabel.append(String.valueOf(hr)).append(i18nMessage.getString(language, "hr__event"));
			}
		}
		if (min>0) {
			if (hr>0||sec>0) {
				newLabel.append(String.valueOf(min)).append(i18nMessage.getString(language, "m__event"));					
			} else {
				newLabel.append(String.valueOf(min)).append(i18nMessage.getString(language, "space_min__event"));
			}
		}
		if (sec>0) {
			if (hr>0||min>0) {
				newLabel.append(String.valueOf(sec)).append(i18nMessage.getString(language, "s__event"));
			} else {
				newLabel.append(String.valueOf(sec)).append(i18nMessage.getString(language, "space_sec__event"));
			}
		}
		return newLabel.toString();
	}

	/* maybe self-defined new time */
	public String getShutdownTime() {
		// Level 0 events skip the action lookup and keep no custom-entry state.
		if (event.level()==0) {
			return formatter.format(-0.1);
		} else {
			long delay = -1;
			if (actions.getAction(event.id()).getShutdown().isInvoke()) {
				delay = actions.getAction(event.id()).getShutdown().getDelay();
				/* detect whether the current time delay is a self-defined time */
				String newTimeCandidate = formatter.format(delay);
				String[] shutdownTimes = ConfigEventActionBean.timeValues;
				
				Vector<String> shutdownVector = new Vector<String>(Arrays.asList(shutdownTimes));
				// The custom-entry fields are cleared on this path only, when shutdown is invoked,
				// before the new delay is checked.
				newTimeIndex = 0;
				newTime = null;
				newTimeLabel = null;
				if (!shutdownVector.contains(newTimeCandidate)) {
					/* the time is self-defined */
					for (int i = 0; i <= shutdownTimes.length; i++) {
						// The first standard entry greater than the candidate marks where the
						// custom value goes. For example, with "000060" and "000120" in the list,
						// "000090" goes at the index of "000120". If no entry is greater, it goes
						// at the end. If the first entry already is, the index stays 0, which later
						// getters read as no custom entry.
						if (i == shutdownTimes.length || shutdownTimes[i].compareTo(newTimeCandidate)>0) {
							newTimeIndex = i;
							newTime = newTimeCandidate;
							newTimeLabel = getNewTimeLabel(delay);
							break;
						}
					}
				}
			}
			// Returns -1, formatted, when shutdown is not invoked, and the real delay otherwise.
			return formatter.format(delay);
		}
	}
	
	public String getCommandTime(){
		if (actions.getAction(event.id()).getCommand().isInvoke()) {
			return formatter.format(actions.getAction(event.id()).getCommand().getDelay());
		}
		return formatter.format(-1);
	}
	
	/**
	 * If the current command file, without its extension, is not among allCmdFiles, a copy is
	 * returned with that name appended at the end, so the selected file still shows in the list.
	 * When no file is set, the appended name is "".
	 */
	public String[] getAllCommandNames(){
		if (isFileExist()) {
			return allCmdFiles;
		} else {
			String[] allFiles = new String[allCmdFiles.length+1];
			int i=0;
			for (; i < allCmdFiles.length; i++) {
				allFiles[i] = allCmdFiles[i];
			}

			allFiles[i] = getCommandFileName();
			return allFiles;
		}
	}
	
	public String getIsFileExist(){
		return String.valueOf(isFileExist());
	}
	
	/**
	 * Compares each offered name with the extension-stripped command file name; an exact match is
	 * needed.
	 */
	private boolean isFileExist(){
		String[] fileNames = allCmdFiles;
		for (String string : fileNames) {
			if (string.equals(getCommandFileName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The command's running duration, formatted like the delays.
	 */
	public String getCommandExecute(){
		return formatter.format(actions.getAction(event.id()).getCommand().getDuring());
	}
	
	/* time-related labels */
	public String getNotifyTimeLabel() {
		long time = -1;
		if (actions.getAction(event.id()).getBroadcast().isInvoke()) {
			time = actions.getAction(event.id()).getBroadcast().getDelay();
		}
		// The last argument is false, so a custom shutdown entry never replaces this label.
		return transferToTimeLabel(time, false);
	}
	
	public String getReNotifyTimeLabel() {
		if (event.level()==0) {
			return "";
		} else {
			long time = -1;
			if (actions.getAction(event.id()).getBroadcast().getRepeatCount()!=0) {
				time = actions.getAction(event.id()).getBroadcast().getPeriod();
			}
			return transferToRepeatTimeLabel(time);
		}
	}
	
	public String getShutdownTimeLabel() {
		if (event.level()==0) {
			return "";
		} else {
			long time = -1;
			if (actions.getAction(event.id()).getShutdown().isInvoke()) {
				time = actions.getAction(event.id()).getShutdown().getDelay();
			}
			// Passing true lets the custom label recorded by getShutdownTime take precedence over
			// the list lookup.
			return transferToTimeLabel(time, true);
		}
	}
	
	public String getCommandTimeLabel() {
		long time = -1;
		if (actions.getAction(event.id()).getCommand().isInvoke()) {
			time = actions.getAction(event.id()).getCommand().getDelay();
		}
		return transferToTimeLabel(time, false);
	}
	
	public String getCommandExecuteLabel() {
		return transferToCmdExeTimeLabel(actions.getAction(event.id()).getCommand().getDuring());
	}

	public String getCommandFileName() {
		String cmdFileFullName = actions.getAction(event.id()).getCommand().getFileName();
		// Null or empty gives "". Otherwise everything from the last dot on is dropped, e.g.
		// "run.bat" becomes "run"; a name without a dot is returned as it is.
		return cmdFileFullName==null||cmdFileFullName.equals("")?"":cmdFileFullName.lastIndexOf(".")<0?cmdFileFullName:cmdFileFullName.substring(0, cmdFileFullName.lastIndexOf("."));
	}
	
	/**
	 * Any negative reference id is reported as "-1", the same value that heads getIndexEventIds.
	 */
	public String getEqualToEventId(){
		int referenceEventId = actions.getAction(event.id()).getEqualToEventId();
		return referenceEventId < 0 ? "-1":String.valueOf(referenceEventId);
	}
	
	/**
	 * Gives the row number, not the id, of the referenced event, or "" when no bean in allEvents
	 * has that id.
	 */
	public String getEqualToEventIdLabel(){
		return transferToEventLabel(actions.getAction(event.id()).getEqualToEventId());
	}
	
	public String getIndexId(){
		return String.valueOf(indexId);
	}
	
	public String getIndexIdSortKey(){
		return formatter.format(indexId);
	}
	
	/**
	 * Finds the formatted value in timeValues and returns the label at the same index. A value
	 * that is not in the list gets the label at index 1.
	 */
	private String transferToTimeLabel(long timeValue, boolean selfDefinedAdded){
		String timeValueString = formatter.format(timeValue);
		
		/* check whether it's self-defined time */
		if (selfDefinedAdded&&newTimeIndex!=0) {
			return newTimeLabel;
		} else {
			for (int i = 0; i < ConfigEventActionBean.timeValues.length; i++) {
				if (timeValueString.equals(ConfigEventActionBean.timeValues[i])) {
					return ConfigEventActionBean.getLabels(language)[i];
				}
			}
			return ConfigEventActionBean.getLabels(language)[1];
		}
	}
	
	/**
	 * Same lookup against the repeat lists, with the label at index 1 when nothing matches.
	 */
	private String transferToRepeatTimeLabel(long timeValue){
		String timeValueString = formatter.format(timeValue);
		for (int i = 0; i < ConfigEventActionBean.repeatTimeValues.length; i++) {
			if (timeValueString.equals(ConfigEventActionBean.repeatTimeValues[i])) {
				return ConfigEventActionBean.getRepeatTimeLabels(language)[i];
			}
		}
		return ConfigEventActionBean.getRepeatTimeLabels(language)[1];
		/* default value */
	}
	
	/**
	 * Same lookup against the command-execute lists, with the label at index 1 when nothing
	 * matches.
	 */
	private String transferToCmdExeTimeLabel(long timeValue){
		String timeValueString = formatter.format(timeValue);
		for (int i = 0; i < ConfigEventActionBean.cmdExecuteValues.length; i++) {
			if (timeValueString.equals(ConfigEventActionBean.cmdExecuteValues[i])) {
				return ConfigEventActionBean.getCommandExecuteLabels(language)[i];
			}
		}
		return ConfigEventActionBean.getCommandExecuteLabels(language)[1];
		/* default value */
	}
	
	private String transferToEventLabel(int eventId) {
		for (EventActionBean bean : allEvents) {
			if (bean.event.id()==eventId) {
				return String.valueOf(bean.indexId);
			}
		}
		return "";
	}
	
	/**
	 * Starts with an empty entry, then adds "# i" for each bean of the same level other than this
	 * one. i is the 1-based position in allEvents, and it also counts the skipped beans. For
	 * example, with levels [1,2,1] and this bean third, the result is ["", "# 1"].
	 */
	public Vector<String> getIndexIds(){
		Vector<String> indexIds = new Vector<String>();
		indexIds.add(0, "");
		int i = 0;
		for (EventActionBean bean : allEvents) {
			i++;
			if (bean.event.level()==this.event.level()
					&&bean.event.id()!=this.event.id()) {
				indexIds.add("# " + String.valueOf(i));
			}
		}
		return indexIds;
	}
	
	/**
	 * Starts with "-1". For event 34 nothing else is added. Otherwise the ids of same-level events
	 * other than this one are added, with the same filter as getIndexIds.
	 */
	public Vector<String> getIndexEventIds(){
		Vector<String> eventIds = new Vector<String>();
		eventIds.add(0, "-1");
		for (EventActionBean bean : allEvents) {
			if (this.event.id()!=34) {
				if (bean.event.level()==this.event.level()
						&&bean.event.id()!=this.event.id()) {
					eventIds.add(String.valueOf(bean.event.id()));
				}
			}
		}
		return eventIds;
	}
	
	/* description */
	public String getEventStatement(){
		String description = "description_events_result__quick_config";
		return AgentMessages.create().getString(language, description)
				.replace("%event", "\""+getName()+"\"");
	}
	
	/**
	 * Returns null when broadcasting is not invoked. Otherwise one of four templates is chosen by
	 * whether the delay is zero and whether a repeat is set (repeatTime is not -1). Values of 60
	 * or more are shown in whole minutes by integer division, e.g. 150 becomes "2" with the minute
	 * unit.
	 */
	public String getNotifyStatement(){
		i18nMessages messages = AgentMessages.create();
		if (actions.getAction(event.id()).getBroadcast().isInvoke()) {
			String description;
			long delayTime = actions.getAction(event.id()).getBroadcast().getDelay();
			long repeatTime = -1;
			if (actions.getAction(event.id()).getBroadcast().getRepeatCount()!=0) {
				repeatTime = actions.getAction(event.id()).getBroadcast().getPeriod();
			}
			if (repeatTime==-1) {
				if (delayTime==0) {
					description = "description_notify_instant__quick_config";
				} else {
					description = "description_notify_delay__quick_config";
				}
			} else {
				if (delayTime==0) {
					description = "description_notify_instant_repeat__quick_config";
				} else {
					description = "description_notify_delay_repeat__quick_config";
				}
			}
			
			String unit = messages.getString(language, "sec__event");
			if(delayTime >= 60){
				unit = messages.getString(language, "min__event");

			}
			String reUnit = "";
			if(repeatTime > -1){				
				if(repeatTime >= 60){
					reUnit = messages.getString(language, "min__event");
				}else{
					reUnit = messages.getString(language, "sec__event");
				}
			}
			return messages.getString(language, description)
					.replace("%delayTime", String.valueOf(delayTime >= 60 ? delayTime/60 : delayTime))
					.replace("%unit", unit)
					.replace("%repeatDelayTime", String.valueOf(repeatTime >= 60 ? repeatTime/60 : repeatTime))
					.replace("%repeatUnit", reUnit);
		}
		return null;
	}
	
	/**
	 * Returns null when the command has no file name or is not invoked. Templates are chosen by
	 * zero versus non-zero delay and by a positive duration. The duration text fills
	 * %durationAdjective, and values of 60 or more are shown in whole minutes.
	 */
	public String getCommandStatement(){
		i18nMessages messages = AgentMessages.create();
		
		String fileEqualTo = actions.getAction(event.id())
											.getCommand().getFileName();
		if (fileEqualTo==null||fileEqualTo.isEmpty()) {
			return null;
		}
		if (actions.getAction(event.id()).getCommand().isInvoke()) {
			String description;
			String durationStatement = "";
			long delayTime = actions.getAction(event.id()).getCommand().getDelay();
			long duration = actions.getAction(event.id()).getCommand().getDuring();
			/* see -durationAdjective- and -unit- */
			if (delayTime==0) {
				description = "command_without_duration_execute_instant__quick_config";
				if(duration > 0){
					description = "command_with_duration_execute_instant__quick_config";
				}
			} else {
				description = "command_without_duration_execute_delay__quick_config";
				if(duration > 0){
					description = "command_with_duration_execute_delay__quick_config";
				}
			}
			
			String unit =decideUnit(messages, (int) delayTime);
			
			String statement = messages.getString(language, description);
			if(duration > 0){
				String durationAdj;
				if (duration>=60) {
					String durationDesc = "command_duration_minute__quick_config";
					durationAdj = messages.getString(durationDesc)
												.replace("%duration", ((duration/60) + ""));
				} else {
					String durationDesc = "command_duration_minute__quick_config";
					durationAdj = messages.getString(durationDesc)
												.replace("%duration", (duration + ""));
				}
				statement = statement.replace("%durationAdjective", durationAdj);
			}
			
			return statement
					.replace("%filename", fileEqualTo)
					.replace("%delayTime", String.valueOf(delayTime >= 60 ? delayTime/60 : delayTime))
					.replace("%unit", unit);
		}
		return null;
	}
	
	/**
	 * A delay of zero or less uses the instant template with an empty unit. %shutdownType is the
	 * lower-cased hibernate label when the device's OS shutdown type value is 0, and the shutdown
	 * label otherwise.
	 */
	public String getShutdownStatement(){
		i18nMessages messages = AgentMessages.create();
		if (actions.getAction(event.id()).getShutdown().isInvoke()) {
			String description;
			String unit;
			long delayTime = actions.getAction(event.id()).getShutdown().getDelay();
			
			description = "shutdown_instant_description__quick_config";
			unit = "";
			if(delayTime > 0){
				description = "shutdown_delay_description__quick_config";
				unit =decideUnit(messages, (int) delayTime);
			}	
			return messages.getString(language, description)
					.replace("%shutdownType", ((AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getOsShutdownType().value() == 0)?messages.getString(language, "hibernate__settings"):messages.getString(language, "shutdown__settings")).toLowerCase())
					.replace("%delayTime", String.valueOf(delayTime >= 60 ? delayTime/60 : delayTime))
					.replace("%unit", unit);
		}
		return null;
	}
	
	/**
	 * Under 60 the seconds keys are used, otherwise the minutes keys. With withS, the plural key
	 * is chosen unless the shown count (seconds, or whole minutes) is exactly 1.
	 */
	private String decideUnit(i18nMessages messages, int time, boolean withS){
		String unit;
		if (!withS) {
			unit = messages.getString(language, time<60?"second__quick_config":"minute__quick_config");
		} else {
			if (time<60) {
				unit = messages.getString(language, time==1?"second__quick_config":"seconds__quick_config");
			} else {
				unit = messages.getString(language, time/60==1?"minute__quick_config":"minutes__quick_config");
			}
		}
		return unit;
	}
	
	/**
	 * Both calls in this class come through here, so they always get the plural-aware units.
	 */
	private String decideUnit(i18nMessages messages, int time){
		return decideUnit(messages, time, true);
	}
	
	/* Is there any action activated? */
	public boolean isActionActivated(){
		if (actions.getAction(event.id()).getBroadcast().isInvoke()) {
			return true;
		}
		if (actions.getAction(event.id()).getCommand().isInvoke()&&actions.getAction(event.id()).getCommand().getFileName() != null) {
			return true;
		}
		if (actions.getAction(event.id()).getShutdown().isInvoke()) {
			return true;
		}
		return false;
	}
}
