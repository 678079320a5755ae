/*
 * Serves an event-log query. It turns the request's filter, or the agent's saved filter state when
 * there is no filter, into a time scope, a set of event ids and a sort order. It then opens a
 * record view from the "Logging2" view factory and returns one page of records as a Logs object.
 * The filter and the view are kept in handler attributes inside EmptySessionPersister objects, so
 * a later request without a filter can reuse the stored view. A new filter is also copied into the
 * shared AgentFilterState before the scopes are built. Outside "refresh" mode, the page is written
 * to a CSV or PDF file and the reply is a LogsUrl naming that file.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.AgentFilterState.NotificationConfig.EventLogConfig.FilterConfig.FilterStateHolder;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.logging.LogTimeScope;
import com.alroza.ppbe.core.logging.LogEventScope;
import com.alroza.ppbe.core.logging.FilterException;
import com.alroza.ppbe.core.logging.LogRecord;
import com.alroza.ppbe.core.logging.LogViewRegistry;
import com.alroza.ppbe.core.logging.ScopedLogQuery;
import com.alroza.ppbe.core.logging.LogViewFactory;
import com.alroza.ppbe.core.logging.LogRecordView;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.SingleColumnOrderScope;
import com.alroza.ppbe.core.logging.LogOrderScope;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.logs.event.present.Category;
import com.alroza.ppbe.core.xml.logs.event.present.Filter;
import com.alroza.ppbe.core.xml.logs.event.present.LogState;
import com.alroza.ppbe.core.xml.logs.event.present.Logs;
import com.alroza.ppbe.core.xml.logs.event.present.LogsUrl;
import com.alroza.ppbe.core.xml.logs.event.present.Query;
import com.alroza.ppbe.core.xml.logs.event.present.QueryState;
import com.alroza.ppbe.core.xml.logs.event.present.Record;
import com.alroza.ppbe.core.xml.logs.event.present.Severity;
import com.alroza.ppbe.core.xml.logs.event.present.SeverityLevel;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.EmptySessionPersister;
import com.alroza.utility.TimerTask;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LogsEventHandler implements RequestHandler {
	/**
	 * Holds the path of the last export file built by exportCsv or exportPdf. buildResponse reads
	 * it to name the file in the LogsUrl. A file type other than pdf or csv writes no file and
	 * leaves this value as it was.
	 */
	private String exportPath = "";
	/**
	 * These are set at the start of each handle call and are read later by the export and
	 * font-selection methods. Those methods therefore rely on handle having run first on this
	 * instance.
	 */
	i18nMessages messages;
	String locale;
	/**
	 * This relative path resolves against the process working directory. writePdfFile registers
	 * three font files from it under the aliases that createFontSelector asks for.
	 */
	String fontDirectory = "./web/work/agent/webapp/fonts";
	
	/**
	 * Answers one log query. The reply is a LogState holding the new cursor position, the total
	 * record count and an end-of-data flag. Paging starts from the request state's current
	 * position. It moves forward or backward by the size per request, capped at the page size.
	 */
	@Override
	public Object handle(RequestContext a_requestContext, Object a_request) throws RequestException
	{
		//Message Bundle
		locale = (String)a_requestContext.getHandler().getAttribute("loc");
		// When the handler gives no "loc" attribute, or gives an empty one, the registry's default
		// language is used.
		if (locale == null || locale.equals("")) {
			LocaleRegistry defaultSettings = LocaleRegistry.getInstance();
			locale = defaultSettings.getLanguage();
		}
		// A fresh bundle is made on each call and switched to the session locale. Descriptions,
		// time markers and export headers are all looked up through it.
		messages = AgentMessages.create();
		Locale alocale = new Locale(locale);
		messages.setLocale(alocale);
	
		Query query = (Query)a_request;
		Logs logs = new Logs();
		LogState logState = new LogState();
		Integer log_TotalRecords;
		Vector packet;
				
		// This is the page size used when the request carries no filter; a filter's own size
		// replaces it. It is unboxed in the cap below, so the attribute must be set on that path.
		log_TotalRecords = (Integer)a_requestContext.getHandler().getAttribute("sizePerPage");
		LogViewRegistry logManager = AgentContext.getInstance().getLoggingRegistry();
		LogViewFactory logSource = (LogViewFactory)logManager.getViewFactory("Logging2");
		// view starts as the registry object and is replaced once a query view is built or a
		// stored one is reused. mustQuery records that a fresh view was built, which decides below
		// whether the stored view is replaced.
		Object view = logManager;
		boolean mustQuery = false;
		// This sort object belongs to the shared agent state. Setting a default order on it
		// changes what later requests see.
		LoggingSort sort = AgentContext.getInstance().getFilterState().getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getOrder().getLoggingSort();
		EmptySessionPersister viewPersister = (EmptySessionPersister)a_requestContext.getHandler().getAttribute("viewPersister");
		EmptySessionPersister filterPersister = (EmptySessionPersister)a_requestContext.getHandler().getAttribute("filterPersister");
		ScopedLogQuery logQuery = new ScopedLogQuery();

		// With a filter, the filter is saved for the session and copied into the shared state. All
		// three scopes are then built from the request's filter rather than from the state.
		if (query.getFilter() != null) {
			if (filterPersister == null) {
				filterPersister = new EmptySessionPersister();
			}
			filterPersister.context = query.getFilter();
			a_requestContext.getHandler().setAttribute("filterPersister", filterPersister);
			applyFilterToState(query.getFilter());
			log_TotalRecords = query.getFilter().getSizePerPage();
			logQuery.setPageSize(log_TotalRecords.intValue());
			
			// A specific id greater than -1 picks one event. Its catalog rule type and level are
			// reported in the LogState so the client can show them.
			if (query.getFilter().getCategory().getSpecific() != null && query.getFilter().getCategory().getSpecific() > -1) {
				EventDefinition event = AgentContext.getInstance().getEventCatalog().getEvent(query.getFilter().getCategory().getSpecific());
				logState.setSpecificEvent(true);
				logState.setSpecificEventCategory(event.getRuleType().toString());
				logState.setSpecificEventSeverity(event.level());
			} else { 
				logState.setSpecificEvent(false);
			}
			
			// Building a scope throws FilterException when no weekday, no severity or no category
			// is ticked. That case ends with an empty result: eof is true and the total is 0.
			try {
				logQuery.setTimeScope(buildDateTimeFilter(query.getFilter()));
				logQuery.setEventScope(buildEventFilter(query.getFilter()));
				logQuery.setOrderScope(buildSortOrder(query.getFilter()));
			} catch (FilterException fe) {
				//go to no logs condition, and return
				logState.setEof(true);
				logState.setTotal(0);
				logs.setState(logState);
				return buildResponse(logs, query.getMode(), query.getFileType());
			}
			if (logSource != null) {
				view = logSource.createView(logQuery);
				mustQuery = true;
			}
			
			
		} else {
			// Without a filter, a query is built from the saved state only when no view is stored
			// yet. Otherwise the stored view is used as it is.
			if (viewPersister == null || viewPersister.context == null) {
				// An unset sort defaults to descending on column 0, which is the column
				// applyFilterToState uses for TIME. A value of -1 marks descending.
				if (sort.isNoOrder()) {
					sort.setDescendingColumn(0,-1);
				}
				if (logSource != null) {
					logQuery.setPageSize(AgentContext.getInstance().getFilterState().getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getRecordsPerPage().value());
					try {
						logQuery.setTimeScope(buildDateTimeFilterFromState(AgentContext.getInstance().getFilterState()));
						logQuery.setEventScope(buildEventFilterFromState(AgentContext.getInstance().getFilterState()));
						logQuery.setOrderScope(buildSortOrderFromSort(sort));
					} catch (FilterException fe) {
						//go to no logs condition, and return
						logState.setEof(true);
						logState.setTotal(0);
						logs.setState(logState);
						return buildResponse(logs, query.getMode(), query.getFileType());
					}			
					view = logSource.createView(logQuery);
					mustQuery = true;
				}
			}
		}
		
		// A new persister, or one with no stored view, takes the current view. A freshly built
		// view (mustQuery) replaces the stored one. In every other case the stored view is read
		// back. For example, a repeat "refresh" with no filter and a view already stored reuses
		// that view.
		if (viewPersister == null) {
			viewPersister = new EmptySessionPersister();
			viewPersister.context = view;
		} else if (viewPersister.context == null) {
			viewPersister.context = view;
		}  else if (mustQuery) {
			viewPersister.context = view;
		} else {
			view = (LogRecordView)viewPersister.context;
		}


		// The persister is stored back so the next request in this handler finds the view.
		a_requestContext.getHandler().setAttribute("viewPersister", viewPersister);

		int totalSize = ((LogRecordView)view).getRecordCount();

		// An empty view returns right away with eof set and a total of 0, before any paging
		// arithmetic runs.
		if (totalSize == 0) {
			logState.setEof(true);
			logState.setTotal(0);
			logs.setState(logState);
			return buildResponse(logs, query.getMode(), query.getFileType());
		}
		
		QueryState state = query.getState();
		// The count asked for per request never exceeds the page size. For example, a size per
		// request of 50 with a page size of 20 gives 20.
		int amountRetrieve = state.getSizePerRequest();

		if (amountRetrieve > log_TotalRecords) {
			amountRetrieve = log_TotalRecords;
		}

		a_requestContext.getHandler().setAttribute("maxPacketSize", (Object)amountRetrieve);
		
		// In "refresh" mode the second argument of getRecords is the capped request size. In
		// export modes it is the view's whole record count.
		int offset = amountRetrieve;

		if (!"refresh".equalsIgnoreCase(query.getMode())) {
			offset = ((LogRecordView)view).getRecordCount();
		}

		Vector<LogRecord> events = null;
		// Moving forward, the count shrinks to what remains. For example, with 45 records, current
		// at 40 and 20 asked, offset and amount both become 5.
		if (state.isNext()) {
			if (state.getCurrent() + amountRetrieve > totalSize) {
				offset = totalSize - state.getCurrent();
				amountRetrieve = offset;
			}
			packet = ((LogRecordView)view).getRecords(state.getCurrent(), offset, true);
		}
		else {
			// Moving backward, the start steps back by the size per request plus the page size.
			// For example, current 60, size 20 and page 20 give a start of 20. With current at 30
			// the start would be -10, so it becomes 0 and one full page is read.
			int start = state.getCurrent() - state.getSizePerRequest() - log_TotalRecords;
			if (start < 0 ){
				start = 0;
				offset = log_TotalRecords;
				amountRetrieve = offset;
			}
			packet = ((LogRecordView)view).getRecords(start, offset, true);
		}
		
		// i counts down once per record returned. If it is not zero afterwards, fewer records came
		// back than were expected.
		int i = amountRetrieve;
		int currentResult = state.getCurrent();
		for (LogRecord event : (Vector<LogRecord>)packet)
		{
			Record newRecord = new Record();
			EventDefinition eventInfo;
			newRecord.setId(event.id());
			newRecord.setStatusRecordId(event.getRecordId());

			int eventId = event.getEventId();
			// The text is the message "eventDescription.eventId.<id>" with the record's details
			// put in from %1 onward.
			newRecord.setDescription(formatDescription(messages.getString("eventDescription.eventId." + eventId),
										new ArrayList<String>(event.getDetails()), messages, 1));

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(event.getTime());
			// JspTool formats the time in the request locale. The English AM and PM markers are
			// then swapped for localized strings.
			newRecord.setTime(JspTool.getUniversalDate(cal.getTimeInMillis(), true, alocale).replace("AM", messages.getString("am__logs")).replace("PM", messages.getString("pm__logs")));
			
			eventInfo = AgentContext.getInstance().getEventCatalog().getEvent(event.getEventId());
			// Levels 0 and 3 show as INFORMATION, 1 as WARNING and 2 as SEVERE. Any other level
			// leaves the record's level unset.
			switch (eventInfo.level()) {
			case 0:
			case 3:
					newRecord.setLevel(SeverityLevel.INFORMATION);
					break;
			case 1:
					newRecord.setLevel(SeverityLevel.WARNING);
					break;
			case 2:
					newRecord.setLevel(SeverityLevel.SEVERE);
					break;
			default:
					break;
			}

			logs.getRecord().add(newRecord);
			// The cursor moves by one for each record: up when going forward, down when going
			// backward.
			if (state.isNext()) {
				currentResult +=1;
			} else {
				currentResult -=1;
			}
			i--;
		}
		logState.setCurrent(currentResult);
		logState.setTotal(totalSize);

		// eof is set when fewer records came than expected, when going forward reached the total,
		// or when going backward landed on the page size. For example, 45 records with current 40
		// forward gives 5 records and a cursor of 45, so eof is set.
		if (i != 0 || (state.isNext() && totalSize == currentResult) || (!state.isNext() && log_TotalRecords == currentResult)) {
			logState.setEof(true);
		}
		
		logs.setState(logState);
		return buildResponse(logs, query.getMode(), query.getFileType());

	}
	
	/**
	 * Builds the time scope from the request filter. A null or -1 value leaves that date or hour
	 * bound unset. Hours become "HH:00:00" strings for Time.valueOf, so 7 gives "07:00:00" and 14
	 * gives "14:00:00".
	 */
	LogTimeScope buildDateTimeFilter(Filter filter) throws FilterException
	{
		LogTimeScope filt = new LogTimeScope();
		
		if (filter.getDate() != null) {
			if (filter.getDate().getBegin() != null && filter.getDate().getBegin().longValue() != -1L) {
				filt.setBeginDate(new Date( filter.getDate().getBegin().longValue()));
			}
			
			if (filter.getDate().getEnd() != null && filter.getDate().getEnd().longValue() != -1L) {
				filt.setEndDate(new Date( filter.getDate().getEnd().longValue()));
			}
		}
		
		if (filter.getTime() != null) {
			Long begin = filter.getTime().getBegin();
			if (begin != null && begin.longValue() != -1L) {
				String dateTime = "";
				// Hours under 10 get a leading zero so Time.valueOf receives a two-digit hour
				// field.
				if (begin < 10) {
					dateTime = dateTime + "0" + begin.intValue();
				} else {
					dateTime = dateTime + begin.intValue();
				}		
				
				dateTime = dateTime + ":00:00";

				filt.setBeginTime(Time.valueOf(dateTime));
			}
			
			Long end = filter.getTime().getEnd();
			if (end != null && end.longValue() != -1L) {
				String dateTime = "";

				if (end < 10) {
					dateTime =  dateTime + "0" + end.intValue();
				} else {
					dateTime =  dateTime + end.intValue();
				}				
				
				dateTime = dateTime + ":00:00";
				filt.setEndTime(Time.valueOf(dateTime));
			}
		}
		
		// Days are checked only when a Day element exists; without one, no weekday limit is added.
		// With a Day element in which no day is true, the filter can match nothing, so
		// FilterException is thrown.
		if (filter.getDay() != null)
		{ 
			boolean noDaySelected = true;
			
			if (filter.getDay().isSun() != null && filter.getDay().isSun()) {
				filt.addDayOfWeek(Calendar.SUNDAY);
				noDaySelected = false;
			}
			if (filter.getDay().isMon() != null && filter.getDay().isMon()) {
				filt.addDayOfWeek(Calendar.MONDAY);
				noDaySelected = false;
			}
			if (filter.getDay().isTue() != null && filter.getDay().isTue()) {
				filt.addDayOfWeek(Calendar.TUESDAY);
				noDaySelected = false;
			}
			if (filter.getDay().isWed() != null && filter.getDay().isWed()) {
				filt.addDayOfWeek(Calendar.WEDNESDAY);
				noDaySelected = false;
			}
			if (filter.getDay().isThu() != null && filter.getDay().isThu()) {
				filt.addDayOfWeek(Calendar.THURSDAY);
				noDaySelected = false;
			}
			if (filter.getDay().isFri() != null && filter.getDay().isFri()) {
				filt.addDayOfWeek(Calendar.FRIDAY);
				noDaySelected = false;
			}
			if (filter.getDay().isSat() != null && filter.getDay().isSat()) {
				filt.addDayOfWeek(Calendar.SATURDAY);
				noDaySelected = false;
			}
			
			if (noDaySelected) {
				throw new FilterException();
			}
		}

		return filt;
	}

	/**
	 * Builds the set of allowed event ids from the severity and category ticks. Both severity and
	 * category are dereferenced directly, so the filter must carry both elements. Throws
	 * FilterException when no severity or no category is ticked.
	 */
	LogEventScope buildEventFilter(Filter filter) throws FilterException
	{
		Severity severity = filter.getSeverity();
		Category category = filter.getCategory();
		LogEventScope eventFilter = new LogEventScope();

		// A null Boolean counts as not ticked.
		boolean isSevere = severity.isSevere() != null && severity.isSevere() == true;
		boolean isWarning = severity.isWarning() != null && severity.isWarning() == true;
		boolean isInformation = severity.isInformation() != null && severity.isInformation() == true;
		boolean isPower = category.isPower() != null && category.isPower() == true;
		boolean isSystem = category.isSystem() != null && category.isSystem() == true;

		if (!isSevere && !isWarning && !isInformation) {
			throw new FilterException();
		}
		
		if (!isPower && !isSystem) {
			throw new FilterException();
		}
		
		EventCatalog2 reg = AgentContext.getInstance().getEventCatalog();

		if (category.getSpecific() == null || category.getSpecific() == -1) {
			// Ids 0 to 188 are scanned in the catalog. An event is kept only when both its level
			// and its rule type are ticked. For example, a level 1 POWER event needs both warning
			// and power.
			for (int i = 0; i < 189; i++) {
				EventDefinition info = reg.getEvent(i);
				
				if (((info.level() == 2 && isSevere) || 
					 (info.level() == 1 && isWarning) ||
					 ((info.level() == 0 || info.level() == 3) && isInformation)) &&
					 ((info.getRuleType() == EventCategory.MANAGEMENT && isSystem) || (info.getRuleType() == EventCategory.POWER && isPower))) {
					eventFilter.addEventId(i);
				}				
			}		
		} else {
			// For a specific event, the set holds that id and every id whose getActionId() equals it. When
			// information is ticked, it also holds each id whose getLinkedIds() list contains it, plus that
			// id's own getActionId() matches.
			int eventID = category.getSpecific();
			
			eventFilter.addEventId(eventID);
			addEventsOfType(eventFilter,eventID);

			if (isInformation) {			
				for (int i = 0; i < 189; i++) {
					EventDefinition info = reg.getEvent(i);
					Vector v = info.getLinkedIds();
					Iterator itr = v.iterator();
					 while (itr.hasNext()) {
					 Integer eid = (Integer)itr.next();
					 if (eid.intValue() == eventID) {
						eventFilter.addEventId(info.id());
						addEventsOfType(eventFilter,info.id());
					 	break;
					 }
					}
				}
			}
		}
		
		return eventFilter;
	}
	
	/**
	 * Maps the filter's sort column to a SingleColumnOrderScope column: DESC becomes 4 and TIME
	 * becomes 1. buildSortOrderFromSort uses the same two numbers. With no order or no column, the
	 * builder is returned with no order set.
	 */
	LogOrderScope buildSortOrder(Filter filter)
	{
		SingleColumnOrderScope sortBuilder = new SingleColumnOrderScope();
		
		if (filter.getOrder() != null && filter.getOrder().getColumn() != null) {
			switch(filter.getOrder().getColumn()) {
			case DESC:
				sortBuilder.setOrder(4, filter.getOrder().isDescending());
				break;
			case TIME:
				sortBuilder.setOrder(1, filter.getOrder().isDescending());
				break;
			}
		}
		
		return sortBuilder;
	}
	
	/**
	 * Copies each non-null filter field into the shared agent state. A later request with no
	 * filter then rebuilds the same query through the FromState methods. Severity flags are
	 * written even when null, and records per page is always written.
	 */
	void applyFilterToState(Filter filter)
	{
		FilterStateHolder state = AgentContext.getInstance().getFilterState().getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState();
		if (filter.getDate() != null) {
			if (filter.getDate().getBegin() != null) {
				state.getTimeScope().getStartDate().setValue(filter.getDate().getBegin());
			}
			
			if (filter.getDate().getEnd() != null) {
				state.getTimeScope().getEndDate().setValue(filter.getDate().getEnd());
			}
		}

		if (filter.getTime() != null) {
			if (filter.getTime().getBegin() != null) {
				state.getTimeScope().getStartHour().setValue(filter.getTime().getBegin());
			}
			
			if (filter.getTime().getEnd() != null) {
				state.getTimeScope().getEndHour().setValue(filter.getTime().getEnd());
			}
		}
		
		if (filter.getDay() != null)
		{ 
			if (filter.getDay().isSun() != null) {
				state.getTimeScope().getSunday().setValue(filter.getDay().isSun());
			}
			if (filter.getDay().isMon() != null) {
				state.getTimeScope().getMonday().setValue(filter.getDay().isMon());
			}
			if (filter.getDay().isTue() != null) {
				state.getTimeScope().getTuesday().setValue(filter.getDay().isTue());
			}
			if (filter.getDay().isWed() != null) {
				state.getTimeScope().getWednesday().setValue(filter.getDay().isWed());
			}
			if (filter.getDay().isThu() != null) {
				state.getTimeScope().getThursday().setValue(filter.getDay().isThu());
			}
			if (filter.getDay().isFri() != null) {
				state.getTimeScope().getFriday().setValue(filter.getDay().isFri());
			}
			if (filter.getDay().isSat() != null) {
				state.getTimeScope().getSaturday().setValue(filter.getDay().isSat());
			}
		}
		
		if (filter.getSeverity() != null) {
			state.getLevels().getSeveritySevere().setValue(filter.getSeverity().isSevere());
			state.getLevels().getSeverityWarning().setValue(filter.getSeverity().isWarning());
			state.getLevels().getSeverityInfo().setValue(filter.getSeverity().isInformation());	
		}
		
		if (filter.getCategory() != null) {
			if (filter.getCategory().isPower() != null) {
				state.getCategories().getTypePower().setValue(filter.getCategory().isPower());
			}
			if (filter.getCategory().isSystem() != null) {
				state.getCategories().getTypeSystem().setValue(filter.getCategory().isSystem());
			}
			if (filter.getCategory().getSpecific() != null) {
				state.getLevels().getSeveritySpecificEventId().setValue(filter.getCategory().getSpecific());
			}
		}
		
		state.getRecordsPerPage().setValue(filter.getSizePerPage());
		
		if (filter.getOrder() != null && filter.getOrder().getColumn() != null) {
			// In the stored LoggingSort, 1 means ascending and -1 means descending. TIME is stored
			// as column 0 and DESC as column 1, which is a different numbering from the one
			// SingleColumnOrderScope uses.
			int desc = 1;
			if (filter.getOrder().isDescending()) {
				desc = -1;
			}
			
			switch(filter.getOrder().getColumn()) {
			case TIME:
				state.getOrder().getLoggingSort().setDescendingColumn(0,desc);
				break;
			case DESC:
				state.getOrder().getLoggingSort().setDescendingColumn(1,desc);
				break;
			}
		}
	}

	/**
	 * Builds the time scope from the saved state. A date or hour bound applies only when its value
	 * is above 0, so a saved hour of 0 sets no bound. Unlike the request version, all seven
	 * weekday flags are always read, and FilterException is thrown when none is true.
	 */
	LogTimeScope buildDateTimeFilterFromState(AgentFilterState state) throws FilterException
	{
		LogTimeScope filt = new LogTimeScope();
		
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getStartDate().value() > 0) {
			filt.setBeginDate(new Date( state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getStartDate().value()));
		}
		
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getEndDate().value() > 0) {
			filt.setEndDate(new Date( state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getEndDate().value()));
		}
		
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getStartHour().value() > 0) {
			Long begin = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getStartHour().value();
			if (begin != null && begin.longValue() != -1L) {
				String dateTime = "";
				if (begin < 10) {
					dateTime = dateTime + "0" + begin.intValue();
				} else {
					dateTime = dateTime + begin.intValue();
				}		
				
				dateTime = dateTime + ":00:00";

				filt.setBeginTime(Time.valueOf(dateTime));
			}
		}
		
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getEndHour().value() > 0) {
			Long end = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getEndHour().value();
			if (end != null && end.longValue() != -1L) {
				String dateTime = "";

				if (end < 10) {
					dateTime =  dateTime + "0" + end.intValue();
				} else {
					dateTime =  dateTime + end.intValue();
				}				
				
				dateTime = dateTime + ":00:00";
				filt.setEndTime(Time.valueOf(dateTime));
			}
		}
		
		if (!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getSunday().value() && 
			!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getMonday().value() && 
			!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getTuesday().value() && 
			!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getWednesday().value() && 
			!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getThursday().value() && 
			!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getFriday().value() && 
			!state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getSaturday().value()) {
			throw new FilterException();
		}

		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getSunday().value()) {
			filt.addDayOfWeek(Calendar.SUNDAY);
		}
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getMonday().value()) {
			filt.addDayOfWeek(Calendar.MONDAY);
		}
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getTuesday().value()) {
			filt.addDayOfWeek(Calendar.TUESDAY);
		}
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getWednesday().value()) {
			filt.addDayOfWeek(Calendar.WEDNESDAY);
		}
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getThursday().value()) {
			filt.addDayOfWeek(Calendar.THURSDAY);
		}
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getFriday().value()) {
			filt.addDayOfWeek(Calendar.FRIDAY);
		}
		if (state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getTimeScope().getSaturday().value()) {
			filt.addDayOfWeek(Calendar.SATURDAY);
		}
		
		return filt;
	}

	/**
	 * Builds the event-id set from the saved state, following the same rules as buildEventFilter.
	 * Any saved specific id above -1 takes priority over the severity and category scan.
	 */
	LogEventScope buildEventFilterFromState(AgentFilterState state) throws FilterException
	{
		LogEventScope eventFilter = new LogEventScope();

		boolean isSevere = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getLevels().getSeveritySevere().value();
		boolean isWarning = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getLevels().getSeverityWarning().value();
		boolean isInformation = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getLevels().getSeverityInfo().value();
		boolean isPower = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getCategories().getTypePower().value();
		boolean isSystem = state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getCategories().getTypeSystem().value();

		if (!isSevere && !isWarning && !isInformation) {
			throw new FilterException();
		}
		
		if (!isPower && !isSystem) {
			throw new FilterException();
		}
		
		EventCatalog2 reg = AgentContext.getInstance().getEventCatalog();

		int specific =  state.getNotificationConfig().getEventLogConfig().getFilterConfig().getFilterState().getLevels().getSeveritySpecificEventId().value();
		if (specific > -1) {
			eventFilter.addEventId(specific);
			addEventsOfType(eventFilter,specific);

			if (isInformation) {			
				for (int i = 0; i < 189; i++) {
					EventDefinition info = reg.getEvent(i);
					Vector v = info.getLinkedIds();
					Iterator itr = v.iterator();
					 while (itr.hasNext()) {
					 Integer eid = (Integer)itr.next();
					 if (eid.intValue() == specific) {
						eventFilter.addEventId(info.id());
						addEventsOfType(eventFilter,info.id());
					 	break;
					 }
					}
				}
			}
		} else {		
			for (int i = 0; i < 189; i++) {
				EventDefinition info = reg.getEvent(i);
				
				if (((info.level() == 2 && isSevere) || 
					 (info.level() == 1 && isWarning) ||
					 ((info.level() == 0 || info.level() == 3) && isInformation)) &&
					 ((info.getRuleType() == EventCategory.MANAGEMENT && isSystem) || (info.getRuleType() == EventCategory.POWER && isPower))) {
					eventFilter.addEventId(i);
				}				
			}
		}
		
		return eventFilter;
	}
	
	/**
	 * A description order is used before a time order. A stored value of -1 means descending, and
	 * when both values are 0 no order is set.
	 */
	LogOrderScope buildSortOrderFromSort(LoggingSort sort)
	{
		SingleColumnOrderScope sortBuilder = new SingleColumnOrderScope();
		
		if (sort.getDescriptionDescending() != 0) {
			sortBuilder.setOrder(4 , sort.getDescriptionDescending() == -1);
		} else if (sort.getTimeDescending() != 0) {
			sortBuilder.setOrder(1 , sort.getTimeDescending() == -1);
		}
				
		return sortBuilder;
	}
	
	/**
	 * Adds every registry id 0 to 188 whose getActionId() equals type. The set is only added to, never
	 * cleared.
	 */
	void addEventsOfType(LogEventScope eventFilter, int type)
	{
		EventCatalog2 reg = AgentContext.getInstance().getEventCatalog();
		for (int i = 0; i < 189; i++) {
			EventDefinition info = reg.getEvent(i);
			// The id added is info.id() rather than the loop index i.
			if (info.getActionId() == type) { 
				eventFilter.addEventId(info.id());
			}
		}		
	}

	// Makes replacements in event description
	private String formatDescription(String msg, ArrayList<String> params, i18nMessages msgs, int i)
	{
		// Handles placeholder number i and then recurses with i+1 while i is below the number of
		// params. "%i" takes params[i-1] as it is, while "%-i" takes the message looked up under
		// params[i-1]. If both forms appear for one number, only "%i" is replaced. For example,
		// "Outlet %1 %-2" with ["3","k"] becomes "Outlet 3 " followed by the text for k.
		String tmp;
		// With no params, i starts at 1, which is above 0, so the message comes back unchanged.
		if(i > params.size())
		{
			return msg;
		}
		if(msg.contains("%" + i))
		{
			tmp = msg.replace("%" + i, params.get(i-1));
			if(i < params.size())
			{
				return formatDescription(tmp, params, msgs, i+1);
			}
			return tmp;
		}
		else if(msg.contains("%-" + i))
		{
			tmp = msg.replace("%-" + i, msgs.getString(params.get(i-1)));
			if(i < params.size())
			{
				return formatDescription(tmp, params, msgs, i+1);
			}
			return tmp;
		}
		else if(i < params.size())
		{
			return formatDescription(msg, params, msgs, i+1);
		}
		else
		{
			return msg;
		}
	}
	
	/**
	 * Writes the records to a CSV file. Each row quotes every field and doubles quotes inside the
	 * description. The time field is built as "=""<time>""", which a CSV reader sees as the text
	 * ="<time>". For example, 10:00 becomes "=""10:00""".
	 */
	private void exportCsv(Logs logs)
	{
		String quyChar = "\"";
		String formulaM = "\"=\"";
		String escapeChar = "\"\"";
		File eventFile = null;

		String severeTmp = "";
		
		try
		{
			eventFile = getTempDirectory();
			// The name is eventlog_ followed by the current milliseconds. exportPath is set before
			// writing, so buildResponse still names this file even if writing fails.
			exportPath = eventFile.getAbsolutePath() + File.separatorChar + "eventlog_" + System.currentTimeMillis() + ".csv";   
			
			String timeTmp = messages.getString("time__logs");
			String severityTmp = messages.getString("severity__logs");
			String eventsTmp = messages.getString("events__event");
			String header = timeTmp + "," + severityTmp + "," + eventsTmp;

			String[] rows = new String[logs.getRecord().size()];

			for (int i = 0; i < logs.getRecord().size(); i++)
			{
				Record record = logs.getRecord().get(i);
				// The level's string value is matched case-insensitively against each
				// SeverityLevel's toString. A level that matches none gives an empty severity
				// field.
				if (record.getLevel().value().equalsIgnoreCase(SeverityLevel.INFORMATION.toString()))
				{
					severeTmp = messages.getString("information__logs");
				}
				else if (record.getLevel().value().equalsIgnoreCase(SeverityLevel.WARNING.toString()))
				{
					severeTmp = messages.getString("warning__logs");
				}
				else if (record.getLevel().value().equalsIgnoreCase(SeverityLevel.SEVERE.toString()))
				{
					severeTmp = messages.getString("severe__logs");
				}
				else
				{
					severeTmp = "";
				}
				rows[i] = new String(formulaM + quyChar + record.getTime() + quyChar + escapeChar + "," + quyChar + severeTmp + quyChar + "," 
									+ quyChar + record.getDescription().replace(quyChar, escapeChar) + quyChar);
			}
			writeCsvFile(exportPath, header, rows);
		}
		catch (IOException e)
		{
			// The error is printed and not rethrown, so buildResponse still goes on to return a
			// LogsUrl.
			e.printStackTrace();
		}
	} 

	/**
	 * Resolves web/work/agent/webapp/temp under the working directory. mkdir creates only the last
	 * level of that path, so its parent folders must already exist for it to succeed.
	 */
	private File getTempDirectory() throws IOException
	{
		File temp;
		File file = new File(".");
		String tempPath = file.getAbsolutePath() + File.separator + "web" + File.separator + "work" +
				File.separator + "agent" + File.separator + "webapp" + File.separator + "temp";
		
		temp = new File(tempPath);
		if (!temp.exists()) 
		{
			temp.mkdir();
		}
		return temp;
	}
	
	/**
	 * Writes the UTF-8 byte order mark, then the header and each row, each ending with "\n".
	 * Errors are printed rather than thrown, so callers do not learn that the write failed.
	 */
	private void writeCsvFile(String filePath, String header, String[] row)
	{
		try
		{
			OutputStream out = new FileOutputStream(filePath);

			//Write UTF-8 BOM
			out.write(0xef);
			out.write(0xbb);
			out.write(0xbf);

			//Write content
			PrintWriter fout = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
			fout.write(header);
			fout.write("\n");
			for(String aRow : row)
			{
				fout.write(aRow);
				fout.write("\n");
			}
			fout.flush();
			fout.close();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds a PDF table of time, localized severity and description from the records, using the
	 * same severity matching as exportCsv. The file is named eventlog_<millis>.pdf.
	 */
	private void exportPdf(Logs logs)
	{
		File eventFile = null;
		String severeTmp = "";
		
		try
		{
			eventFile = getTempDirectory();
			exportPath = eventFile.getAbsolutePath() + File.separatorChar + "eventlog_" + System.currentTimeMillis() + ".pdf";  

			String timeTmp = messages.getString("time__logs");
			String severityTmp = messages.getString("severity__logs");
			String eventsTmp = messages.getString("events__event");
			String[] headers = {timeTmp, severityTmp, eventsTmp};

			List<String[]> rows = new ArrayList<String[]>();
			for (int i = 0; i < logs.getRecord().size(); i++)
			{
				Record record = logs.getRecord().get(i);
				if (record.getLevel().value().equalsIgnoreCase(SeverityLevel.INFORMATION.toString()))
				{
					severeTmp = messages.getString("information__logs");
				}
				else if (record.getLevel().value().equalsIgnoreCase(SeverityLevel.WARNING.toString()))
				{
					severeTmp = messages.getString("warning__logs");
				}
				else if (record.getLevel().value().equalsIgnoreCase(SeverityLevel.SEVERE.toString()))
				{
					severeTmp = messages.getString("severe__logs");
				}
				else
				{
					severeTmp = "";
				}
				rows.add(new String[] {record.getTime(), severeTmp, record.getDescription()});
			}
			writePdfFile(exportPath, headers, rows);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds one table cell for each header and each row value, adding cells row by row. setWidths
	 * gives relative widths of 6, 3 and 10, and needs exactly as many entries as there are
	 * headers.
	 */
	private void writePdfFile(String filePath, String[] headers, List<String[]> rows) throws UnsupportedEncodingException
	{
		PdfPTable pdfTable = new PdfPTable(headers.length);
		pdfTable.setWidthPercentage(100);
		try {
			pdfTable.setWidths(new int[]{6, 3, 10});
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		// registerDirectories scans the usual system font folders. The three files are then
		// registered under the aliases that createFontSelector looks up.
		FontFactory.registerDirectories();
		FontFactory.register(fontDirectory+"/ipaexg.ttf", "IPAEXG");
		FontFactory.register(fontDirectory+"/bkai00mp.ttf", "BKAI00MP");
		FontFactory.register(fontDirectory+"/gkai00mp.ttf", "GKAI00MP");

		FontSelector selector = createFontSelector();

		for (String header : headers)
		{
			// selector.process splits the text into chunks, each in a listed font that has the
			// needed glyphs, so mixed scripts can share one cell.
			pdfTable.addCell(new PdfPCell(new Paragraph(selector.process(header))));
		}
		
		for (int i = 0; i < rows.size(); i++)
		{
			for(String s : rows.get(i)) {
				pdfTable.addCell(new PdfPCell(new Paragraph(selector.process(s))));
			}
		}

		Document document = new Document();
		try
		{
			// The writer must be attached before open. close finishes the file; without it the PDF
			// is left incomplete.
			PdfWriter.getInstance(document, new FileOutputStream(filePath));
			document.open();
			document.add(pdfTable);
			document.addCreator("PowerMaster");
			document.addAuthor("PowerMaster");
			document.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a font selector for the session locale. For each piece of text, FontSelector uses the
	 * first added font that has the glyph, so list order sets the preference. Fonts whose base
	 * font fails to load are skipped. A locale that matches no branch, or where no listed font
	 * loads, falls back to Helvetica.
	 */
	private FontSelector createFontSelector() 
	{
		FontSelector selector = new FontSelector();
		ArrayList<String[]> fonts = new ArrayList<String[]>();

		// English adds Arial directly and counts as having a font even if Arial does not load, so
		// the Helvetica fallback is never added for it.
		if (locale.equalsIgnoreCase(Locale.ENGLISH.getLanguage()))
		{
			selector.addFont(FontFactory.getFont("Arial", BaseFont.IDENTITY_H, true));
		}
		else if (locale.equalsIgnoreCase(Locale.JAPAN.getLanguage()))
		{
			String[] arial            = { "Arial"       , BaseFont.IDENTITY_H, "true" };
			String[] msuigothic       = { "MS UI Gothic", BaseFont.IDENTITY_H, "true" };
			String[] helvetica = { "Helvetica"   , BaseFont.CP1252   , "true" };
			String[] japanese  = { "IPAEXG"      , BaseFont.IDENTITY_H, "true" };
			fonts.add(arial);
			fonts.add(msuigothic);
			fonts.add(helvetica);
			fonts.add(japanese);
		}
		else if (locale.equalsIgnoreCase(Locale.FRANCE.getLanguage()))
		{
			String[] arial            = { "Arial"      , BaseFont.IDENTITY_H, "true" };
			String[] helvetica = { "Helvetica"  , BaseFont.CP1252   , "true" };
			fonts.add(arial);
			fonts.add(helvetica);
		}
		else if (locale.equalsIgnoreCase(Locale.TAIWAN.getLanguage()))
		{
			String[] arial          = { "Arial"  , BaseFont.IDENTITY_H, "true" };
			String[] arialunicode   = { "Arial Unicode MS"   , BaseFont.IDENTITY_H, "true" };
			String[] helvetica      = { "Helvetica", BaseFont.CP1252   , "true" };
			String[] chinese        = { "BKAI00MP" , BaseFont.IDENTITY_H, "true" };
			
			fonts.add(arial);
			fonts.add(arialunicode);
			fonts.add(helvetica);
			fonts.add(chinese);
		}
		else if (locale.equalsIgnoreCase(Locale.GERMANY.getLanguage()))
		{
			String[] arial            = { "Arial"      , BaseFont.IDENTITY_H, "true" };
			String[] helvetica = { "Helvetica"  , BaseFont.CP1252   , "true" };
			fonts.add(arial);
			fonts.add(helvetica);
		}
		else if (locale.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getLanguage() + "_cn"))
		{
			String[] arialunicode    = { "Arial Unicode MS"   , BaseFont.IDENTITY_H, "true" };
			String[] helvetica       = { "Helvetica"      , BaseFont.CP1252   , "true" };
			String[] chinese         = { "GKAI00MP"       , BaseFont.IDENTITY_H, "true" };
			fonts.add(arialunicode);
			fonts.add(helvetica);
			fonts.add(chinese);
		}


		boolean hasFont = locale.equalsIgnoreCase(Locale.ENGLISH.getLanguage());
		for (String[] properties : fonts)
		{
			// Each entry holds a name, an encoding and an embed flag. The flag is parsed from the
			// "true" string and passed as the embedded argument of FontFactory.getFont.
			Font boldFont = FontFactory.getFont(properties[0], properties[1], Boolean.valueOf(properties[2]));

			if (isFontAvailable(boldFont))
			{
				selector.addFont(boldFont);
				hasFont = true;
			}
		}
		if (!hasFont)
		{
			selector.addFont(FontFactory.getFont(FontFactory.HELVETICA));
		}
		return selector;
	}
	
	/**
	 * A Font with no base font could not be created for its name and encoding, so it is left out
	 * of the selector.
	 */
	private boolean isFontAvailable(Font font) {
		if(font.getBaseFont()==null)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * In "refresh" mode the Logs object is returned as it is. Otherwise the file is exported and a
	 * LogsUrl is returned with the local address plus ":3052" as host, "agent/temp" as path and
	 * the export file's name. mode must not be null, and fileType must not be null outside
	 * refresh.
	 */
	public Object buildResponse(Logs logs, String mode, String fileType)
	{
		if (mode.equalsIgnoreCase("refresh")) 
		{
			return logs;
		}
		else 
		{
			if (fileType.trim().equalsIgnoreCase("pdf"))
			{
				exportPdf(logs);
			}
			else if (fileType.trim().equalsIgnoreCase("csv"))
			{
				exportCsv(logs);
			}
			LogsUrl logsUrl = new LogsUrl();
			final File file = new File(exportPath);
			String ip = "";
			String fileName ="agent/temp";
			try
			{
				// If the local host cannot be resolved, the error is printed and the host stays an
				// empty string.
				ip = InetAddress.getLocalHost().getHostAddress() + ":3052";
			}
			catch (UnknownHostException e)
			{
				e.printStackTrace();
			}
            logsUrl.setHost(ip);
            logsUrl.setPath(fileName);
            logsUrl.setFileName(file.getName());
            
            //delete temp file after two minutes
            AgentContext.getInstance().scheduleTask(new TimerTask()
            {
                @Override
                public void run()
                {
                    file.delete();
                }
            },  120000L);
			return logsUrl;
		}
	}
}
