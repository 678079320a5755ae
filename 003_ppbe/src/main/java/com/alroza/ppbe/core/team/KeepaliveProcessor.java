/*
 * Refreshes an agent's keepalive before registration. A non-null keepalive from the alarm handler
 * is stored on the agent and marks it valid, and runPrior returns true only if the agent also
 * supports the given level.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveProcessor implements PriorRegisterHandler {

    private PowerSystemMaintainer context;

    public KeepaliveProcessor(PowerSystemMaintainer context) {
        this.context = context;
    }

    @Override
    public boolean runPrior(PowerSystem agent, List<RegisterStatus> errors, int level) {
        Keepalive current = context.alarmHandler.createKeepalive(agent,
                context.context, errors);
        if (current != null) {
            agent.setKeepaliveOnAll(current);
            agent.setValidOnAll(true);
        } else {
            return false;
        }
        if (!agent.supportsTask(level)) {
            return false;
        }

        return true;
    }
}
