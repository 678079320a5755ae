package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbSystemLog;
import com.alroza.ppbe.center.database.service.DbSystemLogService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.ActionListener;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.ListenerTask;

import java.util.Date;

/**
 * The listener of the centre's operation events (the event manager's dispatcher): an operation
 * (SYS_LOG) is a row of the centre's system log, whose id becomes the event's sequence; its
 * UPDATE_LOG writes the final state (FAIL or SUCCESS) into that row. Detail rows and message tips
 * are written by the centre's EventLogger, which is not built.
 */
class OperationLog implements ActionListener {

	public void onAdded(ActionListener.ActionBinding binding) {
		DbSystemLogService logs = SpringUtilCenter.getBean(DbSystemLogService.class);
		EventRecord event = binding.actions;
		EventInfo info = event.getInfo();
		if (binding.events.getLogKind() == ListenerTask.LogKind.SYS_LOG) {
			DbSystemLog log = new DbSystemLog();
			log.setTargetType(info.getKind() == null ? -1 : info.getKind().ordinal());
			log.setTargetName(info.getQualifier() != null ? info.getQualifier() : info.getLabel());
			log.setMessage(info.getType().name());
			log.setSysEventId(info.getType().ordinal());
			log.setDetailsNum(event.getChildren() == null ? 0 : event.getChildren().size());
			log.setStatus(-1);
			log.setErrorId(-1);
			log.setCreateDate(new Date());
			logs.save(log);
			event.setSequence(log.getId().intValue());
		} else if (binding.events.getLogKind() == ListenerTask.LogKind.UPDATE_LOG && event.getSequence() != null) {
			DbSystemLog log = logs.getSystemLogById(event.getSequence());
			if (log != null && event.getState() != EventRecord.State.PROCESS) {
				log.setStatus(event.getState().ordinal());
				logs.save(log);
			}
		}
	}

	public void onRemoved(ActionListener.ActionBinding binding) {
	}
}
