/*
 * Reports the outcome of an outlet control SNMP request to the caller and logs the user action.
 * done() sets the shared result to CTRL_SUCCESS and stamps and saves the action log if one was
 * given. onError() sets SNMP_ERROR and saves no log.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeCtrlResult;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;

import java.sql.Timestamp;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

public class OutletCtrlDemand extends AbstractSnmpRequest {

	private Integer daisyChainRole;
	private DbUserActionLog actionLog;
	/**
	 * May be null, in which case no outcome is reported; otherwise the caller reads the result
	 * from it after the request ends.
	 */
	private AtomicReference<NodeCtrlResult> ctrlResult;
	
	public OutletCtrlDemand(RequestType type, String dest, SnmpVersion settings,
			ConnectionSettings deviceInfo, EnterpriseType l, Integer daisyChainRole,
			DbUserActionLog actionLog, AtomicReference<NodeCtrlResult> ctrlResult) {
		super(type, dest, settings, deviceInfo, l);
		this.daisyChainRole = daisyChainRole;
		this.actionLog = actionLog;
		this.ctrlResult = ctrlResult;
	}

	@Override
	public void done() {
		// The result is set before the action log is written, so a caller reading the reference
		// may see success before the log is stored.
		if(ctrlResult != null){
			ctrlResult.set(NodeCtrlResult.CTRL_SUCCESS);
		}
		
		IndexedSnmpField outletCtrlCell = (IndexedSnmpField) findVariable(PowerOid.OUTLET_CTRL);

		// update user action log and save it.
		if (actionLog != null) {
			actionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
			SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(actionLog);
		}
	}

	@Override
	public void onError() {
		if(ctrlResult != null){
			ctrlResult.set(NodeCtrlResult.SNMP_ERROR);
		}
	}

	@Override
	public void broadcast(String addr, Vector<SnmpVariable<?>> data) {
		// With assertions enabled a call fails with AssertionError; with them disabled it does
		// nothing.
		assert false : "should use BroadcastSnmpDemand instead";
	}
}
