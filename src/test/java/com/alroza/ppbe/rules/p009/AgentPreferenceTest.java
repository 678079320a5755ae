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

    @Test
    void storeThenRestoreKeepsUidAndEnergyCosts() {
        String file = dir.resolve("preference.xml").toString();
        AgentPreference saved = new AgentPreference(file);
        AgentPreference.EnergyCost cost = saved.getEnergySettings().getEnergyCosts().createCost();
        cost.getStartDate().setValue(1000L);
        cost.getCost().setValue(0.25f);
        saved.getEnergySettings().getEnergyCosts().getCosts().add(cost);
        saved.store();

        AgentPreference loaded = new AgentPreference(file);
        loaded.restorePreferences();
        assertEquals(saved.getSystem().getUid().value(), loaded.getSystem().getUid().value());
        assertEquals(1, loaded.getEnergySettings().getEnergyCosts().getCosts().size());
        AgentPreference.EnergyCost back = loaded.getEnergySettings().getEnergyCosts().getCosts().get(0);
        assertEquals(1000L, back.getStartDate().value());
        assertEquals(Float.valueOf(0.25f), back.getCost().value());
    }
}
