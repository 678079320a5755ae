package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.ups.status.BankCommand;
import com.alroza.ppbe.core.ups.status.BuzzerCommand;
import com.alroza.ppbe.core.ups.status.TestDiagnostics;
import com.alroza.ppbe.core.ups.status.UpsStatus;
import com.alroza.ppbe.core.ups.status.RebootCommand;
import com.alroza.ppbe.core.ups.status.TurnOffCommand;
import com.alroza.ppbe.core.ups.status.TurnOnCommand;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Vector;

/**
 * Wrapper to facilitate calls to UPS commands on a remote endpoint.
 */
public class SnmpUpsCommands {
    /**
     * Only the SNMP settings are captured at construction. Address, probe version and vendor are
     * reread on every command, so changes to those are picked up.
     */
    PowerSystem team;

    /**
     * the SNMP settings
     */
    ConnectionSettings settings;

    UpsStatus commandSet;

    /**
     * Creates the commands for a group member.
     */
    public SnmpUpsCommands(PowerSystem team) {
        this.team = team;
        // Settings are read once here. A later change to the member's SNMP config needs a new
        // SnmpUpsCommands.
        this.settings = team.getEncryption().getSystemConfig();
    }

    /**
     * Turn off UPS.
     */
    public void turnOff(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        // Every command repeats these defaults: V1 for a missing probe version and CPS for a
        // missing vendor. This keeps the vendor passed to getValue non-null.
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }
        // The address is the one the demand is sent to, as the listener sees it on the returned demand.
        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.TURN_OFF;
        // The value is vendor-specific. It must be computed with the same vendor that is passed to
        // the demand.
        cell.setValue(TurnOffCommand.TURN_UPS_OFF.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        // One value per demand. Each call schedules its own task and reports through its own
        // listener, so commands are never batched.
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Turn off a bank.
     *
     * @param whichBank the bank
     * @param commandResults interface for command updates
     */
    public void bankOff(int whichBank, DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }
        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.BANK_CONTROL;
        // The bank number is used as the row index with no range check in this class.
        cell.index = whichBank;
        // Turning a bank off or on writes the same BANK_CONTROL column; only the BankCommand value
        // differs.
        cell.setValue(BankCommand.IMMEDIATE_OFF.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Turn on UPS.
     */
    public void turnOn(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.TURN_ON;
        // TURN_ON is a separate column from TURN_OFF, not a different value on one column.
        cell.setValue(TurnOnCommand.TURN_ON_UPS.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Turn on a bank.
     *
     * @param whichBank the bank
     * @param commandResults interface for command updates
     */
    public void bankOn(int whichBank, DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.BANK_CONTROL;
        // Uses the same column and index as bankOff; IMMEDIATE_ON is the only difference.
        cell.index = whichBank;
        cell.setValue(BankCommand.IMMEDIATE_ON.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Reboot UPS.
     */
    public void reboot(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.TURN_REBOOT;
        // Reboot has its own column and value table, separate from the off and on commands.
        cell.setValue(RebootCommand.REBOOT_UPS.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Enable UPS alarm.
     */
    public void enableAlarm(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        // Enable, mute and disable all write UTILITY_FAIL_ALARM. The BuzzerCommand value alone
        // selects the alarm state.
        cell.oid = UpsOid.UTILITY_FAIL_ALARM;
        cell.setValue(BuzzerCommand.ENABLE.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Mute alarm, when enabled.
     */
    public void muteAlarm(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.UTILITY_FAIL_ALARM;
        // Mute is a third value on the alarm column, not a separate toggle.
        cell.setValue(BuzzerCommand.MUTE.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * disable alarm.
     */
    public void disableAlarm(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.UTILITY_FAIL_ALARM;
        cell.setValue(BuzzerCommand.DISABLE.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Run the UPS diagnostics.
     */
    public void runDiagnostics(DemandListener<?> commandResults) {

        String agentInstanceId = this.team.getAddress();
        SnmpVersion probeVersion = this.team.getEncryption().getMode();
        if (null == probeVersion ) {
            probeVersion = SnmpVersion.V1;
        }
        EnterpriseType deviceVendor = this.team.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);
        cell.oid = UpsOid.DIAGNOSTICS;
        // This only starts the diagnostics. The demand reports done or error and does not read
        // back any test result.
        cell.setValue(TestDiagnostics.TEST_DIAGNOSTICS.getValue(deviceVendor));
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
    }

    /**
     * Extends a basic SNMP demand to set a UPS control value.
     */
    private class UpsCommandDemand extends AbstractSnmpRequest {
        /**
         * Interface for results communication.
         */
        private DemandListener<?> listener;

        /**
         * Creates the demand.
         */
        public UpsCommandDemand(RequestType requestType, String taskId, SnmpVersion probeVersion, ConnectionSettings settings,
                                EnterpriseType deviceType, DemandListener<?> listener) {
            // The vendor passed here must be the same one used to compute the cell value.
            super(requestType, taskId, probeVersion, settings, deviceType);
            this.listener = listener;
        }

        /**
         * Message to the listener.
         */
        @Override
        public void done() {
            // The listener receives the demand itself, so it can match the result to the command
            // that was sent.
            this.listener.demandDone(this);
        }

        /**
         * Message to the listener.
         */
        @Override
        public void onError() {
            this.listener.demandFailed(this);
        }

        /**
         * This SNMP demand sets a value; it is not meant to handle retrieved values.
         */
        @Override
        public void broadcast(String groupId, Vector<SnmpVariable<?>> columnValues) {
            // The assert fires only when assertions are enabled; otherwise replies are silently
            // ignored.
            assert (false) : "should use BroadcastSnmpDemand instead";
        }

    } // end UpsCommandDemand class
}
