/*
 * Presents one event's configured actions (email notification, command file, shutdown) to the
 * event actions page as display strings. Each getter looks up the event's action record in the
 * shared DbActionManager by event id. Delays are formatted with a six-digit zero-padded pattern so
 * they can be matched against the preset option values in ConfigEventActionBean, and a default
 * label is used when nothing matches. getShutdownTime also records any shutdown delay that is not
 * among the presets in instance fields. The shutdown dropdown values, its labels and the selected
 * shutdown label then read those fields, so getShutdownTime has to run before them. The allEvents
 * vector links the beans, which lets one event refer to another by its position on the page.
 */
package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.ClientMessages;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * <h1>EventActionBean</h1>
 * purpose : bean for event actions page
 */
public class EventActionBean {
	EventDefinition event;
	DbActionManager actions;
	int indexId = 0;
    /**
     * Position at which a custom shutdown delay is spliced into the preset list, where 0 means no
     * custom entry. It is set together with newTime and newTimeLabel by getShutdownTime and read
     * by the shutdown value and label getters.
     */
    int newTimeIndex = 0;
    String newTime = null;
    String newTimeLabel = null;
    /**
     * Every bean shown on the page, shared between them. It is searched to turn event ids into
     * page positions and to build the lists for choosing another event.
     */
    Vector<EventActionBean> allEvents = null;
    private String language = LocaleRegistry.getInstance().getDefaultLanguage();
    /**
     * Pads whole numbers to six digits, e.g. 300 becomes "000300", so stored delays compare equal
     * to the preset strings. Negative values keep a leading minus, e.g. -1 becomes "-000001".
     */
    NumberFormat formatter = new DecimalFormat("000000");
    String[] allCmdFiles = null;
    
    /**
     * Constructor
     * @param event - the event configuration and parameters
     * @param id - the sort index of the event
     * @param names - the available command file names
     * @param language - the display language
     * @param actions - matching event action configuration
     * @param allEvents - all event beans on the page
     */
    public EventActionBean(EventDefinition event, 
    		               int id, String[] names, 
    		               String language, DbActionManager actions,
    		               Vector<EventActionBean> allEvents) {
    	// The arguments are stored as given; the names array and the allEvents vector are shared
    	// with the caller.
    	this.event = event;
    	this.indexId = id;
    	allCmdFiles = names;
    	this.language = language;
    	this.actions = actions;
    	this.allEvents = allEvents;
    }
    
    public String getId() {
    	return String.valueOf(event.id());
    }
    
    public String getName() {
    	return ClientMessages.create().getString(language, event.displayName());
    }
    
