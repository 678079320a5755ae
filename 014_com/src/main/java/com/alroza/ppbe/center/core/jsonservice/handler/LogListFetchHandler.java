package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.loglist.structure.FetchLogs;
import com.alroza.ppbe.center.core.xml.loglist.structure.Log;
import com.alroza.ppbe.center.core.xml.loglist.structure.LogList;
import com.alroza.ppbe.center.core.xml.loglist.structure.Msg;
import com.alroza.ppbe.center.core.xml.loglist.structure.Target;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.logging.LogCriteria;
import com.alroza.ppbe.core.logging.LogEntryStore;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.logging.LogQuery;
import com.alroza.ppbe.core.logging.LogSortOrder;
import com.alroza.ppbe.core.logging.LogSortable;
import com.alroza.ppbe.core.logging.entry.LogDetail;
import com.alroza.ppbe.core.logging.entry.LogEntry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Serves the system log to the client grid. It returns either one entry, when an id is given, or
 * one sorted page of entries, always wrapped in a LogList.
 */
public class LogListFetchHandler implements RequestHandler {
    
    static final String SORT_ASC = "ASC";
    static final String SORT_DESC = "DESC";
    
    static final String STATUS_OK = "ok";
    static final String STATUS_FAILED = "failed";
    
    LogManager systemLog;
    EventRegistry eventSource;
    
    public LogListFetchHandler() {
        this.systemLog = CenterContext.getInstance().getLogManager();
        this.eventSource = CenterContext.getInstance().getEventManager();
    }
    
    @Override
    public Object handle(RequestContext context, Object requestObject)  throws RequestException {
        Locale locale = (Locale)context.getContext().getAttribute(org.apache.struts.Globals.LOCALE_KEY);
        i18nMessages messages = i18nMessagesEssential.createMessages();
        
        messages.setLocale(locale);
        
        // The client sends the sort column as its localized header text, so the names are rebuilt
        // in the request locale before comparing. A header text that matches neither entry 1 nor
        // entry 2 keeps the time sort.
        String[] sortNames = new String[] {
            messages.getString("time__system_logs"),
            messages.getString("event__system_logs"),
            messages.getString("status__system_logs"),
        };
        
        FetchLogs parameter = (FetchLogs) requestObject;
        int id = parameter.getId();
        int start = parameter.getStart();
        int pageSize = parameter.getPageSize();
        String sort = parameter.getSort();
        String dir = parameter.getDir();
        LogCriteria criteria = new LogCriteria();
        LogSortable sortable = new LogSortOrder();
        // sort column codes: 1 time, 23 event, 22 status
        int sortBy = 1;
        boolean isAsc = false;
        LogQuery query = (LogQuery) systemLog.getLog("SysLogging2");
        LogEntryStore result;
        LogList logList = new LogList();
        
        // A nonzero id fetches that single entry and skips sorting and paging. An id of 0 means a
        // paged listing, where dir and sort are read and must be non-null.
        if (id != 0) {
            LogEntry log = systemLog.getEntry(id, true);
            Vector<LogEntry> logs = new Vector<LogEntry>();
            logs.addElement(log);
            addLogs(logList, logs, messages);
        } else {
            if(dir.equals(LogListFetchHandler.SORT_DESC)) {
                isAsc = true;
            }
            
            if(sort.equals(sortNames[1])) {
                sortBy = 23;
            } else if(sort.equals(sortNames[2])) {
                sortBy = 22;
            }
            
            sortable.setSort(sortBy, isAsc);
            criteria.setSortable(sortable);
                
            // The criteria carry only the sort order. start and pageSize are applied afterwards,
            // when the entries are read from the result.
            result = query.select(criteria);
            logList = new LogList();
            addLogs(logList, result.getEntries(start, pageSize, true, false), messages);
        }
        
        return logList;
    }
    
    /**
     * Entries are appended in the order given, after any logs already in the list.
     */
    private void addLogs(LogList logList, Vector<LogEntry> logs, i18nMessages messages) {
        for(LogEntry log : logs) {
            Log logBean = toLog(log, messages);
            List<Log> logs2 = logList.getLogs();
            
            logs2.add(logBean);
        }
        // The total comes from the log manager's overall count rather than from the number of
        // entries added here. This applies in single-entry mode too.
        logList.setTotalProperty(systemLog.getTotalCount());
    }
    
    private Log toLog(LogEntry logEntry, i18nMessages messages) {
        Log log = new Log();
        log.setLogId(logEntry.getId());
        
        // Both the calendar and the formatter use the JVM default time zone. For example, a
        // timestamp of 0 prints as 1970-01-01 00:00:00 on a UTC host.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        long timestamp = logEntry.getTimestamp();
        calendar.setTimeInMillis(timestamp);
        Date date = calendar.getTime();
        String dateStr = formatter.format(date);
        log.setTime(dateStr);
        
        // The descriptor is used without a null check, so every stored event code must have a
        // descriptor in the event source.
        EventType eventType = EventType.fromCode(logEntry.getEventCode());
        com.alroza.ppbe.core.event.SystemEvent descriptor = eventSource.getEvent(eventType);
        
        log.setEvent(logEntry.getMessage(messages));
        log.setDescription(descriptor.getDescription(messages));
        log.setStatus(statusText(logEntry.getStatus()));
        addTargets(log.getTargets(), log.getMsgs(), logEntry, messages);
        
        return log;
    }
    
    /**
     * Targets and messages are filled in pairs, so a target and its message share the same index.
     * An entry without details still yields one pair, built from the entry itself.
     */
    private void addTargets(List<Target> logTargets, List<Msg> msgs, LogEntry logEntry, i18nMessages messages) {
        Vector<LogDetail> details = logEntry.getDetails();
        
        if(details.isEmpty()) {
            addTarget(logTargets, msgs, logEntry.getTargetName(messages), logEntry.getMessage(messages), logEntry.getStatus());
        }
        for(LogDetail detail : details) {
            addTarget(logTargets, msgs, detail.getTargetName(messages), detail.getMessage(messages), detail.getStatus());
        }
    }
    
    /**
     * Each call appends to both lists, which keeps them the same length.
     */
    private void addTarget(List<Target> logTargets, List<Msg> msgs, String label, String message, int status) {
        Target target = new Target();
        Msg msg = new Msg();
        
        target.setValue(label);
        logTargets.add(target);
        
        msg.setValue(message);
        msgs.add(msg);
    }
    
    /**
     * Every status other than 1, including 0 and negative values, is reported as failed.
     */
    private String statusText(int status) {
        String statusStr = STATUS_FAILED;
        
        // status 1 marks a successful entry
        if(status == 1) {
            statusStr = STATUS_OK; 
        }
        return statusStr;
    }

}
