/*
 * Carries out one log-list action chosen by the request's ActionType. The action either clears the
 * history log, exports the filtered logs to PDF or CSV, or switches the stored visibility of the
 * log filter. Messages are localized by the context's "loc" attribute. For exports, buildLogList
 * turns the filter criteria kept in the center settings into a LogQuery and loads the matching
 * records. It then converts each record into a grid Log with a formatted time, a localized message
 * whose parameters and source label are filled in, and a level. A successful export answers with a
 * LogsUrl naming the fixed "center/temp" folder and the exporter's file name.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.export.CsvExporter;
import com.alroza.ppbe.center.core.export.LogExporter;
import com.alroza.ppbe.center.core.export.PdfExporter;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.loglist.action.ActionResult;
import com.alroza.ppbe.center.core.xml.loglist.action.ActionType;
import com.alroza.ppbe.center.core.xml.loglist.action.LogListAction;
import com.alroza.ppbe.center.core.xml.loglist.action.Result;
import com.alroza.ppbe.center.core.xml.loglist.event.FilterUtil;
import com.alroza.ppbe.center.core.xml.loglist.event.Log;
import com.alroza.ppbe.center.core.xml.loglist.event.LogList;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.logging.exception.LogFilterException;
import com.alroza.ppbe.core.logging.history.db.LogQuery;
import com.alroza.ppbe.core.logging.history.db.LogRecord;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.logs.event.present.LogsUrl;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventLogListActionHandler implements RequestHandler {

	@Override
	public Object handle(final RequestContext context, final Object data) throws RequestException {
		String lang = (String) context.getContext().getAttribute("loc");
		// When the "loc" attribute is missing or empty, the handler falls back to the language
		// from LocaleRegistry. The Locale is then built from that language alone.
		if(lang == null || lang.equals(""))lang = LocaleRegistry.getInstance().getLanguage();
		java.util.Locale locale = new java.util.Locale(lang);
		i18nMessages m = i18nMessagesEssential.createMessages();
		m.setLocale(locale);
		
		ActionResult result = new ActionResult();
		LogsUrl fileResult = new LogsUrl();
		LogExporter exporter;
		boolean succeeded = false;
		LogList loadedLogs;
		
		// The data must be a LogListAction or the cast fails. CLEAR_LOG, COLLAPSE and EXPAND
		// change state and return an ActionResult, while the two exports return a LogsUrl.
		ActionType actionType = ((LogListAction) data).getType();
		switch (actionType) {
		case CLEAR_LOG:
			CenterContext.getInstance().getLogReader().clear();
			result.setResult(Result.SUCCESSFUL);
			return result;
		case WRITE_PDF:
			exporter = new PdfExporter(m,lang);
			// A LogFilterException is only printed. succeeded then stays false, so the request fails
			// with code 27 below.
			try {
				loadedLogs  = buildLogList(m) ;
				succeeded = exporter.export(loadedLogs);
			} catch (LogFilterException e) {
				e.printStackTrace();
			}
			// The file reference is built only after a successful export. The path is the fixed
			// folder "center/temp", and the name is read from the exporter.
			if(!succeeded)throw new RequestException(27, "save file error");
			String path = "center/temp";
			String fileName = exporter.getFileName();
			fileResult.setPath(path);
			fileResult.setFileName(fileName);
			return fileResult;
			
		case WRITE_CSV:
			exporter = new CsvExporter(m,lang);
			try {
				loadedLogs = buildLogList(m);
				succeeded = exporter.export(loadedLogs);
			} catch (LogFilterException e) {
				e.printStackTrace();
			}
			// This branch follows the same steps as the PDF branch, with the CSV exporter, and
			// answers with a fresh LogsUrl.
			LogsUrl fileResultOfCsv = new LogsUrl();
			if(!succeeded)throw new RequestException(27, "save file error");
			path = "center/temp";
			fileName = exporter.getFileName();
			fileResultOfCsv.setPath(path);
			fileResultOfCsv.setFileName(fileName);
			return fileResultOfCsv;
		case COLLAPSE :
			// Only the stored visibility flag of the log filter changes here. EXPAND below sets
			// the same flag to true.
			CenterContext.getInstance().getSettings().getNotification().getLog().getLogFilter().getCriteria().isFilterVisible().setValue(false);
			result.setResult(Result.SUCCESSFUL);
			return result;
		case EXPAND :
			CenterContext.getInstance().getSettings().getNotification().getLog().getLogFilter().getCriteria().isFilterVisible().setValue(true);
			result.setResult(Result.SUCCESSFUL);
			return result;
			
		default :
			// Any other action type is answered with FAILED rather than an exception.
			result.setResult(Result.FAILED);
			return result;
		}
		
	}

	/**
	 * Builds the export list from the filter criteria kept in the center settings, not from the
	 * request. It therefore reflects whatever EventLogListFetchHandler last stored there through
	 * applyFilter.
	 */
	private LogList buildLogList(i18nMessages m) throws LogFilterException {
		/*
		 * Log List Setting : from CenterPreference
		 */
		FilterUtil util = new FilterUtil();
		CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria logFilterCriteria = CenterContext
				.getInstance().getSettings().getNotification().getLog().getLogFilter().getCriteria();

		// A begin date later than the end date raises LogFilterException 1. A filter with no day
		// selected raises LogFilterException 3. Either one ends the export.
		LogQuery operator = new LogQuery();
		/* Sort */
		operator.setSortColumn(logFilterCriteria.getSort().getColumnIndex().value());
		// The sort column and direction come from the stored sort settings.
		operator.setSortOrder(logFilterCriteria.getSort().getDescending()
				.value());
		 //Date
		if(logFilterCriteria.getTimeScope().getStartDate().value() > logFilterCriteria.getTimeScope().getEndDate().value())throw new LogFilterException(1);
		 operator
				.setDateRange(logFilterCriteria.getTimeScope().getStartDate()
						.value(), logFilterCriteria.getTimeScope().getEndDate()
						.value());
		 //Time
		 operator.setTimeRange((int)logFilterCriteria.getTimeScope().getStartTime().value(),(int) logFilterCriteria.getTimeScope()
				 .getEndTime().value());
		 //Day
		if(!logFilterCriteria.getTimeScope().isSunday().value()){
			// The nested checks throw only when all seven day flags are false, so one selected day
			// is enough to go on.
			if(!logFilterCriteria.getTimeScope().isMonday().value()){
				if(!logFilterCriteria.getTimeScope().isTuesday().value()){
					if(!logFilterCriteria.getTimeScope().isWednesday().value()){
						if(!logFilterCriteria.getTimeScope().isThursday().value()){
							if(!logFilterCriteria.getTimeScope().isFriday().value()){
								if(!logFilterCriteria.getTimeScope().isSaturday().value()){
									throw new LogFilterException(3);
								}
							}
						}
					}
				}
			}
		}
		 // Day flags are passed from Sunday through Saturday. With only Monday selected, the call
		 // is setDays(false, true, false, false, false, false, false).
		 operator
				.setDays(logFilterCriteria.getTimeScope()
						.isSunday().value(), logFilterCriteria.getTimeScope()
						.isMonday().value(), logFilterCriteria.getTimeScope()
						.isTuesday().value(), logFilterCriteria.getTimeScope()
						.isWednesday().value(), logFilterCriteria.getTimeScope()
						.isThursday().value(), logFilterCriteria.getTimeScope()
						.isFriday().value(), logFilterCriteria.getTimeScope()
						.isSaturday().value());
		//Event
		operator.setEventIds(util.pickEventIdForExport());
		
		/* Source */
		operator
				.setNodeType(FilterUtil.nodeType(logFilterCriteria
						.getNodeType().value()));
		operator.setKeyword(logFilterCriteria.getKeyword().value());
		
		// A LogFilterException from loading is passed on to the caller.
		List<LogRecord> loadedLogs = CenterContext
				.getInstance().getLogReader().load(m, operator);

		/*
		 * Log List : build LogList Object which is responsible for
		 * FetchLogs.action
		 */
		LogList logs = new LogList();
		// Each loaded record becomes one Log, added in load order.
		for (LogRecord log : loadedLogs) {
			Log gridLog = new Log();

			gridLog.setLogId(log.getId());
			gridLog.setName(log.getName());

			// The record's date is printed as 24-hour text in the JVM's default time zone. Unlike
			// the fetch handler, the hour is kept as the date gives it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(log.getDate().getTime());
			gridLog.setTime(sdf.format(c.getTime()));

			// The message text comes from the event's message key (eventDescription.eventId.<id>). Its placeholders are filled
			// first, then "%IDENTITY" is replaced with the source description.
			EventDefinition logEvent = util
					.eventById(log.getEventId());
			String message = formatMessage(m.getString("eventDescription.eventId." + logEvent.id()), log.getParams(), m, 1);
			// The match is case-sensitive, so only the upper-case "%IDENTITY" token is replaced.
			message = message.replace("%IDENTITY",
					describeSource(m, log));
			gridLog.setEvent(message);
			// The level comes from the record's event definition, not from the record itself.
			gridLog.setLevel(util.levelByEvent(logEvent));
			logs.getLogs().add(gridLog);
		}
		return logs;
	}
	/**
	 * Fills numbered placeholders recursively, starting at index 1. At each index i, the text "%i"
	 * is replaced by parameter i-1 if present. Otherwise "%-i" is replaced by the message found
	 * for parameter i-1 used as a key. Recursion stops once i reaches the list size, and null
	 * params return the text unchanged. Example: "Outlet %1 is %-2" with ["3", "k"] becomes
	 * "Outlet 3 is %-2" at index 1, then "%-2" takes m.getString("k") at index 2. The list needs
	 * an entry for every placeholder index reached.
	 */
	private String formatMessage(String str, ArrayList<String> params ,i18nMessages m , int index){
	    if(params == null)return str;
	    if(str.contains("%" + index)){
	        str = str.replace("%" + index, params.get(index-1));
	        if(index < params.size()){
    	        return formatMessage(str,params,m,index+1);
	        }else{
	            return str;
	        }
	    }
	    if(str.contains("%-" + index)){
	        str = str.replace("%-" + index, m.getString(params.get(index-1)));
	        if(index < params.size()){
	            return formatMessage(str,params,m,index+1);
	        }else{
	            return str;
	        }   
	    }else{
	        if(index < params.size()){
	            return formatMessage(str,params,m,index+1);
	        }
	    }
	    return str;
	}
	/**
	 * Builds the label for a record's source. It starts with the message for the DeviceType at the
	 * record's scope, then adds nothing for SYSTEM, "(name) " for GROUP when a name exists, and
	 * for any other scope "(name || address) ", or "(address) " when there is no name.
	 */
	private String describeSource(i18nMessages m,
			LogRecord log) {
		StringBuffer logName = new StringBuffer();
		String scopeName = "";
		int scope = log.getScope();

		String loggerName = "";
		// Only the upper bound is checked. A scope at or past the number of DeviceType values
		// leaves scopeName empty, so the label has no type name.
		if(scope < DeviceType.values().length)loggerName = DeviceType.values()[scope].toString();;
		if (!loggerName.isEmpty())
			scopeName = m.getString(loggerName);

		if (scope == DeviceType.SYSTEM.ordinal())
			logName.append(scopeName);
		else if (scope == DeviceType.GROUP.ordinal()) {
			logName.append(scopeName);
			if (log.getName() != null && !log.getName().isEmpty()) {
				logName.append("(").append(log.getName())
						.append(") ");
			}
		} else {
			logName.append(scopeName);

			if (log.getName() != null && !log.getName().isEmpty()) {
				logName.append("(")
						.append(log.getName()).append(" || ")
						.append(log.getAddress()).append(") ");
			} else {
				logName.append("(").append(log.getAddress())
						.append(") ");
			}
		}
		return logName.toString();
	}
}