    public String getLevel() {
    	// Level 1 maps to warning and level 2 to severe. Any other level, including 0, falls
    	// through to information.
    	switch(event.level()) {
    	case 1:
    		//warning
    		return "warning";
    	case 2:
    		//danger
    		return "severe";
    	}
    	return "information";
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
    
    public String getShutdownDelayOrigin() {
    	// Unlike getShutdownTime, this returns the stored delay unpadded, whether or not shutdown
    	// is enabled.
    	return String.valueOf(actions.getAction(event.id()).getShutdown().getDelay());
    }
    
    public String getNotifyTime() {
    	// Reports -1, formatted, when email notification is not enabled. Otherwise it reports the
    	// padded notification delay.
    	return (actions.getAction(event.id()).getEmail().isInvoke()? 
    			formatter.format(actions.getAction(event.id()).getEmail().getDelay()) 
    		  : formatter.format(-1));
    }
    
    public String getReNotifyTime() {
    	// Level-0 events have no repeat choice. For them, -0.1 is run through the pattern instead
    	// of -1.
    	if(event.level() == 0) {
    		return formatter.format(-0.1);
    	}
    	long repeatTime = -1;
    	// A repeat count of 0 means no repeat, so the period is ignored and -1 is reported.
    	if(actions.getAction(event.id()).getEmail().getRepeatCount() != 0) {
    		repeatTime = actions.getAction(event.id()).getEmail().getPeriod();
    	}
    	return formatter.format(repeatTime);
    }
    
    public String[] getNotifyTimeValues() {
    	// Level-0 events get the information preset list; every other level gets the general time
    	// presets.
    	return (event.level() == 0? 
    			ConfigEventActionBean.infoTimeValues : ConfigEventActionBean.timeValues);
    }
    
    public String[] getNotifyTimeLabels() {
    	return (event.level() == 0? 
    			ConfigEventActionBean.getInfoTimeLabels(language) 
    	      : ConfigEventActionBean.getLabels(language));
    }
    
    public String[] getReNotifyTimeValues() {
    	// Level-0 events offer no repeat options, so they get the empty lists.
    	return (event.level() == 0? 
    			ConfigEventActionBean.emptyValues
    		  : ConfigEventActionBean.repeatTimeValues);
    }
    
    public String[] getReNotifyTimeLabels() {
    	return (event.level() == 0? 
    			ConfigEventActionBean.emptyLabels 
    		  : ConfigEventActionBean.getRepeatTimeLabels(language));
    }
    
    public String[] getShutdownTimeValues() {
    	if(event.level() == 0) {
    		return ConfigEventActionBean.emptyValues;
    	}
    	// When getShutdownTime found a custom delay, a copy of the presets gets it inserted at
    	// newTimeIndex. For example, presets [a, b, c] with index 1 give [a, custom, b, c]. The
    	// shared preset array itself is left unchanged.
    	if(newTimeIndex != 0) {
    		Vector<String> temp = new Vector<String>(Arrays.asList(ConfigEventActionBean.timeValues));
    		temp.insertElementAt(newTime, newTimeIndex);
    		String[] result = new String[temp.size()];
    		temp.toArray(result);
    		return result;
    	}
    	return ConfigEventActionBean.timeValues;
    }
    
    public String[] getShutdownTimeLabels() {
    	if(event.level() == 0) {
    		return ConfigEventActionBean.emptyLabels;
    	}
    	if(newTimeIndex != 0) {
    		// Built the same way as getShutdownTimeValues, so each label stays at the same index
    		// as its value.
    		Vector<String> temp = new Vector<String>(Arrays.asList(ConfigEventActionBean.getLabels(language)));
    		temp.insertElementAt(newTimeLabel, newTimeIndex);
    		String[] result = new String[temp.size()];
    		temp.toArray(result);
    		return result;
    	}
    	return ConfigEventActionBean.getLabels(language);
    }
    
    public String[] getCommandTimeValues() {
    	// Event 34 uses its own preset list for the command delay; every other event uses the
    	// general time presets.
    	if(event.id() == 34) {
    		return ConfigEventActionBean.shutdownInitiateTimeValues;
    	}
    	return ConfigEventActionBean.timeValues;
    }
    
    public String[] getCommandTimeLabels() {
    	if(event.id() == 34) {
    		return ConfigEventActionBean.getShutdownInitTimeLabels(language);
    	}
    	return ConfigEventActionBean.getLabels(language);
    }
    
	/**
	 * Splits a count of seconds into hours, minutes and seconds, and appends each non-zero part
	 * with a localized suffix. A part that stands alone uses the longer key (hr__events,
	 * space_min__events, space_sec__events); when combined with other parts it uses the short key.
	 * For example, 3725 gives 1, 2 and 5 with the h, m and s keys, 7200 gives "2" with hr__events,
	 * and 0 gives an empty string.
	 */
	public String getNewTimeLabel(long time) {
		i18nMessages i = ClientMessages.create();
		StringBuffer result = new StringBuffer();
		final int second = (int) time;
		int hour = second / 3600;
		int minute = (second % 3600) / 60;
		final int sec = (second % 60);
		
		if (hour > 0) {
			if ((sec > 0) || (minute > 0)) {
				result.append(String.valueOf(hour)).append(
						i.getString(language, "h__events"));
			} else {
				result.append(String.valueOf(hour)).append(
						i.getString(language, "hr__events"));
			}
		}
		if (minute > 0) {
			if ((hour > 0) || (sec > 0)) {
				result.append(String.valueOf(minute)).append(
						i.getString(language, "m__events"));
			} else {
				result.append(String.valueOf(minute)).append(
						i.getString(language, "space_min__events"));
			}
		}
		if (sec > 0) {
			if ((hour > 0) || (minute > 0)) {
				result.append(String.valueOf(sec)).append(
						i.getString(language, "s__events"));
			} else {
				result.append(String.valueOf(sec)).append(
						i.getString(language, "space_sec__events"));
			}
		}
		return result.toString();
	}
    
    /**
     * Returns the padded shutdown delay, or -1 when shutdown is disabled. When shutdown is
     * enabled, it first clears the custom-entry fields and then sets them again if the delay is
     * not a preset.
     */
    public String getShutdownTime() {
    	if(event.level() == 0) {
    		return formatter.format(-0.1);
    	}
    	long shutdownTime = -1;
    	if(actions.getAction(event.id()).getShutdown().isInvoke()) {
    		shutdownTime = actions.getAction(event.id()).getShutdown().getDelay();
    		String formated = formatter.format(shutdownTime);
    		final String[] values = ConfigEventActionBean.timeValues;
    		Vector<String> temp = new Vector<String>(Arrays.asList(values));
    		newTimeIndex = 0;
    		newTime = null;
    		newTimeLabel = null;
    		// The search relies on the zero padding: for non-negative values below a million,
    		// string order equals numeric order. For example, with presets 000060 and 000300, a
    		// delay of 120 stops at index 1 and is inserted between them.
    		if(!temp.contains(formated)) {//customized value
    			for(int index = 0; index <= values.length; index++) {
    				if(index == values.length || values[index].compareTo(formated) > 0) {
    					// Index 0 means "no custom entry". A value below the first preset gets
    					// no slot; one above every preset goes at the end.
    					newTimeIndex = index;
    					newTime = formated;
    					newTimeLabel = this.getNewTimeLabel(shutdownTime);
    					break;
    				}
    			}
    		}
    	}
    	return formatter.format(shutdownTime);
    }
    
    public String getCommandTime() {
    	return (actions.getAction(event.id()).getCommand().isInvoke()? 
    			formatter.format(actions.getAction(event.id()).getCommand().getDelay())
    		  : formatter.format(-1));	
    }
    
    /**
     * If the configured command name (extension removed) is not among the offered names, it is
     * appended so the page can still show the current selection. For example, names [a, b] with
     * command c.bat give [a, b, c]. An empty command name is appended as an empty string unless
     * the list already holds one.
     */
    public String[] getAllCommandNames() {
    	if(isFileExist()) {
    		return allCmdFiles;
    	}
    	String[] all = new String[allCmdFiles.length+1];
    	int i;
    	for(i=0 ; i < allCmdFiles.length ; i++) {
    		all[i] = allCmdFiles[i];
    	}
    	all[i] = this.getCommandFileName();
    	return all;
    }
    
    public String getIsFileExist() {
    	return String.valueOf(isFileExist());
    }
    
    /**
     * Matching uses the configured name with its extension removed.
     */
    private boolean isFileExist() {
    	for(String file : allCmdFiles) {
    		if(file.equals(this.getCommandFileName())) {
    			return true;
    		}
    	}
    	return false;
    }
    
    public String getCommandExecute() {
    	// Formats the command's run duration even when the command is not enabled.
    	return formatter.format((actions.getAction(event.id()).getCommand().getDuring()));
    }

    //labels for dropdowns on the page
    public String getNotifyTimeLabel() {
    	long time = -1;
    	// Passes false as the shutdown flag, so the custom shutdown entry never affects this
    	// label.
    	if(actions.getAction(event.id()).getEmail().isInvoke()) {
    		time = actions.getAction(event.id()).getEmail().getDelay();
    	}
    	return transferToTimeLabel(time, false);
    }
    
    public String getReNotifyTimeLabel() {
    	if(event.level() == 0) {
    		return "";
    	}
    	long time = -1;
    	// A repeat count of 0 sends -1 to the lookup, so the label shown is whichever repeat
    	// option matches -1, or the default.
    	if(actions.getAction(event.id()).getEmail().getRepeatCount() != 0) {
    		time = actions.getAction(event.id()).getEmail().getPeriod();
    	}
    	return transferToRepeatTimeLabel(time);
    }

    public String getShutdownTimeLabel() {
    	if(event.level() == 0) {
    		return "";
    	}
    	long time = -1;
    	if(actions.getAction(event.id()).getShutdown().isInvoke()) {
    		time = actions.getAction(event.id()).getShutdown().getDelay();
    	}
    	// Passes true as the shutdown flag, so a custom delay recorded by getShutdownTime returns
    	// its own label instead of a preset label.
    	return transferToTimeLabel(time, true);
    }
    
    public String getCommandTimeLabel() {
    	long time = -1;
    	if(actions.getAction(event.id()).getCommand().isInvoke()) {
    		time = actions.getAction(event.id()).getCommand().getDelay();
    	}
    	return transferToTimeLabel(time, false);
    }
    
    public String getCommandExecuteLabel() {
    	return transferToCmdExeTimeLabel(actions.getAction(event.id()).getCommand().getDuring());
    }
    
    public String getCommandFileName() {
    	String cmdFile = actions.getAction(event.id()).getCommand().getFileName();
    	if(cmdFile == null || cmdFile.equals("")) {
    		return "";
    	}
    	// The extension is dropped, e.g. "run.bat" becomes "run". A name with no '.' is returned
    	// as it is.
    	if(cmdFile.lastIndexOf(".") < 0) {
    		return cmdFile;
    	}
    	return cmdFile.substring(0, cmdFile.lastIndexOf("."));
    }
    
    public String getEqualToEventId() {
    	// Any negative id is normalised to "-1", e.g. -5 gives "-1".
    	int id = actions.getAction(event.id()).getEqualToEventId();
    	if(id < 0) {
    		return "-1";
    	}
    	return String.valueOf(id);
    }
    
    public String getEqualToEventIdLabel() {
    	// Shows the referenced event's display index on the page, or an empty string when no bean
    	// on the page has that id.
    	return transferToEventLabel(actions.getAction(event.id()).getEqualToEventId());
    }
    
    //each event action's index number that display on the page
    public String getIndexId() {
    	return String.valueOf(this.indexId);
    }
    
    public String getIndexIdSortKey() {
    	// Zero padding makes a text sort match numeric order, e.g. 7 becomes "000007".
    	return formatter.format(this.indexId);
    }
    
    //utilities
    private String transferToTimeLabel(long value, boolean isShutdown) {
    	// Returns the label at the same index as the matching preset value, so the values and
    	// labels arrays must be in the same order. An unmatched value gets the label at index 1,
    	// which needs at least two labels.
    	String time = formatter.format(value);
    	if(isShutdown && newTimeIndex != 0) {
    		return newTimeLabel;
    	}
    	for(int index = 0; index < ConfigEventActionBean.timeValues.length; index++) {
    		if(time.equals(ConfigEventActionBean.timeValues[index])) {
    			return ConfigEventActionBean.getLabels(language)[index];
    		}
    	}
    	return ConfigEventActionBean.getLabels(language)[1];//default
    }

    private String transferToRepeatTimeLabel(long value) {
    	// Same lookup as the time labels, but against the repeat presets. An unmatched period
    	// falls back to the label at index 1.
    	String time = formatter.format(value);
    	for(int index = 0; index < ConfigEventActionBean.repeatTimeValues.length; index++) {
    		if(time.equals(ConfigEventActionBean.repeatTimeValues[index])) {
    			return ConfigEventActionBean.getRepeatTimeLabels(language)[index];
    		}
    	}
    	return ConfigEventActionBean.getRepeatTimeLabels(language)[1];//default
    }
    
    private String transferToCmdExeTimeLabel(long value) {
    	// Same lookup against the command duration presets, with the same fallback to index 1.
    	String time = formatter.format(value);
    	for(int index = 0; index < ConfigEventActionBean.cmdExecuteValues.length; index++) {
    		if(time.equals(ConfigEventActionBean.cmdExecuteValues[index])) {
    			return ConfigEventActionBean.getCommandExecuteLabels(language)[index];
    		}
    	}
    	return ConfigEventActionBean.getCommandExecuteLabels(language)[1];//default
    }
    
    //event id isn't the index number on page
    private String transferToEventLabel(int value) {	
    	// Linear search over every bean. The first one with a matching event id supplies its
    	// display index.
    	for(EventActionBean bean : this.allEvents) {
    		if(bean.event.id() == value) {
    			//return the displayed number
    			return String.valueOf(bean.indexId);
    		}
    	}
    	return "";
    }
    /**
     * Builds the choices for pointing at another event of the same level. A leading empty entry
     * means none; each other entry is "# n", where n is that bean's 1-based position in allEvents,
     * counted over every bean including skipped ones. For example, four beans with this one at 2
     * and beans 1 and 4 at the same level give ["", "# 1", "# 4"].
     */
    public Vector<String> getIndexIds() {
    	Vector<String> indexes = new Vector<String>();
    	indexes.add(0, "");//For no repeat location
    	int i = 0;
    	for(EventActionBean bean : this.allEvents) {
    		i++;//There is a difference between actual event id and index id shown on page
    		if(bean.event.level() == this.event.level() && bean.event.id() != this.event.id()) {
    			indexes.add("# " +String.valueOf(i));// # means index
    		}
    	}
 return indexes;
    }
    
    /**
     * Lists event ids in the same order as getIndexIds, with "-1" for the empty first choice; for
     * events other than 34 the entries line up. For event 34 the loop adds nothing, so only "-1"
     * remains.
     */
    public Vector<String> getIndexEventIds() {
    	Vector<String> indexEvents = new Vector<String>();
		indexEvents.add(0, "-1");
		for(EventActionBean bean : this.allEvents) {
			if(this.event.id() != 34) {
				if((bean.event.level() == this.event.level() && 
						bean.event.id() != this.event.id())){
					indexEvents.add(String.valueOf(bean.event.id()));
				}
			}
		}
 return indexEvents;
     }
    
    /**
     * Return the event result statement describes this event quick configuration's summarized result
     */
    public String getEventStatement() {
    	// Inserts the localized event name, in double quotes, in place of %event.
    	return ClientMessages.create().getString(
    			 language, "description_events_result__quick_config"
    			).replace("%event", "\""+this.getName()+"\"");
    }

    /**
     * Return the statement describes notification summary result
     */
    public String getNotifyStatement() {
    	i18nMessages i18n = ClientMessages.create();
    	// Returns null when email notification is disabled, so the page can leave the sentence
    	// out.
    	if(!(actions.getAction(event.id()).getEmail().isInvoke())) {//If not enabled then return null
    		return null;
    	}
    	long notifyTime = actions.getAction(event.id()).getEmail().getDelay();
    	long repeatTime = -1;
    	if(actions.getAction(event.id()).getEmail().getRepeatCount() != 0) {
    		repeatTime = actions.getAction(event.id()).getEmail().getPeriod();
    	}
    	String key;	
    	// Chooses one of four templates: instant or delayed, each with or without repeat. A delay
    	// of exactly 0 counts as instant.
    	if(repeatTime == -1) {	
    		key = "description_notify_delay__quick_config";
    		if(notifyTime == 0) {
    			key = "description_notify_instant__quick_config";
    		}
    	}else{
    		key = "description_notify_delay_repeat__quick_config";
    		if(notifyTime == 0) {
    			key = "description_notify_instant_repeat__quick_config";
    		}
    	}
    	String result = i18n.getString(language, key);
    	// Times of 60 seconds or more are shown in whole minutes by integer division, e.g. 150
    	// gives "2" with the plural minute unit. Smaller times stay in seconds. %repeatUnit is
    	// blank when there is no repeat.
    	final String finished = result
    			.replace("%delayTime", 
    					(notifyTime >= 60L)? String.valueOf(notifyTime/60L) : String.valueOf(notifyTime))
    			.replace("%unit", this.decideUnit(i18n, (int)notifyTime))
    			.replace("%repeatDelayTime", 
    					(repeatTime >= 60L)? String.valueOf(repeatTime/60L) : String.valueOf(repeatTime))
    			.replace("%repeatUnit", (repeatTime > -1)? this.decideUnit(i18n, (int)repeatTime) : "");
    	return finished;
    }
    
    /**
     * Return the statement describes command execution result
     */
    public String getCommandStatement() {
    	i18nMessages i18n = ClientMessages.create();
    	// Uses the stored file name with its extension, unlike getCommandFileName.
    	final String filename = actions.getAction(event.id()).getCommand().getFileName();
    	if(filename == null || filename.isEmpty()) {//If not assigned a command then return null
    		return null;
    	}
    	if(!(actions.getAction(event.id()).getCommand().isInvoke())) {//If not enabled then return null
    		return null;
    	}
    	String key = "";
    	long delay = actions.getAction(event.id()).getCommand().getDelay();
    	long duration = actions.getAction(event.id()).getCommand().getDuring();
    	
    	// A delay of 0 picks an instant template; a positive duration picks the variant that
    	// mentions how long the command runs.
    	if(delay == 0) {
            key = "command_without_duration_execute_instant__quick_config";
        	if(duration > 0) {
            	key = "command_with_duration_execute_instant__quick_config";
        	}
    	}else{
        	key = "command_without_duration_execute_delay__quick_config";
        	if(duration > 0) {
            	key = "command_with_duration_execute_delay__quick_config";
        	}
    	}
    	String result = i18n.getString(language, key);
    	StringBuffer time = new StringBuffer("");
    	// The duration is written as a count, a hyphen and a singular unit, e.g. 300 gives
    	// "5-minute" and 45 gives "45-second".
    	if(duration > 0) {
    		//format the time string to be put on
    		time.append((duration >= 60L)? (duration/60L) : duration);
    		time.append("-");
    		time.append(this.decideUnit(i18n, (int)duration, false));// "second", "minute"
    	}
    	final String finished = result
    			.replace("%duration", time.toString())
    			.replace("%filename", filename)
    			.replace("%delayTime", 
    					(delay >= 60L)? String.valueOf(delay/60L) : String.valueOf(delay))
    			.replace("%unit", this.decideUnit(i18n, (int)delay));

    	return finished;
    }   
    
    /**
     * Return the statement describes shutdown execution result 
     */
    public String getShutdownStatement() {
    	i18nMessages i18n = ClientMessages.create();
    	if(!(actions.getAction(event.id()).getShutdown().isInvoke())) {//If not enabled then return null
    		return null;
    	}
    	long delay = actions.getAction(event.id()).getShutdown().getDelay();
    	// A delay of 0 or less keeps the instant template and an empty unit. A positive delay
    	// picks the delayed template with its unit.
    	String key = "shutdown_instant_description__quick_config";
    	String unit = "";
    	if(delay > 0) {
    		key = "shutdown_delay_description__quick_config";
    		unit = this.decideUnit(i18n, (int)delay);
    	}

    	String result = i18n.getString(language, key);
    	String format = i18n.getString(language, "shutdown__eventSettings");
    	// OS shutdown type 0 selects the hibernate wording and any other type the shutdown
    	// wording. The chosen word is lowercased into the sentence.
    	if(com.alroza.ppbe.slave.core.SlaveContext.getInstance().getShutdownSettings().getOsShutdownType() == 0) {
    		//hibernate
    		format = i18n.getString(language, "hibernate__eventSettings");
    	}
    	final String finished = result
    			.replace("%shutdownType", format.toLowerCase())
    			.replace("%delayTime", 
    					(delay >= 60L)? String.valueOf(delay/60L) : String.valueOf(delay))
    			.replace("%unit", unit);

    	return finished;
    }
    
    /* return unit string content for following the time */
    private String decideUnit(i18nMessages i18n, int delay, boolean template) {
    	// The template form picks singular only when the shown count is exactly 1, so 60 seconds
    	// uses "minute". The non-template form is always singular.
    	if(!template) {
    		return delay < 60? 
        			i18n.getString(language, "second__quick_config")
        									   : i18n.getString(language, "minute__quick_config");		
    	}
    	return delay < 60? 
    			i18n.getString(language, (delay==1? "second__quick_config" : "seconds__quick_config"))
    									   : i18n.getString(language, (delay/60==1? "minute__quick_config" : "minutes__quick_config"));
    }
    
    private String decideUnit(i18nMessages i18n, int delay) {
    	// The default form uses singular or plural to match the shown count.
    	return decideUnit(i18n, delay, true);
    }
    
    public boolean isActionActivated() {
    	// True when email, command or shutdown is enabled. An enabled command counts only if its
    	// file name is not null, though an empty name still counts.
    	if(actions.getAction(event.id()).getEmail().isInvoke()) {
    		return true;
    	}
    	if(actions.getAction(event.id()).getCommand().isInvoke() 
    			&& actions.getAction(event.id()).getCommand().getFileName() != null) {
    		return true;
    	}
    	if(actions.getAction(event.id()).getShutdown().isInvoke()) {
    		return true;
    	}
    	return false;
    }
}
