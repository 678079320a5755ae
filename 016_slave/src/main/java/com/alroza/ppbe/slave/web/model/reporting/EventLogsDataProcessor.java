/*
 * Turns one stored event log record into display strings in a chosen language. The constructor
 * binds the record and a message bundle set to that language. getDescription fills the event's
 * text template from the record's JSON variable list and inserts a device identity. getLevel reads
 * the severity from the event definitions, and the two time getters format the creation date in
 * 12- and 24-hour form.
 */
package com.alroza.ppbe.slave.web.model.reporting;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.RemoteMessages;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventLogsDataProcessor {

	DbEventLog log;
	Locale locale;
	private i18nMessages i18nMessage;

	public EventLogsDataProcessor(DbEventLog log, String language) {
		this.log = log;
		locale = new Locale(language);
		i18nMessage = RemoteMessages.create();
		i18nMessage.setLocale(locale);
	}

	public String getDescription() {
		// The template key comes from the event id, e.g. event 12 reads
		// eventDescription.eventId.12.
		String eventTemplate = i18nMessage.getString("eventDescription.eventId." + log.getEventId());
		ArrayList<String> variables = new ArrayList<String>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			// If the JSON cannot be read, the list stays empty, so the first %n placeholder throws
			// in the filler and the template comes back unfilled.
			variables = (ArrayList<String>) mapper.readValue(log.getVariables(), new TypeReference<List<String>>() {
			});
		} catch (Exception e) {

		}

		String deviceTypeKey = "";
		// The device type is stored as a DeviceType index; an index at or past the end leaves the
		// key empty.
		if (log.getDeviceType() < DeviceType.values().length) {
			deviceTypeKey = DeviceType.values()[log.getDeviceType()].toString();
		}
		// Numbered placeholders are filled from %1 upward before %Identity is replaced.
		return translateTemplateToI18nMessage(eventTemplate, variables, i18nMessage, 1)
				.replace("%Identity",
						generateDeviceIdentify(deviceTypeKey, log.getDeviceName(), log.getDeviceIp(), log.getOldVersion() != 0));
	}

	/**
	 * The severity comes from the SYSTEM event set's definition for this id, not from the record.
	 */
	public int getLevel() {
		return EventManager
				.getInstance()
				.getEventActionSet(DeviceType.SYSTEM)
				.getEvents()
				.getEvent(log.getEventId())
				.level();
	}

	public String getLogTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(log.getCreateDate().getTime());

		// hh with aa gives a 12-hour clock, e.g. 14:05:00 formats as 02:05:00 PM; the AM and PM
		// markers are then swapped for translated text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", locale);

		return formatter
				.format(new Date(calendar.getTimeInMillis()))
				// For i18n target
				.replace("AM", i18nMessage.getString("am__logs"))
				.replace("PM", i18nMessage.getString("pm__logs"));

	}

	public String getLogTime24H() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(log.getCreateDate().getTime());

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);

		return formatter.format(new Date(calendar.getTimeInMillis()));

	}

	/**
	 * Fills placeholders recursively from index start: %n takes the nth variable as is, %-n uses
	 * it as a message key. For variables [A, k] and template "%1 is %-2", step 1 gives "A is %-2"
	 * and step 2 gives "A is " plus the text for k. Recursion ends after the last variable; a
	 * placeholder past the list throws IndexOutOfBoundsException, which returns the text filled so
	 * far.
	 */
	private String translateTemplateToI18nMessage(String templateMessage, ArrayList<String> variables,
			i18nMessages i18nMessage, int start) {
		try {
			// A null list, as readValue gives for JSON null, leaves the template as is.
			if (variables == null) {
				return templateMessage;
			}
			// replace general string %i
			if (templateMessage.contains("%" + start)) {
				templateMessage = templateMessage.replace("%" + start, variables.get(start - 1));
				if (start < variables.size()) {
					return translateTemplateToI18nMessage(templateMessage, variables, i18nMessage, start + 1);
				} else {
					return templateMessage;
				}
				// replace %-i from i18n
			} else if (templateMessage.contains("%-" + start)) {
				templateMessage = templateMessage.replace("%-" + start, i18nMessage.getString(variables.get(start - 1)));
				if (start < variables.size()) {
					return translateTemplateToI18nMessage(templateMessage, variables, i18nMessage, start + 1);
				} else {
					return templateMessage;
				}
				// do not find variables
			} else {
				// No placeholder for this index, so move on; %3 still fills when %2 is absent.
				if (start < variables.size()) {
					return translateTemplateToI18nMessage(templateMessage, variables, i18nMessage, start + 1);
				} else {
					return templateMessage;
				}
			}
		} catch (java.lang.IndexOutOfBoundsException outOfBound) {
			return templateMessage;
		}
	}

	/**
	 * Old-version records show the raw name. Otherwise a null or NONE type shows NONE, SYSTEM
	 * shows its translated name, and other types show Label(name || address), or Label(address)
	 * when the name is null or empty.
	 */
	private String generateDeviceIdentify(String deviceTypeKey, String deviceName, String deviceIp, boolean isOldVersion) {
		if (isOldVersion) {
			return deviceName;
		} else {
			if ((deviceTypeKey == null) || deviceTypeKey.equalsIgnoreCase(DeviceType.NONE.toString())) {
				return DeviceType.NONE.toString();
			}
			if (deviceTypeKey.equalsIgnoreCase(DeviceType.SYSTEM.toString())) {
				return i18nMessage.getString(deviceTypeKey);
			}
			StringBuffer deviceIdentify = new StringBuffer();
			if ((deviceName != null) && !deviceName.isEmpty()) {
				deviceIdentify.append(i18nMessage.getString(deviceTypeKey));
				deviceIdentify.append("(");
				deviceIdentify.append(deviceName);
				deviceIdentify.append(" || ");
				deviceIdentify.append(deviceIp);
				deviceIdentify.append(")");
			} else {
				deviceIdentify.append(i18nMessage.getString(deviceTypeKey));
				deviceIdentify.append("(");
				deviceIdentify.append(deviceIp);
				deviceIdentify.append(")");
			}
			return deviceIdentify.toString();
		}
	}
}
