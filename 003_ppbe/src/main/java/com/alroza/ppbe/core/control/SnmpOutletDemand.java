package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.snmp.enums.OutletCommand;
import com.alroza.ppbe.core.snmp.enums.OutletControl;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.team.PowerSystem;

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
    public void send(ConnectionSettings settings, PowerSystem member, int outlet, OutletAction outletControl, DemandListener<?> commandResults) {
        // A missing vendor falls back to CPS and a missing probe version to V1, so the command
        // tables always get a non-null vendor.
        EnterpriseType deviceVendor = member.getEncryption().getProtocol();
        if (null == deviceVendor) {
            deviceVendor = EnterpriseType.CPS;
        }
        SnmpVersion probeVersion = member.getEncryption().getMode();
        if (null == probeVersion) {
            probeVersion = SnmpVersion.V1;
        }
        OutletCommandDemand task = new OutletCommandDemand(RequestType.SNMP_SETUP_DEMAND, member.getAddress(), probeVersion, settings, deviceVendor, commandResults);
        SnmpVariable<Integer> cell = new SnmpVariable<>(Integer.class);

        //
        // Select the correct command.
        //
        if (outletControl == OutletAction.SHOW_OUTLET_LED || outlet != ALL_OUTLETS) {
            // SHOW_OUTLET_LED always uses the per-outlet column, even for ALL_OUTLETS, and then
            // index 8 is sent in place of -1. Example: outlet 3 with ON gives OUTLET_CTRL at index
            // 3, with the value from OutletSwitchCommand.
            cell.oid = DeviceOid.OUTLET_CTRL;
            cell.setValue(OutletControl.getValue(outletControl.name(), deviceVendor));
            //
            // outlet index; -1 becomes 8
            //
            cell.index = (ALL_OUTLETS == outlet) ? 8 : outlet;
        } else {
            //
            // NOTE: Use the OID that does not address a specific outlet
            //
            cell.oid = DeviceOid.ALL_OUTLET_CTRL;
            // The all-outlets column carries no index and takes a ControlCommand value rather than
            // an OutletSwitchCommand one.
            cell.setValue(OutletCommand.getValue(outletControl.name(), deviceVendor));
        }
        //
        // Send the one value
        //
        task.addVariable(cell);
        CoreContext.getInstance().deviceAccess.send(task, true, true, 0, 0, 1000L);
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
    class OutletCommandDemand extends AbstractSnmpRequest {
        /**
         * Interface for results communication.
         */
        private DemandListener<?> listener;

        /**
         * Creates the demand.
         */
        public OutletCommandDemand(RequestType requestType, String taskId, SnmpVersion probeVersion, ConnectionSettings settings,
                                   EnterpriseType deviceVendor, DemandListener<?> listener) {
            super(requestType, taskId, probeVersion, settings, deviceVendor);
            this.listener = listener;
        }

        /**
         * Message to the listener.
         */
        @Override
        public void done() {
            // Passes the demand itself so the listener can tell which request finished.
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
         * This is a set-only demand, so replies are not handled. The assert fires only when
         * assertions are enabled; otherwise this call does nothing.
         */
        @Override
        public void broadcast(String taskId, Vector<SnmpVariable<?>> columnValues) {
            assert (false) : "should use BroadcastSnmpDemand instead";
        }

    }
}
