/*
 * Struts action that prepares the event log page. It copies the saved log filter into the form and
 * the duty schedule into request attributes, then builds a scoped query and reads the first page
 * of matching records. The filter and the record view are kept in the session inside
 * EmptySessionPersister holders named "filterPersister" and "viewPersister". A view created on one
 * request is therefore reused on later ones and is not rebuilt from the current query. The
 * generate* helpers turn PreferenceProxy values and the configured sort into time, event and order
 * scopes. An empty day, severity or category selection raises EmptyLogScopeException, which ends
 * the request at the same LOG_EVENT forward with zero counts.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentConfig;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.models.EventLog;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.LogEventScope;
import com.alroza.ppbe.core.logging.ScopedLogQuery;
import com.alroza.ppbe.core.logging.EmptyLogScopeException;
import com.alroza.ppbe.core.logging.LogRecord;
import com.alroza.ppbe.core.logging.LogViewRegistry;
import com.alroza.ppbe.core.logging.LogViewFactory;
import com.alroza.ppbe.core.logging.SingleColumnOrderScope;
import com.alroza.ppbe.core.logging.LogRecordView;
import com.alroza.ppbe.core.logging.LogOrderScope;
import com.alroza.ppbe.core.logging.LogTimeScope;
import com.alroza.ppbe.core.xml.logs.event.present.Filter;
import com.alroza.ppbe.core.xml.logs.event.present.OrderColumn;
import com.alroza.utility.EmptySessionPersister;

import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogEvent extends Action {

    /**
     * Fallback for the "maxPacketSize" request attribute when the session holds no value of its
     * own.
     */
    static final int MAX_PACKET_SIZE = 500;

    /**
     * The order of steps matters. The filter is resolved before the form is filled. The query
     * scopes are built before the view holder is touched, so an empty selection returns before any
     * view is created or cached.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        MapForm mapForm = (MapForm) form;

    // Locale used to render each EventLog. An absent or empty session value falls back to the
    // registry default.
    String loc = (String)request.getSession().getAttribute("loc");
    if(loc == null || loc.equals("") )
        loc = LocaleRegistry.getInstance().getDefaultLanguage();


        int logsCount = 0;

        EmptySessionPersister filterProxy = (EmptySessionPersister) request.getSession().getAttribute("filterPersister");
        Filter filter = new Filter();
        PreferenceProxy pereferenceProxy = new PreferenceProxy();

        // There are three cases: no holder in the session, a holder without a filter, or a holder
        // with one. The first two build a new filter from preferences. Only the last reuses the
        // session copy, so a filter already in the session takes precedence over current
        // preferences.
        if(filterProxy==null) {
            filterProxy = new EmptySessionPersister();
            filter = pereferenceProxy.createFilter();
            filterProxy.context = filter;
        } else {
            if(filterProxy.context==null) {
                filter = pereferenceProxy.createFilter();
                filterProxy.context = filter;
            } else {
                filter = (Filter) filterProxy.context;
            }
        }
        // Written back on every request so that a newly created holder survives to later requests.
        request.getSession().setAttribute("filterPersister",filterProxy);

        // Dates are shown as year/month/day, for example 2-digit month and day after a 4-digit
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        // The test reads the preference proxy, but the formatted value comes from the filter,
        // which may be the session copy. A negative preference value leaves the field unset in the
        // form.
        if(pereferenceProxy.getDateBegin() > -1 )
            mapForm.setValue("startDay", sdf.format(filter.getDate().getBegin()));

        if(pereferenceProxy.getDateEnd() > -1 )
            mapForm.setValue("endDay", sdf.format(filter.getDate().getEnd()));

        mapForm.setValue("startTime",filter.getTime().getBegin());
        mapForm.setValue("endTime",filter.getTime().getEnd());

        mapForm.setValue("sun",filter.getDay().isSun());
        mapForm.setValue("mon",filter.getDay().isMon());
        mapForm.setValue("tue",filter.getDay().isTue());
        mapForm.setValue("wed",filter.getDay().isWed());
        mapForm.setValue("thu",filter.getDay().isThu());
        mapForm.setValue("fri",filter.getDay().isFri());
        mapForm.setValue("sat",filter.getDay().isSat());

        mapForm.setValue("severe",filter.getSeverity().isSevere());
        mapForm.setValue("warning",filter.getSeverity().isWarning());
        mapForm.setValue("info",filter.getSeverity().isInformation());

        // Any value of -1 or less means no specific event is selected, as the check below relies
        // on.
        mapForm.setValue("eventId",filter.getCategory().getSpecific());
        mapForm.setValue("powerEvent",filter.getCategory().isPower());
        mapForm.setValue("systemEvent",filter.getCategory().isSystem());
        mapForm.setValue("maxLogs",filter.getSizePerPage());


        // When a specific event is selected, its level and rule type are shown next to it, looked
        // up in the agent's event catalog.
        if(filter.getCategory().getSpecific()>-1) {
            EventCatalog2 eventCatalog = AgentContext.getInstance().getEventCatalog();
            EventDefinition event = eventCatalog.getEvent(filter.getCategory().getSpecific());
            mapForm.setValue("specificEventSeverity",event.level());
            mapForm.setValue("specificEventCategory", event.getRuleType().toString());

        }

        // use for check filter servce if alive or not
        LogViewRegistry logFactories = AgentContext.getInstance().getLoggingRegistry();
        // "filterVisible" is true only when a "Logging2" view factory is registered. The same
        // factory creates the view below. Without it, no view is made and the page shows zero
        // counts.
        LogViewFactory logFactory = (LogViewFactory) logFactories.getViewFactory("Logging2");
        mapForm.setValue("filterVisible", logFactory != null);

        AgentConfig config = AgentContext.getInstance().getAgentConfig();

        String dayMon = null, dayTue = null, dayWed = null,
        dayThu = null, dayFri = null, daySat = null, daySun = null;

        // Each weekday's duty flag is converted by JspTool.getCheckBoxState into a checkbox state
        // string for the page. Sunday goes through its own variable but ends up in the same kind
        // of request attribute.
        dayMon = JspTool.getCheckBoxState(config.getDutySchedule().getMonday().value());
        dayTue = JspTool.getCheckBoxState(config.getDutySchedule().getTuesday().value());
        dayWed = JspTool.getCheckBoxState(config.getDutySchedule().getWednesday().value());
        dayThu = JspTool.getCheckBoxState(config.getDutySchedule().getThursday().value());
        dayFri = JspTool.getCheckBoxState(config.getDutySchedule().getFriday().value());
        daySat = JspTool.getCheckBoxState(config.getDutySchedule().getSaturday().value());

        String daySunString = JspTool.getCheckBoxState(config.getDutySchedule().getSunday()
                .value());

        request.setAttribute("daySun", daySunString);
        request.setAttribute("dayMon", dayMon);
        request.setAttribute("dayTue", dayTue);
        request.setAttribute("dayWed", dayWed);
        request.setAttribute("dayThu", dayThu);
        request.setAttribute("dayFri", dayFri);
        request.setAttribute("daySat", daySat);

        request.setAttribute("dutyOnTime", config.getDutySchedule().getDutyOnTime().value());
        request.setAttribute("dutyOffTime", config.getDutySchedule().getDutyOffTime().value());

        // A per-session packet size overrides MAX_PACKET_SIZE for this request only; the session
        // value is not changed.
        Integer packetSize =(Integer) request.getSession().getAttribute("maxPacketSize");
        if(packetSize!=null)
            request.setAttribute("maxPacketSize",packetSize);
        else
            request.setAttribute("maxPacketSize",MAX_PACKET_SIZE);

        request.getSession().setAttribute("sizePerPage",filter.getSizePerPage());


        // If the configured sort has no order, setDescendingColumn(0, -1) is applied to the model
        // before generateOrderScope reads it.
        LoggingSort sort_model = AgentContext.getInstance().getAgentConfig().getLoggingConfig().getEventLogConfig()
        .getPresentation().getWebView().getSortSetting().getSort();

        if(sort_model.isNoOrder())
            sort_model.setDescendingColumn(0, -1);


        // The form's sort indicators use -1 for descending, 1 for ascending and 0 for the column
        // not sorted on. For example, order column TIME with descending true gives timeDescending
        // -1 and descDescending 0. These come from the filter, while the query order comes from
        // sort_model.
        int timeDescending = 0;
        int descDescending = 0;

        if(filter.getOrder().getColumn().equals(OrderColumn.TIME))
            timeDescending = filter.getOrder().isDescending().booleanValue()?-1:1;
        else
            descDescending = filter.getOrder().isDescending().booleanValue()?-1:1;

        mapForm.setValue("timeDescending", timeDescending);
        mapForm.setValue("descriptionDescending", descDescending);




        // build the log query from the stored preferences

        ScopedLogQuery query = new ScopedLogQuery();

        // The time scope is built first, so a missing weekday selection fails before severity and
        // category are checked. The catch returns before the view holder is read, which leaves any
        // cached view in place.
        try {
            query.setTimeScope(generateTimeScope(pereferenceProxy));
            query.setEventScope(generateEventScope(pereferenceProxy));
            query.setOrderScope(generateOrderScope(sort_model));
        }
        catch(EmptyLogScopeException e)
          {
            request.setAttribute("startCount", new Integer(0));
            request.setAttribute("endCount", new Integer(0));
            request.setAttribute("totalCount", new Integer(0));
            return mapping.findForward("LOG_EVENT");
          }


        // The view holder follows the same three cases as the filter holder. A cached view is
        // reused as it is, so the query built above only takes effect when no view is cached yet.
        // logView stays null when the factory is missing.
        Object logView = null;
        EmptySessionPersister viewProxy = (EmptySessionPersister) request.getSession().getAttribute("viewPersister");

        if(viewProxy==null) {
            viewProxy = new EmptySessionPersister();
            if(logFactory != null)
                logView = logFactory.createView(query);
            viewProxy.context = logView;
        } else {
            if(viewProxy.context==null) {
                if(logFactory != null) {
                    logView = logFactory.createView(query);
                }
                viewProxy.context = logView;
            } else {
                // The cast requires the cached object to be a LogRecordView. Any other type throws
                // ClassCastException here.
                logView = (LogRecordView) viewProxy.context;
            }
        }
        request.getSession().setAttribute("viewPersister",viewProxy);


        // A null view means either no factory or a holder that stored null. In the second case a
        // later request tries to create the view again, because the context is null.
        if(logView == null) {
            request.setAttribute("startCount", new Integer(0));
            request.setAttribute("endCount", new Integer(0));
            request.setAttribute("totalCount", new Integer(0));
            return mapping.findForward("LOG_EVENT");
        }

        // Counts are 1-based for display. Start is 1 when any record exists. End is the page size
        // capped at the total. For example, 37 records with page size 20 give 1 to 20 of 37, and 0
        // records give 0 to 0 of 0.
        logsCount = ((LogRecordView) logView).getRecordCount();

        int startCount = 0;
        int endCount = 0;

        if(logsCount>0)
            startCount = 1;

        //update page information
        endCount = pereferenceProxy.getSizePerPage();
        if(endCount > logsCount)
            endCount = logsCount;

        request.setAttribute("totalCount", new Integer(logsCount));
        request.setAttribute("startCount", new Integer(startCount));
        request.setAttribute("endCount", new Integer(endCount));


        // The preference page size is passed as the count argument, the same value used for
        // endCount. Each returned record is wrapped in an EventLog rendered with the locale
        // resolved at the start.
        Vector<LogRecord> logRecords = ((LogRecordView) logView).getRecords(-1,pereferenceProxy.getSizePerPage(),true);
        Vector<EventLog> data = new Vector<EventLog>();

        for(LogRecord record:logRecords) {
            data.add(new EventLog(record,loc));
        }

        mapForm.setValue("eventLogs", data);

        // check input freq status
        DevicePropertyProxy deviceProxy = new DevicePropertyProxy(false);
        boolean hasFreqStatus = false;

        if(deviceProxy.getStatus()!=null) {

            String[] status = deviceProxy.getStatus().split(" ");
            for(String st:status) {
                if(st.toUpperCase().startsWith("OR") || st.toUpperCase().startsWith("PR")) {
                    hasFreqStatus = true;
                    break;
                }
            }

            if(hasFreqStatus) {
                mapForm.setValue("hideInputFreq",true);
            }
        }

        return mapping.findForward("LOG_EVENT");
    }

    /**
     * Date bounds are applied only when strictly positive, so both 0 and -1 leave them open. This
     * differs from the > -1 test used for the form. Hour values become "HH:00:00" strings for
     * Time.valueOf. For example, 7 becomes "07:00:00" and 15 becomes "15:00:00".
     */
    LogTimeScope generateTimeScope(PreferenceProxy proxy) throws EmptyLogScopeException {
        LogTimeScope scope = new LogTimeScope();


        if(proxy.getDateBegin() > 0)
            scope.setBeginDate(new Date(proxy.getDateBegin()));

        if(proxy.getDateEnd() > 0)
            scope.setEndDate(new Date(proxy.getDateEnd()));

        // Because of the > 0 test, a begin hour of 0 leaves the scope without a begin time, and
        // the same holds for the end hour below.
        if(proxy.getTimeBegin() > 0) {
            Long timeBegin = proxy.getTimeBegin();
            if(timeBegin ==null || timeBegin==-1)
                ;
            else {
                String date = "";
                if(timeBegin < 10)
                    date+="0"+timeBegin.intValue();
                else
                    date+=timeBegin.intValue();
                date+=":00:00";

                scope.setBeginTime(Time.valueOf(date));

            }
        }

        if(proxy.getTimeEnd() > 0) {
            Long timeEnd = proxy.getTimeEnd();
            if(timeEnd==null || timeEnd==-1)
                ;
            else {
                String date = "";
                if(timeEnd < 10)
                    date+="0"+timeEnd.intValue();
                else
                    date+=timeEnd.intValue();
                date+=":00:00";

                scope.setEndTime(Time.valueOf(date));
            }
        }
        // No weekday selected means nothing can match. The caller turns this exception into an
        // empty page with zero counts.
        if(!proxy.isSunday() && !proxy.isMonday() &&
                !proxy.isTuesday() && !proxy.isWednesday() &&
                !proxy.isThursday() && !proxy.isFriday() &&
                !proxy.isSaturday())
            throw new EmptyLogScopeException();


        // days are numbered 1 (Sunday) to 7 (Saturday)
        if(proxy.isSunday())
            scope.addDayOfWeek(1);
        if(proxy.isMonday())
            scope.addDayOfWeek(2);
        if(proxy.isTuesday())
            scope.addDayOfWeek(3);
        if(proxy.isWednesday())
            scope.addDayOfWeek(4);
        if(proxy.isThursday())
            scope.addDayOfWeek(5);
        if(proxy.isFriday())
            scope.addDayOfWeek(6);
        if(proxy.isSaturday())
            scope.addDayOfWeek(7);

        return scope;
    }

    /**
     * The method rejects a selection with no severity or no category. With a specific id, the
     * scope holds that id plus every event id (0 through 188) whose linked ids include it, and the
     * severity and category flags are not applied. Otherwise an id in that range is added when
     * both its level and its rule type are selected.
     */
    LogEventScope generateEventScope(PreferenceProxy proxy) throws EmptyLogScopeException {
       LogEventScope scope = new LogEventScope();

       boolean severe = proxy.isSevere();
       boolean warning = proxy.isWarning();
       boolean info = proxy.isInformation();

       boolean power = proxy.isPower();
       boolean system = proxy.isSystem();

       if( (!severe && !warning && !info) ||
           (!power && !system ))
           throw new EmptyLogScopeException();

       EventCatalog2 catalog = AgentContext.getInstance().getEventCatalog();
       int specific = proxy.getSpecific();
       // For example, if specific is 12 and event 40 lists 12 among its linked ids, the scope
       // holds 12 and event 40's id.
       if(specific>-1) {
           scope.addEventId(specific);

           // also add every event that maps to the specific event id
           for(int i = 0; i < 189; i++) {
               EventDefinition event = catalog.getEvent(i);
               Vector parts = event.getLinkedIds();
               for(Object obj:parts) {
                   Integer id = (Integer) obj;
                   if(id.intValue() == specific) {
                       scope.addEventId(event.id());
                       break; // break for (Object obj:parts) to save cpu process,
                   }
               }
           }

       } else {

           for(int i = 0; i < 189; i++) {
               EventDefinition event = catalog.getEvent(i);
               // Levels map as follows: 2 is severe, 1 is warning, and 0 or 3 is information. For
               // example, with only warning and power selected, a level 1 POWER event is added,
               // while a level 1 MANAGEMENT event is not.
               if(      (event.level() == 2 && severe) ||
                       (event.level() == 1 && warning) ||
                       ((event.level() == 0 || event.level() == 3 ) &&
                               info)
               ) {

                   if(
                            (event.getRuleType() == EventCategory.MANAGEMENT && system ) ||
                            (event.getRuleType() == EventCategory.POWER && power)

                       )
                   {
                       scope.addEventId(i);
                   }
               }
           }

       }

        return scope;
    }

    /**
     * Description order takes precedence over time. Column 4 is used for description and 1 for
     * time, and -1 means descending. For example, description 0 with time -1 gives setOrder(1,
     * true). If both are 0, the builder is returned with no order set.
     */
    LogOrderScope generateOrderScope(LoggingSort sort) {
        SingleColumnOrderScope builder = new SingleColumnOrderScope();

        if(sort.getDescriptionDescending()!=0)
            builder.setOrder(4,sort.getDescriptionDescending() == -1);
        else if(sort.getTimeDescending()!=0)
            builder.setOrder(1,sort.getTimeDescending() == -1);

        return builder;
    }
}
