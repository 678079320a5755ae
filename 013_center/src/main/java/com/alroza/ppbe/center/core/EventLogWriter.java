/*
 * Turns event records delivered through ActionListener callbacks into stored log rows and pushed
 * results. onAdded fetches the two log services from the Spring context and turns the record's
 * enum fields into ordinals, with -1 when a field is absent. Depending on the binding's log kind,
 * it then inserts a detail row, inserts a system row and writes the new id back into the record's
 * sequence, or rewrites an existing system row found by that sequence. The detail and update cases
 * therefore rely on a sequence that an earlier SYS_LOG call stored. onRemoved turns a finished
 * record's state into true or false and queues a message for the record's device name through the
 * application's result batcher.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.push.ResultBatcher;
import com.alroza.ppbe.center.database.model.filedb.DbDetailLog;
import com.alroza.ppbe.center.database.model.filedb.DbSystemLog;
import com.alroza.ppbe.center.database.service.DbDetailLogService;
import com.alroza.ppbe.center.database.service.DbSystemLogService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.ActionListener;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.text.ParamSerializer;

import java.util.ArrayList;
import java.util.Date;

public class EventLogWriter implements ActionListener {

	/**
	 * Replaced with a new formatter at the start of each callback, so it always describes the
	 * request currently being handled.
	 */
	EventLogFormatter context;
	public EventLogWriter() {
		
	}
	
	/**
	 * Writes one log row per call; which row, and whether it is inserted or updated, is chosen by
	 * request.events.getLogKind(). Any other log kind writes nothing.
	 */
	public void onAdded(ActionListener.ActionBinding request) {
		DbSystemLogService dbSystemLogService = SpringUtilCenter.getBean(DbSystemLogService.class);
		DbDetailLogService dbDetailLogService = SpringUtilCenter.getBean(DbDetailLogService.class);

		EventRecord event = request.actions;
		String beforeVal = event.getInfo().getLabel();
		String afterVal = event.getInfo().getDetail();
		long crateDate = event.getTime();
		int logId;
		// -1 marks "not set" in the stored row for this field and the three below, for example
		// when the record has no fail reason.
		int targetType = -1;

		int status = -1;
		int errorId = -1;
		int sysEventId = -1;
		
		context = new EventLogFormatter(request);
		
		if(event.getFailReason() != null){
			errorId = event.getFailReason().ordinal();
		}
		if(event.getInfo().getType() != null){
			sysEventId = event.getInfo().getType().ordinal();
		}
		if(event.getInfo().getKind() != null){
			targetType = event.getInfo().getKind().ordinal();
		}
		// A record still in PROCESS keeps status -1, so only a settled state is stored; for
		// example, a record in SUCCESS stores SUCCESS.ordinal().
		if(event.getState() != null && event.getState() != EventRecord.State.PROCESS){
			status = event.getState().ordinal();
		}
		
		switch (request.events.getLogKind()) {
		case SYS_DETAIL_LOG: {
			DbDetailLog dbDetailLog = new DbDetailLog();
			dbDetailLog.setBeforeValue(beforeVal);
			dbDetailLog.setAfterValue(afterVal);
			dbDetailLog.setType(targetType);
			ArrayList msgParams = new ArrayList<>();
			// The formatter fills msgParams while producing the key, so the list must be
			// serialized after this call and not before.
			String msg = this.context.getResultKey(msgParams);
			dbDetailLog.setMessage(msg);
			dbDetailLog.setI18nMessageParams(ParamSerializer.serialize(msgParams));
			ArrayList targetNameParams = new ArrayList<>();
			String targetName = this.context.getTargetName(targetNameParams);
			dbDetailLog.setName(targetName);
			dbDetailLog.setI18nTargetNameParams(ParamSerializer.serialize(targetNameParams));
			dbDetailLog.setStatus(status);
			// Links the detail row to its parent system row through the sequence that the SYS_LOG
			// case wrote into the record.
			dbDetailLog.setSysLogId(event.getSequence());
			dbDetailLog.setCreateDate(new Date(crateDate));
			dbDetailLog.setErrorId(errorId);
			dbDetailLogService.save(dbDetailLog);
			break;
		}
		case SYS_LOG: {
			DbSystemLog dbSystemLog = new DbSystemLog();
			dbSystemLog.setBeforeValue(beforeVal);
			dbSystemLog.setAfterValue(afterVal);
			dbSystemLog.setTargetType(targetType);

			ArrayList msgParams = new ArrayList<>();
			// System rows take their message from resolveTemplate, whereas detail rows use
			// getResultKey.
			String localMsg = this.context.resolveTemplate(msgParams);
			dbSystemLog.setMessage(localMsg);
			dbSystemLog.setI18nMessageParams(ParamSerializer.serialize(msgParams));

			ArrayList targetNameParams = new ArrayList<>();
			String localTargetName = this.context.getTargetName(targetNameParams);
			dbSystemLog.setTargetName(localTargetName);
			dbSystemLog.setI18nTargetNameParams(ParamSerializer.serialize(targetNameParams));
			
			dbSystemLog.setStatus(status);			
			dbSystemLog.setCreateDate(new Date(crateDate));
			dbSystemLog.setSysEventId(sysEventId);
			// Stores how many child records the event carries, for example 3 when getChildren()
			// holds three entries.
			dbSystemLog.setDetailsNum(event.getChildren().size());
			dbSystemLog.setErrorId(errorId);
			dbSystemLogService.save(dbSystemLog);
			
			// The id exists only after save, so these two lines must stay after it; the Long id is
			// narrowed to int before it goes back into the record.
			logId = dbSystemLog.getId().intValue();
			event.setSequence(logId);
			break;
		}

		case UPDATE_LOG: {
			ArrayList params = new ArrayList<>();
			// If no row matches the sequence, nothing is written and the update is dropped without
			// error.
			DbSystemLog modLog = dbSystemLogService.getSystemLogById(event.getSequence().longValue());
			if(modLog != null){
				String updMsg = this.context.resolveTemplate(params);
				modLog.setMessage(updMsg);
				modLog.setI18nMessageParams(ParamSerializer.serialize(params));
				modLog.setStatus(status);
				// Overwrites the creation date with the time of the updating event, so the row
				// shows the time of its latest change.
				modLog.setCreateDate(new Date(event.getTime()));
				dbSystemLogService.save(modLog);
			}
			break;
		}
		}
	}
	/**
	 * Reports the outcome of a finished action to the session named by the record's device name.
	 */
	public void onRemoved(ActionListener.ActionBinding request) {
		EventRecord event = request.actions;
		Boolean result = null;
		String sessionId = event.getDeviceName();
		context = new EventLogFormatter(request);
		
		// Only SUCCESS and FAIL give a result; a null state makes this switch throw
		// NullPointerException, unlike onAdded, which checks for null.
		switch (event.getState()) {
		case SUCCESS:
			result = true;
			break;
		case FAIL:
			result = false;
			break;
		case PROCESS:
			break;
		default:
			break;
		}
		
		// PROCESS or any other state, or a missing device name, sends nothing.
		if(result != null && sessionId != null){
			ResultBatcher batcher = AppContext.getInstance().getResultBatcher();
			String i18nKey = context.buildMessage(event.getMessages());
			batcher.addResult(result, sessionId, i18nKey);
			// The batcher is told it is done after each single result is added.
			batcher.done();
		}
	}

}
