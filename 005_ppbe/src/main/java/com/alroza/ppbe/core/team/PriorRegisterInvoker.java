/*
 * Checks whether a power system supports a given function type. If it does, it looks up the device
 * connection for that address. When the connection is up, it copies the connection's version and
 * status into the power system through its callback setters. An unsupported type returns false
 * before any lookup is made.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.connection.DeviceConnection;
import com.alroza.utility.Logger;

import java.util.List;

public class PriorRegisterInvoker implements SystemChecker {
    private SystemSettings context;

    public PriorRegisterInvoker(SystemSettings context) {
        this.context = context;
    }

    @Override
    public boolean check(PowerSystemInfo current, List<TeamResult> result,
                         int type) {
        Logger.println("(" + current.getAddress()
                + ") PDU/PMU prior register run before lock by "
                + TeamMember.getType(type));
        if (!current.supportsFunction(type)) {
            // Function not supported
            return false;
        }

        Logger.println("(" + current.getAddress()
                + ") PDU/PMU prior register run in lock by "
                + TeamMember.getType(type));
        DeviceConnection slave = context.getLookup().getConnection(current.getAddress());
        if (slave.isConnected()) {
            current.setEncryptionCallback(slave.getVersion());
            current.setStatusCallback(slave.getStatus());
        }

        // isConnected is read again here, so a connection that drops after the callbacks were set
        // still yields false.
        return slave.isConnected();
    }
}
