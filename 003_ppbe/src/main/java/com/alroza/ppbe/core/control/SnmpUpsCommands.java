package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.device.state.BankEvent;
import com.alroza.ppbe.core.device.state.BuzzerMode;
import com.alroza.ppbe.core.device.state.DiagnosticsMode;
import com.alroza.ppbe.core.device.state.SelfTestResult;
import com.alroza.ppbe.core.device.state.UpsRebootMode;
import com.alroza.ppbe.core.device.state.UpsShutdownMode;
import com.alroza.ppbe.core.device.state.UpsStartupMode;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.RequestState;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpConfig.ProbeVersion;
import com.alroza.ppbe.core.net.snmp.SnmpDemandListener;
import com.alroza.ppbe.core.net.snmp.UpsControlColumn;
import com.alroza.ppbe.core.snmp.ValueCell;
import com.alroza.ppbe.core.team.TeamMember;

import java.util.Vector;

/**
 * Wrapper to facilitate calls to UPS commands on a remote endpoint.
 */
public class SnmpUpsCommands {
    /**
     * Only the SNMP settings are captured at construction. Agent id, probe version and vendor are
     * reread on every command, so changes to those are picked up.
     */
    TeamMember team;

    /**
     * the SNMP settings
     */
    SnmpConfig settings;

    SelfTestResult commandSet;

    /**
     * Creates the commands for a group member.
     */
    public SnmpUpsCommands(TeamMember team) {
        this.team = team;
        // Settings are read once here. A later change to the member's SNMP config needs a new
        // SnmpUpsCommands.
        this.settings = team.getDeviceInfo().getSnmpConfig();
    }

    /**
     * Turn off UPS.
     */
    public void turnOff(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        // Every command repeats these defaults: V1 for a missing probe version and CPS for a
        // missing vendor. This keeps the vendor passed to valueFor non-null.
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }
        // The agent id doubles as the task id that the listener sees on the returned demand.
        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.TURN_OFF;
        // The value is vendor-specific. It must be computed with the same vendor that is passed to
        // the demand.
        cell.setValue(UpsShutdownMode.TURN_UPS_OFF.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        // One value per demand. Each call schedules its own task and reports through its own
        // listener, so commands are never batched.
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Turn off a bank.
     *
     * @param whichBank the bank
     * @param commandResults interface for command updates
     */
    public void bankOff(int whichBank, SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }
        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.BANK_CONTROL;
        // The bank number is used as the row index with no range check in this class.
        cell.index = whichBank;
        // Turning a bank off or on writes the same BANK_CONTROL column; only the BankEvent value
        // differs.
        cell.setValue(BankEvent.IMMEDIATE_OFF.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Turn on UPS.
     */
    public void turnOn(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.TURN_ON;
        // TURN_ON is a separate column from TURN_OFF, not a different value on one column.
        cell.setValue(UpsStartupMode.TURN_ON_UPS.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Turn on a bank.
     *
     * @param whichBank the bank
     * @param commandResults interface for command updates
     */
    public void bankOn(int whichBank, SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.BANK_CONTROL;
        // Uses the same column and index as bankOff; IMMEDIATE_ON is the only difference.
        cell.index = whichBank;
        cell.setValue(BankEvent.IMMEDIATE_ON.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Reboot UPS.
     */
    public void reboot(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.TURN_REBOOT;
        // Reboot has its own column and value table, separate from the off and on commands.
        cell.setValue(UpsRebootMode.REBOOT_UPS.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Enable UPS alarm.
     */
    public void enableAlarm(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        // Enable, mute and disable all write UTILITY_FAIL_ALARM. The BuzzerMode value alone
        // selects the alarm state.
        cell.column = UpsControlColumn.UTILITY_FAIL_ALARM;
        cell.setValue(BuzzerMode.ENABLE.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Mute alarm, when enabled.
     */
    public void muteAlarm(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.UTILITY_FAIL_ALARM;
        // Mute is a third value on the alarm column, not a separate toggle.
        cell.setValue(BuzzerMode.MUTE.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * disable alarm.
     */
    public void disableAlarm(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.UTILITY_FAIL_ALARM;
        cell.setValue(BuzzerMode.DISABLE.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Run the UPS diagnostics.
     */
    public void runDiagnostics(SnmpDemandListener commandResults) {

        String agentInstanceId = this.team.getAgentId();
        ProbeVersion probeVersion = this.team.getDeviceInfo().getProbeVersion();
        if (null == probeVersion ) {
            probeVersion = ProbeVersion.V1;
        }
        Manufacturer deviceVendor = this.team.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }

        UpsCommandDemand task = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, agentInstanceId, probeVersion, this.settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = UpsControlColumn.DIAGNOSTICS;
        // This only starts the diagnostics. The demand reports done or error and does not read
        // back any test result.
        cell.setValue(DiagnosticsMode.TEST_DIAGNOSTICS.valueFor(deviceVendor));
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Extends a basic SNMP demand to set a UPS control value.
     */
    private class UpsCommandDemand extends RequestState {
        /**
         * Interface for results communication.
         */
        private SnmpDemandListener listener;

        /**
         * Creates the demand.
         */
        public UpsCommandDemand(RequestType requestType, String taskId, ProbeVersion probeVersion, SnmpConfig settings,
                                Manufacturer deviceType, SnmpDemandListener listener) {
            // The vendor passed here must be the same one used to compute the cell value.
            super(requestType, taskId, probeVersion, settings, deviceType);
            this.listener = listener;
        }

        /**
         * Message to the listener.
         */
        @Override
        public void onDone() {
            // The listener receives the demand itself, so it can match the result to the command
            // that was sent.
            this.listener.onDone(this);
        }

        /**
         * Message to the listener.
         */
        @Override
        public void onError() {
            this.listener.onError(this);
        }

        /**
         * This SNMP demand sets a value; it is not meant to handle retrieved values.
         */
        @Override
        public void onResponse(String groupId, Vector<ValueCell<?>> columnValues) {
            // The assert fires only when assertions are enabled; otherwise replies are silently
            // ignored.
            assert (false) : "should use BroadcastSnmpDemand instead";
        }

    } // end UpsCommandDemand class
}
