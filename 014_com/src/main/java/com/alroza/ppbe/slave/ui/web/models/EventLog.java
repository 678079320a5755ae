/*
 * Turns one stored event log record into display text for a given language. getDescription looks
 * up a localized template keyed by the event id and fills its numbered placeholders from the
 * record's JSON parameter list. It then puts a device label in front of the message, built from
 * the record's device type, name and IP. The message catalogue gets the locale once in the
 * constructor, and every lookup in the class goes through it.
 */
package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.develop.utility.jsp.JspTool;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.ClientMessages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventLog {
	DbEventLog log;
	private i18nMessages i18nMessage;
	Locale locale;
	public EventLog(DbEventLog log, String language){
		this.log = log;
		locale = new Locale(language);
		i18nMessage = ClientMessages.create();
		i18nMessage.setLocale(locale);
	}
	
	public String getDescription(){
		
		// A missing or unreadable parameter list gives no parameters, so the template's
		// placeholders stay as written.
		String messageTemplate = i18nMessage.getString("eventDescription.eventId." + log.getEventId());
		ArrayList<String> values = variables(log);
		
		String deviceType = "";
		// The stored device type is an ordinal into DeviceType; a value past the end leaves the
		// type empty.
		if(log.getDeviceType() < DeviceType.values().length)
			deviceType = DeviceType.values()[log.getDeviceType()].toString();
		// A record with a non-zero old version shows only its device name as the prefix.
		String deviceIdentify = generateDeviceIdentify(deviceType, log.getDeviceName(), log.getDeviceIp(), log.getOldVersion() != 0);
		String message = translateTemplateToI18nMessage(messageTemplate, values, i18nMessage, 1);
		
		return deviceIdentify + message;
	}
	
	public String getLevel(){
		// The level always comes from the SYSTEM action set, whatever device type the record has.
		return String.valueOf(EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM).getEvents().getEvent(log.getEventId()).level());
	}

	public String getLogTime(){
        Calendar eventTime = Calendar.getInstance();
        eventTime.setTimeInMillis(log.getCreateDate().getTime());
        return JspTool.getUniversalDate(eventTime.getTimeInMillis(), true, locale);
	}
	
	/** The log's parameters, stored as a JSON list; none when they do not read. */
	private static ArrayList<String> variables(DbEventLog log){
		try{
			return new ObjectMapper().readValue(log.getVariables(), new TypeReference<ArrayList<String>>(){});
		}catch(Exception e){
			return new ArrayList<String>();
		}
	}
	
	//TemplateToI18nMsg
	private String translateTemplateToI18nMessage(String msg, ArrayList<String> data, i18nMessages i18nMessage, int num){
		String value = "";
		// "%n" is replaced by the value itself. "%-n" treats the value as a message key and
		// inserts its translation. For example, "%1 on %-2" with ["A", key] gives "A on " +
		// translation. Recursion stops after data.size() entries. A "%1" with no data is left
		// as it is.
		if(num > data.size())
			return msg;
		// The lookahead stops %1 from matching the start of %12, and quoteReplacement keeps $ and
		// \ in values literal. If a template holds both %n and %-n for the same n, only %n is
		// replaced.
		if(Pattern.compile("%" + num + "(?![0-9])").matcher(msg).find()){
			value = msg.replaceAll("%" + num + "(?![0-9])", Matcher.quoteReplacement(data.get(num - 1)));
			if(num < data.size())
				return translateTemplateToI18nMessage(value, data, i18nMessage, (num + 1));
			else
				return value;
		}
		else if(Pattern.compile("%-" + num + "(?![0-9])").matcher(msg).find()){
			value = msg.replaceAll("%-" + num + "(?![0-9])", Matcher.quoteReplacement(i18nMessage.getString(data.get(num - 1))));
			if(num < data.size())
				return translateTemplateToI18nMessage(value, data, i18nMessage, (num + 1));
			else
				return value;
		}
		else{
			if(num < data.size())
				return translateTemplateToI18nMessage(msg, data, i18nMessage, (num + 1));
			else
				return msg;
		}
	}
	
	//deviceIdentify
	private String generateDeviceIdentify(String deviceType, String deviceID, String subDeviceID, boolean showDeviceId){
		// Gives, for example, "[Type - name(IP)]", or "[Type(IP)]" when the name is empty. SYSTEM
		// gives only the translated type in brackets, and a null or NONE type returns NONE's text
		// without brackets.
		String value = "";
		if(showDeviceId)
			return deviceID;
		else if(deviceType == null || deviceType.equalsIgnoreCase(DeviceType.NONE.toString()))
			return DeviceType.NONE.toString();
		else if(deviceType.equalsIgnoreCase(DeviceType.SYSTEM.toString()))
			value = "[" + i18nMessage.getString(deviceType) + "]";
		else{
			StringBuffer deviceIdentify = new StringBuffer();
			if(deviceID == null || deviceID.isEmpty()){
				deviceIdentify.append("[" + i18nMessage.getString(deviceType) + "(" + subDeviceID + ")" + "]");
			}
    		else{
    			deviceIdentify.append("[" + i18nMessage.getString(deviceType))
    						  .append(" - ")
    						  .append(deviceID + "(" + subDeviceID + ")")
    						  .append("]");
    		}
			value = deviceIdentify.toString();
		}
		return value;
	}



}
