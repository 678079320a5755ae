package com.alroza.ppbe.agent.core;

/**
 * The UPS readings (utility and bypass voltages, charge modes ...) that AgentContext.getUnits()
 * hands out. Its readers (ConfigSyncer, EventLogger, StatusPublisher, display.StatusBroadcaster)
 * are not built yet, so it holds no members yet: each is added with the reader that calls it.
 */
public class AgentServices {
}
