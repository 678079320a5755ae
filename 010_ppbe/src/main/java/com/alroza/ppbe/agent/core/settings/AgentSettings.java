package com.alroza.ppbe.agent.core.settings;

import com.alroza.ppbe.agent.core.state.DbStateMapper;
import com.alroza.ppbe.agent.core.state.OutletStateMapper;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.awarer.BoolValue;

/**
 * The agent's settings store, read through the device context's getSettings(): whether the web
 * pages may configure the UPS (security), and whether the energy saver, the outlet schedules and
 * the EnergyWise endpoint are on. The flags are held here for the run; the EnergyWise flag is the
 * stored EnergyWise service setting, read when asked.
 */
public class AgentSettings {
    private static final AgentSettings INSTANCE = new AgentSettings();

    private final Security security = new Security();
    private final Switch energySaver = new Switch(false);
    private final Switch scheduleSettings = new Switch(true);
    private final Switch energywiseSettings = new Switch(false) {
        @Override
        public BoolValue getEnabled() {
            BoolValue enabled = super.getEnabled();
            enabled.setValue(SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise().isStartService());
            return enabled;
        }
    };

    private final OutletConfig outletConfig = new OutletConfig();

    public static AgentSettings getInstance() {
        return INSTANCE;
    }

    public Security getSecurity() {
        return security;
    }

    public Switch getEnergySaver() {
        return energySaver;
    }

    public Switch getScheduleSettings() {
        return scheduleSettings;
    }

    public Switch getEnergywiseSettings() {
        return energywiseSettings;
    }

    public OutletConfig getOutletConfig() {
        return outletConfig;
    }

    /** The outlets' state source, whose raw code the state mappers read: the stored statuses of device 1. */
    public static class OutletConfig {
        private OutletStateMapper stateSource;

        public synchronized OutletStateMapper getStateSource() {
            if (stateSource == null) {
                stateSource = new DbStateMapper();
            }
            return stateSource;
        }
    }

    /** The web pages may change the UPS's configuration unless this is off. */
    public static class Security {
        private final BoolValue configurable = new BoolValue();

        Security() {
            configurable.setValue(true);
        }

        public BoolValue getConfigurable() {
            return configurable;
        }
    }

    /** A feature that is on or off. */
    public static class Switch {
        private final BoolValue enabled = new BoolValue();

        Switch(boolean on) {
            enabled.setValue(on);
        }

        public BoolValue getEnabled() {
            return enabled;
        }
    }
}
