/*
 * done() resolves the device by address and chain role, then the outlet by the device's id and
 * outletId. It parses the three entered strings, saves the outlet and, if a log object was given,
 * timestamps and stores it. A null role or a missing device or outlet record ends the method
 * without saving or logging.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbDeviceOutletService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeMenuOutletLoadThresholdData;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Stores the load thresholds entered for one outlet of a daisy chain device in the database once the device has
 * accepted them, and records the user action.
 */
public class OutletLoadThresholdTask extends AbstractSnmpRequest {

    private DbDeviceService dbDeviceService;
    private DbDeviceOutletService dbDeviceOutletService;
    private Integer daisyChainRole;
    /**
     * Passed with the device's database id to getDeviceOutletByDeviceIdAndOutletId.
     */
    private Integer outletId;
    /**
     * Entered values as strings; each must parse as a decimal integer.
     */
    private NodeMenuOutletLoadThresholdData outletThresholds;
    private DbUserActionLog userActionLog;

    public OutletLoadThresholdTask(RequestType queryType, String host, ConnectionSettings.SnmpVersion devSettings, ConnectionSettings devInfo,
            EnterpriseType listener, Integer daisyChainRole, Integer outletId,
            NodeMenuOutletLoadThresholdData outletThresholds, DbUserActionLog userActionLog) {
        super(queryType, host, devSettings, devInfo, listener);
        dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
        dbDeviceOutletService = SpringUtilCenter.getBean(DbDeviceOutletService.class);
        this.daisyChainRole = daisyChainRole;
        this.outletId = outletId;
        this.outletThresholds = outletThresholds;
        this.userActionLog = userActionLog;
    }

    @Override
    public void done() {

        // Don't save values if it isn't a daisy chain device.
        if (daisyChainRole == null)
            return;

        DbDevice dbDevice = dbDeviceService.getDeviceByAddressAndDaisyChainRole(this.getAddress(), daisyChainRole);
        if (dbDevice == null)
            return;

        // The lookup needs the database id of the device, so it can only run once the device has
        // been found.
        DbDeviceOutlet dbDeviceOutlet = dbDeviceOutletService.getDeviceOutletByDeviceIdAndOutletId(dbDevice.getId(),
                outletId);
        if (dbDeviceOutlet == null)
            return;

        // Set the device outlet thresholds
        dbDeviceOutlet.setLowLoad(Integer.parseInt(outletThresholds.getLowLoad()));
        dbDeviceOutlet.setNearOverload(Integer.parseInt(outletThresholds.getNearOverload()));
        dbDeviceOutlet.setOverload(Integer.parseInt(outletThresholds.getOverload()));

        dbDeviceOutletService.save(dbDeviceOutlet);

        // Logged only after the save, stamped with the time of saving.
        if (userActionLog != null) {
            userActionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
            SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(userActionLog);
        }
    }

    /**
     * A failed request leaves the outlet record and the log untouched.
     */
    @Override
    public void onError() {
        // do nothing
    }

    /**
     * Direct broadcasts aren't supported: with assertions enabled any call throws an
     * AssertionError, otherwise nothing happens.
     */
    @Override
    public void broadcast(String host, Vector<SnmpVariable<?>> cells) {
        assert (false) : "should use BroadcastSnmpDemand instead";
    }
}
