/*
 * Turns the outcome of a control SNMP request into a result flag, event log entries and a user
 * action log. On success it marks the shared AtomicReference as CTRL_SUCCESS, updates the device
 * session's node info from the response variables, saves the event, and stamps and saves the
 * action log if one is present. On failure it marks SNMP_ERROR and saves the event as failed for
 * an unknown reason. For the initiate types of battery test, power cycle, power off, power on,
 * computer restart and computer shutdown, it also saves the matching finish event as failed with
 * NOT_EXECUTE.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeCtrlResult;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DeviceSession;

import java.sql.Timestamp;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Callback that records the result of a control request.
 * 
 */
public class CtrlResultCallback extends DemandListener<AtomicReference<NodeCtrlResult>> {

	final EventInfo event;
	final DeviceSession team;
	final DbUserActionLog actionLog;
	/**
	 * Shared with the caller, who can read the outcome from another thread once a callback has set
	 * it; the same reference is passed to the superclass.
	 */
	private AtomicReference<NodeCtrlResult> ctrlResult;

	public CtrlResultCallback(EventInfo event, DeviceSession team, DbUserActionLog actionLog,
			AtomicReference<NodeCtrlResult> ctrlResult) {
		super(ctrlResult);
		this.event = event;
		this.team = team;
		this.actionLog = actionLog;
		this.ctrlResult = ctrlResult;
	}

	@Override
	public void demandDone(SnmpRequest response) {
		
		if(ctrlResult != null){
			ctrlResult.set(NodeCtrlResult.CTRL_SUCCESS);
		}
		
		if(team != null && response!=null)
			team.getNodeInfo().update(response.variables());

		// save event log
		CoreHub.getInstance().saveEvent(event);

		// update user action log and save it.
		if (actionLog != null) {
			// The action log is written only on success; demandFailed leaves it unsaved.
			actionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
			SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(actionLog);
		}
	}

	@Override
	public void demandFailed(SnmpRequest response) {
		if(ctrlResult != null){
			ctrlResult.set(NodeCtrlResult.SNMP_ERROR);
		}
		
		// save failure event log
		CoreHub.getInstance().saveFailedEvent(event, FailReason.UNKNOWN);

		// save not-executable event (like power-cycle, etc)
		EventType type = null;
		// The initiating event's type picks the finish type; any other type leaves type null, so
		// only the first failed event is saved.
		switch (event.getType()) {
		case BATTERY_TEST_INITIATE:
			type = EventType.BATTERY_TEST_RESULT;
			break;
		case POWER_CYCLE_INITIATE:
			type = EventType.POWER_CYCLE_FINISH;
			break;
		case POWER_OFF_INITIATE:
			type = EventType.POWER_OFF_FINISH;
			break;
		case POWER_ON_INITIATE:
			type = EventType.POWER_ON_FINISH;
			break;
		case RESTART_COMPUTERS_INITIATE:
			type = EventType.RESTART_COMPUTERS_FINISH;
			break;
		case SHUTDOWN_COMPUTERS_INITITATE:
			type = EventType.SHUTDOWN_COMPUTERS_FINISH;
			break;
		default:
			break;
		}
		if (type != null) {
			// The finish event keeps the index, kind, detail, qualifier, label and values of the
			// initiating event. Only its type differs.
			EventInfo newEvent = new EventInfo(type, event.getIndex(), event.getKind());
			newEvent.setDetail(event.getDetail());
			newEvent.setQualifier(event.getQualifier());
			newEvent.setLabel(event.getLabel());
			newEvent.setValues(event.getValues());
			CoreHub.getInstance().saveFailedEvent(newEvent, FailReason.NOT_EXECUTE);
		}
	}
}
