/*
 * Answers a system-log grid request with a LogList. A nonzero id fetches that single stored row,
 * and id zero selects one sorted page from the paged repository. handle picks the rows, then
 * addLogs turns each row into a Log through toLog and sets the total to the whole table's row
 * count. toLog fills one target and one message per row through addTarget and maps the numeric
 * status through statusText. Both collaborators are fetched once in the constructor and reused by
 * every request.
 */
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
import com.alroza.ppbe.center.database.dao.filedb.DbSystemLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbSystemLog;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/**
 * Serves the system log to the client grid. It returns either one entry, when an id is given, or
 * one sorted page of entries, always wrapped in a LogList. The system log is the centre's stored
 * system-log rows (DbSystemLog, written by OperationLog).
 */
public class LogListFetchHandler implements RequestHandler {
    
    static final String SORT_ASC = "ASC";
    static final String SORT_DESC = "DESC";
    
    static final String STATUS_OK = "ok";
    static final String STATUS_FAILED = "failed";
    
    /**
     * Repository for the stored rows. It is looked up from the Spring context in the constructor,
     * so the handler can only be built once that context holds the DAO.
     */
    DbSystemLogDao systemLog;
    /**
     * Resolves each row's event type to a descriptor, which supplies the localized description.
     */
    EventRegistry eventSource;
    
    public LogListFetchHandler() {
        this.systemLog = SpringUtilCenter.getBean(DbSystemLogDao.class);
        this.eventSource = CenterContext.getInstance().getEventManager();
    }
    
    @Override
    public Object handle(RequestContext context, Object requestObject)  throws RequestException {
        // The locale stored under the Struts locale key sets the language of every localized
        // string below, including the sort labels.
        Locale locale = (Locale)context.getContext().getAttribute(org.apache.struts.Globals.LOCALE_KEY);
        i18nMessages messages = i18nMessagesEssential.createMessages();
        
        messages.setLocale(locale);
        
        // The client sends the sort column as its localized header text, so the labels are rebuilt
        // in that locale on each request. Index 0 (time) is never compared, because time is the
        // default.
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
        // sort columns: the time, the event, the status
        String sortBy = "createDate";
        boolean isAsc = false;
        LogList logList = new LogList();
        
        // Zero means no single entry was asked for, so the page path runs.
        if (id != 0) {
            // An unknown id gives an empty list, so the LogList carries no entries but still
            // reports the full table count as its total.
            DbSystemLog log = systemLog.findById((long) id).orElse(null);
            Vector<DbSystemLog> logs = new Vector<DbSystemLog>();
            if (log != null) {
                logs.addElement(log);
            }
            addLogs(logList, logs, messages);
        } else {
            // On the page path dir and sort must be non-null, since equals is called on them.
            if(dir.equals(LogListFetchHandler.SORT_DESC)) {
                isAsc = true;
            }
            
            // Any other label, including the time header or unknown text, keeps the createDate
            // sort.
            if(sort.equals(sortNames[1])) {
                sortBy = "message";
            } else if(sort.equals(sortNames[2])) {
                sortBy = "status";
            }
            
            // The flag is set by a DESC request: the rows are sorted descending on it. start and
            // pageSize pick the page of the sorted rows.
            Sort order = Sort.by(isAsc ? Sort.Direction.DESC : Sort.Direction.ASC, sortBy);
            logList = new LogList();
            // The page index is start divided by pageSize with the remainder dropped. Start 40
            // with pageSize 20 gives page 2 (rows 40 to 59), and start 45 gives the same page.
            // pageSize must be above zero, or the division throws ArithmeticException.
            addLogs(logList, new Vector<DbSystemLog>(systemLog.findAll(PageRequest.of(start / pageSize, pageSize, order)).getContent()), messages);
        }
        
        return logList;
    }
    
    private void addLogs(LogList logList, Vector<DbSystemLog> logs, i18nMessages messages) {
        for(DbSystemLog log : logs) {
            Log logBean = toLog(log, messages);
            List<Log> logs2 = logList.getLogs();
            
            logs2.add(logBean);
        }
        // The total is the count of every stored row, not of the entries added here. It is set
        // after the loop, once per call.
        logList.setTotalProperty((int) systemLog.count());
    }
    
    private Log toLog(DbSystemLog logEntry, i18nMessages messages) {
        Log log = new Log();
        log.setLogId(logEntry.getId().intValue());
        
        // The creation time is formatted as year-month-day hours:minutes:seconds on a 24-hour
        // clock, in the JVM's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        long timestamp = logEntry.getCreateDate().getTime();
        calendar.setTimeInMillis(timestamp);
        Date date = calendar.getTime();
        String dateStr = formatter.format(date);
        log.setTime(dateStr);
        
        // The stored event id is used as an index into EventType's constants. It must lie between
        // zero and the number of constants minus one, or the array access throws.
        EventType eventType = EventType.values()[logEntry.getSysEventId()];
        com.alroza.ppbe.core.event.SystemEvent descriptor = eventSource.getEvent(eventType);
        
        // The event column shows the stored message text, while the description comes from the
        // event type's descriptor.
        log.setEvent(logEntry.getMessage());
        log.setDescription(descriptor.getDescription(messages));
        log.setStatus(statusText(logEntry.getStatus()));
        addTargets(log.getTargets(), log.getMsgs(), logEntry, messages);
        
        return log;
    }
    
    private void addTargets(List<Target> logTargets, List<Msg> msgs, DbSystemLog logEntry, i18nMessages messages) {
        // the centre's log keeps no detail rows (its EventLogger, which wrote them, is not built)
        addTarget(logTargets, msgs, logEntry.getTargetName(), logEntry.getMessage(), logEntry.getStatus());
    }
    
    private void addTarget(List<Target> logTargets, List<Msg> msgs, String label, String message, int status) {
        Target target = new Target();
        Msg msg = new Msg();
        
        // Each log entry gets exactly one target, its stored target name, paired with one message
        // at the same list position.
        target.setValue(label);
        logTargets.add(target);
        
        msg.setValue(message);
        msgs.add(msg);
    }
    
    private String statusText(int status) {
        // Every status other than 1, such as 0 or 2, reads as failed.
        String statusStr = STATUS_FAILED;
        
        // status 1 marks a successful entry
        if(status == 1) {
            statusStr = STATUS_OK; 
        }
        return statusStr;
    }

}
