package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.device.state.ControlCommand;
import com.alroza.ppbe.core.device.state.OutletSwitchCommand;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.RequestState;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpConfig.ProbeVersion;
import com.alroza.ppbe.core.net.snmp.SnmpDemandListener;
import com.alroza.ppbe.core.snmp.TrapFieldKey;
import com.alroza.ppbe.core.snmp.ValueCell;
import com.alroza.ppbe.core.team.TeamMember;

import java.util.Vector;

/**
 * Sends outlet control commands to a remote device.
 */
public class SnmpOutletDemand {
    /**
     * Sentinel outlet value meaning every outlet at once.
     */
    public static final int ALL_OUTLETS = -1;

    /**
     * Perform this task on the scheduler.
     *
     * @param settings       the SNMP info
     * @param member a machine whose outlets will be affected
     * @param outlet         the outlet (or -1 for all)
     * @param outletControl  which control command to perform
     * @param commandResults interface for command updates
     */
    public void send(SnmpConfig settings, TeamMember member, int outlet, OutletAction outletControl, SnmpDemandListener commandResults) {
        // A missing vendor falls back to CPS and a missing probe version to V1, so the command
        // tables always get a non-null vendor.
        Manufacturer deviceVendor = member.getDeviceInfo().getDeviceVendor();
        if (null == deviceVendor) {
            deviceVendor = Manufacturer.CPS;
        }
        ProbeVersion probeVersion = member.getDeviceInfo().getProbeVersion();
        if (null == probeVersion) {
            probeVersion = ProbeVersion.V1;
        }
        OutletCommandDemand task = new OutletCommandDemand(RequestType.SNMP_SETUP_DEMAND, member.getAgentId(), probeVersion, settings, deviceVendor, commandResults);
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);

        //
        // Select the correct command.
        //
        if (outletControl == OutletAction.SHOW_OUTLET_LED || outlet != ALL_OUTLETS) {
            // SHOW_OUTLET_LED always uses the per-outlet column, even for ALL_OUTLETS, and then
            // index 8 is sent in place of -1. Example: outlet 3 with ON gives OUTLET_CTRL at index
            // 3, with the value from OutletSwitchCommand.
            cell.column = TrapFieldKey.OUTLET_CTRL;
            cell.setValue(OutletSwitchCommand.fromName(outletControl.name(), deviceVendor));
            //
            // outlet index; -1 becomes 8
            //
            cell.index = (ALL_OUTLETS == outlet) ? 8 : outlet;
        } else {
            //
            // NOTE: Use the OID that does not address a specific outlet
            //
            cell.column = TrapFieldKey.ALL_OUTLET_CTRL;
            // The all-outlets column carries no index and takes a ControlCommand value rather than
            // an OutletSwitchCommand one.
            cell.setValue(ControlCommand.fromName(outletControl.name(), deviceVendor));
        }
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * Outlet actions the user may select.
     */
    public enum OutletAction {
        /**
         * Commands are looked up with name() in the vendor command tables, so renaming a constant
         * changes or breaks the command sent.
         */
        NONE,
        ON,
        OFF,
        REBOOT,
        DELAY_ON,
        DELAY_OFF,
        DELAY_REBOOT,
        SHOW_OUTLET_LED,
        CANCEL
    }

    /**
     * Extends a basic SNMP demand to set the state of an outlet on the UPS, and be informed.
     */
    class OutletCommandDemand extends RequestState {
        /**
         * Interface for results communication.
         */
        private SnmpDemandListener listener;

        /**
         * Creates the demand.
         */
        public OutletCommandDemand(RequestType requestType, String taskId, ProbeVersion probeVersion, SnmpConfig settings,
                                   Manufacturer deviceVendor, SnmpDemandListener listener) {
            super(requestType, taskId, probeVersion, settings, deviceVendor);
            this.listener = listener;
        }

        /**
         * Message to the listener.
         */
        @Override
        public void onDone() {
            // Passes the demand itself so the listener can tell which request finished.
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
         * This is a set-only demand, so replies are not handled. The assert fires only when
         * assertions are enabled; otherwise this call does nothing.
         */
        @Override
        public void onResponse(String taskId, Vector<ValueCell<?>> columnValues) {
            assert (false) : "should use BroadcastSnmpDemand instead";
        }

    }
}
