package com.alroza.ppbe.core.team;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import org.junit.jupiter.api.Test;

/** 003's keepalive handler as a register task runs its prior step: an agent that gives no keepalive is tracked as failed. */
class KeepaliveHandlerTest {

    @Test
    void agentWithoutKeepaliveStopsTheTaskAndCountsAFailure() {
        PowerSystemMaintainer maintainer = new PowerSystemMaintainer(null, new SystemSettings());
        String address = "agent.invalid"; // a name that never resolves: no keepalive comes back
        PowerSystem system = new PowerSystem("client-1", address, null, "local");
        Node2 node = new Node2(maintainer, "client-1", address, system.new ConnectionProfile(null), "local",
                PowerSystem.TYPE_AGENT, false, null, null);
        KeepaliveHandler handler = new KeepaliveHandler(maintainer);

        // RegisterTask: priorRegister.processRegistration(company.getDevice(), company.results, null, context)
        assertFalse(handler.processRegistration(node, new ArrayList<>(), null, new OutletGroup()));
        assertFalse(handler.processRegistration(node, new ArrayList<>(), null, new OutletGroup()));

        FailureTracker tracker = maintainer.activeSessions.get(node.getId());
        assertEquals(FailureTracker.State.FAILED, tracker.state);
        assertEquals(2, tracker.getFailureCount());
        assertFalse(node.isAlive());
    }
}
