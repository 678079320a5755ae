package com.alroza.ppbe.rules.p009;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alroza.ppbe.agent.core.AgentPreference;

/**
 * The agent's settings file: what is stored loads back, the access level and a receiver's active
 * times and days among it.
 */
class AgentPreferenceTest {

    @TempDir
    Path dir;

    @Test
    void storeThenRestoreKeepsAccessLevelAndReceiverSchedule() {
        String file = dir.resolve("preference.xml").toString();
        AgentPreference saved = new AgentPreference(file);
        saved.getSystem().getConfigAccessLevel().setValue(3);
        AgentPreference.ActionSetting.Receiver receiver = saved.getAction().new Receiver(AgentPreference.nextReceiverId());
        receiver.getActiveOption().setStartTime(3600000L);
        receiver.getActiveOption().setEndTime(7200000L);
        receiver.getActiveOption().getDay(2).setValue(true);
        saved.getAction().getReceivers().addReceiver(receiver);
        saved.store();

        AgentPreference loaded = new AgentPreference(file);
        loaded.restorePreferences();
        assertEquals(3, loaded.getSystem().getConfigAccessLevel().value());
        AgentPreference.ActionSetting.Receiver back = loaded.getAction().getReceivers().getReceiver(receiver.getId());
        assertNotNull(back);
        assertEquals(3600000L, back.getActiveOption().getStartTime());
        assertEquals(7200000L, back.getActiveOption().getEndTime());
        assertTrue(back.getActiveOption().getDay(2).value());
        assertFalse(back.getActiveOption().getDay(3).value());
    }
}
