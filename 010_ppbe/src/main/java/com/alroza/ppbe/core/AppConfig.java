package com.alroza.ppbe.core;

import com.alroza.ppbe.agent.core.AgentPaths;

/**
 * What the agent's cloud clients are told of the product: its version (the built-in one that the
 * agent controller also gives the software-update manager; the SNMP agent answers it as its module
 * version) and the folder where they keep their data (the agent's configuration folder).
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static String getProductVersion() {
        return "4.12.2";
    }

    public static String getDataPath() {
        return AgentPaths.CONFIG_PATH;
    }
}
