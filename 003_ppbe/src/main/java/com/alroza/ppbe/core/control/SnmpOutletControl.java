package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.device.state.ControlCommand;
import com.alroza.ppbe.core.device.state.OutletCommand;
import com.alroza.ppbe.core.device.state.PowerSource;
import com.alroza.ppbe.core.snmp.ColumnKey;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.net.snmp.PduColumn;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpConfig.ProbeVersion;
import com.alroza.ppbe.core.net.snmp.SnmpDemandListener;
import com.alroza.ppbe.core.snmp.ValueCell;
import com.alroza.ppbe.core.team.TeamMember;

/**
 * Sends outlet commands to remote devices.
 */
public class SnmpOutletControl extends SnmpOutletDemand {
    /**
     * Extending SnmpOutletDemand supplies the enclosing instance that its inner
     * OutletCommandDemand class needs. Agent id, SNMP settings, probe version and vendor are read
     * once here. Later changes to the member's device info are not seen by this object.
     */
    TeamMember team;
    /** the SNMP settings */
    SnmpConfig settings;
    /** the group member name */
    String name;
    /** the SNMP probe version */
    ProbeVersion version;

    /**
     * Never null after construction. It defaults to CPS and selects the vendor-specific values for
     * every command sent.
     */
    Manufacturer type;
    /** interface for receiving command updates */
    SnmpDemandListener listener;
    /** the outlet, or -1 for all outlets */
    int outlet;

    /**
     * Send commands for a single outlet.
     *
     * @param team    the group member
     * @param listener  interface for receiving command updates
     * @param outlet    the outlet (-1 for all outlets)
     */
    public SnmpOutletControl(TeamMember team, SnmpDemandListener listener, int outlet) {
        this.team = team;
        this.settings = team.getDeviceInfo().getSnmpConfig();
        this.listener = listener;
        this.name = team.getAgentId();
        // A missing probe version falls back to V1, the same default used by SnmpOutletDemand and
        // SnmpUpsCommands.
        this.version = team.getDeviceInfo().getProbeVersion();
        if (this.version == null) {
            this.version = ProbeVersion.V1;
        }

        this.type = team.getDeviceInfo().getDeviceVendor();
        if (this.type == null) {
            this.type = Manufacturer.CPS;
        }
        // Either an outlet number or -1; no other negative value is special here.
        this.outlet = outlet;
    }

    /**
     * Change the preferred source.
     *
     * @param preference choice of power source
     */
    public void setPrimarySource(PowerSource preference) {
        // The preferred-source value is sent without an outlet index, whatever outlet this object
        // was built for.
        send(PduColumn.ATS_SET_PRIMARY_SOURCE, preference.valueFor(this.type), false);
    }

    /**
     * Send an outlet control command to the selected outlet(s).
     *
     * @param buttonPress users choice
     */
    public void sendAction(OutletAction buttonPress) {
        // The column and the value must come from matching tables. For -1 that is ALL_OUTLET_CTRL
        // with a ControlCommand value; otherwise it is OUTLET_CTRL with an OutletCommand value. An
        // index is attached only for a single outlet.
        send(selectCommand(), mapAction(buttonPress), (-1 != this.outlet));
    }

    /**
     * Send the task to the scheduler.
     *
     * @param column  the OID
     * @param requestedAction the value of the command
     * @param isNotAllOutlets {@code true} if any outlet except broadcast option
     */
    private void send(ColumnKey column, Integer requestedAction, boolean isNotAllOutlets) {
        OutletCommandDemand task = new OutletCommandDemand(
                RequestType.SNMP_SETUP_DEMAND,
                this.name,
                this.version,
                this.settings,
                this.type,
                this.listener
        );
        ValueCell<Integer> cell = new ValueCell<>(Integer.class);
        cell.column = column;
        cell.setValue(requestedAction);
        if (isNotAllOutlets) {
            //
            // outlet index; -1 becomes 8
            //
            cell.index = (-1 == this.outlet) ? 8 : this.outlet;
        }
        //
        // Send the one value
        //
        task.addValue(cell);
        AppContext.getInstance().scheduler.schedule(task, true);
    }

    /**
     * @return the OID
     */
    private ColumnKey selectCommand() {
        if (-1 == this.outlet) {
            return PduColumn.ALL_OUTLET_CTRL;
        }

        return PduColumn.OUTLET_CTRL;
    }

    /**
     * @param action UI request
     * @return an SNMP value
     */
    private Integer mapAction(OutletAction action) {
        // Keep this test in step with selectCommand, because the two command tables are not
        // interchangeable.
        if (-1 == this.outlet) {
            return ControlCommand.fromName(action.name(), this.type);
        }
        return OutletCommand.fromName(action.name(), this.type);
    }
} // end class SnmpOutletControl
