package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.utility.Logger;

import java.util.List;

/**
 * Prepare step for one outlet group: probe the node's address and, if it answers, copy the SNMP
 * version and vendor onto the node and its devices.
 */
public class PriorRegister implements RegisterInvoker2 {
    private SystemSettings context;

    public PriorRegister(SystemSettings context) {
        this.context = context;
    }

    @Override
    public boolean processRegistration(Node2 node, List<RegisterResult> list, StringBuffer buffer, OutletGroup company) {
        // Without a group there is nothing to register against, so this returns false before any
        // probe is sent.
        if (company == null) {
            return false;
        }
        Logger.println("(" + node.getAddress() + ") APC prior register by " + PowerSystem.getType(company.getGroupId()));
        ProbeResult probeResult = this.context.getLookup().resolve(node.getAddress());
        if (probeResult.isConnected()) {
            node.setData(probeResult.getSnmpVersion());
            node.setStatus(probeResult.getProductVendor());
        }
        return probeResult.isConnected();
    }
}
