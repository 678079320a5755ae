/*
 * A validator that asks the context's invoker for a keepalive and checks the device type against
 * the expected value. On no reply or a type mismatch, it marks the device's request-task entry
 * FAILED, creating the entry if it is absent, and records a failure. Otherwise it stores the
 * keepalive, marks the agent shared and returns the device's isTypeValid result.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveVerifier implements Validator {

    private PowerSystemMaintainer context;

    public KeepaliveVerifier(PowerSystemMaintainer context) {
        this.context = context;
    }

    @Override
    public boolean validate(Device device, List<AliveFailure> failures, int specificType) {
        Keepalive keepalive = context.snmpInvoker.sendKeepalive(device, context.config, failures);
        short typeTmp = device.getType();
        if (keepalive == null || typeTmp != specificType) {
            AliveInfo aliveInfo = context.requestTasks.get(device.getId());
            if (aliveInfo != null) {
                aliveInfo.state = AliveInfo.AliveState.FAILED;
            } else {
                aliveInfo = new AliveInfo();
                aliveInfo.state = AliveInfo.AliveState.FAILED;
                context.requestTasks.put(device.getId(), aliveInfo);
            }
            aliveInfo.recordFailure();
            return false;
        }
        device.setKeepalive(keepalive);
        device.setSharedAgent(true);
        if (!device.isTypeValid(specificType)) {
            return false;
        }
        return true;
    }

}
