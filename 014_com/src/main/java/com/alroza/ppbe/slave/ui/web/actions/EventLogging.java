/*
 * Prepares the event log page: it loads the log filter kept in the session, or the default filter
 * from PreferenceProxy, and copies its settings, the duty schedule and the packet size into the
 * form and the request. It then turns the preference values into time, event and order scopes and
 * reads the first page of records from a log view. The filter and the view are each held in an
 * EmptySessionPersister in the session, under "filterPersister" and "viewPersister", so both carry
 * over to later requests. The view is built from the scope only when none is stored. When the
 * scope can match nothing, or no "Logging2" view factory exists, the counts are set to zero and no
 * records are listed. Every path ends at the "LOG_EVENT" forward.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.LogTimeScope;
import com.alroza.ppbe.core.logging.LogEventScope;
import com.alroza.ppbe.core.logging.ScopedLogQuery;
import com.alroza.ppbe.core.logging.EmptyLogScopeException;
import com.alroza.ppbe.core.logging.LogViewRegistry;
import com.alroza.ppbe.core.logging.LogViewFactory;
import com.alroza.ppbe.core.logging.SingleColumnOrderScope;
import com.alroza.ppbe.core.logging.LogRecordView;
import com.alroza.ppbe.core.logging.LogOrderScope;
import com.alroza.ppbe.core.xml.logs.event.present.Filter;
import com.alroza.ppbe.core.xml.logs.event.present.OrderColumn;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.models.EventLog;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.EmptySessionPersister;

import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventLogging extends Action
{
    /**
     * Value given to the "maxPacketSize" request attribute when the session holds no packet size
     * of its own.
     */
    static final int MAX_PACKET_SIZE = 500;

    public EventLogging()
    {
    }

    /**
     * Expects the form to be a MapForm; any other form type fails with a ClassCastException at the
     * first cast.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
        // Extract attributes we will need
        MapForm myform = (MapForm)form;

        // Fall back to the default local address when the session has none.
        String localIP = (String)request.getSession().getAttribute("loc");
        if (localIP == null || localIP.equals(""))
            localIP = LocaleRegistry.getInstance().getDefaultLanguage();

        int page = 0;

        /* Get the filter. */
        EmptySessionPersister persister = (EmptySessionPersister)request
            .getSession().getAttribute("filterPersister");

        Filter filter = new Filter();

        PreferenceProxy proxy = new PreferenceProxy();

        // A missing persister and a persister with an empty context both get the default filter.
        // Only a stored context is reused, and it must be a Filter.
        if (persister == null)
        {
            persister = new EmptySessionPersister();

            filter = proxy.getDefaultFilter();

            persister.context = filter;

        }

        else if (persister.context == null)
        {
            filter = proxy.getDefaultFilter();

            persister.context = filter;
        }

        else
            filter = (Filter)persister.context;

        /* Update the persister */
        request.getSession().setAttribute("filterPersister", persister);

        // The date fields are filled only when the proxy holds a start or end time of 0 or more.
        // The text shown comes from the stored filter's dates and has a four-digit year, then a
        // two-digit month and a two-digit day, separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        /* Set filter information. */

        if (proxy.getStartDateMillis() > -1)
            myform.setValue(
                "startDay",
                dateFormat.format(filter.getDate().getBegin()));

        if (proxy.getEndDateMillis() > -1)
            myform.setValue("endDay", dateFormat.format(filter.getDate().getEnd()));

        myform.setValue("startTime", filter.getTime().getBegin());

        myform.setValue("endTime", filter.getTime().getEnd());

        myform.setValue("sun", filter.getDay().isSun());

        myform.setValue("mon", filter.getDay().isMon());

        myform.setValue("tue", filter.getDay().isTue());

        myform.setValue("wed", filter.getDay().isWed());

        myform.setValue("thu", filter.getDay().isThu());

        myform.setValue("fri", filter.getDay().isFri());

        myform.setValue("sat", filter.getDay().isSat());

        myform.setValue("severe", filter.getSeverity().isSevere());

        myform.setValue("warning", filter.getSeverity().isWarning());

        myform.setValue("info", filter.getSeverity().isInformation());

        myform.setValue("eventId", filter.getCategory().getSpecific());

        myform.setValue("powerEvent", filter.getCategory().isPower());

        myform.setValue("systemEvent", filter.getCategory().isSystem());

        myform.setValue("maxLogs", filter.getSizePerPage());

        // A specific id of 0 or more means one event is chosen, and its severity level and rule
        // type are shown beside it. The registry lookup must return an event for that id, because
        // its result is used without a null check.
        if (filter.getCategory().getSpecific().intValue() > -1)
        {
            EventDefinition specificEvent =
                SlaveContext.getInstance().getEventRegistry().getEvent(filter.getCategory().getSpecific());

            myform.setValue("specificEventSeverity", specificEvent.level());

            myform.setValue("specificEventCategory", specificEvent
                .getRuleType().toString());
        }

        myform.setValue("eventType", filter.getCategory().getSpecificType());

        // The filter is only shown when a Logging2 proxy is available

        LogViewRegistry loggingProxyFactory = SlaveContext.getInstance().getLogger();

        // A null result hides the filter, and the page below then shows no logs.
        LogViewFactory logging2 =
            (LogViewFactory)loggingProxyFactory.getViewFactory("Logging2");

        // The form flag depends only on whether the factory lookup returned something, so the page
        // can hide the filter controls.
        myform.setValue("filterVisible", logging2 != null);

        // Expose the duty settings
        DbSystemPreference agentSettings =
            SlaveContext.getInstance().getSystemPreference();
        String dutyMonEnabled = null;
        String dutyTueEnabled = null;
        String dutyWedEnabled = null;
        String dutyThuEnabled = null;
        String dutyFriEnabled = null;
        String dutySatEnabled = null;

        // Each working-day flag becomes a checkbox state string for the JSP. Sunday's state is
        // computed inline at the first setAttribute.
        dutyMonEnabled =
            JspTool.getCheckBoxState(agentSettings.isWorkingDayMon());
        dutyTueEnabled =
            JspTool.getCheckBoxState(agentSettings.isWorkingDayTue());
        dutyWedEnabled =
            JspTool.getCheckBoxState(agentSettings.isWorkingDayWed());
        dutyThuEnabled =
            JspTool.getCheckBoxState(agentSettings.isWorkingDayThu());
        dutyFriEnabled =
            JspTool.getCheckBoxState(agentSettings.isWorkingDayFri());
        dutySatEnabled =
            JspTool.getCheckBoxState(agentSettings.isWorkingDaySat());

        request.setAttribute(
            "daySun",
            JspTool.getCheckBoxState(agentSettings.isWorkingDaySun()));

        request.setAttribute("dayMon", dutyMonEnabled);

        request.setAttribute("dayTue", dutyTueEnabled);

        request.setAttribute("dayWed", dutyWedEnabled);

        request.setAttribute("dayThu", dutyThuEnabled);

        request.setAttribute("dayFri", dutyFriEnabled);

        request.setAttribute("daySat", dutySatEnabled);

        request.setAttribute(
            "dutyOnTime",
            agentSettings.getDutyOnTime());

        request.setAttribute(
            "dutyOffTime",
            agentSettings.getDutyOffTime());

        // A packet size stored in the session takes precedence; otherwise MAX_PACKET_SIZE (500) is
        // used.
        Integer packetSize =
            (Integer)request.getSession().getAttribute("maxPacketSize");

        if (packetSize != null)
            request.setAttribute("maxPacketSize", packetSize);

        else
            request.setAttribute("maxPacketSize", MAX_PACKET_SIZE);

        // Set the size to the session. Used for timer to rebuild the pagination
        request.getSession().setAttribute(
            "sizePerPage",
            filter.getSizePerPage());

        /* Set the order. */

        // The stored sort is the filter's order (the stored log filter's column and direction).
        LoggingSort sort = new LoggingSort(null);
        // Only OrderColumn.DESC selects the description column, and any other column selects time.
        // The filter's descending flag picks LoggingSort.DESCENDING or ASCENDING.
        sort.setDescendingColumn(filter.getOrder().getColumn().equals(OrderColumn.DESC) ? LoggingSort.COLUMN_DESCRIPTION
            : LoggingSort.COLUMN_TIME, filter.getOrder().isDescending().booleanValue() ? LoggingSort.DESCENDING : LoggingSort.ASCENDING);
        if (sort.isNoOrder())
            sort.setDescendingColumn(0, -1);

        // Encodes the order for the form. The filter's column gets -1 when it is descending and 1
        // when it is ascending, and the other column stays 0. For example, TIME descending gives
        // timeOrder -1 and descriptionOrder 0.
        int timeOrder = 0;
        int descriptionOrder = 0;

        if (filter.getOrder().getColumn().equals(OrderColumn.TIME))
            timeOrder = filter.getOrder().isDescending().booleanValue() ? -1 : 1;
        else
            descriptionOrder = filter.getOrder().isDescending().booleanValue()
                ? -1
                : 1;

        /*
         * Convert the filter to a logging scope.
         */

        myform.setValue("timeDescending", timeOrder);
        myform.setValue("descriptionDescending", descriptionOrder);

        // Scopes are added in the order time, event, order. The first two throw EmptyLogScopeException when the filter
        // can match nothing, and the catch below handles that.
        ScopedLogQuery loggingScope = new ScopedLogQuery();

        try
        {
            loggingScope
                .setTimeScope(generateTimeScope(proxy));

            loggingScope
                .setEventScope(generateEventScope(proxy));

            loggingScope
                .setOrderScope(generateOrderScope(sort));
        }

        /*
         * If loggingScope cannot be created, no event log can meet the filter, so
         * all counts are set to zero.
         */
        catch (EmptyLogScopeException e)
        {
            request.setAttribute("startCount", 0);

            request.setAttribute("endCount", 0);

            request.setAttribute("totalCount", 0);

            return mapping.findForward("LOG_EVENT");
        }

        // Get the viewer from the persister.

        EmptySessionPersister viewerPersister =
            (EmptySessionPersister)request.getSession()
                .getAttribute("viewPersister");

        Object viewer = null;

        // When no view is stored, one is built from the new scope and stored, or null is stored
        // when there is no "Logging2" factory. A stored view is reused as it is, so the scope
        // built above does not reach it while it stays stored.
        if (viewerPersister == null)
        {
            viewerPersister = new EmptySessionPersister();

            viewer =
                (logging2 != null)
                    ? logging2.createView(loggingScope)
                    : null;

            viewerPersister.context = viewer;
        }

        else if (viewerPersister.context == null)
        {
            viewer =
                (logging2 != null)
                    ? logging2.createView(loggingScope)
                    : null;

            viewerPersister.context = viewer;
        }

        else
            viewer = (LogRecordView)viewerPersister.context;

        request.getSession().setAttribute("viewPersister", viewerPersister);

        // Without a view there is nothing to count, so the page gets zero counts, as in the
        // empty-scope case.
        if (viewer == null)
        {
            request.setAttribute("startCount", 0);

            request.setAttribute("endCount", 0);

            request.setAttribute("totalCount", 0);

            return mapping.findForward("LOG_EVENT");
        }

        // The counts describe the first page. For example, with 25 records per page and 7 records
        // the counts are start 1, end 7 and total 7. With 0 records they are 0, 0 and 0.
        int itemCount = ((LogRecordView)viewer).getRecordCount();

        if (itemCount > 0)
            page = 1;

        int displayCount = proxy.getRecordsPerPage();

        if (displayCount > itemCount)
            displayCount = itemCount;

        request.setAttribute("totalCount", itemCount);

        // Encapsulate the information.
        // The start count should be 0 or 1.
        request.setAttribute("startCount", page);

        // The end count never exceeds the total count.
        request.setAttribute("endCount", displayCount);

        // Get the specific logs from the viewer.
        Vector entities = ((LogRecordView)viewer).getRecords(-1, proxy.getRecordsPerPage(), true);

        Vector logs = new Vector();

        Iterator iterator = entities.iterator();

        // Each record returned by the view must be a DbEventLog. It is wrapped in an EventLog
        // built with the session's "loc" value or the default language.
        while (iterator.hasNext())
        {
            // Get the log item.
            DbEventLog logItem =
                (DbEventLog)iterator.next();

            EventLog log = new EventLog(logItem, localIP);
            logs.add(log);
        }

        myform.setValue("eventLogs", logs);

        return mapping.findForward("LOG_EVENT");
    }

    /**
     * Builds the date range, hour range and weekday set. Throws EmptyLogScopeException when no weekday is chosen. Only
     * positive values set a bound, so a stored 0 or -1 leaves that side open.
     */
    LogTimeScope generateTimeScope(PreferenceProxy proxy)
        throws EmptyLogScopeException
    {
        LogTimeScope timeScope = new LogTimeScope();

        if (proxy.getStartDateMillis() > 0)
            timeScope.setBeginDate(new Date(proxy.getStartDateMillis()));

        if (proxy.getEndDateMillis() > 0)
            timeScope.setEndDate(new Date(proxy.getEndDateMillis()));

        // Hour 0 leaves the begin open, like -1. Hours below 10 get a leading zero for
        // Time.valueOf: 7 gives "07:00:00" and 13 gives "13:00:00".
        if (proxy.getStartHour() > 0)
        {
            Long startTime = proxy.getStartHour();

            if (startTime != null && startTime != -1)
            {
                String timeString = "";

                timeString +=
                    ((startTime < 10) ? ("0" + startTime.intValue()) : startTime
                        .intValue());

                timeString += ":00:00";

                timeScope.setBeginTime(java.sql.Time.valueOf(timeString));
            }
        }

        // Same formatting as the begin hour; for example, an end hour of 9 gives "09:00:00".
        if (proxy.getEndHour() > 0)
        {
            Long endTime = proxy.getEndHour();

            if (endTime != null && endTime != -1)
            {
                String timeString = "";

                timeString +=
                    ((endTime < 10) ? ("0" + endTime.intValue()) : endTime
                        .intValue());

                timeString += ":00:00";

                timeScope.setEndTime(Time.valueOf(timeString));
            }
        }

        // At least one day should be checked, or else no event logs can meet the
        // scope.
        if (!(proxy.isTimeScopeSunday()
            || proxy.isTimeScopeMonday()
            || proxy.isTimeScopeTuesday()
            || proxy.isTimeScopeWednesday()
            || proxy.isTimeScopeThursday()
            || proxy.isTimeScopeFriday() || proxy.isTimeScopeSaturday()))
            throw new EmptyLogScopeException();

        // The days are added as Calendar constants, from SUNDAY (1) through SATURDAY (7).
        if (proxy.isTimeScopeSunday())
            timeScope.addDayOfWeek(Calendar.SUNDAY);

        if (proxy.isTimeScopeMonday())
            timeScope.addDayOfWeek(Calendar.MONDAY);

        if (proxy.isTimeScopeTuesday())
            timeScope.addDayOfWeek(Calendar.TUESDAY);

        if (proxy.isTimeScopeWednesday())
            timeScope.addDayOfWeek(Calendar.WEDNESDAY);

        if (proxy.isTimeScopeThursday())
            timeScope.addDayOfWeek(Calendar.THURSDAY);

        if (proxy.isTimeScopeFriday())
            timeScope.addDayOfWeek(Calendar.FRIDAY);

        if (proxy.isTimeScopeSaturday())
            timeScope.addDayOfWeek(Calendar.SATURDAY);

        return timeScope;
    }

    /**
     * Throws EmptyLogScopeException unless at least one severity and at least one category are chosen. With a specific
     * id of 0 or more, the scope gets that id plus event.id() of every event whose getLinkedIds() values
     * contain it. Otherwise it gets the index of each event matching the chosen severities and
     * categories. Events come from indexes 0 to 188 of each available set.
     */
    LogEventScope generateEventScope(PreferenceProxy proxy)
        throws EmptyLogScopeException
    {
        LogEventScope eventScope = new LogEventScope();

        /*
         * At least one event entity should be checked. Else, no events can meet the
         * scope.
         */
        boolean severe = proxy.isSeveritySevere();

        boolean warning = proxy.isSeverityWarning();

        boolean information = proxy.isSeverityInfo();

        boolean power = proxy.isTypePower();

        boolean system = proxy.isTypeSystem();

        if (!(severe || warning || information) || !(power || system))
            throw new EmptyLogScopeException();

        int manufacture = proxy.getManufacturer();

        int eventId = proxy.getSpecificEventId();

        if (eventId > -1)
        {
            // The chosen id itself always enters the scope, whether or not any event set links to
            // it.
            eventScope.addEventId(eventId);

            Iterator eventSetIter = SlaveContext.getInstance().getEventRegistry()
                .getEventSets().iterator();

            while (eventSetIter.hasNext())
            {
                EventActionSet eventSet =
                    (EventActionSetEssential)eventSetIter.next();

                if (!eventSet.isAvailable())
                    continue;

                // The index range is fixed at 189. For each index, getEvent must return an event,
                // because its result is used without a null check.
                for (int i = 0; i < 189; i++)
                {
                    EventDefinition event = eventSet.getEvents().getEvent(i);

                    Iterator valueIter = event.getLinkedIds()
                        .iterator();

                    while (valueIter.hasNext())
                    {
                        Integer value = (Integer)valueIter.next();

                        if (value.intValue() == eventId)
                        {
                            eventScope.addEventId(event.id());

                            // One matching linked id is enough. The break keeps an event from
                            // being added once for every linked id that matches.
                            break;
                        }
                    }
                }
            }
        }

        else
        {
            Iterator eventSetIter = SlaveContext.getInstance().getEventRegistry()
                .getEventSets().iterator();

            while (eventSetIter.hasNext())
            {
                EventActionSet eventSet =
                    (EventActionSetEssential)eventSetIter.next();

                if (!eventSet.isAvailable())
                    continue;

                for (int i = 0; i < 189; i++)
                {
                    EventDefinition event = eventSet.getEvents().getEvent(i);

                    // Severity codes: 2 severe, 1 warning, 0 and 3 information
                    if (!((event.level() == 2 && severe)
                        || (event.level() == 1 && warning) || ((event
                        .level() == 0 || event.level() == 3) && information)))
                        continue;

                    // System events are those with the MANAGEMENT rule type. Events of any other
                    // rule type are never added in this branch.
                    if (!((event.getRuleType() == EventCategory.MANAGEMENT && system)
                        || (event.getRuleType() == EventCategory.POWER && power)))
                        continue;

                    // This branch adds the index i, whereas the specific-id branch adds event.id().
                    eventScope.addEventId(i);
                }
            }
        }

        // A manufacturer of -1 or less leaves the scope without a manufacturer restriction.
        if (manufacture > -1)
            eventScope.setManufacturer(manufacture);

        return eventScope;
    }

    /**
     * Builds a single-column order from the sort. A nonzero description direction wins and sets
     * column 4; otherwise a nonzero time direction sets column 1. The flag passed is true for -1.
     * When both directions are 0, the scope is returned without an order.
     */
    LogOrderScope generateOrderScope(LoggingSort sort)
    {
        SingleColumnOrderScope orderScope = new SingleColumnOrderScope();

        if (sort.getDescriptionDescending() != 0)
            orderScope.setOrder(
                4,
                (sort.getDescriptionDescending() == -1));

        else if (sort.getTimeDescending() != 0)
            orderScope.setOrder(
                1,
                (sort.getTimeDescending() == -1));

        return orderScope;
    }
}
