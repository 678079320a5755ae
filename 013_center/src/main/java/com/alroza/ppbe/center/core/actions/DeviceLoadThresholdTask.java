/*
 * Writes the load thresholds a user entered for a daisy chain device and its three phases into the
 * device's database record after the SNMP request completes, then stores the user action log. The
 * values come from the NodeMenuDeviceLoadThresholdData passed in, not from the SNMP response.
 * done() parses each string as an integer, saves the device once, and only then logs the action.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeMenuDeviceLoadThresholdData;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.sql.Timestamp;
import java.util.Vector;

public class DeviceLoadThresholdTask extends AbstractSnmpRequest {

    private DbDeviceService dbDeviceService;
    private Integer daisyChainRole;
    /**
     * Entered values as strings; each must parse as a decimal integer.
     */
    private NodeMenuDeviceLoadThresholdData loadThresholds;
    /**
     * Optional; when it is null the change is saved but not logged.
     */
    private DbUserActionLog userActionLog;

    public DeviceLoadThresholdTask(RequestType queryType, String host, ConnectionSettings.SnmpVersion devSettings, ConnectionSettings devInfo,
            EnterpriseType listener, Integer daisyChainRole, NodeMenuDeviceLoadThresholdData loadThresholds,
            DbUserActionLog userActionLog) {
        super(queryType, host, devSettings, devInfo, listener);
        dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
        this.daisyChainRole = daisyChainRole;
        this.loadThresholds = loadThresholds;
        this.userActionLog = userActionLog;
    }

    /**
     * A null role or an unknown device ends the method with no save and no log entry.
     */
    @Override
    public void done() {

        // Don't save values if it isn't a daisy chain device.
        if (daisyChainRole == null)
            return;

        DbDevice dbDevice = dbDeviceService.getDeviceByAddressAndDaisyChainRole(this.getAddress(), daisyChainRole);
        if (dbDevice == null)
            return;

        // Set the device values
        dbDevice.setDeviceLowLoad(Integer.parseInt(loadThresholds.getLowLoad()));
        dbDevice.setDeviceNearOverload(Integer.parseInt(loadThresholds.getNearOverload()));
        dbDevice.setDeviceOverload(Integer.parseInt(loadThresholds.getOverload()));

        // Set the phase values
        dbDevice.setPhase1LowLoad(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(0)).getLowLoad()));
        dbDevice.setPhase2LowLoad(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(1)).getLowLoad()));
        dbDevice.setPhase3LowLoad(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(2)).getLowLoad()));
        dbDevice.setPhase1NearOverload(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(0)).getNearOverload()));
        dbDevice.setPhase2NearOverload(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(1)).getNearOverload()));
        dbDevice.setPhase3NearOverload(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(2)).getNearOverload()));
        dbDevice.setPhase1Overload(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(0)).getOverload()));
        dbDevice.setPhase2Overload(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(1)).getOverload()));
        dbDevice.setPhase3Overload(Integer.parseInt((loadThresholds.getThreePhaseInfoList().get(2)).getOverload()));

        dbDeviceService.saveDevice(dbDevice);

        // The timestamp is taken when the save finishes, not when the log object was built.
        if (userActionLog != null) {
            userActionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
            SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(userActionLog);
        }

    }

    /**
     * A failed request writes neither the thresholds nor the log entry.
     */
    @Override
    public void onError() {
        // do nothing
    }

    /**
     * Direct broadcasts aren't supported: with assertions enabled any call throws an
     * AssertionError; otherwise it is a no-op.
     */
    @Override
    public void broadcast(String host, Vector<SnmpVariable<?>> cells) {
        assert (false) : "should use BroadcastSnmpDemand instead";
    }
}
