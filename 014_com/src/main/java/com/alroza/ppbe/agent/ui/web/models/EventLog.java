package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.logging.LogRecord;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wraps one log record for display in the language given to the constructor.
 */
public class EventLog {

	LogRecord log;
	private Locale locale;
	private i18nMessages i18nMessage;

	public EventLog(LogRecord log, String newLanguage) {
		super();
		this.log = log;
		locale = new Locale(newLanguage);
		i18nMessage = AgentMessages.create();
		// The getString calls below take no language argument, so they rely on the locale set
		// here.
		i18nMessage.setLocale(locale);
	}

	public String getId() {
		return String.valueOf(log.id());
	}

	public String getDescription() {
		String description = translateTemplateToI18nMessage(
				i18nMessage.getString("eventDescription.eventId."
						+ log.getEventId()),
				new ArrayList<String>(log.getDetails()),
				i18nMessage,
				1);
		return description;
	}

	public String getLevel() {
		return String.valueOf(new EventCatalog2().getEvent(log.getEventId())
				.level());
	}

	public String getLogTime() {
		Calendar logCal = Calendar.getInstance();
		logCal.setTimeInMillis((log.getTime()));
		
		long longtime = logCal.getTimeInMillis();
		
		// The AM and PM markers in the formatted date are replaced with localized text.
		return (JspTool.getUniversalDate(longtime, true, locale))
				.replace("AM", i18nMessage.getString("am__logs")).replace("PM", i18nMessage.getString("pm__logs"));
	}

	public String getRecordId() {
		return String.valueOf(log.getRecordId());
	}
	
	/**
	 * Fills "%n" with variable n, and "%-n" with the translation of variable n used as a message
	 * key, for n from count up to variables.size(). For example, "%1 on %-2" with ["A","k"]
	 * becomes "A on " plus the translation of "k". If "%n" is found, "%-n" for the same n is not
	 * checked. A "%1" with no variables is left as it is.
	 */
	private String translateTemplateToI18nMessage(String template, ArrayList<String> variables, i18nMessages i18nMessage, int count) {
		String result = "";
		if (count > variables.size()) {
			return template;
		}
		if (template.contains("%"+count)) {
			result = template.replace("%"+count, variables.get(count-1));
			 if (count<variables.size()) {
				 return translateTemplateToI18nMessage(result, variables, i18nMessage, ++count);
			 } else {
				 return result;
			 }
		}else if (template.contains("%-"+count)) {
			result = template.replace("%-"+ count,
					i18nMessage.getString(variables.get(count - 1)));
			if (count<variables.size()) {
				return translateTemplateToI18nMessage(result, variables, i18nMessage, ++count);
			} else {
				return result;
			}
		}else if (count<variables.size()){
			return translateTemplateToI18nMessage(template, variables, i18nMessage, ++count);
		} else {
			return template;
		}
	}
}
