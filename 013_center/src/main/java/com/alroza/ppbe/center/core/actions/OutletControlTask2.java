/*
 * Reports the outcome of an outlet control SNMP request through a caller-supplied AtomicReference
 * and, on success, records the user action. done() marks CTRL_SUCCESS and stores the log entry
 * stamped with the current time; onError marks SNMP_ERROR and logs nothing.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeCtrlResult;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;

import java.sql.Timestamp;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

public class OutletControlTask2 extends AbstractSnmpRequest {

    private DbUserActionLog userActionLog;
    /**
     * Shared with the caller, who reads the outcome from it; when null, no outcome is reported.
     */
    private AtomicReference<NodeCtrlResult> ctrlResult;

    public OutletControlTask2(RequestType queryType, String host, ConnectionSettings.SnmpVersion devSettings, ConnectionSettings devInfo,
            EnterpriseType listener, DbUserActionLog userActionLog, AtomicReference<NodeCtrlResult> ctrlResult2) {
        super(queryType, host, devSettings, devInfo, listener);

        this.userActionLog = userActionLog;
        this.ctrlResult = ctrlResult2;
    }

    @Override
    public void done() {
        // The result is set before logging, so a reader of the reference sees success as soon as
        // the request completes.
        if (ctrlResult != null)
            ctrlResult.set(NodeCtrlResult.CTRL_SUCCESS);

        @SuppressWarnings("unused")
        IndexedSnmpField<Integer> outControl = (IndexedSnmpField<Integer>) findVariable(DeviceOid.OUTLET_CTRL);

        // The timestamp records when the control succeeded, not when the log object was created.
        if (userActionLog != null) {
            userActionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
            SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(userActionLog);
        }
    }

    @Override
    public void onError() {
        if (ctrlResult != null)
            ctrlResult.set(NodeCtrlResult.SNMP_ERROR);
    }

    /**
     * Direct broadcasts aren't supported: with assertions enabled any call throws an
     * AssertionError, otherwise the call returns without effect.
     */
    @Override
    public void broadcast(String host, Vector<SnmpVariable<?>> cells) {
        assert (false) : "should use BroadcastSnmpDemand instead";
    }

}
