package com.alroza.ppbe.core.team;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** 005's keepalive task handler on the built maintainer: a card that gives no keepalive is counted as a failed session. */
class KeepaliveTaskHandlerTest {

    @Test
    void cardWithoutKeepaliveIsCountedAsAFailedSession() {
        PowerSystemMaintainer maintainer = new PowerSystemMaintainer(null, new SystemSettings());
        maintainer.config = new TeamSettings();
        ClientNode node = new ClientNode(maintainer, "client-1", "card.invalid", null, "remote",
                DeviceRecord.TYPE_RMC, false, null); // a name that never resolves: no keepalive comes back
        OutletSelection selection = new OutletSelection();
        selection.setOutletIds(new ArrayList<>(List.of(DeviceRecord.TYPE_RMC)));
        KeepaliveTaskHandler handler = new KeepaliveTaskHandler(maintainer);

        assertFalse(handler.check(node, new ArrayList<>(), new StringBuffer(), null));
        assertFalse(handler.check(node, new ArrayList<>(), new StringBuffer(), selection));

        RegisterState state = maintainer.sessionsById.get(node.getId());
        assertEquals(RegisterState.RegisterStatus.FAILED, state.status);
        assertEquals(1, state.getCount());
        assertEquals(0, selection.getOutletId());
        assertFalse(node.isOnline());
    }
}
