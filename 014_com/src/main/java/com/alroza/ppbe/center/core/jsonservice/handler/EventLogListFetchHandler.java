/*
 * Serves one page of the event log grid. Paging and sorting come from the FetchLogs request. When
 * a Filter is sent, the handler keeps it in an EmptySessionPersister in the request context,
 * applies it to the LogQuery, and writes it into the stored filter criteria of the center
 * settings; EventLogListActionHandler's export later reads those criteria. Loaded records are then
 * turned into grid Logs with a time, a localized message and a level, and the total is set from a
 * count over the same query. Load errors are only printed and yield an empty page.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.loglist.event.ColumnName;
import com.alroza.ppbe.center.core.xml.loglist.event.Direction;
import com.alroza.ppbe.center.core.xml.loglist.event.FetchLogs;
import com.alroza.ppbe.center.core.xml.loglist.event.Filter;
import com.alroza.ppbe.center.core.xml.loglist.event.FilterUtil;
import com.alroza.ppbe.center.core.xml.loglist.event.Log;
import com.alroza.ppbe.center.core.xml.loglist.event.LogList;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.logging.exception.LogFilterException;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.ppbe.core.logging.history.db.LogQuery;
import com.alroza.ppbe.core.logging.history.db.LogRecord;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.EmptySessionPersister;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventLogListFetchHandler implements RequestHandler {
	static EventList eventHolder = null;
	/**
	 * The settings are looked up once, when the handler is created, and applyFilter writes into
	 * this object.
	 */
	CenterPreference rootNode = CenterContext.getInstance().getSettings();
	@Override
	public Object handle(final RequestContext context, final Object data) throws RequestException {
		String lang = (String) context.getContext().getAttribute("loc");
		if(lang == null || lang.equals(""))lang = LocaleRegistry.getInstance().getLanguage();
		i18nMessages m = i18nMessagesEssential.createMessages();
		m.setLocale(new java.util.Locale(lang));
		// The persister can be absent on the first filtered request; it is created below when a
		// filter arrives.
		EmptySessionPersister persister = (EmptySessionPersister) context.getContext().getAttribute("filterPersister");
		FilterUtil util = new FilterUtil();
		
		FetchLogs fetchInfo = ((FetchLogs) data);
		int pageNum = fetchInfo.getStart();
		int pageSize = fetchInfo.getPageSize();
		ColumnName columnNameSort = fetchInfo.getSort();
		Direction directionSort = fetchInfo.getDir();
		Filter f = ((FetchLogs) data).getFilter();
		// The request's sort is copied into the filter before the filter is stored. This way the
		// persisted filter and the saved settings keep the current sort column and direction.
		if(f != null){
			f.setColumnIndex(util.columnNameSort(columnNameSort));
			f.setOrderState(util.decideDirection(directionSort));
		}
		LogQuery operator = new LogQuery();
		operator.setPageSize(pageSize);
		operator.setStart(pageNum);
		// Paging and sorting apply whether or not a filter is sent. Without a filter, no date,
		// time, day, source, keyword or event criteria are set on the query.
		operator.setSortColumn(util.columnNameSort(columnNameSort));
		operator.setSortOrder(util.decideDirection(directionSort));
		
		//Filtering
		if(f != null){
			if(persister == null){
				persister = new EmptySessionPersister();
			}
			// The latest filter replaces the persister's context, and the persister is stored back
			// under "filterPersister" so later requests in this context can read it.
			persister.context = f;
			context.getContext().setAttribute("filterPersister", persister);
			operator.setDateRange(f.getDate().getBegin(), f.getDate().getEnd());
			operator.setTimeRange(f.getTime().getBegin().intValue(), f.getTime().getEnd().intValue());
			operator.setDays(f.getDay().isSun(),f.getDay().isMon(),f.getDay().isTue(),f.getDay().isWed(),f.getDay().isThu(),f.getDay().isFri(),f.getDay().isSat());
			operator.setNodeType(FilterUtil.nodeType(f.getNodeType()));
			operator.setKeyword(f.getKeyword());
			// If event id selection fails, the error is only printed and the query runs without
			// event ids from this filter.
			try {
				operator.setEventIds(util.pickEventIdsForUI(f));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The filter is saved into the settings only after the query has been set up from it.
			applyFilter(f);
		}
		HistoryLogger logReader =CenterContext.getInstance().getLogReader();
		// Starting with an empty list means a LogFilterException from load gives an empty page
		// rather than null.
		List<LogRecord> loadedLogs = new ArrayList<LogRecord>();
		try {
			loadedLogs = logReader.load(m, operator);
		} catch (LogFilterException e1) {
			e1.printStackTrace();
		}
		/*
		 * Log List : build LogList Object which is responsible for
		 * FetchLogs.action
		 */
		LogList logs = new LogList();
		for (LogRecord log : loadedLogs) {
			Log gridLog = new Log();
			gridLog.setLogId(log.getId());
			gridLog.setName(log.getName());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(log.getDate().getTime());
			// Unlike the export, this sets the hour of day to the record's stored hour. Minutes
			// and seconds still come from the date.
			c.set(Calendar.HOUR_OF_DAY, log.getHour());
			gridLog.setTime(sdf.format(c.getTime()));
			EventDefinition logEvent = util.eventById(log.getEventId());
			String message = formatMessage(m.getString("eventDescription.eventId."+logEvent.id()), log.getParams(), m, 1);
			// The match is case-sensitive, so only the exact token "%Identity" is replaced.
			message = message.replace("%Identity",describeSource(m, log));
			gridLog.setEvent(new StringBuffer(message).toString());
			gridLog.setLevel(util.levelByEvent(logEvent));
			logs.getLogs().add(gridLog);
		}	
		try {
			// The total counts every match of the query, not just this page, so the grid can page.
			// A LogFilterException reports 0.
			logs.setTotalProperty(logReader.count(operator));
		} catch (LogFilterException e) {
			logs.setTotalProperty(0);
		}
		return logs;
	}
	/*
	 * Functions for internal use of handle() function
	 */
	private void applyFilter(final Filter filter) {
	    
		/* Date */
		CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria logFilterCriteria = rootNode
				.getNotification().getLog().getLogFilter().getCriteria();
		// applyFilter copies each field of the request filter into the stored criteria: date and
		// time ranges, the seven day flags, severity and category flags, page size, source,
		// keyword and sort. Each setValue overwrites the previous stored value.
		logFilterCriteria.getTimeScope().getStartDate().setValue(filter
				.getDate().getBegin());
		logFilterCriteria.getTimeScope().getEndDate().setValue(filter
				.getDate().getEnd());
		/* Time */
		logFilterCriteria
				.getTimeScope()
				.getStartTime()
				.setValue(
						filter.getTime()
								.getBegin().longValue());
		logFilterCriteria.getTimeScope().getEndTime().setValue(filter.getTime().getEnd().longValue());
		/* Day */
		logFilterCriteria.getTimeScope().isSunday().setValue(filter.getDay().isSun());
		logFilterCriteria
				.getTimeScope()
				.isMonday()
				.setValue(filter.getDay().isMon());
		logFilterCriteria
				.getTimeScope()
				.isTuesday()
				.setValue(filter.getDay().isTue());
		logFilterCriteria
				.getTimeScope()
				.isWednesday()
				.setValue(filter.getDay().isWed());
		logFilterCriteria
				.getTimeScope()
				.isThursday()
				.setValue(filter.getDay().isThu());
		logFilterCriteria
				.getTimeScope()
				.isFriday()
				.setValue(filter.getDay().isFri());
		logFilterCriteria
				.getTimeScope()
				.isSaturday()
				.setValue(filter.getDay().isSat());
        /* Severity */
		logFilterCriteria
				.getSeverity()
				.getSevere()
				.setValue(
						filter.getSeverity()
								.isSevere());
		logFilterCriteria
				.getSeverity()
				.getWarning()
				.setValue(
						filter.getSeverity()
								.isWarning());
		logFilterCriteria
				.getSeverity()
				.getInfo()
				.setValue(
						filter.getSeverity()
								.isInformation());
		/* Category */
		logFilterCriteria
				.getType()
				.getPower()
				.setValue(
						filter.getCategory()
								.isPower());
		logFilterCriteria
				.getType()
				.getSystem()
				.setValue(
						filter.getCategory()
								.isSystem());
		// The category's specific value is stored in the severity settings, under the specific
		// event id.
		logFilterCriteria
				.getSeverity()
				.getSpecificEventId()
				.setValue(
						filter.getCategory()
								.getSpecific());
		/* Page Size */
		logFilterCriteria.getMaxLogCount().setValue(
				filter.getPageSize());
		/* Source */
		logFilterCriteria
				.getNodeType()
				.setValue(
						filter.getNodeType()
								.value());
		logFilterCriteria.getKeyword().setValue(
				filter.getKeyword());
		
		/* Sort */
		logFilterCriteria
				.getSort()
				.getColumnIndex()
				.setValue(
						filter.getColumnIndex());
		// Column index and order state were copied from the request's sort in handle, so the
		// stored sort matches the page just fetched.
		logFilterCriteria
				.getSort()
				.getDescending()
				.setValue(
						filter.getOrderState());

	
	}
	/**
	 * Works as in EventLogListActionHandler. From index 1, "%i" takes the raw parameter, or
	 * otherwise "%-i" takes the message for the parameter used as a key, until the index reaches
	 * the list size.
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
	 * Builds the same source label as the export: the DeviceType's message, then "(name) " for a
	 * group, or "(name || address) " or "(address) " for other non-system scopes.
	 */
	private String describeSource(i18nMessages m,
			LogRecord log) {
		StringBuffer logName = new StringBuffer();
		String scopeName = "";
		int scope = log.getScope();
		String loggerName = "";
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
