/*
 * Turns event notices into log records and result messages. handleLog uses the action's log type
 * to build a log detail, a new log entry or an update from the notice's record. handleResult
 * passes final outcomes to the ResultBroadcaster and sends them. A new entry's id is written back
 * to the record, and detail and update handling read that id, so a record's SYS_LOG notice must be
 * handled before its SYS_DETAIL_LOG or UPDATE_LOG.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.notify.ResultBroadcaster;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.center.core.events.EventProcessor;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.logging.entry.LogDetail;
import com.alroza.ppbe.core.logging.entry.LogEntry;

import java.util.ArrayList;
import java.util.List;

public class EventLogger implements EventProcessor {

    /**
     * Collects the results built in handleResult and sends them.
     */
    ResultBroadcaster logStore;
	/**
	 * Rebuilt from the notice at the start of both handlers, so it always formats the notice being
	 * handled.
	 */
	EventMessageFormatter logContext;
    

    public EventLogger(ResultBroadcaster logStore) {
        this.logStore = logStore;
    }
    
    
    @Override
    public void handleLog(Notice notice) {
    	LogManager logManager = CenterContext.getInstance().getLogManager();
        EventRecord eventData = notice.record;
        String logOwner = eventData.getEvent().getOwnerName();
        String logSource = eventData.getEvent().getSourceName();
        // -1 marks a field the record lacks. The other stored numbers are enum ordinals, so
        // reordering those enums changes the logged values.
        int logSourceType = -1;
        long eventTime = eventData.getTime();
        int logId = -1;
        int logStatus = -1;
        int targetType = -1;

        logContext = new EventMessageFormatter(notice);
        if (eventData.getStatus() != null)
            logStatus = eventData.getStatus().ordinal(); 
        if (eventData.getTarget().getType() != null)
        	targetType = eventData.getTarget().getType().ordinal();
        EventInfo.TargetKind eventSource = eventData.getEvent().getSource(); 
        if (eventSource != null)
        	logSourceType = eventSource.ordinal();
        // A result still in PROCESS is logged as -1, the same as no result.
        if (eventData.getResult() != null && 
        		eventData.getResult() != EventRecord.Result.PROCESS)
        	logId = eventData.getResult().ordinal();  

        switch (notice.action.getLogType()) {
        
	        case SYS_DETAIL_LOG:
	            LogDetail logDetail = new LogDetail();
	            logDetail.setOwner(logOwner);
	            logDetail.setSource(logSource);
	            logDetail.setSourceType(logSourceType);
	            
	            // The list passed to the formatter is the one stored as display args, so anything
	            // the formatter adds to it becomes the arguments.
	            List<String> displayArgs = new ArrayList<String>();
	            logDetail.setDisplayKey(logContext.getDetailKey(displayArgs));
	            logDetail.setDisplayArgs(displayArgs);
	            
	            List<String> messageArgs = new ArrayList<String>();
	            logDetail.setMessageKey(logContext.describeSubject(messageArgs));
	            logDetail.setMessageArgs(messageArgs);
	            
	            logDetail.setResult(logId);
	            // intValue needs the record's log id, which is set when the record's SYS_LOG is
	            // handled; a null id throws here.
	            logDetail.setLogId(eventData.getLogId().intValue());
	            logDetail.setTime(eventTime);
	            logDetail.setStatus(logStatus);
	            logManager.addDetail(logDetail);
	            break;
	            
	        case SYS_LOG:
	            LogEntry log = new LogEntry();
	            log.setOwner(logOwner);
	            log.setSource(logSource);
	            log.setSourceType(logSourceType);
	            
	            displayArgs = new ArrayList<String>();
	            log.setDisplayKey(logContext.getMessageKey(displayArgs));
	            log.setDisplayArgs(displayArgs);
	            
	            messageArgs = new ArrayList<String>();
	            log.setMessageKey(logContext.describeSubject(messageArgs));
	            log.setMessageArgs(messageArgs);
	            
	            log.setResult(logId);
	            log.setTime(eventTime);
	            log.setTargetType(targetType);
	            log.setEntryCount(eventData.getEntries().size());
	            log.setStatus(logStatus);
	            
	            // Tell the notice the id it has.
	            eventData.setLogId(logManager.addLog(log));
	            break;
	            
	        case UPDATE_LOG:
            	messageArgs = new ArrayList<String>();
            	// Rewrites the message key, args, result and time of the log entry that has the
            	// record's id.
            	logManager.updateLog(eventData.getLogId().intValue(), 
            			logContext.getMessageKey(messageArgs), messageArgs, logId, eventData.getTime());
	            break;
	            
	        default: break;
        }
    }

    
    @Override
    public void handleResult(Notice notice) {
        EventRecord eventData = notice.record;
        // Stays null unless the result is FAIL or SUCCESS; null means nothing is sent.
        Boolean isConfirmedEvent = null;
        String successMessage = eventData.getMessage();

    	logContext = new EventMessageFormatter(notice);
        switch (eventData.getResult()) {
	        case FAIL:
	        	isConfirmedEvent = false;
	            break;
	            
	        case SUCCESS:
	        	isConfirmedEvent = true;
	            break;
	            
	        default: break;
        }
        
        // A final result without a message is also dropped. Each accepted result is queued and
        // then sent at once.
        if (isConfirmedEvent != null && successMessage != null) {
        	this.logStore.addResult(isConfirmedEvent, 
        			successMessage, logContext.getMessageKey(eventData.getArguments()));
            this.logStore.sendResults();
        }
    }
}
