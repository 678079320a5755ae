/*
 * Sends a user's outlet control request and reports its outcome through an AtomicReference shared
 * with the caller: completion sets CTRL_SUCCESS and stores the user action log stamped with the
 * completion time, while an error sets SNMP_ERROR and stores nothing.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeCtrlResult;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.AtsOid;

import java.sql.Timestamp;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

/**
 * User asked to control an outlet, done.
 */
public class OutletControlTask extends AbstractSnmpRequest {
    private DbUserActionLog userActionLog;
    /**
     * The caller keeps this reference to read the outcome, and a null reference means no outcome
     * is reported.
     */
    private AtomicReference<NodeCtrlResult> result;

    public OutletControlTask(RequestType queryType, String address,
                             ConnectionSettings.SnmpVersion msgSettings, ConnectionSettings deviceResponse,
                             EnterpriseType completionTracker, DbUserActionLog userActionLog,
                             AtomicReference<NodeCtrlResult> result) {
        super(queryType, address, msgSettings, deviceResponse, completionTracker);
        this.userActionLog = userActionLog;
        this.result = result;
    }

    /**
     * Marks the control as successful and stores the user action log.
     */
    @Override
    public void done() {
        // Success is set on completion alone, without checking the values in the response.
        if (result != null) {
            result.set(NodeCtrlResult.CTRL_SUCCESS);
        }

        IndexedSnmpField snmpMapCell = (IndexedSnmpField) findVariable(AtsOid.OUTLET_CTRL);
        if (userActionLog != null) {
            // The timestamp is the completion time, not the time the user asked for the action.
            userActionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
            SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(userActionLog);
        }
    }

    @Override
    public void onError() {
        // On error the user action log is not stored, so only completed controls are logged.
        if (result != null) {
            result.set(NodeCtrlResult.SNMP_ERROR);
        }
    }

    @Override
    public void broadcast(String ipAddressFrom, Vector<SnmpVariable<?>> responses) {
        assert false : "should use BroadcastSnmpDemand instead";
    }


}
