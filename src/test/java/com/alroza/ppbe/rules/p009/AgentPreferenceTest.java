package com.alroza.ppbe.rules.p009;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alroza.ppbe.agent.core.AgentPreference;

/**
 * The agent's settings file: what is stored loads back (also a receiver's active times and days);
 * an access level outside 0..5 is not taken.
 */
class AgentPreferenceTest {

    @TempDir
    Path dir;

    @Test
    void storeThenRestoreKeepsAccessLevel() {
        String file = dir.resolve("preference.xml").toString();
        AgentPreference saved = new AgentPreference(file);
        saved.getSystem().getConfigAccessLevel().setValue(3);
        saved.store();

        AgentPreference loaded = new AgentPreference(file);
        loaded.restorePreferences();
        assertEquals(3, loaded.getSystem().getConfigAccessLevel().value());
    }

    @Test
    void accessLevelOutsideTheOptionsIsIgnored() throws Exception {
        Path file = dir.resolve("preference.xml");
        AgentPreference saved = new AgentPreference(file.toString());
        saved.getSystem().getConfigAccessLevel().setValue(2);
        saved.getSystem().getConfigAccessLevel().setValue(9);
        assertEquals(2, saved.getSystem().getConfigAccessLevel().value());
        saved.store();

        String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<config_access_level>2</config_access_level>"));
        Files.write(file, xml.replace("<config_access_level>2</config_access_level>",
                "<config_access_level>9</config_access_level>").getBytes(StandardCharsets.UTF_8));

        AgentPreference loaded = new AgentPreference(file.toString());
        loaded.getSystem().getConfigAccessLevel().setValue(4);
        loaded.restorePreferences();
        assertEquals(4, loaded.getSystem().getConfigAccessLevel().value());
    }

    @Test
    void receiverActiveTimesAndDaysLoadBack() {
        String file = dir.resolve("preference.xml").toString();
        AgentPreference saved = new AgentPreference(file);
        AgentPreference.ActionSetting.Receiver receiver = saved.getAction().new Receiver(AgentPreference.nextReceiverId());
        receiver.getActiveOption().setStartTime(3600000L);
        receiver.getActiveOption().setEndTime(7200000L);
        receiver.getActiveOption().getDay(2).setValue(true);
        saved.getAction().getReceivers().addReceiver(receiver);
        saved.store();

        AgentPreference loaded = new AgentPreference(file);
        loaded.restorePreferences();
        AgentPreference.ActionSetting.Receiver back = loaded.getAction().getReceivers().getReceiver(receiver.getId());
        assertNotNull(back);
        assertEquals(3600000L, back.getActiveOption().getStartTime());
        assertEquals(7200000L, back.getActiveOption().getEndTime());
        assertTrue(back.getActiveOption().getDay(2).value());
        assertFalse(back.getActiveOption().getDay(3).value());
    }
}
